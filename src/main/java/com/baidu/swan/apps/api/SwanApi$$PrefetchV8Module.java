/*
 * Exposes prefetchResources to a V8 context. The method passes the caller's parameter string to a
 * SwanPrefetchResourcesApi created once and cached per module instance. Before delegating, it
 * checks the swanAPI/prefetchResources path with SwanApiSafeUtils and then the JS container with
 * MasterIsolationHelper. Either check can return its own result in place of the call.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;
import com.baidu.swan.apps.core.prefetch.api.SwanPrefetchResourcesApi;

import java.util.concurrent.ConcurrentHashMap;

@Keep
public class SwanApi$$PrefetchV8Module {
    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = SwanBaseApi.DEBUG;


    private ISwanApiContext mSwanApiContext;

    /**
     * Holds the one SwanPrefetchResourcesApi under its key, so later calls reuse it.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    public SwanApi$$PrefetchV8Module(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    /**
     * Returns the gate result when a check blocks the call. Otherwise it returns the JSON of the
     * prefetch API's result, with a null result giving an empty string.
     */
    @JavascriptInterface
    public String prefetchResources(final String params) {
        try {
            boolean debug = DEBUG;
            String finalRetString = "";
            final String eventType = "Prefetch.prefetchResources";
            final String typeName = "V8";
            final String bindingName = "false";

            SwanPrefetchResourcesApi api = null;
            String key = "-2068479848";
            Object apiObj = mApis.get(key);
            // On the first call, or if the slot holds another type, a new API object is built and
            // stored.
            if (apiObj != null && apiObj instanceof SwanPrefetchResourcesApi) {
                api = (SwanPrefetchResourcesApi) apiObj;
            } else {
                api = new SwanPrefetchResourcesApi(mSwanApiContext);
                mApis.put(key, api);
            }
            // The safety gate runs first. A true first means second is returned and nothing else
            // runs.
            Pair<Boolean, ISwanApiResult> interceptApiCall = SwanApiSafeUtils.shouldInterceptApi(api,
                    "swanAPI/prefetchResources");
            boolean shouldIntercept = interceptApiCall.first;
            if (shouldIntercept) {
                return interceptApiCall.second.toJsonString();
            }

            // The isolation gate runs second and answers a blocked container with code 1001.
            boolean shouldIntercept2 = MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                                                                          eventType);
            if (shouldIntercept2) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            ISwanApiResult result = api.prefetchResources(params);

            String retString = (result == null ? "" : result.toJsonString());
            if (debug) {
                finalRetString = "====================[[" + eventType + "[type:" + typeName + ", v8 binding:" + bindingName + "] result]]" + retString;
            }
            return retString;
        } catch (final Throwable throwable) {
            // In debug builds the failure is rethrown on the main thread and this returns an empty
            // string. In release builds it propagates directly.
            if (DEBUG) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrow(throwable);
                    }

                    // Rethrows the original throwable unchecked on the main thread.
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                        // The erased cast throws the original throwable unchecked and unchanged.
                        throw (T) thrown;
                    }
                });
                return "";
            } else {
                throw throwable;
            }
        }
    }

}
