package com.fendelin.autoid.sdk.rfid.params;

/**
 * The terminal's RFID unit, with Const's unit type codes; NONE is a terminal without one.
 */
public enum UnitModel {
    NONE(-1),
    RFM(0),
    RFH(1),
    ;

    private final int mValue;

    UnitModel(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Returns null, not an exception, for a value that no constant holds.
     */
    public static UnitModel fromValue(int value) {
        for (UnitModel obj : values()) {
            if (obj.getValue() == value)
                return obj;
        }
        return null;
    }
}
