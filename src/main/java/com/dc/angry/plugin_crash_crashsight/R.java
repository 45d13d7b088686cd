package com.dc.angry.plugin_crash_crashsight;

public final class R {
    private R() {
    }
}
