package com.fendelin.autoid.sdk.rfid;

import com.fendelin.autoid.sdk.rfid.params.FilterType;
import com.fendelin.autoid.sdk.rfid.params.MemoryBank;

/**
 * Chooses the tags that an operation acts on.
 */
public class Filter {
    private final FilterType mFilterType;
    String tagID;
    String gtin;
    String internalCode;
    MemoryBank memoryBank;
    long offset;
    int size;
    byte[] mask;
    Filter[] dataFilters;

    /**
     * A filter on a tag's ID (TAG_ID), GTIN (GTIN) or internal code (INTERNAL_CODE).
     */
    public Filter(FilterType filterType, String value) {
        mFilterType = filterType;
        switch (filterType) {
            case TAG_ID:
                tagID = value;
                break;
            case GTIN:
                gtin = value;
                break;
            case INTERNAL_CODE:
                internalCode = value;
                break;
            default:
                break;
        }
    }

    /**
     * A DATA filter: the tags whose bank holds mask from offset on, over size.
     */
    public Filter(MemoryBank memoryBank, long offset, int size, byte[] mask) {
        mFilterType = FilterType.DATA;
        this.memoryBank = memoryBank;
        this.offset = offset;
        this.size = size;
        this.mask = mask;
    }

    /**
     * AND or OR over DATA filters.
     */
    public Filter(FilterType operator, Filter... dataFilters) {
        mFilterType = operator;
        this.dataFilters = dataFilters;
    }

    public FilterType getFilterType() {
        return mFilterType;
    }
}
