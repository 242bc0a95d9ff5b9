/*
 * Exposes two image operations to a V8 JavaScript context and returns each native result as a JSON
 * string. Each entry point lazily builds its handler, caches it in mApis under a fixed key, and
 * reuses it on later calls. callImageMenu and compressImage use different handler types under
 * different keys. A call must pass two gates in order, SwanApiSafeUtils.shouldInterceptApi and
 * then MasterIsolationHelper.intercept, and either gate can answer in place of the handler.
 * Failures propagate to the caller, except in debug builds, where they are re-raised on the main
 * thread.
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
public class SwanApi$$ImageV8Module {

    /**
     * Read once from SwanBaseApi when the class loads; it picks the failure path in the catch
     * blocks as well as the debug-only logging step.
     */
    private static final boolean DEBUG = SwanBaseApi.DEBUG;
    private static final String TAG = "Api-Base";

    /**
     * Per-instance handler cache, so each module owns its own handlers; entries are added on first
     * use and nothing here removes them.
     */
    private ConcurrentHashMap<String, Object> mApis;
    private ISwanApiContext mSwanApiContext;


    public SwanApi$$ImageV8Module (ISwanApiContext context) {
        mApis = new ConcurrentHashMap();
        mSwanApiContext = context;
    }

    /**
     * Annotated so the JavaScript bridge can call it; params is passed to the handler as received.
     */
    @android.webkit.JavascriptInterface
    public String callImageMenu(String params) {
        try {
            boolean debug = DEBUG;
            Object object = mApis.get("1445003743");
            SwanCallImageMenuApi api;
            // A missing entry, or an object of another type under this key, is replaced by a new
            // handler bound to this module's context.
            if (object != null && object instanceof SwanCallImageMenuApi) {
                api = (SwanCallImageMenuApi) object;
            } else {
                api = new SwanCallImageMenuApi(mSwanApiContext);
                mApis.put("1445003743", api);
            }
            // The safety check runs before anything else; when the pair's first value is true, the
            // second value is serialized as the reply and the handler is not called.
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/callImageMenu");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // Second gate: if the JS container is intercepted for this API name, the reply is a
            // result with code 1001 and the handler is skipped.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Image.callImageMenu")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch")
                            .toJsonString();
            }
            ISwanApiResult result = api.callImageMenu(params);
            // A null handler result turns into an empty string rather than JSON, so callers must
            // accept an empty reply.
            String strResult = result == null ? "" : result.toJsonString();
            if (debug) {
                String log = "====================[[Image.callImageMenu[type:V8, v8 binding:false] result]]" + strResult;
            }
            return strResult;
        } catch (Throwable e) {
            if (DEBUG) {
                // In debug builds the throwable is posted to the main looper and thrown there,
                // which raises it on the main thread instead of the bridge thread; this call still
                // returns an empty string.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                // Binding T to RuntimeException lets a checked throwable leave
                                // run() without a throws clause.
                                this.<RuntimeException>rethrow(e);
                            }

                            // Rethrows the original throwable unchanged, without wrapping it
                            private <T extends Throwable> void rethrow(Throwable thrown) throws T {
                                throw (T) thrown;
                            }
                        });
            } else {
                // Outside debug builds the throwable goes straight back to the bridge caller.
                throw e;
            }
            // Reached only on the debug path, after the rethrow has been queued.
            return "";
        }
    }

    /**
     * Follows the same gates and error handling as callImageMenu, with an ImageApi handler under
     * its own cache key.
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
            // Runs only when neither gate has answered.
            ISwanApiResult result = api.compressImage(params);
            String strResult = result == null ? "" : result.toJsonString();
            if (debug) {
                String log = "====================[[Image.compressImage[type:V8, v8 binding:false] result]]" + strResult;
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
