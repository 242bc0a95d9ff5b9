// Stand-in for the live SDK's AlaLiveFeedData (not served by any registry): one live of a live page.
package com.baidu.live.data;

public class AlaLiveFeedData {
    public String mRoomId;
    public AlaLiveInfoData mLiveInfo;
}
