/*
 * Turns a goods-list JSON response into LiveShoppingItemDate entries plus paging fields (has_more,
 * count and two scheme strings). Items build up in feedBaseModelList across calls on the same
 * instance, because the list is never cleared.
 */
package com.baidu.searchbox.live.goods.model;

import com.baidu.searchbox.live.goods.view.LiveShoppingItemDate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveShoppingParser {
    public ArrayList<LiveShoppingItemDate> feedBaseModelList = new ArrayList<>();
    public boolean hasMore;
    public int lastIndex;
    public String preDownloadSwanScheme;
    public int total;
    public String orderCenterScheme;

    /**
     * Malformed JSON or a missing "data" object returns the list unchanged. The paging fields are
     * set before good_list is checked, so they update even when the array is absent.
     */
    public ArrayList<LiveShoppingItemDate> parseJson(String response) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            jsonObject = null;
            e.printStackTrace();
        }
        if (jsonObject == null) {
            return feedBaseModelList;
        }
        JSONObject result = jsonObject.optJSONObject("data");
        if (result == null) {
            return feedBaseModelList;
        }
        JSONArray shoppingArray = result.optJSONArray("good_list");
        hasMore = result.optBoolean("has_more");
        total = result.optInt("count");
        preDownloadSwanScheme = result.optString("pre_download_swan");
        orderCenterScheme = result.optString("order_center_scheme");
        if (shoppingArray == null) {
            return feedBaseModelList;
        }
        int length = shoppingArray.length();
        // Each item is parsed on its own: an exception skips that item and the loop continues.
        // lastIndex ends as the index of the last item that parsed.
        for (int i = 0; i < length; i++) {
            try {
                JSONObject jsonFeedModel = shoppingArray.optJSONObject(i);
                LiveShoppingItemDate initModel = new LiveShoppingItemDate().toModel(jsonFeedModel);
                feedBaseModelList.add(initModel);
                lastIndex = initModel.index;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return feedBaseModelList;
    }
}
