/*
 * Builds and sends the feed's HTTP requests: feed list pages, video and radio recommendations,
 * photo sets, inserted items, ad lookups and warm-up connections. Most request URLs come from
 * FeedProtocolConfig when the restful A/B flag is on, or from getBaseUrl with a numeric cmd
 * otherwise. The caller's URL parameters are then appended, and the body goes out as a form POST.
 * Two lazily created client singletons serve every method: getHttpManager for most calls and
 * getCronetHttpManager for the parallel variants. Each reuses the default client's NetworkStat.
 * Cookie managers are attached per request, usually only for https URLs.
 */
package com.baidu.searchbox.feed.net;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.baidu.android.common.others.url.UrlUtil;
import com.baidu.android.util.concurrent.UiThreadUtil;
import com.baidu.searchbox.config.HostConfig;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.abtest.FeedAbtestManager;
import com.baidu.searchbox.feed.config.FeedUrlConfig;
import com.baidu.searchbox.feed.controller.FeedDataManager;
import com.baidu.searchbox.feed.model.FeedAsyncAdData;
import com.baidu.searchbox.feed.model.FeedBaseModel;
import com.baidu.searchbox.feed.model.FeedBaseModelOne;
import com.baidu.searchbox.feed.model.FeedFlowModel;
import com.baidu.searchbox.feed.model.FeedInsertData;
import com.baidu.searchbox.feed.model.FeedPhotoModel;
import com.baidu.searchbox.feed.model.FeedPhotoRelativeModel;
import com.baidu.searchbox.http.callback.ResponseCallback;
import com.baidu.searchbox.http.callback.StatResponseCallback;
import com.baidu.searchbox.http.callback.StringResponseCallback;
import com.baidu.searchbox.http.cookie.CookieManager;
import com.baidu.searchbox.http.request.HeadRequest;
import com.baidu.searchbox.http.request.StatResponse;
import com.baidu.searchbox.network.HttpManager;
import com.baidu.searchbox.network.callback.NetworkStatResponseCallback;
import com.baidu.searchbox.network.core.Request;
import com.baidu.searchbox.network.request.PostFormRequest;
import com.baidu.searchbox.network.statistics.NetworkStat;
import com.baidu.searchbox.util.BaiduIdentityManager;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedRequester {
    private static final String TAG = "FeedRequester";
    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;
    private static final boolean sUseFeedHttpManager = true;
    /**
     * Base value for the warm-up HEAD requests: doubled to 600 for the connect timeout and used as
     * 300 for the read timeout.
     */
    private static final int PRE_TIME_OUT = 300;
    private static final String KEY_ACTION = "action";
    private static final String VALUE_ACTION = "feed";

    /**
     * Query key for the command value that getBaseUrl adds, such as the "100" the feed-list
     * methods pass.
     */
    public static final String KEY_CMD = "cmd";

    /**
     * Both clients are volatile so the double-checked locking in their getters publishes a fully
     * configured instance to other threads.
     */
    private static volatile com.baidu.searchbox.http.HttpManager sHttpManager;
    private static volatile HttpManager sCronetHttpManager;

    /**
     * Adds action=feed and then cmd to the configured feed base URL and lets BaiduIdentityManager
     * process the result; for cmd "100" the URL gains action=feed and cmd=100 before processing.
     */
    public static String getBaseUrl(String cmd) {
        String url = UrlUtil.addParam(FeedUrlConfig.getFeedBaseUrl(), KEY_ACTION, VALUE_ACTION);
        url = UrlUtil.addParam(url, KEY_CMD, cmd);
        return BaiduIdentityManager.getInstance().processUrl(url);
    }

    public static HttpManager getCronetHttpManager() {
        // The unsynchronized check avoids taking the lock once the client exists; the second check
        // inside the class lock stops two threads that both saw null from each creating a client.
        if (sCronetHttpManager == null) {
            synchronized (FeedRequester.class) {
                if (sCronetHttpManager == null) {
                    sCronetHttpManager = HttpManager.newHttpManager(FeedRuntime.getAppContext());

                    // Reuses the default manager's NetworkStat, so requests made through this
                    // separate client are recorded by the same statistics collector.
                    NetworkStat<Request> originHttpManagerStat =
                            HttpManager.getDefault(FeedRuntime.getAppContext()).getNetworkStat();
                    sCronetHttpManager.setNetworkStat(originHttpManagerStat);
                }
            }
        }
        return sCronetHttpManager;
    }

    public static com.baidu.searchbox.http.HttpManager getHttpManager() {
        if (sHttpManager == null) {
            synchronized (FeedRequester.class) {
                if (sHttpManager == null) {
                    sHttpManager = com.baidu.searchbox.http.HttpManager.newHttpManager(FeedRuntime.getAppContext());

                    // Same sharing as in getCronetHttpManager, typed for the okhttp3 request used
                    // by this client family.
                    com.baidu.searchbox.http.statistics.NetworkStat<okhttp3.Request> originHttpManagerStat =
                            com.baidu.searchbox.http.HttpManager.getDefault(FeedRuntime.getAppContext()).getNetworkStat();
                    sHttpManager.setNetworkStat(originHttpManagerStat);
                }
            }
        }
        return sHttpManager;
    }


    /**
     * Asynchronous feed-list POST with statistics enabled, sent through the getHttpManager client;
     * the parsed FeedFlowModel and its stat record reach the caller through callback.
     */
    public static void getFeedFlowWithStat(Map<String, String> urlParams,
                                           Map<String, String> body,
                                           int connectionTimeout, int readTimeout,
                                           final StatResponseCallback<FeedFlowModel> callback) {


        String url;
        if (FeedAbtestManager.isRestfulProtocol()) {
            url = FeedProtocolConfig.getListUrl("feed");
            // applyCustomParam runs before urlParams are appended to the URL, so anything it puts
            // into urlParams ends up in the query string and anything it puts into body is sent in
            // the form.
            FeedProtocolConfig.applyCustomParam("feed", urlParams, body);
        } else {
            url = getBaseUrl("100");
        }
        url = UrlUtil.addParam(url, urlParams);

        com.baidu.searchbox.http.request.PostFormRequest.PostFormRequestBuilder builder;
        builder = getHttpManager().postFormRequest();
        builder.url(url).params(body).enableStat(true);
        // Tags the request with origin value 1; getCronetHttpFeedFlowWithStat sets the same value.
        builder.requestFrom(1);
        // A cookie manager is attached for https URLs, or for any URL when FeedProtocolConfig
        // forces cookies; otherwise the builder is left without one.
        if (url.startsWith("https://") || FeedProtocolConfig.isForceUseCookie()) {
            CookieManager cookieManager = FeedRuntime.getFeedContext().newCookieManagerInstance(true, false);
            builder.cookieManager(cookieManager);
        }

        // Timeouts arrive in seconds and are used only if both lie in 1..30 inclusive; e.g. 10 and
        // 15 become 10000 and 15000, while 0 or 31 for either one leaves both at the client
        // defaults.
        boolean isTimeoutValid = connectionTimeout >= 1
                && connectionTimeout <= 30
                && readTimeout >= 1
                && readTimeout <= 30;
        if (isTimeoutValid) {
            builder
                    .connectionTimeout(connectionTimeout * 1000)
                    .readTimeout(readTimeout * 1000)
                    .build().executeStatUIBack(callback);
        } else {
            builder.build().executeStatUIBack(callback);
        }


    }

    /**
     * Same request as getFeedFlowWithStat, built on the getCronetHttpManager client, whose builder
     * and callback types come from the com.baidu.searchbox.network package.
     */
    public static void getCronetHttpFeedFlowWithStat(Map<String, String> urlParams,
                                                     Map<String, String> body,
                                                     int connectionTimeout, int readTimeout,
                                                     NetworkStatResponseCallback<FeedFlowModel> callback) {

        String url;
        if (FeedAbtestManager.isRestfulProtocol()) {
            url = FeedProtocolConfig.getListUrl("feed");
            FeedProtocolConfig.applyCustomParam("feed", urlParams, body);
        } else {
            url = getBaseUrl("100");
        }
        url = UrlUtil.addParam(url, urlParams);

        PostFormRequest.PostFormRequestBuilder builder;
        builder = getCronetHttpManager().postFormRequest();
        builder.url(url).params(body).enableStat(true);
        builder.requestFrom(1);
        if (url.startsWith("https://") || FeedProtocolConfig.isForceUseCookie()) {
            // Here the cookie manager comes from the client itself rather than from the feed
            // context.
            builder.cookieManager(getCronetHttpManager().getCookieManager(true, false));
        }

        boolean isTimeoutValid = connectionTimeout >= 1
                && connectionTimeout <= 30
                && readTimeout >= 1
                && readTimeout <= 30;
        if (isTimeoutValid) {
            builder
                    .connectionTimeout(connectionTimeout * 1000)
                    .readTimeout(readTimeout * 1000)
                    .build().executeStatUIBack(callback);
        } else {
            builder.build().executeStatUIBack(callback);
        }
    }

    /**
     * Blocking variant: builds the same feed-list POST but runs executeStat on the calling thread
     * and reports the outcome through manager instead of letting the client call callback.
     */
    public static void getFeedFlowWithStatSync(Map<String, String> urlParams,
                                           Map<String, String> body,
                                           int connectionTimeout, int readTimeout, FeedDataManager manager,
                                           final StatResponseCallback<FeedFlowModel> callback) {

        String url;
        if (FeedAbtestManager.isRestfulProtocol()) {
            url = FeedProtocolConfig.getListUrl("feed");
            FeedProtocolConfig.applyCustomParam("feed", urlParams, body);
        } else {
            url = getBaseUrl("100");
        }
        url = UrlUtil.addParam(url, urlParams);

        com.baidu.searchbox.http.request.PostFormRequest.PostFormRequestBuilder builder;
        builder = getHttpManager().postFormRequest();
        builder.url(url).params(body).enableStat(true);

        if (url.startsWith("https://") || FeedProtocolConfig.isForceUseCookie()) {
            CookieManager cookieManager = FeedRuntime.getFeedContext().newCookieManagerInstance(true, false);
            builder.cookieManager(cookieManager);
        }

        boolean isTimeoutValid = connectionTimeout >= 1
                && connectionTimeout <= 30
                && readTimeout >= 1
                && readTimeout <= 30;
        // Only the timeouts are conditional here; the single build happens inside the try below
        // for both cases.
        if (isTimeoutValid) {
            builder
                    .connectionTimeout(connectionTimeout * 1000)
                    .readTimeout(readTimeout * 1000);
        }

        try {
            StatResponse<Response> statResponseResult = builder.build().executeStat();
            Response response = statResponseResult.getResponse();
            // With no manager the request still runs, but nothing is parsed or reported.
            if (manager != null) {
                FeedFlowModel resultModel = null;
                // Parsing goes through the callback's parseResponse with the status code and stat
                // record; a null callback leaves resultModel null, which is then reported as a
                // failure.
                if (callback != null) {
                    resultModel = callback.parseResponse(response, response.code(), statResponseResult.getStatRecord());
                }
                if (resultModel != null) {
                    manager.sendSuccessResult(callback, resultModel, response.code());
                } else {
                    // A null parse result becomes an IOException, so the manager reports a failure
                    // rather than a success with no model.
                    manager.sendFailResult(callback, new IOException("parse response return null"));
                }
            }
        } catch (Exception exception) {
            if (manager != null) {
                manager.sendFailResult(callback, exception);
            }
        }


    }

    /**
     * 获取信息流Tab数据
     *
     * @param body      与请求相关参数
     * @param callback  回调方法
     */
    public static void getFeedContent(String url, boolean isNeedProcess,
                                      String uaParams, String body, ResponseCallback<String> callback) throws JSONException {
        // The URL is run through BaiduIdentityManager only when isNeedProcess is true; otherwise
        // it is sent exactly as given.
        if (isNeedProcess) {
            url = BaiduIdentityManager.getInstance().processUrl(url);
        }
        // Both JSON strings are converted before any request is built, so malformed uaParams or
        // body makes this method throw JSONException and nothing is sent; uaParams become headers
        // and body becomes form fields.
        Map<String, String> headerParams = jsonToMap(uaParams);
        Map<String, String> postParams = jsonToMap(body);
        // https requests get a new feed cookie manager; other URLs are sent without one.
        if (url.startsWith("https://")) {
            CookieManager cookieManager = FeedRuntime.getFeedContext().newCookieManagerInstance(true, false);
            getHttpManager().postFormRequest()
                    .url(url)
                    .headers(headerParams)
                    .params(postParams)
                    .cookieManager(cookieManager)
                    .build()
                    .executeAsyncOnUIBack(callback);
        } else {
            getHttpManager().postFormRequest()
                    .url(url)
                    .headers(headerParams)
                    .params(postParams)
                    .build()
                    .executeAsyncOnUIBack(callback);
        }
    }

    /**
     * 请求视频推荐
     */
    public static void getVideoRecommend(Map<String, String> urlParams,
                                         Map<String, String> body, ResponseCallback<FeedFlowModel> callback) {

        // Uses the restful list URL "aftervideo" or cmd "183"; no statistics are enabled, and the
        // result goes straight to callback.
        String url = FeedAbtestManager.isRestfulProtocol() ?
                FeedProtocolConfig.getListUrl("aftervideo") : getBaseUrl("183");
        url = UrlUtil.addParam(url, urlParams);
        if (url.startsWith("https://")) {
            CookieManager cookieManager = FeedRuntime.getFeedContext().newCookieManagerInstance(true, false);
            getHttpManager().postFormRequest()
                    .url(url)
                    .params(body)
                    .cookieManager(cookieManager)
                    .build()
                    .executeAsyncOnUIBack(callback);
        } else {
            getHttpManager().postFormRequest()
                    .url(url)
                    .params(body)
                    .build()
                    .executeAsyncOnUIBack(callback);
        }
    }

    /**
     * 请求 广播 列表
     */
    public static void getRadioList(Map<String, String> urlParams,
                                    Map<String, String> body, StatResponseCallback<FeedFlowModel> callback) {
        // Always uses the cmd URL, whatever the restful flag says, and unlike the video request it
        // enables statistics.
        String url = UrlUtil.addParam(getBaseUrl("232"), urlParams);
        if (url.startsWith("https://")) {
            CookieManager cookieManager = FeedRuntime.getFeedContext().newCookieManagerInstance(true, false);
            getHttpManager().postFormRequest()
                    .url(url)
                    .params(body)
                    .cookieManager(cookieManager)
                    .enableStat(true)
                    .build()
                    .executeStatUIBack(callback);
        } else {
            getHttpManager().postFormRequest()
                    .url(url)
                    .params(body)
                    .enableStat(true)
                    .build()
                    .executeStatUIBack(callback);
        }
    }

    /**
     * The caller chooses cmd, and the callback's parseResponse decides which T is produced from
     * the response.
     */
    public static <T> void getVideoAdAsync(String cmd, Map<String, String> urlParams,
                                           Map<String, String> body, ResponseCallback<T> callback) {
        String url = UrlUtil.addParam(getBaseUrl(cmd), urlParams);
        if (url.startsWith("https://")) {
            CookieManager cookieManager = FeedRuntime.getFeedContext().newCookieManagerInstance(true, false);
            getHttpManager().postFormRequest()
                    .url(url).params(body).cookieManager(cookieManager).build()
                    .executeAsyncOnUIBack(callback);
        } else {
            getHttpManager().postFormRequest()
                    .url(url).params(body).build()
                    .executeAsyncOnUIBack(callback);
        }
    }

    /**
     * 获取异步信息流广告
     */
    public static void getAsyncFeed(String page, @NonNull FeedAsyncAdData adData, String usedAdsJson,
                                    @NonNull ResponseCallback<FeedBaseModelOne> callback) {
        // Delegates to ADRequester.Async with this class's shared client, so ad requests use the
        // same statistics setup.
        ADRequester.Async.getAsyncFeed(getHttpManager(), page, adData, usedAdsJson, callback);
    }

    /**
     * 异步请求相关推荐
     */
    public static void getFeedAsyncRecommendAd(FeedBaseModel modelOne, String usedAdsJson,
                                               Map<String, String> sendParams, ResponseCallback<FeedBaseModelOne> callback) {
        // Same delegation as getAsyncFeed, passing the model, used-ads JSON and extra parameters
        // through.
        ADRequester.Async.getFeedAsyncRecommendAd(getHttpManager(), modelOne, usedAdsJson, sendParams, callback);
    }

    public static void getImmersivePhotosContent(Map<String, String> urlParams, Map<String, String> body, ResponseCallback<FeedPhotoModel> callback) {
        // The photo and inserted-item endpoints attach a cookie manager whatever the URL scheme.
        String url = FeedAbtestManager.isRestfulProtocol() ?
                FeedProtocolConfig.getListUrl("imageimmersive") : getBaseUrl("252");
        url = UrlUtil.addParam(url, urlParams);
        CookieManager cookieManager = FeedRuntime.getFeedContext().newCookieManagerInstance(true, false);
        getHttpManager().postFormRequest()
                .url(url).params(body).cookieManager(cookieManager).build()
                .executeAsyncOnUIBack(callback);
    }

    public static void getPhotosContent(Map<String, String> urlParams, Map<String, String> body, ResponseCallback<FeedPhotoModel> callback) {
        // Takes a page URL ("imageland") from the config rather than a list URL.
        String url = FeedAbtestManager.isRestfulProtocol() ? FeedProtocolConfig.getPageUrl("imageland") : getBaseUrl("105");
        url = UrlUtil.addParam(url, urlParams);
        CookieManager cookieManager = FeedRuntime.getFeedContext().newCookieManagerInstance(true, false);
        getHttpManager().postFormRequest()
                .url(url).params(body).cookieManager(cookieManager).build()
                .executeAsyncOnUIBack(callback);
    }

    public static void getPhotosContentRelative(Map<String, String> urlParams, ResponseCallback<FeedPhotoRelativeModel> callback) {
        // urlParams are not appended to the URL here; they are sent as the form body.
        String url = FeedAbtestManager.isRestfulProtocol() ? FeedProtocolConfig.getPageUrl("imagerelate") : getBaseUrl("106");
        CookieManager cookieManager = FeedRuntime.getFeedContext().newCookieManagerInstance(true, false);
        getHttpManager().postFormRequest()
                .url(url).params(urlParams).cookieManager(cookieManager).build()
                .executeAsyncOnUIBack(callback);
    }

    public static void getInsertFeedList(Map<String, String> urlParams, Map<String, String> body, ResponseCallback<FeedInsertData> callback) {

        String url = FeedAbtestManager.isRestfulProtocol() ?
                FeedProtocolConfig.getListUrl("afterreading") : getBaseUrl("167");
        url = UrlUtil.addParam(url, urlParams);

        CookieManager cookieManager = FeedRuntime.getFeedContext().newCookieManagerInstance(true, false);
        getHttpManager().postFormRequest()
                .url(url).params(body).cookieManager(cookieManager).build()
                .executeAsyncOnUIBack(callback);
    }

    /**
     * Flattens a JSON object's top-level keys into a string map; optString turns numbers and
     * booleans into text and nested objects into their JSON text, e.g. {"a":1,"b":{"c":2}} gives
     * a="1" and b="{"c":2}", while "{}" gives an empty map.
     */
    private static Map<String, String> jsonToMap(String jsonHeader) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonHeader);
        Map<String, String> headerMap = new HashMap<>();
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = jsonObject.optString(key);
            headerMap.put(key, value);
        }
        return headerMap;
    }

    /**
     * Warms the image host: Fresco fetches and decodes the configured pre-connect image, and the
     * image is evicted from the pipeline caches 500 ms after a bitmap arrives, so it does not stay
     * cached; failures are ignored.
     */
    public static void preConnectImageDomain() {
        final Uri imageUrl = Uri.parse(HostConfig.getFeedPreConnectImageUrl());
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(imageUrl).build();
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(imageRequest, FeedRuntime.getAppContext());
        // With UiThreadImmediateExecutorService, the subscriber's callbacks are delivered on the
        // UI thread.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(final Bitmap bitmap) {
                // Eviction is posted to the main handler with a 500 ms delay rather than done
                // inside the result callback.
                UiThreadUtil.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Fresco.getImagePipeline().evictFromCache(imageUrl);
                    }
                }, 500);
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * HEAD request to the feed pre-connect URL, made only to open a connection early; its timeouts
     * of 600 for connect and 300 for read are far below the 1000..30000 the feed-list methods pass
     * for seconds times 1000.
     */
    public static void preConnectMBD(StringResponseCallback callback) {
        String feedPreConnectUrl = FeedUrlConfig.getFeedPreConnectUrl();
        HeadRequest.HeadRequestBuilder builder = getHttpManager().headerRequest();
        builder.url(feedPreConnectUrl).connectionTimeout(PRE_TIME_OUT * 2)
                .readTimeout(PRE_TIME_OUT);
        if (feedPreConnectUrl.startsWith("https://")) {
            CookieManager cookieManager = FeedRuntime.getFeedContext().newCookieManagerInstance(true, false);
            builder.cookieManager(cookieManager);
        }
        builder.build().executeAsyncOnUIBack(callback);
    }

    /**
     * Same warm-up request on the getCronetHttpManager client, with the cookie manager taken from
     * that client.
     */
    public static void preCronetConnectMBD(com.baidu.searchbox.network.callback.StringResponseCallback callback) {
        String feedPreConnectUrl = FeedUrlConfig.getFeedPreConnectUrl();
        com.baidu.searchbox.network.request.HeadRequest.HeadRequestBuilder builder = getCronetHttpManager().headerRequest();
        builder.url(feedPreConnectUrl).connectionTimeout(PRE_TIME_OUT * 2)
                .readTimeout(PRE_TIME_OUT);
        if (feedPreConnectUrl.startsWith("https://")) {
            builder.cookieManager(getCronetHttpManager().getCookieManager(true, false));
        }
        builder.build().executeAsyncOnUIBack(callback);
    }
}
