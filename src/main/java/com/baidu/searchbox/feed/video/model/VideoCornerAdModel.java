/*
 * Parses a corner-ad response, keeping errno and timestamp and collecting items under data, then
 * "250", then items. validData removes each item that fails VideoCornerAdItem.validData or starts
 * too soon after the previous kept item, posts a discard log for each removal, and returns a
 * status string. needShow and setBusiness work on the list that remains. validData reads
 * item.business for the discard log page, so calling setBusiness first gives those logs a page.
 */
package com.baidu.searchbox.feed.video.model;

import com.baidu.searchbox.feed.ad.Als;
import com.baidu.searchbox.feed.net.ADRequester;
import com.baidu.searchbox.feed.parser.ValidationResult;
import com.baidu.searchbox.feed.video.statistic.VideoAdStatisticUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频角标广告实体类
 */

public class VideoCornerAdModel extends VideoCornerAdProtocol {
    /**
     * A kept non-empty item must start more than this many units after the previous kept item's
     * end.
     */
    private static final int POS_MIN_INTERVAL = 2;//广告位置最小间隔

    //角标广告
    public ArrayList<VideoCornerAdItem> mItems;
    private static final String ITEMS = "items";

    public static VideoCornerAdModel fromJson(JSONObject json) {
        if (json == null || json.length() < 1) {
            return null;
        }

        VideoCornerAdModel model = new VideoCornerAdModel();

        // These are set before the data check, so a response without data still returns a model
        // with null mItems.
        model.error = json.optString("errno");
        model.timestamp = json.optString("timestamp");

        JSONObject dataGroup = json.optJSONObject("data");
        if (dataGroup == null || dataGroup.length() < 1) {
            return model;
        }

        JSONObject cornerAdRefer = dataGroup
                .optJSONObject("250"); // 角标广告位数据
        if (cornerAdRefer != null && cornerAdRefer.length() >= 1) {
            JSONArray itemArray = cornerAdRefer.optJSONArray(ITEMS);
            if (itemArray != null && itemArray.length() >= 1) {
                model.mItems = new ArrayList<>();
                // A non-object element throws JSONException, which is caught per element, so one
                // bad entry skips only itself.
                for (int i = 0; i != itemArray.length(); i++) {
                    try {
                        JSONObject item = itemArray.getJSONObject(i);
                        VideoCornerAdItem adItem = VideoCornerAdItem.fromJson(item);
                        if (adItem != null) {
                            model.mItems.add(adItem);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }

        return model;
    }

    public static String validData(VideoCornerAdModel model) {
        // The status starts as the client-data-error type and is replaced only when at least one
        // item survives.
        String vcAdStatus = Als.AdsAbandonType.CLIENT_DATA_ERROR.type;
        if (model == null) {
            return vcAdStatus;
        }

        if (model.mItems == null || model.mItems.size() < 1) {
            return vcAdStatus;
        }

        Iterator<VideoCornerAdItem> iterator = model.mItems.iterator();
        // Starting at -1, the first non-empty item needs startTime above 1. For example, startTime
        // 1 gives 1 <= -1 + 2 and is rejected, while 2 passes. After a kept item ending at 10, the
        // next must start at 13 or later.
        int lastEndTime = -1;
        while (iterator.hasNext()) {
            ValidationResult result;
            VideoCornerAdItem item = iterator.next();
            result = VideoCornerAdItem.validData(item);

            // 非空单广告的开始时间须晚于上一条结束时间加最小间隔
            if (result.isOk() && !item.isEmptyAd() && item.startTime <= (lastEndTime + POS_MIN_INTERVAL)) {
                result = ValidationResult.ERROR_INVALID_TIME;
            }

            if (result.isNotOk()) {
                Als.Builder builder = new Als.Builder();
                builder.setType(Als.LogType.DISCARD);
                builder.setPage(ADRequester.getAdPageByBusiness(item.business));
                builder.setExtraParam(item.ext);
                builder.setExt1(Als.AdsAbandonType.MATERIAL_ERROR.type);
                builder.setExt3(result + "");
                Als.postADRealTimeLog(builder);
                // Removing through the iterator is what allows the list to shrink during iteration
                // without a ConcurrentModificationException.
                iterator.remove();
            } else {
                lastEndTime = item.endTime;
            }
        }

        // A list holding only empty ads still counts as OK here, although needShow returns false
        // for it.
        if (model.mItems.size() > 0) {
            vcAdStatus = VideoAdStatisticUtil.VALID_STATUS_OK;
        }


        return vcAdStatus;
    }

    /**
     * 判断是否有需要展示的广告
     */
    public boolean needShow() {
        // Returns true only if at least one non-null, non-empty ad exists.
        if (mItems == null) {
            return false;
        }
        for (VideoCornerAdItem item: mItems) {
            if (item == null) {
                continue;
            }
            if (!item.isEmptyAd()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Overwrites business on every item. It does nothing when there are no items.
     */
    public void setBusiness(String business) {
        if (mItems == null || mItems.size() < 1) {
            return;
        }
        Iterator<VideoCornerAdItem> iterator = this.mItems.iterator();
        while (iterator.hasNext()) {
            VideoCornerAdItem item = iterator.next();
            item.business = business;
        }
    }
}
