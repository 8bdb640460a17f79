package com.fendelin.autoid.sdk.rfid.params;

public enum SoundType {
    NONE(0),
    BEEP(1),
    ;

    private final int mValue;

    SoundType(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Returns null, not an exception, for a value that no constant holds.
     */
    public static SoundType fromValue(int value) {
        for (SoundType obj : values()) {
            if (obj.getValue() == value)
                return obj;
        }
        return null;
    }
}
