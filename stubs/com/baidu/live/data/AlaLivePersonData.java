// Stand-in for the live SDK's AlaLivePersonData (not served by any registry): the host's own live.
package com.baidu.live.data;

public class AlaLivePersonData {
    public AlaLiveInfoData mLiveInfo;
    public AlaLiveUserInfoData mUserData;
    /** The video chat the host was in when the room was last left (0: none), with its RTC address and settings. */
    public long mChatId;
    public AlaAvtsData mChatAvtsData;
    public AlaAvtsConfigInfo mChatAvtsConfigInfo;
}
