/*
 * Sends UBC log items for one gift send through UbcStatisticManager.logSendRequest. A "request"
 * item goes out when the send leaves. A "response" item carries the send's scene, gift id, count,
 * tdou and paid flag in its content ext, plus the server's error fields when there is a response.
 */
package com.baidu.livegift.giftmanager;

import com.baidu.live.msgframework.message.HttpResponsedMessage;
import com.baidu.searchbox.live.ubc.UbcStatisticItem;
import com.baidu.searchbox.live.ubc.UbcStatisticManager;

import org.json.JSONException;
import org.json.JSONObject;

/** UBC logs of a gift send: the request when it leaves, and the answer with the gift and the balance. */
public final class GiftStatisticHelper {
    private GiftStatisticHelper() {
    }

    public static void reportSendGiftReqLog(String ubcId, String value) {
        UbcStatisticManager.getInstance().logSendRequest(new UbcStatisticItem(ubcId, "request", "live", value));
    }

    public static void reportSendGiftRespLog(HttpResponsedMessage response, String ubcId, String value, String sceneFrom,
                                             String giftId, String giftCount, String tdou, boolean isPaid) {
        UbcStatisticItem item = new UbcStatisticItem(ubcId, "response", "live", value);
        // Every field lands in one JSON object that becomes the item's content ext.
        JSONObject ext = new JSONObject();
        try {
            ext.put("scene_from", sceneFrom);
            ext.put("gift_id", giftId);
            ext.put("gift_count", giftCount);
            ext.put("tdou", tdou);
            // The paid flag is stored as 1 or 0, not as a JSON boolean.
            ext.put("is_paid", isPaid ? 1 : 0);
            // With a null response the errno and errmsg keys are left out, and the rest of the
            // item is still logged.
            if (response != null) {
                ext.put("errno", response.getError());
                ext.put("errmsg", response.getErrorString());
            }
        } catch (JSONException ignored) {
            // keys are fixed strings
        }
        item.setContentExt(ext);
        UbcStatisticManager.getInstance().logSendRequest(item);
    }
}
