/*
 * Bridges the same three location calls for JavaScript as the V8 module, with identical checks and
 * the same fixed cache key. Each instance holds its own handler cache, so its GetLocationApi is
 * separate from the one the V8 module creates. A request is first checked by SwanApiSafeUtils,
 * then by MasterIsolationHelper, and only then forwarded to GetLocationApi. With DEBUG on,
 * failures are posted to the main thread and the caller gets an empty string; otherwise they
 * propagate.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.module.location.GetLocationApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Api-Java-Webview-LocationService
 */
@Keep
public class SwanApi$$LocationServiceWebviewModule {

    private static final String TAG = "Api-Base";

    /**
     * Shared by getLocation, startLocationUpdate and stopLocationUpdate through one key, so all
     * three work on one GetLocationApi for this module instance.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    /**
     * Handed to new GetLocationApi objects and queried for the JS container on every call.
     */
    private ISwanApiContext mSwanApiContext;
    /**
     * Read once at class load from SwanBaseApi, and it decides how the catch blocks behave.
     */
    private static final boolean DEBUG = SwanBaseApi.DEBUG;


    public SwanApi$$LocationServiceWebviewModule(ISwanApiContext context) {
        mSwanApiContext = context;
    }


    /**
     * getLocation
     * @param params raw parameters passed from JS
     * @return the result as JSON, or an empty string
     */
    @JavascriptInterface
    public String getLocation(String params) {
        try {
            GetLocationApi api = null;
            // Any cached object that is not a GetLocationApi is overwritten with a new one.
            Object obj = mApis.get("-397373095");
            if (obj == null || !(obj instanceof GetLocationApi)) {
                api = new GetLocationApi(mSwanApiContext);
                mApis.put("-397373095", api);
            } else {
                api = (GetLocationApi) obj;
            }
            // If first is true the call ends here with second's JSON, and neither the isolation
            // check nor the handler runs.
            Pair<Boolean, ISwanApiResult> shouldInterceptApi = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getLocation");
            if (shouldInterceptApi.first) {
                return shouldInterceptApi.second.toJsonString();
            }

            // Only reached after the safety check passes. A blocked JS container yields error 1001
            // as JSON instead of a handler result.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "LocationService.getLocation")) {
                ISwanApiResult illegalSwanAppError = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return illegalSwanAppError.toJsonString();
            }
            ISwanApiResult result;
            result = api.getLocation(params);
            // Turns a null handler result into "", matching the debug failure return.
            String resultJson = (result == null) ? "" : result.toJsonString();
            return resultJson;
        } catch (final Throwable t) {
            // Debug only: the throwable is rethrown on the main looper while JS still gets "".
            if (DEBUG) {
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // rethrow the original throwable unchanged on the main thread
                        throw this.<RuntimeException>rethrow(t);
                    }

                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
                return "";
            }
            // Outside debug, the throwable propagates to the caller of this bridge method.
            throw t;
        }
    }

    /**
     * startLocationUpdate
     * @param params raw parameters passed from JS
     * @return the result as JSON, or an empty string
     */
    @JavascriptInterface
    public String startLocationUpdate(String params) {
        try {
            GetLocationApi api = null;
            // Same key as the other two methods, so updates begin on the handler that a later stop
            // will reach.
            Object obj = mApis.get("-397373095");
            if (obj == null || !(obj instanceof GetLocationApi)) {
                api = new GetLocationApi(mSwanApiContext);
                mApis.put("-397373095", api);
            } else {
                api = (GetLocationApi) obj;
            }
            Pair<Boolean, ISwanApiResult> shouldInterceptApi = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/startLocationUpdate");
            if (shouldInterceptApi.first) {
                return shouldInterceptApi.second.toJsonString();
            }

            // Uses the per-method name "LocationService.startLocationUpdate", so isolation can be
            // decided for each call separately.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "LocationService.startLocationUpdate")) {
                ISwanApiResult illegalSwanAppError = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return illegalSwanAppError.toJsonString();
            }
            ISwanApiResult result;
            // The raw params string is forwarded as received.
            result = api.startLocationUpdate(params);
            String resultJson = (result == null) ? "" : result.toJsonString();
            return resultJson;
        } catch (final Throwable t) {
            if (DEBUG) {
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // rethrow the original throwable unchanged on the main thread
                        throw this.<RuntimeException>rethrow(t);
                    }

                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
                return "";
            }
            throw t;
        }
    }

    /**
     * stopLocationUpdate
     * @return the result as JSON, or an empty string
     */
    @JavascriptInterface
    public String stopLocationUpdate() {
        try {
            GetLocationApi api = null;
            // A stop with an empty cache still creates and caches a new handler before calling it.
            Object obj = mApis.get("-397373095");
            if (obj == null || !(obj instanceof GetLocationApi)) {
                api = new GetLocationApi(mSwanApiContext);
                mApis.put("-397373095", api);
            } else {
                api = (GetLocationApi) obj;
            }
            Pair<Boolean, ISwanApiResult> shouldInterceptApi = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/stopLocationUpdate");
            if (shouldInterceptApi.first) {
                return shouldInterceptApi.second.toJsonString();
            }

            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "LocationService.stopLocationUpdate")) {
                ISwanApiResult illegalSwanAppError = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return illegalSwanAppError.toJsonString();
            }
            ISwanApiResult result;
            // No parameters are passed, because the JS method takes none.
            result = api.stopLocationUpdate();
            String resultJson = (result == null) ? "" : result.toJsonString();
            return resultJson;
        } catch (final Throwable t) {
            if (DEBUG) {
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // rethrow the original throwable unchanged on the main thread
                        throw this.<RuntimeException>rethrow(t);
                    }

                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
                return "";
            }
            // Non-debug failures leave the method here, on the calling thread.
            throw t;
        }
    }

}
