package com.dc.angry.utils.common;

public final class StringUtils {
    private StringUtils() {
    }

    /**
     * True for an id that is null, empty or holds nothing but zeros and dashes.
     */
    public static boolean isDirtyDeviceId(String id) {
        return id == null || id.matches("[0-]*");
    }
}
