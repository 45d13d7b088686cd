package com.dc.angry.plugin_gateway_tcp;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131624017;
    }
}
