/*
 * Bridges five bookshelf operations to JavaScript: each public method takes one string argument,
 * runs it through two interception checks, and returns a JSON string. Every call fetches or lazily
 * creates the one SwanAppBookshelfApi cached in mApis. It asks SwanApiSafeUtils whether the
 * swanAPI path is blocked, then asks MasterIsolationHelper whether the context's JS container is
 * blocked, and only then calls the matching method on the API object. The ISwanApiContext from the
 * constructor feeds both the API object and the isolation check. Failures rethrow directly, or in
 * debug builds are re-raised on the main thread while the caller gets an empty string.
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
public class SwanApi$$BookshelfV8Module {
    private static final boolean DEBUG = SwanBaseApi.DEBUG;
    private static final String TAG = "Api-Base";
    /**
     * Holds a single SwanAppBookshelfApi under one fixed key, shared by all five methods. Each get
     * and put is atomic on its own, but the check-then-put is not, so two first calls arriving
     * together can each build an instance; the later put is the one that stays cached.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    /**
     * Set once by the constructor and read on every call: it is passed to each new API object and
     * asked for its JS container by the isolation check.
     */
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$BookshelfV8Module(ISwanApiContext context) {
        this.mSwanApiContext = context;
    }

    /**
     * Deletes through SwanAppBookshelfApi.deleteBookshelf, passing the argument string unchanged;
     * the return is an interception result, a code-1001 result or the API result as JSON text, or
     * else an empty string.
     */
    @JavascriptInterface
    public String deleteBookshelf(String str) {
        try {
            SwanAppBookshelfApi api = null;
            Object obj = this.mApis.get("1460300387");
            // A missing entry, or one of another type, is replaced by a fresh instance, so api is
            // non-null once this branch ends.
            if (obj == null || !(obj instanceof SwanAppBookshelfApi)) {
                api = new SwanAppBookshelfApi(this.mSwanApiContext);
                this.mApis.put("1460300387", api);
            } else {
                api = (SwanAppBookshelfApi) obj;
            }
            // First gate, keyed by the slash-form path: when the pair's first value is true its
            // second value is serialized and returned, and neither the isolation check nor the API
            // call runs.
            Pair<Boolean, ? extends ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/bookshelf/deleteBookshelf");
            if (((Boolean) interceptResult.first).booleanValue()) {
                return ((ISwanApiResult) interceptResult.second).toJsonString();
            } else if (MasterIsolationHelper.intercept(this.mSwanApiContext.getJSContainer(), "Bookshelf.deleteBookshelf")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            } else {
                ISwanApiResult result = api.deleteBookshelf(str);
                // A null API result becomes an empty string, the same value the debug catch path
                // returns.
                String ret = result == null ? "" : result.toJsonString();
                if (DEBUG) {
                    String message = "====================[[Bookshelf.deleteBookshelf[type:V8, v8 binding:false] result]]" + ret;
                }
                return ret;
            }
        } catch (Throwable e) {
            // Release builds propagate the original Throwable unchanged to the bridge caller.
            if (!DEBUG) {
                throw e;
            }
            final Throwable throwable = e;
            // Debug builds post the Throwable to the main looper instead of throwing here, so the
            // calling thread returns normally.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    // Rethrow on the main thread so debug builds crash visibly.
                    throw sneakyThrow(throwable);
                }

                // T is inferred as RuntimeException at the call site, so the compiler accepts a
                // checked Throwable here; erasure leaves the cast unchecked, so the original
                // object is thrown as is. The RuntimeException return type lets run() write throw
                // sneakyThrow(...), which the compiler treats as terminating.
                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            // Returned at once; the posted rethrow runs later on the main thread.
            return "";
        }
    }

    /**
     * Insert variant of the same flow, delegating to SwanAppBookshelfApi.insertBookshelf with its
     * own gate names.
     */
    @JavascriptInterface
    public String insertBookshelf(String str) {
        try {
            SwanAppBookshelfApi api = null;
            // Same cache key as the other methods, so whichever method runs first creates the
            // instance all of them reuse.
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
                    String message = "====================[[Bookshelf.insertBookshelf[type:V8, v8 binding:false] result]]" + ret;
                }
                return ret;
            }
        } catch (Throwable e) {
            // Same release-versus-debug split as in deleteBookshelf.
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
     * Navigate variant, delegating to SwanAppBookshelfApi.navigateToBookshelf; the path and dotted
     * names passed to the two gates name this operation.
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
                // Null maps to an empty string here as well, so JS cannot tell a null result from
                // a debug-mode failure by the return value alone.
                String ret = result == null ? "" : result.toJsonString();
                if (DEBUG) {
                    String message = "====================[[Bookshelf.navigateToBookshelf[type:V8, v8 binding:false] result]]" + ret;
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
     * Query variant, delegating to SwanAppBookshelfApi.queryBookshelf; the string returned is
     * whatever JSON that result serializes to.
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
            if (((Boolean) interceptResult.first).booleanValue()) {
                return ((ISwanApiResult) interceptResult.second).toJsonString();
            } else if (MasterIsolationHelper.intercept(this.mSwanApiContext.getJSContainer(), "Bookshelf.queryBookshelf")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            } else {
                ISwanApiResult result = api.queryBookshelf(str);
                String ret = result == null ? "" : result.toJsonString();
                if (DEBUG) {
                    String message = "====================[[Bookshelf.queryBookshelf[type:V8, v8 binding:false] result]]" + ret;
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
     * Update-read-time variant, delegating to SwanAppBookshelfApi.updateBookshelfReadTime with the
     * same two gates ahead of it.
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
                String ret = result == null ? "" : result.toJsonString();
                if (DEBUG) {
                    String message = "====================[[Bookshelf.updateBookshelfReadTime[type:V8, v8 binding:false] result]]" + ret;
                }
                return ret;
            }
        } catch (Throwable e) {
            if (!DEBUG) {
                throw e;
            }
            final Throwable throwable = e;
            // The Handler is bound to the main looper each time, so the rethrow lands on the main
            // thread whichever thread made the bridge call.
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
