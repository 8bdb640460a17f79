/*
 * Checks the JSON that RFIDCommand builds for each command and reads back from replies, along with
 * the list and hex helpers of Util and the error mapping of RFIDResultParser. Each test builds a
 * command, parses its string form with org.json, and asserts on the command name, the params
 * object and the keys that are left out. The config test also feeds a parsed GET_CONFIG reply back
 * into a CommonParams.
 */
package com.fendelin.autoid.sdk.rfid.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.fendelin.autoid.sdk.rfid.Status;
import com.fendelin.autoid.sdk.rfid.interfaces.IRFIDResult;
import com.fendelin.autoid.sdk.rfid.params.CommonParams;
import com.fendelin.autoid.sdk.rfid.params.FilterType;
import com.fendelin.autoid.sdk.rfid.params.IDType;
import com.fendelin.autoid.sdk.rfid.params.PowerSaveMode;
import com.fendelin.autoid.sdk.rfid.params.SessionFlag;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class RFIDCommandTest {

    /**
     * A malformed command string fails the test here with JSONException.
     */
    private static JSONObject json(RFIDCommand command) throws JSONException {
        return new JSONObject(command.toString());
    }

    /**
     * Every command with arguments must carry version 1.0 at the top level. The params object is
     * returned for further asserts, and a command without one throws JSONException.
     */
    private static JSONObject params(RFIDCommand command) throws JSONException {
        JSONObject json = json(command);
        assertEquals("1.0", json.getString("version"));
        return json.getJSONObject("params");
    }

    @Test
    public void commandsRfidReaderDoesNotSend() throws JSONException {
        // Of the arguments 3, 2 and 4, the 4 ends up as the size, and the password string goes
        // through unchanged.
        JSONObject erase = json(RFIDCommand.buildCommandEraseOneTag(3, 2, 4, "12345678", 500));
        assertEquals("ERASE_ONE_TAG", erase.getString("command"));
        assertEquals(4, erase.getJSONObject("params").getInt("size"));
        assertEquals("12345678", erase.getJSONObject("params").getString("accessPassword"));

        JSONObject toSgtin = json(RFIDCommand.buildCommandConvertGtinToSgtin("04912345678904"));
        assertEquals("CONVERT_GTIN_TO_SGTIN", toSgtin.getString("command"));
        assertEquals("04912345678904", toSgtin.getJSONObject("params").getString("gtin"));
        assertEquals("urn:x", params(RFIDCommand.buildCommandConvertSgtinToGtin("urn:x")).getString("sgtin"));
        // The bytes 0x0A and 0xFF become the upper-case hex string 0AFF.
        assertEquals("0AFF", params(RFIDCommand.buildCommandConvertUserBankDataToCompanyUniqueCode(
                new byte[] {0x0A, (byte) 0xFF})).getString("userBankData"));

        // This builder returns the JSON string itself, not a command object. A command with no
        // arguments carries no params key at all.
        JSONObject noParams = new JSONObject(RFIDCommand.buildCommandConvertBankDataToCompanyUniqueCode());
        assertEquals("CONVERT_USERBANK_DATA_TO_COMPANY_UNIQUE_CODE", noParams.getString("command"));
        assertFalse(noParams.has("params"));
    }

    @Test
    public void nullValuesAreLeftOut() throws JSONException {
        // A null access password leaves the key out instead of sending JSON null, while the other
        // values are still sent.
        JSONObject read = params(RFIDCommand.buildCommandReadOneTag(1, 0, 2, null, 1000));
        assertFalse(read.has("accessPassword"));
        assertEquals(1000, read.getInt("timeout"));
        // A null byte array likewise gives no userBankData key rather than an empty string.
        assertFalse(params(RFIDCommand.buildCommandConvertUserBankDataToCompanyUniqueCode(null)).has("userBankData"));
    }

    @Test
    public void compositeFilterSendsOperatorAndHexMasks() throws JSONException {
        List<byte[]> masks = Arrays.asList(new byte[] {0x01}, new byte[] {(byte) 0xAB, 0x0C});
        // The four lists run in parallel, one entry per mask, and AND is sent as operator 0.
        JSONObject and = params(RFIDCommand.buildCommandSetCompositeFilter(FilterType.AND,
                Arrays.asList(3, 2), Arrays.asList(0L, 4L), Arrays.asList(1, 2), masks));
        assertEquals(0, and.getInt("operator"));
        assertEquals("AB0C", and.getJSONArray("maskArr").getString(1));
        // Offsets are sent as longs.
        assertEquals(4L, and.getJSONArray("offsetArr").getLong(1));
        // OR is sent as operator 1, and the DATA type sends no operator key.
        assertEquals(1, params(RFIDCommand.buildCommandSetCompositeFilter(FilterType.OR,
                Arrays.asList(3), Arrays.asList(0L), Arrays.asList(1), masks.subList(0, 1))).getInt("operator"));
        assertFalse(params(RFIDCommand.buildCommandSetCompositeFilter(FilterType.DATA,
                Arrays.asList(3), Arrays.asList(0L), Arrays.asList(1), masks.subList(0, 1))).has("operator"));
    }

    @Test
    public void commonParamsRoundTripThroughConfig() throws JSONException {
        CommonParams params = new CommonParams();
        params.idType = IDType.GTIN;
        params.transmitPower = 25;
        params.frequencyChannel = new int[] {1, 5, 9};
        params.powerSaveMode = PowerSaveMode.OFF;
        params.sessionFlag = SessionFlag.S1;
        JSONObject sent = params(RFIDCommand.buildCommandSetConfigCommonParams(params));
        // Power is sent in tenths, so 25 becomes 250, and the channel array is joined with commas.
        assertEquals(250, sent.getInt("transmitPower"));
        assertEquals("1,5,9", sent.getString("frequencyChannel"));
        assertFalse(sent.has("accessPassword"));

        // The GET request asks for these six keys in this fixed order. It includes accessPassword,
        // even though setting a null password leaves that key out.
        assertEquals(new JSONArray(Arrays.asList("idType", "accessPassword", "transmitPower", "frequencyChannel",
                        "powerSaveMode", "sessionFlag")).toString(),
                params(RFIDCommand.buildCommandGetConfigCommonParams()).getJSONArray("configKeys").toString());
        // The tag read group asks for 24 keys.
        assertEquals(24, params(RFIDCommand.buildCommandGetConfigTagReadParams()).getJSONArray("configKeys").length());

        CommonParams readBack = new CommonParams();
        // Reading back divides by ten and truncates, so 255 gives 25. An empty channel string
        // gives an empty array, code 1 gives S1, and the unknown key is ignored while the call
        // still returns true.
        RFIDSuccessResult reply = (RFIDSuccessResult) RFIDResultParser.parse(
                "{\"command\":\"GET_CONFIG\",\"response\":{\"transmitPower\":255,\"frequencyChannel\":\"\","
                        + "\"sessionFlag\":1,\"unknownKey\":7}}");
        assertTrue(RFIDCommand.getCommonParamsFromSuccessResult(readBack, reply));
        assertEquals(25, readBack.transmitPower);
        assertArrayEquals(new int[0], readBack.frequencyChannel);
        assertEquals(SessionFlag.S1, readBack.sessionFlag);
    }

    @Test
    public void utilRules() {
        assertEquals("1,5,9", Util.join(new int[] {1, 5, 9}, ","));
        // A null array joins to an empty string.
        assertEquals("", Util.join(null, ","));
        assertArrayEquals(new int[] {1, 5, 9}, Util.split("1,5,9", ","));
        // A blank string splits to no values. A space after a comma is not trimmed, so "1, 5"
        // fails to parse.
        assertArrayEquals(new int[0], Util.split("  ", ","));
        assertThrows(NumberFormatException.class, () -> Util.split("1, 5", ","));

        assertArrayEquals(new byte[] {0x0A, (byte) 0xFF}, Util.convertHexStringToBytes("0AFF"));
        // Only upper-case hex of even length converts; lower case or an odd length gives null
        // instead of throwing.
        assertNull(Util.convertHexStringToBytes("0aff"));
        assertNull(Util.convertHexStringToBytes("0AF"));
        assertEquals("0AFF", Util.convertBytesToHexString(new byte[] {0x0A, (byte) 0xFF}));
        assertNull(Util.convertBytesToHexString(null));
    }

    @Test
    public void parserMapsRepliesAndErrorCodes() throws JSONException {
        // Error code -523 maps to the tag-memory-locked status, and the command name is still read
        // from a failed reply.
        IRFIDResult known = RFIDResultParser.parse(
                "{\"version\":\"1.0\",\"command\":\"READ_ONE_TAG\",\"error\":{\"code\":-523,\"message\":\"locked\"}}");
        assertFalse(known.isSuccess());
        assertEquals("READ_ONE_TAG", known.getCommandName());
        assertEquals(Status.STATUS_ERR_RFID_TAG_MEM_LOCKED, known.getStatus());
        // Code -7 has no Status, so the parser falls back to the general STATUS_ERR.
        assertNull(Status.fromCode(-7));
        assertEquals(Status.STATUS_ERR, RFIDResultParser.parse(
                "{\"command\":\"READ_ONE_TAG\",\"error\":{\"code\":-7}}").getStatus());

        RFIDSuccessResult success = (RFIDSuccessResult) RFIDResultParser.parse(
                "{\"command\":\"GET_UNIT_MODEL\",\"response\":{\"unitModel\":1,\"crc\":null}}");
        assertEquals(Status.STATUS_OK, success.getStatus());
        assertEquals(1, success.getInteger("unitModel"));
        // A JSON null reads as a null string but throws when read as an integer.
        assertNull(success.getString("crc"));
        assertThrows(JSONException.class, () -> success.getInteger("crc"));
        // Truncated JSON is not turned into an error result; the JSONException reaches the caller.
        assertThrows(JSONException.class, () -> RFIDResultParser.parse("{\"command\""));
    }
}
