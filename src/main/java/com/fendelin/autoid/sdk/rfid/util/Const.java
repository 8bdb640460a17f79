/*
 * Collects shared RFID constants in one holder: integer codes for unit types, filter types and
 * filter operators; size and length limits; the command names under the Methods heading; and the
 * string keys. Every member is public static final, and the class has no methods or state. Where a
 * constant stands for text, its value is what carries meaning outside the program, not its name.
 * Changing the spelling or case of a value changes the text that every user of the constant gets.
 */
package com.fendelin.autoid.sdk.rfid.util;

public class Const {

    /**
     * The only two unit type codes are 0 and 1, so any other code matches neither constant.
     */
    public static final int RFID_UNIT_TYPE_RFM = 0;
    public static final int RFID_UNIT_TYPE_RFH = 1;

    /**
     * Holds the text "1.0". Don't confuse it with VERSION_STR further down, whose value is the key
     * "version".
     */
    public static final String VERSION = "1.0";

    public static final String UNKNOWN = "UNKNOWN";

    /* Methods */
    public static final String RESULT = "result";
    /**
     * From here through OPEN_READ_INVENTORY, each value is exactly its constant's name in upper
     * case. RESULT above is different: its value is the lower-case "result".
     */
    public static final String OPEN_INVENTORY = "OPEN_INVENTORY";
    public static final String CLOSE_INVENTORY = "CLOSE_INVENTORY";
    public static final String GET_UNIT_MODEL = "GET_UNIT_MODEL";
    public static final String GET_REGION = "GET_REGION";
    public static final String GET_FIRMWARE_VERSION = "GET_FIRMWARE_VERSION";
    public static final String GET_TAG_READ_RESULT = "GET_TAG_READ_RESULT";
    public static final String GET_INVENTORY_RESULT = "GET_INVENTORY_RESULT";
    /**
     * The five names after SET_FILTER share wording with the TAG_ID, GTIN, COMPANY_UNIQUE_CODE,
     * ALL and COMPOSITE filter types, but nothing in this class links the two groups.
     */
    public static final String SET_FILTER = "SET_FILTER";
    public static final String SET_TAG_ID_FILTER = "SET_TAG_ID_FILTER";
    public static final String SET_GTIN_FILTER = "SET_GTIN_FILTER";
    public static final String SET_COMPANY_UNIQUE_CODE_FILTER = "SET_COMPANY_UNIQUE_CODE_FILTER";
    public static final String SET_ALL_FILTER = "SET_ALL_FILTER";
    public static final String SET_COMPOSITE_FILTER = "SET_COMPOSITE_FILTER";
    public static final String ADD_READ_RESULT_LISTENER = "ADD_READ_RESULT_LISTENER";
    public static final String REMOVE_READ_RESULT_LISTENER = "REMOVE_READ_RESULT_LISTENER";
    public static final String NOTIFY_TRIGGER_PUSH_UP = "NOTIFY_TRIGGER_PUSH_UP";
    public static final String NOTIFY_TRIGGER_PUSH_DOWN = "NOTIFY_TRIGGER_PUSH_DOWN";
    public static final String CONVERT_GTIN_TO_SGTIN = "CONVERT_GTIN_TO_SGTIN";
    public static final String CONVERT_SGTIN_TO_GTIN = "CONVERT_SGTIN_TO_GTIN";
    public static final String CONVERT_USERBANK_DATA_TO_COMPANY_UNIQUE_CODE = "CONVERT_USERBANK_DATA_TO_COMPANY_UNIQUE_CODE";
    public static final String WRITE_ONE_TAG = "WRITE_ONE_TAG";
    public static final String LOCK_ONE_TAG = "LOCK_ONE_TAG";
    public static final String KILL_ONE_TAG = "KILL_ONE_TAG";
    public static final String REWRITE_ACCESS_PASSWORD = "REWRITE_ACCESS_PASSWORD";
    public static final String ERASE_ONE_TAG = "ERASE_ONE_TAG";
    public static final String READ_ONE_TAG = "READ_ONE_TAG";
    public static final String GET_UNIT_TYPE = "GET_UNIT_TYPE";
    public static final String EASY_WRITE ="EASY_WRITE";
    public static final String FIRMWARE_UPDATE = "FIRMWARE_UPDATE";
    public static final String CHECK_FIRMWARE_UPDATE = "CHECK_FIRMWARE_UPDATE";
    public static final String GET_CONFIG = "GET_CONFIG";
    public static final String SET_CONFIG = "SET_CONFIG";
    public static final String PING = "PING";
    public static final String GET_MAX_TRANSMIT_POWER = "GET_MAX_TRANSMIT_POWER";
    public static final String GET_MIN_TRANSMIT_POWER = "GET_MIN_TRANSMIT_POWER";
    public static final String START_TAG_READ = "START_TAG_READ";
    public static final String STOP_TAG_READ = "STOP_TAG_READ";
    public static final String OPEN_READ_INVENTORY = "OPEN_READ_INVENTORY";

    /* Library Const */
    public static final int RESULT_ERROR = -1;

    /**
     * These limits are bare numbers, 8 and 5, and nothing in this class checks an array against
     * them.
     */
    public static final int FILTER_ARRAY_MAX = 8;
    public static final int LOCK_ARRAY_MAX = 5;

    /* Filter operator */
    public static final int FILTER_OPERATOR_AND = 0;
    /**
     * Operator codes run from 0 to 2 with no gap, so a value of 3 or more matches none of them.
     */
    public static final int FILTER_OPERATOR_OR = 1;
    public static final int FILTER_OPERATOR_EXCLUDE = 2;

    /* GS1 */
    public static final int GTIN14_LENGTH = 14;
    /**
     * Like GTIN14_LENGTH above, which is 14, these lengths are plain integers with no unit
     * attached here.
     */
    public static final int KILL_PASSWORD_LENGTH = 8;
    public static final int ACCESS_PASSWORD_LENGTH = 16;

    /* Filter Type */
    public static final int FILTER_TYPE_RAW = 0;
    /**
     * Filter type codes run from 0 to 7 with no gaps, eight codes in all.
     */
    public static final int FILTER_TYPE_TAG_ID = 1;
    public static final int FILTER_TYPE_GTIN = 2;
    public static final int FILTER_TYPE_COMPANY_UNIQUE_CODE = 3;
    public static final int FILTER_TYPE_ALL = 4;
    /**
     * The composite codes follow the operator order, so each one equals FILTER_TYPE_COMPOSITE_AND
     * plus its operator code: AND is 5 + 0 = 5, OR is 5 + 1 = 6, EXCLUDE is 5 + 2 = 7.
     */
    public static final int FILTER_TYPE_COMPOSITE_AND = 5;
    public static final int FILTER_TYPE_COMPOSITE_OR = 6;
    public static final int FILTER_TYPE_COMPOSITE_EXCLUDE = 7;

    /* Keys */
    public static final String ERROR = "error";
    /**
     * These keys are single lower-case words, while most keys below are camelCase, such as
     * "memoryBank". Java string equality is case-sensitive, so the case inside a value matters.
     */
    public static final String RESPONSE = "response";
    public static final String COMMAND = "command";
    public static final String MESSAGE = "message";
    public static final String DATA = "data";
    public static final String PARAMS = "params";

    //RFID
    public static final String CODE = "code";
    public static final String TYPE = "type";
    public static final String MEMORY_BANK = "memoryBank";
    public static final String BANK_OFFSET = "bankOffset";
    public static final String BANK_DATA = "bankData";
    public static final String USERBANK_DATA = "userBankData";
    public static final String COMPANY_UNIQUE_CODE = "companyUniqueCode";
    public static final String ALLOW_DOUBLE_READ = "allowDoubleRead";
    public static final String REGION = "region";
    public static final String RSSI = "rssi";
    public static final String SESSION_FLAG = "sessionFlag";
    /**
     * The value is spelled "tagID" with a capital ID, so "tagId" would be a different string. It
     * also differs from ID's "id" and ID_TYPE's "idType".
     */
    public static final String TAG_ID = "tagID";
    public static final String TIMEOUT = "timeout";
    /**
     * The array keys end in the short form "Arr" rather than the name's ARRAY; for example,
     * MEMORY_BANK_ARRAY holds "memoryBankArr".
     */
    public static final String MEMORY_BANK_ARRAY = "memoryBankArr";
    public static final String OFFSET_ARRAY = "offsetArr";
    public static final String SIZE_ARRAY = "sizeArr";
    public static final String MASK = "mask";
    public static final String PHASE = "phase";
    public static final String MASK_ARRAY = "maskArr";
    public static final String LOCK_TYPES = "lockTypes";
    public static final String LOCK_FIELDS = "lockFields";
    public static final String ENABLE_LOCK = "enableLock";
    public static final String KILL_PASSWORD = "killPassword";
    public static final String ACCESS_PASSWORD = "accessPassword";
    /**
     * These two keys are separate from ACCESS_PASSWORD, so text stored under "accessPassword" is
     * not found under "currentAccessPassword" or "newAccessPassword".
     */
    public static final String CURRENT_ACCESS_PASSWORD = "currentAccessPassword";
    public static final String NEW_ACCESS_PASSWORD = "newAccessPassword";
    public static final String OFFSET = "offset";
    public static final String SIZE = "size";
    public static final String UPDATABLE = "updatable";
    public static final String OPERATOR = "operator";
    public static final String CRC = "crc";
    public static final String PC = "pc";
    public static final String ID = "id";
    public static final String EPC = "epc";
    public static final String CONFIG_KEYS = "configKeys";
    /**
     * Every key from here down to TAG_READ_FAIL_TONE starts with "tagRead_" and uses underscores
     * to nest words, unlike the camelCase keys around them.
     */
    public static final String TAG_READ_ENABLED = "tagRead_enabled";
    public static final String TAG_READ_PREFIX = "tagRead_prefix";
    public static final String TAG_READ_SUFFIX = "tagRead_suffix";
    public static final String TAG_READ_MEMORY_BANK = "tagRead_memoryBank";
    public static final String TAG_READ_READ_OFFSET = "tagRead_readOffset";
    public static final String TAG_READ_READ_SIZE = "tagRead_readSize";
    /**
     * The constant's name splits KEY_BOARD into two words, but its value writes
     * "keyboardOutputEnabled" as one, so search by the value when matching this key.
     */
    public static final String TAG_READ_KEY_BOARD_OUTPUT_ENABLED = "tagRead_keyboardOutputEnabled";
    public static final String TAG_READ_TERMINATOR = "tagRead_terminator";
    public static final String TAG_READ_ENCODING = "tagRead_encoding";
    public static final String TAG_READ_CUSTOM_ENABLED = "tagRead_custom_enabled";
    /**
     * The success and fail groups mirror each other one for one, with seven keys each: on, off,
     * repeat, vibrator, led, sound and tone.
     */
    public static final String TAG_READ_SUCCESS_ON = "tagRead_success_on";
    public static final String TAG_READ_SUCCESS_OFF = "tagRead_success_off";
    public static final String TAG_READ_SUCCESS_REPEAT = "tagRead_success_repeat";
    public static final String TAG_READ_SUCCESS_VIBRATOR = "tagRead_success_vibrator";
    public static final String TAG_READ_SUCCESS_LED = "tagRead_success_led";
    public static final String TAG_READ_SUCCESS_SOUND = "tagRead_success_sound";
    public static final String TAG_READ_SUCCESS_TONE = "tagRead_success_tone";
    public static final String TAG_READ_FAIL_ON = "tagRead_fail_on";
    public static final String TAG_READ_FAIL_OFF = "tagRead_fail_off";
    public static final String TAG_READ_FAIL_REPEAT = "tagRead_fail_repeat";
    public static final String TAG_READ_FAIL_VIBRATOR = "tagRead_fail_vibrator";
    public static final String TAG_READ_FAIL_LED = "tagRead_fail_led";
    public static final String TAG_READ_FAIL_SOUND = "tagRead_fail_sound";
    public static final String TAG_READ_FAIL_TONE = "tagRead_fail_tone";
    /**
     * From here on, the keys return to plain camelCase without the "tagRead_" prefix.
     */
    public static final String TRIGGER_MODE = "triggerMode";
    public static final String TRANSMIT_POWER = "transmitPower";
    public static final String MIN_INTERVAL = "minInterval";
    public static final String POWER_SAVE_MODE = "powerSaveMode";
    public static final String UNIT_MODEL = "unitModel";
    public static final String UNIT_TYPE = "unitType";
    public static final String FIRMWARE_VERSION = "firmwareVersion";
    public static final String FREQUENCEY_CHANNEL = "frequencyChannel";
    public static final String VERSION_STR                              = "version";
    /**
     * These keys hold the lower-case texts "sgtin" and "gtin", which are separate from the
     * upper-case CONVERT_GTIN_TO_SGTIN and CONVERT_SGTIN_TO_GTIN command names.
     */
    public static final String SGTIN                                    = "sgtin";
    public static final String GTIN                                     = "gtin";
    public static final String ID_TYPE                                  = "idType";
}
