/*
 * Tests RFIDReader against the RF manager service that is registered fresh for each test with two
 * tags. Results are read both from return values and from a listener that collects them into
 * mResults. Most tests change a tag with one call and check the change with a later read, so they
 * rely on the service keeping tag state across calls within a test. The last tests put in services
 * that capture the result callback, throw, or return broken replies, to fix how the client maps
 * each failure to a Status.
 */
package com.fendelin.autoid.sdk.rfid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.RemoteException;

import com.fendelin.autoid.rfhmmanager.IRFHMManager;
import com.fendelin.autoid.rfhmmanager.IRFResultCallback;
import com.fendelin.autoid.rfhmmanager.RFHMManagerStandIn;
import com.fendelin.autoid.sdk.rfid.params.CommonParams;
import com.fendelin.autoid.sdk.rfid.params.FilterType;
import com.fendelin.autoid.sdk.rfid.params.IDType;
import com.fendelin.autoid.sdk.rfid.params.InventoryMode;
import com.fendelin.autoid.sdk.rfid.params.InventoryParams;
import com.fendelin.autoid.sdk.rfid.params.KillParams;
import com.fendelin.autoid.sdk.rfid.params.Led;
import com.fendelin.autoid.sdk.rfid.params.LockField;
import com.fendelin.autoid.sdk.rfid.params.LockParams;
import com.fendelin.autoid.sdk.rfid.params.LockPrivilege;
import com.fendelin.autoid.sdk.rfid.params.LockType;
import com.fendelin.autoid.sdk.rfid.params.MemoryBank;
import com.fendelin.autoid.sdk.rfid.params.PowerSaveMode;
import com.fendelin.autoid.sdk.rfid.params.ReadParams;
import com.fendelin.autoid.sdk.rfid.params.SessionFlag;
import com.fendelin.autoid.sdk.rfid.params.SingleReadParams;
import com.fendelin.autoid.sdk.rfid.params.SoundType;
import com.fendelin.autoid.sdk.rfid.params.Terminator;
import com.fendelin.autoid.sdk.rfid.params.TriggerMode;
import com.fendelin.autoid.sdk.rfid.params.WriteIDParams;
import com.fendelin.autoid.sdk.rfid.params.WriteParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RFIDReaderTest {
    private static final String EPC1 = "300833B2DDD9014000000001";
    private static final String EPC2 = "300833B2DDD9014000000002";
    /**
     * The second tag's access password; the first tag's is all zeros.
     */
    private static final String PASSWORD2 = "12345678";

    private RFHMManagerStandIn mService;
    private RFIDReader mReader;
    /**
     * Filled by listeners registered as mResults::add, in the order the results arrive.
     */
    private final List<ReadResult> mResults = new ArrayList<>();

    /**
     * Runs before each test, so every test starts from the two tags as given here.
     */
    @Before
    public void setUp() {
        mService = RFHMManagerStandIn.register();
        // Arguments: EPC, TID, USER bank, kill password, access password, rssi in tenths of dBm,
        // GTIN and internal code. Tag one's USER bank begins 11 22 33, which the write and filter
        // tests rely on.
        mService.tags.add(new RFHMManagerStandIn.Tag(EPC1, "E2801160", "1122334455667788",
                "00000000", "00000000", -512, "04912345678904", "A0001"));
        // Tag two: kill password CAFEBABE, access password PASSWORD2, USER bank beginning AA BB
        // CC.
        mService.tags.add(new RFHMManagerStandIn.Tag(EPC2, "E2801161", "AABBCCDD00000000",
                "CAFEBABE", PASSWORD2, -653, "04912345678911", "A0002"));
        mReader = RFIDReader.createRFIDReader(RuntimeEnvironment.getApplication());
    }

    /**
     * IMMEDIATE, so the inventory reads without a trigger press.
     */
    private static InventoryParams inventory(InventoryMode mode) {
        InventoryParams params = new InventoryParams();
        params.inventoryMode = mode;
        params.triggerMode = TriggerMode.IMMEDIATE;
        return params;
    }

    private static ReadParams read(MemoryBank bank, int offset, int size, String accessPassword) {
        ReadParams params = new ReadParams();
        params.memoryBank = bank;
        params.offset = offset;
        params.size = size;
        params.accessPassword = accessPassword;
        return params;
    }

    private static WriteParams write(MemoryBank bank, byte[] data, String accessPassword) {
        WriteParams params = new WriteParams();
        params.memoryBank = bank;
        params.data = data;
        params.accessPassword = accessPassword;
        return params;
    }

    private static Filter tagID(String epc) {
        return new Filter(FilterType.TAG_ID, epc);
    }

    @Test
    public void inventoryReachesListenerUntilRemoved() {
        RFIDReader.ReadResultListener listener = mResults::add;
        assertEquals(Status.STATUS_OK, mReader.addReadResultListener(listener));
        assertEquals(Status.STATUS_OK, mReader.openInventory(null, inventory(InventoryMode.NORMAL)));
        assertEquals(Status.STATUS_OK, mReader.closeInventory());

        // Both tags arrive, in the order they were added to the service.
        assertEquals(2, mResults.size());
        assertEquals(EPC1, mResults.get(0).epc);
        assertEquals(EPC2, mResults.get(1).epc);
        // The service's -653 arrives as -65.3.
        assertEquals(-65.3f, mResults.get(1).rssi, 0.001f);
        assertEquals("3000", mResults.get(1).pc);
        assertEquals(4, mResults.get(1).crc.length());
        // A NORMAL inventory reads no bank, so bankData stays null.
        assertNull(mResults.get(1).bankData);

        assertEquals(Status.STATUS_OK, mReader.removeReadResultListener(listener));
        // With the listener removed, this second inventory adds nothing and the count stays at 2.
        mReader.openInventory(null, inventory(InventoryMode.NORMAL));
        assertEquals(2, mResults.size());
    }

    @Test
    public void listenerRegistrationRejectsRepeatsAndUnknowns() {
        RFIDReader.ReadResultListener listener = mResults::add;
        // Removing a listener that was never added is refused.
        assertEquals(Status.STATUS_ERR_INVALID_PARAM, mReader.removeReadResultListener(listener));
        mReader.addReadResultListener(listener);
        // A second add of the same listener is refused.
        assertEquals(Status.STATUS_ERR_INVALID_PARAM, mReader.addReadResultListener(listener));

        // The filter narrows the inventory to one tag, so exactly one result shows that the
        // refused second add did not register the listener twice.
        mReader.openInventory(tagID(EPC1), inventory(InventoryMode.NORMAL));
        assertEquals(1, mResults.size());
    }

    @Test
    public void detailedInventoryCarriesBankBytes() {
        mReader.addReadResultListener(mResults::add);
        InventoryParams params = inventory(InventoryMode.DETAIL);
        params.memoryBank = MemoryBank.USER;
        // Offset and size count bytes: tag two's USER AA BB CC DD, from byte 1 for 2 bytes, gives
        // BB CC.
        params.offset = 1;
        params.size = 2;
        assertEquals(Status.STATUS_OK, mReader.openInventory(null, params));

        assertEquals(2, mResults.size());
        ReadResult second = mResults.get(1);
        assertArrayEquals(new byte[] {(byte) 0xBB, (byte) 0xCC}, second.bankData);
        // A DETAIL inventory result carries bytes, and bankDataString stays null.
        assertNull(second.bankDataString);
        assertEquals(MemoryBank.USER, second.memoryBank);
        assertEquals(1, second.bankOffset);
    }

    @Test
    public void readTagGivesBankBytes() {
        // TID E2801161 is the bytes E2 80 11 61; from byte 2, two bytes give 11 61.
        ReadResult result = mReader.readTag(tagID(EPC2), read(MemoryBank.TID, 2, 2, null));
        assertEquals(Status.STATUS_OK, result.status);
        assertEquals(EPC2, result.epc);
        assertArrayEquals(new byte[] {0x11, 0x61}, result.bankData);
        assertEquals(MemoryBank.TID, result.memoryBank);
        assertEquals(2, result.bankOffset);

        // Four bytes from byte 2 would run past the fourth and last TID byte, so the read is
        // refused with MEM_OVERRUN.
        assertEquals(Status.STATUS_ERR_RFID_TAG_MEM_OVERRUN,
                mReader.readTag(tagID(EPC2), read(MemoryBank.TID, 2, 4, null)).status);
    }

    @Test
    public void writeTagChangesTheBank() {
        assertEquals(Status.STATUS_OK,
                mReader.writeTag(tagID(EPC1), write(MemoryBank.USER, new byte[] {0x0A, (byte) 0xFF}, null)));
        // The first two USER bytes, 11 22, have become 0A FF, while the third, 33, is untouched.
        assertArrayEquals(new byte[] {0x0A, (byte) 0xFF, 0x33},
                mReader.readTag(tagID(EPC1), read(MemoryBank.USER, 0, 3, null)).bankData);
    }

    @Test
    public void lockTagGuardsTheBank() {
        LockPrivilege privilege = new LockPrivilege();
        privilege.lockType = LockType.LOCK;
        privilege.lockField = LockField.USER;
        LockParams params = new LockParams();
        params.lockPrivileges = new LockPrivilege[] {privilege};
        // Locking tag two without its access password is refused.
        assertEquals(Status.STATUS_ERR_RFID_INVALID_ACCESS_PWD, mReader.lockTag(tagID(EPC2), params));
        params.accessPassword = PASSWORD2;
        assertEquals(Status.STATUS_OK, mReader.lockTag(tagID(EPC2), params));

        byte[] data = {0x01};
        // Once USER is locked, a write without the password fails with MEM_LOCKED and a write with
        // it succeeds.
        assertEquals(Status.STATUS_ERR_RFID_TAG_MEM_LOCKED,
                mReader.writeTag(tagID(EPC2), write(MemoryBank.USER, data, null)));
        assertEquals(Status.STATUS_OK, mReader.writeTag(tagID(EPC2), write(MemoryBank.USER, data, PASSWORD2)));
    }

    @Test
    public void killTagNeedsTheKillPassword() {
        KillParams params = new KillParams();
        params.killPassword = "00000000";
        // The all-zero kill password is not tag two's, so the kill is refused.
        assertEquals(Status.STATUS_ERR_RFID_INVALID_KILL_PWD, mReader.killTag(tagID(EPC2), params));
        params.killPassword = "CAFEBABE";
        assertEquals(Status.STATUS_OK, mReader.killTag(tagID(EPC2), params));
        // The killed tag no longer answers, so a second kill finds no tag.
        assertEquals(Status.STATUS_ERR_RFID_NO_TAG, mReader.killTag(tagID(EPC2), params));
    }

    @Test
    public void writeIDGivesTheTagANewID() {
        WriteIDParams params = new WriteIDParams();
        params.idType = IDType.GTIN;
        params.id = "04999999999999";
        assertEquals(Status.STATUS_OK, mReader.writeID(tagID(EPC1), params));
        // The new GTIN now chooses tag one; a zero-size TID read is enough to return its EPC.
        assertEquals(EPC1, mReader.readTag(new Filter(FilterType.GTIN, params.id),
                read(MemoryBank.TID, 0, 0, null)).epc);
    }

    @Test
    public void changeAccessPasswordReplacesThePassword() {
        // The current password must be given; a wrong one is refused.
        assertEquals(Status.STATUS_ERR_RFID_INVALID_ACCESS_PWD,
                mReader.changeAccessPassword(tagID(EPC2), "00000000", "87654321"));
        assertEquals(Status.STATUS_OK, mReader.changeAccessPassword(tagID(EPC2), PASSWORD2, "87654321"));
        // After the change the old password no longer opens the bank, and the new one does.
        assertEquals(Status.STATUS_ERR_RFID_INVALID_ACCESS_PWD,
                mReader.readTag(tagID(EPC2), read(MemoryBank.USER, 0, 1, PASSWORD2)).status);
        assertEquals(Status.STATUS_OK, mReader.readTag(tagID(EPC2), read(MemoryBank.USER, 0, 1, "87654321")).status);
    }

    @Test
    public void triggerNoticesReachTheService() {
        // The trigger press and release are notices; the test checks only that each is accepted.
        assertEquals(Status.STATUS_OK, mReader.pressRFIDTrigger());
        assertEquals(Status.STATUS_OK, mReader.releaseRFIDTrigger());
    }

    @Test
    public void commonParamsReadBackAsSet() {
        CommonParams params = new CommonParams();
        params.idType = IDType.INTERNAL_CODE;
        params.accessPassword = PASSWORD2;
        // Per CommonParams the terminal keeps 250, yet 25 is expected back.
        params.transmitPower = 25;
        params.frequencyChannel = new int[] {1, 5, 9};
        params.powerSaveMode = PowerSaveMode.ON;
        params.sessionFlag = SessionFlag.S2;
        assertEquals(Status.STATUS_OK, mReader.setConfig(params));

        // A fresh object, so each checked value comes from the service and none is left over from
        // params.
        CommonParams readBack = new CommonParams();
        assertEquals(Status.STATUS_OK, mReader.getConfig(readBack));
        assertEquals(IDType.INTERNAL_CODE, readBack.idType);
        assertEquals(PASSWORD2, readBack.accessPassword);
        assertEquals(25, readBack.transmitPower);
        assertArrayEquals(new int[] {1, 5, 9}, readBack.frequencyChannel);
        assertEquals(PowerSaveMode.ON, readBack.powerSaveMode);
        assertEquals(SessionFlag.S2, readBack.sessionFlag);
    }

    @Test
    public void singleReadParamsReadBackAsSet() {
        SingleReadParams params = new SingleReadParams();
        params.enabled = true;
        params.dataFormat.prefix = "<";
        params.dataFormat.suffix = ">";
        params.dataOutput.keyStrokeOutput.enabled = true;
        params.dataOutput.keyStrokeOutput.terminator = Terminator.ENTER_KEY;
        params.userFeedback.success.sound = SoundType.BEEP;
        params.userFeedback.success.soundTone = 3;
        params.userFeedback.success.vibrator = true;
        params.userFeedback.success.led = Led.GREEN;
        params.userFeedback.success.onPeriod = 100;
        params.userFeedback.success.offPeriod = 50;
        params.userFeedback.success.repeatCount = 2;
        params.userFeedback.error.sound = SoundType.NONE;
        params.userFeedback.error.led = Led.RED;
        params.userFeedback.error.repeatCount = 4;
        assertEquals(Status.STATUS_OK, mReader.setConfig(params));

        SingleReadParams readBack = new SingleReadParams();
        assertEquals(Status.STATUS_OK, mReader.getConfig(readBack));
        assertTrue(readBack.enabled);
        assertEquals(">", readBack.dataFormat.suffix);
        assertEquals(Terminator.ENTER_KEY, readBack.dataOutput.keyStrokeOutput.terminator);
        assertEquals(SoundType.BEEP, readBack.userFeedback.success.sound);
        assertEquals(3, readBack.userFeedback.success.soundTone);
        assertTrue(readBack.userFeedback.success.vibrator);
        assertEquals(Led.GREEN, readBack.userFeedback.success.led);
        assertEquals(50, readBack.userFeedback.success.offPeriod);
        assertEquals(Led.RED, readBack.userFeedback.error.led);
        assertEquals(4, readBack.userFeedback.error.repeatCount);
    }

    @Test
    public void singleReadKeepsBankDataAsHex() {
        mReader.addReadResultListener(mResults::add);
        assertEquals(Status.STATUS_OK, mReader.startSingleRead());
        assertEquals(Status.STATUS_OK, mReader.stopSingleRead());

        // One result only, for the first tag, although two tags are in range.
        assertEquals(1, mResults.size());
        ReadResult result = mResults.get(0);
        assertEquals(EPC1, result.epc);
        // A single read keeps tag one's whole USER bank as a hex string; bankData and memoryBank
        // stay null and bankOffset is -1.
        assertEquals("1122334455667788", result.bankDataString);
        assertNull(result.bankData);
        assertNull(result.memoryBank);
        assertEquals(-1, result.bankOffset);
    }

    @Test
    public void unitModelAndFirmwareVersion() {
        mService.firmwareVersion = "1.02";
        assertEquals("1.02", mReader.getFirmwareVersion());

        mService.unitModel = 1;
        // Code 1 reads back as the name RFH.
        assertEquals("RFH", mReader.getUnitModel());
        mService.unitModel = -1;
        // -1, which UnitModel names NONE, gives null just as 9, which no UnitModel holds, does.
        assertNull(mReader.getUnitModel());
        mService.unitModel = 9;
        assertNull(mReader.getUnitModel());
    }

    @Test
    public void everyFilterChoosesItsTag() {
        ReadParams params = read(MemoryBank.EPC, 0, 0, null);
        // With no filter, readTag acts on the first tag.
        assertEquals(EPC1, mReader.readTag(null, params).epc);

        // Matches tag two only: its USER bank begins AA BB, tag one's begins 11 22.
        Filter userAABB = new Filter(MemoryBank.USER, 0, 2, new byte[] {(byte) 0xAA, (byte) 0xBB});
        // Matches tag two only: its TID bytes 2 and 3 are 11 61, against 11 60 on tag one.
        Filter tid1161 = new Filter(MemoryBank.TID, 2, 2, new byte[] {0x11, 0x61});
        // Matches neither tag.
        Filter userFFFF = new Filter(MemoryBank.USER, 0, 2, new byte[] {(byte) 0xFF, (byte) 0xFF});
        // Each way of choosing tag two: ID, GTIN, internal code, one DATA filter, AND of two
        // matching DATA filters, and OR where only one side matches.
        Filter[] second = {tagID(EPC2), new Filter(FilterType.GTIN, "04912345678911"),
                new Filter(FilterType.INTERNAL_CODE, "A0002"), userAABB,
                new Filter(FilterType.AND, userAABB, tid1161), new Filter(FilterType.OR, userFFFF, tid1161)};
        for (Filter filter : second) {
            // The filter type's name is the failure message, so a failing case names itself.
            assertEquals(filter.getFilterType().name(), EPC2, mReader.readTag(filter, params).epc);
        }
        // An AND with a side that matches nothing finds no tag.
        assertEquals(Status.STATUS_ERR_RFID_NO_TAG,
                mReader.readTag(new Filter(FilterType.AND, userAABB, userFFFF), params).status);
    }

    @Test
    public void failingFilterStopsTheOperation() {
        // A negative offset makes the filter itself invalid.
        Filter outOfRange = new Filter(MemoryBank.USER, -1, 2, new byte[] {0x11, 0x22});
        assertEquals(Status.STATUS_ERR_INVALID_PARAM,
                mReader.writeTag(outOfRange, write(MemoryBank.USER, new byte[] {0x00}, null)));
        assertEquals(Status.STATUS_ERR_INVALID_PARAM, mReader.readTag(outOfRange, read(MemoryBank.USER, 0, 1, null)).status);
        // An unfiltered read still finds 11 at tag one's USER byte 0, so the rejected write
        // changed no tag.
        assertArrayEquals(new byte[] {0x11}, mReader.readTag(null, read(MemoryBank.USER, 0, 1, null)).bankData);
    }

    @Test
    public void releasedReaderSendsNothing() {
        mReader.releaseRFIDReader();
        // After release, closeInventory throws NullPointerException instead of reaching the
        // service.
        assertThrows(NullPointerException.class, mReader::closeInventory);
    }

    @Test
    public void getConfigFailsOnABadChannelString() throws RemoteException {
        // Writes settings straight to the service, bypassing setConfig, so getConfig meets values
        // it did not produce.
        mService.executeRFCommand("{\"command\":\"SET_CONFIG\",\"params\":{\"frequencyChannel\":\"1, 5\"}}");
        // The channel string "1, 5" is not read as channels, so getConfig reports
        // STATUS_ERR_INTERNAL.
        assertEquals(Status.STATUS_ERR_INTERNAL, mReader.getConfig(new CommonParams()));
        mService.executeRFCommand("{\"command\":\"SET_CONFIG\",\"params\":{\"frequencyChannel\":null}}");
        // A null channel entry fails the same way.
        assertEquals(Status.STATUS_ERR_INTERNAL, mReader.getConfig(new CommonParams()));
    }

    @Test
    public void callbacksAreMappedOrDropped() throws RemoteException {
        // A one-element array, so the anonymous class can store into it while the captured local
        // stays effectively final.
        IRFResultCallback[] callback = new IRFResultCallback[1];
        // Replaces the service under rfhmmanager with one that keeps the callback the client hands
        // over, so the test can feed replies straight to it.
        ShadowServiceManager.addBinderService("rfhmmanager", IRFHMManager.class, new RFHMManagerStandIn() {
            @Override
            public String addReadResultListener(String command, IRFResultCallback serviceCallback)
                    throws RemoteException {
                callback[0] = serviceCallback;
                return super.addReadResultListener(command, serviceCallback);
            }
        });
        mReader.addReadResultListener(mResults::add);
        callback[0].receive("not json");
        callback[0].receive("{\"command\":\"READ_ONE_TAG\",\"response\":{\"epc\":\"00\",\"rssi\":0}}");
        // Neither a string that is not JSON nor a READ_ONE_TAG reply reaches the listener.
        assertTrue(mResults.isEmpty());

        callback[0].receive("{\"command\":\"GET_INVENTORY_RESULT\",\"response\":{\"epc\":\"00\",\"rssi\":-1,"
                + "\"bankData\":\"0aff\"}}");
        // An inventory result without rssi is still delivered, but with STATUS_ERR_INTERNAL.
        callback[0].receive("{\"command\":\"GET_INVENTORY_RESULT\",\"response\":{\"epc\":\"00\"}}");
        // An error reply is delivered too, its code mapped to a Status: -519 gives
        // STATUS_ERR_RFID_NO_TAG.
        callback[0].receive("{\"command\":\"GET_TAG_READ_RESULT\",\"error\":{\"code\":-519}}");
        assertEquals(Status.STATUS_OK, mResults.get(0).status);
        // The first result is OK even though the reply carried bankData 0aff.
        assertNull(mResults.get(0).bankData);
        assertEquals(Status.STATUS_ERR_INTERNAL, mResults.get(1).status);
        assertEquals(Status.STATUS_ERR_RFID_NO_TAG, mResults.get(2).status);
    }

    @Test
    public void clientMapsServiceFailures() {
        // With nothing registered under the name, both calls that return a status and calls that
        // return a ReadResult report NO_CONNECTION.
        ShadowServiceManager.setServiceAvailability("rfhmmanager", false);
        assertEquals(Status.STATUS_ERR_UNIT_COMM_NO_CONNECTION, mReader.closeInventory());
        assertEquals(Status.STATUS_ERR_UNIT_COMM_NO_CONNECTION, mReader.readTag(null, read(MemoryBank.EPC, 0, 0, null)).status);
        ShadowServiceManager.setServiceAvailability("rfhmmanager", true);

        // While reply[0] is null the service throws RemoteException; otherwise it returns that
        // string.
        String[] reply = {null};
        // The client looks the service up on each call, so this replacement takes effect at the
        // next call.
        ShadowServiceManager.addBinderService("rfhmmanager", IRFHMManager.class, new RFHMManagerStandIn() {
            @Override
            public String executeRFCommand(String command) throws RemoteException {
                if (reply[0] == null) {
                    throw new RemoteException("gone");
                }
                return reply[0];
            }
        });
        // A RemoteException from the call becomes STATUS_ERR_UNIT_COMM.
        assertEquals(Status.STATUS_ERR_UNIT_COMM, mReader.closeInventory());
        // JSON cut off before its closing brace does not parse, so the reply maps to
        // STATUS_ERR_INTERNAL.
        reply[0] = "{\"version\":\"1.0\"";
        assertEquals(Status.STATUS_ERR_INTERNAL, mReader.closeInventory());
    }
}
