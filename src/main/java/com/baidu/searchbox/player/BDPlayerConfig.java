package com.baidu.searchbox.player;

import android.content.Context;

import com.baidu.searchbox.player.helper.VideoEnv;

/**
 * The players' environment: the app context they run in and the screen sizes (VideoEnv).
 */
public class BDPlayerConfig {
    private static Context sAppContext;

    private BDPlayerConfig() {
    }

    public static void setAppContext(Context context) {
        sAppContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    /** Reads the screen sizes (the flag asks nothing more of the players here). */
    public static void initEnv(boolean isDebug) {
        VideoEnv.initEnv();
    }
}
