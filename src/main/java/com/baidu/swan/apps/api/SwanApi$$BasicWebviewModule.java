/*
 * Exposes the same sub-package loading calls as SwanApi$$BasicV8Module, but bound for JavaScript
 * in a WebView; the two differ only in the binding type written into the debug trace text. Both
 * methods share one lazily created PreLoadSubPackageApi cached in mApis, pass the SwanApiSafeUtils
 * and MasterIsolationHelper gates in that order, and return the API result as JSON. In release
 * builds failures are rethrown; in debug builds the call returns an empty string and the failure
 * is rethrown on the main thread.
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
 * WebView 绑定类
 */
@Keep
@SuppressWarnings("all")
public class SwanApi$$BasicWebviewModule {

    /**
     * Each instance of this binding keeps its own cache, so it does not share a
     * PreLoadSubPackageApi with an instance of the V8 binding.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    private ISwanApiContext mSwanApiContext;

    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = SwanBaseApi.DEBUG;

    /**
     * Only stores the context; the API object is created on the first bridge call.
     */
    public SwanApi$$BasicWebviewModule(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    /**
     * Delegates to PreLoadSubPackageApi.loadSubPackage. In order of precedence, it returns the
     * interceptor JSON, a code 1001 error, the API's JSON, or an empty string for a null result.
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
            // When first is true the API is never called and second supplies the reply.
            Pair<Boolean, ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(tempApi,
                    "swanAPI/loadSubPackage");
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Basic.loadSubPackage")) {
                return new SwanApiResult(1001,
                        "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult result = tempApi.loadSubPackage(params);
            String value = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                String message = "====================[[Basic.loadSubPackage[type:Webview, v8 binding:false] result]]"
                        + value;
            }
            return value;
        } catch (Throwable e) {
            // Without DEBUG, the Throwable reaches the WebView bridge caller unchanged.
            if (!DEBUG) {
                throw e;
            }
            // rethrow on the main thread so the failure surfaces in debug builds
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Thrown when the main looper runs this, after the bridge call has already
                    // returned an empty string.
                    throw this.<RuntimeException>sneakyThrow(e);
                }

                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }

    /**
     * Plural form of loadSubPackage, with the same cache key and flow. The gates receive
     * swanAPI/loadSubPackages and Basic.loadSubPackages as the names.
     */
    @JavascriptInterface
    public String loadSubPackages(String params) {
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
                    "swanAPI/loadSubPackages");
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Basic.loadSubPackages")) {
                return new SwanApiResult(1001,
                        "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult result = tempApi.loadSubPackages(params);
            // A null API result maps to an empty string rather than a JSON error.
            String value = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                String message = "====================[[Basic.loadSubPackages[type:Webview, v8 binding:false] result]]"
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
