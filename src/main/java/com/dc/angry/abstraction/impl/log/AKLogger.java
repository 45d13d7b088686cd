package com.dc.angry.abstraction.impl.log;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

/**
 * The SDK's logger: each record goes to the Android log, events and vital records with their JSON.
 */
public final class AKLogger {
    private static final String TAG = "AKLogger";

    private AKLogger() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void event(String event, String alias, JSONObject data) {
        Log.i(TAG, "event " + event + " " + alias + " " + data);
    }

    public static void vital(String type, String alias, JSONObject data) {
        Log.w(TAG, "vital " + type + " " + alias + " " + data);
    }
}
