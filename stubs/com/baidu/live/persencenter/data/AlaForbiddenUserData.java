// Stand-in for the live SDK's AlaForbiddenUserData (not served by any registry): a user banned in a live room.
package com.baidu.live.persencenter.data;

import org.json.JSONObject;

public class AlaForbiddenUserData {
    public String userId;
    public String userName;
    public String userNameShow;
    public String portrait;
    public JSONObject extraUserInfo;
}
