// Stand-in for the barrage list answer (com.baidu.searchbox.danmakulib.model): the barrages of a topic in a range of
// seconds, whether sending is shown, the send hint, and whether it came from the cache.
package com.baidu.searchbox.danmakulib.model;

import java.util.List;

public class ReponseGetBarrageListModel {
    private Data mData;
    private boolean mIsCache;

    public class Data {
        private List<BarrageModel> mBarrageModelList;
        private String mTopicId;
        private String mShowStatus;
        private String mDanmakuSendTip;

        public List<BarrageModel> getBarrageModelList() {
            return mBarrageModelList;
        }

        public void setBarrageModelList(List<BarrageModel> list) {
            mBarrageModelList = list;
        }

        public String getTopicId() {
            return mTopicId;
        }

        public void setTopicId(String topicId) {
            mTopicId = topicId;
        }

        /** "1" when sending is turned off. */
        public String getShowStatus() {
            return mShowStatus;
        }

        public void setShowStatus(String showStatus) {
            mShowStatus = showStatus;
        }

        public String getDanmakuSendTip() {
            return mDanmakuSendTip;
        }

        public void setDanmakuSendTip(String tip) {
            mDanmakuSendTip = tip;
        }
    }

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }

    public boolean isCache() {
        return mIsCache;
    }

    public void setCache(boolean cache) {
        mIsCache = cache;
    }
}
