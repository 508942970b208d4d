package it.zenvetra.smartisutilities;

import android.util.Log;

/**
 * Debug logging helper.
 */
public class LogUtils {

    private LogUtils() {
    }

    public static void log(String tag, String msg) {
        // Log.d rejects a null message, so it is written as "null".
        Log.d(tag, msg == null ? "null" : msg);
    }
}
