/*
 * Fills one gift category from its JSON object; absent keys leave the id at 0 and the name empty,
 * and the category's gift ids are kept as strings in list order.
 */
package com.baidu.live.giftdata;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One tab of the gift panel: its id, name and the ids of the gifts it holds. */
public class AlaCategoryInfoData {
    private int categoryId;
    private String categoryName;
    private final List<String> giftIds = new ArrayList<>();

    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }
        categoryId = json.optInt("category_id");
        categoryName = json.optString("category_name");
        JSONArray ids = json.optJSONArray("gift_ids");
        // A missing or non-array gift_ids adds nothing, and a second parseJson call appends to the
        // ids already held.
        for (int i = 0; ids != null && i < ids.length(); i++) {
            giftIds.add(ids.optString(i));
        }
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Returns the held list itself, so a caller's changes show here.
     */
    public List<String> getGiftIds() {
        return giftIds;
    }
}
