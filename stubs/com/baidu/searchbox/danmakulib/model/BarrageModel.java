// Stand-in for the barrage list's item (com.baidu.searchbox.danmakulib.model): one barrage as the server lists it.
package com.baidu.searchbox.danmakulib.model;

public class BarrageModel {
    private String mContent;
    private String mCreateTime;
    private String mReplyId;
    private String mProperty;
    private boolean mIsSelf;
    private String mPlayat;

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(String createTime) {
        mCreateTime = createTime;
    }

    public String getReplyId() {
        return mReplyId;
    }

    public void setReplyId(String replyId) {
        mReplyId = replyId;
    }

    public String getProperty() {
        return mProperty;
    }

    public void setProperty(String property) {
        mProperty = property;
    }

    public boolean isSelf() {
        return mIsSelf;
    }

    public void setIsSelf(boolean isSelf) {
        mIsSelf = isSelf;
    }

    /** The second of the video the barrage was sent at. */
    public String getPlayat() {
        return mPlayat;
    }

    public void setPlayat(String playat) {
        mPlayat = playat;
    }
}
