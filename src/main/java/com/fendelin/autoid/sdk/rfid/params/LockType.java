package com.fendelin.autoid.sdk.rfid.params;

/**
 * The Gen2 lock actions, coded as the action's two bits: the lock bit, then the permalock bit.
 */
public enum LockType {
    UNLOCK(0),
    PERMA_UNLOCK(1),
    LOCK(2),
    PERMA_LOCK(3),
    ;

    private final int mValue;

    LockType(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
