/*
 * Turns RFID operations into JSON command strings and copies configuration replies back into
 * parameter objects. Each static factory starts a Builder with a command name, adds named values
 * to its map, and wraps it in an RFIDCommand. toString() then writes
 * {"version","command","params"}. Byte and int arrays are first turned into hex or comma-joined
 * strings through Util. The two get...FromSuccessResult methods go the other way: they read the
 * keys that the GET_CONFIG builders ask for out of an RFIDSuccessResult and write them into the
 * CommonParams or SingleReadParams passed in.
 */
package com.fendelin.autoid.sdk.rfid.util;

import com.fendelin.autoid.sdk.rfid.params.CommonParams;
import com.fendelin.autoid.sdk.rfid.params.FilterType;
import com.fendelin.autoid.sdk.rfid.params.IDType;
import com.fendelin.autoid.sdk.rfid.params.Led;
import com.fendelin.autoid.sdk.rfid.params.PowerSaveMode;
import com.fendelin.autoid.sdk.rfid.params.SessionFlag;
import com.fendelin.autoid.sdk.rfid.params.SingleReadParams;
import com.fendelin.autoid.sdk.rfid.params.SoundType;
import com.fendelin.autoid.sdk.rfid.params.Terminator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * RFIDコマンドを構築するクラスです。<br>
 * toString()でコマンドのJSON文字列を取得します。<br>
 */
public class RFIDCommand {
    /**
     * The command keeps the Builder itself, not a snapshot of it, so toString() reads whatever the
     * builder's name and map hold when it is called.
     */
    private Builder mBuilder;
    /**
     * Written as the "version" field of every serialized command, including the string built
     * directly by buildCommandConvertBankDataToCompanyUniqueCode.
     */
    private static final String VERSION = "1.0";

    /**
     * Private, so instances come only from Builder.build(), which hands over the builder it was
     * called on.
     */
    private RFIDCommand(Builder builder) {
        this.mBuilder = builder;
    }

    /**
     * Builderのネストクラスです。
     *
     */
    static class Builder {
        private String mCommandName;
        /**
         * Keys are unique, so a second withParam with the same name replaces the first value.
         * Values are boxed String, Integer, Boolean, Long or a JSONArray, and toString() copies
         * them as they are. HashMap gives no order, so parameter order in the output is not fixed.
         */
        private HashMap<String, Object> mParams = new HashMap<>();

        public Builder(String commandName) {
            mCommandName = commandName;
        }

        /**
         * A null value is stored in the map, but JSONObject.put with a null value removes the key,
         * so a null string leaves that name out of "params" entirely.
         */
        public Builder withParam(String name, String value) {
            mParams.put(name, value);
            return this;
        }

        /**
         * The separate int and long overloads keep the boxed type, so a long offset is serialized
         * from a Long and not narrowed to an Integer.
         */
        public Builder withParam(String name, int value) {
            mParams.put(name, value);
            return this;
        }

        public Builder withParam(String name, boolean value) {
            mParams.put(name, value);
            return this;
        }

        public Builder withParam(String name, long value) {
            mParams.put(name, value);
            return this;
        }

        /**
         * The list is copied into a new JSONArray here, so later changes to the caller's list do
         * not reach the command; a null list fails in the for-each with a NullPointerException.
         */
        public Builder withStringListParam(String name, List<String> strings) {
            JSONArray jsonArray = new JSONArray();
            for (String value : strings) {
                jsonArray.put(value);
            }
            mParams.put(name, jsonArray);
            return this;
        }

        /**
         * Same copy-at-call behaviour as withStringListParam, for Integer elements.
         */
        public Builder withIntegerListParam(String name, List<Integer> integers) {
            JSONArray jsonArray = new JSONArray();
            for (Integer value : integers) {
                jsonArray.put(value);
            }
            mParams.put(name, jsonArray);
            return this;
        }

        /**
         * Used for filter offsets, which are carried as Long values.
         */
        public Builder withLongListParam(String name, List<Long> longs) {
            JSONArray jsonArray = new JSONArray();

            for (Long value : longs) {
                jsonArray.put(value);
            }

            this.mParams.put(name, jsonArray);
            return this;
        }

        /**
         * Returns a command that shares this builder, so adding more params after build() also
         * changes that command's output.
         */
        public RFIDCommand build() {
            return new RFIDCommand(this);
        }
    }

    /**
     *  インベントリ動作を開始するコマンドを構築します。<br>
     * <br>
     * @param triggerMode     -> トリガー設定
     * @param minInterval     -> 最小間隔
     * @param allowDoubleRead -> 二重読み取りの許可
     * @param timeout         -> タイムアウト時間
     */
    public static RFIDCommand buildCommandStartInventory(
            int triggerMode,                          // トリガー設定
            int minInterval,                          // 最小間隔
            boolean allowDoubleRead,                  // 二重読み取りの許可
            int timeout                               // タイムアウト時間
    ) {
        // All four values are sent under names that match the parameter names, e.g. triggerMode →
        // "triggerMode".
        return new Builder("OPEN_INVENTORY")
                .withParam("triggerMode", triggerMode)
                .withParam("minInterval", minInterval)
                .withParam("allowDoubleRead", allowDoubleRead)
                .withParam("timeout", timeout)
                .build();
    }

    /**
     *  インベントリ読取動作を開始するコマンドを構築します。<br>
     * <br>
     * @param triggerMode                  -> トリガー設定
     * @param minInterval                  -> 最小間隔
     * @param allowDoubleRead              -> 二重読み取りの許可
     * @param memoryBank                   -> 読取対象のデータバンク
     * @param offset                       -> 読取対象のデータ開始位置
     * @param size                         -> 読取対象のデータ長
     * @param accessPassword               -> アクセスパスワード
     * @param timeout                      -> タイムアウト時間
     */
    public static RFIDCommand buildCommandStartReadInventory(
            int triggerMode,                       // トリガー設定
            int minInterval,                       // 最小間隔
            boolean allowDoubleRead,               // 二重読み取りの許可
            int memoryBank,                        // 読取対象のデータバンク
            int offset,                            // 読取対象のデータ開始位置
            int size,                              // 読取対象のデータ長
            String accessPassword,                 // アクセスパスワード
            int timeout                            // タイムアウト時間
    ) {
        // Same trigger and interval fields as OPEN_INVENTORY, plus memoryBank, offset, size and
        // accessPassword describing what to read from each tag.
        return new Builder("OPEN_READ_INVENTORY")
                .withParam("triggerMode", triggerMode)
                .withParam("minInterval", minInterval)
                .withParam("allowDoubleRead", allowDoubleRead)
                .withParam("memoryBank", memoryBank)
                .withParam("offset", offset)
                .withParam("size", size)
                .withParam("accessPassword", accessPassword)
                .withParam("timeout", timeout)
                .build();
    }

    /**
     *  インベントリ動作を終了するコマンドを構築します。<br>
     */
    public static RFIDCommand buildCommandStopInventory() {
        // No params are added, so toString() still writes an empty "params":{} object.
        return new Builder("CLOSE_INVENTORY").build();
    }

    /***
     * タグ読み取りを開始するコマンドを構築します。<br>
     */
    public static RFIDCommand buildCommandStartTagRead() {
        return new Builder("START_TAG_READ").build();
    }

    /***
     * タグ読み取りを停止するコマンドを構築します。<br>
     */
    public static RFIDCommand buildCommandStopTagRead() {
        return new Builder("STOP_TAG_READ").build();
    }


    /**
     *  1つのタグのデータを読み取るコマンドを構築します。<br>
     * <br>
     * @param memoryBank    -> 通信対象のデータバンクを指定します。
     * @param offset        -> 指定したバンク内の位置を指定します。
     * @param size          -> データサイズを指定します。
     * @param accessPassword-> 通信対象タグのアクセスパスワードを指定します。
     * @param timeout       -> タイムアウト時間を指定します。
     */
    public static RFIDCommand buildCommandReadOneTag(
            int memoryBank,                     // 通信対象のデータバンクを指定します。

            int offset,                         // 指定したバンク内の位置を指定します。

            int size,                           // データサイズを指定します。

            String accessPassword,              // 通信対象タグのアクセスパスワードを指定します。

            int timeout                         // タイムアウト時間を指定します。
        ) {
        // memoryBank, offset and size are passed through unchanged as ints; the password goes as
        // the caller's string.
        return new Builder("READ_ONE_TAG")
                .withParam("memoryBank", memoryBank)
                .withParam("offset", offset)
                .withParam("size", size)
                .withParam("accessPassword", accessPassword)
                .withParam("timeout", timeout)
                .build();
    }

    /**
     *  1つのタグにデータを書き込むコマンドを構築します。<br>
     * <br>
     * @param memoryBank    ->  通信対象のデータバンクを指定します。
     * @param offset        ->  タグのデータを上書きする開始位置を指定します。
     * @param data          ->  新しいデータを16進数文字列で指定します。
     * @param accessPassword->  通信対象タグのアクセスパスワードを指定します。
     * @param timeout       ->  タイムアウト時間を指定します。
     */
    public static RFIDCommand buildCommandWriteOneTag(
            int memoryBank,                     // 通信対象のデータバンクを指定します。

            int offset,                         // タグのデータを上書きする開始位置を指定します。

            String data,                        // 新しいデータを16進数文字列で指定します。

            String accessPassword,              // 通信対象タグのアクセスパスワードを指定します。

            int timeout                         // タイムアウト時間を指定します。
    ) {
        // data is sent as the caller's string without any check or conversion here.
        return new Builder("WRITE_ONE_TAG")
                .withParam("memoryBank", memoryBank)
                .withParam("offset", offset)
                .withParam("data", data)
                .withParam("accessPassword", accessPassword)
                .withParam("timeout", timeout)
                .build();
    }


    /***
     *  1つのタグをロックするコマンドを構築します。<br>
     * <br>
     * @param lockTypes         ->  ロック対象を指定します。<br>
     * @param lockFields        ->  ロック対象のフィールドを指定します。lockFieldsはlockTypesと<br>
     *                                一対一で対応させます。<br>
     * @param accessPassword    ->  通信対象タグのアクセスパスワードを指定します。<br>
     * @param timeout           ->  タイムアウト時間を指定します。
     */
    public static RFIDCommand buildCommandLockOneTag(
            List<Integer> lockTypes,            // ロック対象を指定します。

            List<Integer> lockFields,           // ロック対象のフィールドを指定します。
                                                // lockFieldsはlockTypesと一対一で対応させます。

            String accessPassword,              // 通信対象タグのアクセスパスワードを指定します。

            int timeout                         // タイムアウト時間を指定します。
    ) {
            // The two lists become separate JSON arrays, matched by index; this method does not
            // check that they have the same length.
            return new Builder("LOCK_ONE_TAG")
                .withIntegerListParam("lockTypes", lockTypes)
                .withIntegerListParam("lockFields", lockFields)
                .withParam("accessPassword", accessPassword)
                .withParam("timeout", timeout)
                .build();
    }

    /***
     * 1つのタグを無効化（キル）するコマンドを構築します。<br>
     *
     * @param killPassword -> タグを無効化するためのパスワードを16進数文字列で指定します。
     * @param timeout      -> タイムアウト時間を指定します。
     */
    public static RFIDCommand buildCommandKillOneTag(
            String killPassword,                // タグを無効化するためのパスワードを16進数文字列で指定します。

            int timeout                         // タイムアウト時間を指定します。
    ) {
        // Only the password string and timeout are sent; no memory bank or offset is involved.
        return new Builder("KILL_ONE_TAG")
                .withParam("killPassword", killPassword)
                .withParam("timeout", timeout)
                .build();
    }

    /***
     * 1つのタグのデータを消去するコマンドを構築します。<br>
     * @param memoryBank    -> 通信対象のデータバンクを指定します。
     * @param offset        -> タグのデータを消去する開始位置を指定します。<br>
     * @param size          -> データサイズを指定します。<br>
     * @param accessPassword -> 通信対象タグのアクセスパスワードを指定します。
     * @param timeout       -> タイムアウト時間を指定します。<br>
     */
    public static RFIDCommand buildCommandEraseOneTag(
            int memoryBank,                    // 通信対象のデータバンクを指定します。
             int offset,                       // タグのデータを消去する開始位置を指定します。

             int size,                            // データサイズを指定します。
             String accessPassword,               // 通信対象タグのアクセスパスワードを指定します。

             int timeout                          // タイムアウト時間を指定します。
        ) {
        // Same field set as READ_ONE_TAG, with offset and size giving the range to erase.
        return new Builder("ERASE_ONE_TAG")
                .withParam("memoryBank", memoryBank)
                .withParam("offset", offset)
                .withParam("size", size)
                .withParam("accessPassword", accessPassword)
                .withParam("timeout", timeout)
                .build();
    }

    /**
     *  1つのタグにIDを簡易書き込みするコマンドを構築します。<br>
     *
     * @param idType            ->  IDの種別を指定します。
     * @param id                ->  書き込むIDを指定します。
     * @param enableLock        ->  タグをロックするかどうかを指定します。
     * @param accessPassword    ->  通信対象タグのアクセスパスワードを指定します。
     * @param newAccessPassword ->  通信対象タグに設定する新しいアクセスパスワードを指定します。
     * @param timeout           ->  タイムアウト時間を指定します。
     */
    public static RFIDCommand buildCommandEasyWrite(
            int idType,                 // IDの種別を指定します。
            String id,                  // 書き込むIDを指定します。
            boolean enableLock,         // タグをロックするかどうかを指定します。
            String accessPassword,      // 通信対象タグのアクセスパスワードを指定します。
            String newAccessPassword,   // 通信対象タグに設定する新しいアクセスパスワードを指定します。
            int timeout                 // タイムアウト時間を指定します。
    ) {
        // enableLock goes as a JSON boolean, not as 1/0 like the config booleans.
        return new Builder("EASY_WRITE")
                .withParam("idType", idType)
                .withParam("id", id)
                .withParam("enableLock", enableLock)
                .withParam("accessPassword", accessPassword)
                .withParam("newAccessPassword", newAccessPassword)
                .withParam("timeout", timeout)
                .build();
    }

    /**
     * 通信対象タグのアクセスパスワードを指定した値へ変更するコマンドを構築します。<br>
     * タイムアウト時間は1000で固定です。
     * @param currentAccessPassword -> 通信対象タグの現在のアクセスパスワードです。<br>
     * @param newAccessPassword     -> 通信対象タグに設定する新しいアクセスパスワードです。<br>
     */
    public static RFIDCommand buildRewriteAccessPassword(
            String currentAccessPassword,             // 通信対象タグの現在のアクセスパスワード

            String newAccessPassword                  // 通信対象タグに設定する新しいアクセスパスワード

    ) {
        // Timeout is fixed at 1000 through the int overload; callers cannot change it.
        return new Builder("REWRITE_ACCESS_PASSWORD")
                .withParam("currentAccessPassword", currentAccessPassword)
                .withParam("newAccessPassword", newAccessPassword)
                .withParam("timeout", 1000)
                .build();
    }

    /**
     *  RFID機能のファームウェアバージョンを取得するコマンドを構築します。
     */
    public static RFIDCommand buildFirmwareVersion() {
        // No params; the reply is not handled in this class.
        return new Builder("GET_FIRMWARE_VERSION").build();
    }


    /**
     * データコレクタのモデル名を取得するコマンドを構築します。<br>
     */
    public static RFIDCommand buildGetUnitModel() {
        return new Builder("GET_UNIT_MODEL").build();
    }

    /**
     * フィルタを設定するコマンドを構築します。<br>
     * <br>
     * @param memoryBank -> フィルタ対象のデータバンクを指定します。<br>
     * @param offset     -> フィルタ対象のデータの位置を指定します。<br>
     * @param size       -> フィルタ対象のデータサイズを指定します。<br>
     * @param mask       -> マスク値。16進数文字列に変換して送ります。<br>
     */
    public static RFIDCommand buildCommandFilter(
            int memoryBank,         // フィルタ対象のデータバンクを指定します。
            long offset,            // フィルタ対象のデータの位置を指定します。
            int size,               // フィルタ対象のデータサイズを指定します。
            byte[] mask             // マスク値。16進数文字列に変換して送ります。

    ) {
        // offset uses the long overload. The mask is converted to uppercase hex, e.g. {0x30,
        // (byte)0xA5} → "30A5". A null mask gives null, so the "mask" key drops out of the JSON.
        return new Builder("SET_FILTER")
                .withParam("memoryBank", memoryBank)
                .withParam("offset", offset)
                .withParam("size", size)
                .withParam("mask", Util.convertBytesToHexString(mask))
                .build();
    }

    /**
     * タグIDから検索するフィルタを設定します。<br>
     * @param tagID -> タグのID文字列<br>
     */
    public static RFIDCommand buildCommandSetTagIdFilter(
            String tagID            // タグのID文字列
    ) {
        // The tag ID string is sent as given, with no hex conversion.
        return new Builder("SET_TAG_ID_FILTER")
                .withParam("tagID", tagID)
                .build();
    }

    /**
     * GTINバーコード文字列から検索するフィルタを設定します。<br>
     * @param gtin -> JAN/GTINバーコード文字列<br>
     */
    public static RFIDCommand buildCommandSetGTINFilter(String gtin) {
        return new Builder("SET_GTIN_FILTER")
                .withParam("gtin", gtin)
                .build();
    }

    /***
     * 企業独自コードから検索するフィルタを設定します。<br>
     * @param companyUniqueCode --> コード文字列<br>
     */
    public static RFIDCommand buildCommandSetCompanyUniqueCodeFilter(
            String companyUniqueCode // コード文字列
    ) {
        return new Builder("SET_COMPANY_UNIQUE_CODE_FILTER")
                .withParam("companyUniqueCode", companyUniqueCode)
                .build();
    }

    /**
     * SET_ALL_FILTERコマンドを構築します。<br>
     */
    public static RFIDCommand buildCommandSetAllFilter() {
        // Carries no params, only the command name.
        return new Builder("SET_ALL_FILTER").build();
    }

    /**
     * 複数の条件を組み合わせたフィルタを設定します。
     * @param operator       -> フィルタの結合条件（AND、OR）を指定します。<br>
     * @param memoryBankArr  -> フィルタ対象のデータバンクを指定します。<br>
     * @param offsetArr      -> フィルタ対象のデータの位置を指定します。<br>
     * @param sizeArr        -> フィルタ対象のデータサイズを指定します。<br>
     * @param masks          -> マスク値。16進数文字列に変換して送ります。<br>
     */
    public static RFIDCommand buildCommandSetCompositeFilter(
            FilterType operator,            // フィルタの結合条件（AND、OR）を指定します。
            List<Integer> memoryBankArr,    // フィルタ対象のデータバンクを指定します。
            List<Long> offsetArr,           // フィルタ対象のデータの位置を指定します。
            List<Integer> sizeArr,          // フィルタ対象のデータサイズを指定します。
            List<byte[]> masks              // マスク値。16進数文字列に変換して送ります。
    ) {
        // The operator is added only for AND or OR. Any other FilterType constant adds no
        // "operator" key, and a null operator throws a NullPointerException from the switch.
        Builder builder = new Builder("SET_COMPOSITE_FILTER");
        switch (operator) {
            case AND:
                builder = builder.withParam("operator", Const.FILTER_OPERATOR_AND);
                break;
            case OR:
                builder = builder.withParam("operator", Const.FILTER_OPERATOR_OR);
                break;
        }

        // Each mask becomes a hex string in list order, so maskArr index i lines up with
        // memoryBankArr, offsetArr and sizeArr index i. The lengths of the four lists are not
        // compared here.
        List<String> masksArray = new ArrayList<>();
        for (byte[] mask : masks) {
            masksArray.add(Util.convertBytesToHexString(mask));
        }

        return builder
                .withIntegerListParam("memoryBankArr", memoryBankArr)
                .withLongListParam("offsetArr", offsetArr)
                .withIntegerListParam("sizeArr", sizeArr)
                .withStringListParam("maskArr", masksArray)
                .build();
    }

    /**
     * RFID機能の共通パラメータ設定コマンドを構築します。<br>
     * 送信出力は10倍した値で設定します。
     *
     * @param params RFID機能の共通パラメータ<br>
     */
    public static RFIDCommand buildCommandSetConfigCommonParams(
            CommonParams params

    ) {

        // Enums are sent through getValue(). transmitPower is multiplied by 10 (e.g. 25 → 250),
        // and getCommonParamsFromSuccessResult divides it back. frequencyChannel is joined with
        // commas, e.g. {1,5,9} → "1,5,9"; a null or empty array gives "". A null enum field throws
        // a NullPointerException here.
        return new Builder("SET_CONFIG")
                .withParam("idType", params.idType.getValue())
                .withParam("accessPassword", params.accessPassword)
                .withParam("transmitPower", params.transmitPower * 10)
                .withParam("frequencyChannel", Util.join(params.frequencyChannel, ","))
                .withParam("powerSaveMode", params.powerSaveMode.getValue())
                .withParam("sessionFlag", params.sessionFlag.getValue())
                .build();
    }

    /**
     * Flattens the nested SingleReadParams into "tagRead_" keys. Booleans become 1/0, enums go
     * through getValue(), and the success and error feedback groups map to "_success_" and
     * "_fail_" keys. The key names match the cases in getTagReadParamsFromSuccessResult.
     */
    public static RFIDCommand buildCommandSetConfigTagReadParams(
            SingleReadParams params

    ) {

        return new Builder("SET_CONFIG")
                .withParam("tagRead_enabled", params.enabled? 1 : 0)
                .withParam("tagRead_prefix", params.dataFormat.prefix)
                .withParam("tagRead_suffix", params.dataFormat.suffix)
                .withParam("tagRead_keyboardOutputEnabled", params.dataOutput.keyStrokeOutput.enabled? 1 : 0)
                .withParam("tagRead_terminator", params.dataOutput.keyStrokeOutput.terminator.getValue())
                .withParam("tagRead_success_sound", params.userFeedback.success.sound.getValue())
                .withParam("tagRead_success_tone", params.userFeedback.success.soundTone)
                .withParam("tagRead_success_vibrator", params.userFeedback.success.vibrator? 1 : 0)
                .withParam("tagRead_success_led", params.userFeedback.success.led.getValue())
                .withParam("tagRead_success_on", params.userFeedback.success.onPeriod)
                .withParam("tagRead_success_off", params.userFeedback.success.offPeriod)
                .withParam("tagRead_success_repeat", params.userFeedback.success.repeatCount)
                .withParam("tagRead_fail_sound", params.userFeedback.error.sound.getValue())
                .withParam("tagRead_fail_tone", params.userFeedback.error.soundTone)
                .withParam("tagRead_fail_vibrator", params.userFeedback.error.vibrator? 1 : 0)
                .withParam("tagRead_fail_led", params.userFeedback.error.led.getValue())
                .withParam("tagRead_fail_on", params.userFeedback.error.onPeriod)
                .withParam("tagRead_fail_off", params.userFeedback.error.offPeriod)
                .withParam("tagRead_fail_repeat", params.userFeedback.error.repeatCount)
                .build();
    }

    /***
     * RFID機能のパラメータ取得コマンドの実行結果を、CommonParamsに反映します。
     */
    public static boolean getCommonParamsFromSuccessResult(
            CommonParams params,
            RFIDSuccessResult result
    ) {
        // Updates params in place while iterating the result's keys, and ignores keys it has no
        // case for. Any exception, such as a failing getInteger or fromValue, is caught and gives
        // false. Fields assigned before the failure keep their new values, so a false return can
        // leave params partly updated.
        try {
            for (String key : result.keySet()) {
                switch(key) {
                    case "idType":
                        params.idType = IDType.fromValue(result.getInteger(key));
                        break;
                    case "accessPassword":
                        params.accessPassword = result.getString(key);
                        break;
                    case "transmitPower":
                        // Integer division undoes the ×10 from the setter and truncates, e.g. 255
                        // → 25.
                        params.transmitPower = result.getInteger(key) / 10;
                        break;
                    case "frequencyChannel":
                        String value = result.getString(key);
                        // Returns false at once, so keys already handled in this loop stay applied
                        // and the rest are skipped; keySet order decides which ones.
                        if (value == null) {
                            return false;
                        }
                        // Parses a comma list back into ints, e.g. "1,5,9" → {1,5,9}; blank text
                        // gives an empty array, and a non-number goes to the catch below.
                        params.frequencyChannel = Util.split(value, ",");
                        break;
                    case "powerSaveMode":
                        params.powerSaveMode = PowerSaveMode.fromValue(result.getInteger(key));
                        break;
                    case "sessionFlag":
                        params.sessionFlag = SessionFlag.fromValue(result.getInteger(key));
                        break;
                }
            }

            // Reached only when every key was handled without an exception and frequencyChannel
            // was not null.
            return true;
        }
        catch(Exception e) {
        }

        return false;
    }

    /**
     * Same in-place, partial-update-on-failure pattern as getCommonParamsFromSuccessResult, for
     * the "tagRead_" keys.
     */
    public static boolean getTagReadParamsFromSuccessResult(
            SingleReadParams params,
            RFIDSuccessResult result
    ) {
        try {
            for (String key : result.keySet()) {
                switch(key) {
                    case "tagRead_enabled":
                        // Only the value 1 means true; 0, 2 or any other integer becomes false.
                        // The same rule applies to every flag below.
                        params.enabled = result.getInteger(key) == 1;
                        break;
                    case "tagRead_prefix":
                        params.dataFormat.prefix = result.getString(key);
                        break;
                    case "tagRead_suffix":
                        params.dataFormat.suffix = result.getString(key);
                        break;
                    case "tagRead_keyboardOutputEnabled":
                        params.dataOutput.keyStrokeOutput.enabled = result.getInteger(key) == 1;
                        break;
                    case "tagRead_terminator":
                        params.dataOutput.keyStrokeOutput.terminator = Terminator.fromValue(result.getInteger(key));
                        break;
                    case "tagRead_success_sound":
                        params.userFeedback.success.sound = SoundType.fromValue(result.getInteger(key));
                        break;
                    case "tagRead_success_tone":
                        params.userFeedback.success.soundTone = result.getInteger(key);
                        break;
                    case "tagRead_success_vibrator":
                        params.userFeedback.success.vibrator = result.getInteger(key) == 1;
                        break;
                    case "tagRead_success_led":
                        params.userFeedback.success.led = Led.fromValue(result.getInteger(key));
                        break;
                    case "tagRead_success_on":
                        params.userFeedback.success.onPeriod = result.getInteger(key);
                        break;
                    case "tagRead_success_off":
                        params.userFeedback.success.offPeriod = result.getInteger(key);
                        break;
                    case "tagRead_success_repeat":
                        params.userFeedback.success.repeatCount = result.getInteger(key);
                        break;
                    case "tagRead_fail_sound":
                        params.userFeedback.error.sound = SoundType.fromValue(result.getInteger(key));
                        break;
                    case "tagRead_fail_tone":
                        params.userFeedback.error.soundTone = result.getInteger(key);
                        break;
                    case "tagRead_fail_vibrator":
                        params.userFeedback.error.vibrator = result.getInteger(key) == 1;
                        break;
                    case "tagRead_fail_led":
                        params.userFeedback.error.led = Led.fromValue(result.getInteger(key));
                        break;
                    case "tagRead_fail_on":
                        params.userFeedback.error.onPeriod = result.getInteger(key);
                        break;
                    case "tagRead_fail_off":
                        params.userFeedback.error.offPeriod = result.getInteger(key);
                        break;
                    case "tagRead_fail_repeat":
                        params.userFeedback.error.repeatCount = result.getInteger(key);
                        break;
                }
            }
            return true;
        }
        catch(Exception e) {
        }

        return false;
    }

    /**
     * RFID機能の共通パラメータを取得するコマンドを構築します。<br>
     *
     */
    public static RFIDCommand buildCommandGetConfigCommonParams() {
        // Requests the six keys that getCommonParamsFromSuccessResult has cases for.
        List<String> configKeys = Arrays.asList("idType", "accessPassword", "transmitPower", "frequencyChannel", "powerSaveMode", "sessionFlag");
        return new Builder("GET_CONFIG")
                .withStringListParam("configKeys", configKeys)
                .build();
    }

    public static RFIDCommand buildCommandGetConfigTagReadParams() {
        // The last five keys, from "tagRead_custom_enabled" to "tagRead_encoding", have no case in
        // getTagReadParamsFromSuccessResult, so their values in the reply are skipped when
        // applied.
        List<String> configKeys = Arrays.asList(
                "tagRead_enabled", "tagRead_prefix", "tagRead_suffix", "tagRead_keyboardOutputEnabled",
                "tagRead_terminator", "tagRead_success_sound", "tagRead_success_tone", "tagRead_success_vibrator",
                "tagRead_success_led", "tagRead_success_on", "tagRead_success_off", "tagRead_success_repeat",
                "tagRead_fail_sound", "tagRead_fail_tone", "tagRead_fail_vibrator", "tagRead_fail_led",
                "tagRead_fail_on", "tagRead_fail_off", "tagRead_fail_repeat", "tagRead_custom_enabled",
                "tagRead_memoryBank", "tagRead_readOffset", "tagRead_readSize", "tagRead_encoding");
        return new Builder("GET_CONFIG")
                .withStringListParam("configKeys", configKeys)
                .build();
    }

    /**
     * USERバンクデータ変換コマンドのJSON文字列を、パラメータなしで構築します。
     */
    public static String buildCommandConvertBankDataToCompanyUniqueCode() {
        // Writes the JSON by hand instead of through Builder. The result has "version" and
        // "command" but no "params" key, unlike toString(), which always adds one.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", VERSION);
            jsonObject.put("command", "CONVERT_USERBANK_DATA_TO_COMPANY_UNIQUE_CODE");

            return jsonObject.toString();
        }
        catch (JSONException e)
        {
            // On a JSONException the caller gets an empty string rather than an exception.
            return "";
        }
    }

    /**
     * JAN/GTINバーコード文字列をSGTIN標準データ文字列へ変換するコマンドを構築します。<br>
     * <br>
     * @param gtin -> JAN/GTINバーコード文字列<br>
     */
    public static RFIDCommand buildCommandConvertGtinToSgtin(String gtin) {
        return new Builder("CONVERT_GTIN_TO_SGTIN")
                .withParam("gtin", gtin)
                .build();
    }

    /**
     * SGTIN標準データ文字列をJAN/GTINバーコード文字列へ変換するコマンドを構築します。
     * @param sgtin -> SGTIN標準データ文字列<br>
     */
    public static RFIDCommand buildCommandConvertSgtinToGtin(String sgtin) {
        return new Builder("CONVERT_SGTIN_TO_GTIN")
                .withParam("sgtin", sgtin)
                .build();
    }

    /**
     * USERバンクデータを企業独自コードへ変換するコマンドを構築します。<br>
     * <br>
     * @param userBankData -> USERバンクデータ<br>
     */
    public static RFIDCommand buildCommandConvertUserBankDataToCompanyUniqueCode(byte[] userBankData) {
        // Same command name as the parameterless string form above, but sends the bank data as
        // uppercase hex; null data drops the key.
        return new Builder("CONVERT_USERBANK_DATA_TO_COMPANY_UNIQUE_CODE")
                .withParam("userBankData", Util.convertBytesToHexString(userBankData))
                .build();
    }

    /**
     * RFIDタグ情報の通知を開始するコマンドを構築します。<br>
     */
    public static RFIDCommand buildCommandAddReadResultListener() {
        // Carries no params, only the command name.
        return new Builder("ADD_READ_RESULT_LISTENER")
                .build();
    }


    /***
     * RFIDタグ情報の通知を終了するコマンドを構築します。<br>
     */
    public static RFIDCommand buildCommandRemoveReadResultListener() {
        // Counterpart of ADD_READ_RESULT_LISTENER, also without params.
        return new Builder("REMOVE_READ_RESULT_LISTENER")
                .build();
    }

    /**
     * RFID読み取りトリガーが押されたことを通知するコマンドを構築します。<br>
     */
    public static RFIDCommand buildPressRFIDTrigger() {
        // Paired with NOTIFY_TRIGGER_PUSH_UP from buildReleaseRFIDTrigger.
        return new Builder("NOTIFY_TRIGGER_PUSH_DOWN")
                .build();
    }

    /***
     * RFID読み取りトリガーの押下が解除されたことを通知するコマンドを構築します。<br>
     */
    public static RFIDCommand buildReleaseRFIDTrigger() {
        // Carries no params, only the command name.
        return new Builder("NOTIFY_TRIGGER_PUSH_UP")
                .build();
    }

    // JSON文字列化
    @Override
    public String toString() {
        // Produces the form sent for every Builder-made command, e.g.
        // {"version":"1.0","command":"SET_GTIN_FILTER","params":{"gtin":"4901234567894"}}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", VERSION);

            jsonObject.put("command", this.mBuilder.mCommandName);

            JSONObject jsonParams = new JSONObject();

            // Copies each map entry into a fresh object; entries whose value is null are removed
            // by JSONObject.put and do not appear.
            for (String key : this.mBuilder.mParams.keySet()) {
                jsonParams.put(key, this.mBuilder.mParams.get(key));
            }

            jsonObject.put("params", jsonParams);

            return jsonObject.toString();
        }
        catch (JSONException e) {
            // On a JSONException the literal text "null" is returned, not a Java null.
            return "null";
        }
    }
}
