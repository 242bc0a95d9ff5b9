/*
 * Holds the four tab lists in memory, one ArrayList per type: 0 added, 1 recommend, 2 offline, 3
 * city. Items are keyed by mId: put and putAll skip invalid items and ids already present, and
 * remove drops a single match. getAll hands out a shallow copy after recomputing each item's
 * new-tip flag from a stored preference and the tip time window. Types outside 0 to 3 have no
 * list, so callers must stay within that range.
 */
package com.baidu.searchbox.feed.tab.navigation.cache;

import android.text.TextUtils;

import com.baidu.searchbox.feed.FeedPreferenceUtils;
import com.baidu.searchbox.feed.tab.update.MultiTabItemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MemCache implements ICache {
    private ArrayList<MultiTabItemInfo> mAdded;
    private ArrayList<MultiTabItemInfo> mRecommend;
    private ArrayList<MultiTabItemInfo> mOffline;
    private ArrayList<MultiTabItemInfo> mCity;

    public MemCache() {
        mAdded = new ArrayList<>(10);
        mRecommend = new ArrayList<>(15);
        mOffline = new ArrayList<>(2);
        mCity = new ArrayList<>(16);
    }

    /**
     * Linear scan that returns the first item whose mId equals id, or null if there is none.
     * TextUtils.equals treats two nulls as equal.
     */
    private MultiTabItemInfo getByTabId(List<MultiTabItemInfo> list, String id) {
        MultiTabItemInfo item = null;
        if (list != null && list.size() > 0) {
            for(MultiTabItemInfo tmp : list) {
                if (TextUtils.equals(tmp.mId, id)) {
                    item = tmp;
                    break;
                }
            }
        }
        return item;
    }

    private List<MultiTabItemInfo> getTabsByType(int type) {
        List<MultiTabItemInfo> list = null;
        switch (type) {
            case 0:
                list = mAdded;
                break;
            case 1:
                list = mRecommend;
                break;
            case 2:
                list = mOffline;
                break;
            case 3:
                list = mCity;
                break;
        }
        return list;
    }

    private boolean isNewTip(MultiTabItemInfo itemInfo) {
        if (itemInfo == null) {
            return false;
        }

        // The per-tab preference, defaulting to true, must still be true. Then the item's own flag
        // must be set, and the current time in seconds must lie strictly inside the window. With
        // start 1000 and end 2000, now 1500 gives true and now 2000 gives false.
        boolean isNewTip = FeedPreferenceUtils.getQuickBoolean("feed_tab_new_tip_" + itemInfo.mId, true);
        if (isNewTip) {
            isNewTip = (isNewTip & itemInfo.isNewTip);
            long cur = System.currentTimeMillis() / 1000;
            isNewTip = (isNewTip & (cur > itemInfo.mNewTipStartTime && cur < itemInfo.mNewTipEndTime));
        }
        return isNewTip;
    }

    /**
     * 调整new tip数据，如果某个tab数据的new tip字段为true并且大于开始时间小于结束时间，
     * 并且用户点出过该tab，则需要把new tip置为false再显示到界面上
     */
    private void newTipRectify(List<MultiTabItemInfo> list) {
        if (list != null && list.size() > 0) {
            for (MultiTabItemInfo itemInfo : list) {
                // This overwrites the flag on the shared item, not on a copy, so the cached item
                // changes too. Once the flag is false it stays false, because isNewTip ANDs with
                // the old value.
                itemInfo.isNewTip = isNewTip(itemInfo);

            }
        }
    }

    @Override
    public void clear(int type) {
        List<MultiTabItemInfo> list;
        list = getTabsByType(type);
        list.clear();
    }

    @Override
    public void clearAndSave(List<MultiTabItemInfo> list, int type) {
        clear(type);
        putAll(list, type);
    }

    private boolean isTabExist(List<MultiTabItemInfo> list, String id) {
        return getByTabId(list, id) != null;
    }

    @Override
    public MultiTabItemInfo get(String id, int type) {
        return getByTabId(getTabsByType(type), id);
    }

    @Override
    public List<MultiTabItemInfo> getAll(int type) {
        List<MultiTabItemInfo> list = getTabsByType(type);
        // The new list holds the same item objects, so callers may reorder it freely, but changes
        // to items reach the cache. Offline tabs (type 2) keep their stored flags.
        List<MultiTabItemInfo> destList = new ArrayList<>(list);
        if (type != 2) {
            newTipRectify(destList);
        }

        return destList;
    }

    /**
     * 判断列表是否为空 只要某个类型list为空我们就判为真，需要检查磁盘数据
     */
    @Override
    public boolean isEmpty(int type) {
        return getTabsByType(type).size() <= 0;
    }

    @Override
    public void put(MultiTabItemInfo info, int type) {
        if (info == null || !info.isValidate()) {
            return;
        }

        List<MultiTabItemInfo> list = getTabsByType(type);
        if (!isTabExist(list, info.mId)) {
            // Types 1 and 3 insert new items at the front and the others append; putAll always
            // appends.
            if (type == 1 || type == 3) {
                //put to header of recommend list
                list.add(0, info);
            } else {
                //put to end of list by default
                list.add(info);
            }
        }

    }

    @Override
    public void putAll(List<MultiTabItemInfo> list, int type) {
        if (list != null && list.size() > 0) {
            List<MultiTabItemInfo> dest = getTabsByType(type);
            //improve the efficiency of query
            HashMap<String, MultiTabItemInfo> tempMap = new HashMap<>(dest.size() + list.size());
            //add existed data first
            for (MultiTabItemInfo itemInfo : dest) {
                tempMap.put(itemInfo.mId, itemInfo);
            }

            for (MultiTabItemInfo itemInfo : list) {
                // The map holds both existing and already accepted ids, so duplicates inside the
                // incoming list are dropped too, and the first occurrence wins.
                if (itemInfo.isValidate() && tempMap.get(itemInfo.mId) == null) {
                    dest.add(itemInfo);
                    tempMap.put(itemInfo.mId, itemInfo);
                }
            }
        }
    }

    @Override
    public MultiTabItemInfo remove(String id, int type) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        List<MultiTabItemInfo> list = getTabsByType(type);
        MultiTabItemInfo info = null;
        // Scans from the end and removes only the last match. put and putAll keep ids unique, so
        // there is normally just one.
        for (int i = list.size() - 1; i >= 0; --i) {
            if (TextUtils.equals(list.get(i).mId, id)) {
                info = list.get(i);
                list.remove(i);
                break;
            }
        }
        return info;
    }
}
