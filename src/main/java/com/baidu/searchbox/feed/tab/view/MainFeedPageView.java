package com.baidu.searchbox.feed.tab.view;

/**
 * The plain feed channel page: FeedBasePageView as it is, with read-aloud (TTS) support.
 */
public class MainFeedPageView extends FeedBasePageView {
    @Override
    public boolean isSupportTTS() {
        return true;
    }
}
