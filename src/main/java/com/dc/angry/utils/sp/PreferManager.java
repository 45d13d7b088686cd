/*
 * Keeps string settings in one private SharedPreferences file, dc_prefer, fetched on every call
 * from the Application that AppUtils holds, so AppUtils.init must run first.
 */
package com.dc.angry.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.dc.angry.utils.common.AppUtils;

/**
 * The SDK's settings, kept in the app's SharedPreferences.
 */
public final class PreferManager {
    private static final Device DEVICE = new Device();

    private PreferManager() {
    }

    public static String get(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void set(String key, String value) {
        // apply updates memory at once and disk later, so an immediate get already sees the new
        // value.
        prefs().edit().putString(key, value).apply();
    }

    /**
     * The settings of this device.
     */
    public static Device useDevice() {
        return DEVICE;
    }

    private static SharedPreferences prefs() {
        return AppUtils.getApp().getSharedPreferences("dc_prefer", Context.MODE_PRIVATE);
    }

    public static final class Device {
        /**
         * Writes to the same file and keys as PreferManager.set, so a device setting reads back
         * through PreferManager.get.
         */
        public void set(String key, String value) {
            PreferManager.set(key, value);
        }
    }
}
