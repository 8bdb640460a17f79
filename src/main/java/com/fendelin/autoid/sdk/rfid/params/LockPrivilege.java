package com.fendelin.autoid.sdk.rfid.params;

/**
 * One lock action on one field of a tag.
 */
public class LockPrivilege {
    public LockType lockType;
    public LockField lockField;
}
