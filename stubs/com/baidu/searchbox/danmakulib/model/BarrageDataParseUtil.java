// Stand-in for the barrage list parser (com.baidu.searchbox.danmakulib.model): reads the list answer
// {"errno": 0, "data": {"topic_id", "show_status", "send_tip", "list": [{"content", "create_time", "reply_id",
// "playat", "is_self"}]}}; null when it isn't such JSON.
package com.baidu.searchbox.danmakulib.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the answer with org.json opt calls, so missing keys give empty strings or false. Null or
 * malformed JSON, or no data object, gives null, and list entries that are not objects are
 * skipped.
 */
public final class BarrageDataParseUtil {
    private BarrageDataParseUtil() {
    }

    public static ReponseGetBarrageListModel parseBarrageListData(String json) {
        JSONObject root;
        try {
            root = new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
        JSONObject data = root.optJSONObject("data");
        if (data == null) {
            return null;
        }
        ReponseGetBarrageListModel model = new ReponseGetBarrageListModel();
        ReponseGetBarrageListModel.Data out = model.new Data();
        out.setTopicId(data.optString("topic_id"));
        out.setShowStatus(data.optString("show_status"));
        out.setDanmakuSendTip(data.optString("send_tip"));
        List<BarrageModel> list = new ArrayList<>();
        JSONArray items = data.optJSONArray("list");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null) {
                continue;
            }
            BarrageModel barrage = new BarrageModel();
            barrage.setContent(item.optString("content"));
            barrage.setCreateTime(item.optString("create_time"));
            barrage.setReplyId(item.optString("reply_id"));
            barrage.setPlayat(item.optString("playat"));
            barrage.setIsSelf(item.optBoolean("is_self"));
            list.add(barrage);
        }
        out.setBarrageModelList(list);
        model.setData(out);
        return model;
    }
}
