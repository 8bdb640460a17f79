/*
 * Runs the SDK through one session as an app would. It registers the RF manager and ScanManager
 * services with three tags in range, runs an inventory into a listener, writes and reads back a
 * tag's USER bank, changes and reads back the common settings, then asks DeviceInfo for the unit
 * type and licence. Each step prints its status instead of asserting it. Both services are
 * registered before RFIDReader and DeviceInfo are created from the same application context, and
 * each object is released after its last call.
 */
package com.fendelin.autoid.sdk.example;

import android.content.Context;

import com.fendelin.autoid.rfhmmanager.RFHMManagerStandIn;
import com.fendelin.autoid.sdk.deviceinfo.DeviceInfo;
import com.fendelin.autoid.sdk.deviceinfo.LicenceInfo;
import com.fendelin.autoid.sdk.deviceinfo.UnitInfo;
import com.fendelin.autoid.sdk.rfid.Filter;
import com.fendelin.autoid.sdk.rfid.RFIDReader;
import com.fendelin.autoid.sdk.rfid.ReadResult;
import com.fendelin.autoid.sdk.rfid.params.CommonParams;
import com.fendelin.autoid.sdk.rfid.params.FilterType;
import com.fendelin.autoid.sdk.rfid.params.InventoryMode;
import com.fendelin.autoid.sdk.rfid.params.InventoryParams;
import com.fendelin.autoid.sdk.rfid.params.MemoryBank;
import com.fendelin.autoid.sdk.rfid.params.ReadParams;
import com.fendelin.autoid.sdk.rfid.params.TriggerMode;
import com.fendelin.autoid.sdk.rfid.params.WriteParams;
import com.fendelin.autoid.sdk.rfid.util.Const;
import com.fendelin.autoid.sdk.scan.ScanManagerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The SDK as an app uses it, on the stand-ins of the terminal's services:
 * mvn -q test -Dtest=SdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    @Test
    public void run() {
        // As the device would: its two services, with three tags in the reader's field.
        RFHMManagerStandIn rfService = RFHMManagerStandIn.register();
        // Tag arguments in order: EPC, TID, USER bank, kill password, access password, signal
        // strength in tenths of dBm, GTIN and internal code; RFIDReaderTest shows -653 arriving as
        // rssi -65.3.
        rfService.tags.add(new RFHMManagerStandIn.Tag("300833B2DDD9014000000001", "E2801160", "0000000000000000",
                "00000000", "00000000", -512, "04912345678904", "A0001"));
        rfService.tags.add(new RFHMManagerStandIn.Tag("300833B2DDD9014000000002", "E2801161", "0000000000000000",
                "00000000", "00000000", -653, "04912345678911", "A0002"));
        // Only the third tag has a non-zero access password.
        rfService.tags.add(new RFHMManagerStandIn.Tag("300833B2DDD9014000000003", "E2801162", "0000000000000000",
                "00000000", "12345678", -701, "04912345678928", "A0003"));
        rfService.unitModel = Const.RFID_UNIT_TYPE_RFH;
        rfService.firmwareVersion = "1.02";
        // DeviceInfo reads its unit type from this service, not from the RF manager, so this one
        // is given the same RFH code.
        ScanManagerStandIn.register(Const.RFID_UNIT_TYPE_RFH);

        Context context = RuntimeEnvironment.getApplication();
        RFIDReader reader = RFIDReader.createRFIDReader(context);

        RFIDReader.ReadResultListener listener = result ->
                System.out.println("inventory: " + result.epc + " rssi " + result.rssi);
        // The listener is added before the inventory opens so that the inventory's results reach
        // it; openInventory itself returns only a status.
        reader.addReadResultListener(listener);
        InventoryParams inventory = new InventoryParams();
        inventory.inventoryMode = InventoryMode.NORMAL;
        // IMMEDIATE reads at once, with no trigger press, until closeInventory.
        inventory.triggerMode = TriggerMode.IMMEDIATE;
        // A null filter takes every tag in the field.
        System.out.println("openInventory: " + reader.openInventory(null, inventory));
        System.out.println("closeInventory: " + reader.closeInventory());
        reader.removeReadResultListener(listener);

        Filter second = new Filter(FilterType.TAG_ID, "300833B2DDD9014000000002");
        WriteParams write = new WriteParams();
        write.memoryBank = MemoryBank.USER;
        // With offset left at 0, these two bytes replace the first two bytes of the USER bank.
        write.data = new byte[] {0x12, 0x34};
        System.out.println("writeTag USER: " + reader.writeTag(second, write));
        ReadParams read = new ReadParams();
        read.memoryBank = MemoryBank.USER;
        // Four bytes from offset 0 span the two written bytes and the two after them.
        read.size = 4;
        ReadResult readResult = reader.readTag(second, read);
        System.out.println("readTag USER: " + readResult.status + " " + Arrays.toString(readResult.bankData));

        CommonParams common = new CommonParams();
        // Filled first, so the fields not changed below go back to setConfig with the terminal's
        // current values.
        reader.getConfig(common);
        // Per CommonParams the terminal keeps ten times this, 250, yet getConfig gives back 25.
        common.transmitPower = 25;
        common.frequencyChannel = new int[] {1, 5, 9};
        System.out.println("setConfig: " + reader.setConfig(common));
        CommonParams readBack = new CommonParams();
        System.out.println("getConfig: " + reader.getConfig(readBack) + " transmitPower " + readBack.transmitPower
                + " channels " + Arrays.toString(readBack.frequencyChannel) + " session " + readBack.sessionFlag);

        System.out.println("unit model: " + reader.getUnitModel());
        System.out.println("firmware: " + reader.getFirmwareVersion());
        // After release the reader sends nothing more, so this comes after the reader's last call.
        reader.releaseRFIDReader();

        DeviceInfo deviceInfo = DeviceInfo.createDeviceInfo(context);
        UnitInfo unitInfo = new UnitInfo();
        System.out.println("getUnitInfo: " + deviceInfo.getUnitInfo(unitInfo) + " " + unitInfo.getUnitType());
        LicenceInfo licence = new LicenceInfo(LicenceInfo.LicenceType.OCR);
        System.out.println("getLicenceInfo: " + deviceInfo.getLicenceInfo(licence) + " OCR " + licence.isEnable());
        deviceInfo.releaseDeviceInfo();
    }
}
