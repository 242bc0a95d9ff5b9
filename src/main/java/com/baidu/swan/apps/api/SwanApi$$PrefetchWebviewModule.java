/*
 * Exposes prefetchResources to a WebView page. The method hands the page's parameter string to a
 * cached SwanPrefetchResourcesApi after two checks. The swanAPI safety check runs first, then the
 * JS container isolation check. Whichever check blocks first supplies the JSON result instead of
 * the prefetch call.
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
public class SwanApi$$PrefetchWebviewModule {
    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = SwanBaseApi.DEBUG;


    private ISwanApiContext mSwanApiContext;

    /**
     * Caches one SwanPrefetchResourcesApi per module instance, so later calls reuse it.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    public SwanApi$$PrefetchWebviewModule(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    /**
     * Delegates to prefetchResources once both gates pass. A null result is returned as an empty
     * string.
     */
    @JavascriptInterface
    public String prefetchResources(final String params) {
        try {
            boolean debug = DEBUG;
            String finalRetString = "";
            final String eventType = "Prefetch.prefetchResources";
            final String typeName = "Webview";
            final String bindingName = "false";

            SwanPrefetchResourcesApi api = null;
            String key = "-2068479848";
            Object apiObj = mApis.get(key);
            // A cached object of the expected type is reused. Otherwise a new one is created and
            // put in the cache.
            if (apiObj != null && apiObj instanceof SwanPrefetchResourcesApi) {
                api = (SwanPrefetchResourcesApi) apiObj;
            } else {
                api = new SwanPrefetchResourcesApi(mSwanApiContext);
                mApis.put(key, api);
            }
            Pair<Boolean, ISwanApiResult> interceptApiCall = SwanApiSafeUtils.shouldInterceptApi(api,
                    "swanAPI/prefetchResources");
            // When the safety check reports true, its prepared result is returned and the
            // isolation check is skipped.
            boolean shouldIntercept = interceptApiCall.first;
            if (shouldIntercept) {
                return interceptApiCall.second.toJsonString();
            }

            // A blocked container receives a SwanApiResult with code 1001 and the preload/prefetch
            // message.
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
            // Debug builds raise the failure on the main looper and return an empty string.
            // Release builds rethrow it here.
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
                        throw (T) thrown;
                    }
                });
                return "";
            } else {
                // This rethrow compiles because only unchecked exceptions can come from the try
                // block.
                throw throwable;
            }
        }
    }

}
