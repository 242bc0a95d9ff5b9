// Stand-in for the live SDK's AlaLiveShowData (not served by any registry): a live with its host,
// the viewer and how they relate.
package com.baidu.live.data;

public class AlaLiveShowData {
    public AlaLiveInfoData mLiveInfo;
    public AlaLiveUserInfoData mUserInfo;
    public AlaLiveUserInfoData mLoginUserInfo;
    public AlaRelationData mRelationInfo;
    public AlaLocationData mLocationInfo;
}
