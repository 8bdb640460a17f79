/*
 * Lock settings: the actions to apply, an access password, a timeout.
 */
package com.fendelin.autoid.sdk.rfid.params;

public class LockParams {
    public LockPrivilege[] lockPrivileges;
    public String accessPassword;
    public int timeout;
}
