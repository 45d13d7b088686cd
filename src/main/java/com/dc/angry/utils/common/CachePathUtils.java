package com.dc.angry.utils.common;

import java.io.File;

public final class CachePathUtils {
    private CachePathUtils() {
    }

    /**
     * The SDK's log folder in the app's own cache.
     */
    public static String getLogDirPath() {
        return new File(AppUtils.getApp().getCacheDir(), "dc_log").getAbsolutePath();
    }
}
