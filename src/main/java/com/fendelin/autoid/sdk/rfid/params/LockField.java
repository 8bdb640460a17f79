/*
 * Numbers each lockable part of a tag from 0 to 4; a LockPrivilege pairs one with a LockType.
 */
package com.fendelin.autoid.sdk.rfid.params;

/**
 * The five Gen2 lock fields (Const.LOCK_ARRAY_MAX).
 */
public enum LockField {
    KILL_PASSWORD(0),
    ACCESS_PASSWORD(1),
    EPC(2),
    TID(3),
    USER(4),
    ;

    private final int mValue;

    LockField(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
