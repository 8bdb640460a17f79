package com.fendelin.autoid.sdk.scan.util;

import com.fendelin.autoid.sdk.scan.IScanManagerService;

/**
 * A connection to the terminal's ScanManager service that tells its listener when the service
 * comes or goes.
 */
public interface IScanManagerConnection {

    interface OnStateChangeListener {
        void onStateChange();
    }

    void setListener(OnStateChangeListener listener);

    void initialize();

    void releaseService();

    /**
     * Null while not connected.
     */
    IScanManagerService getService();
}
