// Stand-in for the feed SDK's event FeedToTopEvent (com.baidu.searchbox.feed.event): the feed list scrolls to its top.
package com.baidu.searchbox.feed.event;

public class FeedToTopEvent {
    public final boolean refresh;
    public final boolean animate;

    public FeedToTopEvent(boolean refresh, boolean animate) {
        this.refresh = refresh;
        this.animate = animate;
    }
}
