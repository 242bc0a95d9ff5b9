/*
 * Exposes three location calls to JavaScript through @JavascriptInterface methods, and each one
 * hands the raw request to a single cached GetLocationApi. Every method takes the same path. It
 * fetches or creates the shared handler from mApis, then asks SwanApiSafeUtils whether the call
 * must be blocked, then asks MasterIsolationHelper whether the JS container may make it, and only
 * then forwards the request. A blocked call returns the blocker's JSON, and a null handler result
 * becomes an empty string. Failures propagate, except with DEBUG on: then they are rethrown on the
 * main thread and JS receives an empty string.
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
 * Api-Java-V8-LocationService
 */
@Keep
public class SwanApi$$LocationServiceV8Module {

    private static final String TAG = "Api-Base";

    /**
     * Cache of handler objects for this module instance only. All three methods use one fixed key,
     * so they share the one GetLocationApi that is created on first use.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    /**
     * Given to each GetLocationApi created here, and asked for its JS container before every
     * forwarded call.
     */
    private ISwanApiContext mSwanApiContext;
    /**
     * Copied once from SwanBaseApi when the class loads, so it picks which failure path each catch
     * block takes.
     */
    private static final boolean DEBUG = SwanBaseApi.DEBUG;


    public SwanApi$$LocationServiceV8Module(ISwanApiContext context) {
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
            // An entry stored under this key with any other type is replaced by a new handler
            // instead of being cast.
            Object obj = mApis.get("-397373095");
            if (obj == null || !(obj instanceof GetLocationApi)) {
                api = new GetLocationApi(mSwanApiContext);
                mApis.put("-397373095", api);
            } else {
                api = (GetLocationApi) obj;
            }
            // This check uses the "swanAPI/..." name form. When first is true, second's JSON
            // becomes the whole answer and the handler is never called; the code relies on second
            // being set in that case.
            Pair<Boolean, ISwanApiResult> shouldInterceptApi = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getLocation");
            if (shouldInterceptApi.first) {
                return shouldInterceptApi.second.toJsonString();
            }

            // Runs after the safety check, so a call that both checks would block reports the
            // safety result. A blocked container gets error code 1001 and the handler is never
            // reached.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "LocationService.getLocation")) {
                ISwanApiResult illegalSwanAppError = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return illegalSwanAppError.toJsonString();
            }
            ISwanApiResult result;
            result = api.getLocation(params);
            // A null result becomes "" rather than "null", so JS sees an empty string both here
            // and on the DEBUG failure path.
            String resultJson = (result == null) ? "" : result.toJsonString();
            return resultJson;
        } catch (final Throwable t) {
            // In debug builds the failure is posted to the main looper so that it surfaces there.
            // This bridge call still returns normally with "" to JS.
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
            // Without DEBUG the same throwable leaves the bridge call on the thread that invoked
            // it.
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
            // Same key as getLocation, so updates started here run on the handler instance that
            // getLocation and stopLocationUpdate also reach.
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

            // The isolation name differs per method ("LocationService.startLocationUpdate" here),
            // so the helper can block one location call while allowing another.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "LocationService.startLocationUpdate")) {
                ISwanApiResult illegalSwanAppError = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return illegalSwanAppError.toJsonString();
            }
            ISwanApiResult result;
            // params reaches the handler unparsed; this method never inspects it.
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
            // If nothing is cached yet, a fresh handler is created even for a stop, so stopping
            // before any start still reaches a GetLocationApi.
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
            // Takes no arguments, unlike the other two calls, because the JS method has no params.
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
                // The empty-string return only happens in debug; in other builds the throw below
                // runs instead.
                return "";
            }
            throw t;
        }
    }

}
