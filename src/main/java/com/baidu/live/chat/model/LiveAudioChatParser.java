/*
 * Parses an audio-chat list response into public fields: paging info, the logged-in user, the
 * regular and top user lists, and the paid chat options from conf. Callers create a parser, call
 * parseJson, then read the fields. The lists are only appended to, so parsing twice into one
 * instance accumulates entries.
 */
package com.baidu.live.chat.model;

import com.baidu.searchbox.live.data.pojo.LivePayAudioChatItemBean;
import com.baidu.searchbox.live.data.pojo.LiveUserInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音连麦数据解析
 */
public class LiveAudioChatParser {

    public ArrayList<LiveUserInfo> list = new ArrayList<>();

    public ArrayList<LiveUserInfo> top = new ArrayList<>();

    public boolean hasMore;

    /**
     * Raw string taken from count; it stays "0" if parsing stops early.
     */
    public String total = "0";

    public String sessionInfo;

    public String pn;

    public String bannerUrl;

    public ArrayList<LivePayAudioChatItemBean> audioChatTypeList = new ArrayList<>();

    public LiveUserInfo currentUserInfo;

    /**
     * Malformed JSON or a missing data object leaves every field at its default. Absent keys fall
     * back to the optString and optInt defaults rather than throwing.
     */
    public void parseJson(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonObject == null) {
            return;
        }
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            return;
        }
        // Only a has_more of exactly 1 means more pages; a missing key reads as 0 and gives false.
        hasMore = data.optInt("has_more") == 1;
        total = data.optString("count", "0");
        sessionInfo = data.optString("session");
        // The page number defaults to "1" when the key is absent.
        pn = data.optString("pn", "1");

        // currentUserInfo stays null when login_user is absent.
        JSONObject loginUser = data.optJSONObject("login_user");
        if (loginUser != null) {
            currentUserInfo = new LiveUserInfo();
            currentUserInfo.loadFromJSON(loginUser);
        }

        JSONArray listArray = data.optJSONArray("list");
        if (listArray != null) {
            int length = listArray.length();
            for (int i = 0; i < length; i++) {
                // Entries that are not objects come back null and are skipped, so the list can be
                // shorter than the array.
                JSONObject object = listArray.optJSONObject(i);
                if (object != null) {
                    LiveUserInfo info = new LiveUserInfo();
                    info.loadFromJSON(object);
                    this.list.add(info);
                }
            }
        }

        JSONArray topArray = data.optJSONArray("top");
        if (topArray != null) {
            int length = topArray.length();
            for (int j = 0; j < length; j++) {
                JSONObject object = topArray.optJSONObject(j);
                if (object != null) {
                    LiveUserInfo info = new LiveUserInfo();
                    info.loadFromJSON(object);
                    this.top.add(info);
                }
            }
        }

        JSONObject conf = data.optJSONObject("conf");
        if (conf != null) {
            // ad_url is read only when conf exists; otherwise bannerUrl stays null.
            bannerUrl = conf.optString("ad_url");
            JSONArray pay = conf.optJSONArray("pay");
            if (pay != null) {
                int length = pay.length();
                for (int i = 0; i < length; i++) {
                    JSONObject object = pay.optJSONObject(i);
                    if (object != null) {
                        LivePayAudioChatItemBean bean = new LivePayAudioChatItemBean();
                        bean.loadFromJson(object);
                        audioChatTypeList.add(bean);
                    }
                }
            }

        }


    }
}
