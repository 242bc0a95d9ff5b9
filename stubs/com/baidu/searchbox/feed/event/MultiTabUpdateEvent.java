// Stand-in for the feed SDK's event MultiTabUpdateEvent (com.baidu.searchbox.feed.event): the feed's tabs changed (messageId 1: tabs saved; arg0 the tab to select, obj its channel id).
package com.baidu.searchbox.feed.event;

public class MultiTabUpdateEvent {
    public final int messageId;
    public int arg0;
    public Object obj;

    public MultiTabUpdateEvent(int messageId) {
        this.messageId = messageId;
    }
}
