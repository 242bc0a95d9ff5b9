/*
 * Bridges two subscription calls from JavaScript in a WebView to handler objects, passing the raw
 * params string through and returning a JSON string. Each call lazily creates its handler once per
 * module instance and caches it in a shared map under a fixed key. A call then passes a safety
 * check and a preload/prefetch isolation check, either of which can return an error result
 * instead. Only then is the handler invoked, with a null result mapped to an empty string. Any
 * throwable is reposted to the main thread in debug builds and rethrown directly otherwise.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.module.subscription.RequestSubscribeFormIdApi;
import com.baidu.swan.apps.api.module.subscription.SubscribeServiceApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Module：Subscription
 * Type：Webview
 */
@Keep
public class SwanApi$$SubscriptionWebviewModule {

    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = SwanBaseApi.DEBUG;
    /**
     * A concurrent map is used because JavascriptInterface methods run on a WebView bridge thread
     * rather than the UI thread, and both calls share this map.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$SubscriptionWebviewModule(ISwanApiContext context) {
        mSwanApiContext = context;
    }

    @JavascriptInterface
    public String requestSubscribeFormId(String params) {
        try {
            RequestSubscribeFormIdApi api;

            String apiHashKey = "823117982";
            Object apiObject = mApis.get(apiHashKey);
            // The instanceof test also rejects null, so a missing key or a value of another type
            // both lead to a fresh handler replacing the entry.
            if (apiObject != null && apiObject instanceof RequestSubscribeFormIdApi) {
                api = (RequestSubscribeFormIdApi) apiObject;
            } else {
                api = new RequestSubscribeFormIdApi(mSwanApiContext);
                mApis.put(apiHashKey, api);
            }

            //通过合法性检测逻辑
            Pair<Boolean,ISwanApiResult> result = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/subscription/requestSubscribeFormId");
            // When first is true the call is blocked and second already holds the error result to
            // send back.
            if(result.first) {
                return result.second.toJsonString();
            }

            // Runs after the safety check and blocks the call with code 1001 when the JS container
            // is flagged for preload or prefetch.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Subscription.requestSubscribeFormId")) {
                ISwanApiResult resultFinal = new SwanApiResult(1001, "illegal " +
                        "swanApp, intercept for preload/prefetch");
                return resultFinal.toJsonString();
            }

            ISwanApiResult resultFinal = api.requestSubscribeFormId(params);
            // A null handler result reaches JavaScript as an empty string, not as JSON.
            String resultFinalStr = resultFinal == null ? "" : resultFinal.toJsonString();
            return resultFinalStr;
        } catch (Throwable throwable) {
            if (DEBUG) {
                // Copied into a final local so the anonymous Runnable can capture it.
                final Throwable finalThrowable = throwable;
                // Rethrow the original throwable on the main thread so it crashes visibly in debug builds
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            throw finalThrowable;
                        } catch (Throwable throwable) {
                            throw sneakyThrow(throwable);
                        }
                    }

                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
            } else {
                // Allowed without a throws clause because the try block can only raise unchecked
                // throwables, so the exception propagates to the bridge caller.
                throw throwable;
            }
            // Reached only in debug builds, where JavaScript gets an empty string while the crash
            // happens later on the main thread.
            return "";
        }
    }

    @JavascriptInterface
    public String subscribeService(String params) {
        try {
            SubscribeServiceApi api;

            // A different key from requestSubscribeFormId keeps the two cached handlers apart in
            // the shared map.
            String apiHashKey = "-947445811";
            Object apiObject = mApis.get(apiHashKey);
            if (apiObject != null && apiObject instanceof SubscribeServiceApi) {
                api = (SubscribeServiceApi) apiObject;
            } else {
                api = new SubscribeServiceApi(mSwanApiContext);
                mApis.put(apiHashKey, api);
            }

            //通过合法性检测逻辑
            Pair<Boolean,ISwanApiResult> result = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/subscribeService");
            if(result.first) {
                return result.second.toJsonString();
            }

            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Subscription.subscribeService")) {
                ISwanApiResult resultFinal = new SwanApiResult(1001, "illegal " +
                        "swanApp, intercept for preload/prefetch");
                return resultFinal.toJsonString();
            }

            // The handler method is subscribe, not subscribeService; its result is serialized the
            // same way as in the other call.
            ISwanApiResult resultFinal = api.subscribe(params);
            String resultFinalStr = resultFinal == null ? "" : resultFinal.toJsonString();
            return resultFinalStr;
        } catch (Throwable throwable) {
            if (DEBUG) {
                final Throwable finalThrowable = throwable;
                // Rethrow the original throwable on the main thread so it crashes visibly in debug builds
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            throw finalThrowable;
                        } catch (Throwable throwable) {
                            throw sneakyThrow(throwable);
                        }
                    }

                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
            } else {
                // Release builds rethrow to the bridge caller, as in requestSubscribeFormId.
                throw throwable;
            }
            return "";
        }
    }
}
