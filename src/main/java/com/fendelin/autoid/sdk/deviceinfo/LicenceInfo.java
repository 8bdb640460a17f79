package com.fendelin.autoid.sdk.deviceinfo;

/**
 * Whether the terminal holds a licence of one type; filled by DeviceInfo.getLicenceInfo.
 */
public class LicenceInfo {

    public enum LicenceType {
        OCR,
    }

    private final LicenceType mType;
    private boolean mEnable;

    public LicenceInfo(LicenceType type) {
        mType = type;
    }

    public LicenceType getType() {
        return mType;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public boolean isEnable() {
        return mEnable;
    }
}
