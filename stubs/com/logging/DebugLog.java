// Stand-in for the debug logger com.logging.DebugLog (not served by the registries here): writes
// to Logcat.
package com.logging;

import android.util.Log;

public class DebugLog {
    private static final String TAG = "DebugLog";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logError(Throwable throwable) {
        Log.e(TAG, throwable.toString(), throwable);
    }
}
