// Stand-in for the live SDK bean LiveHistoryFeature (com.baidu.searchbox.live.interfaces.history): extra
// features of a watch-history entry (its source).
package com.baidu.searchbox.live.interfaces.history;

public class LiveHistoryFeature {
    private String source;

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
