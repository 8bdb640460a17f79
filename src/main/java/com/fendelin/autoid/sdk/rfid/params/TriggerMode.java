package com.fendelin.autoid.sdk.rfid.params;

/**
 * When an inventory reads.
 */
public enum TriggerMode {
    /** Inventory runs while the trigger is held. */
    TRIGGER(0),
    /** Inventory runs at once, until closeInventory. */
    IMMEDIATE(1),
    ;

    private final int mValue;

    TriggerMode(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
