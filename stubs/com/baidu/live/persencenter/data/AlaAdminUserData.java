// Stand-in for the live SDK's AlaAdminUserData (not served by any registry): a live room admin.
package com.baidu.live.persencenter.data;

import org.json.JSONObject;

public class AlaAdminUserData {
    public String userId;
    public String userName;
    public String userNameShow;
    public String portrait;
    public JSONObject extraUserInfo;
}
