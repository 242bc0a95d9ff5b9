/*
 * Decides when the "first shoot" guide appears on the capture, preview and publish screens, and
 * tracks whether a logged-in user has ever published a video. getHasShootStatus posts a single
 * request and stores the result in the static flags hasGetShootStatusRequest and
 * mHasNotPublishVideo. It also posts the result on EventBus and can show a toast.
 * updateFirstShootGuideStatus and isFirstShootUser read those flags. For logged-in users they only
 * report a first-time user after a successful fetch. Each screen's show count is kept in
 * UgcSharedPreferences and capped by a limit from the SDK start data.
 * resetFirstlyShootGuideHttpStatus clears the flags so that the next call fetches again.
 */
package com.baidu.ugc.feature.guide;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.baidu.hao123.framework.utils.LogUtils;
import com.baidu.ugc.UgcMessageEvents;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.UgcSharedPreferences;
import com.baidu.ugc.ui.widget.FirstlyShootGuideView;
import com.baidu.ugc.utils.MToast;

import common.network.HttpCallback;
import common.network.HttpPool;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstlyShootGuideConfig {
    private static final String TAG = "FirstlyShootGuideConfig";

    public static final String DRAFT_BOX_LOGIN = "draft_box_login";
    public static final String GUIDE_ACTION_DRAFT_BOX_LOGIN = "guide_action_draft_box_login";
    public static final String MUSIC_COLLECTION_LOGIN = "collection_music_login";
    public static final String MUSIC_COLLECTION_TAB_LOGIN = "collection_music_tab_login";


    /**
     * Screen codes for updateFirstShootGuideStatus. Any other value leaves both the count and the
     * limit at 0, so the guide is hidden.
     */
    public static final int CAPTURE = 1;
    public static final int PREVIEW = 2;
    public static final int PUBLISH = 3;


    public static boolean isFollowRecordLoadFinished = true;

    //状态请求成功后不再重复请求，直到调用resetFirstlyShootGuideHttpStatus
    public static boolean hasGetShootStatusRequest = false;
    public static boolean mHasNotPublishVideo = false;

    public static boolean isCaptureShowedFirstShootGuide = false;
    public static boolean isPreviewShowedFirstShootGuide = false;
    public static boolean isPublishShowedFirstShootGuide = false;

    /**
     * 获取用户是否拍摄过视频的状态，返回值recdvideo为0则是一次都没有发布过，1为有发布过视频
     * 并将结果发布到总线，供其它页面使用
     */

    public static void getHasShootStatus(Context context, boolean needShowHasPublishToast) {
        // Logged-out users send no request; isFirstShootUser treats them as first-time users
        // anyway.
        if (!UgcSdk.isLogin()) {
            return;
        }

        // Set only after a response with status "0". After that, calls return early until a reset.
        // A failed request leaves the flag false, so the next call tries again. Calls made while a
        // request is pending each submit their own request.
        if (hasGetShootStatusRequest) {
            return;
        }
        // The single parameter key is also the key the response is read under, with the current
        // time in milliseconds as its value.
        long currentTime = System.currentTimeMillis();
        String visittime = "visittime=" + currentTime;
        HashMap<String, String> params = new HashMap<>();
        params.put("hasrecdvideo", visittime);

        // Falls back to an empty base URL when no SDK callback is registered; the request is still
        // submitted.
        String baseRequestUrl = "";
        if(null != UgcSdk.getInstance().getUgcSdkCallback()){
            baseRequestUrl = UgcSdk.getInstance().getUgcSdkCallback().getApiBase();
        }

        HttpPool.getInstance().submitPost(context, baseRequestUrl, HttpPool.makePostParams(params), new HttpCallback() {
            @Override
            public void onFailed(String info) {
                LogUtils.info(TAG, "获取用户是否发布过视频onFailed");
            }

            @Override
            public void onload(JSONObject root) {
                LogUtils.info(TAG, "获取用户是否发布过视频onload：" + root.toString());
                if (root.has("hasrecdvideo")) {
                    // A JSONException is swallowed. If it is thrown after the success flag was
                    // set, for example because "data" or "recdvideo" is missing, the fetch still
                    // counts as done and the previous mHasNotPublishVideo value stays.
                    try {
                        JSONObject data = root.getJSONObject("hasrecdvideo");
                        // Any status other than "0" changes nothing and posts no event.
                        if (data.getString("status").equals("0")) {
                            hasGetShootStatusRequest = true;
                            data = data.getJSONObject("data");
                            // 0 means nothing has been published and 1 means a video has been
                            // published. Any other value keeps the previous flag, which is false
                            // at start and after a reset, but the event is still posted.
                            int recdvideo = data.getInt("recdvideo");
                            if (recdvideo == 0) {
                                mHasNotPublishVideo = true;
                            } else if (recdvideo == 1) {
                                mHasNotPublishVideo = false;
                            }
                            EventBus.getDefault().post(new UgcMessageEvents().setType("first_shoot_guide")
                                    .setObj(mHasNotPublishVideo ? "is_first_shoot_user" : "no_first_shoot_user"));
                            
                            // The toast is shown only when the caller asks for it and the user has
                            // already published.
                            if (needShowHasPublishToast) {
                                if(!mHasNotPublishVideo){//不是首次拍摄用户.
                                    showHasPublishToast();
                                }
                            }
                        }
                    } catch (JSONException e) {

                    }
                }
            }
        });
    }


    public static boolean isFirstShootUser() {
        // For a logged-in user, the result is true only after a successful fetch that returned
        // recdvideo 0.
        if (!UgcSdk.isLogin()) {//未登录，则当作首次拍摄用户
            return true;
        }
        return hasGetShootStatusRequest && mHasNotPublishVideo;//是首次拍摄用户
    }

    /**
     * Until the next successful fetch, isFirstShootUser and updateFirstShootGuideStatus treat
     * logged-in users as not first-time.
     */
    public static void resetFirstlyShootGuideHttpStatus() {
        hasGetShootStatusRequest = false;
        mHasNotPublishVideo = false;
    }

    private static void showHasPublishToast() {
        // All four start-data conditions must hold: data is present, the test flag is 1, the
        // published switch is 1 and the text is non-empty.
        if (UgcSdk.getInstance().getStartData() != null
                && UgcSdk.getInstance().getStartData().firstlyShootTest == 1
                && UgcSdk.getInstance().getStartData().firstlyShootHasPublishedSwitch == 1
                && !TextUtils.isEmpty(UgcSdk.getInstance().getStartData().firstlyShootHasPublishedTxt)) {
            MToast.showToastMessage(UgcSdk.getInstance().getStartData().firstlyShootHasPublishedTxt, Toast.LENGTH_LONG, Gravity.CENTER);
        }
    }


    /**
     * Sets the guide's visibility and returns whether it is now shown. For example, with a limit
     * of 3 and a stored count of 2, a hidden guide is shown and the count becomes 3. Later calls
     * find 3 < 3 false, hide the guide and return false.
     */
    public static boolean updateFirstShootGuideStatus(FirstlyShootGuideView firstlyShootGuideView, int type) {
        boolean firstlyShootTest = false;
        if (UgcSdk.getInstance().getStartData() != null) {
            firstlyShootTest = UgcSdk.getInstance().getStartData().firstlyShootTest == 1;
        }
        // Both stay 0 when start data is null or the type is unknown, and 0 < 0 is false, so the
        // guide is hidden.
        int showNum = 0;
        int userShootTimes = 0;
        if (CAPTURE == type) {
            showNum = UgcSharedPreferences.getShowCaptureTipsNum();
            if (UgcSdk.getInstance().getStartData() != null) {
                userShootTimes = UgcSdk.getInstance().getStartData().firstlyShootCaptureNum;
            }
        } else if (PREVIEW == type) {
            showNum = UgcSharedPreferences.getShowPreviewTipsNum();
            if (UgcSdk.getInstance().getStartData() != null) {
                userShootTimes = UgcSdk.getInstance().getStartData().firstlyShootPreviewNum;
            }
        } else if (PUBLISH == type) {
            showNum = UgcSharedPreferences.getShowPublishTipsNum();
            if (UgcSdk.getInstance().getStartData() != null) {
                userShootTimes = UgcSdk.getInstance().getStartData().firstlyShootPublishNum;
            }
        }
        if (!UgcSdk.isLogin()) {//未登录时

            if (firstlyShootTest) {//首次拍摄提示打开
                if (showNum < userShootTimes) {//强提示展示未达限制

                    // The count goes up only when the guide changes from hidden to visible, so
                    // repeated calls while it is shown do not use up the limit.
                    if (firstlyShootGuideView.getVisibility() != View.VISIBLE) {//视图从隐藏变为显示时才记录一次展示次数
                        firstlyShootGuideView.setVisibility(View.VISIBLE);
                        if (CAPTURE == type) {
                            UgcSharedPreferences.addShowCaptureTipsNum();
                        } else if (PREVIEW == type) {
                            UgcSharedPreferences.addShowPreviewTipsNum();
                        } else if (PUBLISH == type) {
                            UgcSharedPreferences.addShowPublishTipsNum();
                        }
                    }
                    return true;
                } else {
                    firstlyShootGuideView.setVisibility(View.GONE);
                    return false;
                }
            } else {//非首次拍摄提示
                firstlyShootGuideView.setVisibility(View.GONE);
                return false;
            }
        } else {//登录时

            // Before the first successful fetch returns, hasGetShootStatusRequest is false, so
            // logged-in users do not see the guide.
            if (firstlyShootTest
                    && hasGetShootStatusRequest
                    && mHasNotPublishVideo) {//首次拍摄提示打开
                if (showNum < userShootTimes) {//强提示展示未达限制
                    // The count is recorded before the guide is made visible, but it is still
                    // charged only on the change from hidden to visible, as in the logged-out
                    // branch.
                    if (firstlyShootGuideView.getVisibility() != View.VISIBLE) {//视图从隐藏变为显示时才记录一次展示次数
                        if (CAPTURE == type) {
                            UgcSharedPreferences.addShowCaptureTipsNum();
                        } else if (PREVIEW == type) {
                            UgcSharedPreferences.addShowPreviewTipsNum();
                        } else if (PUBLISH == type) {
                            UgcSharedPreferences.addShowPublishTipsNum();
                        }
                    }
                    firstlyShootGuideView.setVisibility(View.VISIBLE);
                    return true;
                } else {
                    firstlyShootGuideView.setVisibility(View.GONE);
                    return false;
                }
            } else {//非首次拍摄提示
                firstlyShootGuideView.setVisibility(View.GONE);
                return false;
            }
        }
    }
}
