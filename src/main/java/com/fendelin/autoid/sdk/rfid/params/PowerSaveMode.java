package com.fendelin.autoid.sdk.rfid.params;

public enum PowerSaveMode {
    OFF(0),
    ON(1),
    ;

    private final int mValue;

    PowerSaveMode(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Returns null, not an exception, for a value that no constant holds.
     */
    public static PowerSaveMode fromValue(int value) {
        for (PowerSaveMode obj : values()) {
            if (obj.getValue() == value)
                return obj;
        }
        return null;
    }
}
