package com.fendelin.autoid.sdk.rfid.params;

/**
 * The four memory banks of a Gen2 tag.
 */
public enum MemoryBank {
    RESERVED(0),
    EPC(1),
    TID(2),
    USER(3),
    ;

    private final int mValue;

    MemoryBank(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Returns null, not an exception, for a value that no constant holds.
     */
    public static MemoryBank fromValue(int value) {
        for (MemoryBank obj : values()) {
            if (obj.getValue() == value)
                return obj;
        }
        return null;
    }
}
