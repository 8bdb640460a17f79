package com.fendelin.autoid.sdk;

/**
 * The result of the SDK's terminal-information calls.
 */
public enum SdkStatus {
    SUCCESS,
    FAIL,
    /** The terminal's service is not available, or refused the call. */
    NOT_PERMIT,
    NOT_SUPPORT,
}
