package com.dc.angry.plugin_audio_wwise;

public final class R {
    private R() {
    }
}
