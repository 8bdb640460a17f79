package com.fendelin.autoid.sdk.deviceinfo;

import com.fendelin.autoid.sdk.rfid.util.Const;

/**
 * The terminal's unit type; filled by DeviceInfo.getUnitInfo.
 */
public class UnitInfo {

    public enum UnitType {
        /** The unit type could not be read, or is not known. */
        DX_ERROR(-1),
        DX_RFM(Const.RFID_UNIT_TYPE_RFM),
        DX_RFH(Const.RFID_UNIT_TYPE_RFH),
        ;

        private final int mValue;

        UnitType(int value) {
            mValue = value;
        }

        /**
         * DX_ERROR for any value that no other constant holds.
         */
        public static UnitType getByValue(int value) {
            for (UnitType type : values()) {
                if (type.mValue == value) {
                    return type;
                }
            }
            return DX_ERROR;
        }
    }

    private UnitType mUnitType;

    public void setUnitType(UnitType unitType) {
        mUnitType = unitType;
    }

    public UnitType getUnitType() {
        return mUnitType;
    }
}
