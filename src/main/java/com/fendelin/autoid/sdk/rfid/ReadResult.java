package com.fendelin.autoid.sdk.rfid;

import com.fendelin.autoid.sdk.rfid.params.MemoryBank;

/**
 * One tag's result. A failed result holds only its status. bankData holds the bank bytes of a
 * read or an inventory; a single read keeps them as the hex string bankDataString instead.
 */
public class ReadResult {
    public final Status status;
    public final byte[] bankData;
    public final MemoryBank memoryBank;
    /**
     * -1 where no bank was read.
     */
    public final int bankOffset;
    public final String epc;
    public final String pc;
    /**
     * In dBm, e.g. -65.3.
     */
    public final float rssi;
    public final String crc;
    public final String bankDataString;

    ReadResult(Status status) {
        this(status, null, null, -1, null, null, 0f, null, null);
    }

    ReadResult(Status status, byte[] bankData, MemoryBank memoryBank, int bankOffset, String epc,
               String pc, float rssi, String crc, String bankDataString) {
        this.status = status;
        this.bankData = bankData;
        this.memoryBank = memoryBank;
        this.bankOffset = bankOffset;
        this.epc = epc;
        this.pc = pc;
        this.rssi = rssi;
        this.crc = crc;
        this.bankDataString = bankDataString;
    }
}
