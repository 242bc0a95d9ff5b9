/*
 * Exposes the start and stop calls for keyboard height tracking to a WebView JavaScript context
 * and returns each result as a JSON string. The two methods fetch the same cache key from mApis,
 * so one SoftKeyboardApi, created by whichever runs first, serves both. A call is checked by
 * SwanApiSafeUtils.shouldInterceptApi and then by MasterIsolationHelper.intercept before the
 * handler runs. When DEBUG is set, caught throwables are re-raised on the main thread; otherwise
 * they propagate to the caller.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.module.keyboard.SoftKeyboardApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

@Keep
public class SwanApi$$KeyboardWebviewModule {

    /**
     * Static snapshot of the shared debug switch, used by the logging step and by the catch
     * blocks.
     */
    private static final boolean DEBUG = SwanBaseApi.DEBUG;
    private static final String TAG = "Api-Base";

    /**
     * Per-instance cache; both keyboard methods store and read one entry in it, and nothing here
     * removes it.
     */
    private ConcurrentHashMap<String, Object> mApis;
    private ISwanApiContext mSwanApiContext;


    public SwanApi$$KeyboardWebviewModule (ISwanApiContext context) {
        mApis = new ConcurrentHashMap();
        mSwanApiContext = context;
    }

    /**
     * Bridge entry with no parameters; it invokes the handler's start method once the gates allow
     * it.
     */
    @android.webkit.JavascriptInterface
    public String startKeyboardHeightChange() {
        try {
            boolean debug = DEBUG;
            Object object = mApis.get("-137346255");
            SoftKeyboardApi api;
            // Null and a wrongly typed entry both fail this test, which leads to a new
            // SoftKeyboardApi being stored under the shared key.
            if (object != null && object instanceof SoftKeyboardApi) {
                api = (SoftKeyboardApi) object;
            } else {
                api = new SoftKeyboardApi(mSwanApiContext);
                mApis.put("-137346255", api);
            }
            // The first gate decides on the handler and the API path together; a true result
            // answers the call from its second value.
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/startKeyboardHeightChange");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // An intercepted JS container gets the 1001 result, and the handler's start method is
            // never called.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Keyboard.startKeyboardHeightChange")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                            .toJsonString();
            }
            ISwanApiResult result = api.startKeyboardHeightChange();
            // A missing result is returned as an empty string, not as JSON.
            String strResult = result == null ? "" : result.toJsonString();
            if (debug) {
                String log = "====================[[Keyboard.startKeyboardHeightChange[type:Webview, v8 binding:false] result]]" + strResult;
            }
            return strResult;
        } catch (Throwable e) {
            if (DEBUG) {
                // Debug builds post the failure to the main looper to be thrown there, so it
                // appears on the main thread; the bridge call then returns an empty string.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                // RuntimeException as T lets the original throwable leave run()
                                // with no throws clause.
                                this.<RuntimeException>rethrow(e);
                            }

                            // Rethrows the original throwable unchanged, without wrapping it
                            private <T extends Throwable> void rethrow(Throwable thrown) throws T {
                                throw (T) thrown;
                            }
                        });
            } else {
                // Non-debug builds hand the throwable straight back to the bridge caller.
                throw e;
            }
            // Only reached after the debug rethrow has been queued.
            return "";
        }
    }

    /**
     * Shares the cache key with startKeyboardHeightChange, so stopping works on the same
     * SoftKeyboardApi that start used.
     */
    @android.webkit.JavascriptInterface
    public String stopKeyboardHeightChange() {
        try {
            boolean debug = DEBUG;
            Object object = mApis.get("-137346255");
            SoftKeyboardApi api;
            if (object != null && object instanceof SoftKeyboardApi) {
                api = (SoftKeyboardApi) object;
            } else {
                api = new SoftKeyboardApi(mSwanApiContext);
                mApis.put("-137346255", api);
            }
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/stopKeyboardHeightChange");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Keyboard.stopKeyboardHeightChange")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                            .toJsonString();
            }
            // Called only when neither gate has produced a reply.
            ISwanApiResult result = api.stopKeyboardHeightChange();
            String strResult = result == null ? "" : result.toJsonString();
            if (debug) {
                String log = "====================[[Keyboard.stopKeyboardHeightChange[type:Webview, v8 binding:false] result]]" + strResult;
            }
            return strResult;
        } catch (Throwable e) {
            if (DEBUG) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                this.<RuntimeException>rethrow(e);
                            }

                            // Rethrows the original throwable unchanged, without wrapping it
                            private <T extends Throwable> void rethrow(Throwable thrown) throws T {
                                throw (T) thrown;
                            }
                        });
            } else {
                throw e;
            }
            return "";
        }
    }


}
