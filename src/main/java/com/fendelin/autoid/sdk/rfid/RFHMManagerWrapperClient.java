package com.fendelin.autoid.sdk.rfid;

import android.os.RemoteException;
import android.os.ServiceManager;

import com.fendelin.autoid.rfhmmanager.IRFHMManager;
import com.fendelin.autoid.rfhmmanager.IRFResultCallback;
import com.fendelin.autoid.sdk.rfid.interfaces.IRFIDResult;
import com.fendelin.autoid.sdk.rfid.util.Const;
import com.fendelin.autoid.sdk.rfid.util.RFIDCommand;
import com.fendelin.autoid.sdk.rfid.util.RFIDErrorResult;
import com.fendelin.autoid.sdk.rfid.util.RFIDResultParser;

/**
 * Sends command strings to the terminal's RF manager service and parses its replies. The service
 * is looked up on each call, so a service that starts later is still found.
 */
class RFHMManagerWrapperClient {
    private static final String SERVICE_NAME = "rfhmmanager";

    private interface ServiceCall {
        String call(IRFHMManager service) throws RemoteException;
    }

    /**
     * Never returns null: no service gives STATUS_ERR_UNIT_COMM_NO_CONNECTION, a failed call
     * STATUS_ERR_UNIT_COMM and a reply that does not parse STATUS_ERR_INTERNAL.
     */
    private IRFIDResult execute(ServiceCall call) {
        IRFHMManager service = IRFHMManager.Stub.asInterface(ServiceManager.getService(SERVICE_NAME));
        if (service == null) {
            return new RFIDErrorResult(Const.UNKNOWN, Status.STATUS_ERR_UNIT_COMM_NO_CONNECTION, SERVICE_NAME);
        }
        String reply;
        try {
            reply = call.call(service);
        } catch (RemoteException ex) {
            return new RFIDErrorResult(Const.UNKNOWN, Status.STATUS_ERR_UNIT_COMM, ex.getMessage());
        }
        try {
            return RFIDResultParser.parse(reply);
        } catch (Exception ex) {
            return new RFIDErrorResult(Const.UNKNOWN, Status.STATUS_ERR_INTERNAL, reply);
        }
    }

    IRFIDResult executeRFCommand(String command) {
        return execute(service -> service.executeRFCommand(command));
    }

    IRFIDResult executeAsyncRFCommand(String command) {
        return execute(service -> service.executeAsyncRFCommand(command));
    }

    IRFIDResult addReadResultListener(IRFResultCallback callback) {
        String command = RFIDCommand.buildCommandAddReadResultListener().toString();
        return execute(service -> service.addReadResultListener(command, callback));
    }

    IRFIDResult removeReadResultListener(IRFResultCallback callback) {
        String command = RFIDCommand.buildCommandRemoveReadResultListener().toString();
        return execute(service -> service.removeReadResultListener(command, callback));
    }
}
