package com.baidu.searchbox.video.videoplayer.invoker;

/**
 * The player's settings as the host hands them in (InvokerCallback): engine keys and folder, the
 * host's package and activity, downloads, the small-window geometry and play limits.
 */
public final class InvokerSettings {
    public static String CYBER_AK;
    public static String CYBER_SK;
    public static String CYBER_DIR;
    public static boolean CYBER_READY;
    public static String PACKAGE_NAME;
    public static String ACTIVITY_NAME;
    public static boolean Download_Enable;
    /** A video longer than this (seconds) may carry an ad. */
    public static int AD_TIME_LIMIT;
    public static boolean IS_FROM_FEED;
    /** A seek stops this many seconds before the end. */
    public static int SEEK_TO_DELTA = 1;
    public static int BAYWIN_DEF_LOC_X;
    public static int BAYWIN_DEF_LOC_Y;
    public static int BAYWIN_MIN_WIDTH;
    public static int BAYWIN_DEF_WIDTH;
    public static int BAYWIN_DEF_HEIGHT;

    private InvokerSettings() {
    }
}
