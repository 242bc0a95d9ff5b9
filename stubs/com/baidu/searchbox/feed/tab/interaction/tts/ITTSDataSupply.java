// Stand-in for the feed SDK's read-aloud data supply (com.baidu.searchbox.feed.tab.interaction.tts): the previous,
// current and next rows to read, moving through them and fetching more.
package com.baidu.searchbox.feed.tab.interaction.tts;

import com.baidu.searchbox.feed.tts.model.IFeedTTSModel;

import java.util.List;

public interface ITTSDataSupply {
    void clear(String channelId);

    IFeedTTSModel getCur();

    IFeedTTSModel getNext();

    IFeedTTSModel getPrev();

    void setCur(IFeedTTSModel cur);

    void setNext(IFeedTTSModel next);

    void setPrev(IFeedTTSModel prev);

    void getNextItems(TTSFetchParams param, ITTSDataListener listener);

    void markAllFeedNotInTTS();

    void markFeedInTTSList(boolean inTTSList);

    void moveTo(TTSFetchParams param, ITTSDataListener listener);

    void moveToFirst(TTSFetchParams param, ITTSDataListener listener);

    void moveToNext(TTSFetchParams param, ITTSDataListener listener);

    void moveToPrev(TTSFetchParams param, ITTSDataListener listener);

    void updateData(TTSFetchParams param, CallBack callBack);

    void fetchTTSList(String channelId, TTSFetchParams param, ITTSDataSupplyListener listener);

    interface ITTSDataListener {
        void onTTSDataReady(TTSFetchParams param);

        void onGetNextItemsFinish(TTSFetchParams param, List<IFeedTTSModel> items);

        void onFailure(String errInfo, TTSFetchParams param);
    }

    interface ITTSDataSupplyListener {
        void onTTSListFetched(String channelId, List<IFeedTTSModel> feedList, TTSFetchParams param);

        void onFailure(String errInfo, TTSFetchParams param);
    }

    interface CallBack {
        void onSuccess(TTSFetchParams param);

        void onFailure();
    }
}
