package com.fendelin.autoid.sdk.rfid.params;

public class InventoryParams {
    public InventoryMode inventoryMode;
    public TriggerMode triggerMode;
    public int minInterval;
    public boolean allowDoubleReading;
    public int timeout;
    /**
     * Read from each tag in DETAIL mode only.
     */
    public MemoryBank memoryBank;
    public int offset;
    public int size;
    public String accessPassword;
}
