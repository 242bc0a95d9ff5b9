/*
 * Keeps a sliding window of three feed items (previous, current and next) for text-to-speech
 * playback over a full feed list that subclasses supply through fetchTTSList. moveTo, updateData
 * and getNextItems each fetch the list asynchronously and then work on it inside the listener.
 * moveTo and updateData rebuild the window through findReadableFeed. moveToNext and moveToPrev
 * shift the window by seeding param.speechingFeed with the neighbour before fetching again. The
 * three fields are shared state that the setters, clear and the marking methods also change.
 */
package com.baidu.searchbox.feed.tab.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.feed.tab.interaction.tts.ITTSDataSupply;
import com.baidu.searchbox.feed.tab.interaction.tts.TTSFetchParams;
import com.baidu.searchbox.feed.tts.core.TTSRuntime;
import com.baidu.searchbox.feed.tts.model.IFeedTTSModel;
import com.baidu.searchbox.feed.tts.model.TtsModelHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 1、统一管理Feed提供的数据资源，更新获取tts数据的api
 * 2、更新Feed的 prev、current、next数据
 */
public abstract class FeedBaseDataSupply implements ITTSDataSupply {
    private static final String TAG = "FeedBaseDataSupply";
    private static final boolean DEBUG = TTSRuntime.DEBUG;
    private static final boolean DEBUG_FIND = DEBUG;
    /**
     * Current, next and previous window items; null when none was found or after clear.
     */
    public IFeedTTSModel mCur;
    public IFeedTTSModel mNext;//next can reach
    public IFeedTTSModel mPrev;//previous can read

    /**
     * 从参数中获取
     * @param feedList 完整列表
     * @param param 参数,有可能为空
     */
    private void findReadableFeed(List<IFeedTTSModel> feedList, TTSFetchParams param) {
        // On a null or empty list the method returns before touching the fields, so the old window
        // stays as it was.
        if (null == feedList || feedList.size() <= 0) {
            return;
        }
        IFeedTTSModel toSpeech = null;
        if (null != param) {
            toSpeech = param.speechingFeed;
        }
        /**
         * 如果自定义查询条件为空，则默认寻找第一条可读的,找到后，将param中的position值更新
         */
        int foundIndex = -1;
        if (DEBUG) {
            String feeds = "FeedList,size=" + feedList.size();
            int index = 0;
            for (IFeedTTSModel feed : feedList) {
                feeds += "index[" + index++ + "]" + feed;
            }
        }

        if (DEBUG_FIND) {
            String findInfo = "find-";
            findInfo += "[toSpeech:";
            findInfo += toSpeech;
            findInfo += "]";
            findInfo += "[feedList:";
            findInfo += feedList.size();
            findInfo += "]";
        }
        int index = 0;
        // With no requested feed, the first non-null item that is readable is taken, skipping
        // top-fixed items when param.skipTopFixed is set. Otherwise the first item that
        // isFeedEquals matches is taken.
        for (IFeedTTSModel feedTTS : feedList) {
            if (null != feedTTS) {
                if (null == toSpeech) {
                    /*find readable feed*/
                    if (param != null && param.skipTopFixed && feedTTS.isTopFixed()) {
                        //need skip topFixed feed,but feed is topFixed,do nothing
                    } else if (feedTTS.isReadable(false)) {
                        foundIndex = index;
                        break;
                    }
                } else {
                    /*find specified feed ensured by feed_nid , channel_id*/
                    if (TtsModelHelper.INSTANCE.isFeedEquals(feedTTS, toSpeech)) {
                        foundIndex = index;
                        break;
                    }
                }
            }
            index++;
        }

        int totalSize = feedList.size();

        boolean outOfBound = foundIndex < 0 || foundIndex >= totalSize; //未找到
        if (!outOfBound) {
            mCur = feedList.get(foundIndex);
            if (param != null) {
                param.position = foundIndex;
            }
        } else {
            mCur = null;
        }
        // When nothing matched, the whole window is cleared, so a caller sees a null current item
        // together with null neighbours.
        if (null == mCur) {
            mPrev = null;
            mNext = null;
            return;
        }

        // Walks backwards to the nearest non-null, non-top-fixed item that passes
        // isReadable(true). The scan ends with i at -1 when none exists, which the range check
        // below turns into null. Example: for [A top-fixed, B, C unreadable, D] with skipTopFixed
        // set, B is current, A is skipped so prev is null, and the forward scan passes over C to
        // make D next.
        int i = foundIndex - 1;
        for (; i >= 0 && i < totalSize; i--) {
            IFeedTTSModel tempPerv = feedList.get(i);
            if (null != tempPerv && !tempPerv.isTopFixed()) {
                if (tempPerv.isReadable(true)) {
                    break;
                }
            }
        }

        //found
        if (i >= 0 && i < totalSize) {
            mPrev = feedList.get(i);
        } else {
            mPrev = null;
        }

        i = foundIndex + 1;
        // The forward scan uses isReadable(false), while the backward scan uses isReadable(true).
        for (; i >= 0 && i < totalSize; i++) {
            IFeedTTSModel tempNext = feedList.get(i);
            if (null != tempNext && !tempNext.isTopFixed()) {
                if (tempNext.isReadable(false)) {
                    break;
                }
            }
        }
        if (i >= 0 && i < totalSize) {
            mNext = feedList.get(i);
        } else {
            mNext = null;
        }
        if (DEBUG_FIND) {
            String findFinish = "find_finish=> prev";
            findFinish += mPrev;
            findFinish += "cur";
            findFinish += mCur;
            findFinish += "next";
            findFinish += mNext;
        }
        return;
    }

    @Override
    public void clear(String channelId) {
        mPrev = null;
        mCur = null;
        mNext = null;
    }

    @Override
    public IFeedTTSModel getCur() {
        return mCur;
    }

    @Override
    public IFeedTTSModel getNext() {
        return mNext;
    }

    @Override
    public void getNextItems(TTSFetchParams param, @NonNull final ITTSDataListener listener) {
        String channel = param.tabId;
        /*从全量数据中找出完整消息*/
        this.fetchTTSList(channel, param, new ITTSDataSupply.ITTSDataSupplyListener() {
            @Override
            public void onTTSListFetched(String channelId, List<IFeedTTSModel> feedList, TTSFetchParams param) {
                //遍历找出prefetchFeedNid后面的数据
                List<IFeedTTSModel> nextItems = new ArrayList<>(param.prefetchCount);
                int startIndex = 0;
                for (IFeedTTSModel feed : feedList) {
                    if (feed == null) {
                        continue;
                    }
                    if (startIndex == 0) {
                        if (TtsModelHelper.INSTANCE.isFeedEquals(feed, param.prefetchStartFeedNid)) {
                            startIndex = 1;
                        }
                    } else {
                        if (!feed.isReadable(false)) {
                            continue;
                        }
                        nextItems.add(feed);
                        if (nextItems.size() >= param.prefetchCount) {
                            break;
                        }
                    }
                }
                listener.onGetNextItemsFinish(param, nextItems);
            }

            @Override
            public void onFailure(@Nullable String errInfo, TTSFetchParams param) {
                if (DEBUG) {
                    String errMsg = "[getNextItems][onFailure]";
                    if (errInfo != null) {
                        errMsg += errInfo;
                    }
                }
                listener.onFailure(errInfo, param);
            }
        });
    }

    @Override
    public IFeedTTSModel getPrev() {
        return mPrev;
    }

    @Override
    public void markAllFeedNotInTTS() {
        // Clears the TTS state of each window item. Any exception is swallowed and printed only in
        // debug builds.
        try {
            if (null != mPrev) {
                mPrev.setTtsState(0);
            }
            if (null != mCur) {
                mCur.setTtsState(0);
            }
            if (null != mNext) {
                mNext.setTtsState(0);
            }
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void markFeedInTTSList(boolean inTTSList) {
        if (null != mPrev) {
            mPrev.setInTTSList(inTTSList);
        }
        if (null != mCur) {
            mCur.setInTTSList(inTTSList);
        }
        if (null != mNext) {
            mNext.setInTTSList(inTTSList);
        }
    }

    @Override
    public void moveTo(TTSFetchParams param, @NonNull final ITTSDataListener listener) {
        String channel = param.tabId;
        /*从全量数据中找出完整消息*/
        this.fetchTTSList(channel, param, new ITTSDataSupplyListener() {
            @Override
            public void onTTSListFetched(String channelId, List<IFeedTTSModel> feedList, TTSFetchParams param) {
                // When the list is empty, findReadableFeed leaves the old window in place, so the
                // current item passed on below is the previous one.
                findReadableFeed(feedList, param);
                if (DEBUG) {
                    String info = "onTTSListFetched: " + mPrev + " - " + mCur + "-" + mNext;
                }

                //在findReadableFeed中可能会跳过 top fix item,因此将param中的speechingFeed更新
                param.speechingFeed = mCur;
                //找到了，放到第一个开始播放
                listener.onTTSDataReady(param);
            }

            @Override
            public void onFailure(@Nullable String errInfo, TTSFetchParams param) {
                listener.onFailure(errInfo, param);
            }
        });
    }

    @Override
    public void moveToFirst(TTSFetchParams param, @NonNull ITTSDataListener listener) {
        // Only the window is cleared; param.speechingFeed is kept, so the item it names (or the
        // first readable item when it is null) becomes current.
        this.clear(param.tabId);
        moveTo(param, listener);
    }

    @Override
    public void moveToNext(TTSFetchParams param, @NonNull ITTSDataListener listener) {
        //移动到下一批
        param.speechingFeed = mNext;
        if (null != mPrev) {
            // The old previous item leaves the window after the move, so its in-list mark is
            // cleared first. moveToPrev does the same for the old next item.
            mPrev.setInTTSList(false);
        }
        moveTo(param, listener);
    }

    @Override
    public void moveToPrev(TTSFetchParams param, @NonNull ITTSDataListener listener) {
        param.speechingFeed = mPrev;
        if (null != mNext) {
            mNext.setInTTSList(false);
        }
        moveTo(param, listener);
    }

    @Override
    public void setCur(IFeedTTSModel cur) {
        mCur = cur;
    }

    @Override
    public void setNext(IFeedTTSModel next) {
        mNext = next;
    }

    @Override
    public void setPrev(IFeedTTSModel prev) {
        mPrev = prev;
    }

    /**
     * Linear scan with isFeedEquals; a null feed or list gives false.
     */
    public boolean ttsDataInList(IFeedTTSModel feed, List<IFeedTTSModel> originList) {
        if (originList == null || feed == null) {
            return false;
        }
        boolean find = false;
        for (IFeedTTSModel next : originList) {
            if (TtsModelHelper.INSTANCE.isFeedEquals(feed, next)) {
                find = true;
                break;
            }
        }
        return find;
    }

    @Override
    public void updateData(TTSFetchParams param, final ITTSDataSupply.CallBack callBack) {
        String channel = param.tabId;
        /*从全量数据中找出完整消息*/
        this.fetchTTSList(channel, param, new ITTSDataSupply.ITTSDataSupplyListener() {
            @Override
            public void onTTSListFetched(String channelId, List<IFeedTTSModel> feedList, TTSFetchParams param) {
                // The new window is marked as in the TTS list before callBack is told of success.
                // Nothing is marked when the fetch fails.
                findReadableFeed(feedList, param);
                markFeedInTTSList(true);
                if (callBack != null) {
                    callBack.onSuccess(param);
                }
            }

            @Override
            public void onFailure(@Nullable String errInfo, TTSFetchParams param) {
                if (callBack != null) {
                    callBack.onFailure();
                }
            }
        });
    }

    /**
     * @param fullList 全量数据
     * @param removeList 要移除的数据
     * @return 移除后的数据
     */
    public static List<IFeedTTSModel> removeFeeds(List<IFeedTTSModel> fullList, List<String> removeList) {
        // Iterates from the end so that each removal shifts only indexes already checked. A feed
        // is dropped when id + "_" + channelId is in removeList; for example id "1" and channel
        // "2" give the key "1_2". The given list is changed in place and returned.
        for (int i = fullList.size() - 1; i >= 0; i--) {
            IFeedTTSModel feedTTSModel = fullList.get(i);
            if (removeList.contains(feedTTSModel.getId() + "_" + feedTTSModel.getChannelId())) {
                fullList.remove(i);
            }
        }
        return fullList;
    }

    @Override
    public abstract void fetchTTSList(String channelId, TTSFetchParams param, @NonNull ITTSDataSupply.ITTSDataSupplyListener listener);
}
