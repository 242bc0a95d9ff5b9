// Stand-in for the answer to a sent barrage (com.baidu.searchbox.danmakulib.model): the barrage as the server kept it.
package com.baidu.searchbox.danmakulib.model;

public class ReponseSendBarrageModel {
    private Data mData;

    public static class Data {
        private String mContent;

        public String getContent() {
            return mContent;
        }

        public void setContent(String content) {
            mContent = content;
        }
    }

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }
}
