package com.fendelin.autoid.sdk.scan;

/** The terminal's ScanManager service, asked for licence and unit information. */
interface IScanManagerService {
    boolean isEnabledOcrLicence();
    int getUnitType();
}
