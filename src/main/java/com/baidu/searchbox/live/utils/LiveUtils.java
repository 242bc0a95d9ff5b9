package com.baidu.searchbox.live.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import com.baidu.live.arch.frame.Store;
import com.baidu.searchbox.live.di.LiveSdkRuntime;
import com.baidu.searchbox.live.frame.LiveState;
import com.baidu.searchbox.live.frame.Screen;

import org.json.JSONObject;

/**
 * Odd jobs of the live room: who the user is, screen modes, play URLs and the statistics extension.
 */
public final class LiveUtils {
    private LiveUtils() {
    }

    /** Whether the uid is the signed-in user's. */
    public static boolean isSelfByUid(String uid) {
        String self = AccountManager.getUid();
        return !TextUtils.isEmpty(uid) && TextUtils.equals(uid, self);
    }

    /** A protected user's name shows its first character only. */
    public static String getProtectedName(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        return name.substring(0, 1) + "***";
    }

    public static int getDisplayWidth() {
        return LiveSdkRuntime.INSTANCE.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight() {
        return LiveSdkRuntime.INSTANCE.getAppContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static boolean isHalf(Store<LiveState> store) {
        return store != null && store.getState().getScreen() == Screen.Half.INSTANCE;
    }

    public static boolean isVFull(Store<LiveState> store) {
        return store != null && store.getState().getScreen() == Screen.VFull.INSTANCE;
    }

    /** Only http(s) and rtmp streams can be played. */
    public static boolean checkPlayUrl(String url) {
        return !TextUtils.isEmpty(url)
                && (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("rtmp://"));
    }

    public static String buildExtLog(Context context, String roomId) {
        return buildExtLog(context, roomId, null);
    }

    /** The statistics extension of a play: the room and whether it came as the first recommendation. */
    public static String buildExtLog(Context context, String roomId, String recommend) {
        try {
            JSONObject ext = new JSONObject();
            ext.put("room_id", roomId == null ? "" : roomId);
            if (recommend != null) {
                ext.put("is_recommend", recommend);
            }
            return ext.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** The device's static performance score; this host measures none, so it reports unknown. */
    public static int getStaticDeviceScore(Context context) {
        return -1;
    }

    /** The score of past play quality; unknown without the host's play statistics. */
    public static int getPlayQualityScore() {
        return -1;
    }

    /** The YY RTC plug-in (voice chat) is not installed in this host. */
    public static boolean loadYYRtc(boolean showToast) {
        return false;
    }
}
