package com.baidu.searchbox.video.videoplayer.control;

import com.baidu.searchbox.danmakulib.DanmakuManager;
import com.baidu.searchbox.video.videoplayer.utils.VideoPlayerSpUtil;

/**
 * The barrage (danmaku) of a player. Its statics are the state that the player's views share:
 * whether the current video has a barrage (-1 none, 0 present but disabled, 1 available),
 * whether it is shown, and the user's stored switch. An instance holds the barrage manager of one
 * player and whether that player stopped or went to the background.
 */
public class BarrageViewController {
    public static final String KEY_BARRAGE_SWITCH = "video_barrage_switch";

    /** Send status at the last check: -1 not yet known, 1 sending disabled, 0 enabled. */
    public static int sLastDanmakuSendStatus = -1;
    /** The stored switch as it was before sending got disabled, put back when it is enabled. */
    public static boolean sBarrageSwitchBeforeDisabled;

    private static int sBarrageSwitch = -1;
    private static boolean sBarrageOn;
    private static boolean sIsSwanAppShowSwitch;

    public enum BarrageOperation {
        ADD, SWITCH, SEEK, START, PAUSE, RESUME, STOP, CLEAR
    }

    protected final DanmakuManager mDanmakuManager;
    private boolean mIsBackground;
    private boolean mIsPlayerStop;
    private boolean mAttached;

    public BarrageViewController(DanmakuManager manager) {
        mDanmakuManager = manager;
    }

    public DanmakuManager getDanmakuManager() {
        return mDanmakuManager;
    }

    /** The manager is now fed by a helper (VideoBarrageHelper); it starts from a clean state. */
    public void attachDamakuManager() {
        if (!mAttached && mDanmakuManager != null) {
            mAttached = true;
            mDanmakuManager.clear();
        }
    }

    public void setIsBackground(boolean isBackground) {
        mIsBackground = isBackground;
    }

    public boolean isBackground() {
        return mIsBackground;
    }

    public boolean isPlayerStop() {
        return mIsPlayerStop;
    }

    public void setPlayerStop(boolean stop) {
        mIsPlayerStop = stop;
    }

    public static void setBarrageSwitch(int barrageSwitch) {
        sBarrageSwitch = barrageSwitch;
    }

    public static boolean hasBarrage() {
        return sBarrageSwitch != -1;
    }

    public static boolean barrageDisable() {
        return sBarrageSwitch == 0;
    }

    /** The switch as it stands now (the views flip it from here). */
    public static boolean getBarrageSwitch() {
        return sBarrageOn;
    }

    public static boolean getBarrageSwitchFromSp() {
        return VideoPlayerSpUtil.getInstance().getBoolean(KEY_BARRAGE_SWITCH, true);
    }

    public static void saveBarrageSwitchToSp(boolean on) {
        VideoPlayerSpUtil.getInstance().putBoolean(KEY_BARRAGE_SWITCH, on);
    }

    /** Whether a barrage shows: the video has one and the switch is on. */
    public static boolean isBarrageOn() {
        return hasBarrage() && sBarrageOn;
    }

    public static void setBarrageOn(boolean on) {
        sBarrageOn = on;
    }

    public static boolean isSwanAppShowSwitch() {
        return sIsSwanAppShowSwitch;
    }

    public static void setIsSwanAppShowSwitch(boolean show) {
        sIsSwanAppShowSwitch = show;
    }
}
