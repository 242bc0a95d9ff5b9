/*
 * Exposes local and global storage operations to a JavaScript runtime through bridge-annotated
 * methods, each of which forwards to one of two handler objects. Methods whose names contain
 * "Global" go to SwanGlobalStorageApi under its plain method name, so getGlobalStorageSync calls
 * getStorageSync; the others go to the same-named StorageApi method. Each handler is built lazily
 * on first use and kept in a shared map owned by this module instance. Every method runs the same
 * fixed sequence: cache lookup, shouldInterceptApi gate, master-isolation gate, delegate call,
 * then conversion of the result to a JSON string. Outside debug builds a failure is rethrown to
 * the caller; in debug builds it is reposted to the main thread and the method returns an empty
 * string.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.module.storage.StorageApi;
import com.baidu.swan.apps.api.module.storage.SwanGlobalStorageApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keep注解的类会被Proguard过滤，这里注意勿删
 */
@Keep
public class SwanApi$$StorageV8Module {

    private static final String TAG = "Api-Base";
    /**
     * Decides the failure policy in every catch block below. It is static final, so the policy
     * cannot change while the process runs.
     */
    private static final boolean DEBUG = SwanBaseApi.DEBUG;

    /**
     * Set once by the constructor. It is passed to each handler constructor, and every call reads
     * it again to get the JS container for the master-isolation check.
     */
    private ISwanApiContext mSwanApiContext;

    /**
     * Handler cache with one fixed string key per handler class: one key for StorageApi and one
     * for SwanGlobalStorageApi. The concurrent map lets bridge calls read and write it without an
     * external lock. Values are typed Object, so each method checks the type before casting. A
     * missing value, or a value of the wrong class, counts as a miss and is replaced by a new
     * handler.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    /**
     * Stores only the context and builds no handler yet. If a handler's constructor fails, the
     * failure shows up in whichever bridge method first needs that handler and goes through that
     * method's catch block.
     */
    public SwanApi$$StorageV8Module(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    /**
     * Rethrows the given throwable unchanged without requiring it to be declared.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at runtime, so the original throwable leaves
        // unchanged, even a checked exception this method does not declare. The RuntimeException
        // return type lets callers write "throw rethrow(x)", which tells the compiler the
        // statement never completes normally. The method itself never returns.
        throw (T) thrown;
    }

    /**
     * Takes no argument and forwards to StorageApi.getStorageInfoSync. This method is the worked
     * reference for the sequence that every bridge method below repeats with a different key, API
     * name and delegate call.
     */
    @JavascriptInterface
    public String getStorageInfoSync() {
        // Assigned only in the catch block so the anonymous Runnable further down can capture it.
        // The compiler accepts its use after the try statement because every normal path through
        // the try body ends in a return.
        final Throwable throwable;
        try {
            boolean isDebug = DEBUG;
            StorageApi api = null;
            // The first call finds nothing under the StorageApi key and builds the handler. Later
            // calls on this module reuse that instance, so state kept inside StorageApi persists
            // between calls.
            Object obj = mApis.get("130910081");
            // The type check also covers a value stored under this key by another class. That
            // value is treated like an empty slot and overwritten below.
            if (obj != null && obj instanceof StorageApi) {
                api = (StorageApi) obj;
            } else {
                api = new StorageApi(mSwanApiContext);
                mApis.put("130910081", api);
            }
            // First gate. It receives the handler and the "swanAPI/..." name of this call. When
            // the pair's first element is true, its second element becomes the response and the
            // handler is never invoked. This gate runs before the isolation check, so its response
            // wins when both checks would block.
            Pair<Boolean, ISwanApiResult> apiResult = SwanApiSafeUtils.shouldInterceptApi(
                    api, "swanAPI/getStorageInfoSync");
            if (apiResult.first) {
                return apiResult.second.toJsonString();
            }
            // masterIsolation拦截处理
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.getStorageInfoSync")) {
                // Second gate. It is reached only when the first gate lets the call through. It
                // answers with code 1001 and a fixed message, serialized the same way as a normal
                // result, so the caller always receives a JSON string.
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // The handler runs only after both gates have passed. Anything it throws goes to the
            // catch block below.
            ISwanApiResult result = api.getStorageInfoSync();
            // Starts as the empty string so that a null result returns "" instead of failing on
            // toJsonString. A null result and a debug-build failure therefore look the same to the
            // JavaScript caller.
            String resultStr = "";
            if (result != null) {
                resultStr = result.toJsonString();
            }
            if (isDebug) {
                String printString = "====================[[Storage.getStorageInfoSync[type:V8, v8 binding:false] result]]" + resultStr;
            }
            return resultStr;
        } catch (Throwable th) {
            // Outside debug builds the caught object itself goes back to the bridge caller. Java's
            // precise rethrow allows "throw th" without a throws clause because the try body
            // throws no checked exception.
            if (!DEBUG) {
                throw th;
            }
            throwable = th;
        }
        // Debug builds only. The failure is handed to the main thread's looper, where an uncaught
        // exception ends the process by default. The crash becomes visible, and the bridge call
        // itself still returns normally.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Runs later on the main thread. The original throwable, with its type and stack
                // trace, is what surfaces there, not a wrapper.
                throw rethrow(throwable);
            }
        });
        // Reached only in debug builds after a failure. The empty string is returned before the
        // posted Runnable runs.
        return "";
    }
    /**
     * Asynchronous-style variant of the call above. It shares the same cached StorageApi instance
     * and the same gates, under the names "swanAPI/getStorageInfo" and "Storage.getStorageInfo".
     */
    @JavascriptInterface
    public String getStorageInfo() {
        final Throwable throwable;
        try {
            boolean isDebug = DEBUG;
            StorageApi api = null;
            // Reuses the instance created by any earlier StorageApi-backed method on this module,
            // because all of them use the same key.
            Object obj = mApis.get("130910081");
            if (obj != null && obj instanceof StorageApi) {
                api = (StorageApi) obj;
            } else {
                api = new StorageApi(mSwanApiContext);
                mApis.put("130910081", api);
            }
            Pair<Boolean, ISwanApiResult> apiResult = SwanApiSafeUtils.shouldInterceptApi(
                    api, "swanAPI/getStorageInfo");
            if (apiResult.first) {
                return apiResult.second.toJsonString();
            }
            // masterIsolation拦截处理
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.getStorageInfo")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Passes no arguments. The handler alone decides what goes into the result.
            ISwanApiResult result = api.getStorageInfo();
            String resultStr = "";
            if (result != null) {
                resultStr = result.toJsonString();
            }
            if (isDebug) {
                String printString = "====================[[Storage.getStorageInfo[type:V8, v8 binding:false] result]]" + resultStr;
            }
            return resultStr;
        } catch (Throwable th) {
            if (!DEBUG) {
                throw th;
            }
            throwable = th;
        }
        // The debug repost follows the same path as in getStorageInfoSync: main-thread crash,
        // empty return here.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                throw rethrow(throwable);
            }
        });
        return "";
    }
    /**
     * The only input is the raw params string, which is passed to the handler as received. This
     * module does no parsing or validation of it.
     */
    @JavascriptInterface
    public String setStorageSync(String params) {
        final Throwable throwable;
        try {
            boolean isDebug = DEBUG;
            StorageApi api = null;
            Object obj = mApis.get("130910081");
            if (obj != null && obj instanceof StorageApi) {
                api = (StorageApi) obj;
            } else {
                api = new StorageApi(mSwanApiContext);
                mApis.put("130910081", api);
            }
            // Gate checks happen before params is touched. A blocked call therefore never reaches
            // the handler, and storage is not written.
            Pair<Boolean, ISwanApiResult> apiResult = SwanApiSafeUtils.shouldInterceptApi(
                    api, "swanAPI/setStorageSync");
            if (apiResult.first) {
                return apiResult.second.toJsonString();
            }
            // masterIsolation拦截处理
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.setStorageSync")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Storage is written only here, and only after both gates pass. An intercepted call
            // returns its intercept response without changing stored data.
            ISwanApiResult result = api.setStorageSync(params);
            String resultStr = "";
            if (result != null) {
                resultStr = result.toJsonString();
            }
            if (isDebug) {
                String printString = "====================[[Storage.setStorageSync[type:V8, v8 binding:false] result]]" + resultStr;
            }
            return resultStr;
        } catch (Throwable th) {
            if (!DEBUG) {
                throw th;
            }
            throwable = th;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                throw rethrow(throwable);
            }
        });
        return "";
    }
    /**
     * Clears local storage through StorageApi.clearStorage. clearStorageSync below reaches a
     * different handler method on the same cached instance.
     */
    @JavascriptInterface
    public String clearStorage() {
        final Throwable throwable;
        try {
            boolean isDebug = DEBUG;
            StorageApi api = null;
            Object obj = mApis.get("130910081");
            if (obj != null && obj instanceof StorageApi) {
                api = (StorageApi) obj;
            } else {
                api = new StorageApi(mSwanApiContext);
                mApis.put("130910081", api);
            }
            // The intercept name "swanAPI/clearStorage" is distinct from the one used by
            // clearStorageSync. Each entry point can therefore be blocked independently even
            // though both use the same handler.
            Pair<Boolean, ISwanApiResult> apiResult = SwanApiSafeUtils.shouldInterceptApi(
                    api, "swanAPI/clearStorage");
            if (apiResult.first) {
                return apiResult.second.toJsonString();
            }
            // masterIsolation拦截处理
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.clearStorage")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // The result is serialized as returned, and a null result becomes "".
            ISwanApiResult result = api.clearStorage();
            String resultStr = "";
            if (result != null) {
                resultStr = result.toJsonString();
            }
            if (isDebug) {
                String printString = "====================[[Storage.clearStorage[type:V8, v8 binding:false] result]]" + resultStr;
            }
            return resultStr;
        } catch (Throwable th) {
            if (!DEBUG) {
                throw th;
            }
            throwable = th;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                throw rethrow(throwable);
            }
        });
        return "";
    }
    /**
     * First method backed by SwanGlobalStorageApi. It uses the second cache key, and its handler
     * method is clearStorage, not a "Global"-named one.
     */
    @JavascriptInterface
    public String clearGlobalStorage() {
        final Throwable throwable;
        try {
            boolean isDebug = DEBUG;
            SwanGlobalStorageApi api = null;
            // This key holds the global handler. The local and global handlers never share an
            // entry, so creating one never replaces the other.
            Object obj = mApis.get("-804054859");
            if (obj != null && obj instanceof SwanGlobalStorageApi) {
                api = (SwanGlobalStorageApi) obj;
            } else {
                api = new SwanGlobalStorageApi(mSwanApiContext);
                mApis.put("-804054859", api);
            }
            Pair<Boolean, ISwanApiResult> apiResult = SwanApiSafeUtils.shouldInterceptApi(
                    api, "swanAPI/clearGlobalStorage");
            if (apiResult.first) {
                return apiResult.second.toJsonString();
            }
            // masterIsolation拦截处理
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.clearGlobalStorage")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // The global handler exposes the same method names as the local one. Only the
            // receiving class makes this clear global storage.
            ISwanApiResult result = api.clearStorage();
            String resultStr = "";
            if (result != null) {
                resultStr = result.toJsonString();
            }
            if (isDebug) {
                String printString = "====================[[Storage.clearGlobalStorage[type:V8, v8 binding:false] result]]" + resultStr;
            }
            return resultStr;
        } catch (Throwable th) {
            if (!DEBUG) {
                throw th;
            }
            throwable = th;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                throw rethrow(throwable);
            }
        });
        return "";
    }
    /**
     * Synchronous read of one entry from local storage. The lookup input is the params string,
     * forwarded as received.
     */
    @JavascriptInterface
    public String getStorageSync(String params) {
        final Throwable throwable;
        try {
            boolean isDebug = DEBUG;
            StorageApi api = null;
            Object obj = mApis.get("130910081");
            if (obj != null && obj instanceof StorageApi) {
                api = (StorageApi) obj;
            } else {
                api = new StorageApi(mSwanApiContext);
                mApis.put("130910081", api);
            }
            // Read calls go through the same first gate as writes. A read can therefore be blocked
            // and answered with the intercept response instead of stored data.
            Pair<Boolean, ISwanApiResult> apiResult = SwanApiSafeUtils.shouldInterceptApi(
                    api, "swanAPI/getStorageSync");
            if (apiResult.first) {
                return apiResult.second.toJsonString();
            }
            // masterIsolation拦截处理
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.getStorageSync")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Whatever the handler returns, including an error result it builds itself, is
            // serialized and handed back unchanged.
            ISwanApiResult result = api.getStorageSync(params);
            String resultStr = "";
            if (result != null) {
                resultStr = result.toJsonString();
            }
            if (isDebug) {
                String printString = "====================[[Storage.getStorageSync[type:V8, v8 binding:false] result]]" + resultStr;
            }
            return resultStr;
        } catch (Throwable th) {
            if (!DEBUG) {
                throw th;
            }
            throwable = th;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                throw rethrow(throwable);
            }
        });
        return "";
    }
    /**
     * Global counterpart of getStorage. It forwards params to SwanGlobalStorageApi.getStorage.
     */
    @JavascriptInterface
    public String getGlobalStorage(String params) {
        final Throwable throwable;
        try {
            boolean isDebug = DEBUG;
            SwanGlobalStorageApi api = null;
            // A first call here builds the global handler if no earlier global method has done so.
            // Later global methods reuse that instance.
            Object obj = mApis.get("-804054859");
            if (obj != null && obj instanceof SwanGlobalStorageApi) {
                api = (SwanGlobalStorageApi) obj;
            } else {
                api = new SwanGlobalStorageApi(mSwanApiContext);
                mApis.put("-804054859", api);
            }
            Pair<Boolean, ISwanApiResult> apiResult = SwanApiSafeUtils.shouldInterceptApi(
                    api, "swanAPI/getGlobalStorage");
            if (apiResult.first) {
                return apiResult.second.toJsonString();
            }
            // masterIsolation拦截处理
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.getGlobalStorage")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // The call name drops "Global": the handler class alone selects global storage.
            ISwanApiResult result = api.getStorage(params);
            String resultStr = "";
            if (result != null) {
                resultStr = result.toJsonString();
            }
            if (isDebug) {
                String printString = "====================[[Storage.getGlobalStorage[type:V8, v8 binding:false] result]]" + resultStr;
            }
            return resultStr;
        } catch (Throwable th) {
            if (!DEBUG) {
                throw th;
            }
            throwable = th;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                throw rethrow(throwable);
            }
        });
        return "";
    }
    /**
     * Synchronous clear of local storage. It takes no argument and maps directly to
     * StorageApi.clearStorageSync.
     */
    @JavascriptInterface
    public String clearStorageSync() {
        final Throwable throwable;
        try {
            boolean isDebug = DEBUG;
            StorageApi api = null;
            Object obj = mApis.get("130910081");
            if (obj != null && obj instanceof StorageApi) {
                api = (StorageApi) obj;
            } else {
                api = new StorageApi(mSwanApiContext);
                mApis.put("130910081", api);
            }
            // Same gate order as every other method: shouldInterceptApi first, master isolation
            // second.
            Pair<Boolean, ISwanApiResult> apiResult = SwanApiSafeUtils.shouldInterceptApi(
                    api, "swanAPI/clearStorageSync");
            if (apiResult.first) {
                return apiResult.second.toJsonString();
            }
            // masterIsolation拦截处理
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.clearStorageSync")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Reached only after both gates pass. A blocked call leaves stored data in place.
            ISwanApiResult result = api.clearStorageSync();
            String resultStr = "";
            if (result != null) {
                resultStr = result.toJsonString();
            }
            if (isDebug) {
                String printString = "====================[[Storage.clearStorageSync[type:V8, v8 binding:false] result]]" + resultStr;
            }
            return resultStr;
        } catch (Throwable th) {
            if (!DEBUG) {
                throw th;
            }
            throwable = th;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                throw rethrow(throwable);
            }
        });
        return "";
    }
    /**
     * Removes one local entry identified by the params string, forwarded as received, through
     * StorageApi.removeStorageSync.
     */
    @JavascriptInterface
    public String removeStorageSync(String params) {
        final Throwable throwable;
        try {
            boolean isDebug = DEBUG;
            StorageApi api = null;
            Object obj = mApis.get("130910081");
            if (obj != null && obj instanceof StorageApi) {
                api = (StorageApi) obj;
            } else {
                api = new StorageApi(mSwanApiContext);
                mApis.put("130910081", api);
            }
            // The "swanAPI/removeStorageSync" name lets the interceptor tell this synchronous
            // removal apart from removeStorage below.
            Pair<Boolean, ISwanApiResult> apiResult = SwanApiSafeUtils.shouldInterceptApi(
                    api, "swanAPI/removeStorageSync");
            if (apiResult.first) {
                return apiResult.second.toJsonString();
            }
            // masterIsolation拦截处理
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.removeStorageSync")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Removal happens only here. Any failure inside it takes the debug or non-debug branch
            // below.
            ISwanApiResult result = api.removeStorageSync(params);
            String resultStr = "";
            if (result != null) {
                resultStr = result.toJsonString();
            }
            if (isDebug) {
                String printString = "====================[[Storage.removeStorageSync[type:V8, v8 binding:false] result]]" + resultStr;
            }
            return resultStr;
        } catch (Throwable th) {
            if (!DEBUG) {
                throw th;
            }
            throwable = th;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                throw rethrow(throwable);
            }
        });
        return "";
    }
    /**
     * Non-synchronous removal of one local entry. It shares the cached handler and forwards params
     * to StorageApi.removeStorage.
     */
    @JavascriptInterface
    public String removeStorage(String params) {
        final Throwable throwable;
        try {
            boolean isDebug = DEBUG;
            StorageApi api = null;
            Object obj = mApis.get("130910081");
            if (obj != null && obj instanceof StorageApi) {
                api = (StorageApi) obj;
            } else {
                api = new StorageApi(mSwanApiContext);
                mApis.put("130910081", api);
            }
            // As with every method, an intercept makes the handler call below unreachable for this
            // request.
            Pair<Boolean, ISwanApiResult> apiResult = SwanApiSafeUtils.shouldInterceptApi(
                    api, "swanAPI/removeStorage");
            if (apiResult.first) {
                return apiResult.second.toJsonString();
            }
            // masterIsolation拦截处理
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.removeStorage")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // A null result yields "" for the caller.
            ISwanApiResult result = api.removeStorage(params);
            String resultStr = "";
            if (result != null) {
                resultStr = result.toJsonString();
            }
            if (isDebug) {
                String printString = "====================[[Storage.removeStorage[type:V8, v8 binding:false] result]]" + resultStr;
            }
            return resultStr;
        } catch (Throwable th) {
            if (!DEBUG) {
                throw th;
            }
            throwable = th;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                throw rethrow(throwable);
            }
        });
        return "";
    }
    /**
     * Synchronous removal from global storage. It forwards params to
     * SwanGlobalStorageApi.removeStorageSync.
     */
    @JavascriptInterface
    public String removeGlobalStorageSync(String params) {
        final Throwable throwable;
        try {
            boolean isDebug = DEBUG;
            SwanGlobalStorageApi api = null;
            // Global handler lookup. A value of another type under this key is replaced rather
            // than cast.
            Object obj = mApis.get("-804054859");
            if (obj != null && obj instanceof SwanGlobalStorageApi) {
                api = (SwanGlobalStorageApi) obj;
            } else {
                api = new SwanGlobalStorageApi(mSwanApiContext);
                mApis.put("-804054859", api);
            }
            Pair<Boolean, ISwanApiResult> apiResult = SwanApiSafeUtils.shouldInterceptApi(
                    api, "swanAPI/removeGlobalStorageSync");
            if (apiResult.first) {
                return apiResult.second.toJsonString();
            }
            // masterIsolation拦截处理
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.removeGlobalStorageSync")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Same handler method name as the local variant. The target class is what makes it
            // global.
            ISwanApiResult result = api.removeStorageSync(params);
            String resultStr = "";
            if (result != null) {
                resultStr = result.toJsonString();
            }
            if (isDebug) {
                String printString = "====================[[Storage.removeGlobalStorageSync[type:V8, v8 binding:false] result]]" + resultStr;
            }
            return resultStr;
        } catch (Throwable th) {
            if (!DEBUG) {
                throw th;
            }
            throwable = th;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                throw rethrow(throwable);
            }
        });
        return "";
    }
    /**
     * Non-synchronous removal from global storage, forwarded to
     * SwanGlobalStorageApi.removeStorage.
     */
    @JavascriptInterface
    public String removeGlobalStorage(String params) {
        final Throwable throwable;
        try {
            boolean isDebug = DEBUG;
            SwanGlobalStorageApi api = null;
            Object obj = mApis.get("-804054859");
            if (obj != null && obj instanceof SwanGlobalStorageApi) {
                api = (SwanGlobalStorageApi) obj;
            } else {
                api = new SwanGlobalStorageApi(mSwanApiContext);
                mApis.put("-804054859", api);
            }
            // The interceptor sees "swanAPI/removeGlobalStorage". A rule for the local
            // removeStorage name does not block this call.
            Pair<Boolean, ISwanApiResult> apiResult = SwanApiSafeUtils.shouldInterceptApi(
                    api, "swanAPI/removeGlobalStorage");
            if (apiResult.first) {
                return apiResult.second.toJsonString();
            }
            // masterIsolation拦截处理
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.removeGlobalStorage")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Delegation happens only after both gates. An exception thrown inside it leads to the
            // failure handling below.
            ISwanApiResult result = api.removeStorage(params);
            String resultStr = "";
            if (result != null) {
                resultStr = result.toJsonString();
            }
            if (isDebug) {
                String printString = "====================[[Storage.removeGlobalStorage[type:V8, v8 binding:false] result]]" + resultStr;
            }
            return resultStr;
        } catch (Throwable th) {
            if (!DEBUG) {
                throw th;
            }
            throwable = th;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                throw rethrow(throwable);
            }
        });
        return "";
    }
    /**
     * Writes to global storage by forwarding params to SwanGlobalStorageApi.setStorage.
     */
    @JavascriptInterface
    public String setGlobalStorage(String params) {
        final Throwable throwable;
        try {
            boolean isDebug = DEBUG;
            SwanGlobalStorageApi api = null;
            Object obj = mApis.get("-804054859");
            if (obj != null && obj instanceof SwanGlobalStorageApi) {
                api = (SwanGlobalStorageApi) obj;
            } else {
                api = new SwanGlobalStorageApi(mSwanApiContext);
                mApis.put("-804054859", api);
            }
            // A blocked write returns the interceptor's response, and global storage is left
            // unchanged.
            Pair<Boolean, ISwanApiResult> apiResult = SwanApiSafeUtils.shouldInterceptApi(
                    api, "swanAPI/setGlobalStorage");
            if (apiResult.first) {
                return apiResult.second.toJsonString();
            }
            // masterIsolation拦截处理
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.setGlobalStorage")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Serialization of the result follows. A null result gives "".
            ISwanApiResult result = api.setStorage(params);
            String resultStr = "";
            if (result != null) {
                resultStr = result.toJsonString();
            }
            if (isDebug) {
                String printString = "====================[[Storage.setGlobalStorage[type:V8, v8 binding:false] result]]" + resultStr;
            }
            return resultStr;
        } catch (Throwable th) {
            if (!DEBUG) {
                throw th;
            }
            throwable = th;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                throw rethrow(throwable);
            }
        });
        return "";
    }
    /**
     * Synchronous write to global storage. It forwards params to
     * SwanGlobalStorageApi.setStorageSync.
     */
    @JavascriptInterface
    public String setGlobalStorageSync(String params) {
        final Throwable throwable;
        try {
            boolean isDebug = DEBUG;
            SwanGlobalStorageApi api = null;
            Object obj = mApis.get("-804054859");
            if (obj != null && obj instanceof SwanGlobalStorageApi) {
                api = (SwanGlobalStorageApi) obj;
            } else {
                api = new SwanGlobalStorageApi(mSwanApiContext);
                mApis.put("-804054859", api);
            }
            // The gate name "swanAPI/setGlobalStorageSync" is specific to this entry point, as in
            // every method.
            Pair<Boolean, ISwanApiResult> apiResult = SwanApiSafeUtils.shouldInterceptApi(
                    api, "swanAPI/setGlobalStorageSync");
            if (apiResult.first) {
                return apiResult.second.toJsonString();
            }
            // masterIsolation拦截处理
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.setGlobalStorageSync")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Stored data changes only when execution reaches this line.
            ISwanApiResult result = api.setStorageSync(params);
            String resultStr = "";
            if (result != null) {
                resultStr = result.toJsonString();
            }
            if (isDebug) {
                String printString = "====================[[Storage.setGlobalStorageSync[type:V8, v8 binding:false] result]]" + resultStr;
            }
            return resultStr;
        } catch (Throwable th) {
            if (!DEBUG) {
                throw th;
            }
            throwable = th;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                throw rethrow(throwable);
            }
        });
        return "";
    }
    /**
     * Returns global storage info through SwanGlobalStorageApi.getStorageInfo. It takes no
     * argument.
     */
    @JavascriptInterface
    public String getGlobalStorageInfo() {
        final Throwable throwable;
        try {
            boolean isDebug = DEBUG;
            SwanGlobalStorageApi api = null;
            Object obj = mApis.get("-804054859");
            if (obj != null && obj instanceof SwanGlobalStorageApi) {
                api = (SwanGlobalStorageApi) obj;
            } else {
                api = new SwanGlobalStorageApi(mSwanApiContext);
                mApis.put("-804054859", api);
            }
            // This check runs even for read-only info calls. A blocked call never reaches the
            // handler.
            Pair<Boolean, ISwanApiResult> apiResult = SwanApiSafeUtils.shouldInterceptApi(
                    api, "swanAPI/getGlobalStorageInfo");
            if (apiResult.first) {
                return apiResult.second.toJsonString();
            }
            // masterIsolation拦截处理
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.getGlobalStorageInfo")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // An error result built by the handler is serialized just like a successful one.
            ISwanApiResult result = api.getStorageInfo();
            String resultStr = "";
            if (result != null) {
                resultStr = result.toJsonString();
            }
            if (isDebug) {
                String printString = "====================[[Storage.getGlobalStorageInfo[type:V8, v8 binding:false] result]]" + resultStr;
            }
            return resultStr;
        } catch (Throwable th) {
            if (!DEBUG) {
                throw th;
            }
            throwable = th;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                throw rethrow(throwable);
            }
        });
        return "";
    }
    /**
     * Synchronous global storage info, forwarded to SwanGlobalStorageApi.getStorageInfoSync.
     */
    @JavascriptInterface
    public String getGlobalStorageInfoSync() {
        final Throwable throwable;
        try {
            boolean isDebug = DEBUG;
            SwanGlobalStorageApi api = null;
            Object obj = mApis.get("-804054859");
            if (obj != null && obj instanceof SwanGlobalStorageApi) {
                api = (SwanGlobalStorageApi) obj;
            } else {
                api = new SwanGlobalStorageApi(mSwanApiContext);
                mApis.put("-804054859", api);
            }
            Pair<Boolean, ISwanApiResult> apiResult = SwanApiSafeUtils.shouldInterceptApi(
                    api, "swanAPI/getGlobalStorageInfoSync");
            if (apiResult.first) {
                return apiResult.second.toJsonString();
            }
            // masterIsolation拦截处理
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.getGlobalStorageInfoSync")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // No params are passed. The handler computes the info itself.
            ISwanApiResult result = api.getStorageInfoSync();
            String resultStr = "";
            if (result != null) {
                resultStr = result.toJsonString();
            }
            if (isDebug) {
                String printString = "====================[[Storage.getGlobalStorageInfoSync[type:V8, v8 binding:false] result]]" + resultStr;
            }
            return resultStr;
        } catch (Throwable th) {
            if (!DEBUG) {
                throw th;
            }
            throwable = th;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                throw rethrow(throwable);
            }
        });
        return "";
    }
    /**
     * Synchronous read of one global entry. It forwards params to
     * SwanGlobalStorageApi.getStorageSync.
     */
    @JavascriptInterface
    public String getGlobalStorageSync(String params) {
        final Throwable throwable;
        try {
            boolean isDebug = DEBUG;
            SwanGlobalStorageApi api = null;
            Object obj = mApis.get("-804054859");
            if (obj != null && obj instanceof SwanGlobalStorageApi) {
                api = (SwanGlobalStorageApi) obj;
            } else {
                api = new SwanGlobalStorageApi(mSwanApiContext);
                mApis.put("-804054859", api);
            }
            // Reads are gated like writes. An intercept returns its own response instead of the
            // stored value.
            Pair<Boolean, ISwanApiResult> apiResult = SwanApiSafeUtils.shouldInterceptApi(
                    api, "swanAPI/getGlobalStorageSync");
            if (apiResult.first) {
                return apiResult.second.toJsonString();
            }
            // masterIsolation拦截处理
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.getGlobalStorageSync")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // The result is serialized once, and a null result becomes "".
            ISwanApiResult result = api.getStorageSync(params);
            String resultStr = "";
            if (result != null) {
                resultStr = result.toJsonString();
            }
            if (isDebug) {
                String printString = "====================[[Storage.getGlobalStorageSync[type:V8, v8 binding:false] result]]" + resultStr;
            }
            return resultStr;
        } catch (Throwable th) {
            if (!DEBUG) {
                throw th;
            }
            throwable = th;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                throw rethrow(throwable);
            }
        });
        return "";
    }
    /**
     * Non-synchronous write to local storage. It forwards params to StorageApi.setStorage on the
     * shared cached instance.
     */
    @JavascriptInterface
    public String setStorage(String params) {
        final Throwable throwable;
        try {
            boolean isDebug = DEBUG;
            StorageApi api = null;
            Object obj = mApis.get("130910081");
            if (obj != null && obj instanceof StorageApi) {
                api = (StorageApi) obj;
            } else {
                api = new StorageApi(mSwanApiContext);
                mApis.put("130910081", api);
            }
            // A blocked call returns before the handler is touched, so nothing is written.
            Pair<Boolean, ISwanApiResult> apiResult = SwanApiSafeUtils.shouldInterceptApi(
                    api, "swanAPI/setStorage");
            if (apiResult.first) {
                return apiResult.second.toJsonString();
            }
            // masterIsolation拦截处理
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.setStorage")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // The write is attempted only after both gates have passed.
            ISwanApiResult result = api.setStorage(params);
            String resultStr = "";
            if (result != null) {
                resultStr = result.toJsonString();
            }
            if (isDebug) {
                String printString = "====================[[Storage.setStorage[type:V8, v8 binding:false] result]]" + resultStr;
            }
            return resultStr;
        } catch (Throwable th) {
            if (!DEBUG) {
                throw th;
            }
            throwable = th;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                throw rethrow(throwable);
            }
        });
        return "";
    }
    /**
     * Non-synchronous read of one local entry. It forwards params to StorageApi.getStorage.
     */
    @JavascriptInterface
    public String getStorage(String params) {
        final Throwable throwable;
        try {
            boolean isDebug = DEBUG;
            StorageApi api = null;
            Object obj = mApis.get("130910081");
            if (obj != null && obj instanceof StorageApi) {
                api = (StorageApi) obj;
            } else {
                api = new StorageApi(mSwanApiContext);
                mApis.put("130910081", api);
            }
            // The interceptor is keyed by "swanAPI/getStorage". This lets it handle this entry
            // point separately from getStorageSync.
            Pair<Boolean, ISwanApiResult> apiResult = SwanApiSafeUtils.shouldInterceptApi(
                    api, "swanAPI/getStorage");
            if (apiResult.first) {
                return apiResult.second.toJsonString();
            }
            // masterIsolation拦截处理
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.getStorage")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // A failure here, as anywhere in the try body, is rethrown outside debug builds and
            // reposted to the main thread in debug builds.
            ISwanApiResult result = api.getStorage(params);
            String resultStr = "";
            if (result != null) {
                resultStr = result.toJsonString();
            }
            if (isDebug) {
                String printString = "====================[[Storage.getStorage[type:V8, v8 binding:false] result]]" + resultStr;
            }
            return resultStr;
        } catch (Throwable th) {
            if (!DEBUG) {
                throw th;
            }
            throwable = th;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                throw rethrow(throwable);
            }
        });
        return "";
    }
    /**
     * Synchronous clear of global storage. It maps to SwanGlobalStorageApi.clearStorageSync on the
     * cached global handler.
     */
    @JavascriptInterface
    public String clearGlobalStorageSync() {
        final Throwable throwable;
        try {
            boolean isDebug = DEBUG;
            SwanGlobalStorageApi api = null;
            Object obj = mApis.get("-804054859");
            if (obj != null && obj instanceof SwanGlobalStorageApi) {
                api = (SwanGlobalStorageApi) obj;
            } else {
                api = new SwanGlobalStorageApi(mSwanApiContext);
                mApis.put("-804054859", api);
            }
            // Same two-gate sequence as every other method. Either gate's response ends the call
            // before anything is cleared.
            Pair<Boolean, ISwanApiResult> apiResult = SwanApiSafeUtils.shouldInterceptApi(
                    api, "swanAPI/clearGlobalStorageSync");
            if (apiResult.first) {
                return apiResult.second.toJsonString();
            }
            // masterIsolation拦截处理
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.clearGlobalStorageSync")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Global storage is cleared only here.
            ISwanApiResult result = api.clearStorageSync();
            String resultStr = "";
            if (result != null) {
                resultStr = result.toJsonString();
            }
            if (isDebug) {
                String printString = "====================[[Storage.clearGlobalStorageSync[type:V8, v8 binding:false] result]]" + resultStr;
            }
            return resultStr;
        } catch (Throwable th) {
            if (!DEBUG) {
                throw th;
            }
            throwable = th;
        }
        // In debug builds the failure is rethrown later on the main thread, and this call returns
        // "".
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                throw rethrow(throwable);
            }
        });
        return "";
    }
}
