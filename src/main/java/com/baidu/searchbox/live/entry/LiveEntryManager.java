/*
 * Hands out one lazily built, process-wide instance of each live entry. The media entry comes from
 * its generated factory and the YY entry from a provider class loaded by name. Any failure to load
 * or build that provider leaves a fallback that reports itself unavailable. Both entries are built
 * under the instance's lock and then cached, so every later call gets the same object.
 */
package com.baidu.searchbox.live.entry;

import com.baidu.searchbox.live.interfaces.entry.ILiveMediaEntry;
import com.baidu.searchbox.live.interfaces.entry.ILiveShowEntry;
import com.baidu.searchbox.live.interfaces.entry.ILiveShowMasterEntry;
import com.baidu.searchbox.live.interfaces.entry.ILiveYuYinEntry;
import com.baidu.searchbox.live.interfaces.yy.IYYLiveNPSPlugin;
import com.baidu.searchbox.live.interfaces.callback.ILiveDiskClearCacheCallback;
import com.baidu.searchbox.live.interfaces.callback.ILiveFileSizeCallback;
import com.baidu.searchbox.live.interfaces.yy.YYStatInfo;
import com.baidu.searchbox.live.medialive.LiveMediaEntryProviderImpl_Factory;

import android.content.Context;

import java.util.Map;

/**
 * 各类直播入口的管理: 每个入口由其 provider 构建一次后复用。
 * 本程序里没有 show / showMaster / yuYin 的 provider, 这三个入口为 null。
 * YY 入口的 provider (@Service YYLiveEntryProviderImpl) 与 YY 插件一起按需装载: 找不到时给出一个不可用的入口。
 */
public class LiveEntryManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile LiveEntryManager sInstance;

    /**
     * Loaded by reflection, so this code needs no compile-time reference to the provider class;
     * that class must have a public no-argument constructor.
     */
    private static final String YY_ENTRY_PROVIDER = "com.baidu.searchbox.live.yy.impl.YYLiveEntryProviderImpl";

    /**
     * Both cached entries are read and written only inside the synchronized getters, so each is
     * built at most once.
     */
    private ILiveMediaEntry mediaEntry;
    private IYYLiveNPSPlugin yyEntry;

    private LiveEntryManager() {
    }

    public static LiveEntryManager getInstance() {
        if (sInstance == null) {
            synchronized (LiveEntryManager.class) {
                if (sInstance == null) {
                    sInstance = new LiveEntryManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized ILiveMediaEntry getMediaEntry() {
        if (mediaEntry == null) {
            mediaEntry = LiveMediaEntryProviderImpl_Factory.get().buildMediaEntry();
        }
        return mediaEntry;
    }

    public synchronized IYYLiveNPSPlugin getYyEntry() {
        if (yyEntry == null) {
            try {
                // The class lookup, the instantiation or the cast can throw; LinkageError also
                // covers a class that is found but cannot be linked or initialised.
                yyEntry = ((IYYLiveEntryProvider) Class.forName(YY_ENTRY_PROVIDER).newInstance()).buildYYLiveEntry();
            } catch (Exception | LinkageError e) {
                // The fallback is cached like a real entry, so the provider is not looked up again
                // for the life of this manager, even if it could be loaded later.
                yyEntry = new UnavailableYYEntry();
            }
        }
        return yyEntry;
    }

    public ILiveShowEntry getShowEntry() {
        return null;
    }

    public ILiveShowMasterEntry getShowMasterEntry() {
        return null;
    }

    public ILiveYuYinEntry getYuYinEntry() {
        return null;
    }

    /** YY 插件不在时的入口: 不可用, 路由与清理都不做, 资源大小为 0。 */
    private static class UnavailableYYEntry implements IYYLiveNPSPlugin {
        @Override
        public boolean isAvailable() {
            return false;
        }

        @Override
        public void updateStatInfo(YYStatInfo statInfo) {
        }

        @Override
        public void dispatchHostEvent(Context context, String key, Map<String, Object> params) {
        }

        @Override
        public void dispatchYYLiveRouter(Context context, String url) {
        }

        @Override
        public void dispatchYYRawLiveRouter(Context context, String url) {
        }

        @Override
        public void startYYLiveActivity(Context context, String url) {
        }

        @Override
        public void startYYActivity(Context context) {
        }

        @Override
        public void startYYCustomerServiceActivity(Context context, String url) {
        }

        @Override
        public void startYYFeedbackActivity(Context context, String url) {
        }

        @Override
        public void getLiveResourceSize(Context packageContext, ILiveFileSizeCallback callback) {
            // Still answers the callback, with 0, so a caller waiting for a size is not left
            // without a reply.
            if (callback != null) {
                callback.getFileSize(0L);
            }
        }

        @Override
        public void clearLiveResourceSize(Context packageContext) {
        }

        @Override
        public void onDiskClearCacheChange(long quota, int oldState, int newState, ILiveDiskClearCacheCallback callback) {
        }
    }
}
