/*
 * Bridges the same five bookshelf operations to JavaScript as SwanApi$$BookshelfV8Module, with the
 * same control flow; only the type label inside the debug message text differs. Each method gets
 * or lazily builds the shared SwanAppBookshelfApi in mApis, checks SwanApiSafeUtils with the
 * slash-form API path, then MasterIsolationHelper with the dotted name and the context's JS
 * container, and only then delegates with the raw argument string. Results come back as JSON text,
 * with an empty string for a null result. Thrown failures propagate in release builds and, in
 * debug builds, are re-raised on the main thread while the call returns an empty string.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.action.bookshelf.SwanAppBookshelfApi;
import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

@Keep
public class SwanApi$$BookshelfWebviewModule {
    private static final boolean DEBUG = SwanBaseApi.DEBUG;
    private static final String TAG = "Api-Base";
    /**
     * One cache slot shared by the five methods of this object; because the field belongs to each
     * instance, the API object here is separate from the one any V8 module instance builds.
     * Concurrent first calls may each create an instance, and the last put is the one kept.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    /**
     * Assigned only in the constructor; a null context would make getJSContainer throw once the
     * first gate passes, sending the call into the catch block.
     */
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$BookshelfWebviewModule(ISwanApiContext context) {
        this.mSwanApiContext = context;
    }

    /**
     * Deletes through SwanAppBookshelfApi.deleteBookshelf; the argument string goes through
     * unchanged, and the two gates can answer before the API is ever called.
     */
    @JavascriptInterface
    public String deleteBookshelf(String str) {
        try {
            SwanAppBookshelfApi api = null;
            Object obj = this.mApis.get("1460300387");
            // Any entry that is absent or not a SwanAppBookshelfApi is overwritten with a new
            // instance built from the stored context.
            if (obj == null || !(obj instanceof SwanAppBookshelfApi)) {
                api = new SwanAppBookshelfApi(this.mSwanApiContext);
                this.mApis.put("1460300387", api);
            } else {
                api = (SwanAppBookshelfApi) obj;
            }
            // When the pair's first value is true, its second value is the reply; the isolation
            // check and the API call are then skipped.
            Pair<Boolean, ? extends ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/bookshelf/deleteBookshelf");
            if (((Boolean) interceptResult.first).booleanValue()) {
                return ((ISwanApiResult) interceptResult.second).toJsonString();
            } else if (MasterIsolationHelper.intercept(this.mSwanApiContext.getJSContainer(), "Bookshelf.deleteBookshelf")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            } else {
                ISwanApiResult result = api.deleteBookshelf(str);
                // An empty string stands in for a null result, so the return is never null.
                String ret = result == null ? "" : result.toJsonString();
                if (DEBUG) {
                    String message = "====================[[Bookshelf.deleteBookshelf[type:Webview, v8 binding:false] result]]" + ret;
                }
                return ret;
            }
        } catch (Throwable e) {
            // Release builds let the original Throwable escape to the bridge caller as is.
            if (!DEBUG) {
                throw e;
            }
            final Throwable throwable = e;
            // Debug builds defer the throw to the main looper, so this thread returns an empty
            // string and the main thread crashes with the original Throwable.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    // Rethrow on the main thread so debug builds crash visibly.
                    throw sneakyThrow(throwable);
                }

                // Generic T becomes RuntimeException where it is called, so checked Throwables
                // pass the compiler; the erased cast never fails, so the same object is thrown.
                // Its RuntimeException return type lets run() use a throw statement that the
                // compiler sees as ending the method.
                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            // Returned before the posted Runnable runs.
            return "";
        }
    }

    /**
     * Insert variant, delegating to SwanAppBookshelfApi.insertBookshelf behind gates named for the
     * insert operation.
     */
    @JavascriptInterface
    public String insertBookshelf(String str) {
        try {
            SwanAppBookshelfApi api = null;
            // Shared key: the first of the five methods to run creates the instance, and the rest
            // reuse it.
            Object obj = this.mApis.get("1460300387");
            if (obj == null || !(obj instanceof SwanAppBookshelfApi)) {
                api = new SwanAppBookshelfApi(this.mSwanApiContext);
                this.mApis.put("1460300387", api);
            } else {
                api = (SwanAppBookshelfApi) obj;
            }
            Pair<Boolean, ? extends ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/bookshelf/insertBookshelf");
            if (((Boolean) interceptResult.first).booleanValue()) {
                return ((ISwanApiResult) interceptResult.second).toJsonString();
            } else if (MasterIsolationHelper.intercept(this.mSwanApiContext.getJSContainer(), "Bookshelf.insertBookshelf")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            } else {
                ISwanApiResult result = api.insertBookshelf(str);
                String ret = result == null ? "" : result.toJsonString();
                if (DEBUG) {
                    String message = "====================[[Bookshelf.insertBookshelf[type:Webview, v8 binding:false] result]]" + ret;
                }
                return ret;
            }
        } catch (Throwable e) {
            // Same release-versus-debug failure split as deleteBookshelf.
            if (!DEBUG) {
                throw e;
            }
            final Throwable throwable = e;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    // Rethrow on the main thread so debug builds crash visibly.
                    throw sneakyThrow(throwable);
                }

                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }

    /**
     * Navigate variant, delegating to SwanAppBookshelfApi.navigateToBookshelf behind gates named
     * for navigation.
     */
    @JavascriptInterface
    public String navigateToBookshelf(String str) {
        try {
            SwanAppBookshelfApi api = null;
            Object obj = this.mApis.get("1460300387");
            if (obj == null || !(obj instanceof SwanAppBookshelfApi)) {
                api = new SwanAppBookshelfApi(this.mSwanApiContext);
                this.mApis.put("1460300387", api);
            } else {
                api = (SwanAppBookshelfApi) obj;
            }
            Pair<Boolean, ? extends ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/bookshelf/navigateToBookshelf");
            if (((Boolean) interceptResult.first).booleanValue()) {
                return ((ISwanApiResult) interceptResult.second).toJsonString();
            } else if (MasterIsolationHelper.intercept(this.mSwanApiContext.getJSContainer(), "Bookshelf.navigateToBookshelf")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            } else {
                ISwanApiResult result = api.navigateToBookshelf(str);
                // A null result and a debug-mode failure both yield an empty string, so the return
                // alone does not separate them.
                String ret = result == null ? "" : result.toJsonString();
                if (DEBUG) {
                    String message = "====================[[Bookshelf.navigateToBookshelf[type:Webview, v8 binding:false] result]]" + ret;
                }
                return ret;
            }
        } catch (Throwable e) {
            if (!DEBUG) {
                throw e;
            }
            final Throwable throwable = e;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    // Rethrow on the main thread so debug builds crash visibly.
                    throw sneakyThrow(throwable);
                }

                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }

    /**
     * Query variant, delegating to SwanAppBookshelfApi.queryBookshelf; the reply is that result's
     * JSON text.
     */
    @JavascriptInterface
    public String queryBookshelf(String str) {
        try {
            SwanAppBookshelfApi api = null;
            Object obj = this.mApis.get("1460300387");
            if (obj == null || !(obj instanceof SwanAppBookshelfApi)) {
                api = new SwanAppBookshelfApi(this.mSwanApiContext);
                this.mApis.put("1460300387", api);
            } else {
                api = (SwanAppBookshelfApi) obj;
            }
            Pair<Boolean, ? extends ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/bookshelf/queryBookshelf");
            // The pair comes from SwanApiSafeUtils; only its Boolean decides whether the stored
            // result is returned.
            if (((Boolean) interceptResult.first).booleanValue()) {
                return ((ISwanApiResult) interceptResult.second).toJsonString();
            } else if (MasterIsolationHelper.intercept(this.mSwanApiContext.getJSContainer(), "Bookshelf.queryBookshelf")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            } else {
                ISwanApiResult result = api.queryBookshelf(str);
                String ret = result == null ? "" : result.toJsonString();
                if (DEBUG) {
                    String message = "====================[[Bookshelf.queryBookshelf[type:Webview, v8 binding:false] result]]" + ret;
                }
                return ret;
            }
        } catch (Throwable e) {
            // Release builds rethrow here; only debug builds reach the main-thread path.
            if (!DEBUG) {
                throw e;
            }
            final Throwable throwable = e;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    // Rethrow on the main thread so debug builds crash visibly.
                    throw sneakyThrow(throwable);
                }

                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }

    /**
     * Update-read-time variant, delegating to SwanAppBookshelfApi.updateBookshelfReadTime after
     * the same two gates.
     */
    @JavascriptInterface
    public String updateBookshelfReadTime(String str) {
        try {
            SwanAppBookshelfApi api = null;
            Object obj = this.mApis.get("1460300387");
            if (obj == null || !(obj instanceof SwanAppBookshelfApi)) {
                api = new SwanAppBookshelfApi(this.mSwanApiContext);
                this.mApis.put("1460300387", api);
            } else {
                api = (SwanAppBookshelfApi) obj;
            }
            Pair<Boolean, ? extends ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/bookshelf/updateBookshelfReadTime");
            if (((Boolean) interceptResult.first).booleanValue()) {
                return ((ISwanApiResult) interceptResult.second).toJsonString();
            } else if (MasterIsolationHelper.intercept(this.mSwanApiContext.getJSContainer(), "Bookshelf.updateBookshelfReadTime")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            } else {
                ISwanApiResult result = api.updateBookshelfReadTime(str);
                // Null maps to an empty string, matching the other four methods.
                String ret = result == null ? "" : result.toJsonString();
                if (DEBUG) {
                    String message = "====================[[Bookshelf.updateBookshelfReadTime[type:Webview, v8 binding:false] result]]" + ret;
                }
                return ret;
            }
        } catch (Throwable e) {
            if (!DEBUG) {
                throw e;
            }
            final Throwable throwable = e;
            // A new Handler on the main looper is created per failure, so the rethrow always runs
            // on the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    // Rethrow on the main thread so debug builds crash visibly.
                    throw sneakyThrow(throwable);
                }

                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            // In debug builds a failure reaches JS only as this empty string.
            return "";
        }
    }
}
