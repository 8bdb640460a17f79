package com.fendelin.autoid.sdk.rfid.params;

/**
 * NORMAL inventory reports each tag; DETAIL also reads a memory bank of each tag.
 */
public enum InventoryMode {
    NORMAL,
    DETAIL,
}
