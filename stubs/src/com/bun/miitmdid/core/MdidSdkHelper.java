package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the MSA SDK (a device's identifier service; no registry serves it). InitCert accepts
 * a PEM certificate; InitSdk answers 1008610 and hands the listener the device's OAID, a setting
 * of this stand-in made once when unset, unless a caller set the next code.
 */
public class MdidSdkHelper {
    private static final String TAG = "MdidSdkHelper";
    private static final String BEGIN = "-----BEGIN CERTIFICATE-----";
    private static final String END = "-----END CERTIFICATE-----";
    private static Integer sNextCode;

    public static synchronized void setNextCode(int code) {
        sNextCode = code;
    }

    public static boolean InitCert(Context context, String cert) {
        boolean ok = false;
        String pem = cert == null ? "" : cert.trim();
        if (pem.startsWith(BEGIN) && pem.endsWith(END) && pem.length() > BEGIN.length() + END.length()) {
            try {
                ok = Base64.decode(pem.substring(BEGIN.length(), pem.length() - END.length()), Base64.DEFAULT).length > 0;
            } catch (IllegalArgumentException e) {
                ok = false;
            }
        }
        Log.i(TAG, "InitCert -> " + ok);
        return ok;
    }

    public static int InitSdk(Context context, boolean a, boolean b, boolean c, boolean d, Listener listener) {
        synchronized (MdidSdkHelper.class) {
            if (sNextCode != null) {
                int code = sNextCode;
                sNextCode = null;
                Log.i(TAG, "InitSdk -> " + code);
                return code;
            }
        }
        Log.i(TAG, "InitSdk -> 1008610");
        listener.onSupport(() -> deviceOaid(context));
        return 1008610;
    }

    private static synchronized String deviceOaid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("msa_device", Context.MODE_PRIVATE);
        String oaid = prefs.getString("oaid", "");
        if (oaid.isEmpty()) {
            oaid = UUID.randomUUID().toString();
            prefs.edit().putString("oaid", oaid).commit();
        }
        return oaid;
    }

    public interface Listener {
        void onSupport(Supplier supplier);
    }

    public interface Supplier {
        String getOAID();
    }
}
