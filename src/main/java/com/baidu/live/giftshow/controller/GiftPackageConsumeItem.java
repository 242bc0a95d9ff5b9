/*
 * Holder for a gift id, an item type and a combo flag, all filled by the constructor.
 */
package com.baidu.live.giftshow.controller;

public class GiftPackageConsumeItem {
    public String itemId;
    public String itemType;
    public int isCombo;

    public GiftPackageConsumeItem(String itemId, String itemType, int isCombo) {
        this.itemId = itemId;
        this.itemType = itemType;
        this.isCombo = isCombo;
    }
}
