/*
 * Exposes preloadStatus to a V8 context. The call passes the caller's parameter string to a
 * PreloadStatusApi created lazily and cached per module instance. It runs the swanAPI safety check
 * first and the JS container isolation check second. Only then does it call preloadStatus and
 * return the result's JSON.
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
import com.baidu.swan.apps.core.master.isolation.multi.apis.PreloadStatusApi;

import java.util.concurrent.ConcurrentHashMap;

@Keep
public class SwanApi$$PreloadV8Module {
    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = SwanBaseApi.DEBUG;


    private ISwanApiContext mSwanApiContext;

    /**
     * Holds the lazily built PreloadStatusApi, so each later call reuses the same object.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    public SwanApi$$PreloadV8Module(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    /**
     * Returns a gate's result if a check blocks the call. Otherwise it returns preloadStatus's
     * JSON, or an empty string if that result is null.
     */
    @JavascriptInterface
    public String preloadStatus(final String params) {
        try {
            boolean debug = DEBUG;
            String finalRetString = "";
            final String eventType = "Preload.preloadStatus";
            final String typeName = "V8";
            final String bindingName = "false";

            PreloadStatusApi api = null;
            String key = "423661539";
            Object apiObj = mApis.get(key);
            // A cached object of the right type is reused. Otherwise a new one is created from
            // mSwanApiContext and stored.
            if (apiObj != null && apiObj instanceof PreloadStatusApi) {
                api = (PreloadStatusApi) apiObj;
            } else {
                api = new PreloadStatusApi(mSwanApiContext);
                mApis.put(key, api);
            }
            // When first is true, second is returned at once and the status call is never made.
            Pair<Boolean, ISwanApiResult> interceptApiCall = SwanApiSafeUtils.shouldInterceptApi(api,
                    "swanAPI/preloadStatus");
            boolean shouldIntercept = interceptApiCall.first;
            if (shouldIntercept) {
                return interceptApiCall.second.toJsonString();
            }

            // The isolation check runs even for this status query. If it blocks, the caller gets
            // code 1001 with the preload/prefetch message.
            boolean shouldIntercept2 = MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                                                                          eventType);
            if (shouldIntercept2) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            ISwanApiResult result = api.preloadStatus(params);

            String retString = (result == null ? "" : result.toJsonString());
            if (debug) {
                finalRetString = "====================[[" + eventType + "[type:" + typeName + ", v8 binding:" + bindingName + "] result]]" + retString;
            }
            return retString;
        } catch (final Throwable throwable) {
            // In debug builds the failure is thrown later on the main thread and the caller gets
            // an empty string. In release builds it propagates here.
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
                        // With the cast erased, the original throwable leaves unchecked and
                        // unchanged.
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
