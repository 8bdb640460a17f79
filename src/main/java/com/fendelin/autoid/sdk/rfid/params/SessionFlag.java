package com.fendelin.autoid.sdk.rfid.params;

/**
 * The Gen2 inventory session.
 */
public enum SessionFlag {
    S0(0),
    S1(1),
    S2(2),
    S3(3),
    ;

    private final int mValue;

    SessionFlag(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Returns null, not an exception, for a value that no constant holds.
     */
    public static SessionFlag fromValue(int value) {
        for (SessionFlag obj : values()) {
            if (obj.getValue() == value)
                return obj;
        }
        return null;
    }
}
