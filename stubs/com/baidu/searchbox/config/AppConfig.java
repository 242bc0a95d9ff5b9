// Stand-in for the platform SDK's AppConfig: the app's build flags, set once by the Application, and
// the addresses of the bullet-comment (barrage) endpoints on the app's host.
package com.baidu.searchbox.config;

public final class AppConfig {
    /** The host that the app's own APIs use (the stand-in server answers for it). */
    private static final String HOST = "https://www.portal-host.example";

    private static boolean sDebug;
    private static boolean sBeta;
    private static boolean sGray;
    private static boolean sRelease;

    private AppConfig() {
    }

    public static void init(boolean debug, boolean beta, boolean gray, boolean release) {
        sDebug = debug;
        sBeta = beta;
        sGray = gray;
        sRelease = release;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static String getSendBarrage() {
        return HOST + "/searchbox?action=barrage&type=send";
    }

    public static String getBarrageList() {
        return HOST + "/searchbox?action=barrage&type=list";
    }
}
