/*
 * Exposes sub-package loading to JavaScript on the V8 engine: loadSubPackage and loadSubPackages
 * both go through one PreLoadSubPackageApi, created on first use and cached in mApis under a
 * single key. Each call consults SwanApiSafeUtils, then MasterIsolationHelper, and only then the
 * API, returning the result as a JSON string. Failures are rethrown in release builds; debug
 * builds return an empty string and rethrow on the main thread.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.module.basic.PreLoadSubPackageApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * V8 绑定类
 */
@Keep
@SuppressWarnings("all")
public class SwanApi$$BasicV8Module {

    /**
     * Holds the cached PreLoadSubPackageApi. Both methods use the same key, so they share one
     * instance.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    private ISwanApiContext mSwanApiContext;

    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = SwanBaseApi.DEBUG;


    /**
     * Stores the context passed to the API constructor and used for the isolation check; the API
     * is not created here.
     */
    public SwanApi$$BasicV8Module(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }


    /**
     * Delegates to PreLoadSubPackageApi.loadSubPackage with the raw params string. Blocked calls
     * return the interceptor JSON or a code 1001 error, and a null result becomes an empty string.
     */
    @JavascriptInterface
    public String loadSubPackage(String params) {
        try {
            PreLoadSubPackageApi tempApi;
            Object obj = mApis.get("-1249666566");
            if (obj != null && obj instanceof PreLoadSubPackageApi) {
                tempApi = (PreLoadSubPackageApi) obj;
            } else {
                tempApi = new PreLoadSubPackageApi(mSwanApiContext);
                mApis.put("-1249666566", tempApi);
            }
            Pair<Boolean, ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(tempApi,
                    "swanAPI/loadSubPackage");
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
            // Reached only when SwanApiSafeUtils did not block; the 1001 result is returned
            // without calling the API.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Basic.loadSubPackage")) {
                return new SwanApiResult(1001,
                        "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult result = tempApi.loadSubPackage(params);
            String value = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                String message = "====================[[Basic.loadSubPackage[type:V8, v8 binding:false] result]]"
                        + value;
            }
            return value;
        } catch (Throwable e) {
            // Release builds let the Throwable escape to the V8 caller; debug builds fall through
            // to the deferred main-thread rethrow.
            if (!DEBUG) {
                throw e;
            }
            // rethrow on the main thread so the failure surfaces in debug builds
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw this.<RuntimeException>sneakyThrow(e);
                }

                // Erasure makes the cast unchecked, so any Throwable is rethrown without a throws
                // clause.
                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }

    /**
     * Same flow as loadSubPackage, but it calls loadSubPackages and checks the plural path and
     * name.
     */
    @JavascriptInterface
    public String loadSubPackages(String params) {
        try {
            PreLoadSubPackageApi tempApi;
            // Same key as loadSubPackage; whichever method runs first creates the shared
            // PreLoadSubPackageApi.
            Object obj = mApis.get("-1249666566");
            if (obj != null && obj instanceof PreLoadSubPackageApi) {
                tempApi = (PreLoadSubPackageApi) obj;
            } else {
                tempApi = new PreLoadSubPackageApi(mSwanApiContext);
                mApis.put("-1249666566", tempApi);
            }
            Pair<Boolean, ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(tempApi,
                    "swanAPI/loadSubPackages");
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Basic.loadSubPackages")) {
                return new SwanApiResult(1001,
                        "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult result = tempApi.loadSubPackages(params);
            String value = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                String message = "====================[[Basic.loadSubPackages[type:V8, v8 binding:false] result]]"
                        + value;
            }
            return value;
        } catch (Throwable e) {
            if (!DEBUG) {
                throw e;
            }
            // rethrow on the main thread so the failure surfaces in debug builds
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw this.<RuntimeException>sneakyThrow(e);
                }

                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }

}
