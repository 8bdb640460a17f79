/*
 * Kill settings: the tag's kill password and a timeout.
 */
package com.fendelin.autoid.sdk.rfid.params;

public class KillParams {
    public String killPassword;
    public int timeout;
}
