/*
 * Holds one related-photo entry with three checks on its fields: whether mode marks it as an ad,
 * whether it lacks something needed to show it, and whether its floor type equals the empty-order
 * value.
 */
package com.baidu.searchbox.feed.model;

import android.text.TextUtils;

public class FeedItemPhotoRelative {
    public static final String EMPTY_ORDER = "2";
    public static final String AD = "ad";

    public String title;
    public String image;
    public String mode;
    public String cmd;
    public String id;
    public String srchId;
    public String feedFloorType;
    public String ext;
    public String ubsParam;
    public FeedAdData.ExtData extData;

    public boolean hasReport = false;

    public boolean isAd() {
        // The constant is the receiver, so a null mode gives false rather than an exception.
        return AD.equals(mode);
    }

    public boolean isDiscardAd() {
        // TextUtils.isEmpty treats null and "" alike, so one missing field makes it true.
        return (TextUtils.isEmpty(title) || TextUtils.isEmpty(cmd) || TextUtils.isEmpty(image));
    }

    public boolean isEmptyOrder() {
        return EMPTY_ORDER.equals(feedFloorType);
    }
}
