// Stand-in for the ad SDK's build config (com.baidu.searchbox.ad): whether debug checks are on.
package com.baidu.searchbox.ad;

public final class Config {
    public static final boolean DEBUG = false;

    private Config() {
    }
}
