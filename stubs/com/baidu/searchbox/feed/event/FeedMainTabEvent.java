// Stand-in for the feed SDK's event FeedMainTabEvent (com.baidu.searchbox.feed.event): a command for the feed's main tab (e.g. "command_restart").
package com.baidu.searchbox.feed.event;

public class FeedMainTabEvent {
    public final String cmd;

    public FeedMainTabEvent(String cmd) {
        this.cmd = cmd;
    }
}
