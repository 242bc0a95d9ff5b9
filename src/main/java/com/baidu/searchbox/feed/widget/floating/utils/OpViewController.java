/*
 * Shows floating operation views on a feed landing page and keeps the state of a timer-based
 * operation in preferences. A normal view is built from JSON. Views get bottom-end layout params
 * chosen by their type and are added to the activity's content frame. Detaching destroys and
 * removes a view on the UI thread. Timer data is stored as one JSON string under a single
 * preference key: the first save writes it only when no valid entry exists, updates rewrite it
 * with the latest watched time, and the blocking check reads it back and clears it once it is
 * invalid. The ubc methods report show, close, button and toast events, each with a shared set of
 * parameters plus the login state.
 */
package com.baidu.searchbox.feed.widget.floating.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.baidu.android.util.concurrent.UiThreadUtil;
import com.baidu.android.util.devices.DeviceUtil;
import com.baidu.pyramid.runtime.service.ServiceManager;
import com.baidu.searchbox.account.BoxAccountManager;
import com.baidu.searchbox.config.AppConfig;
import com.baidu.searchbox.feed.FeedPreferenceUtils;
import com.baidu.searchbox.feed.statistic.FeedUBCWrapper;
import com.baidu.searchbox.feed.widget.floating.base.FloatingOperationView;
import com.baidu.searchbox.feed.widget.floating.nomal.NormalOpData;
import com.baidu.searchbox.feed.widget.floating.nomal.NormalOpView;
import com.baidu.searchbox.feed.widget.floating.time.TimerOpData;
import com.baidu.searchbox.feed.widget.floating.time.TimerOpView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OpViewController {
    /**
     * Holds the timer data as a JSON string; an empty string means no data, because
     * removeOpTimerData writes "" and getOpTimerData treats empty as absent.
     */
    private static final String SP_OP_VIEW_STORAGE_PREFERENCE_KEY = "float_operate_view_storage_key";
    private static final boolean DEBUG = AppConfig.isDebug();
    /**
     * These dp values are converted to pixels once, when the class loads. A timer view sits 15dp
     * from the end and a normal view 9dp, and both sit 130dp above the bottom.
     */
    private static final int TIMER_OP_VIEW_RIGHT_MARGIN = DeviceUtil.ScreenInfo.dp2px(null, 15F);
    private static final int NORMAL_OP_VIEW_RIGHT_MARGIN = DeviceUtil.ScreenInfo.dp2px(null, 9F);
    private static final int OP_VIEW_BOTTOM_MARGIN = DeviceUtil.ScreenInfo.dp2px(null, 130F);


    /**
     * Parses the raw JSON into NormalOpData, attaches the view, then logs a show event with type
     * "pic".
     */
    public static void showNormalOpView(Activity activity, JSONObject data) {
        NormalOpView normalOpView = new NormalOpView(activity);
        normalOpView.bindData(new NormalOpData(data));
        attachOpView(activity, normalOpView);
        OpViewController.ubcOpViewShow("pic");
    }

    /**
     * Does nothing when the activity or the view is null.
     */
    public static void attachOpView(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        // A view can have only one parent, and addView throws if the view is still attached
        // elsewhere; removing it first lets the same view be attached again.
        if (view.getParent() != null) {

            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Params are chosen by concrete type. Any other view keeps whatever params it already has.
        if (view instanceof TimerOpView) {
            view.setLayoutParams(getTimerOpViewParams());
        }
        if (view instanceof NormalOpView) {
            view.setLayoutParams(getNormalOpViewParams());
        }
        // If the content root can't be resolved, the view is silently not added.
        FrameLayout layout = getActivityRoot(activity);
        if (layout != null) {
            layout.addView(view);
        }
    }

    /**
     * Runs on the UI thread, so callers on any thread can use it. It destroys a
     * FloatingOperationView first, then hides the view, then removes it from its parent only while
     * it is attached to a window.
     */
    public static void detachOpView(final View opView) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (opView == null) {
                    return;
                }
                if (opView instanceof FloatingOperationView) {
                    ((FloatingOperationView) opView).destroy();
                }
                // Hiding before removal makes the view disappear even when it is not attached and
                // so is not removed.
                opView.setVisibility(View.GONE);
                if (ViewCompat.isAttachedToWindow(opView)) {
                    if (opView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) opView.getParent()).removeView(opView);
                    }
                }
            }
        });
    }

    /**
     * All four ubc methods send event "974" with from=feed_landing and value login or unlogin. The
     * "page" value tells them apart: float for show, close, btn and toast.
     */
    public static void ubcOpViewShow(String cardType) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("from", "feed_landing");
        params.put("type", cardType);
        params.put("page", "float");
        params.put("value", getLoginStatusUbcValue());
        FeedUBCWrapper.ubcOnEvent("974", params, "feed");
    }

    /**
     * A close click always reports type "pic", whatever card was shown.
     */
    public static void ubcCloseViewClick() {
        final HashMap<String, String> params = new HashMap<>();
        params.put("from", "feed_landing");
        params.put("type", "pic");
        params.put("page", "close");
        params.put("value", getLoginStatusUbcValue());
        FeedUBCWrapper.ubcOnEvent("974", params, "feed");
    }

    public static void ubcBtnClick(String cardType, String circleId) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("from", "feed_landing");
        params.put("type", cardType);
        params.put("page", "btn");
        params.put("value", getLoginStatusUbcValue());
        // ext is added only when the circle id is non-empty; for example, circleId "12" gives ext
        // {"circle":"12"}.
        if (!TextUtils.isEmpty(circleId)) {
            JSONObject extJson = new JSONObject();
            try {
                extJson.put("circle", circleId);
                params.put("ext", extJson.toString());
            } catch (JSONException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        FeedUBCWrapper.ubcOnEvent("974", params, "feed");
    }

    public static void ubcToastShow(String cardType, String source) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("from", "feed_landing");
        params.put("type", cardType);
        params.put("page", "toast");
        params.put("value", getLoginStatusUbcValue());
        params.put("source", source);
        FeedUBCWrapper.ubcOnEvent("974", params, "feed");
    }

    /**
     * 清除计时器数据
     */
    public static void removeOpTimerData() {
        // Writes an empty string rather than removing the key; readers treat empty as no data.
        FeedPreferenceUtils.putString(SP_OP_VIEW_STORAGE_PREFERENCE_KEY, "");
    }

    /**
     * 更新计时器数据
     */
    public static boolean updateOpTimerData(TimerOpData opData, long watchedTime) {
        // Returns true only when data was written. It returns false without writing for null data,
        // invalid data or a null serialization.
        if (opData == null) {
            return false;
        }
        if (!opData.isValidate()) {
            return false;
        }
        // A watchedTime of zero or less keeps the existing mCurrentRoundWatched, so passing 0 just
        // saves the current state again.
        if (watchedTime > 0) {
            opData.mCurrentRoundWatched = watchedTime;
        }
        JSONObject jsonObject = opData.toJson();
        if (jsonObject == null) {
            return false;
        } else {
            FeedPreferenceUtils.putString(SP_OP_VIEW_STORAGE_PREFERENCE_KEY, jsonObject.toString());
            return true;
        }
    }


    /**
     * 第一次 写入数据
     */
    public static boolean firstSaveOpTimerData(JSONObject data) {
        // The incoming JSON itself is not validated. It is stored only when no valid timer entry
        // exists; an invalid stored entry is cleared by spTimerOpBlocking and then overwritten.
        if (data == null) {
            return false;
        }
        if (spTimerOpBlocking()) {
            //已经有数据了，且有效
            return false;
        } else {
            FeedPreferenceUtils.putString(SP_OP_VIEW_STORAGE_PREFERENCE_KEY, data.toString());
            return true;
        }
    }


    /**
     * 取出 计时器数据
     */
    @Nullable
    public static TimerOpData getOpTimerData() {

        // Returns null for an empty or unparsable value. A parse failure's stack trace is printed
        // regardless of DEBUG.
        String data = FeedPreferenceUtils.getString(SP_OP_VIEW_STORAGE_PREFERENCE_KEY, "");
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            return null;
        } else {
            // The result is not validated here; callers check isValidate themselves.
            return new TimerOpData(jsonObject);
        }
    }

    /**
     * Looks up android.R.id.content in the decor view. Any exception, including a
     * ClassCastException when that view is not a FrameLayout, yields null.
     */
    private static FrameLayout getActivityRoot(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            FrameLayout contentLayout = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            return contentLayout;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getLoginStatusUbcValue() {
        return isLogin() ? "login" : "unlogin";
    }

    /**
     * 是否有正在生效的op
     */
    public static boolean spTimerOpBlocking() {
        // Returns true only when stored data parses and validates. As a side effect, invalid
        // stored data is cleared, so this read can write to preferences.
        TimerOpData data = getOpTimerData();
        if (data == null) {
            return false;
        }
        if (!data.isValidate()) {
            //数据无效时，清空当前数据
            removeOpTimerData();
            return false;
        }
        return true;

    }

    /**
     * Wrap-content params anchored bottom-end. The left and top margins of fresh params are 0, so
     * only the end margin (15dp) and the bottom margin (130dp) take effect.
     */
    private static FrameLayout.LayoutParams getTimerOpViewParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, TIMER_OP_VIEW_RIGHT_MARGIN, OP_VIEW_BOTTOM_MARGIN);
        return layoutParams;
    }

    /**
     * Same as the timer params, except with the 9dp end margin.
     */
    private static FrameLayout.LayoutParams getNormalOpViewParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, NORMAL_OP_VIEW_RIGHT_MARGIN, OP_VIEW_BOTTOM_MARGIN);
        return layoutParams;
    }


    /**
     * Reports not logged in when the account service is unavailable.
     */
    private static boolean isLogin() {
        boolean isLogin = false;
        BoxAccountManager manager = ServiceManager.getService(BoxAccountManager.SERVICE_REFERENCE);
        if (manager != null) {
            isLogin = manager.isLogin();
        }
        return isLogin;
    }
}
