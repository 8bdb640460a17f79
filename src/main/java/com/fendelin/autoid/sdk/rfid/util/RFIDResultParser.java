package com.fendelin.autoid.sdk.rfid.util;

import com.fendelin.autoid.sdk.rfid.Status;
import com.fendelin.autoid.sdk.rfid.interfaces.IRFIDResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one reply of the RF manager service: {"version", "command", and "response" on success or
 * "error" with a Status code and a message on failure}.
 */
public class RFIDResultParser {

    /**
     * Throws JSONException where the string is not such a reply. An error code that Status does
     * not know becomes STATUS_ERR.
     */
    public static IRFIDResult parse(String resultString) throws JSONException {
        JSONObject json = new JSONObject(resultString);
        String commandName = json.getString(Const.COMMAND);
        JSONObject error = json.optJSONObject(Const.ERROR);
        if (error != null) {
            Status status = Status.fromCode(error.getInt(Const.CODE));
            return new RFIDErrorResult(commandName, status == null ? Status.STATUS_ERR : status,
                    error.optString(Const.MESSAGE, null));
        }
        JSONObject response = json.optJSONObject(Const.RESPONSE);
        return new RFIDSuccessResult(commandName, response == null ? new JSONObject() : response);
    }
}
