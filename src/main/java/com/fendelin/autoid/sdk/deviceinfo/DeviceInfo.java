/*
 * Reports hardware facts about the device, namely whether the OCR licence is enabled and the unit
 * type, by querying the scan manager service through one ScanManagerGetUtil. createDeviceInfo
 * starts a ScanManagerServiceConnection. On each state change, that connection's listener stores
 * the current service in mService and hands it to the util. getLicenceInfo checks mService first,
 * so it returns NOT_PERMIT until that callback has delivered a service, while getUnitInfo asks the
 * util directly.
 */
package com.fendelin.autoid.sdk.deviceinfo;

import android.content.Context;
import android.util.Log;

import com.fendelin.autoid.sdk.SdkStatus;
import com.fendelin.autoid.sdk.scan.IScanManagerService;
import com.fendelin.autoid.sdk.scan.util.IScanManagerConnection;
import com.fendelin.autoid.sdk.scan.util.ScanManagerGetUtil;
import com.fendelin.autoid.sdk.scan.util.ScanManagerServiceConnection;

/**
 * 端末関連（ハードウェア）情報を取得する機能を提供するクラス
 */
public class DeviceInfo {

    /**ログ出力用TAG*/
    private static final String TAG = "DeviceInfo";
    /**ScanManager制御用コネクションハンドラ*/
    private IScanManagerConnection mConnect;
    /**ScanManager制御用サービス*/
    private IScanManagerService mService;
    /** ScanManagerから各種情報を取得するためのユーティリティ */
    private final ScanManagerGetUtil mGetUtil = new ScanManagerGetUtil();

    private DeviceInfo() {
    }

    private void notifyStateChanged(IScanManagerService service) {
        mGetUtil.setService(service);
    }


    /**
     * Returns null only when initialize fails, which here happens only for a null context; the
     * context is not kept or otherwise used.
     */
    public static DeviceInfo createDeviceInfo(Context context) {
        DeviceInfo info = new DeviceInfo();
        SdkStatus status = info.initialize(context);
        if (status != SdkStatus.SUCCESS) {
            return null;
        } else {
            return info;
        }
    }

    /**
     * Only starts the connection; mService stays null until onStateChange runs, so SUCCESS here
     * does not mean the service is already usable.
     */
    private SdkStatus initialize(Context context) {
        if (context == null) {
            return SdkStatus.FAIL;
        }
        mConnect = new ScanManagerServiceConnection();
        mConnect.setListener(new ServiceConnectionHandler());
        mConnect.initialize();
        return SdkStatus.SUCCESS;
    }


    private boolean isEnabled() {
        if (mService == null) {
            return false;
        }
        return true;
    }


    /**
     * The check only logs: the connection is released and its listener detached even if no service
     * was ever delivered.
     */
    public synchronized void releaseDeviceInfo() {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available.");
        }
        mConnect.releaseService();
        mConnect.setListener(null);
    }

    /**
     * Any type other than OCR gives NOT_SUPPORT. Any exception, including one caused by a null
     * info, gives NOT_PERMIT, the same code as an unavailable service.
     */
    public SdkStatus getLicenceInfo(LicenceInfo info) {
        if (!isEnabled()) {
            Log.d(TAG, "ScanManager is not available");
            return SdkStatus.NOT_PERMIT;
        }
        SdkStatus status = SdkStatus.NOT_SUPPORT;
        try {
            switch (info.getType()) {
                case OCR:
                    info.setEnable(mGetUtil.isEnabledOcrLicence());
                    status = SdkStatus.SUCCESS;
                    break;
                default:
                    Log.d(TAG, "not support type");
                    status = SdkStatus.NOT_SUPPORT;
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            status = SdkStatus.NOT_PERMIT;
        }
        return status;
    }

    /**
     * If the util throws, the type value falls back to -1 and goes through the same getByValue
     * mapping; info always receives the mapped type, and only DX_ERROR turns into FAIL.
     */
    public SdkStatus getUnitInfo(UnitInfo info) {
        int typeValue;
        try {
            typeValue = mGetUtil.getUnitType();
        } catch (Exception e) {
            e.printStackTrace();
            typeValue = -1;
        }

        UnitInfo.UnitType type = UnitInfo.UnitType.getByValue(typeValue);
        info.setUnitType(type);

        if (type == UnitInfo.UnitType.DX_ERROR) {
            return SdkStatus.FAIL;
        }
        return SdkStatus.SUCCESS;
    }

    /**
     * サービス状態変化時に呼ばれるリスナ
     */
    private class ServiceConnectionHandler implements IScanManagerConnection.OnStateChangeListener {

        /**
         * Runs on every connection state change and reads the current service again, so a lost
         * service sets mService back to whatever getService reports.
         */
        @Override
        public void onStateChange() {
            // サービス変化を通知
            mService = mConnect.getService();
            notifyStateChanged(mService);
        }
    }
}
