package com.dc.angry.plugin_libs_wwise;

public final class R {
    private R() {
    }
}
