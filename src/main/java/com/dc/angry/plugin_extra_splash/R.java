package com.dc.angry.plugin_extra_splash;

public final class R {
    private R() {
    }
}
