package com.fendelin.autoid.sdk.rfid.util;

import com.fendelin.autoid.sdk.rfid.Status;
import com.fendelin.autoid.sdk.rfid.interfaces.IRFIDResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A successful reply, read through its "response" object.
 */
public class RFIDSuccessResult implements IRFIDResult {
    private final String mCommandName;
    private final JSONObject mResponse;

    RFIDSuccessResult(String commandName, JSONObject response) {
        mCommandName = commandName;
        mResponse = response;
    }

    @Override
    public String getCommandName() {
        return mCommandName;
    }

    @Override
    public boolean isSuccess() {
        return true;
    }

    @Override
    public Status getStatus() {
        return Status.STATUS_OK;
    }

    public boolean has(String key) {
        return mResponse.has(key);
    }

    /**
     * Null where the key is missing or holds JSON null.
     */
    public String getString(String key) {
        return mResponse.isNull(key) ? null : mResponse.optString(key);
    }

    /**
     * Throws JSONException where the key is missing or holds no number.
     */
    public int getInteger(String key) throws JSONException {
        return mResponse.getInt(key);
    }

    public Set<String> keySet() {
        Set<String> keys = new HashSet<>();
        for (Iterator<String> it = mResponse.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        return keys;
    }
}
