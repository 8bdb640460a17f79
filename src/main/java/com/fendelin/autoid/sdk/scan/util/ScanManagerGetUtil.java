package com.fendelin.autoid.sdk.scan.util;

import android.os.RemoteException;

import com.fendelin.autoid.sdk.scan.IScanManagerService;

/**
 * Asks the ScanManager service for the terminal's information. Each query throws RemoteException
 * where there is no service or the call fails.
 */
public class ScanManagerGetUtil {
    private IScanManagerService mService;

    public void setService(IScanManagerService service) {
        mService = service;
    }

    public boolean isEnabledOcrLicence() throws RemoteException {
        return getService().isEnabledOcrLicence();
    }

    public int getUnitType() throws RemoteException {
        return getService().getUnitType();
    }

    private IScanManagerService getService() throws RemoteException {
        if (mService == null) {
            throw new RemoteException("ScanManager is not connected");
        }
        return mService;
    }
}
