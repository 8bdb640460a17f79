/*
 * Gives an app access to the built-in RFID reader. Each operation is turned into an RFIDCommand
 * string, run through an RFHMManagerWrapperClient, and the IRFIDResult it returns is converted
 * into a Status or a ReadResult. Tag operations and both inventory starts first send the filter
 * through setFilter, and they stop with that status if it fails; configuration, trigger and
 * single-read calls skip the filter. Asynchronous results arrive at ReadResultServiceListener, a
 * binder callback that parses each result string and forwards inventory and target-read results to
 * one client ReadResultListener. The wrappers are kept in a list guarded by
 * mReadResultListenerLock, so that removal hands the service the same wrapper it registered.
 */
package com.fendelin.autoid.sdk.rfid;

import android.content.Context;
import android.os.RemoteException;

import com.fendelin.autoid.rfhmmanager.IRFResultCallback;
import com.fendelin.autoid.sdk.rfid.interfaces.IRFIDResult;
import com.fendelin.autoid.sdk.rfid.params.CommonParams;
import com.fendelin.autoid.sdk.rfid.params.InventoryMode;
import com.fendelin.autoid.sdk.rfid.params.InventoryParams;
import com.fendelin.autoid.sdk.rfid.params.KillParams;
import com.fendelin.autoid.sdk.rfid.params.LockParams;
import com.fendelin.autoid.sdk.rfid.params.LockPrivilege;
import com.fendelin.autoid.sdk.rfid.params.MemoryBank;
import com.fendelin.autoid.sdk.rfid.params.ReadParams;
import com.fendelin.autoid.sdk.rfid.params.SingleReadParams;
import com.fendelin.autoid.sdk.rfid.params.UnitModel;
import com.fendelin.autoid.sdk.rfid.params.WriteIDParams;
import com.fendelin.autoid.sdk.rfid.params.WriteParams;
import com.fendelin.autoid.sdk.rfid.util.RFIDCommand;
import com.fendelin.autoid.sdk.rfid.util.RFIDErrorResult;
import com.fendelin.autoid.sdk.rfid.util.RFIDResultParser;
import com.fendelin.autoid.sdk.rfid.util.RFIDSuccessResult;

import java.util.ArrayList;
import java.util.List;

public class RFIDReader {

    /**
     * Receives the ReadResult objects built from inventory and target-read results that the
     * service pushes to a registered listener.
     */
    public interface ReadResultListener {
        void onReadResultReceived(ReadResult result);
    }

    /**
     * Pairs one client listener with the service callback. The service only ever holds the
     * wrapper, so unregistering needs this exact wrapper instance, which getListenerIndex finds
     * through isContain.
     */
    private class ReadResultServiceListener extends IRFResultCallback.Stub {
        private final ReadResultListener mClientListener;

        /**
         * A null listener is accepted; receive then ignores every result.
         */
        ReadResultServiceListener(ReadResultListener listener) {
            mClientListener = listener;
        }

        /**
         * Compares by reference rather than equals, so two distinct listener objects that are
         * equal register as separate listeners.
         */
        boolean isContain(ReadResultListener listener) {
            return (mClientListener == listener);
        }

        /**
         * Never returns null. A null parse result or any parse exception becomes an error result
         * named "UNKNOWN" with STATUS_ERR_INTERNAL, which receive then drops because that name
         * matches no case.
         */
        private IRFIDResult parseResult(String resultString) {
            IRFIDResult result = null;
            try {
                result = RFIDResultParser.parse(resultString);
                if (result == null) {
                    result = new RFIDErrorResult("UNKNOWN", Status.STATUS_ERR_INTERNAL, null);
                }
            } catch (Exception ex) {
                result = new RFIDErrorResult("UNKNOWN", Status.STATUS_ERR_INTERNAL, null);
            }
            return result;
        }

        /**
         * Only GET_INVENTORY_RESULT and GET_TAG_READ_RESULT reach the client, decoded as INVENTORY
         * and TARGET_READ; every other command name is discarded without notice.
         */
        @Override
        public void receive(String resultString) throws RemoteException {
            if (mClientListener == null) {
                return;
            }
            IRFIDResult result = parseResult(resultString);
            String command = result.getCommandName();
            switch (command) {
                case "GET_INVENTORY_RESULT":
                    mClientListener.onReadResultReceived(createReadResult(result, ReadResultType.INVENTORY));
                    break;
                case "GET_TAG_READ_RESULT":
                    mClientListener.onReadResultReceived(createReadResult(result, ReadResultType.TARGET_READ));
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Selects how createReadResult fills a ReadResult. READ and INVENTORY decode bank data to
     * bytes and include memory bank and offset; TARGET_READ keeps bank data as its hex string.
     */
    private enum ReadResultType {
        INVENTORY,
        READ,
        TARGET_READ,
    }

    private Context mContext;
    /**
     * Accessed only under mReadResultListenerLock. Each entry wraps a different client listener,
     * because addReadResultListener rejects duplicates.
     */
    private final ArrayList<ReadResultServiceListener> mReadResultServiceListenerArray;
    private final Object mReadResultListenerLock = new Object();
    /**
     * Cleared by releaseRFIDReader. Every command and listener method calls through it, so the
     * reader must not be used after release.
     */
    private RFHMManagerWrapperClient mClient;

    /**
     * コンストラクタ。
     *
     * @param context コンテキスト、クライアントのアプリケーションコンテキストを渡して下さい。
     */
    private RFIDReader(Context context) {
        mContext = context;
        mClient = new RFHMManagerWrapperClient();
        // Starts empty; entries are added only after the service accepts a registration.
        mReadResultServiceListenerArray = new ArrayList<ReadResultServiceListener>();
    }

    /**
     * RFIDReaderクラスのインスタンスを生成します。
     *
     * @param context コンテキスト、クライアントのアプリケーションコンテキストを渡して下さい。
     * @return クラスのインスタンス、生成に失敗した場合はnullになります。
     */
    public static RFIDReader createRFIDReader(Context context) {
        // The constructor only assigns fields, so null is returned solely if construction throws;
        // a null context is accepted.
        RFIDReader reader = null;
        try {
            reader = new RFIDReader(context);
        } catch (Exception ex) {
            reader = null;
        }
        return reader;
    }

    /**
     * Drops only the client reference; listeners still registered with the service are not removed
     * here.
     */
    public void releaseRFIDReader() {
        mClient = null;
    }

    /**
     * 製品内蔵RFIDで行う在庫調査の動作を開始します。 <br>
     * 在庫調査の結果はリスナで取得します。在庫調査は{@link #closeInventory() closeInventory}を呼ぶまで継続します。<br>
     * 既に在庫調査を開始している場合は、カレントの在庫調査の設定に従って再設定されます。<br>
     * このAPIを実行する前に{@link #getConfig(CommonParams) getConfig(CommonParams)}
     * 、または{@link #getConfig(SingleReadParams) getConfig(SingleReadParams)}の実行を
     * 推奨します。製品の現在の設定内容を取得後に、用途に合わせて設定を変更し、 本APIの引数にパラメータ設定した値を渡して実行して下さい。<br>
     *
     *
     * @param filter    フィルタ (フィルタリングを一切しない場合、nullを指定して下さい。)
     * @param params InventoryParams(詳細結果取得時は InventoryMode.DETAIL)
     *                  クラスのオブジェクト、設定する内容を含んでいます。
     * @return 実行結果を表すステータスコードを返します。
     */
    public Status openInventory(Filter filter, InventoryParams params) {
        // DETAIL mode uses the read-inventory command, which also carries memory bank, offset,
        // size and access password so that bank data is requested from each tag; every other mode
        // uses the plain start command.
        if (params.inventoryMode == InventoryMode.DETAIL) {
            return openDetailInventory(filter, params);
        }
        return openNormalInventory(filter, params);
    }

    /**
     * A failed filter command returns its status without starting the inventory.
     */
    private Status openNormalInventory(Filter filter, InventoryParams params) {
        IRFIDResult result;
        // フィルタ設定
        result = setFilter(filter);
        if (!result.isSuccess()) {
            return result.getStatus();
        }
        // 在庫調査開始
        RFIDCommand command = RFIDCommand
                .buildCommandStartInventory(params.triggerMode.getValue(), params.minInterval,
                        params.allowDoubleReading, params.timeout);
        // Sent asynchronously, so the status covers only the start command; tag results reach
        // listeners later through receive as GET_INVENTORY_RESULT.
        result = mClient.executeAsyncRFCommand(command.toString());

        return result.getStatus();
    }

    private Status openDetailInventory(Filter filter, InventoryParams params) {
        IRFIDResult result;
        // フィルタ設定
        result = setFilter(filter);
        if (!result.isSuccess()) {
            return result.getStatus();
        }
        // 在庫調査開始
        RFIDCommand command = RFIDCommand
                .buildCommandStartReadInventory(params.triggerMode.getValue(), params.minInterval,
                        params.allowDoubleReading, params.memoryBank.getValue(), params.offset,
                        params.size, params.accessPassword, params.timeout);
        // Same asynchronous start as the normal path, with the read parameters added to the
        // command.
        result = mClient.executeAsyncRFCommand(command.toString());

        return result.getStatus();
    }

    /**
     * {@link #openInventory(Filter, InventoryParams) openInventory}にて開始した在庫調査動作を停止します。<br>
     *
     * @return 実行結果を表すステータスコードを返します。
     */
    public Status closeInventory() {
        // Sends only the stop command, run synchronously; the filter set when the inventory opened
        // is left in place.
        RFIDCommand command = RFIDCommand.buildCommandStopInventory();
        IRFIDResult result = mClient.executeRFCommand(command.toString());
        return result.getStatus();
    }

    /**
     * RFIDタグの検知を行い、成功時はリードを実行します。<br>
     *
     * @param filter フィルタ (フィルタリングを一切しない場合、nullを指定して下さい。)
     * @param params {@link ReadParams ReadParams}クラスのオブジェクト
     * @return 読み取り結果 <br>
     * {@link ReadResult ReadResult}クラスのオブジェクトを返します。
     *         詳細はクラスの説明を参照して下さい。
     */
    public ReadResult readTag(Filter filter, ReadParams params) {
        IRFIDResult result;
        // The filter is a separate command sent before the read, so a null filter first resets the
        // device to accept every tag.
        result = setFilter(filter);
        if (!result.isSuccess()) {
            return new ReadResult(result.getStatus());
        }
        // READONE実行
        RFIDCommand
                command = RFIDCommand.buildCommandReadOneTag(params.memoryBank.getValue(), params.offset,
                params.size, params.accessPassword, params.timeout);
        // The synchronous result is decoded as READ, so bank data comes back as bytes together
        // with memory bank and offset.
        result = mClient.executeRFCommand(command.toString());
        return createReadResult(result, ReadResultType.READ);
    }

    /**
     * RFIDタグの検知を行い、成功時はライトを実行します。<br>
     *
     * @param filter フィルタ (フィルタリングを一切しない場合、nullを指定して下さい。)
     * @param params {@link WriteParams WriteParams}クラスのオブジェクト
     * @return 実行結果を表すステータスコードを返します。
     */
    public Status writeTag(Filter filter, WriteParams params) {
        IRFIDResult result;
        result = setFilter(filter);
        if (!result.isSuccess()) {
            return result.getStatus();
        }
        // WRITEONE実行
        RFIDCommand command = RFIDCommand.buildCommandWriteOneTag(params.memoryBank.getValue(), params.offset,
                convertBytesToHexString(params.data), params.accessPassword,
                params.timeout);
        // params.data was encoded above as uppercase hex, two characters per byte; a null data
        // array puts a null string into the command.
        result = mClient.executeRFCommand(command.toString());
        return result.getStatus();
    }

    /**
     * RFIDタグの検知を行い、成功時はロック設定を実行します。<br>
     *
     * @param filter フィルタ (フィルタリングを一切しない場合、nullを指定して下さい。)
     * @param params {@link LockParams LockParams}クラスのオブジェクト
     * @return 実行結果を表すステータスコードを返します。
     */
    public Status lockTag(Filter filter, LockParams params) {
        IRFIDResult result;
        result = setFilter(filter);
        if (!result.isSuccess()) {
            return result.getStatus();
        }
        // LOCK実行
        List<Integer> lockTypes = new ArrayList<>();
        List<Integer> lockElements = new ArrayList<>();
        // Builds two parallel lists in which index i holds the lock type and lock field of
        // lockPrivileges[i]; two privileges give two two-element lists that must stay aligned.
        for (int i = 0; i < params.lockPrivileges.length; i++) {
            LockPrivilege privilege = params.lockPrivileges[i];
            lockTypes.add(privilege.lockType.getValue());
            lockElements.add(privilege.lockField.getValue());
        }
        RFIDCommand command = RFIDCommand.buildCommandLockOneTag(lockTypes, lockElements, params.accessPassword,
                params.timeout);
        result = mClient.executeRFCommand(command.toString());
        return result.getStatus();
    }

    /**
     * RFIDタグの検知を行い、成功時はキルを実行します。<br>
     * このAPIはフィルタ指定のあるAPIのため、Filter(TAG_ID, PARAM)で指定してください。<br>
     *
     * @param filter フィルタ (フィルタリングを一切しない場合、nullを指定して下さい。)
     * @param params {@link KillParams KillParams}クラスのオブジェクト
     * @return 実行結果を表すステータスコードを返します。
     */
    public Status killTag(Filter filter, KillParams params) {
        // Follows the same filter-then-command order as the other tag operations; the kill command
        // itself carries only the kill password and timeout.
        IRFIDResult result;
        result = setFilter(filter);
        if (!result.isSuccess()) {
            return result.getStatus();
        }
        // KILL実行
        RFIDCommand command = RFIDCommand.buildCommandKillOneTag(params.killPassword, params.timeout);
        result = mClient.executeRFCommand(command.toString());
        return result.getStatus();
    }

    /**
     * RFIDタグの検知を行い、成功時にIDを書き込みます。<br>
     *
     * @param filter フィルタ（必須）nullは指定できません。
     *               このAPIはフィルタ指定のあるAPIのため、Filter(TAG_ID, PARAM)です。
     * @param params {@link WriteIDParams} クラスのオブジェクト
     * @return 実行結果を表すステータスコードを返します。
     */
    public Status writeID(Filter filter, WriteIDParams params) {
        IRFIDResult result;
        result = setFilter(filter);
        if (!result.isSuccess()) {
            return result.getStatus();
        }
        // ID書き込み
        RFIDCommand command = RFIDCommand.buildCommandEasyWrite(params.idType.getValue(), params.id, false,
                params.accessPassword, params.accessPassword, params.timeout);
        // Runs synchronously, so the status returned is the device's answer to the ID write
        // itself.
        result = mClient.executeRFCommand(command.toString());
        return result.getStatus();
    }

    /**
     * タグのアクセスパスワードの変更を行います。 このAPIの実行により、新しいアクセスパスワードでのデータアクセスが可能になります。<br>
     * このAPIはフィルタ指定のあるAPIのため、Filter(TAG_ID, PARAM)で指定してください。<br>
     *
     * @param filter                フィルタ（必須）nullは指定できません、設定して下さい。
     * @param accessPassword        利用したいアクセスパスワード(8桁の半角16進数)を指定して下さい。
     * @param newAccessPassword     変更するアクセスパスワード(8桁の半角16進数)を指定して下さい。
     * @return 実行結果を表すステータスコードを返します。
     */
    Status changeAccessPassword(Filter filter, String accessPassword, String newAccessPassword) {
        IRFIDResult result;
        result = setFilter(filter);
        if (!result.isSuccess()) {
            return result.getStatus();
        }
        // 書き込み
        RFIDCommand command = RFIDCommand.buildRewriteAccessPassword(accessPassword, newAccessPassword);
        result = mClient.executeRFCommand(command.toString());
        return result.getStatus();
    }

    /**
     * 製品内蔵RFIDに対する設定を行います。<br>
     *
     * @param params {@link CommonParams CommonParams} クラスのオブジェクト
     *               読み取り対象を含むフィルタ動作を除くほとんどの設定内容は、ここにまとめています。
     *               設定変更を行うパラメータに対する値は製品に対する現在値がセットされるため、 アプリ作成時は製品の現在の設定値を確認して、
     *               設定変更を行う項目に対する値のみ変更して渡して下さい。
     *               {@link #getConfig(CommonParams)}を利用して、価を取得して下さい。
     * @return 実行結果を表すステータスコードを返します。
     */
    public Status setConfig(CommonParams params) {
        // The whole CommonParams object is encoded, so every field is sent, including those the
        // caller did not mean to change.
        RFIDCommand command = RFIDCommand.buildCommandSetConfigCommonParams(params);
        IRFIDResult result = mClient.executeRFCommand(command.toString());
        return result.getStatus();
    }

    /**
     * 製品内蔵RFIDに対する単体スキャン時の読取設定を行います。<br>
     *
     * @param params {@link SingleReadParams SingleReadParams} クラスのオブジェクト
     *               設定項目が、{@link CommonParams CommonParams}クラスと共通である場合、CommonParamsの内容も更新されます。
     * @return 実行結果を表すステータスコードを返します。
     */
    public Status setConfig(SingleReadParams params) {
        RFIDCommand command = RFIDCommand.buildCommandSetConfigTagReadParams(params);
        IRFIDResult result = mClient.executeRFCommand(command.toString());
        return result.getStatus();
    }

    /**
     * 製品内蔵RFIDに対する設定内容を取得します。<br>
     * 取得した内容は引数の params に再設定されます。<br>
     *
     * @param params {@link CommonParams CommonParams} クラスのオブジェクト
     *               読み取り対象を含むフィルタ動作を除くほとんどの設定内容は、ここにまとめています。
     *               {@link #setConfig(CommonParams)}を利用して設定変更をする場合は、 ここで取得した値を利用することを推奨します。
     * @return 実行結果を表すステータスコードを返します。
     */
    public Status getConfig(CommonParams params) {
        RFIDCommand command = RFIDCommand.buildCommandGetConfigCommonParams();
        IRFIDResult result = mClient.executeRFCommand(command.toString());
        if (result.isSuccess()) {
            // A successful command is not enough: if the returned fields cannot be copied into
            // params, the call reports STATUS_ERR_INTERNAL. The cast relies on successful results
            // being RFIDSuccessResult.
            boolean isSuccess = RFIDCommand.getCommonParamsFromSuccessResult(params, (RFIDSuccessResult) result);
            if (isSuccess) {
                return Status.STATUS_OK;
            } else {
                return Status.STATUS_ERR_INTERNAL;
            }
        } else {
            return result.getStatus();
        }
    }

    /**
     * 製品内蔵RFIDに対する単体スキャン時の読取設定内容を取得します。<br>
     * 取得した内容は引数の params に再設定されます。<br>
     *
     * @param params {@link SingleReadParams SingleReadParams} クラスのオブジェクト
     *               この設定項目には{@link CommonParams CommonParams}クラスで設定した内容もあるため、
     *               その項目も取得した現在の設定値が設定されます。
     * @return 実行結果を表すステータスコードを返します。
     */
    public Status getConfig(SingleReadParams params) {
        RFIDCommand command = RFIDCommand.buildCommandGetConfigTagReadParams();
        IRFIDResult result = mClient.executeRFCommand(command.toString());
        if (result.isSuccess()) {
            // Same two-stage check as getConfig(CommonParams), copying into the SingleReadParams
            // fields instead.
            boolean isSuccess = RFIDCommand.getTagReadParamsFromSuccessResult(params, (RFIDSuccessResult) result);
            if (isSuccess) {
                return Status.STATUS_OK;
            } else {
                return Status.STATUS_ERR_INTERNAL;
            }
        } else {
            return result.getStatus();
        }
    }

    /**
     * 製品のトリガースイッチを押下したのと同様の操作を、アプリから指示します。<br>
     *
     * @return 実行結果を表すステータスコードを返します。
     */
    Status pressRFIDTrigger() {
        RFIDCommand command = RFIDCommand.buildPressRFIDTrigger();
        // Sends the press command synchronously and returns its status directly;
        // releaseRFIDTrigger sends the matching release.
        return mClient.executeRFCommand(command.toString()).getStatus();
    }

    /**
     * 製品のトリガースイッチを離したのと同様の操作を、アプリから指示します。<br>
     *
     * @return 実行結果を表すステータスコードを返します。
     */
    Status releaseRFIDTrigger() {
        RFIDCommand command = RFIDCommand.buildReleaseRFIDTrigger();
        return mClient.executeRFCommand(command.toString()).getStatus();
    }

    public Status startSingleRead() {
        RFIDCommand command = RFIDCommand.buildCommandStartTagRead();
        // Sent asynchronously, so the status covers only the start command; no filter is sent
        // first.
        IRFIDResult result = mClient.executeAsyncRFCommand(command.toString());
        return result.getStatus();
    }

    public Status stopSingleRead() {
        RFIDCommand command = RFIDCommand.buildCommandStopTagRead();
        // Stops synchronously, unlike the asynchronous start.
        IRFIDResult result = mClient.executeRFCommand(command.toString());
        return result.getStatus();
    }

    /**
     * 現在の在庫調査開始時、カレントのFilter設定で動作するように設定をします。<br>
     * nullを指定すると全てのタグが読取対象となります。<br>
     *
     * @param filter フィルタ、
     *               nullを指定すると全てのタグが読取対象となります。
     *               複合フィルタ指定も可能ですが、在庫調査専用のフィルタ種別は利用できません。
     * @return 実行結果を表すステータスを返します。
     */
    private IRFIDResult setFilter(Filter filter) {
        // Starts from the select-all command, so a null filter, or a type with no case below,
        // clears filtering instead of failing.
        RFIDCommand command = RFIDCommand.buildCommandSetAllFilter();
        if (filter != null) {
            List<Integer> memoryBanks = null;
            List<Long> offsets = null;
            List<Integer> sizes = null;
            List<byte[]> masks = null;
            switch (filter.getFilterType()) {
                case TAG_ID:
                    command = RFIDCommand.buildCommandSetTagIdFilter(filter.tagID);
                    break;
                case GTIN:
                    command = RFIDCommand.buildCommandSetGTINFilter(filter.gtin);
                    break;
                case INTERNAL_CODE:
                    command = RFIDCommand.buildCommandSetCompanyUniqueCodeFilter(filter.internalCode);
                    break;
                case AND:
                case OR:
                    // 複合フィルタの内側のデータをArrayListに展開しコマンド発行
                    memoryBanks = new ArrayList<Integer>();
                    offsets = new ArrayList<Long>();
                    sizes = new ArrayList<Integer>();
                    masks = new ArrayList<byte[]>();
                    // Child filters are flattened into four parallel lists, one entry per child in
                    // order. For example, two children give four lists of length two. Only each
                    // child's memory bank, offset, size and mask are sent.
                    for (Filter dataFilter : filter.dataFilters) {
                        memoryBanks.add(dataFilter.memoryBank.getValue());
                        offsets.add(dataFilter.offset);
                        sizes.add(dataFilter.size);
                        masks.add(dataFilter.mask);
                    }
                    command = RFIDCommand
                            .buildCommandSetCompositeFilter(filter.getFilterType(), memoryBanks, offsets, sizes, masks);
                    break;
                case DATA:
                    // A single DATA filter sends its own memory bank, offset, size and mask.
                    command = RFIDCommand.buildCommandFilter(filter.memoryBank.getValue(),
                            filter.offset, filter.size, filter.mask);
                    break;
                default:
                    command = RFIDCommand.buildCommandSetAllFilter();
                    break;
            }
        }
        // Runs synchronously, so callers can check the result and stop before issuing their main
        // command.
        return mClient.executeRFCommand(command.toString());
    }

    /**
     * リストに登録するリスナを取得
     *
     * @param listener 追加するリスナ
     * @return 取得位置、登録なければ-1
     */
    private int getListenerIndex(ReadResultListener listener) {
        // Linear search by reference identity through isContain. It returns the first match, and
        // because duplicates are rejected at registration there is at most one.
        int result = -1;
        ReadResultServiceListener serviceListener = null;
        for (int i = 0; i < mReadResultServiceListenerArray.size(); i++) {
            serviceListener = mReadResultServiceListenerArray.get(i);
            if (serviceListener.isContain(listener)) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * 在庫調査時の読取結果のコールバックを受け取るリスナを登録します。<br>
     * {@link #openInventory(Filter, InventoryParams) openInventory}
     * での在庫調査時のスキャン時のフィルタ・リードの結果や、
     * TARGET_READフィルタでの製品内蔵RFID動作時の結果を受け取ります。<br>
     * 既に登録済みのリスナを指定した場合は STATUS_ERR_INVALID_PARAM を返します。<br>
     * コールバックは登録の順番で動作するとは保証していません。
     *
     * @param listener 登録する読取結果を受け取るリスナ。
     * @return 実行結果を表すステータスを返します。
     */
    public Status addReadResultListener(ReadResultListener listener) {
        IRFIDResult result;
        // The duplicate check, the service registration and the list update share one lock, so two
        // threads adding the same listener cannot both pass the check.
        synchronized (mReadResultListenerLock) {
            // リスナ登録済みかチェックし、登録済みの場合はエラーを返す
            if (getListenerIndex(listener) >= 0) {
                return Status.STATUS_ERR_INVALID_PARAM;
            }
            ReadResultServiceListener serviceListener = new ReadResultServiceListener(listener);
            result = mClient.addReadResultListener(serviceListener);
            // The wrapper is kept only once the service has registered it, so a refused listener
            // can be added again.
            if (result.isSuccess()) {
                mReadResultServiceListenerArray.add(serviceListener);
            }
        }
        return result.getStatus();
    }

    /**
     * 在庫調査時の読取結果のコールバックを受け取るリスナを削除します。<br>
     * 登録されていないリスナを指定した場合は STATUS_ERR_INVALID_PARAM を返します。
     *
     * @param listener 登録解除する読取結果を受け取っていたリスナ。
     * @return 実行結果を表すステータスを返します。
     */
    public Status removeReadResultListener(ReadResultListener listener) {
        IRFIDResult result;
        synchronized (mReadResultListenerLock) {
            // リスナ登録済みかチェックし、登録済みの場合はリストとサービスから外す、未登録の場合はエラーを返す
            int listenerIndex = getListenerIndex(listener);
            if (listenerIndex < 0) {
                return Status.STATUS_ERR_INVALID_PARAM;
            }
            ReadResultServiceListener serviceListener = mReadResultServiceListenerArray.get(listenerIndex);
            // The wrapper is removed from the list even when the service reports failure, so a
            // second remove of the same listener returns STATUS_ERR_INVALID_PARAM instead of
            // retrying.
            result = mClient.removeReadResultListener(serviceListener);
            mReadResultServiceListenerArray.remove(listenerIndex);
        }
        return result.getStatus();
    }

    /**
     * 製品の型番を取得します。<br>
     *
     * @return 製品の型番、取得できない場合はnullを返します。
     */
    public String getUnitModel() {
        RFIDCommand command = RFIDCommand.buildGetUnitModel();
        IRFIDResult result = mClient.executeRFCommand(command.toString());
        if (result.isSuccess()) {
            RFIDSuccessResult successResult = (RFIDSuccessResult) result;
            try {
                // An exception, an unmapped value and UnitModel.NONE all end in null, so callers
                // cannot tell an unknown model from a failed command.
                UnitModel unitModel = UnitModel.fromValue(successResult.getInteger("unitModel"));
                if (unitModel != null) {
                    if (unitModel == UnitModel.NONE) {
                        return null;
                    }
                    return unitModel.toString();
                }
            } catch (Exception ex) {
            }
        }
        return null;
    }

    /**
     * 製品のRFIDモジュールのファームウェアバージョンを取得します。<br>
     *
     * @return ファームウェアバージョン、取得できない場合はnullを返します。
     */
    public String getFirmwareVersion() {
        RFIDCommand command = RFIDCommand.buildFirmwareVersion();
        IRFIDResult result = mClient.executeRFCommand(command.toString());
        if (result.isSuccess()) {
            RFIDSuccessResult successResult = (RFIDSuccessResult) result;
            // Returns the string stored under "firmwareVersion" as is; a failed command gives
            // null.
            return successResult.getString("firmwareVersion");
        }
        return null;
    }

    /**
     * ReadResultを生成。
     *
     * @param result   読取結果
     * @param dispType 表示形式
     */
    private ReadResult createReadResult(IRFIDResult result, ReadResultType dispType) {
        // A null result is reported as STATUS_ERR_INTERNAL rather than throwing.
        if (result == null) {
            return new ReadResult(Status.STATUS_ERR_INTERNAL);
        }
        if (result.isSuccess()) {
            RFIDSuccessResult successResult = (RFIDSuccessResult) result;
            try {
                byte[] bankData = null;
                String bankDataStr = null;
                MemoryBank memoryBank = null;
                int bankOffset = -1;
                // If bank data is present, READ and INVENTORY keep it only as bytes and clear the
                // string, while TARGET_READ keeps only the string. A string that is not valid
                // uppercase hex becomes null bytes.
                if (successResult.has("bankData")) {
                    bankDataStr = successResult.getString("bankData");
                    switch (dispType) {
                        case READ:
                            bankData = convertHexStringToBytes(bankDataStr);
                            bankDataStr = null;
                            break;
                        case INVENTORY:
                            bankData = convertHexStringToBytes(bankDataStr);
                            bankDataStr = null;
                            break;
                        case TARGET_READ:
                            // 文字列のまま保持
                            bankData = null;
                            break;
                    }
                }
                // Memory bank and offset are read only for READ and INVENTORY; TARGET_READ leaves
                // them as null and -1.
                if (dispType == ReadResultType.READ || dispType == ReadResultType.INVENTORY) {
                    if (successResult.has("memoryBank")) {
                        memoryBank = MemoryBank.fromValue(successResult.getInteger("memoryBank"));
                    }
                    if (successResult.has("bankOffset")) {
                        bankOffset = successResult.getInteger("bankOffset");
                    }
                }
                // RSSI is reported in tenths, so a raw -655 becomes -65.5f. Any exception while
                // reading a field turns the whole result into STATUS_ERR_INTERNAL.
                return new ReadResult(result.getStatus(), bankData,
                        memoryBank, bankOffset,
                        successResult.getString("epc"),
                        successResult.getString("pc"),
                        successResult.getInteger("rssi") / 10.0f,
                        successResult.getString("crc"),
                        bankDataStr);
            } catch (Exception ex) {
                return new ReadResult(Status.STATUS_ERR_INTERNAL);
            }
        } else {
            return new ReadResult(result.getStatus());
        }
    }

    private static byte[] convertHexStringToBytes(String hexString) {
        // Accepts only uppercase hex of even length. Lowercase, other characters or an odd length
        // give null, and an empty string gives an empty array.
        if (!hexString.matches("^[0-9A-F]*$") || (hexString.length() % 2 != 0)) {
            return null;
        }
        byte[] byteResults = new byte[hexString.length() / 2];

        int bufferLength = hexString.length();
        for (int i = 0; i < bufferLength; i += 2) {
            // The high digit is shifted four bits and the low digit added: "A3" gives (10 << 4) +
            // 3 = 163, stored as byte -93; "0A1F" gives {0x0A, 0x1F}.
            byteResults[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                    + (Character.digit(hexString.charAt(i + 1), 16)));
        }
        return byteResults;
    }

    private static String convertBytesToHexString(byte[] arrayForConv) {
        if (arrayForConv == null) {
            return null;
        } else {
            final String HEXCHAR = "0123456789ABCDEF";
            StringBuilder strb = new StringBuilder(arrayForConv.length * 2);
            for (int i = 0; i < arrayForConv.length; i++) {
                // Masking with 0xff drops the sign extension of negative bytes, so byte -1 yields
                // index 15 twice and appends "FF". The output is uppercase, the only form
                // convertHexStringToBytes accepts.
                int temp = arrayForConv[i] & 0x000000ff;
                temp = temp & 0x000000f0;
                temp = temp >> 4;
                strb.append(HEXCHAR.charAt(temp));
                strb.append(HEXCHAR.charAt(arrayForConv[i] & 0x0000000f));
            }
            return strb.toString();
        }
    }
}
