/*
 * Keeps per-item local state for a feed entry, and moves five of its fields to and from an
 * extension JSON object through a matching pair of methods. Fields outside that pair, such as the
 * read and recorded flags and the refresh and channel ids, are not written or read by those
 * methods.
 */
package com.baidu.searchbox.feed.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feed的本地存储数据
 */
public class FeedLocalData {

    public static final String LOG_TAG = "FeedBaseModel";
    /**
     * 存储字段
     */
    public static final String FEED_SHOW_HT = "showHt";
    public static final String FEED_SHOW_DUR = "showDur";
    public static final String FEED_IS_READ = "is_read";
    public static final String FEED_IS_CMD_JOINTED = "is_cmd_jointed";
    public static final String FEED_TEMPLATE_SID = "template_sid";
    public static final String FEED_VIEW_HT = "viewHt";

    //扩展字段

    /**
     * whether the Feed has been record
     */
    public boolean hasRecorded;
    /**
     * 是否已经展示过一次
     */
    public boolean isDisplayedOnce;

    //展示时长
    public long showDur;
    //阅读状态,即是否已读
    public boolean isRead = false;
    //刷新id
    public String refreshId;
    /**
     * 刷新位置索引
     */
    public String refreshIndex;
    //频道id
    public String channelId;
    //是否已拼接cmd
    public boolean isCmdJointed;
    //模板ID
    public String templateSid;
    //item可视区域高度
    public int viewHeight;
    //item已展示高度
    public int showHt;

    /**
     * 组合数据到扩展json
     */
    public final void toReserveExtJson(@NonNull JSONObject extJson) throws JSONException {
        // Keys match those read back in fromReserveExtJson, so a round trip restores these five
        // fields; each put overwrites any value already stored under that key in extJson.
        extJson.put(FEED_IS_CMD_JOINTED, isCmdJointed);
        // A null templateSid removes the key instead of storing it, so reading it back then yields
        // an empty string.
        extJson.put(FEED_TEMPLATE_SID, templateSid);
        extJson.put(FEED_VIEW_HT, viewHeight);
        extJson.put(FEED_SHOW_HT, showHt);
        extJson.put(FEED_SHOW_DUR, showDur);
    }

    /**
     * 解析扩展json数据
     */
    public final void fromReserveExtJson(@NonNull JSONObject jsonObject) {
        // Absent or wrongly typed keys fall back to false, an empty string or 0, so a missing
        // entry resets the field rather than keeping its old value.
        isCmdJointed = jsonObject.optBoolean(FEED_IS_CMD_JOINTED);
        templateSid = jsonObject.optString(FEED_TEMPLATE_SID);
        viewHeight = jsonObject.optInt(FEED_VIEW_HT, 0);
        showHt = jsonObject.optInt(FEED_SHOW_HT, 0);
        showDur = jsonObject.optLong(FEED_SHOW_DUR, 0);
    }
}
