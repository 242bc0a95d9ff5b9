/*
 * Reports ad events to remote log endpoints and sends related ad pings over HTTP. Callers fill a
 * Builder, whose JSON object collects the log fields, then hand it to postADRealTimeLog or a drop
 * or abandon helper, which pass it to send. send moves the work to an RxJava io thread, where
 * asyncSend adds a device parameter string, built once and cached in a static field, plus the
 * network type and the URL-encoded JSON as "ad", and posts the form body. closeAd, sendCpv and
 * sendThirdMonitor build their own requests, and sendCpv keeps a static running total of stay time
 * per id. The enums map readable names to the string codes written into the JSON, and every
 * response callback is empty, so callers never learn the outcome.
 */
package com.baidu.searchbox.feed.ad;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.android.util.devices.NetWorkUtils;
import com.baidu.searchbox.config.AppConfig;
import com.baidu.searchbox.feed.ad.model.AdExt;
import com.baidu.searchbox.http.HttpManager;
import com.baidu.searchbox.http.callback.ResponseCallback;
import com.baidu.searchbox.http.request.GetRequest;
import com.baidu.searchbox.http.request.HttpRequest;
import com.baidu.searchbox.http.request.PostStringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class Als {

    /**
     * Read once at class load; when true, encoding errors, most JSON errors and repeated Builder
     * keys throw IllegalArgumentException instead of being dropped quietly.
     */
    private static final boolean DEBUG = AppConfig.isDebug();

    public static final String AD_LOG = "adlog";

    public static final String PRODUCT_ID_SEARCHBOX = "8";

    public static final String PLACE_ID_SEARCHBOX = "1462853203791";

    public static final String CLIENT_TYPE_SEARCHBOX = "2";

    public static final String MAIN_FEED_TAB_ID = "1";

    public static String URL = "https://als.baidu.com/clog/clog";

    /**
     * asyncSend chooses between this and URL_ONLINE from runtime.isOnline() on every post.
     */
    public static final String URL_TEST = "https://alstest.baidu.com/clog/clog";

    public static final String URL_ONLINE = "https://als.baidu.com/clog/clog";

    public static final String URL_AD_ELOG = "https://als.baidu.com/elog/plog";

    /**
     * Used only by closeAd; its body has a shape different from the log posts.
     */
    public static final String URL_AFD_CLOSE = "https://afd.baidu.com/afd/close";

    /** 当请求成功时的返回码. */
    public static final int SUCCESS = 200;

    /** 媒体类型. */
    public static final String MEDIA_TYPE = "application/x-www-form-urlencoded";

    /** 分隔符：分割 kv 值. */
    public static final char symbolEqual = '=';

    /** 分隔符：&. */
    public static final char symbolAnd = '&';

    /** ${key}的字符串. */
    public static final String CLIENT_VERSION = "_client_version";
    public static final String OS_VERSION = "_os_version";
    public static final String OS_TYPE = "_os_type";
    public static final String CLIENT_TYPE = "_client_type";
    /**
     * These keys, together with product id and client type, make up the cached common body, while
     * net_type is appended fresh on each post.
     */
    public static final String CUID = "cuid";
    public static final String MODEL = "model";
    public static final String PRODUCT_ID = "productId";
    public static final String NET_TYPE = "net_type";

    /**
     * Keys inside the ad JSON; setSboxExtraParam(AdExt) writes da_locate and da_freshType, then
     * extra_param or sbox_extra_param depending on whether its extra string parses as JSON.
     */
    public static final String DA_LOCATE = "da_locate";
    public static final String REFRESH_TYPE = "da_freshType";
    public static final String EXTRA_PARAM = "extra_param";
    public static final String SBOX_EXTRA_PARAM = "sbox_extra_param";

    public static final String C_TYPE = "c_type";

    public static final String C_TYPE_CONTENT = "every";

    public static final String C_ID = "c_id";

    public static final String C_ID_CONTENT = "1006";

    /**
     * Written by both setDaMenu and setTabId, so a builder may use only one of them.
     */
    public static final String DA_MENU_1 = "da_menu1";

    public static final String F1 = "f1";
    public static final String F2 = "f2";
    public static final String F3 = "f3";
    public static final String F4 = "f4";
    public static final String F5 = "f5";
    public static final String F6 = "f6";
    public static final String F15 = "f15";
    public static final String F16 = "f16";
    public static final String F17 = "f17";
    public static final String F18 = "f18";
    public static final String F19 = "f19";
    public static final String F20 = "f20";
    public static final String F21 = "f21";
    public static final String F22 = "f22";

    public static final String CLOSE_AUTOMATIC = "0";

    public static final String CLOSE_MANUAL = "1";

    public static final String CLOSE_OTHER = "2";

    public static final String AD_COLLAPSE = "0"; // 收起
    public static final String AD_EXPAND = "1"; // 展开
    public static final String PREFETCH_UPLOAD = "4";


    /** common post body. */
    public static String COMMOM_POST_BODY = "";

    /**
     * Null until the first asyncSend, then a string like
     * "productId=8&_client_type=2&_os_type=2&_os_version=...&cuid=..." reused by all later posts;
     * its runtime values are appended raw, not URL-encoded.
     */
    private static String COMMON_POST_BODY = null;

    private static void createCommonBody(IAdRuntime runtime) {
        StringBuilder sb = new StringBuilder();

        append(sb, PRODUCT_ID, PRODUCT_ID_SEARCHBOX);
        append(sb, CLIENT_TYPE, CLIENT_TYPE_SEARCHBOX);
        append(sb, OS_TYPE, CLIENT_TYPE_SEARCHBOX);

        append(sb, OS_VERSION, runtime.osVersion());
        append(sb, CLIENT_VERSION, runtime.clientVersion());
        append(sb, MODEL, runtime.model());
        append(sb, CUID, runtime.cuid());

        COMMON_POST_BODY = sb.toString();
    }

    /**
     * Joins pairs form-style with '&' only between pairs: on an empty builder, ("productId","8")
     * gives "productId=8", and a later ("net_type","1") adds "&net_type=1". Neither key nor value
     * is encoded here.
     */
    private static StringBuilder append(StringBuilder sb, String key, String value) {
        if (sb.length() > 0) {
            sb.append(symbolAnd);
        }
        sb.append(key);
        sb.append(symbolEqual);
        sb.append(value);
        return sb;
    }

    /**
     * Builds a DISCARD log whose da_ext1 is MATERIAL_ERROR ("10"), da_ext2 the place id and
     * da_ext3 the size as text, then sends it in the background.
     */
    public static void postAdDropLogWithExtra(Page page, String place_id,
                                              String extra_param, int mediaBannerSize) {
        Builder builder = new Builder();
        builder.setPage(page);
        builder.setType(LogType.DISCARD);
        builder.setExt1(AdsAbandonType.MATERIAL_ERROR.type);
        builder.setExt2(place_id);
        builder.setExt3(String.valueOf(mediaBannerSize));
        builder.setExtraParam(extra_param);
        Als.postADRealTimeLog(builder);
    }

    /**
     * Same discard log as above, but with a string page and an AdExt that supplies locate, refresh
     * type and extra params.
     */
    public static void postADDropLog(String page, String placeId, AdExt extra, int bottomSize) {
        Builder builder = new Builder();
        builder.setPage(page);
        builder.setType(LogType.DISCARD);
        builder.setExt1(AdsAbandonType.MATERIAL_ERROR.type);
        builder.setExt2(placeId);
        builder.setExt3(String.valueOf(bottomSize));
        builder.setSboxExtraParam(extra);
        Als.postADRealTimeLog(builder);
    }

    /**
     * Each builder is scheduled as its own io task, so the posts may leave in any order.
     */
    public static void postADRealTimeLog(@NonNull List<Builder> builders) {
        for (Builder builder : builders) {
            send(builder);
        }
    }

    public static void postADRealTimeLog(@NonNull Builder builder) {
        send(builder);
    }

    /**
     * ext1 is always written, while ext2 and ext3 are skipped when null or empty, so the server
     * then gets no da_ext2 or da_ext3 key at all.
     */
    public static void postAdAbandonLog(String page, AdExt extra, String ext1, String ext2, String ext3){
        Builder builder = new Builder();
        builder.setPage(page).setType(LogType.DISCARD)
                .setSboxExtraParam(extra).setExt1(ext1);
        if (!TextUtils.isEmpty(ext2)) builder.setExt2(ext2);
        if (!TextUtils.isEmpty(ext3)) builder.setExt3(ext3);
        postADRealTimeLog(builder);
    }

    /**
     * Maps "0" to "7" onto the enum, and anything else falls back to _6: "9" yields _6 with type
     * "6". A null argument throws NullPointerException, because switching on a null String does.
     */
    public static RefreshType getADRefreshType(String refreshType) {
        switch (refreshType) {
            case "0":
                return RefreshType._0;
            case "1":
                return RefreshType._1;
            case "2":
                return RefreshType._2;
            case "3":
                return RefreshType._3;
            case "4":
                return RefreshType._4;
            case "5":
                return RefreshType._5;
            case "6":
                return RefreshType._6;
            case "7":
                return RefreshType._7;
            default:
                return RefreshType._6;
        }
    }

    /**
     * Returns at once; the single dummy item only serves to run asyncSend on an RxJava io thread,
     * off the caller's thread.
     */
    public static void send(Builder builder) {
        Observable.just("").subscribeOn(Schedulers.io())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        asyncSend(builder);
                    }
                });
    }

    /**
     * Runs on an io thread; the builder is only read here, so it must not be changed after being
     * passed to send.
     */
    private static void asyncSend(Builder builder) {

        IAdRuntime runtime = AdRuntimeHolder.getAdRuntime();

        // The common body is built on first use from the runtime's device values and then reused,
        // so later changes to those values are not reflected.
        if (TextUtils.isEmpty(COMMON_POST_BODY)) {
            createCommonBody(runtime);
        }

        // Starts from a copy of the cached prefix; the per-post fields go after it.
        StringBuilder sb = new StringBuilder(COMMON_POST_BODY);

        // append net_type
        append(sb, NET_TYPE, String.valueOf(runtime.adNetType()));

        // append ad param
        try {
            // The JSON is URL-encoded so its quotes, colons and braces survive as one form value:
            // {"da_type":"5"} becomes %7B%22da_type%22%3A%225%22%7D.
            append(sb, "ad", URLEncoder.encode(builder.ad.toString(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this branch is not reached in
            // practice; in release it would drop the log.
            if (DEBUG) {
                throw new IllegalArgumentException(e);
            }
            return;
        }

        String postBody = sb.toString();

        // Checked after the body is built; when offline the log is discarded, with no queue or
        // retry.
        if (!NetWorkUtils.isNetworkConnected(runtime.context())) {
            return;
        }

        PostStringRequest.PostStringRequestBuilder postStringRequest = HttpManager.getDefault(runtime.context()).postStringRequest();
        postStringRequest.url(runtime.isOnline() ? URL_ONLINE : URL_TEST);
        postStringRequest.mediaType(MEDIA_TYPE);
        postStringRequest.content(postBody);
        HttpRequest httpRequest = postStringRequest.build();
        ResponseCallback<ErrorCode> callBack =
                new ResponseCallback<ErrorCode>() {
                    @Override
                    public ErrorCode parseResponse(
                            final Response response, int id) throws Exception {
                        ErrorCode errorCode = null;
                        // A null response or body leaves result null, so no ErrorCode is made and
                        // parseResponse returns null.
                        String result = (response == null) ? null : ((response.body() == null) ? null : response.body().string());
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject json = new JSONObject(result);
                            errorCode = new ErrorCode();
                            errorCode.errorCode = json.optString(ErrorCode.ERROR_CODE);
                        }
                        return errorCode;
                    }

                    @Override
                    public void onSuccess(ErrorCode response, int id) {

                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                };
        httpRequest.executeAsync(callBack);
    }

    /**
     * if the request type is CLOSE, special explanation
     * is that there is a special address for this type only
     *
     */
    public static void closeAd(String url, String reason) {
        // Unlike the log posts, this builds and enqueues on the caller's thread and has no
        // connectivity check before executeAsync.
        IAdRuntime runtime = AdRuntimeHolder.getAdRuntime();

        StringBuilder sb = new StringBuilder();
        // cuid and reason go in raw; only the url is encoded.
        append(sb, "ci", runtime.cuid());
        // The url is URL-encoded so that any '&' or '=' in it stays inside the ext field.
        try {
            append(sb, "ext", URLEncoder.encode(url, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            if (DEBUG) {
                throw new IllegalArgumentException(e);
            }
            return;
        }
        append(sb, "cr", reason);

        PostStringRequest.PostStringRequestBuilder postStringRequest = HttpManager.getDefault(runtime.context()).postStringRequest();
        postStringRequest.url(URL_AFD_CLOSE);
        postStringRequest.mediaType(MEDIA_TYPE);
        postStringRequest.content(sb.toString());

        HttpRequest httpRequest = postStringRequest.build();
        ResponseCallback<ErrorCode> callBack =
                new ResponseCallback<ErrorCode>() {
                    @Override
                    public ErrorCode parseResponse(
                            final Response response, int id) throws Exception {
                        ErrorCode errorCode = null;
                        String result = (response == null) ? null : ((response.body() == null) ? null : response.body().string());
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject json = new JSONObject(result);
                            errorCode = new ErrorCode();
                            errorCode.errorCode = json.optString(ErrorCode.ERROR_CODE);
                        }
                        return errorCode;
                    }

                    @Override
                    public void onSuccess(ErrorCode response, int id) {

                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                };
        httpRequest.executeAsync(callBack);
    }

    /**
     * Created lazily on first sendCpv; entries are never removed here, so each id's total lasts as
     * long as the process.
     */
    private static HashMap<String, Long> mDurHashMap;

    public static void sendCpv(String cpvId, String url, int st, int et, long staytime, int dur) {

        if (mDurHashMap == null) {
            mDurHashMap = new HashMap<>();
        }

        // Adds this call's stay time to the id's total before any check: calls with 300 then 500
        // for one id send 300, then 800. A call with a bad url still adds to the total.
        long duration = ((mDurHashMap.get(cpvId) == null) ? 0 : mDurHashMap.get(cpvId)) + staytime;
        mDurHashMap.put(cpvId, duration);

        // okhttp's HttpUrl.parse returns null for anything that is not a well-formed http or https
        // URL, and then nothing is posted.
        if (TextUtils.isEmpty(url) || HttpUrl.parse(url) == null) return;

        IAdRuntime runtime = AdRuntimeHolder.getAdRuntime();
        StringBuilder sb = new StringBuilder();
        append(sb, "st", String.valueOf(st));
        append(sb, "et", String.valueOf(et));
        // The accumulated total is sent, not this call's staytime; st, et and dur are passed
        // through unchanged.
        append(sb, "staytime", String.valueOf(duration));
        append(sb, "dur", String.valueOf(dur));

        PostStringRequest.PostStringRequestBuilder postStringRequest = HttpManager.getDefault(runtime.context()).postStringRequest();
        postStringRequest.cookieManager(runtime.newCookieManagerInstance(true, false));
        postStringRequest.url(url);
        postStringRequest.mediaType(MEDIA_TYPE);
        postStringRequest.content(sb.toString());

        ResponseCallback<Response> callback = new ResponseCallback<Response>() {

            @Override
            public Response parseResponse(
                    Response response, int id) throws Exception {

                return response;
            }

            @Override
            public void onSuccess(Response response, int id) {

            }

            @Override
            public void onFail(Exception e) {
            }

        };

        // The request is built in every case but executed only when connected; skipped sends still
        // count toward the stored total.
        if (NetWorkUtils.isNetworkConnected(runtime.context())) {
            postStringRequest.build().executeAsync(callback);
        }
    }

    /**
     * 发送第三方的监播链接
     */
    public static void sendThirdMonitor(String monitor) {
        // Uses the same validity rule as sendCpv, except that a bad URL throws in debug builds.
        if (TextUtils.isEmpty(monitor) || HttpUrl.parse(monitor) == null) {
            if (DEBUG) {
                throw new IllegalArgumentException("Url is invalid");
            }
            return;
        }
        IAdRuntime runtime = AdRuntimeHolder.getAdRuntime();

        GetRequest.GetRequestBuilder getRequestBuilder = HttpManager.getDefault(runtime.context()).getRequest();
        // The GET carries a cookie manager from the runtime and the User-Agent from AdNetUtils,
        // and has no body.
        getRequestBuilder.cookieManager((runtime.newCookieManagerInstance(true, false)));
        HttpRequest httpRequest =
                getRequestBuilder.url(monitor).setHeader("User-Agent", AdNetUtils.getUserAgent()).build();


        ResponseCallback<Response> callback = new ResponseCallback<Response>() {

            @Override
            public Response parseResponse(
                    Response response, int id) throws Exception {
                return response;
            }

            @Override
            public void onSuccess(Response response, int id) {

            }

            @Override
            public void onFail(Exception e) {

            }
        };

        if (NetWorkUtils.isNetworkConnected(runtime.context())) {
            httpRequest.executeAsync(callback);
        }
    }

    /**
     * Filled by the POST callbacks only when the response body is non-empty; optString gives ""
     * when error_code is missing from the JSON.
     */
    public static class ErrorCode {
        public static final String ERROR_CODE = "error_code";
        public static final String ERROR_CODE_SUCCESS = "0";

        public String errorCode;
    }

    public enum ADActionType {
        CLICK,
        SHOW
    }

    /** ad 日志类型. */
    public enum LogType {
        /**
         * Each code is written as da_type. Some codes are shared: TAIL_FRAME_SHOW_TIME and
         * DAZZLE_OUT are both "52", DURATION and PAUSE_PATCH_SHOW_TIME both "331",
         * VIDEO_LP_TAIL_CLICK and DAZZLE_CLICK both "102", VIDEO_LP_PV and DAZZLE_CARD_SHOW both
         * "103", so a code cannot be mapped back to one constant.
         */
        CLICK("2"), SHOW("3"), DISCARD("5"), FAIL("6"), CLOSE("7"),
        VIDEO_LP_BT("12"),
        VIDEO_LP_PV("103"),
        VIDEO_LP_VIDEO_HIDE("131"),
        CHAN_MORE("22"),
        DEEP_LINK("706"),

        VISIBLE_SHOW("203"),

        VIDEO_LP_TAIL_CLICK("102"),

        DOWNLOAD_START("701"),

        DOWNLOAD_PAUSE("702"),

        DOWNLOAD_CONTINUE("703"),

        DOWNLOAD_COMPLETE("704"),

        DOWNLOAD_INSTALL("705"),

        DOWNLOAD_RETRY("708"),

        DOWNLOAD_FAILED("709"),

        INSTALL_COMPLETE("710"),

        VISIBLE_TWO_SEC("213"),

        TAIL_FRAME_SHOW_TIME("52"),
        DURATION("331"),
        TRUE_VIEW("332"),
        DAZZLE_IN("51"), DAZZLE_OUT("52"),
        DAZZLE_TRANS_SLIDING_COUNT("54"),
        DAZZLE_CLICK("102"),
        DAZZLE_CARD_SHOW("103"),

        PLAY_ZERO_SEC("30"),
        PAUSE_PATCH_SHOW_TIME("331"),

        PLACEHOLDER("-1"),

        VIDEO_START("31"),
        VIDEO_COMPLETED("34"),
        CHECK("502");

        public final String type;

        LogType(String type) {
            this.type = type;
        }
    }

    /**
     * 广告丢弃的类型.
     */
    public enum AdsAbandonType {

        /** 广告请求错误. */
        REQUEST_ERROR("1"),

        /** 第一视频请滑动过快，没有广告上屏*/
        SMOOTH_FAST("4"),

        /** 请求账号错误. */
        FAIL("6"),

        /** 客户端数据错误. */
        CLIENT_DATA_ERROR("7"),

        /** 重复丢弃-丢弃新广告.*/
        DUP_DISCARD_NEW("9"),

        /** 素材不完整.*/
        MATERIAL_ERROR("10"),

        /** 重复丢弃--丢弃旧广告. */
        DUP_DISCARD_OLD("11"),

        /** 客户端数据校验不通过，广告间隔无效. */
        AD_INTERVAL_INVALID("12"),

        /** 列表首屏没广告. */
        AD_FIRST_POS_INVALID("13"),

        /** 广告没有显示的情况，没有上屏的情况. */
        AD_SHOW_NOT_ABANDON("14"),

        /** 阅读详情页广告物料丢弃. */
        NOVEL_PAGE_ABANDON("63");

        /**
         * Written as da_ext1; the drop helpers here always use MATERIAL_ERROR.
         */
        public final String type;

        AdsAbandonType(String type) {
            this.type = type;
        }
    }

    /**
     * 广告刷新类型.
     */
    public enum RefreshType {
        /**
         * Each constant's code equals its digit; getADRefreshType converts the string form, and
         * the code is written under da_freshType.
         */
        _0("0"),
        _1("1"),
        _2("2"),
        _3("3"),
        _4("4"),
        _5("5"),
        _6("6"),
        _7("7");


        public final String type;
        RefreshType(String type) {
            this.type = type;
        }
    }

    /**
     * 广告点击的位置.
     */
    public enum Area {
        /**
         * 图片
         */
        IMAGE("image"),
        /**
         * 按钮
         */
        BUTTON("button"),

        OPEN_BUTTON("openbtn"),

        DOWNLOAD_BUTTON("downloadbtn"),
        /**
         * 整个卡片
         */
        CARD("card"),
        /**
         * 头像
         */
        AVATAR("avatar"),
        /**
         * 用户名
         */
        USERNAME("username"),

        CLICK_ME_BTN("clickmebtn"),

        TITTLE("title"),

        SUB_TITLE("sub_title"),
        /**
         * 热区
         */
        HOT_AREA("hotarea"),

        ICON("icon"),

        VIDEO("video");

        /**
         * Written as da_area by setArea(Area).
         */
        public final String value;

        Area(String value) {
            this.value = value;
        }
    }

    /**
     * 广告所展示的页面代码.
     */
    public enum Page {

        /** 小说详情页. */
        NOVELDETAIL("NOVEL_DETAIL"),
        /**
         * 搜索首页浏览页.
         */
        PAGE_SEARCHBOX("HOMEPAGE"),

        /**
         * 视频列表页.
         */
        PAGE_VIDEO_CHAN("VIDEOLIST"),

        /**
         * 列表视频落地页.
         */
        PAGE_VIDEO_LP("VIDEOADDETAIL"),
        /**
         * 落地视频页
         */
        PAGE_VIDEO_LANDING("NAVIDEO"),
        /**
         * 组图-相关广告v5
         */
        PAGE_PICTURE_RELATIVE("PICTURERELATIVE"),

        /**
         * 组图的尾页上的广告
         */
        PAGE_IMG_SET_END("IMGSETEND"),

        /**
         * 下载页
         */
        VIDEO_DOWNLOAD_PG("DOWNLOADPG"),

        /**
         * 视频详情页尾页广告.
         */
        PAGE_VIDEO_LP_TAIL("VIDEODETAIL_TAIL"),

        /**
         * 沉浸式页面
         */
        PAGE_IMMERSIVE_VIDEO("VIDEO_CHENJIN_FLOW"),

        /**
         * 视频落地页尾帧.
         */
        PAGE_VIDEO_TAIL("NAVIDEO_TAIL"),

        /**
         * 视频帖片广告尾帧.
         */
        PAGE_VIDEO_AD_TAIL("VIDEO_TIEPIAN_TAIL"),

        /**
         * 视频帖片.
         */
        PAGE_VIDEO_AD("VIDEO_TIEPIAN"),

        /**
         * 首页尾页广告
         */
        PAGE_HOMEPAGE_TAIL("HOMEPAGE_TAIL"),

        /**
         * 沉浸式视频流尾帧.
         */
        VIDEO_CHENJIN_FLOW_TAIL("VIDEO_CHENJIN_FLOW_TAIL"),

        /**
         * 视频角标、标题区广告
         */
        VIDEOCORNER_TITLE("VIDEOCORNER_TITLE"),

        /**
         * 视频角标、推广区广告
         */
        VIDEOCORNER_AD("VIDEOCORNER_AD"),

        ANDROID_LP("ANDROID_LP"),

        /**
         * App下载中心和更新页帖片广告
         */
        APP_DOWNLOAD_CENTER("APP_DOWNLOAD_CENTER"),

        /**
         * Shares the value "NAVIDEO" with PAGE_VIDEO_LANDING, as NAVIDEO_TAIL shares
         * "NAVIDEO_TAIL" with PAGE_VIDEO_TAIL, so either constant produces the same da_page.
         */
        NAVIDEO("NAVIDEO"),

        NAVIDEO_TAIL("NAVIDEO_TAIL"),

        /** 创客素材 */
        PAGE_CRIUS("page_crius"),

        /**
         * 无效的页面.
         */
        INVALID("INVALID");

        /**
         * Written as da_page by setPage(Page).
         */
        public final String value;

        Page(String value) {
            this.value = value;
        }
    }

    /**
     * 发送广告日志,builder方式.
     */
    public static final class Builder {
        // "ad={...}"
        private final JSONObject ad = new JSONObject();
        {
            // The timestamp is taken when the builder is created, not when it is posted, and it
            // occupies origin_time, so that key cannot be set again in debug.
            put("origin_time", String.valueOf(System.currentTimeMillis()));
        }

        /**
         * Each setter writes one key and returns this for chaining; in debug builds a key may be
         * set only once per builder.
         */
        public Builder setPage(Page page) {
            return put("da_page", page.value);
        }

        public Builder setPage(String page) {
            return put("da_page", page);
        }

        public Builder setType(LogType type) {
            return put("da_type", type.type);
        }

        public Builder setType(String type) {
            return put("da_type", type);
        }

        public Builder setArea(Area area) {
            return put("da_area", area.value);
        }

        public Builder setArea(String area) {
            return put("da_area", area);
        }

        public Builder setDaMenu(String daMenu) {
            return put(DA_MENU_1, daMenu);
        }

        public Builder setTabId(String tabId) {
            return put(DA_MENU_1, tabId);
        }

        public Builder setPlaceId(String place_id) {
            return put("place_id", place_id);
        }

        public Builder setLocate(String locate) {
            return put(DA_LOCATE, locate);
        }

        public Builder setExtraParam(String extraParam) {
            return put(EXTRA_PARAM, extraParam);
        }

        /**
         * A null adExt leaves the builder unchanged. Because this writes da_locate, it cannot be
         * combined with setLocate in debug.
         */
        public Builder setSboxExtraParam(AdExt adExt) {
            if (null != adExt) {
                put(DA_LOCATE, adExt.floor);
                // adExt.refreshState must not be null, since getADRefreshType switches on it;
                // unknown values become "6".
                put(REFRESH_TYPE, getADRefreshType(adExt.refreshState).type);
                if (!TextUtils.isEmpty(adExt.extraParams)) {
                    JSONObject jobj;
                    try {
                        // When the extras are not valid JSON, the raw string is stored under
                        // extra_param and the method returns early, keeping the da_locate and
                        // da_freshType already written.
                        jobj = new JSONObject(adExt.extraParams);
                    } catch (JSONException e) {
                        put(EXTRA_PARAM, adExt.extraParams);
                        return this;
                    }
                    put(SBOX_EXTRA_PARAM, jobj);
                }
            }
            return this;
        }

        /**
         * Unlike the AdExt overload, invalid JSON here is not stored at all: debug throws, and
         * release only prints the stack trace.
         */
        public Builder setSboxExtraParam(String sboxExtraParam) {
            if (null != sboxExtraParam) {
                try {
                    put(SBOX_EXTRA_PARAM, new JSONObject(sboxExtraParam));
                } catch (JSONException e) {
                    if (DEBUG) {
                        throw new IllegalArgumentException(e);
                    }
                    e.printStackTrace();
                }
            }
            return this;
        }

        public Builder setExt1(String ext1) {
            return put("da_ext1", ext1);
        }

        public Builder setExt2(String ext2) {
            return put("da_ext2", ext2);
        }

        public Builder setExt3(String ext3) {
            return put("da_ext3", ext3);
        }

        public Builder setExt4(String ext4) {
            return put("da_ext4", ext4);
        }

        public Builder setExt5(String ext5) {
            return put("da_ext5", ext5);
        }

        /**
         * Both overloads lead to innerPut; a String argument picks this one and any other value,
         * such as a JSONObject, picks the Object one.
         */
        private Builder put(String name, String value) {
            return innerPut(name, value);
        }

        private Builder put(String name, Object value) {
            return innerPut(name, value);
        }

        /**
         * 添加 name-value
         * 到 JsonObject中.
         */
        private <T> Builder innerPut(String name, T value) {
            // The duplicate-key check runs only in debug; in release JSONObject.put replaces the
            // earlier value, so the last write wins.
            if (DEBUG) {
                if (ad.has(name)) {
                    throw new IllegalArgumentException("Key " + name + " has been set!");
                }
            }
            try {
                ad.put(name, value);
            } catch (JSONException e) {
                // In release a rejected pair is skipped without any trace, and the log is sent
                // without that field.
                if (DEBUG) {
                    throw new IllegalArgumentException("Invalid exception");
                }
            }
            return this;
        }
    }

}
