/*
 * Process-wide map from string keys to ShortVideoPlayers, so a player can be parked under a key
 * and picked up elsewhere. FEED_CACHE is one such key.
 */
package com.baidu.searchbox.player.assistant;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.player.BaseVideoPlayer;
import com.baidu.searchbox.player.ShortVideoPlayer;

import java.util.HashMap;

public class PlayerCacheAssistant {

    public static final String FEED_CACHE = "feed_landing_cache";

    /**
     * Static, but created in the private constructor, which runs once through Holder.
     */
    private static HashMap<String, ShortVideoPlayer> mPlayerCache;

    private PlayerCacheAssistant() {
        mPlayerCache = new HashMap<>();
    }

    @Nullable
    public ShortVideoPlayer getTempPlayer(@NonNull String key) {
        return mPlayerCache.get(key);
    }

    public void putTempPlayer(@NonNull String key, @NonNull ShortVideoPlayer player) {
        mPlayerCache.put(key, player);
    }

    public void removeTempPlayer(@NonNull String key) {
        // Removing an entry does not release the player.
        mPlayerCache.remove(key);
    }

    /**
     * Releases every cached player, then empties the map.
     */
    public void release() {
        for (BaseVideoPlayer player : mPlayerCache.values()) {
            player.release();
        }
        mPlayerCache.clear();
    }

    public static PlayerCacheAssistant get() {
        return PlayerCacheAssistant.Holder.mInstance;
    }

    public static final class Holder {
        public static final PlayerCacheAssistant mInstance = new PlayerCacheAssistant();

        private Holder() {

        }
    }

}
