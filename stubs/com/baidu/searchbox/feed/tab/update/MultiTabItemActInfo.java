// Stand-in for the feed SDK's tab activity badge (com.baidu.searchbox.feed.tab.update): an icon shown on a tab during
// an operation, and whether it may show during this start of the app.
package com.baidu.searchbox.feed.tab.update;

public class MultiTabItemActInfo {
    public String mIconUrl;
    public boolean mCanShowDuringCurBoot;
}
