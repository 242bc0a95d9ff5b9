package com.baidu.searchbox.feed.tab.navigation.cache;

import com.baidu.searchbox.feed.tab.update.MultiTabItemInfo;

import java.util.List;

/**
 * A store of the feed's tab items, one list per type (added, recommended, ...).
 */
public interface ICache {
    void put(MultiTabItemInfo itemInfo, int type);

    void putAll(List<MultiTabItemInfo> list, int type);

    MultiTabItemInfo get(String id, int type);

    List<MultiTabItemInfo> getAll(int type);

    MultiTabItemInfo remove(String id, int type);

    void clear(int type);

    void clearAndSave(List<MultiTabItemInfo> list, int type);

    boolean isEmpty(int type);
}
