// Stand-in for the feed SDK's event TabStateChangeEvent (com.baidu.searchbox.feed.event): the feed's tab state changed.
package com.baidu.searchbox.feed.event;

public class TabStateChangeEvent {
    public final int state;
    public int curTabPosition;
    public int feedState;
    public int pageScrollState;
    public String tabID;

    public TabStateChangeEvent(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "TabStateChangeEvent{state=" + state + ", curTabPosition=" + curTabPosition + ", feedState=" + feedState
                + ", pageScrollState=" + pageScrollState + ", tabID=" + tabID + "}";
    }
}
