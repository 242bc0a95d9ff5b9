// Stand-in for the feed SDK's bind options (com.baidu.searchbox.feed.template.common): the extras a row gets with its
// model; whether the bind is a refresh of a shown row, and whether clicks are off (while reading aloud).
package com.baidu.searchbox.feed.template.common;

import java.util.HashMap;

public class ExtraData extends HashMap<String, Object> {
    public static final String KEY_IS_REFRESH = "is_refresh";
    public static final String KEY_UNABLE_CLICK = "unable_click";

    public static ExtraData newInstance(boolean isRefresh, boolean unableClick) {
        ExtraData data = new ExtraData();
        data.put(KEY_IS_REFRESH, isRefresh);
        data.put(KEY_UNABLE_CLICK, unableClick);
        return data;
    }
}
