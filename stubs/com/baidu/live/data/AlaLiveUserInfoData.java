// Stand-in for the live SDK's AlaLiveUserInfoData (not served by any registry): a user of a live.
package com.baidu.live.data;

import org.json.JSONObject;

public class AlaLiveUserInfoData {
    public long userId;
    public String userName;
    public String nickName;
    public String portrait;
    public int fansCount;
    public long followCount;
    public int isAdmin;
    public long charmCount;
    public long liveId;
    public long liveRoomId;
    public JSONObject extraUserInfo;
}
