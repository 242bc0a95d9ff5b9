// Stand-in for the feed SDK's tab store (com.baidu.searchbox.feed.tab.navigation.manager): the feed's tabs by kind
// (0 added, 1 recommended, 2 taken offline, 3 city), kept by the feed module's TabNavCacheHelper, with new-tip flags
// and the tab-change notice.
package com.baidu.searchbox.feed.tab.navigation.manager;

import android.content.Context;

import com.baidu.android.app.event.EventBusWrapper;
import com.baidu.searchbox.feed.FeedPreferenceUtils;
import com.baidu.searchbox.feed.event.MultiTabUpdateEvent;
import com.baidu.searchbox.feed.tab.navigation.cache.TabNavCacheHelper;
import com.baidu.searchbox.feed.tab.update.IMultiTabItemDataManager;
import com.baidu.searchbox.feed.tab.update.MultiTabItemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabNavDataManager implements IMultiTabItemDataManager {
    public static final int TYPE_ADDED = 0;
    public static final int TYPE_RECOMMEND = 1;
    public static final int TYPE_OFFLINE = 2;
    public static final int TYPE_CITY = 3;
    private static final String NEW_TIP_PREFIX = "feed_tab_new_tip_";

    private static final TabNavDataManager INSTANCE = new TabNavDataManager();

    private boolean tabsChanged;

    public static TabNavDataManager getInstance() {
        return INSTANCE;
    }

    private List<MultiTabItemInfo> tabs(int type) {
        List<MultiTabItemInfo> list = TabNavCacheHelper.getInstance().getAll(type);
        return list == null ? new ArrayList<>() : list;
    }

    public List<MultiTabItemInfo> getAddedMultiTabItemList(Context context) {
        return tabs(TYPE_ADDED);
    }

    public List<MultiTabItemInfo> getRecommendMultiTabItemList(Context context) {
        return tabs(TYPE_RECOMMEND);
    }

    public List<MultiTabItemInfo> getCityMultiTabItemList(Context context) {
        return tabs(TYPE_CITY);
    }

    public ArrayList<String> getCurrentShowTabIdList(Context context) {
        ArrayList<String> ids = new ArrayList<>();
        for (MultiTabItemInfo info : tabs(TYPE_ADDED)) {
            ids.add(info.mId);
        }
        return ids;
    }

    public Map<String, Boolean> getTTSableMapFromAddedTabs(Context context) {
        Map<String, Boolean> map = new HashMap<>();
        for (MultiTabItemInfo info : tabs(TYPE_ADDED)) {
            map.put(info.mId, info.canTTS);
        }
        return map;
    }

    public synchronized void saveTabs(List<MultiTabItemInfo> tabs, int type) {
        TabNavCacheHelper.getInstance().clearAndSave(tabs == null ? new ArrayList<>() : tabs, type);
        tabsChanged = true;
    }

    /** Whether the tabs were saved since the last call (the feed then reloads them). */
    public synchronized boolean isNeedRefresh() {
        boolean changed = tabsChanged;
        tabsChanged = false;
        return changed;
    }

    /** Whether tabs were taken offline, which the user is told of. */
    public boolean isNeedOffLineTip() {
        return !tabs(TYPE_OFFLINE).isEmpty();
    }

    /** The "+" button shows a tip while a recommended tab still has its new tip. */
    public boolean isPlusNewTip(Context context) {
        for (MultiTabItemInfo info : tabs(TYPE_RECOMMEND)) {
            if (info.isNewTip) {
                return true;
            }
        }
        return false;
    }

    public void updatePlusNewTip(Context context) {
        for (MultiTabItemInfo info : tabs(TYPE_RECOMMEND)) {
            updateNewTip(info);
        }
    }

    @Override
    public void updateNewTip(MultiTabItemInfo info) {
        if (info == null || !info.isNewTip) {
            return;
        }
        info.isNewTip = false;
        FeedPreferenceUtils.putQuickBoolean(NEW_TIP_PREFIX + info.mId, false);
    }

    public void notifyTabChange(MultiTabUpdateEvent event) {
        if (event != null) {
            EventBusWrapper.post(event);
        }
    }
}
