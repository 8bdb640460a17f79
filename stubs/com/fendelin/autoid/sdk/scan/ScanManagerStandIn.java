package com.fendelin.autoid.sdk.scan;

import org.robolectric.shadows.ShadowServiceManager;

/**
 * Stand-in for the terminal's ScanManager service, which is part of the device and can't be had
 * here. It answers the unit type code its caller sets. The OCR licence is the terminal's own, so
 * this stand-in never grants it.
 */
public class ScanManagerStandIn extends IScanManagerService.Stub {
    public int unitType;

    /**
     * Registers a new stand-in under the name the SDK looks up, as the device would.
     */
    public static ScanManagerStandIn register(int unitType) {
        ScanManagerStandIn standIn = new ScanManagerStandIn();
        standIn.unitType = unitType;
        ShadowServiceManager.addBinderService("scanmanager", IScanManagerService.class, standIn);
        return standIn;
    }

    @Override
    public boolean isEnabledOcrLicence() {
        return false;
    }

    @Override
    public int getUnitType() {
        return unitType;
    }
}
