/*
 * Looks up the scanmanager service on each initialize call and holds it until releaseService
 * clears it. Both calls tell the listener afterwards, so a listener set before initialize learns
 * of each change.
 */
package com.fendelin.autoid.sdk.scan.util;

import android.os.ServiceManager;

import com.fendelin.autoid.sdk.scan.IScanManagerService;

/**
 * Finds the ScanManager service through the system's service manager.
 */
public class ScanManagerServiceConnection implements IScanManagerConnection {
    private static final String SERVICE_NAME = "scanmanager";

    private OnStateChangeListener mListener;
    private IScanManagerService mService;

    @Override
    public void setListener(OnStateChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void initialize() {
        // asInterface gives null for a missing service, so getService stays null; the listener is
        // still told.
        mService = IScanManagerService.Stub.asInterface(ServiceManager.getService(SERVICE_NAME));
        notifyStateChange();
    }

    @Override
    public void releaseService() {
        mService = null;
        notifyStateChange();
    }

    @Override
    public IScanManagerService getService() {
        return mService;
    }

    private void notifyStateChange() {
        if (mListener != null) {
            mListener.onStateChange();
        }
    }
}
