package com.baidu.searchbox.feed.template;

/**
 * The read-aloud (TTS) guide bubble of the feed: whether it is to be shown, of which type, and
 * from where the read-aloud mode was opened. Dismissing it ends the bubble's turn.
 */
public final class FeedRalTTSBubbleManager {
    private static final FeedRalTTSBubbleManager INSTANCE = new FeedRalTTSBubbleManager();

    private boolean mIsShowBubble;
    private String mType;
    private String mFrom;

    private FeedRalTTSBubbleManager() {
    }

    public static FeedRalTTSBubbleManager getInstance() {
        return INSTANCE;
    }

    public void setIsShowBubble(boolean isShowBubble) {
        mIsShowBubble = isShowBubble;
    }

    public boolean getIsNeedShowBubble() {
        return mIsShowBubble;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public String getFrom() {
        return mFrom;
    }

    public void dismissBubble() {
        mIsShowBubble = false;
        mType = null;
    }
}
