package com.dc.angry.plugin_lp_mi;

public final class R {
    private R() {
    }
}
