/*
 * Which bank, byte offset and byte count readTag reads, with password and timeout.
 */
package com.fendelin.autoid.sdk.rfid.params;

public class ReadParams {
    public MemoryBank memoryBank;
    public int offset;
    public int size;
    public String accessPassword;
    public int timeout;
}
