/*
 * Exposes four page-navigation calls to JavaScript as @JavascriptInterface methods, each taking a
 * params string and returning a JSON string. Each method takes the same path: it fetches or builds
 * its router API object in a per-instance map, lets SwanApiSafeUtils veto the call, then lets
 * MasterIsolationHelper veto it for the calling JS container, and only then delegates and
 * serializes the result. The map is the only shared state, so one object of each API class serves
 * every call made through one module instance. Debug builds re-raise failures on the main thread
 * and return an empty string; other builds throw them back to the bridge caller.
 */
package com.baidu.swan.apps.api;

import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.module.router.NavigateBackApi;
import com.baidu.swan.apps.api.module.router.NavigateToApi;
import com.baidu.swan.apps.api.module.router.RedirectToApi;
import com.baidu.swan.apps.api.module.router.RelaunchApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

@Keep
public class SwanApi$$RouterWebviewModule {

    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = SwanBaseApi.DEBUG;

    /**
     * Passed to every API object this module builds, and asked for the JS container during the
     * isolation check.
     */
    private ISwanApiContext mSwanApiContext;
    /**
     * API objects cached by a fixed signature string per API class; nothing here removes entries,
     * so each object lives as long as the module.
     */
    private ConcurrentHashMap<String, Object> mApis;

    /**
     * The cache starts empty; each API object is built only when its first bridge method runs.
     */
    public SwanApi$$RouterWebviewModule(ISwanApiContext mSwanApiContext) {
        mApis = new ConcurrentHashMap<String, Object>();
        this.mSwanApiContext = mSwanApiContext;
    }

    @JavascriptInterface
    public String navigateBack(String params) {

        try {
            Object api = null;

            // The instanceof test means an entry of some other type under this key is replaced
            // rather than cast, so the cast further down cannot fail.
            api = mApis.get("-1495163604");
            if (api == null || !(api instanceof com.baidu.swan.apps.api.module.router.NavigateBackApi)) {
                String signatureId = "-1495163604";
                com.baidu.swan.apps.api.module.router.NavigateBackApi apiItem = new com.baidu.swan.apps.api.module.router.NavigateBackApi(mSwanApiContext);
                mApis.put(signatureId, apiItem);
                api = apiItem;
            }
            // This check runs before the isolation check; when pair.first is true its own result
            // is returned as JSON and navigateBack is never reached.
            android.util.Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/navigateBack");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // Reject calls coming from a preloaded/prefetched master
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Router.navigateBack")) {
                // The rejection goes back as a normal JSON result with code 1001, not as an
                // exception, so JavaScript sees a failed call instead of a navigation.
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            String result = "";
            ISwanApiResult res = ((NavigateBackApi) api).navigateBack(params);
            // A null result becomes an empty string, the same value the debug failure path
            // returns.
            result = (res == null ? "" : res.toJsonString());
            if (DEBUG) {
                final String log = "====================[[Router.navigateBack[type:Webview, v8 binding:false] result]]" + result;
            }
            return result;
        } catch (final Throwable t) {
            if (DEBUG) {
                // Posting to the main looper rethrows the failure on the main thread, while this
                // bridge call itself goes on to return an empty string.
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrowUnchecked(t);
                    }
                });
            } else {
                // Non-debug path: the throwable propagates to the bridge caller; javac allows
                // throwing a caught Throwable here because t is final and the try block can only
                // throw unchecked ones.
                throw t;
            }
            // Reached only on the debug path, after the rethrow has been queued.
            return "";
        }

    }

    @JavascriptInterface
    public String navigateTo(String params) {

        try {
            Object api = null;

            // Same flow as navigateBack, with its own cache key, NavigateToApi, and check names
            // built from navigateTo.
            api = mApis.get("1968522584");
            if (api == null || !(api instanceof com.baidu.swan.apps.api.module.router.NavigateToApi)) {
                String signatureId = "1968522584";
                com.baidu.swan.apps.api.module.router.NavigateToApi apiItem = new com.baidu.swan.apps.api.module.router.NavigateToApi(mSwanApiContext);
                mApis.put(signatureId, apiItem);
                api = apiItem;
            }
            android.util.Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/navigateTo");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // Reject calls coming from a preloaded/prefetched master
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Router.navigateTo")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            String result = "";
            // Params pass through untouched; parsing and validation are left to NavigateToApi.
            ISwanApiResult res = ((NavigateToApi) api).navigateTo(params);
            result = (res == null ? "" : res.toJsonString());
            if (DEBUG) {
                final String log = "====================[[Router.navigateTo[type:Webview, v8 binding:false] result]]" + result;
            }
            return result;
        } catch (final Throwable t) {
            if (DEBUG) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrowUnchecked(t);
                    }
                });
            } else {
                throw t;
            }
            return "";
        }

    }

    @JavascriptInterface
    public String reLaunch(String params) {

        try {
            Object api = null;

            // The API class is RelaunchApi while both check names use reLaunch, matching the
            // JavaScript method name.
            api = mApis.get("1317280190");
            if (api == null || !(api instanceof com.baidu.swan.apps.api.module.router.RelaunchApi)) {
                String signatureId = "1317280190";
                com.baidu.swan.apps.api.module.router.RelaunchApi apiItem = new com.baidu.swan.apps.api.module.router.RelaunchApi(mSwanApiContext);
                mApis.put(signatureId, apiItem);
                api = apiItem;
            }
            android.util.Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/reLaunch");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // Reject calls coming from a preloaded/prefetched master
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Router.reLaunch")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            String result = "";
            // Reached only after both vetoes pass, so a rejected call never starts a relaunch.
            ISwanApiResult res = ((RelaunchApi) api).reLaunch(params);
            result = (res == null ? "" : res.toJsonString());
            if (DEBUG) {
                final String log = "====================[[Router.reLaunch[type:Webview, v8 binding:false] result]]" + result;
            }
            return result;
        } catch (final Throwable t) {
            if (DEBUG) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrowUnchecked(t);
                    }
                });
            } else {
                throw t;
            }
            return "";
        }

    }

    @JavascriptInterface
    public String redirectTo(String params) {

        try {
            Object api = null;

            // Same lazy lookup as the other three methods, keyed separately so RedirectToApi gets
            // its own cached object.
            api = mApis.get("1792515533");
            if (api == null || !(api instanceof com.baidu.swan.apps.api.module.router.RedirectToApi)) {
                String signatureId = "1792515533";
                com.baidu.swan.apps.api.module.router.RedirectToApi apiItem = new com.baidu.swan.apps.api.module.router.RedirectToApi(mSwanApiContext);
                mApis.put(signatureId, apiItem);
                api = apiItem;
            }
            android.util.Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/redirectTo");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // Reject calls coming from a preloaded/prefetched master
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Router.redirectTo")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            String result = "";
            // Whatever RedirectToApi returns is serialized as is; a null result yields an empty
            // string.
            ISwanApiResult res = ((RedirectToApi) api).redirectTo(params);
            result = (res == null ? "" : res.toJsonString());
            if (DEBUG) {
                final String log = "====================[[Router.redirectTo[type:Webview, v8 binding:false] result]]" + result;
            }
            return result;
        } catch (final Throwable t) {
            if (DEBUG) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrowUnchecked(t);
                    }
                });
            } else {
                throw t;
            }
            return "";
        }

    }

    // Rethrows any Throwable without declaring it, so it crashes the main thread in debug builds
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // At each call site T is inferred as RuntimeException and the cast is erased at runtime,
        // so checked throwables also pass through unchanged; the RuntimeException return type only
        // lets callers write throw rethrowUnchecked(t).
        throw (T) thrown;
    }

}
