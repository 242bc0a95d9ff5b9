// Stand-in for the feed SDK's special templates (com.baidu.searchbox.feed.base): the list's header, footer, time line and
// hidden rows, and the handler for special layouts.
package com.baidu.searchbox.feed.base;

import com.baidu.searchbox.feed.factory.LegacyFeedTemplates;

public class FeedSpecialTemplates {
    public static final FeedSpecialTemplates SERVICE = new FeedSpecialTemplates();

    private final FeedSpecialTemplateHandler handler = new FeedSpecialTemplateHandler();

    public IFeedTemplate getHeader() {
        return LegacyFeedTemplates.VIEW_TYPE_HEADER;
    }

    public IFeedTemplate getFooter() {
        return LegacyFeedTemplates.VIEW_TYPE_FOOTER;
    }

    public IFeedTemplate getTimeLine() {
        return LegacyFeedTemplates.VIEW_TYPE_TIMELINE;
    }

    public IFeedTemplate getHidden() {
        return LegacyFeedTemplates.VIEW_TYPE_HIDDEN;
    }

    public boolean isTimeLine(String layout) {
        return layout != null && layout.equals(getTimeLine().getName());
    }

    public FeedSpecialTemplateHandler getSpecialHandler() {
        return handler;
    }
}
