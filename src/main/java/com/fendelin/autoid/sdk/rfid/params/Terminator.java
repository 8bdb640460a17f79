/*
 * Lists the terminator choices, each tied to a fixed integer code; fromValue turns a code back
 * into a constant by scanning all constants in turn.
 */
package com.fendelin.autoid.sdk.rfid.params;

public enum Terminator {
    NONE(0),
    TAB_KEY(1),
    ENTER_KEY(2),
    CTRL_ENTER_KEY(3),
    ;

    private final int mValue;

    Terminator(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    public static Terminator fromValue(int value) {
        for (Terminator obj : values()) {
            if (obj.getValue() == value)
                return obj;
        }
        // A code with no match, such as 4 or -1, yields null, so callers must check the result.
        return null;
    }
}
