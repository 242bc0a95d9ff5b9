// Stand-in for the feed SDK's event TTSActionEvent (com.baidu.searchbox.feed.event): a read-aloud action on a row (mAction 0: scroll to it, 1: it was deleted).
package com.baidu.searchbox.feed.event;

public class TTSActionEvent {
    public int mAction;
    public String mTabID;
    public String mFeedID;

    public TTSActionEvent(int action, String tabId, String feedId) {
        this.mAction = action;
        this.mTabID = tabId;
        this.mFeedID = feedId;
    }
}
