/*
 * The kind of ID and new value writeID puts on a tag.
 */
package com.fendelin.autoid.sdk.rfid.params;

public class WriteIDParams {
    public IDType idType;
    public String id;
    public String accessPassword;
    public int timeout;
}
