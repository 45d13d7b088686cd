package com.dc.angry.plugin_midid_oaid2;

public final class R {
    private R() {
    }
}
