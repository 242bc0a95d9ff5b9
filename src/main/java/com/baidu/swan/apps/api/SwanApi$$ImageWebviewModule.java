/*
 * Exposes two image operations to a WebView JavaScript context and returns each native result as a
 * JSON string. A handler object is created on the first call of each operation and kept in mApis
 * under a fixed key, so later calls reuse it. Every call goes through
 * SwanApiSafeUtils.shouldInterceptApi first and then MasterIsolationHelper.intercept, and only
 * then reaches the handler. An exception is thrown back to the caller, or, when DEBUG is set,
 * re-raised on the main thread while the call returns an empty string.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.module.image.ImageApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;
import com.baidu.swan.apps.menu.SwanCallImageMenuApi;

import java.util.concurrent.ConcurrentHashMap;

@Keep
public class SwanApi$$ImageWebviewModule {

    /**
     * Static copy of the shared debug switch; it decides both the logging step and how caught
     * throwables are surfaced.
     */
    private static final boolean DEBUG = SwanBaseApi.DEBUG;
    private static final String TAG = "Api-Base";

    /**
     * Holds the lazily created handlers for this instance only; no code here clears it.
     */
    private ConcurrentHashMap<String, Object> mApis;
    private ISwanApiContext mSwanApiContext;


    public SwanApi$$ImageWebviewModule (ISwanApiContext context) {
        mApis = new ConcurrentHashMap();
        mSwanApiContext = context;
    }

    /**
     * Callable from JavaScript through the WebView bridge; the raw params string goes to the
     * handler unchanged.
     */
    @android.webkit.JavascriptInterface
    public String callImageMenu(String params) {
        try {
            boolean debug = DEBUG;
            Object object = mApis.get("1445003743");
            SwanCallImageMenuApi api;
            // instanceof is false for null, so an empty slot and a wrongly typed entry both lead
            // to creating and storing a new SwanCallImageMenuApi.
            if (object != null && object instanceof SwanCallImageMenuApi) {
                api = (SwanCallImageMenuApi) object;
            } else {
                api = new SwanCallImageMenuApi(mSwanApiContext);
                mApis.put("1445003743", api);
            }
            // The first gate gets the handler and the API path; if it reports true, its supplied
            // result becomes the reply and the call stops here.
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/callImageMenu");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // Isolation check by module-qualified name; an intercepted container gets code 1001
            // instead of a handler result.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Image.callImageMenu")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                            .toJsonString();
            }
            ISwanApiResult result = api.callImageMenu(params);
            // An empty string stands in for a null result.
            String strResult = result == null ? "" : result.toJsonString();
            if (debug) {
                String log = "====================[[Image.callImageMenu[type:Webview, v8 binding:false] result]]" + strResult;
            }
            return strResult;
        } catch (Throwable e) {
            if (DEBUG) {
                // Debug builds hand the throwable to the main thread's looper to be thrown there,
                // so the failure shows up on the main thread and is not lost on the bridge thread.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                // Using RuntimeException as T means the compiler does not require
                                // run() to declare the throwable.
                                this.<RuntimeException>rethrow(e);
                            }

                            // Rethrows the original throwable unchanged, without wrapping it
                            private <T extends Throwable> void rethrow(Throwable thrown) throws T {
                                throw (T) thrown;
                            }
                        });
            } else {
                // Release path: the original throwable goes back to the bridge caller.
                throw e;
            }
            // Only the debug branch gets here, once the rethrow is scheduled.
            return "";
        }
    }

    /**
     * Same sequence as callImageMenu, but it caches and calls an ImageApi under a separate key.
     */
    @android.webkit.JavascriptInterface
    public String compressImage(String params) {
        try {
            boolean debug = DEBUG;
            Object object = mApis.get("-1252730367");
            ImageApi api;
            if (object != null && object instanceof ImageApi) {
                api = (ImageApi) object;
            } else {
                api = new ImageApi(mSwanApiContext);
                mApis.put("-1252730367", api);
            }
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/compressImage");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Image.compressImage")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                            .toJsonString();
            }
            // Reached only after both gates have let the call through.
            ISwanApiResult result = api.compressImage(params);
            String strResult = result == null ? "" : result.toJsonString();
            if (debug) {
                String log = "====================[[Image.compressImage[type:Webview, v8 binding:false] result]]" + strResult;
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
