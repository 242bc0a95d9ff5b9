/*
 * Decides whether a feed tab channel should be preloaded, from an A/B test switch and a blacklist
 * of channel ids. The blacklist config is loaded lazily from default SharedPreferences, falling
 * back to a bundled asset file when nothing is stored. updateTabPreloadConfig swaps in a newly
 * parsed config and stores its JSON text. That stored text is what later loads read first.
 * PreloadConfig turns a JSON object with a "blacklist" array into a set of channel ids.
 */
package com.baidu.searchbox.feed.tab.model;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.android.util.io.AssetUtils;
import com.baidu.android.util.sp.SharedPrefsWrapper;
import com.baidu.searchbox.abtest.AbTestManager;
import com.baidu.searchbox.feed.FeedRuntime;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabPreloadManager {
    private static final String TAG = "TabController";

    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;

    private static final String KEY_TAB_PRELOAD_CONFIG = "feedtab_preload_config";

    private static final String KEY_DEBUG_FEEDTAB_PRELOAD = "debug_feedtab_preload";

    private static final String KEY_DEBUG_RN_SP = "debug_rn_sp";

    private static final String BLACK_LIST_ASSET_FILE = "reactnative/tab_preload_config.json";

    private static TabPreloadManager sInstance;

    private PreloadConfig mPreloadConfig;

    private TabPreloadManager() {

    }

    /**
     * Double-checked lazy singleton: the lock is taken only while the instance is still null.
     */
    public static TabPreloadManager getInstance() {
        if (sInstance == null) {
            synchronized (TabPreloadManager.class) {
                if (sInstance == null) {
                    sInstance = new TabPreloadManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * If the JSON cannot be parsed, mPreloadConfig stays null, and isNeedPreload then allows
     * preloading and tries to load again on its next call.
     */
    private synchronized void initTabPreloadConfig() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(FeedRuntime.getAppContext());
        String config = sharedPreferences.getString(KEY_TAB_PRELOAD_CONFIG, null);
        if (TextUtils.isEmpty(config)) {
            //读取配置json文件
            config = AssetUtils.loadAssetsFile(FeedRuntime.getAppContext(), BLACK_LIST_ASSET_FILE);
        }
        if (!TextUtils.isEmpty(config)) {
            try {
                mPreloadConfig = PreloadConfig.createConfig(new JSONObject(config));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (DEBUG) {
            if (mPreloadConfig != null) {
                String info = "Feedtab preload:" + config;
            }
        }
    }

    private void saveConfig(@NonNull String config) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(FeedRuntime.getAppContext());
        // apply writes the preference asynchronously, so the call returns before the value reaches
        // disk.
        sharedPreferences.edit().putString(KEY_TAB_PRELOAD_CONFIG, config).apply();
    }

    public boolean isNeedPreload(String channelId) {
        boolean abtestSwitch = AbTestManager.getInstance().getSwitch("hn_preload_switch", false);
        boolean isNeedAdded;
        if (DEBUG) {
            // Debug builds may also turn preloading on through a local flag, OR-ed with the A/B
            // switch.
            isNeedAdded = abtestSwitch | PreloadConfig.isDebugFeedTabPreloadEnabled();
        } else {
            isNeedAdded = abtestSwitch;
        }
        if (isNeedAdded) {
            //初始化黑名单
            if (mPreloadConfig == null) {
                initTabPreloadConfig();
            }
            // A channel is preloaded unless it is listed; a missing config or blacklist blocks
            // nothing. Example: a blacklist of {"a", "b"} gives false for "a" and true for "c".
            isNeedAdded = mPreloadConfig == null || mPreloadConfig.blackList == null || !mPreloadConfig.blackList.contains(channelId);
        }
        if (DEBUG) {
            String message = "channel " + channelId + " is preload:" + isNeedAdded;
        }
        return isNeedAdded;
    }

    public synchronized boolean updateTabPreloadConfig(JSONObject newConfig) {
        if (newConfig == null) {
            return false;
        }
        // The stored and in-memory config change only when parsing succeeds, so an invalid update
        // leaves the previous blacklist in place and returns false.
        PreloadConfig tempConfig = PreloadConfig.createConfig(newConfig);
        //配置解析失败，不更新
        if (tempConfig != null) {
            mPreloadConfig = tempConfig;
            saveConfig(newConfig.toString());
            return true;
        }
        return false;
    }

    public static class PreloadConfig {
        public static final String KEY_BLACKLIST = "blacklist";

        public Set<String> blackList;

        public static PreloadConfig createConfig(@NonNull JSONObject newConfig) {
            if (DEBUG) {
                String tip = "create config from string:" + newConfig;
            }
            try {
                PreloadConfig preloadConfig = new PreloadConfig();
                // getJSONArray throws when the key is missing or not an array, so the config is
                // rejected and null is returned.
                preloadConfig.blackList = getBlacklistSet(newConfig.getJSONArray(KEY_BLACKLIST));
                return preloadConfig;
            } catch (NumberFormatException numberFormatException) {
                if (DEBUG) {
                    String tip = "bad version format " + newConfig;
                }
                numberFormatException.printStackTrace();
            } catch (JSONException e) {
                if (DEBUG) {
                    String tip = "create config failed: " + newConfig;
                }
                e.printStackTrace();
            }
            return null;
        }

        public static Set<String> getBlacklistSet(JSONArray blacklistJsonArray) {
            Set<String> blacklistSet = new HashSet<>();
            // Entries that cannot be read as strings or are empty are skipped; duplicates collapse
            // in the set.
            for (int index = 0; index < blacklistJsonArray.length(); index++) {
                String blackItem = "";
                try {
                    blackItem = blacklistJsonArray.getString(index);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(blackItem)) {
                    blacklistSet.add(blackItem);
                }
            }
            return blacklistSet;
        }

        public static boolean isDebugFeedTabPreloadEnabled() {
            // Reads a debug flag from the preference store named by KEY_DEBUG_RN_SP, defaulting to
            // false.
            SharedPrefsWrapper sp = new SharedPrefsWrapper(KEY_DEBUG_RN_SP);
            return sp.getBoolean(KEY_DEBUG_FEEDTAB_PRELOAD, false);
        }
    }
}
