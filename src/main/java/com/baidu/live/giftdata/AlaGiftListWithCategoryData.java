package com.baidu.live.giftdata;

import java.util.ArrayList;
import java.util.List;

/** The gifts of one panel tab (category), in the order the gift list gives them. */
public class AlaGiftListWithCategoryData {
    private final int categoryId;
    private final String categoryName;
    private final List<AlaGiftItem> giftList;

    public AlaGiftListWithCategoryData(int categoryId, String categoryName, List<AlaGiftItem> giftList) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.giftList = giftList == null ? new ArrayList<AlaGiftItem>() : giftList;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<AlaGiftItem> getGiftList() {
        return giftList;
    }
}
