/*
 * Static helpers that convert int arrays to and from delimited text and byte arrays to and from
 * uppercase hex, used by RFIDCommand for config values and masks.
 */
package com.fendelin.autoid.sdk.rfid.util;

import java.util.ArrayList;
import java.util.List;

class Util {

    /**
     * Null or empty input gives "". Otherwise it joins with the delimiter, e.g. {1,5,9} with "," →
     * "1,5,9".
     */
    static String join(int[] array, String delimiter)
    {
        if (array == null || array.length == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append(array[0]);

        for (int i = 1; i < array.length; i++) {
            sb.append(delimiter).append(array[i]);
        }

        return sb.toString();
    }

    /**
     * The delimiter is a regular expression for String.split. A null source throws. Trailing empty
     * pieces are dropped ("1,5," → {1,5}), but an inner empty piece ("1,,5") or padded text ("1,
     * 5") makes parseInt throw a NumberFormatException.
     */
    static int[] split(String source, String delimiter) {
        if (source.trim().equals("")) {    // 空白のみの場合は空配列
            return new int[0];
        }

        List<Integer> list = new ArrayList<>();
        String[] substr = source.split(delimiter);
        for(String s : substr){
            list.add(Integer.parseInt(s));
        }
        int[] array = new int[list.size()];
        for(int i=0; i < list.size(); i++){
            array[i] = list.get(i);
        }
        return array;
    }

    // 16進数文字列→byte配列
    static byte[] convertHexStringToBytes(String str) {
        // Accepts only uppercase hex of even length: "0a" and "ABC" give null, "" gives an empty
        // array, and a null str throws.
        if (str.matches("^[0-9A-F]*$") == false || str.length() % 2 != 0) {
            return null;
        }

        int len      = str.length();
        byte[] bytes = new byte[len / 2];

        for (int i = 0; i < len; i += 2) {
            // Each character pair becomes one byte, e.g. "3F" → 63; pairs above 7F wrap negative
            // through the cast, e.g. "FF" → -1.
            bytes[i / 2] = (byte)((Character.digit(str.charAt(i), 16) << 4)
                    + Character.digit(str.charAt(i + 1), 16));
        }
        return bytes;
    }

    // byte配列→16進数文字列
    static String convertBytesToHexString(byte[] bytes) {

        // Null in gives null out, which makes RFIDCommand omit that key from its JSON.
        if (bytes == null) {
            return  null;
        }

        final String hexTable = "0123456789ABCDEF";

        StringBuilder hexStringBuilder = new StringBuilder(2 * bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xf0 and 0x0f drops sign extension, so a negative byte such as -1 still
            // yields "FF", two characters per byte.
            byte b = bytes[i];

            // 上位4ビット
            hexStringBuilder.append(hexTable.charAt((b & 0xf0) >> 4));
            // 下位4ビット
            hexStringBuilder.append(hexTable.charAt((b & 0x0f)));
        }

        return hexStringBuilder.toString();
    }
}
