// Stand-in for the video player's barrage request (com.baidu.searchbox.video.videoplayer.model): what one barrage
// request is about: the comment topic, the text to send, the play position (ms) or range of seconds to load, the
// manager the answer goes to, and whether praise is on.
package com.baidu.searchbox.video.videoplayer.model;

import com.baidu.searchbox.danmakulib.DanmakuManager;

public class DanmakuModel {
    private String mCommentId;
    private String mContent;
    private long mPlayPostion;
    private int mStart;
    private int mEnd;
    private DanmakuManager mManager;
    private boolean mDanmakuPraiseEnabled;

    /** How a sent barrage ended. */
    public interface IBarrageSendCallBack {
        void onSuccess(String response, String topicId, String replyId);

        void onFail(String content, String message);

        void onLoginReturn();
    }

    public static class Builder {
        private final DanmakuModel mModel = new DanmakuModel();

        public Builder commentId(String commentId) {
            mModel.mCommentId = commentId;
            return this;
        }

        public Builder content(String content) {
            mModel.mContent = content;
            return this;
        }

        public Builder playPostion(long playPostion) {
            mModel.mPlayPostion = playPostion;
            return this;
        }

        public Builder start(int start) {
            mModel.mStart = start;
            return this;
        }

        public Builder end(int end) {
            mModel.mEnd = end;
            return this;
        }

        public Builder danmakuManager(DanmakuManager manager) {
            mModel.mManager = manager;
            return this;
        }

        public Builder enableDanmakuPraise(boolean enable) {
            mModel.mDanmakuPraiseEnabled = enable;
            return this;
        }

        public DanmakuModel build() {
            return mModel;
        }
    }

    public String getCommentId() {
        return mCommentId;
    }

    public String getContent() {
        return mContent;
    }

    public long getPlayPostion() {
        return mPlayPostion;
    }

    public int getStart() {
        return mStart;
    }

    public int getEnd() {
        return mEnd;
    }

    public DanmakuManager getManager() {
        return mManager;
    }

    public boolean isDanmakuPraiseEnabled() {
        return mDanmakuPraiseEnabled;
    }
}
