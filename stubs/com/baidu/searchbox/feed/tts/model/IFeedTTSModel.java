// Stand-in for the feed SDK's read-aloud view of a row (com.baidu.searchbox.feed.tts.model): its id and channel,
// whether it can be read, whether it is pinned to the top, and its read-aloud state.
package com.baidu.searchbox.feed.tts.model;

import com.baidu.searchbox.feed.model.FeedBaseModel;

public interface IFeedTTSModel {
    String getId();

    String getChannelId();

    /** Whether the row has text to read; going backwards, rows already read count too. */
    boolean isReadable(boolean backwards);

    boolean isTopFixed();

    void setInTTSList(boolean inList);

    void setTtsState(int state);

    void setRalState(int state);

    FeedBaseModel getFeedBaseModel();

    boolean isInTTSList();

    int getTtsState();

    /** Whether the row has anything to read at all. */
    boolean canTTS();

    /** Whether the row is read by the radio voice rather than the read-aloud list. */
    boolean isRadioTTS();
}
