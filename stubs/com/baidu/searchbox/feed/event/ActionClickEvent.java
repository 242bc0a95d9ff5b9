// Stand-in for the feed SDK's event ActionClickEvent (com.baidu.searchbox.feed.event): a click on a feed tab action (id: 2 refresh, 3 read aloud).
package com.baidu.searchbox.feed.event;

public class ActionClickEvent {
    public int id;
}
