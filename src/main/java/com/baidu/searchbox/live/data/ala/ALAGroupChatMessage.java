package com.baidu.searchbox.live.data.ala;

import org.json.JSONObject;

/**
 * A chat-room message of the live room, read from an entry of a notice's "msg_info_list"
 * (parseByJson) or from a whole service info (parseByJsonNew).
 */
public class ALAGroupChatMessage extends ChatMessage {

    /** Reads msg_type, msg_id, user_id, create_time, content and user_info; false when the entry is missing. */
    public boolean parseByJson(JSONObject json) {
        if (json == null) {
            return false;
        }
        setMsgType(json.optInt("msg_type"));
        setMsgId(json.optLong("msg_id"));
        setUserId(json.optLong("user_id"));
        setBornTime(json.optLong("create_time"));
        Object content = json.opt("content");
        if (content instanceof JSONObject) {
            setObjContent(content);
            setContent(content.toString());
        } else {
            setContent(json.optString("content"));
        }
        JSONObject user = json.optJSONObject("user_info");
        if (user != null) {
            ALAUserData data = new ALAUserData();
            data.userId = user.optString("user_id");
            data.name_show = user.optString("name_show");
            data.portrait = user.optString("portrait");
            setUserInfo(data);
        }
        return true;
    }

    /** The message in the form that parseByJson reads. */
    public JSONObject toJsonObjectNew() {
        JSONObject json = new JSONObject();
        try {
            json.put("msg_type", getMsgType());
            json.put("msg_id", getMsgId());
            json.put("user_id", getUserId());
            json.put("create_time", getBornTime());
            json.put("content", getContent());
            ALAUserData data = getUserInfo();
            if (data != null) {
                JSONObject user = new JSONObject();
                user.put("user_id", data.userId);
                user.put("name_show", data.name_show);
                user.put("portrait", data.portrait);
                json.put("user_info", user);
            }
        } catch (org.json.JSONException ignored) {
        }
        return json;
    }

    /** The newer form: the service info is the message itself. */
    public boolean parseByJsonNew(JSONObject json) {
        return parseByJson(json);
    }
}
