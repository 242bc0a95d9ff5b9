// Stand-in for the feed SDK's special-layout handler (com.baidu.searchbox.feed.base): answers whether a layout belongs to
// a named group (e.g. "equals:AD_VIDEO", "isNoImageTpl") and may change a row's view type. Layouts join a group with
// register(); the host registers none, so no layout is special and view types stay as they are.
package com.baidu.searchbox.feed.base;

import android.content.Context;
import android.graphics.Paint;

import com.baidu.searchbox.feed.model.FeedBaseModel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FeedSpecialTemplateHandler {
    private final Map<String, Set<String>> groups = new HashMap<>();

    public synchronized void register(String key, String layout) {
        Set<String> set = groups.get(key);
        if (set == null) {
            set = new HashSet<>();
            groups.put(key, set);
        }
        set.add(layout);
    }

    public synchronized boolean shouldHandle(String key, String layout) {
        Set<String> set = groups.get(key);
        return set != null && layout != null && set.contains(layout);
    }

    public int selectTemplateIndex(String key, String layout, FeedBaseModel model, int order, Context context,
                                   Paint paint) {
        return order;
    }
}
