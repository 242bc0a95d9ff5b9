// Stand-in for the feed SDK's read-aloud row (com.baidu.searchbox.feed.tts.model): the read-aloud state kept for one feed
// row. A row can be read when it has a title; a row read before counts only when going backwards.
package com.baidu.searchbox.feed.tts.model;

import android.text.TextUtils;

import com.baidu.searchbox.feed.model.FeedBaseModel;

/**
 * Wraps one FeedBaseModel, which may be null; canTTS is isReadable(true), so a row already read
 * still counts, and isRadioTTS is always false.
 */
public class FeedTTSData implements IFeedTTSModel {
    public static final int TTS_STATE_NONE = 0;
    public static final int TTS_STATE_READ = 2;

    private final FeedBaseModel model;
    private boolean inTTSList;
    private int ttsState;
    private int ralState;
    private boolean topFixed;

    public FeedTTSData(FeedBaseModel model) {
        this.model = model;
    }

    @Override
    public String getId() {
        return model == null ? null : model.id;
    }

    @Override
    public String getChannelId() {
        return model == null ? null : model.runtimeStatus.channelId;
    }

    @Override
    public boolean isReadable(boolean backwards) {
        if (model == null || model.data == null || TextUtils.isEmpty(model.data.title)) {
            return false;
        }
        return backwards || ttsState != TTS_STATE_READ;
    }

    @Override
    public boolean isTopFixed() {
        return topFixed;
    }

    public void setTopFixed(boolean topFixed) {
        this.topFixed = topFixed;
    }

    @Override
    public void setInTTSList(boolean inList) {
        this.inTTSList = inList;
    }

    @Override
    public boolean isInTTSList() {
        return inTTSList;
    }

    @Override
    public void setTtsState(int state) {
        this.ttsState = state;
    }

    @Override
    public int getTtsState() {
        return ttsState;
    }

    @Override
    public void setRalState(int state) {
        this.ralState = state;
    }

    public int getRalState() {
        return ralState;
    }

    @Override
    public FeedBaseModel getFeedBaseModel() {
        return model;
    }

    @Override
    public boolean canTTS() {
        return isReadable(true);
    }

    @Override
    public boolean isRadioTTS() {
        return false;
    }
}
