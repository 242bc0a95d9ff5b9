/*
 * Exposes two subscription calls to JavaScript on the V8 side, each backed by its own API class
 * and cached under its own key in mApis. Each call takes the same path. It fetches or creates its
 * API object, then consults SwanApiSafeUtils for an early answer and MasterIsolationHelper for a
 * 1001 refusal. Only then does it forward params and return the result as JSON, or an empty string
 * for null. The two calls share nothing but the map and the context.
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

@Keep
public class SwanApi$$SubscriptionV8Module {
    private static final String TAG = "Api-Base";

    private static final boolean DEBUG = SwanBaseApi.DEBUG;

    /**
     * Gains at most one entry per key: one for RequestSubscribeFormIdApi and one for
     * SubscribeServiceApi.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<String, Object>();

    /**
     * Passed to each backing API on creation and asked for the JS container in both isolation
     * checks.
     */
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$SubscriptionV8Module(ISwanApiContext mSwanApiContext) {
        this.mSwanApiContext = mSwanApiContext;
    }

    /**
     * Forwards params to RequestSubscribeFormIdApi.requestSubscribeFormId; any parsing of params
     * happens there.
     */
    @JavascriptInterface
    public String requestSubscribeFormId(String params) {
        try {
            String category = "Subscription";
            String method = "requestSubscribeFormId";
            boolean swanAPI = DEBUG;
            // This key is used only by requestSubscribeFormId, so its first call creates the
            // instance and later calls reuse it.
            Object api_obj = mApis.get("823117982");
            RequestSubscribeFormIdApi api;
            if (api_obj != null && api_obj instanceof RequestSubscribeFormIdApi) {
                api = (RequestSubscribeFormIdApi) api_obj;
            } else {
                api = new RequestSubscribeFormIdApi(mSwanApiContext);
                mApis.put("823117982", api);

            }
            // This route carries an extra subscription segment,
            // swanAPI/subscription/requestSubscribeFormId, unlike subscribeService's
            // swanAPI/subscribeService, so the early check sees different route shapes for the two
            // calls.
            Pair<Boolean, ISwanApiResult> allowedApi = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/subscription/requestSubscribeFormId");

            if (allowedApi.first) {
                return allowedApi.second.toJsonString();
            }

            //MasterIsolation check
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Subscription.requestSubscribeFormId")) {
                // Reached only after the early check passed; refused containers get code 1001
                // without the form id request running.
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult apiResult = api.requestSubscribeFormId(params);

            // A null result is returned as an empty string.
            String webApiString = apiResult == null ? "" : apiResult.toJsonString();

            if (swanAPI) {
                String log = "====================[[" + category + "." + method + "[type:V8, v8 binding:false] result]]" + webApiString;
            }

            return webApiString;

        } catch (final Throwable t) {
            // Debug builds post the failure to the main looper to be rethrown there and return an
            // empty reply; other builds throw it to the caller.
            if (DEBUG) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        this.<RuntimeException>rethrow(t);
                    }

                    // Rethrows the original throwable unchanged on the main thread.
                    @SuppressWarnings("unchecked")
                    private <E extends Throwable> void rethrow(Throwable throwable) throws E {
                        throw (E) throwable;
                    }
                });
            } else {
                throw t;
            }

            return "";
        }
    }

    /**
     * The exposed name subscribeService calls the backing method subscribe, not a method of the
     * same name.
     */
    @JavascriptInterface
    public String subscribeService(String params) {
        try {
            String category = "Subscription";
            String method = "subscribeService";
            boolean swanAPI = DEBUG;
            // A separate key from the form id API, so the two calls never share or overwrite each
            // other's instance.
            Object api_obj = mApis.get("-947445811");
            SubscribeServiceApi api;
            if (api_obj != null && api_obj instanceof SubscribeServiceApi) {
                api = (SubscribeServiceApi) api_obj;
            } else {
                api = new SubscribeServiceApi(mSwanApiContext);
                mApis.put("-947445811", api);

            }
            Pair<Boolean, ISwanApiResult> allowedApi = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/subscribeService");

            if (allowedApi.first) {
                return allowedApi.second.toJsonString();
            }

            //MasterIsolation check
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Subscription.subscribeService")) {
                // The isolation key is Subscription.subscribeService, while the early check above
                // used the route swanAPI/subscribeService.
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Params pass through unchanged to SubscribeServiceApi.subscribe.
            ISwanApiResult apiResult = api.subscribe(params);

            String webApiString = apiResult == null ? "" : apiResult.toJsonString();

            if (swanAPI) {
                String log = "====================[[" + category + "." + method + "[type:V8, v8 binding:false] result]]" + webApiString;
            }

            return webApiString;

        } catch (final Throwable t) {
            if (DEBUG) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        this.<RuntimeException>rethrow(t);
                    }

                    // Rethrows the original throwable unchanged on the main thread.
                    @SuppressWarnings("unchecked")
                    private <E extends Throwable> void rethrow(Throwable throwable) throws E {
                        throw (E) throwable;
                    }
                });
            } else {
                // Non-debug failures propagate to the caller unchanged, so no JSON reply is
                // produced for them.
                throw t;
            }

            return "";
        }
    }
}
