package com.dc.angry.utils.common;

import android.app.Application;
import android.os.Process;

public final class AppUtils {
    private static Application sApp;

    private AppUtils() {
    }

    /**
     * Called by the start with the host's Application.
     */
    public static void init(Application app) {
        sApp = app;
    }

    public static Application getApp() {
        return sApp;
    }

    /**
     * Ends the app's process.
     */
    public static void exitApp() {
        Process.killProcess(Process.myPid());
    }
}
