/*
 * Chooses which toast to show after a user dislikes a feed item: a login prompt configured by
 * stored JSON, or a plain not-recommended message. The configuration (switch, limit, and a style
 * object holding three texts) is saved by saveDislikeData. Every getter re-reads and re-parses it
 * from preferences. The prompt is limited by a stored last-shown time and a show counter, both
 * updated by showDislikeToast.
 */
package com.baidu.searchbox.feed.controller;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.ext.widget.toast.UniversalToast;
import com.baidu.android.util.time.DateTimeUtil;
import com.baidu.searchbox.account.ILoginResultListener;
import com.baidu.searchbox.feed.FeedPreferenceUtils;
import com.baidu.searchbox.feed.core.R;
import com.baidu.searchbox.feed.statistic.FeedUBCWrapper;
import com.baidu.searchbox.feed.tts.core.TTSRuntime;
import com.baidu.searchbox.feed.util.FeedLoginUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedDislikeLoginController {
    private static final String FEED_DISLIKE_LOGIN_DATA = "feed_dislike_login_data";
    private static final String FEED_DISLIKE_LOGIN_SWITCH_VALUE = "1";
    private static final String KEY_FEED_DISLIKE_LOGIN_DISPLAY_TIMES = "feed_dislike_login_display_times";
    private static final String KEY_FEED_DISLIKE_LOGIN_TIME = "feed_dislike_login_time";
    private static final int DISLIKE_LOGIN_TOAST_DURATION = 5;
    private static FeedDislikeLoginController instance;

    public static FeedDislikeLoginController getInstance() {
        if (instance == null) {
            synchronized (FeedDislikeLoginController.class) {
                if (instance == null) {
                    instance = new FeedDislikeLoginController();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when nothing is stored, because the default "" is not valid JSON, and also when
     * the stored text is malformed.
     */
    private JSONObject getAllData() {
        String data = FeedPreferenceUtils.getString(FEED_DISLIKE_LOGIN_DATA, "");
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;

    }

    /**
     * optString returns a nested object's JSON text, so this parses whether "style" is stored as
     * an object or as a string. A missing style gives "" and therefore null.
     */
    private JSONObject getStyleData() {
        JSONObject jsonObject = null;
        try {
            if (getAllData() != null) {
                jsonObject = new JSONObject(getAllData().optString("style"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private String getMessage1() {
        if (getStyleData() != null) {
            return getStyleData().optString("text1");
        } else {
            return "";
        }
    }

    private String getMessage2() {
        if (getStyleData() != null) {
            return getStyleData().optString("text2");
        } else {
            return "";
        }
    }

    private String getButtonMessage() {
        if (getStyleData() != null) {
            return getStyleData().optString("button_text");
        } else {
            return "";
        }
    }

    private String getSwitchValue() {
        if (getAllData() != null) {
            return getAllData().optString("switch");
        } else {
            return "";
        }
    }

    /**
     * A missing or non-numeric limit gives 0. Since the counter starts at 0 and 0 < 0 is false,
     * the prompt then never shows.
     */
    private int getLimitValue() {
        if (getAllData() != null) {
            try {
                return Integer.valueOf(getAllData().optString("limit"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return 0;
            }
        } else {
            return 0;
        }
    }

    public void saveDislikeData(JSONObject jsonObject) {
        FeedPreferenceUtils.putString(FEED_DISLIKE_LOGIN_DATA, jsonObject.toString());
    }

    private int getAlreadyShowTimes() {
        return FeedPreferenceUtils.getInt(KEY_FEED_DISLIKE_LOGIN_DISPLAY_TIMES, 0);
    }

    private boolean isMessageValid() {
        return !TextUtils.isEmpty(getMessage1()) && !TextUtils.isEmpty(getMessage2()) && !TextUtils.isEmpty(getButtonMessage());
    }

    /**
     * With no stored time, 0 is compared with now, which DateTimeUtil treats as a different day,
     * so the first prompt is not blocked.
     */
    private boolean isSameDay() {
        long lastTime = FeedPreferenceUtils.getLong(KEY_FEED_DISLIKE_LOGIN_TIME, 0);
        return DateTimeUtil.isSameDay(lastTime, System.currentTimeMillis());
    }

    public void dislike(Context context) {

        // The prompt needs all of these: the user is logged out, the switch equals "1", the count
        // is below the limit, it has not been shown on the same day, the TTS player is not shown,
        // and all three texts are non-empty. If any check fails, the plain toast is shown instead;
        // for example, limit 2 with count 2 gives the plain toast.
        if (!FeedLoginUtils.isLogin() && TextUtils.equals(getSwitchValue(), FEED_DISLIKE_LOGIN_SWITCH_VALUE) && (getAlreadyShowTimes() < getLimitValue()) && !isSameDay() && !TTSRuntime.getInstance().isPlayerShown() && isMessageValid()) {
            showDislikeToast(context);
        } else {
            showDislikeNoLoginToast(context);
        }
    }

    /**
     * Records the time and bumps the counter right after showing, whether or not the user taps. A
     * tap starts login, and a result code of 0 is reported as "login".
     */
    private void showDislikeToast(Context context) {
        UniversalToast.makeText(context)
                .setTitleText(getMessage1())
                .setMessageText(getMessage2())
                .setButtonText(getButtonMessage())
                .setDuration(DISLIKE_LOGIN_TOAST_DURATION)
                .setButtonTextSize(14)
                .setToastCallback(new UniversalToast.ToastCallback() {
                    @Override
                    public void onToastClick() {
                        FeedLoginUtils.login(new ILoginResultListener() {
                            @Override
                            public void onResult(int resultCode) {
                                if (resultCode == 0) {
                                    ubcEvent("login");
                                }
                            }
                        }, "feed_dislike");
                    }
                })
                .showIconTitleMsgBtnToast();
        FeedPreferenceUtils.putLong(KEY_FEED_DISLIKE_LOGIN_TIME, System.currentTimeMillis());
        // getAlreadyShowTimes re-reads the stored count, so this is a read-then-write; for
        // example, 1 becomes 2.
        FeedPreferenceUtils.putInt(KEY_FEED_DISLIKE_LOGIN_DISPLAY_TIMES, getAlreadyShowTimes() + 1);
        ubcEvent("show");

    }

    private void showDislikeNoLoginToast(Context context) {
        UniversalToast.makeText(context, R.string.feed_not_recommended).showToast();
    }

    /**
     * Reports one statistics event with fixed from and type fields; value is "show" or "login".
     */
    private void ubcEvent(String value) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("from", "feed");
        hashMap.put("type", "dislike_login_toast");
        hashMap.put("value", value);
        FeedUBCWrapper.ubcOnEvent("553", hashMap, "feed");
    }
}
