// Stand-in for the skin SDK's NightModeHelper: the night-mode switch (kept in SharedPreferences, off
// by default) and the listeners subscribed to its changes by tag.
package com.baidu.searchbox.skin;

import com.baidu.android.util.sp.PreferenceUtils;
import com.baidu.searchbox.skin.callback.NightModeChangeListener;

import java.util.LinkedHashMap;
import java.util.Map;

public final class NightModeHelper {
    private static final String KEY_NIGHT_MODE = "skin_night_mode";
    private static final Map<Object, NightModeChangeListener> LISTENERS = new LinkedHashMap<>();

    private NightModeHelper() {
    }

    public static boolean getNightModeSwitcherState() {
        return PreferenceUtils.getBoolean(KEY_NIGHT_MODE, false);
    }

    /** The bubble that suggests night mode is not offered here. */
    public static boolean shouldShowNightModeBubble() {
        return false;
    }

    public static void subscribeNightModeChangeEvent(Object tag, NightModeChangeListener listener) {
        synchronized (LISTENERS) {
            LISTENERS.put(tag, listener);
        }
    }

    public static void unsubscribeNightModeChangedEvent(Object tag) {
        synchronized (LISTENERS) {
            LISTENERS.remove(tag);
        }
    }
}
