// Stand-in for the feed SDK's event OnFeedColdAutoRefreshEvent (com.baidu.searchbox.feed.event): the state of the main feed's refresh at a cold start.
package com.baidu.searchbox.feed.event;

public class OnFeedColdAutoRefreshEvent {
    public final int state;

    public OnFeedColdAutoRefreshEvent(int state) {
        this.state = state;
    }
}
