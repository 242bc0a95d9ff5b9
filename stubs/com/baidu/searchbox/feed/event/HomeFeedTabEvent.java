// Stand-in for the feed SDK's event HomeFeedTabEvent (com.baidu.searchbox.feed.event): the home feed tab's badge is shown or hidden ("home_show_badge" / "home_hide_badge").
package com.baidu.searchbox.feed.event;

public class HomeFeedTabEvent {
    public final String event;

    public HomeFeedTabEvent(String event) {
        this.event = event;
    }
}
