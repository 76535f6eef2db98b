/*
 * Writes debug-level lines to the Android log under the caller's tag.
 */
package tech.mango.utils;

import android.util.Log;

/**
 * The app's debug log.
 */
public class LogUtils {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
