// Stand-in for the Ala live SDK's live list page callback (com.baidu.live.liveroom.livepage.ILivePageCallBack).
package com.baidu.live.liveroom.livepage;

import com.baidu.live.data.AlaLiveFeedListData;

public interface ILivePageCallBack {
    void onGetLivePageCallBack(String errCode, String errMsg, AlaLiveFeedListData data);
}
