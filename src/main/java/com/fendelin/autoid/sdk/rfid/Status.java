/*
 * Maps each RFID outcome to a fixed integer code. Zero means success, -1 to -6 are general errors,
 * codes from -257 are communication errors and codes from -513 are tag-level RFID errors. fromCode
 * turns a code back into a constant by scanning all of them.
 */
package com.fendelin.autoid.sdk.rfid;

/**
 * RFIDクラスの各種メソッドが返す実行結果を表す値
 *
 */
public enum Status {
    /** 成功を表します */
    STATUS_OK(0),

    /** エラー値 */
    /** エラー。詳因不明のエラーを表します */
    STATUS_ERR(-1),
    /** 内部でエラーが発生しました。 */
    STATUS_ERR_INTERNAL(-2),
    /** 依頼した処理がキャンセルされました */
    STATUS_ERR_CANCEL(-3),
    /**
     * 入力パラメータ不正を表します
     *
     *  - {@link Filter Filter}クラスのフィルタ設定時にMemoryBankID、Offset、Sizeに範囲外の値を指定した場合など
     *
     *  この値が返された場合は、入力パラメータを再確認して下さい。
     */
    STATUS_ERR_INVALID_PARAM(-4),
    /** 入力パラメータが範囲外です */
    STATUS_ERR_PARAM_OUT_OF_RANGE(-5),
    /** この機能はサポートされていません*/
    STATUS_ERR_FUNC_NOTSUPPORTED(-6),

    /** 通信系エラーの基本値（下記の詳細な値のいずれかになります） */
    STATUS_ERR_UNIT_COMM(-257),
    /** クライアントと製品の内部処理（通信関係）が切断された状態です */
    STATUS_ERR_UNIT_COMM_NO_CONNECTION(-258),
    /** 内部処理ポートの新規オープンを試みましたが、異常が発生しました。 */
    STATUS_ERR_UNIT_COMM_OPEN(-259),

    /** RFID系エラーの基本値（下記の詳細な値のいずれかになります） */
    /** 無応答のタグが存在します */
    STATUS_ERR_RFID_TIMEOUT(-513),
    /** 無応答のタグが存在します */
    STATUS_ERR_RFID_SLEEP(-514),
    /** 処理中のタグが存在します。 */
    STATUS_ERR_RFID_PROCESSING(-515),
    /** 無効なアクセスパスワードです。 */
    STATUS_ERR_RFID_INVALID_ACCESS_PWD(-516),
    /** 無効なキルパスワードです。 */
    STATUS_ERR_RFID_INVALID_KILL_PWD(-517),
    /** 無効なユーザー社コードです。 */
    STATUS_ERR_RFID_INVALID_COMPANY_UNIQUE_CODE(-518),
    /** リード対象のタグが存在しません。 */
    STATUS_ERR_RFID_NO_TAG(-519),
    /** MCSはサポートされていません */
    STATUS_ERR_RFID_MCS_NOT_SUPPORTED(-520),
    /** タグとの交信に失敗しました */
    STATUS_ERR_RFID_TAG(-521),
    /** 対象のメモリバンクにデータがありません。 */
    STATUS_ERR_RFID_TAG_MEM_OVERRUN(-522),
    /** 対象のメモリバンクはロックされています */
    STATUS_ERR_RFID_TAG_MEM_LOCKED(-523),
    /** タグ電力が足りていません */
    STATUS_ERR_RFID_TAG_POWER(-524)
    ;

    /**
     * Set once per constant at declaration; getCode returns it unchanged.
     */
    private final int mCode;

    private Status(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    /**
     * Scans values() in declaration order and returns the first constant with a matching code, or
     * null when none matches. For example, fromCode(-4) gives STATUS_ERR_INVALID_PARAM, while
     * fromCode(-512) gives null, so callers must handle null.
     */
    public static Status fromCode(int code) {
        Status result = null;
        for (Status status : Status.values()) {
            if (status.getCode() == code) {
                result = status;
                break;
            }
        }
        return result;
    }
}
