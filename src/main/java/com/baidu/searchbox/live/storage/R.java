package com.baidu.searchbox.live.storage;

public final class R {

    private R() {

    }

    public static final class string {
        public static final int activity_not_found = 0x7f100033;

        public static final int app_name = 0x7f10012f;

        private string() {

        }
    }
}
