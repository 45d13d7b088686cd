/*
 * Each method writes one line to Android's log under the fixed tag Agl, at info, warning or error
 * level; a format lacking arguments throws before logging.
 */
package com.dc.angry.utils.log;

import android.util.Log;

/**
 * The SDK's log lines, formatted with String.format.
 */
public final class Agl {
    private static final String TAG = "Agl";

    private Agl() {
    }

    public static void i(String format, Object... args) {
        Log.i(TAG, String.format(format, args));
    }

    public static void w(String format, Object... args) {
        Log.w(TAG, String.format(format, args));
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }
}
