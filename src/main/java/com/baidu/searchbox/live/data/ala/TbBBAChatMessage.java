/*
 * Converts incoming live IM messages (`LiveMessageBean`) into lists of `ALAGroupChatMessage`,
 * choosing a converter by the numeric message type, and builds gift details from a chat message's
 * JSON content. `translateToAlaChatMessage` parses the type string and routes it: 0 to extended or
 * plain chat, 101 to like counts, 102 to room close, and 107 or 108 to service info; any other
 * type gives null. The service-info converters parse JSON and attach a `GiftInfo` built by
 * `getGiftInfo`. They also store the first parsed message back on the input bean's `extObj`. Gift
 * names and URLs come from the `IAlaGiftManager` catalogue first, with values in the message JSON
 * as fallback.
 */
package com.baidu.searchbox.live.data.ala;

import android.text.TextUtils;

import com.baidu.live.giftdata.AlaGiftItem;
import com.baidu.live.giftdata.IAlaGiftManager;
import com.baidu.live.runtime.TbadkCoreApplication;
import com.baidu.live.utils.JavaTypesHelper;
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean;
import com.baidu.searchbox.live.sdk.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TbBBAChatMessage {
    private static final boolean IM_LOG = true;

    /**
     * Works from the message's already-parsed object when there is one, and otherwise parses the
     * raw content string. Only that parse can reach the outer catch, so null is returned just when
     * the content is not valid JSON. The `opt*` reads never throw; a missing key leaves "" for
     * strings and 0 for `is_free`, so `isFree` is true only for exactly 1.
     */
    public static final ChatMessage.GiftInfo getGiftInfo(ChatMessage message) {
        JSONObject jsonObject;
        try {
            if (message.getObjContent() instanceof JSONObject) {
                jsonObject = (JSONObject) message.getObjContent();
            } else {
                jsonObject = new JSONObject(message.getContent());
            }
            ChatMessage.GiftInfo giftInfo = new ChatMessage.GiftInfo();
            giftInfo.giftId = jsonObject.optString("gift_id");
            giftInfo.giftCount = jsonObject.optString("gift_count");
            giftInfo.charmValue = jsonObject.optString("charm_value");
            giftInfo.isFree = jsonObject.optInt("is_free") == 1;
            // `optDouble` yields NaN, not 0, when `gift_rate` is absent.
            giftInfo.giftRate = jsonObject.optDouble("gift_rate");
            String attach_new = jsonObject.optString("attach_new");
            String giftMul = jsonObject.optString("gift_mul");
            giftInfo.orderId = jsonObject.optString("order_id");
            boolean isGraffiti = false;
            AlaGiftItem giftItem = IAlaGiftManager.getGiftImpl(giftInfo.giftId);
            if (giftItem != null) {
                // A catalogued graffiti gift that carries a `gift_mul` list gets the generic
                // graffiti label and no URL. `isGraffiti` stops the `gift_url` fallback below from
                // filling the URL back in.
                if (giftItem.isGraffiti() && !TextUtils.isEmpty(giftMul)) {
                    giftInfo.giftName = TbadkCoreApplication.getInst().getString(R.string.sdk_text_gift_graffiti);
                    giftInfo.isMultiGraffti = true;
                    isGraffiti = true;
                } else {
                    giftInfo.giftName = giftItem.getGift_name();
                    giftInfo.giftUrl = giftItem.getThumbnail_url();
                }
            }
            // The name from the JSON is used only when the catalogue gave nothing, either because
            // the gift is unknown or its name is empty.
            if (TextUtils.isEmpty(giftInfo.giftName)) {
                giftInfo.giftName = jsonObject.optString("gift_name");
            }
            if (!isGraffiti && TextUtils.isEmpty(giftInfo.giftUrl)) {
                giftInfo.giftUrl = jsonObject.optString("gift_url");
            }
            // When `attach_new` is present without `gift_mul`, the single-gift fields are final
            // and returned at once. When both are present, `isShow` is true only for `flag_show`
            // exactly 1. When `attach_new` is empty, `isShow` keeps its default.
            if (!TextUtils.isEmpty(attach_new)) {
                if (TextUtils.isEmpty(giftMul)) {
                    return giftInfo;
                }
                if (jsonObject.optInt("flag_show") == 1) {
                    giftInfo.isShow = true;
                } else {
                    giftInfo.isShow = false;
                }
            }
            // `gift_mul` holds a JSON array string of gift entries. A parse failure inside this
            // block is only logged, so the fields set above are still returned.
            if (!TextUtils.isEmpty(giftMul)) {
                List<AlaGiftItem> multiList = new ArrayList<>();
                try {
                    JSONArray multiListJson = new JSONArray(giftMul);
                    int giftCountTotal = 0;
                    int charmTotal = 0;
                    if (multiListJson.length() > 0) {
                        for (int i = 0; i < multiListJson.length(); i++) {
                            JSONObject singleItem = multiListJson.getJSONObject(i);
                            String giftId = singleItem.optString("gift_id");
                            String giftName = singleItem.optString("gift_name");
                            long giftCount = singleItem.optLong("gift_count");
                            String giftUrl = singleItem.optString("gift_url");
                            long charm = singleItem.optLong("charm_value");
                            AlaGiftItem graffitiGiftItem = IAlaGiftManager.getGiftImpl(giftId);
                            if (graffitiGiftItem == null) {
                                AlaGiftItem itemOut = new AlaGiftItem();
                                itemOut.setGiftId(giftId);
                                itemOut.setGiftName(giftName);
                                itemOut.setThumbnailUrl(giftUrl);
                            }
                            // With exactly one entry, that entry's id, name, URL, count and charm
                            // replace the top-level values. With several entries, the name becomes
                            // the graffiti label and the URL is cleared on every pass.
                            if (multiListJson.length() == 1) {
                                giftInfo.giftId = giftId;
                                giftInfo.giftName = giftName;
                                giftInfo.giftUrl = giftUrl;
                                giftInfo.giftCount = String.valueOf(giftCount);
                                giftInfo.charmValue = String.valueOf(charm);
                            } else {
                                giftInfo.giftName = TbadkCoreApplication.getInst().getString(R.string.sdk_text_gift_graffiti);
                                giftInfo.giftUrl = null;
                            }
                            // The long values are added to the int totals and cast back, so totals
                            // past the int range wrap. For example, entries with `gift_count` 2
                            // and 3 and `charm_value` 10 and 20 end with `giftCount` "5" and
                            // `charmValue` "30".
                            giftCountTotal = (int) (((long) giftCountTotal) + giftCount);
                            charmTotal = (int) (((long) charmTotal) + charm);
                            multiList.add(giftItem);
                        }
                    }
                    // Totals replace the earlier values only when positive. If every count is 0 or
                    // missing, `giftCount` stays at the top-level value for several entries, or at
                    // the single entry's own "0".
                    if (giftCountTotal > 0) {
                        giftInfo.giftCount = String.valueOf(giftCountTotal);
                    }
                    if (charmTotal > 0) {
                        giftInfo.charmValue = String.valueOf(charmTotal);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return giftInfo;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Produces at most one message, with type 13, from `data.closeExt`. The list is empty when the
     * bean, its data or `closeExt` is null or empty. A non-numeric `uid` becomes user id 0.
     */
    private static final List<ALAGroupChatMessage> transCloseInfo(LiveMessageBean msgIn) {
        List<ALAGroupChatMessage> out = new ArrayList<>();
        if (!(msgIn == null || msgIn.data == null)) {
            String closeExt = msgIn.data.closeExt;
            if (TextUtils.isEmpty(closeExt)) {
                return out;
            }
            ALAGroupChatMessage t = new ALAGroupChatMessage();
            t.setContent(closeExt);
            // Invalid JSON in `closeExt` is only logged; the raw string is still kept as content
            // and `objContent` stays unset.
            try {
                t.setObjContent(new JSONObject(closeExt));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            t.setMsgType(13);
            t.setUserId(JavaTypesHelper.toLong(msgIn.uid, 0));
            t.setBornTime(msgIn.time);
            out.add(t);
        }
        return out;
    }

    /**
     * When `expand` is non-null, each entry of its `msg_info_list` that `parseByJson` accepts
     * becomes a message. Invalid `expand` JSON gives null rather than a partial list. Without
     * `expand`, one plain message of type 1 is built, but only when `content`, `name` and `uid`
     * are all non-empty; otherwise the result is null.
     */
    private static final List<ALAGroupChatMessage> transExtparams(LiveMessageBean msgIn) {
        String extparams = msgIn.expand;
        List<ALAGroupChatMessage> result = null;
        if (extparams != null) {
            try {
                JSONObject jsonObject = new JSONObject(extparams);
                result = new ArrayList<>();
                JSONArray jsonArray = jsonObject.optJSONArray("msg_info_list");
                // A missing `msg_info_list` counts as length 0, so the result is an empty list,
                // not null.
                int length = jsonArray == null ? 0 : jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonItem = jsonArray.optJSONObject(i);
                    ALAGroupChatMessage t = new ALAGroupChatMessage();
                    if (t.parseByJson(jsonItem)) {
                        result.add(t);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                result = null;
            }
        } else if (!TextUtils.isEmpty(msgIn.content) && !TextUtils.isEmpty(msgIn.name) && !TextUtils.isEmpty(msgIn.uid)) {
            result = new ArrayList<>();
            ALAGroupChatMessage t2 = new ALAGroupChatMessage();
            t2.setMsgType(1);
            t2.setContent(msgIn.content);
            t2.setUserId(JavaTypesHelper.toLong(msgIn.uid, 0));
            ALAUserData userData = new ALAUserData();
            userData.userId = msgIn.uid;
            userData.name_show = msgIn.name;
            userData.portrait = msgIn.portrait;
            t2.setUserInfo(userData);
            result.add(t2);
        }
        return result;
    }

    /**
     * Reads `msgIn.data` without a null check, so callers must supply it. Each accepted entry of
     * `msg_info_list` in `serviceInfo` gets a `GiftInfo` attached. That `GiftInfo` may be null
     * when the entry's content is not JSON. A null or invalid `serviceInfo` gives null, and no
     * accepted entries give an empty list.
     */
    public static final List<ALAGroupChatMessage> transServiceInfo(LiveMessageBean msgIn) {
        int serviceType = msgIn.data.serviceType;
        String serviceInfo = msgIn.data.serviceInfo;
        if (serviceInfo != null) {
            try {
                JSONObject jsonObject = new JSONObject(serviceInfo);
                List<ALAGroupChatMessage> result = new ArrayList<>();
                JSONArray jsonArray = jsonObject.optJSONArray("msg_info_list");
                int length = jsonArray == null ? 0 : jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonItem = jsonArray.optJSONObject(i);
                    ALAGroupChatMessage t = new ALAGroupChatMessage();
                    if (t.parseByJson(jsonItem)) {
                        t.setGiftInfo(getGiftInfo(t));
                        result.add(t);
                    }
                }
                // Side effect on the input: the first accepted message is written to
                // `msgIn.extObj`. When the list is empty, `extObj` is left untouched.
                if (result.size() > 0) {
                    msgIn.extObj = result.get(0);
                }
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Treats the whole `serviceInfo` object as one message read by `parseByJsonNew`, so the list
     * holds zero or one item. Null handling, gift attachment and the `extObj` write-back match
     * `transServiceInfo`.
     */
    public static final List<ALAGroupChatMessage> transServiceInfoNew(LiveMessageBean msgIn) {
        int serviceType = msgIn.data.serviceType;
        String serviceInfo = msgIn.data.serviceInfo;
        if (serviceInfo != null) {
            try {
                JSONObject jsonObject = new JSONObject(serviceInfo);
                List<ALAGroupChatMessage> result = new ArrayList<>();
                ALAGroupChatMessage t = new ALAGroupChatMessage();
                if (t.parseByJsonNew(jsonObject)) {
                    t.setGiftInfo(getGiftInfo(t));
                    result.add(t);
                }
                if (result.size() > 0) {
                    msgIn.extObj = result.get(0);
                }
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Turns the like count in `data.feedback` into one message of type 125. The content is a JSON
     * string such as {"zan_count":5} for a count of 5. A count of 0 or less gives an empty list.
     */
    private static final List<ALAGroupChatMessage> transZanInfo(LiveMessageBean msgIn) {
        int likecount = msgIn.data.feedback;
        List<ALAGroupChatMessage> out = new ArrayList<>();
        if (likecount <= 0) {
            return out;
        }
        ALAGroupChatMessage t = new ALAGroupChatMessage();
        JSONObject jsonContent = new JSONObject();
        try {
            jsonContent.put("zan_count", likecount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        t.setContent(jsonContent.toString());
        t.setMsgType(125);
        t.setUserId(JavaTypesHelper.toLong(msgIn.uid, 0));
        t.setBornTime(msgIn.time);
        out.add(t);
        return out;
    }

    /**
     * Same as the two-argument form with `skipPrint` false.
     */
    public static List<ALAGroupChatMessage> translateToAlaChatMessage(LiveMessageBean msgIn) {
        return translateToAlaChatMessage(msgIn, false);
    }

    /**
     * `msgIn.type` is parsed as an int, with 0 for missing or non-numeric text, so such messages
     * go through `transExtparams`. For example, type "101" reaches `transZanInfo`, while "200"
     * returns null. Callers therefore have to handle a null result as well as an empty list.
     */
    public static List<ALAGroupChatMessage> translateToAlaChatMessage(LiveMessageBean msgIn, boolean skipPrint) {
        int type = JavaTypesHelper.toInt(msgIn.type, 0);
        if (!skipPrint) {
            String s = "@.@ IM消息 接收: 消息类型：  " + type;
        }
        if (type == 0) {
            return transExtparams(msgIn);
        }
        if (type == 101) {
            return transZanInfo(msgIn);
        }
        if (type == 102) {
            return transCloseInfo(msgIn);
        }
        if (type == 107) {
            return transServiceInfoNew(msgIn);
        }
        // Type 108 uses the same converter as 107.
        if (type != 108) {
            return null;
        }
        return transServiceInfoNew(msgIn);
    }
}
