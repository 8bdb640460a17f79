/*
 * Keystroke output settings start as false and null until setDefault turns output on with the NONE
 * terminator.
 */
package com.fendelin.autoid.sdk.rfid.params;

public class KeyStrokeOutput {
    public boolean enabled;
    public Terminator terminator;

    public void setDefault() {
        enabled = true;
        terminator = Terminator.NONE;
    }
}
