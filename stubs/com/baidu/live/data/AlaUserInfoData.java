// Stand-in for the live SDK's AlaUserInfoData (not served by any registry): a user's profile.
package com.baidu.live.data;

import org.json.JSONObject;

public class AlaUserInfoData {
    public String user_id;
    public String user_name;
    public String user_nickname;
    public String portrait;
    public int fans_count;
    public long follow_count;
    public int is_live_admin;
    public int is_block;
    public int is_chat_block;
    public JSONObject extraUserInfo;
}
