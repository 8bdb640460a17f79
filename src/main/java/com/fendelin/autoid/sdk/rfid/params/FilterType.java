package com.fendelin.autoid.sdk.rfid.params;

/**
 * What a Filter matches: a tag's ID, GTIN or internal code, bank data (DATA), or AND / OR over
 * DATA filters.
 */
public enum FilterType {
    TAG_ID,
    GTIN,
    INTERNAL_CODE,
    DATA,
    AND,
    OR,
}
