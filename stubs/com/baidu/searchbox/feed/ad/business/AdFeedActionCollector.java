// Stand-in for the feed ad SDK's action collector (com.baidu.searchbox.feed.ad.business): remembers the rows the user
// read in a tab, which the after-read ad requests report and count.
package com.baidu.searchbox.feed.ad.business;

import com.baidu.searchbox.feed.model.FeedBaseModel;

import org.json.JSONArray;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdFeedActionCollector {
    private final String mTabId;
    private final Set<String> mReadIds = new LinkedHashSet<>();

    public AdFeedActionCollector(String tabId) {
        mTabId = tabId;
    }

    public synchronized void put(FeedBaseModel model) {
        if (model != null && model.id != null) {
            mReadIds.add(model.id);
        }
    }

    public synchronized void putAll(java.util.List<FeedBaseModel> models) {
        for (FeedBaseModel model : models) {
            put(model);
        }
    }

    /** The rows read so far; 0 while counting is switched off. */
    public synchronized int getClickCount(boolean countSwitch) {
        return countSwitch ? mReadIds.size() : 0;
    }

    /** The server has the reads up to time; count afresh. */
    public synchronized void clear(String tabId, long time) {
        if (mTabId.equals(tabId)) {
            mReadIds.clear();
        }
    }

    public synchronized JSONArray getUploadDupDataList() {
        JSONArray array = new JSONArray();
        for (String id : mReadIds) {
            array.put(id);
        }
        return array;
    }
}
