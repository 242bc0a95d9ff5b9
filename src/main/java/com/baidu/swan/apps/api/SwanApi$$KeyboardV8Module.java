/*
 * Exposes the start and stop calls for keyboard height tracking to a V8 JavaScript context and
 * returns each result as a JSON string. Both entry points look up the same cache key in mApis, so
 * they share one SoftKeyboardApi, and anything start sets up on that handler can be seen by stop.
 * Each call passes SwanApiSafeUtils.shouldInterceptApi, then MasterIsolationHelper.intercept, and
 * only then reaches the handler. Exceptions return to the caller, except in debug builds, where
 * they are re-raised on the main thread.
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
public class SwanApi$$KeyboardV8Module {

    /**
     * Captured once from SwanBaseApi; it controls the debug logging step and the failure path in
     * each catch block.
     */
    private static final boolean DEBUG = SwanBaseApi.DEBUG;
    private static final String TAG = "Api-Base";

    /**
     * Holds at most one handler per key for this instance; with both methods using the same key,
     * it holds a single SoftKeyboardApi.
     */
    private ConcurrentHashMap<String, Object> mApis;
    private ISwanApiContext mSwanApiContext;


    public SwanApi$$KeyboardV8Module (ISwanApiContext context) {
        mApis = new ConcurrentHashMap();
        mSwanApiContext = context;
    }

    /**
     * Takes no arguments from JavaScript; the bridge call maps straight to the handler's start
     * method.
     */
    @android.webkit.JavascriptInterface
    public String startKeyboardHeightChange() {
        try {
            boolean debug = DEBUG;
            Object object = mApis.get("-137346255");
            SoftKeyboardApi api;
            // If the slot is empty or holds another type, a new SoftKeyboardApi is created and
            // stored, and whichever method runs first creates it.
            if (object != null && object instanceof SoftKeyboardApi) {
                api = (SoftKeyboardApi) object;
            } else {
                api = new SoftKeyboardApi(mSwanApiContext);
                mApis.put("-137346255", api);
            }
            // The safety gate runs before isolation; a true first value returns its result JSON
            // without touching the handler.
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/startKeyboardHeightChange");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // For an intercepted JS container the reply is code 1001 and keyboard tracking is not
            // started.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Keyboard.startKeyboardHeightChange")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                            .toJsonString();
            }
            ISwanApiResult result = api.startKeyboardHeightChange();
            // A null handler result gives an empty reply string.
            String strResult = result == null ? "" : result.toJsonString();
            if (debug) {
                String log = "====================[[Keyboard.startKeyboardHeightChange[type:V8, v8 binding:false] result]]" + strResult;
            }
            return strResult;
        } catch (Throwable e) {
            if (DEBUG) {
                // With DEBUG on, the throwable is thrown again from a main-looper task, so it
                // surfaces on the main thread while this call returns normally.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                // T is bound to RuntimeException so a checked throwable can escape
                                // run() without being declared.
                                this.<RuntimeException>rethrow(e);
                            }

                            // Rethrows the original throwable unchanged, without wrapping it
                            private <T extends Throwable> void rethrow(Throwable thrown) throws T {
                                throw (T) thrown;
                            }
                        });
            } else {
                // Without DEBUG the throwable goes back to the bridge caller.
                throw e;
            }
            // Only the debug branch reaches this return.
            return "";
        }
    }

    /**
     * Uses the same key as startKeyboardHeightChange, so it works on the very handler instance the
     * start call used or created.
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
            // Runs only after both gates have let the call through.
            ISwanApiResult result = api.stopKeyboardHeightChange();
            String strResult = result == null ? "" : result.toJsonString();
            if (debug) {
                String log = "====================[[Keyboard.stopKeyboardHeightChange[type:V8, v8 binding:false] result]]" + strResult;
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
