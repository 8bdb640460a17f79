package com.fendelin.autoid.sdk.rfid.params;

import com.fendelin.autoid.sdk.rfid.util.Const;

/**
 * The kind of ID a tag carries; the codes are those of Const's filter types for the same IDs.
 */
public enum IDType {
    TAG_ID(Const.FILTER_TYPE_TAG_ID),
    GTIN(Const.FILTER_TYPE_GTIN),
    INTERNAL_CODE(Const.FILTER_TYPE_COMPANY_UNIQUE_CODE),
    ;

    private final int mValue;

    IDType(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Returns null, not an exception, for a value that no constant holds.
     */
    public static IDType fromValue(int value) {
        for (IDType obj : values()) {
            if (obj.getValue() == value)
                return obj;
        }
        return null;
    }
}
