package com.baidu.searchbox.feed.tab.manage;

import com.baidu.searchbox.feed.tab.update.MultiTabItemInfo;

import org.json.JSONObject;

import java.util.List;

/**
 * The open tab manager, as the city-tab commands reach it: add or delete city tabs, and tell which
 * city tabs are added.
 */
public interface MultiTabCityTabChangeListener {
    void addCityTab(List<MultiTabItemInfo> list);

    void deleteCityTab(List<String> list);

    JSONObject getAddedCityTab();
}
