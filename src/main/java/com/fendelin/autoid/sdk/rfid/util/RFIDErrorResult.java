/*
 * Holds a failed reply's command name, status and message. A reply that was never received is
 * reported through the same type.
 */
package com.fendelin.autoid.sdk.rfid.util;

import com.fendelin.autoid.sdk.rfid.Status;
import com.fendelin.autoid.sdk.rfid.interfaces.IRFIDResult;

/**
 * A failed reply, or a failure to get one.
 */
public class RFIDErrorResult implements IRFIDResult {
    private final String mCommandName;
    private final Status mStatus;
    private final String mMessage;

    public RFIDErrorResult(String commandName, Status status, String message) {
        mCommandName = commandName;
        mStatus = status;
        mMessage = message;
    }

    @Override
    public String getCommandName() {
        return mCommandName;
    }

    @Override
    public boolean isSuccess() {
        // Every instance is a failure, so callers can branch on this without checking the status.
        return false;
    }

    @Override
    public Status getStatus() {
        return mStatus;
    }

    @Override
    public String toString() {
        // Joins all three; a null message prints as null.
        return mCommandName + ": " + mStatus + " " + mMessage;
    }
}
