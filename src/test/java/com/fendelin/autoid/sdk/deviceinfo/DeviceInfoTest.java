/*
 * Checks DeviceInfo against the ScanManager service that each test registers or makes unavailable:
 * creation and release, the OCR licence, the unit type, and the answers given without a service.
 * Without a connection the licence query answers NOT_PERMIT, while the unit query answers FAIL and
 * sets DX_ERROR.
 */
package com.fendelin.autoid.sdk.deviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.fendelin.autoid.sdk.SdkStatus;
import com.fendelin.autoid.sdk.rfid.util.Const;
import com.fendelin.autoid.sdk.scan.ScanManagerStandIn;
import com.fendelin.autoid.sdk.scan.util.IScanManagerConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    private static DeviceInfo create() {
        return DeviceInfo.createDeviceInfo(RuntimeEnvironment.getApplication());
    }

    @Test
    public void connectsAndReleases() throws Exception {
        // A null context gives no DeviceInfo at all.
        assertNull(DeviceInfo.createDeviceInfo(null));

        ScanManagerStandIn.register(Const.RFID_UNIT_TYPE_RFM);
        DeviceInfo info = create();
        LicenceInfo licence = new LicenceInfo(LicenceInfo.LicenceType.OCR);
        assertEquals(SdkStatus.SUCCESS, info.getLicenceInfo(licence));
        info.releaseDeviceInfo();
        // Once released, queries are refused with NOT_PERMIT.
        assertEquals(SdkStatus.NOT_PERMIT, info.getLicenceInfo(licence));

        // Released before the service was there: a connection that comes up later must not reach it.
        ShadowServiceManager.setServiceAvailability("scanmanager", false);
        DeviceInfo early = create();
        early.releaseDeviceInfo();
        ShadowServiceManager.setServiceAvailability("scanmanager", true);
        // Reflection reaches the private connection so the test can bring it up after release, as
        // a service that arrives late would.
        Field connection = DeviceInfo.class.getDeclaredField("mConnect");
        connection.setAccessible(true);
        ((IScanManagerConnection) connection.get(early)).initialize();
        // Even with the connection now up, the released DeviceInfo keeps refusing.
        assertEquals(SdkStatus.NOT_PERMIT, early.getLicenceInfo(licence));
    }

    @Test
    public void ocrLicenceIsTheTerminals() {
        ScanManagerStandIn.register(Const.RFID_UNIT_TYPE_RFM);
        LicenceInfo licence = new LicenceInfo(LicenceInfo.LicenceType.OCR);
        // Set true first, so the assertion shows getLicenceInfo overwrites it with the terminal's
        // answer, here false.
        licence.setEnable(true);
        assertEquals(SdkStatus.SUCCESS, create().getLicenceInfo(licence));
        assertFalse(licence.isEnable());
    }

    @Test
    public void unitInfoNamesTheUnitType() {
        ScanManagerStandIn standIn = ScanManagerStandIn.register(Const.RFID_UNIT_TYPE_RFH);
        DeviceInfo info = create();
        UnitInfo unit = new UnitInfo();
        assertEquals(SdkStatus.SUCCESS, info.getUnitInfo(unit));
        assertEquals(UnitInfo.UnitType.DX_RFH, unit.getUnitType());

        // 7 is expected to match no UnitType code, so getByValue gives DX_ERROR, which replaces
        // the earlier DX_RFH, and the query reports FAIL.
        standIn.unitType = 7;
        assertEquals(SdkStatus.FAIL, info.getUnitInfo(unit));
        assertEquals(UnitInfo.UnitType.DX_ERROR, unit.getUnitType());
    }

    @Test
    public void withoutTheServiceNothingIsAnswered() {
        ShadowServiceManager.setServiceAvailability("scanmanager", false);
        DeviceInfo info = create();
        assertEquals(SdkStatus.NOT_PERMIT, info.getLicenceInfo(new LicenceInfo(LicenceInfo.LicenceType.OCR)));
        UnitInfo unit = new UnitInfo();
        assertEquals(SdkStatus.FAIL, info.getUnitInfo(unit));
        assertEquals(UnitInfo.UnitType.DX_ERROR, unit.getUnitType());
    }
}
