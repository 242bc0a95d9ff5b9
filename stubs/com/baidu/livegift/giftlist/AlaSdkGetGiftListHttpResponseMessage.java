// Stand-in for the gift SDK's gift list answer (com.baidu.livegift.giftlist.AlaSdkGetGiftListHttpResponseMessage):
// {"errno", "errmsg", "data": {"gift_list": [gift...], "category_list": [{"category_id", "category_name",
// "gift_ids"}], "number_list": [{"number", "name"}]}}; each tab gets the gifts its ids name, in that
// order, and the graffiti gifts are listed apart for the drawing board.
package com.baidu.livegift.giftlist;

import com.baidu.live.giftdata.AlaCategoryInfoData;
import com.baidu.live.giftdata.AlaGiftItem;
import com.baidu.live.giftdata.AlaGiftListWithCategoryData;
import com.baidu.live.giftdata.AlaGiftNumberInfo;
import com.baidu.live.msgframework.message.HttpResponsedMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AlaSdkGetGiftListHttpResponseMessage extends HttpResponsedMessage {
    private final ArrayList<AlaGiftListWithCategoryData> mGiftListWithCategoryList = new ArrayList<>();
    private final ArrayList<AlaCategoryInfoData> mCategoryList = new ArrayList<>();
    private final ArrayList<AlaGiftNumberInfo> mNumberList = new ArrayList<>();
    private final ArrayList<AlaGiftItem> mGraffitiGiftList = new ArrayList<>();
    private final Map<String, AlaGiftItem> mGifts = new LinkedHashMap<>();

    public AlaSdkGetGiftListHttpResponseMessage(int cmd) {
        super(cmd);
    }

    @Override
    public void decodeInBackGround(int cmd, byte[] body) throws Exception {
        JSONObject json = new JSONObject(new String(body, "UTF-8"));
        setError(json.optInt("errno"));
        setErrorString(json.optString("errmsg"));
        JSONObject data = json.optJSONObject("data");
        if (getError() != 0 || data == null) {
            return;
        }
        JSONArray gifts = data.optJSONArray("gift_list");
        for (int i = 0; gifts != null && i < gifts.length(); i++) {
            AlaGiftItem item = new AlaGiftItem();
            item.parseJson(gifts.optJSONObject(i));
            mGifts.put(item.getGift_id(), item);
            if (item.isGraffiti()) {
                mGraffitiGiftList.add(item);
            }
        }
        JSONArray categories = data.optJSONArray("category_list");
        for (int i = 0; categories != null && i < categories.length(); i++) {
            AlaCategoryInfoData category = new AlaCategoryInfoData();
            category.parseJson(categories.optJSONObject(i));
            mCategoryList.add(category);
            List<AlaGiftItem> tabGifts = new ArrayList<>();
            for (String id : category.getGiftIds()) {
                AlaGiftItem item = mGifts.get(id);
                if (item != null) {
                    tabGifts.add(item);
                }
            }
            mGiftListWithCategoryList.add(new AlaGiftListWithCategoryData(category.getCategoryId(), category.getCategoryName(), tabGifts));
        }
        JSONArray numbers = data.optJSONArray("number_list");
        for (int i = 0; numbers != null && i < numbers.length(); i++) {
            AlaGiftNumberInfo number = new AlaGiftNumberInfo();
            number.parseJson(numbers.optJSONObject(i));
            mNumberList.add(number);
        }
    }

    public ArrayList<AlaGiftListWithCategoryData> getGiftListWithCategoryList() {
        return mGiftListWithCategoryList;
    }

    public ArrayList<AlaCategoryInfoData> getCategoryList() {
        return mCategoryList;
    }

    public ArrayList<AlaGiftNumberInfo> getNumberList() {
        return mNumberList;
    }

    public ArrayList<AlaGiftItem> getGraffitiGiftList() {
        return mGraffitiGiftList;
    }

    /** The gift of this id in the list, or null. */
    public AlaGiftItem getGift(String giftId) {
        return mGifts.get(giftId);
    }
}
