// Stand-in for the live SDK's AlaLivePersonData (not served by any registry): the host's own live.
package com.baidu.live.data;

public class AlaLivePersonData {
    public AlaLiveInfoData mLiveInfo;
    public AlaLiveUserInfoData mUserData;
}
