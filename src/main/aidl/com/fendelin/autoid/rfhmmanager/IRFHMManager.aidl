package com.fendelin.autoid.rfhmmanager;

import com.fendelin.autoid.rfhmmanager.IRFResultCallback;

/** The terminal's RF manager service: each method takes a JSON command and answers a JSON reply. */
interface IRFHMManager {
    String executeRFCommand(String command);
    String executeAsyncRFCommand(String command);
    String addReadResultListener(String command, IRFResultCallback callback);
    String removeReadResultListener(String command, IRFResultCallback callback);
}
