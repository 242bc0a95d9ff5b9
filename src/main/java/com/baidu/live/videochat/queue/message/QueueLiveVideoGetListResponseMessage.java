/*
 * Decodes the reply to a waiting-queue list request (command 1021186) into a list of
 * QueueLiveUserInfo entries, in the order the server's "list" array gives them. The list is built
 * once in the background decode step and is then read through the getter.
 */
package com.baidu.live.videochat.queue.message;

import com.baidu.live.tbadk.message.http.JsonHttpResponsedMessage;
import com.baidu.live.videochat.data.QueueLiveUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取排队队列返回
 */
public class QueueLiveVideoGetListResponseMessage extends JsonHttpResponsedMessage {

    public QueueLiveVideoGetListResponseMessage() {
        super(1021186);
    }

    @Override
    public void decodeLogicInBackGround(int i, JSONObject jSONObject) throws Exception {
        super.decodeLogicInBackGround(i, jSONObject);

        if (jSONObject != null) {
            JSONObject jsonData = jSONObject.optJSONObject("data");
            if (jsonData != null) {
                // The list is created as soon as "data" exists. So a reply with "data" but no
                // "list" array yields an empty list, while a missing body or missing "data" leaves
                // the getter returning null.
                mQueueUserList = new ArrayList<>();
                JSONArray jsonArray = jsonData.optJSONArray("list");
                if (jsonArray != null) {
                    for (int index = 0; index < jsonArray.length(); index++) {
                        // getJSONObject throws JSONException when an element is not an object, and
                        // that exception propagates out of this decode method.
                        JSONObject jsonUserInfo = jsonArray.getJSONObject(index);
                        if (jsonUserInfo != null) {
                            QueueLiveUserInfo userInfo = new QueueLiveUserInfo();
                            // Missing fields fall back to the opt* defaults: 0 for uid and rank,
                            // an empty string for the two names, and null for the two extra
                            // objects.
                            userInfo.uid = jsonUserInfo.optLong("user_id");
                            userInfo.userName = jsonUserInfo.optString("user_name");
                            userInfo.userNickName = jsonUserInfo.optString("user_nickname");
                            userInfo.extra = jsonUserInfo.optJSONObject("extra");
                            userInfo.userExtra = jsonUserInfo.optJSONObject("user_extra");
                            userInfo.rank = jsonUserInfo.optInt("rank");
                            mQueueUserList.add(userInfo);
                        }
                    }
                }
            }
        }
    }

    public List<QueueLiveUserInfo> getQueueUserList() {
        return mQueueUserList;
    }

    private List<QueueLiveUserInfo> mQueueUserList;
}
