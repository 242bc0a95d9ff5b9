// Stand-in for the live SDK's AlaLiveAudienceData (not served by any registry): one viewer of a live.
package com.baidu.live.data;

public class AlaLiveAudienceData {
    public AlaLiveUserInfoData mUserInfo;
    public AlaRelationData mRelationInfo;
    public AlaLocationData mLocationInfo;
}
