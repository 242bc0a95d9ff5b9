package com.baidu.android.util.rnstatstic;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131755311;

        private string() {
        }
    }
}
