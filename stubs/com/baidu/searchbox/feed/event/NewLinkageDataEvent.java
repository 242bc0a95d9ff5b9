// Stand-in for the feed SDK's event NewLinkageDataEvent (com.baidu.searchbox.feed.event): new linkage rows to put into the list.
package com.baidu.searchbox.feed.event;

import com.baidu.searchbox.feed.model.LinkageData;

public class NewLinkageDataEvent {
    private final LinkageData data;

    public NewLinkageDataEvent(LinkageData data) {
        this.data = data;
    }

    public LinkageData getData() {
        return data;
    }
}
