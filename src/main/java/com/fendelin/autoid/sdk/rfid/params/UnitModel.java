package com.fendelin.autoid.sdk.rfid.params;

import com.fendelin.autoid.sdk.rfid.util.Const;

/**
 * The terminal's RFID unit, with Const's unit type codes; NONE is a terminal without one.
 */
public enum UnitModel {
    NONE(-1),
    RFM(Const.RFID_UNIT_TYPE_RFM),
    RFH(Const.RFID_UNIT_TYPE_RFH),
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
