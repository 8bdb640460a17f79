/*
 * Answers the SDK's JSON commands from an in-memory list of tags that the test fills, and from
 * config values that earlier commands stored. Replies are built in the same call. Inventory and
 * tag-read results go to every registered callback before the command returns.
 */
package com.fendelin.autoid.rfhmmanager;

import android.os.RemoteException;

import com.fendelin.autoid.sdk.rfid.Status;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowServiceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in for the terminal's RF manager service, which is part of the device and can't be had
 * here. It answers the SDK's JSON commands from a small in-memory field of tags that its caller
 * fills, and from what earlier commands set.
 * Offsets and sizes count bytes, and a read of size 0 reads to the end of the bank. The EPC bank
 * holds the EPC alone; its PC and CRC are worked out from it. Results are sent to the listeners
 * before the command that started them returns.
 */
public class RFHMManagerStandIn extends IRFHMManager.Stub {
    private static final HexFormat HEX = HexFormat.of().withUpperCase();
    private static final String NO_PASSWORD = "00000000";
    private static final int RESERVED = 0, EPC = 1, USER = 3;
    private static final Map<String, Object> CONFIG_DEFAULTS = Map.of(
            "idType", 1, "accessPassword", NO_PASSWORD, "transmitPower", 300,
            "frequencyChannel", "5,11,17,23", "tagRead_memoryBank", USER,
            "tagRead_prefix", "", "tagRead_suffix", "");

    /**
     * One tag in the reader's field, with the GTIN and company unique code it stands for.
     */
    public static class Tag {
        /** RESERVED (kill password, then access password), EPC, TID and USER. */
        final byte[][] banks;
        /** Each Gen2 lock field's action, coded as LockType's values; all start unlocked. */
        final int[] locks = new int[5];
        final int rssi;
        String gtin;
        String companyUniqueCode;

        public Tag(String epc, String tid, String user, String killPassword, String accessPassword,
                   int rssi, String gtin, String companyUniqueCode) {
            banks = new byte[][] {HEX.parseHex(killPassword + accessPassword), HEX.parseHex(epc),
                    HEX.parseHex(tid), HEX.parseHex(user)};
            this.rssi = rssi;
            this.gtin = gtin;
            this.companyUniqueCode = companyUniqueCode;
        }

        String password(int offset) {
            return HEX.formatHex(banks[RESERVED], offset, offset + 4);
        }
    }

    private static class Failure extends Exception {
        final Status status;

        Failure(Status status) {
            super(status.name());
            this.status = status;
        }
    }

    public final List<Tag> tags = new ArrayList<>();
    /** Answered by GET_UNIT_MODEL and GET_FIRMWARE_VERSION; -1 and null until set. */
    public int unitModel = -1;
    public String firmwareVersion;
    private final List<IRFResultCallback> mCallbacks = new ArrayList<>();
    private final Map<String, Object> mConfig = new HashMap<>();
    private Predicate<Tag> mFilter = tag -> true;

    /**
     * Registers a new stand-in under the name the SDK looks up, as the device would.
     */
    public static RFHMManagerStandIn register() {
        RFHMManagerStandIn standIn = new RFHMManagerStandIn();
        ShadowServiceManager.addBinderService("rfhmmanager", IRFHMManager.class, standIn);
        return standIn;
    }

    @Override
    public String executeRFCommand(String command) throws RemoteException {
        return execute(command);
    }

    @Override
    public String executeAsyncRFCommand(String command) throws RemoteException {
        return execute(command);
    }

    @Override
    public synchronized String addReadResultListener(String command, IRFResultCallback callback)
            throws RemoteException {
        mCallbacks.add(callback);
        return execute(command);
    }

    @Override
    public synchronized String removeReadResultListener(String command, IRFResultCallback callback)
            throws RemoteException {
        mCallbacks.remove(callback);
        return execute(command);
    }

    private synchronized String execute(String command) throws RemoteException {
        String name = "UNKNOWN";
        try {
            JSONObject json = new JSONObject(command);
            name = json.getString("command");
            JSONObject params = json.optJSONObject("params");
            return reply(name, handle(name, params == null ? new JSONObject() : params), null);
        } catch (Failure failure) {
            return reply(name, null, failure.status);
        } catch (JSONException | IllegalArgumentException ex) {
            return reply(name, null, Status.STATUS_ERR_INVALID_PARAM);
        }
    }

    private JSONObject handle(String name, JSONObject params)
            throws JSONException, Failure, RemoteException {
        JSONObject response = new JSONObject();
        String accessPassword = params.optString("accessPassword", null);
        switch (name) {
            case "SET_ALL_FILTER":
                mFilter = tag -> true;
                break;
            case "SET_TAG_ID_FILTER":
                String tagID = params.optString("tagID");
                mFilter = tag -> HEX.formatHex(tag.banks[EPC]).equals(tagID);
                break;
            case "SET_GTIN_FILTER":
                String gtin = params.optString("gtin");
                mFilter = tag -> gtin.equals(tag.gtin);
                break;
            case "SET_COMPANY_UNIQUE_CODE_FILTER":
                String code = params.optString("companyUniqueCode");
                mFilter = tag -> code.equals(tag.companyUniqueCode);
                break;
            case "SET_FILTER":
                mFilter = dataFilter(params.getInt("memoryBank"), params.getInt("offset"),
                        params.getInt("size"), params.optString("mask"));
                break;
            case "SET_COMPOSITE_FILTER":
                boolean and = params.getInt("operator") == 0;
                Predicate<Tag> filter = tag -> and;
                JSONArray banks = params.getJSONArray("memoryBankArr");
                JSONArray offsets = params.getJSONArray("offsetArr");
                JSONArray sizes = params.getJSONArray("sizeArr");
                JSONArray masks = params.getJSONArray("maskArr");
                for (int i = 0; i < masks.length(); i++) {
                    Predicate<Tag> one = dataFilter(banks.getInt(i), offsets.getInt(i), sizes.getInt(i),
                            masks.getString(i));
                    filter = and ? filter.and(one) : filter.or(one);
                }
                mFilter = filter;
                break;
            case "READ_ONE_TAG":
                return readResponse(target(), params.getInt("memoryBank"), params.getInt("offset"),
                        params.getInt("size"), accessPassword);
            case "WRITE_ONE_TAG":
                Tag writeTarget = target();
                write(writeTarget, params.getInt("memoryBank"), params.getInt("offset"),
                        HEX.parseHex(params.getString("data")), isSecured(writeTarget, accessPassword));
                break;
            case "LOCK_ONE_TAG":
                lock(target(), params.getJSONArray("lockTypes"), params.getJSONArray("lockFields"),
                        accessPassword);
                break;
            case "KILL_ONE_TAG":
                Tag killTarget = target();
                String killPassword = params.optString("killPassword", null);
                if (NO_PASSWORD.equals(killPassword) || !killTarget.password(0).equals(killPassword)) {
                    throw new Failure(Status.STATUS_ERR_RFID_INVALID_KILL_PWD);
                }
                tags.remove(killTarget);
                break;
            case "EASY_WRITE":
                easyWrite(target(), params.getInt("idType"), params.getString("id"), accessPassword,
                        params.optString("newAccessPassword", null));
                break;
            case "REWRITE_ACCESS_PASSWORD":
                Tag rewriteTarget = target();
                write(rewriteTarget, RESERVED, 4, HEX.parseHex(params.getString("newAccessPassword")),
                        isSecured(rewriteTarget, params.optString("currentAccessPassword", null)));
                break;
            case "SET_CONFIG":
                for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    mConfig.put(key, params.get(key));
                }
                break;
            case "GET_CONFIG":
                JSONArray configKeys = params.getJSONArray("configKeys");
                for (int i = 0; i < configKeys.length(); i++) {
                    response.put(configKeys.getString(i), config(configKeys.getString(i)));
                }
                break;
            case "OPEN_INVENTORY":
            case "OPEN_READ_INVENTORY":
                for (Tag tag : tags.stream().filter(mFilter).toArray(Tag[]::new)) {
                    JSONObject result = tagResponse(tag);
                    if (name.equals("OPEN_READ_INVENTORY")) {
                        try {
                            result = readResponse(tag, params.getInt("memoryBank"),
                                    params.getInt("offset"), params.getInt("size"), accessPassword);
                        } catch (Failure failure) {
                            // The tag is reported without bank data.
                        }
                    }
                    send(reply("GET_INVENTORY_RESULT", result, null));
                }
                break;
            case "START_TAG_READ":
                String tagRead;
                try {
                    tagRead = reply("GET_TAG_READ_RESULT", readResponse(target(),
                            (Integer) config("tagRead_memoryBank"), (Integer) config("tagRead_readOffset"),
                            (Integer) config("tagRead_readSize"), null), null);
                } catch (Failure failure) {
                    tagRead = reply("GET_TAG_READ_RESULT", null, failure.status);
                }
                send(tagRead);
                break;
            case "CLOSE_INVENTORY":
            case "STOP_TAG_READ":
            case "NOTIFY_TRIGGER_PUSH_DOWN":
            case "NOTIFY_TRIGGER_PUSH_UP":
            case "ADD_READ_RESULT_LISTENER":
            case "REMOVE_READ_RESULT_LISTENER":
                break;
            case "GET_UNIT_MODEL":
                response.put("unitModel", unitModel);
                break;
            case "GET_FIRMWARE_VERSION":
                response.put("firmwareVersion", firmwareVersion);
                break;
            default:
                throw new Failure(Status.STATUS_ERR_FUNC_NOTSUPPORTED);
        }
        return response;
    }

    private Object config(String key) {
        return mConfig.containsKey(key) ? mConfig.get(key) : CONFIG_DEFAULTS.getOrDefault(key, 0);
    }

    private static Predicate<Tag> dataFilter(int bank, int offset, int size, String mask) throws Failure {
        if (offset < 0 || size < 0) {
            throw new Failure(Status.STATUS_ERR_INVALID_PARAM);
        }
        byte[] maskBytes = Arrays.copyOf(HEX.parseHex(mask), size);
        return tag -> offset + size <= tag.banks[bank].length
                && Arrays.equals(Arrays.copyOfRange(tag.banks[bank], offset, offset + size), maskBytes);
    }

    /**
     * The first tag the filter chooses.
     */
    private Tag target() throws Failure {
        return tags.stream().filter(mFilter).findFirst()
                .orElseThrow(() -> new Failure(Status.STATUS_ERR_RFID_NO_TAG));
    }

    /**
     * A given password must be the tag's; no password opens only a tag whose access password is
     * zero. An open tag may write its locked fields and change its locks.
     */
    private static boolean isSecured(Tag tag, String accessPassword) throws Failure {
        if (accessPassword == null) {
            return tag.password(4).equals(NO_PASSWORD);
        }
        if (!tag.password(4).equals(accessPassword)) {
            throw new Failure(Status.STATUS_ERR_RFID_INVALID_ACCESS_PWD);
        }
        return true;
    }

    /**
     * The Gen2 lock field of a bank: the RESERVED bank holds the kill and access password fields.
     */
    private static int lockField(int bank, int offset) {
        return bank == RESERVED ? (offset < 4 ? 0 : 1) : bank + 1;
    }

    private static void checkWritable(Tag tag, int field, boolean secured) throws Failure {
        int lock = tag.locks[field];
        if ((lock & 2) != 0 && ((lock & 1) != 0 || !secured)) {
            throw new Failure(Status.STATUS_ERR_RFID_TAG_MEM_LOCKED);
        }
    }

    private static JSONObject readResponse(Tag tag, int bank, int offset, int size, String accessPassword)
            throws Failure, JSONException {
        isSecured(tag, accessPassword);
        byte[] data = tag.banks[bank];
        int end = size == 0 ? data.length : offset + size;
        if (offset > end || end > data.length) {
            throw new Failure(Status.STATUS_ERR_RFID_TAG_MEM_OVERRUN);
        }
        return tagResponse(tag).put("bankData", HEX.formatHex(data, offset, end))
                .put("memoryBank", bank).put("bankOffset", offset);
    }

    private static void write(Tag tag, int bank, int offset, byte[] data, boolean secured) throws Failure {
        checkWritable(tag, lockField(bank, offset), secured);
        if (offset + data.length > tag.banks[bank].length) {
            throw new Failure(Status.STATUS_ERR_RFID_TAG_MEM_OVERRUN);
        }
        System.arraycopy(data, 0, tag.banks[bank], offset, data.length);
    }

    private static void lock(Tag tag, JSONArray lockTypes, JSONArray lockFields, String accessPassword)
            throws Failure, JSONException {
        if (!isSecured(tag, accessPassword)) {
            throw new Failure(Status.STATUS_ERR_RFID_INVALID_ACCESS_PWD);
        }
        for (int i = 0; i < lockFields.length(); i++) {
            int field = lockFields.getInt(i);
            // A permanent lock or unlock can't be changed.
            if ((tag.locks[field] & 1) != 0 && tag.locks[field] != lockTypes.getInt(i)) {
                throw new Failure(Status.STATUS_ERR_RFID_TAG_MEM_LOCKED);
            }
            tag.locks[field] = lockTypes.getInt(i);
        }
    }

    /**
     * Writes an ID as IDType codes it (1 the EPC, 2 a GTIN, 3 a company unique code), then the new
     * access password where one is given.
     */
    private static void easyWrite(Tag tag, int idType, String id, String accessPassword,
                                  String newAccessPassword) throws Failure {
        boolean secured = isSecured(tag, accessPassword);
        checkWritable(tag, lockField(idType == 3 ? USER : EPC, 0), secured);
        switch (idType) {
            case 1:
                tag.banks[EPC] = HEX.parseHex(id);
                break;
            case 2:
                tag.gtin = id;
                break;
            case 3:
                tag.companyUniqueCode = id;
                break;
            default:
                throw new Failure(Status.STATUS_ERR_INVALID_PARAM);
        }
        if (newAccessPassword != null) {
            write(tag, RESERVED, 4, HEX.parseHex(newAccessPassword), secured);
        }
    }

    /**
     * The EPC, its PC (the EPC's length in words) and CRC-16 over both, and the rssi in tenths.
     */
    private static JSONObject tagResponse(Tag tag) throws JSONException {
        byte[] epc = tag.banks[EPC];
        byte[] pcAndEpc = new byte[epc.length + 2];
        pcAndEpc[0] = (byte) ((epc.length / 2) << 3);
        System.arraycopy(epc, 0, pcAndEpc, 2, epc.length);
        int crc = 0xFFFF;
        for (byte b : pcAndEpc) {
            crc ^= (b & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return new JSONObject().put("epc", HEX.formatHex(epc))
                .put("pc", HEX.formatHex(pcAndEpc, 0, 2))
                .put("rssi", tag.rssi)
                .put("crc", String.format("%04X", ~crc & 0xFFFF));
    }

    private void send(String result) throws RemoteException {
        for (IRFResultCallback callback : new ArrayList<>(mCallbacks)) {
            callback.receive(result);
        }
    }

    private static String reply(String name, JSONObject response, Status error) {
        try {
            JSONObject reply = new JSONObject().put("version", "1.0").put("command", name);
            if (error == null) {
                return reply.put("response", response).toString();
            }
            return reply.put("error", new JSONObject().put("code", error.getCode())
                    .put("message", error.name())).toString();
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
