// Stand-in for the feed SDK's tab paging listener (com.baidu.searchbox.feed.template.tplinterface): the tab pager scrolled,
// with the channel of the page and whether it scrolls to the left.
package com.baidu.searchbox.feed.template.tplinterface;

public interface OnTabChangeListener {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels, String channelId, boolean scrollLeft);
}
