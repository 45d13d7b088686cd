package com.uqm.crashsight.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the CrashSight SDK (crash reporting; no registry serves it): it keeps what it is
 * told and writes each call to the log, and sends nothing.
 */
public class CrashReport {
    private static final String TAG = "CrashSight";

    public static volatile String serverUrl;
    public static volatile String appId;
    public static volatile boolean debug;
    public static volatile UserStrategy strategy;
    public static volatile String userId;
    public static volatile String appVersion;
    public static final Map<String, String> userData = Collections.synchronizedMap(new HashMap<>());
    /** Each posted exception: type, tag, message, stack, extra map. */
    public static final List<Object[]> exceptions = new CopyOnWriteArrayList<>();

    public static void setServerUrl(String url) {
        Log.i(TAG, "setServerUrl " + url);
        serverUrl = url;
    }

    public static void initCrashReport(Context context, String id, boolean isDebug, UserStrategy userStrategy) {
        Log.i(TAG, "initCrashReport " + id + " debug " + isDebug + " device " + userStrategy.deviceId
                + " model " + userStrategy.deviceModel + " version " + userStrategy.appVersion);
        appId = id;
        debug = isDebug;
        strategy = userStrategy;
    }

    public static void putUserData(Context context, String key, String value) {
        Log.i(TAG, "putUserData " + key + "=" + value);
        userData.put(key, value);
    }

    public static void setUserId(String id) {
        Log.i(TAG, "setUserId " + id);
        userId = id;
    }

    public static void setAppVersion(Context context, String version) {
        Log.i(TAG, "setAppVersion " + version);
        appVersion = version;
    }

    public static void postException(int type, String tag, String message, String stack, Map<String, String> extra) {
        Log.i(TAG, "postException " + type + " " + tag + " " + message + " " + stack + " " + extra);
        exceptions.add(new Object[]{type, tag, message, stack, extra});
    }

    public static class UserStrategy {
        public boolean catchAnrTrace;
        public String deviceId;
        public String deviceModel;
        public String appVersion;

        public UserStrategy(Context context) {
        }

        public void setEnableCatchAnrTrace(boolean enable) {
            catchAnrTrace = enable;
        }

        public void setDeviceID(String id) {
            deviceId = id;
        }

        public void setDeviceModel(String model) {
            deviceModel = model;
        }

        public void setAppVersion(String version) {
            appVersion = version;
        }
    }
}
