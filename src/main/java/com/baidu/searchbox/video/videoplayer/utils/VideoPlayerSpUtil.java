/*
 * Stores video player settings in shared preferences. Each static getter and setter builds a fresh
 * SharedPrefsWrapper with an empty name on every call instead of going through the singleton.
 * Reads use defaults: auto-play and continue-play default to true, the PCDN and P2P switches to 0,
 * and the PCDN times and white list to empty strings. The singleton is bound to SP_FILE_NAME,
 * created lazily through Holder, and overrides putInt to write through its own editor.
 */
package com.baidu.searchbox.video.videoplayer.utils;

import android.content.SharedPreferences;

import com.baidu.android.util.sp.SharedPrefsWrapper;

public class VideoPlayerSpUtil extends SharedPrefsWrapper {
    public static final String SP_FILE_NAME = "com.baidu.searchbox_videoplayer";
    public static final String VIDEO_DETAIL_FRAGMENT_SWITCH = "video_detail_fragment_switch";
    public static final String KEY_VIDEO_AUTO_PLAY_SWITCH = "key_video_auto_play_switch";
    private static final String KEY_VIDEO_PCDN_SWITCH = "video_pcdn_switch";
    private static final String KEY_VIDEO_PCDN_START_TIME = "video_pcdn_start_time";
    private static final String KEY_VIDEO_PCDN_END_TIME = "video_pcdn_end_time";
    private static final String KEY_VIDEO_PCDN_WHITE_LIST = "video_pcdn_white_list";
    private static final String KEY_VIDEO_P2P_SWITCH = "video_p2p_switch";
    private static final String KEY_CONTINUE_PLAY = "video_continue_play";

    public static final String KEY_LIMIT_PER_VIDEO = "limit_per_sv";
    public static final String KEY_LIMIT_PER_SESSION = "limit_per_session";
    public static final String KEY_WORD_LIMIT = "word_limit";

    public static final String KEY_COMMENT_PLAY_PERCENT = "play_percent";

    /**
     * Holder is loaded on the first call, so the instance is created then, and class
     * initialization makes that creation thread-safe.
     */
    public static VideoPlayerSpUtil getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Returns true when the key has never been written.
     */
    public static boolean enableAutoPlayShow() {
        SharedPrefsWrapper sp = new SharedPrefsWrapper("");
        return sp.getBoolean(VideoPlayerSpUtil.KEY_VIDEO_AUTO_PLAY_SWITCH, true);
    }

    /**
     * Stored as an opaque string with no format check; an empty string comes back when it is
     * unset.
     */
    public static String getPCDNStartTime() {
        SharedPrefsWrapper sp = new SharedPrefsWrapper("");
        return sp.getString(KEY_VIDEO_PCDN_START_TIME, "");
    }

    public static void setPCDNStartTime(String startTime) {
        SharedPrefsWrapper sp = new SharedPrefsWrapper("");
        sp.putString(KEY_VIDEO_PCDN_START_TIME, startTime);
    }

    public static String getPCDNEndTime() {
        SharedPrefsWrapper sp = new SharedPrefsWrapper("");
        return sp.getString(KEY_VIDEO_PCDN_END_TIME, "");
    }

    public static void setPCDNEndTime(String endTime) {
        SharedPrefsWrapper sp = new SharedPrefsWrapper("");
        sp.putString(KEY_VIDEO_PCDN_END_TIME, endTime);
    }

    /**
     * Returns 0 when unset; any int is stored as given, with no range check.
     */
    public static int getPCDNSwitch() {
        SharedPrefsWrapper sp = new SharedPrefsWrapper("");
        return sp.getInt(KEY_VIDEO_PCDN_SWITCH, 0);
    }

    public static void setPCDNSwitch(int state) {
        SharedPrefsWrapper sp = new SharedPrefsWrapper("");
        sp.putInt(KEY_VIDEO_PCDN_SWITCH, state);
    }

    public static String getPCDNWhiteList() {
        SharedPrefsWrapper sp = new SharedPrefsWrapper("");
        return sp.getString(KEY_VIDEO_PCDN_WHITE_LIST, "");
    }

    public static void setPCDNWhiteList(String whiteList) {
        SharedPrefsWrapper sp = new SharedPrefsWrapper("");
        sp.putString(KEY_VIDEO_PCDN_WHITE_LIST, whiteList);
    }

    public static int getP2PSwitch() {
        SharedPrefsWrapper sp = new SharedPrefsWrapper("");
        return sp.getInt(KEY_VIDEO_P2P_SWITCH, 0);
    }

    public static void setP2PSwitch(int state) {
        SharedPrefsWrapper sp = new SharedPrefsWrapper("");
        sp.putInt(KEY_VIDEO_P2P_SWITCH, state);
    }

    /**
     * Defaults to true, so continue play stays on until setContinuePlay(false) is stored.
     */
    public static boolean getContinuePlay() {
        SharedPrefsWrapper sharedPreferences = new SharedPrefsWrapper("");
        return sharedPreferences.getBoolean(KEY_CONTINUE_PLAY, true);
    }

    public static void setContinuePlay(boolean needContinue) {
        SharedPrefsWrapper sharedPreferences = new SharedPrefsWrapper("");
        sharedPreferences.putBoolean(KEY_CONTINUE_PLAY, needContinue);
    }

    /**
     * Always edits Holder.INSTANCE's preferences, whichever instance this is called on. apply()
     * queues the write asynchronously instead of blocking as commit() would.
     */
    @Override
    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = Holder.INSTANCE.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Private, so the Holder instance is the only VideoPlayerSpUtil.
     */
    private VideoPlayerSpUtil() {
        super(SP_FILE_NAME);
    }

    /**
     * Holds the singleton so it is built only when getInstance first touches this class.
     */
    public static final class Holder {
        private static final VideoPlayerSpUtil INSTANCE = new VideoPlayerSpUtil();

        private Holder() {
        }
    }
}
