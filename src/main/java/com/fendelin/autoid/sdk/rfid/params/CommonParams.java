package com.fendelin.autoid.sdk.rfid.params;

/**
 * The RFID unit's common settings, sent by setConfig and filled in place by getConfig.
 */
public class CommonParams {
    public IDType idType;
    public String accessPassword;
    /**
     * In the unit of the settings; the terminal keeps ten times this value.
     */
    public int transmitPower;
    public int[] frequencyChannel;
    public PowerSaveMode powerSaveMode;
    public SessionFlag sessionFlag;
}
