package com.fendelin.autoid.sdk.rfid.params;

public enum Led {
    NONE(0),
    GREEN(1),
    RED(2),
    ;

    private final int mValue;

    Led(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Returns null, not an exception, for a value that no constant holds.
     */
    public static Led fromValue(int value) {
        for (Led obj : values()) {
            if (obj.getValue() == value)
                return obj;
        }
        return null;
    }
}
