/*
 * Fetches, caches and sends video barrage comments over HTTP and feeds them into a DanmakuManager
 * and an IUpdateBarrageView. Loading runs from the view-level getBarrageList, which builds topic
 * and time-range params, to the context-level overload. That overload answers from the per-second
 * cache or posts a JSON "data" form field and fills the cache. Sending runs through
 * loginToComment, which logs in or binds a phone when needed. Then requestSendBarrage posts the
 * text, and processDanmakuSendResult disables sending, reports failure or adds the new barrage to
 * the view. The static cache is shared by all callers until releaseBarrageCache clears it.
 */
package com.baidu.searchbox.video.videoplayer.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.android.ext.widget.toast.UniversalToast;
import com.baidu.android.util.io.JSONUtils;
import com.baidu.pyramid.runtime.service.ServiceManager;
import com.baidu.searchbox.account.BoxAccountManager;
import com.baidu.searchbox.account.ILoginResultListener;
import com.baidu.searchbox.account.data.UserAccountActionItem;
import com.baidu.searchbox.account.params.LoginParams;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.config.AppConfig;
import com.baidu.searchbox.danmakulib.DanmakuManager;
import com.baidu.searchbox.danmakulib.danmaku.model.BaseDanmaku;
import com.baidu.searchbox.danmakulib.danmaku.util.DanmakuBuilder;
import com.baidu.searchbox.danmakulib.model.BarrageDataParseUtil;
import com.baidu.searchbox.danmakulib.model.BarrageModel;
import com.baidu.searchbox.danmakulib.model.CommentDanmakuLoader;
import com.baidu.searchbox.danmakulib.model.ReponseGetBarrageListModel;
import com.baidu.searchbox.danmakulib.model.ReponseSendBarrageModel;
import com.baidu.searchbox.http.AbstractHttpManager;
import com.baidu.searchbox.http.HttpManager;
import com.baidu.searchbox.http.callback.ResponseCallback;
import com.baidu.searchbox.player.interfaces.IUpdateBarrageView;
import com.baidu.searchbox.util.BaiduIdentityManager;
import com.baidu.searchbox.video.videoplayer.VideoPlayerRuntime;
import com.baidu.searchbox.video.videoplayer.callback.BDRequestCallback;
import com.baidu.searchbox.video.videoplayer.control.BarrageViewController;
import com.baidu.searchbox.video.videoplayer.model.DanmakuModel;
import com.baidu.searchbox.video.videoplayer.model.ParamPair;
import com.baidu.searchbox.video.videoplayer.vplayer.VControl;
import com.baidu.searchbox.videoplayer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 弹幕网络请求工具类。
 */
public class BarrageNetUtil {

    private static final String TAG = "BarrageNetUtil";

    public static final String KEY_TOPICID_PARAM = "topic_id";
    public static final String KEY_CONTENT_PARAM = "content";
    public static final String KEY_PLAYAT_PARAM = "playat";
    public static final String KEY_COLOR_PARAM = "color";
    public static final String KEY_FONT_PARAM = "font";
    public static final String KEY_SIZE_PARAM = "size";
    public static final String KEY_EXTRA_PARAM = "extra";
    public static final String KEY_LAST_REPLYID_PARAM = "last_replyid";
    public static final String KEY_ENDPLAYAT_PARAM = "end_playat";

    public static final String DANMAKU_SEND_KEY_ERRNO = "errno";
    public static final String DANMAKU_SEND_KEY_ERRMSG = "errmsg";
    public static final String DANMAKU_SEND_KEY_DATA = "data";
    public static final String DANMAKU_SEND_RES_CODE_SUCCESS = "0";
    public static final String DANMAKU_SEND_RES_CODE_DISABLE = "802";
    public static final String DANMAKU_SEND_KEY_CMD = "230";
    public static final String DANMAKU_SEND_KEY_CODE = "code";
    public static final String DANMAKU_SEND_KEY_TOAST = "toast";
    public static final String DANMAKU_SEND_KEY_TOPICID = "comment_id";
    public static final String DANMAKU_SEND_KEY_REPLYID = "reply_id";

    /**
     * Per-second barrage cache keyed by the topic id concatenated with a second, e.g. topic "t"
     * and second 12 give "t12". An empty list means that second was fetched and had no barrages,
     * so it still counts as a cache hit. Insertion order is kept, so the first key is the oldest
     * entry, which the topic check in the list callback reads.
     */
    private static final Map<String, List<BarrageModel>> mBarrageListCaChe = new LinkedHashMap<>();

    /**
     * 发送弹幕
     *
     * @param userPressedDanmakuData 用户点击的弹幕数据
     * @param callBack 回调
     */
    public static void sendBarrage(final DanmakuModel userPressedDanmakuData,
                                   final DanmakuModel.IBarrageSendCallBack callBack,
                                   @NonNull final IUpdateBarrageView barrageView) {
        // Sending always goes through the login check first; requestSendBarrage runs only once the
        // user is logged in and not a guest.
        loginToComment(userPressedDanmakuData, callBack, barrageView);
    }

    /**
     * 拉取弹幕列表并加载到弹幕管理器
     *
     * @param barrageView 弹幕视图
     * @param danmakuModel 弹幕参数
     */
    public static void getBarrageList(@NonNull final IUpdateBarrageView barrageView,
                                      final DanmakuModel danmakuModel) {
        // The range is sent as playat and end_playat; the cache lookup later parses both with
        // Integer.parseInt, so getStart and getEnd must render as whole numbers.
        HashMap<String, String> params = new HashMap<>();
        params.put(KEY_TOPICID_PARAM, danmakuModel.getCommentId());
        params.put(KEY_PLAYAT_PARAM, "" + danmakuModel.getStart());
        params.put(KEY_ENDPLAYAT_PARAM, "" + danmakuModel.getEnd());
        final DanmakuManager danmakuManager = danmakuModel.getManager();
        // This callback runs for network responses, cache hits and failures alike, since the inner
        // overload reports all three through onCompleted.
        getBarrageList(AppRuntime.getAppContext(), params, new BDRequestCallback<ReponseGetBarrageListModel>() {
            @Override
            public void onCompleted(int statusCode, ReponseGetBarrageListModel response, String msg) {
                // With no manager there is nowhere to load barrages, so even the fallback below is
                // skipped.
                if (danmakuManager == null) {
                    return;
                }
                if (response != null && response.getData() != null) {
                    // A show status of "1" disables sending; any other value, including null,
                    // re-enables it.
                    boolean disableSend = TextUtils.equals(response.getData().getShowStatus(), "1");
                    barrageView.disableBarrageSend(disableSend, false);
                    barrageView.setDanmakuEditHint(response.getData().getDanmakuSendTip());
                    // Only a non-empty list takes this branch; a cached response qualifies too.
                    if (response.getData().getBarrageModelList() != null
                            && response.getData().getBarrageModelList().size() > 0) {
                        loadDanmaku(danmakuManager, response, danmakuModel.getPlayPostion(),
                                danmakuModel.isDanmakuPraiseEnabled(), barrageView);
                        barrageView.onBarrageLoadComplete();
                        // After loading, the saved barrage switch decides whether the barrage
                        // layer starts visible.
                        boolean barrageSwitch = BarrageViewController.getBarrageSwitchFromSp();
                        VControl.getRootView().getBarrageController().initDanmuViewVisible(barrageSwitch);
                        return;
                    }
                }
                // 没有弹幕数据时用假数据初始化
                initDanmakuWithFakeDataIfNeeded(danmakuManager, danmakuModel.getPlayPostion(),
                        danmakuModel.isDanmakuPraiseEnabled(), barrageView);
            }
        });
    }

    /**
     * Drops every cached second for every topic, so the next list request always goes to the
     * network.
     */
    public static void releaseBarrageCache() {
        if (mBarrageListCaChe != null) {
            mBarrageListCaChe.clear();
        }
    }

    /**
     * True when the user is logged out or only a guest, the same states in which loginToComment
     * routes through login or phone binding before sending.
     */
    public static boolean jumpToOtherPage () {
        final BoxAccountManager loginManager = ServiceManager.getService(
                BoxAccountManager.SERVICE_REFERENCE);
        boolean isLogin = loginManager.isLogin();
        boolean isGuset = loginManager.isGuestLogin();
        return (!isLogin || isGuset);
    }

    /**
     * Three paths: a full login sends at once; a guest is asked to bind a phone; a logged-out user
     * is sent to login, after which a full login sends and a guest login falls through to phone
     * binding. Each listener checks the account state again rather than relying on errorNo, so
     * nothing is sent if the user backs out.
     */
    public static void loginToComment(final DanmakuModel danmakuModel,
                                     final DanmakuModel.IBarrageSendCallBack callBack,
                                     final IUpdateBarrageView barrageView) {
        final BoxAccountManager loginManager = ServiceManager.getService(
                BoxAccountManager.SERVICE_REFERENCE);
        boolean isLogin = loginManager.isLogin();
        boolean isGuset = loginManager.isGuestLogin();
        final LoginParams params = new LoginParams.Builder()
                .setLoginSrc(new UserAccountActionItem(UserAccountActionItem.UserAccountAction.LOGIN,
                        UserAccountActionItem.UserAccountType.NATIVE, "hudong_videobarrage"))
                .setNeedUserSettingForLogin(false)
                .build();
        // Shared by the direct guest path and the post-login guest path; it sends only once the
        // account is no longer a guest.
        final ILoginResultListener mLoginResultListener = new ILoginResultListener() {

            @Override
            public void onResult(int errorNo) {
                if (!loginManager.isGuestLogin()) {
                    if (callBack != null) {
                        // onLoginReturn fires before the toast and the send request, so the caller
                        // learns of the login before any send result arrives.
                        callBack.onLoginReturn();
                    }
                    UniversalToast.makeText(AppRuntime.getApplication(),
                            R.string.bd_video_barrage_login).showToast();
                    requestSendBarrage(danmakuModel, callBack, barrageView);
                }
            }
        };
        if (isLogin && !isGuset) {
            requestSendBarrage(danmakuModel, callBack, barrageView);
        } else if (isGuset) {
            loginManager.bindPhone(AppRuntime.getAppContext(), params, mLoginResultListener);
        } else {
            loginManager.login(AppRuntime.getAppContext(), params, new ILoginResultListener() {
                @Override
                public void onResult(int errorNo) {
                    if (loginManager.isLogin() && !loginManager.isGuestLogin()) {
                        if (callBack != null) {
                            callBack.onLoginReturn();
                        }
                        UniversalToast.makeText(AppRuntime.getApplication(),
                                R.string.bd_video_barrage_login).showToast();
                        requestSendBarrage(danmakuModel, callBack, barrageView);
                    } else if (loginManager.isGuestLogin()) {
                        loginManager.bindPhone(AppRuntime.getAppContext(), params, mLoginResultListener);
                    }
                }
            });
        }
    }

    /**
     * Login-triggered sends use this overload, so needSuccessTip is false and no extra toast shows
     * on success.
     */
    private static void requestSendBarrage(DanmakuModel userPressedDanmakuData,
                                           DanmakuModel.IBarrageSendCallBack callBack,
                                           IUpdateBarrageView barrageView) {
        requestSendBarrage(userPressedDanmakuData, callBack, false, barrageView);
    }

    //TODO: 原则上，上游应该透传进来一个发送成功后的弹幕对象
    private static void requestSendBarrage(final DanmakuModel danmakuModel,
                                           final DanmakuModel.IBarrageSendCallBack callBack,
                                           final boolean needSuccessTip,
                                           final IUpdateBarrageView barrageView) {
        HashMap<String, String> params = new HashMap<>();
        params.put(KEY_TOPICID_PARAM, danmakuModel.getCommentId());
        params.put(KEY_CONTENT_PARAM, danmakuModel.getContent());
        // The server takes whole seconds: a play position of 65432 ms is sent as "65". Color,
        // font, size and extra are not set here.
        params.put(KEY_PLAYAT_PARAM, String.valueOf(danmakuModel.getPlayPostion() / 1000));
        sendBarrage(AppRuntime.getAppContext(), params, new BDRequestCallback<String>() {
            @Override
            public void onCompleted(int statusCode, String response, String msg) {
                // Status 0 means the HTTP call succeeded; the body may still carry a business
                // error, which processDanmakuSendResult sorts out. Any other status comes from
                // onFail with a network-error message, which is shown as is.
                if (statusCode == 0) {
                    processDanmakuSendResult(response, danmakuModel, callBack, needSuccessTip, barrageView);
                } else {
                    if (callBack != null) {
                        callBack.onFail(danmakuModel.getContent(), msg);
                    }
                    UniversalToast.makeText(AppRuntime.getApplication(), msg).showToast();
                }
            }
        });
    }

    private static void processDanmakuSendResult(String response,
                                                 DanmakuModel originDanmaku,
                                                 DanmakuModel.IBarrageSendCallBack callBack,
                                                 boolean needSuccessTip,
                                                 IUpdateBarrageView barrageView) {
        // The envelope is read as errno, errmsg and data; the actual outcome lives in the "230"
        // object inside data, which is read only when errno is "0".
        JSONObject object = JSONUtils.parseString(response);
        String errno = object.optString(DANMAKU_SEND_KEY_ERRNO, "");
        String errmsg = object.optString(DANMAKU_SEND_KEY_ERRMSG, "");
        String topicid = "";
        String replyid = "";
        String cmdCode = "";

        JSONObject data = object.optJSONObject(DANMAKU_SEND_KEY_DATA);
        // Example: errno "0" with no data leaves cmdCode empty, which is neither "802" nor "0", so
        // the failure branch runs with the top-level errmsg.
        if (TextUtils.equals(errno, DANMAKU_SEND_RES_CODE_SUCCESS) && data != null) {
            JSONObject res = data.optJSONObject(DANMAKU_SEND_KEY_CMD);
            if (res != null) {
                cmdCode = res.optString(DANMAKU_SEND_KEY_CODE, "");
                // When the "230" object is present, its toast text replaces the top-level errmsg
                // as the message shown to the user.
                errmsg = res.optString(DANMAKU_SEND_KEY_TOAST, "");
                topicid = res.optString(DANMAKU_SEND_KEY_TOPICID, "");
                replyid = res.optString(DANMAKU_SEND_KEY_REPLYID, "");
            }
        }

        // Code "802" turns sending off in the view; every other outcome turns it back on before
        // checking for success.
        if (TextUtils.equals(cmdCode, DANMAKU_SEND_RES_CODE_DISABLE)) {
            barrageView.disableBarrageSend(true, false);
            if (callBack != null) {
                callBack.onFail(originDanmaku.getContent(), errmsg);
            }
            UniversalToast.makeText(AppRuntime.getApplication(), errmsg).showToast();
        } else {
            barrageView.disableBarrageSend(false, false);
            if (!TextUtils.equals(cmdCode, DANMAKU_SEND_RES_CODE_SUCCESS)) {
                if (callBack != null) {
                    callBack.onFail(originDanmaku.getContent(), errmsg);
                }
                UniversalToast.makeText(AppRuntime.getApplication(), errmsg).showToast();
            } else {
                // needSuccessTip comes from the four-argument requestSendBarrage, and the only
                // caller shown passes false.
                if (needSuccessTip) {
                    UniversalToast.makeText(AppRuntime.getApplication(), R.string.bd_video_barrage_login).showToast();
                }
                //success
                if (callBack != null) {
                    callBack.onSuccess(response, topicid, replyid);
                }
                // The local barrage is built from the user's own text and position plus the
                // server's reply id, so it appears at once without waiting for a list refresh.
                BaseDanmaku danmaku = createBarrageMode(originDanmaku, topicid, replyid);
                barrageView.addBarrage(danmaku);
            }
        }
    }

    private static BaseDanmaku createBarrageMode(DanmakuModel originDanmaku,
                                                 String commentId, String replyId) {
        // Returns null when the manager or its config is missing, and that null is passed on to
        // addBarrage unchanged.
        DanmakuManager manager = originDanmaku.getManager();
        if (manager == null || manager.getDanmakuConfig() == null) {
            return null;
        }
        // The new barrage starts with zero praise and style 1. Its time is the play position in
        // milliseconds, unlike the seconds value sent to the server.
        BaseDanmaku danmaku = new DanmakuBuilder()
                .setAndroidContext(AppRuntime.getAppContext())
                .setDanmakuContext(manager.getDanmakuConfig())
                .setMockedDanmakuFlag(false)
                .setDanmakuId(replyId)
                .setTopicId(originDanmaku.getCommentId())
                .setPraiseCounts(0)
                .setStyle(1)
                .setText(originDanmaku.getContent())
                .setTime(originDanmaku.getPlayPostion())
                .create();
        return danmaku;
    }

    public static void initDanmakuWithFakeDataIfNeeded(DanmakuManager danmakuManager, long seekTime,
                                                       boolean enableDanmukaPraise,
                                                       IUpdateBarrageView barrageView) {
        // An unprepared manager needs a data load before it can start, so it gets one placeholder
        // barrage with empty text and playat "-1". A prepared manager only seeks, and a null
        // manager does nothing.
        if (danmakuManager != null && !danmakuManager.isPrepared()) {
            ReponseGetBarrageListModel fakeBarrageListModel = new ReponseGetBarrageListModel();
            List<BarrageModel> fakeBarrageDataList = new ArrayList<>();
            BarrageModel fakeBarrageMode = new BarrageModel();
            fakeBarrageMode.setContent("");
            fakeBarrageMode.setCreateTime("");
            fakeBarrageMode.setReplyId("");
            fakeBarrageMode.setProperty(null);
            fakeBarrageMode.setIsSelf(false);
            fakeBarrageMode.setPlayat("-1");
            fakeBarrageDataList.add(fakeBarrageMode);
            // Data is an inner class, so it is created through the response instance.
            fakeBarrageListModel.setData(fakeBarrageListModel.new Data());
            fakeBarrageListModel.getData().setBarrageModelList(fakeBarrageDataList);
            loadDanmaku(danmakuManager, fakeBarrageListModel, seekTime, enableDanmukaPraise, barrageView);

        } else {
            if (danmakuManager != null) {
                loadDanmaku(danmakuManager,
                        seekTime,
                        enableDanmukaPraise, barrageView);
            }
        }
    }

    private static void loadDanmaku(final DanmakuManager danmakuManager,
                                    final long seekTime,
                                    final boolean enableDanmukaPraise,
                                    final IUpdateBarrageView barrageView) {
        // Passing a null list selects the seek-only branch below.
        loadDanmaku(danmakuManager, null, seekTime, enableDanmukaPraise, barrageView);
    }

    private static void loadDanmaku(final DanmakuManager danmakuManager,
                                    final ReponseGetBarrageListModel danmakuList,
                                    final long seekTime,
                                    final boolean enableDanmukaPraise,
                                    @Nullable final IUpdateBarrageView barrageView) {

        if (danmakuManager == null) {
            return;
        }

        if (danmakuList != null) {
            // Praise must be set before loadData, and start(seekTime) follows the load so playback
            // begins at the current position. onBarrageLoadComplete is called only when
            // barrageView is non-null.
            danmakuManager.enableDanmakuPraise(enableDanmukaPraise);
            danmakuManager.loadData(new CommentDanmakuLoader(), danmakuList, false);
            danmakuManager.start(seekTime);
            if (barrageView != null) {
                barrageView.onBarrageLoadComplete();
            }
        } else {
            // With no new data, the already loaded manager just jumps to seekTime.
            danmakuManager.seekTo(seekTime);
        }
    }

    /**
     * 发送弹幕
     *
     * @param context
     * @param params  弹幕参数对象
     * @param listener 回调
     */
    public static void sendBarrage(Context context, HashMap<String, String> params,
                                   final BDRequestCallback<String> listener) {
        // Null params end the call without notifying the listener.
        if (params == null) {
            return;
        }

        // The send endpoint URL is passed through BaiduIdentityManager.processUrl before use.
        String url = BaiduIdentityManager.getInstance(context).processUrl(AppConfig.getSendBarrage());

        List<ParamPair<?>> dataModel = new LinkedList<>();
        // Only these four pairs go into the request body; makeDataJsonFromMap leaves out any pair
        // whose value is null.
        dataModel.add(new ParamPair<>(KEY_TOPICID_PARAM, params.get(KEY_TOPICID_PARAM)));
        dataModel.add(new ParamPair<>(KEY_CONTENT_PARAM, params.get(KEY_CONTENT_PARAM)));
        dataModel.add(new ParamPair<>(KEY_EXTRA_PARAM, params.get(KEY_EXTRA_PARAM)));
        dataModel.add(new ParamPair<>(KEY_PLAYAT_PARAM, params.get(KEY_PLAYAT_PARAM)));

        // gen style pair
        if (!TextUtils.isEmpty(params.get(KEY_COLOR_PARAM))
                || !TextUtils.isEmpty(params.get(KEY_FONT_PARAM))
                || !TextUtils.isEmpty(params.get(KEY_SIZE_PARAM))) {

            JSONObject styleModel = new JSONObject();
            try {
                styleModel.put(KEY_COLOR_PARAM, params.get(KEY_COLOR_PARAM));
                styleModel.put(KEY_FONT_PARAM, params.get(KEY_FONT_PARAM));
                styleModel.put(KEY_SIZE_PARAM, params.get(KEY_SIZE_PARAM));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONObject parameters = makeDataJsonFromMap(dataModel);

        // parseResponse returns the raw body text, and the JSON is parsed later in
        // processDanmakuSendResult. A missing body yields null.
        ResponseCallback<String> callback = new ResponseCallback<String>() {

            @Override
            public String parseResponse(Response response, int responseStatus) throws Exception {
                if (response != null && response.body() != null) {
                    String result = response.body().string();
                    return result;
                }
                return null;
            }

            @Override
            public void onFail(Exception e) {
                if (listener != null) {
                    // Every transport failure maps to status -2 and a localized bad-network
                    // message, which callers show as the toast text.
                    listener.onCompleted(-2, null,
                            AppRuntime.getAppContext()
                                    .getString(R.string.bd_video_update_toast_bad_net));
                }
            }

            @Override
            public void onSuccess(String response, int responseStatus) {
                if (listener != null) {
                    listener.onCompleted(0, response, null);
                }
            }
        };

        AbstractHttpManager httpManager = HttpManager.getDefault(AppRuntime.getAppContext());
        // The parameters travel as one form field named "data" holding the JSON text, e.g.
        // {"topic_id":"t","content":"hi","playat":"65"}.
        httpManager.postFormRequest().url(url)
                .addParam("data", parameters.toString())
                .cookieManager(httpManager.getCookieManager(true, false))
                .build().executeAsyncOnUIBack(callback);
    }

    /**
     * 请求弹幕列表
     *
     * @param context
     * @param params  请求参数
     * @param listener 回调
     */
    public static void getBarrageList(Context context,
                                      final HashMap<String, String> params,
                                      final BDRequestCallback<ReponseGetBarrageListModel> listener) {
        // A missing topic id ends the call silently, so the listener never fires and the
        // view-level caller gets no fallback.
        if (params == null || params.get(KEY_TOPICID_PARAM) == null) {
            return;
        }

        String url = BaiduIdentityManager.getInstance()
                .processUrl(AppConfig.getBarrageList());

        List<ParamPair<?>> dataModel = new LinkedList<>();
        dataModel.add(new ParamPair<>(KEY_TOPICID_PARAM, params.get(KEY_TOPICID_PARAM)));
        dataModel.add(new ParamPair<>(KEY_PLAYAT_PARAM, params.get(KEY_PLAYAT_PARAM)));
        dataModel.add(new ParamPair<>(KEY_LAST_REPLYID_PARAM, params.get(KEY_LAST_REPLYID_PARAM)));

        // A full cache hit answers the listener synchronously and skips the network; the caller
        // then sees a response whose cache flag is set.
        if (getCacheData(params, listener)) {
            return;
        }
        JSONObject parameters = makeDataJsonFromMap(dataModel);

        ResponseCallback<ReponseGetBarrageListModel> callback =
                new ResponseCallback<ReponseGetBarrageListModel>() {

                    @Override
                    public ReponseGetBarrageListModel parseResponse(Response response,
                                                                    int responseStatus) throws Exception {
                        // Parsing into the list model happens here, so onSuccess receives the
                        // model; a missing body yields null, which the checks in onSuccess skip
                        // for caching.
                        if (response != null && response.body() != null) {
                            String result = response.body().string();
                            ReponseGetBarrageListModel resultModel = BarrageDataParseUtil.parseBarrageListData(result);
                            return resultModel;
                        }

                        return null;
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (listener != null) {
                            listener.onCompleted(-2, null,
                                    AppRuntime.getAppContext().getString(R.string.bd_video_update_toast_bad_net));
                        }
                    }

                    @Override
                    public void onSuccess(ReponseGetBarrageListModel response,
                                          int responseStatus) {

                        if (listener != null) {
                            // The listener gets the response before it is cached, so caching
                            // cannot delay the UI update.
                            listener.onCompleted(0, response, null);

                            if (response != null && response.getData() != null &&
                                    response.getData().getBarrageModelList() != null) {
                                // 缓存中第一条不属于当前topic时清空缓存
                                Iterator<String> keyIterator = mBarrageListCaChe.keySet().iterator();
                                // Only the oldest entry is checked. If its key does not contain
                                // the current topic id, the whole cache is cleared so that seconds
                                // from one topic are not mixed with another's.
                                if (keyIterator.hasNext()) {
                                    String key = String.valueOf(keyIterator.next());
                                    if (!TextUtils.isEmpty(key) && !key.contains(params.get(KEY_TOPICID_PARAM))) {
                                        mBarrageListCaChe.clear();
                                    }
                                }
                                List<BarrageModel> barrageList = response.getData().getBarrageModelList();
                                Map<String, List<BarrageModel>> barragePlayatListCaChe = new HashMap<>();

                                //对服务端返回来的barrageList按照playat进行聚类
                                for (int i = 0; i < barrageList.size(); i++) {
                                    // Groups the response by its playat string; e.g. playat values
                                    // "10", "10", "12" give "10" with two barrages and "12" with
                                    // one.
                                    List<BarrageModel> playAtlist = barragePlayatListCaChe.get(barrageList.get(i).getPlayat());
                                    if (playAtlist == null) {
                                        playAtlist = new ArrayList<>();
                                        playAtlist.add(barrageList.get(i));
                                    } else {
                                        playAtlist.add(barrageList.get(i));
                                    }
                                    barragePlayatListCaChe.put(barrageList.get(i).getPlayat(), playAtlist);
                                }

                                //向缓存加入数据
                                if (barrageList.size() > 0) {
                                    // The range comes from params, not from the data, so every
                                    // requested second gets an entry. Grouped keys are looked up
                                    // as String.valueOf of each second, so only plain decimal
                                    // playat strings such as "7" line up with a second.
                                    int playat = Integer.parseInt(params.get(KEY_PLAYAT_PARAM));
                                    int endPlayat = Integer.parseInt(params.get(KEY_ENDPLAYAT_PARAM));
                                    //如果这一秒里面没有弹幕的话，也要向缓存里面put参数，保证缓存的时效性
                                    while (playat <= endPlayat) {
                                        // For range 10..12 with data only at 10 and 12, key 11
                                        // maps to an empty list, so later lookups still count it
                                        // as fetched. An empty response caches nothing, so the
                                        // same range is requested again next time.
                                        if (barragePlayatListCaChe.get(String.valueOf(playat)) == null) {
                                            mBarrageListCaChe.put(params.get(KEY_TOPICID_PARAM) + playat, new ArrayList<BarrageModel>());
                                        } else {
                                            mBarrageListCaChe.put(params.get(KEY_TOPICID_PARAM) + playat, barragePlayatListCaChe.get(String.valueOf(playat)));
                                        }
                                        playat++;
                                    }
                                }
                            }
                        }
                    }
                };

        AbstractHttpManager httpManager = HttpManager.getDefault(AppRuntime.getAppContext());
        httpManager.postFormRequest().url(url)
                .addParam("data", parameters.toString())
                .cookieManager(httpManager.getCookieManager(true, false))
                .build().executeAsyncOnUIBack(callback);
    }

    /**
     * Returns true only when every second in playat..end_playat is cached for the topic. One
     * missing second sends the whole range to the network, keeping the result continuous in time.
     */
    private static boolean getCacheData(final HashMap<String, String> params,
                                        final BDRequestCallback<ReponseGetBarrageListModel> listener) {
        //根据playat从缓存中拿数据，判断该缓存中有没有，如果没有，再进行网络请求
        List<BarrageModel> cacheBarragelist = new ArrayList<>();
        boolean isNleedNet = false;
        // Both bounds must be numeric strings, or Integer.parseInt throws before any lookup.
        int playAt = Integer.parseInt(params.get(KEY_PLAYAT_PARAM));
        int endPlayAt = Integer.parseInt(params.get(KEY_ENDPLAYAT_PARAM));
        int caChe_interval = playAt;
        while (caChe_interval <= endPlayAt) {
            // Example: with range 10..12, keys t10 and t11 cached and t12 absent, the loop stops
            // here and the method returns false, even though two seconds were available.
            if (mBarrageListCaChe.get(params.get(KEY_TOPICID_PARAM) + caChe_interval) == null) {
                //如果获取不止一秒的数据就有一秒获取不到数据，就全部都网络请求
                isNleedNet = true;
                break; //跳出while循环
            } else {
                cacheBarragelist.addAll(mBarrageListCaChe.get(params.get(KEY_TOPICID_PARAM) + caChe_interval));
                caChe_interval++;
            }
        }

        // When playat exceeds end_playat the loop never runs; this guard turns that case into a
        // network request instead of an empty cached answer.
        if (!isNleedNet && playAt <= endPlayAt) {
            //如果每一秒的数据都不为空，就直接取缓存，
            //如果有一秒数据为空，就去网络请求所有数据，以保证数据时间连续性
            ReponseGetBarrageListModel resultModel = new ReponseGetBarrageListModel();
            resultModel.setCache(true);
            ReponseGetBarrageListModel.Data data = resultModel.new Data();
            data.setBarrageModelList(cacheBarragelist);
            data.setTopicId(params.get(KEY_TOPICID_PARAM));
            resultModel.setData(data);
            // A cache hit calls the listener directly, so the listener must be non-null whenever
            // the range may be cached.
            listener.onCompleted(0, resultModel, null);
            return true;
        }
        return false;
    }


    /**
     * 把键值对转为json对象
     *
     * @param requestDataList 键值对
     * @return json对象
     */
    private static JSONObject makeDataJsonFromMap(List<ParamPair<?>> requestDataList) {
        // Pairs are added in list order. With org.json, putting a null value removes the key, so
        // absent params are left out of the JSON rather than sent as null.
        JSONObject result = new JSONObject();
        for (ParamPair<?> entry : requestDataList) {
            try {
                result.put(entry.getName(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 向缓存中添加当前弹幕
     * @param danmakuModel
     * @param reponseSendBarrageModel
     */
    public static void setSingleBarrageCache(DanmakuModel danmakuModel, ReponseSendBarrageModel reponseSendBarrageModel) {
        // Appends the user's own barrage so that a cached range replays it. The second is the play
        // position divided by 1000, e.g. 12345 ms goes under key topic + "12".
        if (mBarrageListCaChe != null && danmakuModel != null) {
            //向缓存中添加一条弹幕
            String topicId = danmakuModel.getCommentId();
            String playAt = String.valueOf(danmakuModel.getPlayPostion() / 1000);
            if (!TextUtils.isEmpty(topicId) && !TextUtils.isEmpty(playAt)) {
                List<BarrageModel> playAtList = mBarrageListCaChe.get(topicId + playAt);
                // Creating a list for an uncached second marks that second as cached, so a later
                // range lookup covering it will use this single barrage instead of asking the
                // network.
                if (playAtList == null) {
                    playAtList = new ArrayList<>();
                }
                BarrageModel singleBarrage = new BarrageModel();
                // Content comes from the send response; with no response data, the cached barrage
                // has no text.
                if (reponseSendBarrageModel != null && reponseSendBarrageModel.getData() != null) {
                    singleBarrage.setContent(reponseSendBarrageModel.getData().getContent());
                }
                singleBarrage.setPlayat(playAt);
                singleBarrage.setIsSelf(true);
                playAtList.add(singleBarrage);
                mBarrageListCaChe.put(topicId + playAt, playAtList);
            }
        }
    }
}
