package com.baidu.searchbox.live.entry;

import com.baidu.searchbox.live.interfaces.entry.ILiveMediaEntry;
import com.baidu.searchbox.live.interfaces.entry.ILiveShowEntry;
import com.baidu.searchbox.live.interfaces.entry.ILiveShowMasterEntry;
import com.baidu.searchbox.live.interfaces.entry.ILiveYuYinEntry;
import com.baidu.searchbox.live.interfaces.yy.IYYLiveNPSPlugin;
import com.baidu.searchbox.live.medialive.LiveMediaEntryProviderImpl_Factory;
import com.baidu.searchbox.live.yy.impl.YYLiveEntryProviderImpl;

/**
 * 各类直播入口的管理: 每个入口由其 provider 构建一次后复用。
 * 本程序里没有 show / showMaster / yuYin 的 provider, 这三个入口为 null。
 */
public class LiveEntryManager {
    private static volatile LiveEntryManager sInstance;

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
            yyEntry = new YYLiveEntryProviderImpl().buildYYLiveEntry();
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
}
