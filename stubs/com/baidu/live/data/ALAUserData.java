// Stand-in for the live SDK's ALAUserData (not served by any registry): the sender of a message.
package com.baidu.live.data;

import org.json.JSONObject;

public class ALAUserData {
    public String userId;
    public String userName;
    public String nameShow;
    public String portrait;
    public JSONObject extraUserInfo;

    public String getNameShow() {
        return nameShow;
    }
}
