/*
 * Groups keystroke output settings behind one final field, created in the constructor, and resets
 * them through setDefault.
 */
package com.fendelin.autoid.sdk.rfid.params;

public class DataOutput {

    public final KeyStrokeOutput keyStrokeOutput;

    public DataOutput() {
        keyStrokeOutput = new KeyStrokeOutput();
    }

    public void setDefault() {
        keyStrokeOutput.setDefault();
    }
}
