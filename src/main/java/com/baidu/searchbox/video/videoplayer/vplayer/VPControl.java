/*
 * Keeps static, process-wide registries keyed by string: live players, invoke listeners, and a
 * listener counter clamped at zero. Lookups of listeners never return null, because a default
 * listener that answers every command with "{}" stands in for missing keys. Empty keys and null
 * players or listeners are ignored on add, and a repeated key replaces the earlier entry.
 */
package com.baidu.searchbox.video.videoplayer.vplayer;

import android.text.TextUtils;

import com.baidu.searchbox.video.videoplayer.callback.InvokeListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VPControl {
    private static final String TAG = "VPControl";
    private static Map<String, VPlayer> mVPMap = new HashMap<String, VPlayer>();
    private static Map<String, InvokeListener> mListenerMap = new HashMap<String, InvokeListener>();
    /**
     * Changed only by the increase, decrease and removeAll methods, and kept at zero or above.
     */
    private static int mListenerMapAddCount = 0;
    private static InvokeListener sDefaultInvokeListener = new InvokeListener() {

        @Override
        public String onExecute(String cmd) {
            return new JSONObject().toString();
        }
    };

    /**
     * The key is written into the player's mPlayerId, so a registered player carries its own
     * registry key.
     */
    public static void addPlayer(String key, VPlayer player) {
        if (!TextUtils.isEmpty(key) && player != null) {
            player.mPlayerId = key;
            mVPMap.put(key, player);
        }
    }

    public static void removePlayer(String key) {
        if (!TextUtils.isEmpty(key)) {
            mVPMap.remove(key);
        }
    }

    public static VPlayer getPlayer(String key) {
        if (!TextUtils.isEmpty(key)) {
            // Returns null for an empty key or a key with nothing registered.
            return mVPMap.get(key);
        }
        return null;
    }

    public static void addListener(String key, InvokeListener listener) {
        if (!TextUtils.isEmpty(key) && listener != null) {
            mListenerMap.put(key, listener);
        }
    }

    public static void removeListener(String key) {
        if (!TextUtils.isEmpty(key)) {
            mListenerMap.remove(key);
        }
    }

    /**
     * Resets the counter along with clearing the map.
     */
    public static void removeAllListeners() {
        mListenerMapAddCount = 0;
        if (!mListenerMap.isEmpty()) {
            mListenerMap.clear();
        }
    }

    /**
     * No empty-key check here. HashMap accepts a null key, so a null, empty or unknown key gets
     * the default listener.
     */
    public static InvokeListener getInvokerListener(String key) {
        InvokeListener listener = mListenerMap.get(key);
        return listener == null ? sDefaultInvokeListener : listener;
    }

    public static void increaseListenerCount() {
        mListenerMapAddCount++;
    }

    /**
     * For example, at 0 a decrease gives -1, which is then reset to 0, so unmatched decreases
     * cannot push the count negative.
     */
    public static void decreaseListenerCount() {
        mListenerMapAddCount--;
        if (mListenerMapAddCount < 0) {
            mListenerMapAddCount = 0;
        }
    }
}
