/*
 * Singleton front for the tab caches, keeping MemCache as the working copy and DiskCache as its
 * backing store. Every ICache method is synchronized. Most of them first load the type from disk
 * when its memory list is empty, then apply the change in memory. After a change they hand a copy
 * of the whole memory list to DiskCache for writing.
 */
package com.baidu.searchbox.feed.tab.navigation.cache;

import android.text.TextUtils;

import com.baidu.searchbox.feed.tab.update.MultiTabItemInfo;
import com.baidu.searchbox.feed.util.FeedUtil;

import java.util.Iterator;
import java.util.List;

public class TabNavCacheHelper implements ICache {
    /**
     * Declared volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile TabNavCacheHelper sTabNavCacheHelper;
    private MemCache mMemCache;
    private DiskCache mDiskCache;

    private TabNavCacheHelper() {
        initData();
    }

    public static TabNavCacheHelper getInstance() {
        if (sTabNavCacheHelper == null) {
            synchronized(TabNavCacheHelper.class) {
                if (sTabNavCacheHelper == null) {
                    sTabNavCacheHelper = new TabNavCacheHelper();
                }
            }
        }
        return sTabNavCacheHelper;
    }

    private void initData() {
        mMemCache = new MemCache();
        mDiskCache = new DiskCache();
    }

    /**
     * when the memory cache of this type is empty, load the disk cache data
     * of this type into memory
     */
    private void initTabsIfNeed(int type) {
        // An emptied type is refilled from DiskCache on the next call, and for type 0 that
        // includes DiskCache's fallback to server config.
        if (mMemCache.isEmpty(type)) {
            mMemCache.putAll(mDiskCache.getAll(type), type);
        }
    }


    private void saveToFile(int type) {
        // MemCache.getAll returns a copy, and also recomputes new-tip flags, so the queued write
        // does not see later changes to the memory list.
        mDiskCache.clearAndSave(mMemCache.getAll(type), type);
    }

    private void updateMemCache(List<MultiTabItemInfo> list, int type) {
        boolean update = false;
        // Mutates the caller's list through its iterator, so that list must support removal. Tabs
        // whose native view is unavailable and that have no URL are dropped, the same rule
        // DiskCache uses when reading.
        Iterator<MultiTabItemInfo> iter = list.iterator();
        while(iter.hasNext()) {
            MultiTabItemInfo item = iter.next();
            if (TextUtils.isEmpty(item.mNativeView)) {
                continue;
            }
            if (!FeedUtil.isViewAvailable(item) && TextUtils.isEmpty(item.mUrl)) {
                iter.remove();
                update = true;
            }
        }

        // Memory is rewritten only when something was dropped. The file saved just before still
        // holds those tabs, and DiskCache filters them out again when reading.
        if (update) {
            mMemCache.clearAndSave(list, type);
        }
    }

    @Override
    public synchronized void put(MultiTabItemInfo itemInfo, int type) {
        // Invalid items are rejected before any disk load happens.
        if (itemInfo == null || !itemInfo.isValidate()) {
            return;
        }

        initTabsIfNeed(type);
        mMemCache.put(itemInfo, type);
        saveToFile(type);

    }

    @Override
    public synchronized void putAll(List<MultiTabItemInfo> list, int type) {
        if (list == null || list.size() <= 0) {
            return;
        }

        initTabsIfNeed(type);
        mMemCache.putAll(list, type);
        saveToFile(type);
    }

    @Override
    public synchronized MultiTabItemInfo get(String id, int type) {
        initTabsIfNeed(type);
        return mMemCache.get(id, type);
    }

    @Override
    public synchronized List<MultiTabItemInfo> getAll(int type) {
        initTabsIfNeed(type);
        return mMemCache.getAll(type);
    }

    @Override
    public synchronized MultiTabItemInfo remove(String id, int type) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        initTabsIfNeed(type);
        MultiTabItemInfo info = mMemCache.remove(id, type);

        //如果数据存在需要删除且必须更新磁盘文件
        if (info != null) {
            saveToFile(type);
        }

        return info;
    }

    @Override
    public synchronized void clear(int type) {
        initTabsIfNeed(type);
        mMemCache.clear(type);
        saveToFile(type);
    }

    @Override
    public synchronized void clearAndSave(List<MultiTabItemInfo> list, int type) {
        // A null list is ignored here, whereas MemCache and DiskCache treat null as emptying the
        // type.
        if (list == null) {
            return;
        }

        // No disk load comes first, because the memory list is replaced outright.
        mMemCache.clearAndSave(list, type);
        saveToFile(type);

        updateMemCache(list, type);
    }

    @Override
    public synchronized boolean isEmpty(int type) {
        initTabsIfNeed(type);
        return mMemCache.isEmpty(type);
    }
}
