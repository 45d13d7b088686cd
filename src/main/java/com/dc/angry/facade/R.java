package com.dc.angry.facade;

public final class R {
    private R(){}
    public static final class string {
        public static int app_name = 2131624017;

        private string(){}
    }
}
