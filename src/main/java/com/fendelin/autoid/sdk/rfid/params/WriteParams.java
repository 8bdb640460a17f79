/*
 * The bank, byte offset and bytes that writeTag writes, with password.
 */
package com.fendelin.autoid.sdk.rfid.params;

public class WriteParams {
    public MemoryBank memoryBank;
    public int offset;
    public byte[] data;
    public String accessPassword;
    public int timeout;
}
