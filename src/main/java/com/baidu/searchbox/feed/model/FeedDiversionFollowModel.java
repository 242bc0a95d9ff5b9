/*
 * Holds the data for a feed card that leads either to a follow tab or to a hot list. fromJson
 * reads it from server JSON and toJson writes it back under the same keys. fromJson fills this
 * instance in place and returns it, or returns null when the input or its style is missing. toJson
 * writes only non-empty values, so a round trip drops empty fields. The static checks read the
 * model from model.data.follow and decide whether the card may be shown.
 */
package com.baidu.searchbox.feed.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.baidu.searchbox.feed.tab.update.MultiTabItemInfo;
import com.baidu.searchbox.feed.template.FeedTemplateImpl;
import com.baidu.searchbox.feed.util.LogEx;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feed导流Follow卡片以及热榜卡片 数据实体类
 */
public class FeedDiversionFollowModel {

    //Follow关注tab
    public static final String KEY_CARD_STYLE_FOLLOW = "follow_tab";
    //热点榜
    public static final String KEY_CARD_STYLE_HOT = "hot_list_tab";
    // icon图列表
    private static final String KEY_ICON_LIST = "icon_list";
    // 标题文本1
    private static final String KEY_CARD_TIPS_ONE = "slogan_text_1";
    // 标题文本1颜色值
    private static final String KEY_CARD_TIPS_ONE_COLOR = "slogan_color_1";
    // 标题文本2
    private static final String KEY_CARD_TIPS_TWO = "slogan_text_2";
    // 标题文本2颜色值
    private static final String KEY_CARD_TIPS_TWO_COLOR = "slogan_color_2";
    // 跳转Follow tab的scheme
    private static final String KEY_CARD_CLICK_SCHEME = "cmd";
    //卡片类型 有Follow关注tab和热点榜
    private static final String KEY_CARD_STYLE = "style";
    // tab info
    private static final String KEY_CHANNEL_INFO = "tab_info";

    public ArrayList<String> iconsList;
    public String cardTipsOneStr;
    public String cardTipsTwoStr;
    public String cardTipsOneColor;
    public String cardTipsTwoColor;
    /**
     * Filled from the "cmd" key.
     */
    public String toFellowTabScheme;
    public String cardStyle;
    /**
     * Replaced with a new instance on every fromJson call, even when "tab_info" is absent.
     */
    private MultiTabItemInfo mChannelInfo;

    //该卡片数据是否有效
    public static boolean isCardDataValid(FeedBaseModel model) {
        // Requires a style, at least one icon, and both tip texts and the scheme. Colors and
        // channel info are not checked.
        if (model != null && model.data != null) {
            FeedDiversionFollowModel diversionFollowModel = model.data.follow;
            if (diversionFollowModel != null
                    && !TextUtils.isEmpty(diversionFollowModel.cardStyle)
                    && diversionFollowModel.iconsList != null
                    && diversionFollowModel.iconsList.size() != 0
                    && !TextUtils.isEmpty(diversionFollowModel.cardTipsOneStr)
                    && !TextUtils.isEmpty(diversionFollowModel.cardTipsTwoStr)
                    && !TextUtils.isEmpty(diversionFollowModel.toFellowTabScheme)) {
                return true;
            }
        }
        return false;
    }

    public static boolean  isNeedShowDiversionFollowOrHotCard (FeedBaseModel model) {
        // Valid data still yields false when the comment card is to be shown, so the comment card
        // takes precedence over this one.
        return isCardDataValid(model) && !FeedTemplateImpl.isNeedShowFeedCommentCard(model);
    }


    @Nullable
    public FeedDiversionFollowModel fromJson(JSONObject object) {
        if (object == null) {
            return null;
        }

        // Because the instance is filled in place, the style is stored even when null is returned
        // next. The other fields keep any earlier values.
        cardStyle = object.optString(KEY_CARD_STYLE);

        if (TextUtils.isEmpty(cardStyle)) {
            return null;
        }

        JSONArray array = object.optJSONArray(KEY_ICON_LIST);
        // A missing or empty array leaves iconsList unchanged, which is null on a new instance. If
        // every entry is empty, the list can end up empty, and isCardDataValid then rejects the
        // card.
        if (array != null && array.length() != 0) {
            ArrayList<String> tagStrArray = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // Entries are expected to be JSON strings for this cast. Empty ones are skipped
                // below.
                String str = (String) array.opt(i);
                if (!TextUtils.isEmpty(str)) {
                    tagStrArray.add(str);
                }
            }
            this.iconsList = tagStrArray;
        }

        cardTipsOneStr = object.optString(KEY_CARD_TIPS_ONE);
        cardTipsOneColor = object.optString(KEY_CARD_TIPS_ONE_COLOR);
        cardTipsTwoStr = object.optString(KEY_CARD_TIPS_TWO);
        cardTipsTwoColor = object.optString(KEY_CARD_TIPS_TWO_COLOR);
        toFellowTabScheme = object.optString(KEY_CARD_CLICK_SCHEME);

        mChannelInfo = new MultiTabItemInfo();
        // Receives whatever optJSONObject returns, including null when "tab_info" is absent.
        mChannelInfo.parseFromJson(object.optJSONObject(KEY_CHANNEL_INFO));
        return this;
    }

    public MultiTabItemInfo getChannelInfo() {
        return mChannelInfo;
    }

    @Nullable
    public JSONObject toJson() {
        // Always returns an object. A JSONException partway through keeps the keys written so far
        // and is only logged.
        JSONObject object = new JSONObject();
        ArrayList<String> im = iconsList;
        JSONArray tagsJsonArray = new JSONArray();
        if (im != null && im.size() > 0) {
            for (int i = 0; i < im.size(); i++) {
                tagsJsonArray.put(im.get(i));
            }
        }

        try {
            // An empty or null icon list is omitted rather than written as an empty array.
            if (tagsJsonArray.length() != 0) {
                object.put(KEY_ICON_LIST, tagsJsonArray);
            }
            if (!TextUtils.isEmpty(cardTipsOneStr)) {
                object.put(KEY_CARD_TIPS_ONE, cardTipsOneStr);
            }
            if (!TextUtils.isEmpty(cardTipsTwoStr)) {
                object.put(KEY_CARD_TIPS_TWO, cardTipsTwoStr);
            }
            if (!TextUtils.isEmpty(cardTipsOneColor)) {
                object.put(KEY_CARD_TIPS_ONE_COLOR, cardTipsOneColor);
            }
            if (!TextUtils.isEmpty(cardTipsTwoColor)) {
                object.put(KEY_CARD_TIPS_TWO_COLOR, cardTipsTwoColor);
            }
            if (!TextUtils.isEmpty(toFellowTabScheme)) {
                object.put(KEY_CARD_CLICK_SCHEME, toFellowTabScheme);
            }
            if (!TextUtils.isEmpty(cardStyle)) {
                object.put(KEY_CARD_STYLE, cardStyle);
            }
            if (mChannelInfo != null) {
                object.put(KEY_CHANNEL_INFO, mChannelInfo.toJson());
            }
        } catch (JSONException e) {
            LogEx.error(FeedDiversionFollowModel.class.getSimpleName(), e);
        }
        return object;
    }
}
