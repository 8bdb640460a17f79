package com.fendelin.autoid.sdk.rfid.interfaces;

import com.fendelin.autoid.sdk.rfid.Status;

/**
 * One reply of the RF manager service: the command it answers and how it ended.
 */
public interface IRFIDResult {
    String getCommandName();

    boolean isSuccess();

    Status getStatus();
}
