/*
 * Exposes local and global key-value storage operations to JavaScript in a WebView, with each
 * bridge method returning its result as a JSON string. Every method takes the same path: fetch or
 * lazily create a shared API object from mApis, ask SwanApiSafeUtils whether to intercept, then
 * ask MasterIsolationHelper, and only then call the matching method on StorageApi or
 * SwanGlobalStorageApi. Both API objects are built from the ISwanApiContext passed to the
 * constructor and are reused across calls under two fixed keys. A null result becomes an empty
 * string. Errors are rethrown to the caller, or with DEBUG on are raised on the main thread while
 * the caller gets an empty string.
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
 * Webview binding module
 *
 */
@Keep
public class SwanApi$$StorageWebviewModule {

    private static final String TAG = "Api-Base";

    /**
     * Copied once from SwanBaseApi.DEBUG. It decides how every catch block reports a failure:
     * either rethrow directly to the bridge caller, or post it to the main looper and return "".
     */
    private static final boolean DEBUG = SwanBaseApi.DEBUG;

    /**
     * Set once by the constructor and handed to each API object this class builds. It is also
     * asked for its JS container on every call that passes the first interception check, so it
     * must be non-null before any bridge method runs.
     */
    private ISwanApiContext mSwanApiContext;

    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    /**
     * Only stores the context. No API object exists until the first bridge call for its key
     * creates one.
     */
    public SwanApi$$StorageWebviewModule(ISwanApiContext context) {
        mSwanApiContext = context;
    }

    // Rethrows any throwable without declaring it, so it can escape Runnable.run()
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it never fails at run time. The declared
        // RuntimeException return type exists only so callers can write "throw rethrow(t)" and
        // satisfy the compiler.
        throw (T) thrown;
    }

    /**
     * Clears global storage through SwanGlobalStorageApi.clearStorage() and returns its JSON. It
     * also sets the pattern that all nineteen methods below repeat: cache lookup, two interception
     * checks in fixed order, the delegated call, and null-to-empty conversion.
     */
    @JavascriptInterface
    public String clearGlobalStorage() {
        try {
            // Name checked by SwanApiSafeUtils.shouldInterceptApi. The isolation check further
            // down uses the separate "Storage.<method>" form instead.
            String scheme = "swanAPI/clearGlobalStorage";
            String executeType = "Webview";
            String executeTypeValue = "false"; // v8 binding disabled

            SwanGlobalStorageApi api;
            // Same key as every other global method, so an instance created here also serves
            // getGlobalStorage, setGlobalStorage and the rest.
            Object o = mApis.get("-804054859");
            // An absent entry or an entry of another type both lead to a new instance. The
            // instanceof test alone would already reject null.
            if (o != null && o instanceof SwanGlobalStorageApi) {
                api = (SwanGlobalStorageApi) o;
            } else {
                api = new SwanGlobalStorageApi(mSwanApiContext);
                // Storing the instance means later global calls skip construction. Without the
                // put, each call would build a fresh SwanGlobalStorageApi.
                mApis.put("-804054859", api);
            }
            // This check runs before the isolation check. When ret.first is true, storage is never
            // touched and the JSON of ret.second is returned, so ret.second must be non-null in
            // that case.
            Pair<Boolean, ISwanApiResult> ret = SwanApiSafeUtils.shouldInterceptApi(api, scheme);
            if (ret.first) {
                return ret.second.toJsonString();
            }
            // Only reached when the first check let the call through. A true result returns a
            // fixed SwanApiResult with code 1001, whose JSON goes back to JavaScript in place of
            // any storage result.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.clearGlobalStorage")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // The global wrapper maps onto the method named without "Global": clearGlobalStorage
            // calls clearStorage on the global API object.
            ISwanApiResult result = api.clearStorage();
            // A null result from the API is sent to JavaScript as "", not as a JSON null. For
            // example, if clearStorage returns null, the bridge returns an empty string.
            String resultString = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                String r = "====================[[Storage.clearGlobalStorage[type:" + executeType + ", v8 binding:" + executeTypeValue + "] result]]" + resultString;
            }
            return resultString;
        } catch (Throwable t) {
            if (DEBUG) {
                // With DEBUG on, the throwable is posted to the main looper and rethrown there via
                // rethrow. On the main thread an uncaught exception normally stops the process, so
                // the failure cannot go unnoticed during development.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrow(t);
                    }
                });
            } else {
                // With DEBUG off, the same throwable propagates straight back to the WebView
                // bridge thread that invoked this method.
                throw t;
            }
            // Reached only on the DEBUG path, after the throwable has been posted. JavaScript then
            // receives "" just as it would for a null result.
            return "";
        }
    }

    /**
     * Runs the shared global-storage pipeline but calls clearStorageSync() on the cached
     * SwanGlobalStorageApi. The interception name differs from clearGlobalStorage only by the
     * "Sync" suffix.
     */
    @JavascriptInterface
    public String clearGlobalStorageSync() {
        try {
            String scheme = "swanAPI/clearGlobalStorageSync";
            String executeType = "Webview";
            String executeTypeValue = "false"; // v8 binding disabled

            SwanGlobalStorageApi api;
            // Reuses the instance that any earlier global call stored. Which global method runs
            // first does not matter, because all of them build the object the same way.
            Object o = mApis.get("-804054859");
            if (o != null && o instanceof SwanGlobalStorageApi) {
                api = (SwanGlobalStorageApi) o;
            } else {
                api = new SwanGlobalStorageApi(mSwanApiContext);
                mApis.put("-804054859", api);
            }
            Pair<Boolean, ISwanApiResult> ret = SwanApiSafeUtils.shouldInterceptApi(api, scheme);
            if (ret.first) {
                return ret.second.toJsonString();
            }
            // The 1001 result returned here is identical for every method; only the name passed in
            // tells the calls apart.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.clearGlobalStorageSync")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Maps clearGlobalStorageSync to clearStorageSync. Its result goes through the same
            // null-to-empty conversion.
            ISwanApiResult result = api.clearStorageSync();
            String resultString = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                String r = "====================[[Storage.clearGlobalStorageSync[type:" + executeType + ", v8 binding:" + executeTypeValue + "] result]]" + resultString;
            }
            return resultString;
        } catch (Throwable t) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrow(t);
                    }
                });
            } else {
                throw t;
            }
            return "";
        }
    }

    /**
     * Local counterpart of clearGlobalStorage. It uses the StorageApi cached under "130910081" and
     * calls its clearStorage().
     */
    @JavascriptInterface
    public String clearStorage() {
        try {
            String scheme = "swanAPI/clearStorage";
            String executeType = "Webview";
            String executeTypeValue = "false"; // v8 binding disabled

            StorageApi api;
            // Key shared by all ten local methods, so clearing, reading, writing and removing all
            // go through one StorageApi instance.
            Object o = mApis.get("130910081");
            if (o != null && o instanceof StorageApi) {
                api = (StorageApi) o;
            } else {
                // Built with the same context as the global API. The two differ only in class and
                // cache key.
                api = new StorageApi(mSwanApiContext);
                mApis.put("130910081", api);
            }
            Pair<Boolean, ISwanApiResult> ret = SwanApiSafeUtils.shouldInterceptApi(api, scheme);
            if (ret.first) {
                return ret.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.clearStorage")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Same method name as the global variant, but dispatched to StorageApi, so it acts on
            // local rather than global storage.
            ISwanApiResult result = api.clearStorage();
            String resultString = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                String r = "====================[[Storage.clearStorage[type:" + executeType + ", v8 binding:" + executeTypeValue + "] result]]" + resultString;
            }
            return resultString;
        } catch (Throwable t) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrow(t);
                    }
                });
            } else {
                throw t;
            }
            return "";
        }
    }

    /**
     * Calls StorageApi.clearStorageSync() after both checks pass. The interception names are
     * "swanAPI/clearStorageSync" and "Storage.clearStorageSync".
     */
    @JavascriptInterface
    public String clearStorageSync() {
        try {
            String scheme = "swanAPI/clearStorageSync";
            String executeType = "Webview";
            String executeTypeValue = "false"; // v8 binding disabled

            StorageApi api;
            Object o = mApis.get("130910081");
            if (o != null && o instanceof StorageApi) {
                api = (StorageApi) o;
            } else {
                api = new StorageApi(mSwanApiContext);
                // If the entry was missing, this put stores the first StorageApi, which every
                // later local call then reuses.
                mApis.put("130910081", api);
            }
            Pair<Boolean, ISwanApiResult> ret = SwanApiSafeUtils.shouldInterceptApi(api, scheme);
            if (ret.first) {
                return ret.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.clearStorageSync")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Returns whatever the StorageApi reports. Null becomes "" on the next line.
            ISwanApiResult result = api.clearStorageSync();
            String resultString = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                String r = "====================[[Storage.clearStorageSync[type:" + executeType + ", v8 binding:" + executeTypeValue + "] result]]" + resultString;
            }
            return resultString;
        } catch (Throwable t) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrow(t);
                    }
                });
            } else {
                throw t;
            }
            return "";
        }
    }

    /**
     * Reads a global entry. The JavaScript argument is passed unchanged to
     * SwanGlobalStorageApi.getStorage, and this class neither parses nor checks it.
     */
    @JavascriptInterface
    public String getGlobalStorage(String param) {
        try {
            String scheme = "swanAPI/getGlobalStorage";
            String executeType = "Webview";
            String executeTypeValue = "false"; // v8 binding disabled

            SwanGlobalStorageApi api;
            Object o = mApis.get("-804054859");
            if (o != null && o instanceof SwanGlobalStorageApi) {
                api = (SwanGlobalStorageApi) o;
            } else {
                api = new SwanGlobalStorageApi(mSwanApiContext);
                mApis.put("-804054859", api);
            }
            // Runs before param reaches the API, so an intercepted call never hands the argument
            // to storage.
            Pair<Boolean, ISwanApiResult> ret = SwanApiSafeUtils.shouldInterceptApi(api, scheme);
            if (ret.first) {
                return ret.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.getGlobalStorage")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // The only place param is used here. Its format and any null handling belong to
            // getStorage.
            ISwanApiResult result = api.getStorage(param);
            String resultString = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                String r = "====================[[Storage.getGlobalStorage[type:" + executeType + ", v8 binding:" + executeTypeValue + "] result]]" + resultString;
            }
            return resultString;
        } catch (Throwable t) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrow(t);
                    }
                });
            } else {
                throw t;
            }
            return "";
        }
    }

    /**
     * Takes no argument and returns the JSON from SwanGlobalStorageApi.getStorageInfo(), or "" if
     * that is null.
     */
    @JavascriptInterface
    public String getGlobalStorageInfo() {
        try {
            String scheme = "swanAPI/getGlobalStorageInfo";
            String executeType = "Webview";
            String executeTypeValue = "false"; // v8 binding disabled

            SwanGlobalStorageApi api;
            Object o = mApis.get("-804054859");
            if (o != null && o instanceof SwanGlobalStorageApi) {
                api = (SwanGlobalStorageApi) o;
            } else {
                api = new SwanGlobalStorageApi(mSwanApiContext);
                mApis.put("-804054859", api);
            }
            // The scheme passed here is "swanAPI/getGlobalStorageInfo", so interception can treat
            // this method separately from getGlobalStorage.
            Pair<Boolean, ISwanApiResult> ret = SwanApiSafeUtils.shouldInterceptApi(api, scheme);
            if (ret.first) {
                return ret.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.getGlobalStorageInfo")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Uses the cached global API, so it reports on the same object that setGlobalStorage
            // and removeGlobalStorage write through.
            ISwanApiResult result = api.getStorageInfo();
            String resultString = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                String r = "====================[[Storage.getGlobalStorageInfo[type:" + executeType + ", v8 binding:" + executeTypeValue + "] result]]" + resultString;
            }
            return resultString;
        } catch (Throwable t) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrow(t);
                    }
                });
            } else {
                throw t;
            }
            return "";
        }
    }

    /**
     * Like getGlobalStorageInfo, but it calls getStorageInfoSync() and uses "Sync"-suffixed names
     * in both interception checks.
     */
    @JavascriptInterface
    public String getGlobalStorageInfoSync() {
        try {
            String scheme = "swanAPI/getGlobalStorageInfoSync";
            String executeType = "Webview";
            String executeTypeValue = "false"; // v8 binding disabled

            SwanGlobalStorageApi api;
            Object o = mApis.get("-804054859");
            if (o != null && o instanceof SwanGlobalStorageApi) {
                api = (SwanGlobalStorageApi) o;
            } else {
                api = new SwanGlobalStorageApi(mSwanApiContext);
                mApis.put("-804054859", api);
            }
            Pair<Boolean, ISwanApiResult> ret = SwanApiSafeUtils.shouldInterceptApi(api, scheme);
            if (ret.first) {
                return ret.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.getGlobalStorageInfoSync")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Delegated call. An exception thrown here falls into the catch block and is reported
            // according to DEBUG.
            ISwanApiResult result = api.getStorageInfoSync();
            String resultString = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                String r = "====================[[Storage.getGlobalStorageInfoSync[type:" + executeType + ", v8 binding:" + executeTypeValue + "] result]]" + resultString;
            }
            return resultString;
        } catch (Throwable t) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrow(t);
                    }
                });
            } else {
                throw t;
            }
            return "";
        }
    }

    /**
     * Passes param unchanged to SwanGlobalStorageApi.getStorageSync after both checks succeed.
     */
    @JavascriptInterface
    public String getGlobalStorageSync(String param) {
        try {
            String scheme = "swanAPI/getGlobalStorageSync";
            String executeType = "Webview";
            String executeTypeValue = "false"; // v8 binding disabled

            SwanGlobalStorageApi api;
            Object o = mApis.get("-804054859");
            if (o != null && o instanceof SwanGlobalStorageApi) {
                api = (SwanGlobalStorageApi) o;
            } else {
                api = new SwanGlobalStorageApi(mSwanApiContext);
                mApis.put("-804054859", api);
            }
            // Order matters: the generic check comes first, so its result takes precedence over
            // the 1001 isolation result when both would intercept.
            Pair<Boolean, ISwanApiResult> ret = SwanApiSafeUtils.shouldInterceptApi(api, scheme);
            if (ret.first) {
                return ret.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.getGlobalStorageSync")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Null results are turned into "" below. An empty string therefore means either a null
            // API result or a DEBUG-mode failure.
            ISwanApiResult result = api.getStorageSync(param);
            String resultString = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                String r = "====================[[Storage.getGlobalStorageSync[type:" + executeType + ", v8 binding:" + executeTypeValue + "] result]]" + resultString;
            }
            return resultString;
        } catch (Throwable t) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrow(t);
                    }
                });
            } else {
                throw t;
            }
            return "";
        }
    }

    /**
     * Reads a local entry via StorageApi.getStorage(param), the local counterpart of
     * getGlobalStorage.
     */
    @JavascriptInterface
    public String getStorage(String param) {
        try {
            String scheme = "swanAPI/getStorage";
            String executeType = "Webview";
            String executeTypeValue = "false"; // v8 binding disabled

            StorageApi api;
            // A failed lookup here creates the StorageApi even if the call is then intercepted,
            // because construction happens before both checks.
            Object o = mApis.get("130910081");
            if (o != null && o instanceof StorageApi) {
                api = (StorageApi) o;
            } else {
                api = new StorageApi(mSwanApiContext);
                mApis.put("130910081", api);
            }
            Pair<Boolean, ISwanApiResult> ret = SwanApiSafeUtils.shouldInterceptApi(api, scheme);
            if (ret.first) {
                return ret.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.getStorage")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // param is passed through exactly as JavaScript supplied it.
            ISwanApiResult result = api.getStorage(param);
            String resultString = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                String r = "====================[[Storage.getStorage[type:" + executeType + ", v8 binding:" + executeTypeValue + "] result]]" + resultString;
            }
            return resultString;
        } catch (Throwable t) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrow(t);
                    }
                });
            } else {
                throw t;
            }
            return "";
        }
    }

    /**
     * Returns the JSON from StorageApi.getStorageInfo(). This is the local counterpart of
     * getGlobalStorageInfo.
     */
    @JavascriptInterface
    public String getStorageInfo() {
        try {
            String scheme = "swanAPI/getStorageInfo";
            String executeType = "Webview";
            String executeTypeValue = "false"; // v8 binding disabled

            StorageApi api;
            Object o = mApis.get("130910081");
            if (o != null && o instanceof StorageApi) {
                api = (StorageApi) o;
            } else {
                api = new StorageApi(mSwanApiContext);
                mApis.put("130910081", api);
            }
            Pair<Boolean, ISwanApiResult> ret = SwanApiSafeUtils.shouldInterceptApi(api, scheme);
            if (ret.first) {
                return ret.second.toJsonString();
            }
            // Uses the name "Storage.getStorageInfo", the same "Storage." prefix the global
            // methods use. Only the method part tells local and global calls apart in this check.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.getStorageInfo")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Queries the shared StorageApi, so the result reflects writes made through setStorage
            // and setStorageSync on this module.
            ISwanApiResult result = api.getStorageInfo();
            String resultString = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                String r = "====================[[Storage.getStorageInfo[type:" + executeType + ", v8 binding:" + executeTypeValue + "] result]]" + resultString;
            }
            return resultString;
        } catch (Throwable t) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrow(t);
                    }
                });
            } else {
                throw t;
            }
            return "";
        }
    }

    /**
     * Same pipeline as getStorageInfo, but it calls getStorageInfoSync() on the cached StorageApi.
     */
    @JavascriptInterface
    public String getStorageInfoSync() {
        try {
            String scheme = "swanAPI/getStorageInfoSync";
            String executeType = "Webview";
            String executeTypeValue = "false"; // v8 binding disabled

            StorageApi api;
            Object o = mApis.get("130910081");
            if (o != null && o instanceof StorageApi) {
                api = (StorageApi) o;
            } else {
                api = new StorageApi(mSwanApiContext);
                mApis.put("130910081", api);
            }
            Pair<Boolean, ISwanApiResult> ret = SwanApiSafeUtils.shouldInterceptApi(api, scheme);
            if (ret.first) {
                return ret.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.getStorageInfoSync")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Null from the API yields ""; any other result is serialized with toJsonString().
            ISwanApiResult result = api.getStorageInfoSync();
            String resultString = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                String r = "====================[[Storage.getStorageInfoSync[type:" + executeType + ", v8 binding:" + executeTypeValue + "] result]]" + resultString;
            }
            return resultString;
        } catch (Throwable t) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrow(t);
                    }
                });
            } else {
                throw t;
            }
            return "";
        }
    }

    /**
     * Reads a local entry through StorageApi.getStorageSync(param). Everything before the call
     * matches the other local methods.
     */
    @JavascriptInterface
    public String getStorageSync(String param) {
        try {
            String scheme = "swanAPI/getStorageSync";
            String executeType = "Webview";
            String executeTypeValue = "false"; // v8 binding disabled

            StorageApi api;
            Object o = mApis.get("130910081");
            if (o != null && o instanceof StorageApi) {
                api = (StorageApi) o;
            } else {
                api = new StorageApi(mSwanApiContext);
                mApis.put("130910081", api);
            }
            // If intercepted, ret.second's JSON goes back to JavaScript and param is never used.
            Pair<Boolean, ISwanApiResult> ret = SwanApiSafeUtils.shouldInterceptApi(api, scheme);
            if (ret.first) {
                return ret.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.getStorageSync")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // param reaches StorageApi without any change made by this class.
            ISwanApiResult result = api.getStorageSync(param);
            String resultString = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                String r = "====================[[Storage.getStorageSync[type:" + executeType + ", v8 binding:" + executeTypeValue + "] result]]" + resultString;
            }
            return resultString;
        } catch (Throwable t) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrow(t);
                    }
                });
            } else {
                throw t;
            }
            return "";
        }
    }

    /**
     * Removes a global entry by passing param to SwanGlobalStorageApi.removeStorage.
     */
    @JavascriptInterface
    public String removeGlobalStorage(String param) {
        try {
            String scheme = "swanAPI/removeGlobalStorage";
            String executeType = "Webview";
            String executeTypeValue = "false"; // v8 binding disabled

            SwanGlobalStorageApi api;
            Object o = mApis.get("-804054859");
            if (o != null && o instanceof SwanGlobalStorageApi) {
                api = (SwanGlobalStorageApi) o;
            } else {
                api = new SwanGlobalStorageApi(mSwanApiContext);
                mApis.put("-804054859", api);
            }
            // Interception name "swanAPI/removeGlobalStorage". The isolation check uses
            // "Storage.removeGlobalStorage".
            Pair<Boolean, ISwanApiResult> ret = SwanApiSafeUtils.shouldInterceptApi(api, scheme);
            if (ret.first) {
                return ret.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.removeGlobalStorage")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // The global remove maps to removeStorage on the global API object, following the same
            // naming rule as clear, get and set.
            ISwanApiResult result = api.removeStorage(param);
            String resultString = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                String r = "====================[[Storage.removeGlobalStorage[type:" + executeType + ", v8 binding:" + executeTypeValue + "] result]]" + resultString;
            }
            return resultString;
        } catch (Throwable t) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrow(t);
                    }
                });
            } else {
                throw t;
            }
            return "";
        }
    }

    /**
     * Calls removeStorageSync(param) on the cached SwanGlobalStorageApi after both checks pass.
     */
    @JavascriptInterface
    public String removeGlobalStorageSync(String param) {
        try {
            String scheme = "swanAPI/removeGlobalStorageSync";
            String executeType = "Webview";
            String executeTypeValue = "false"; // v8 binding disabled

            SwanGlobalStorageApi api;
            Object o = mApis.get("-804054859");
            if (o != null && o instanceof SwanGlobalStorageApi) {
                api = (SwanGlobalStorageApi) o;
            } else {
                api = new SwanGlobalStorageApi(mSwanApiContext);
                mApis.put("-804054859", api);
            }
            Pair<Boolean, ISwanApiResult> ret = SwanApiSafeUtils.shouldInterceptApi(api, scheme);
            if (ret.first) {
                return ret.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.removeGlobalStorageSync")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // On failure, the catch block below either rethrows or posts the throwable and returns
            // "", depending on DEBUG.
            ISwanApiResult result = api.removeStorageSync(param);
            String resultString = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                String r = "====================[[Storage.removeGlobalStorageSync[type:" + executeType + ", v8 binding:" + executeTypeValue + "] result]]" + resultString;
            }
            return resultString;
        } catch (Throwable t) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrow(t);
                    }
                });
            } else {
                throw t;
            }
            return "";
        }
    }

    /**
     * Local counterpart of removeGlobalStorage. It calls StorageApi.removeStorage(param).
     */
    @JavascriptInterface
    public String removeStorage(String param) {
        try {
            String scheme = "swanAPI/removeStorage";
            String executeType = "Webview";
            String executeTypeValue = "false"; // v8 binding disabled

            StorageApi api;
            Object o = mApis.get("130910081");
            if (o != null && o instanceof StorageApi) {
                api = (StorageApi) o;
            } else {
                api = new StorageApi(mSwanApiContext);
                mApis.put("130910081", api);
            }
            Pair<Boolean, ISwanApiResult> ret = SwanApiSafeUtils.shouldInterceptApi(api, scheme);
            if (ret.first) {
                return ret.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.removeStorage")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Acts on the StorageApi shared with the other local methods, so a later getStorage
            // call goes through the same instance.
            ISwanApiResult result = api.removeStorage(param);
            String resultString = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                String r = "====================[[Storage.removeStorage[type:" + executeType + ", v8 binding:" + executeTypeValue + "] result]]" + resultString;
            }
            return resultString;
        } catch (Throwable t) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrow(t);
                    }
                });
            } else {
                throw t;
            }
            return "";
        }
    }

    /**
     * Passes param to StorageApi.removeStorageSync once neither check intercepts.
     */
    @JavascriptInterface
    public String removeStorageSync(String param) {
        try {
            String scheme = "swanAPI/removeStorageSync";
            String executeType = "Webview";
            String executeTypeValue = "false"; // v8 binding disabled

            StorageApi api;
            Object o = mApis.get("130910081");
            if (o != null && o instanceof StorageApi) {
                api = (StorageApi) o;
            } else {
                api = new StorageApi(mSwanApiContext);
                mApis.put("130910081", api);
            }
            Pair<Boolean, ISwanApiResult> ret = SwanApiSafeUtils.shouldInterceptApi(api, scheme);
            if (ret.first) {
                return ret.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.removeStorageSync")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // The result is serialized as JSON, or becomes "" if null.
            ISwanApiResult result = api.removeStorageSync(param);
            String resultString = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                String r = "====================[[Storage.removeStorageSync[type:" + executeType + ", v8 binding:" + executeTypeValue + "] result]]" + resultString;
            }
            return resultString;
        } catch (Throwable t) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrow(t);
                    }
                });
            } else {
                throw t;
            }
            return "";
        }
    }

    /**
     * Writes a global entry. param goes unchanged to SwanGlobalStorageApi.setStorage.
     */
    @JavascriptInterface
    public String setGlobalStorage(String param) {
        try {
            String scheme = "swanAPI/setGlobalStorage";
            String executeType = "Webview";
            String executeTypeValue = "false"; // v8 binding disabled

            SwanGlobalStorageApi api;
            Object o = mApis.get("-804054859");
            if (o != null && o instanceof SwanGlobalStorageApi) {
                api = (SwanGlobalStorageApi) o;
            } else {
                api = new SwanGlobalStorageApi(mSwanApiContext);
                mApis.put("-804054859", api);
            }
            // This check runs for writes too, so an intercepted setGlobalStorage leaves global
            // storage untouched.
            Pair<Boolean, ISwanApiResult> ret = SwanApiSafeUtils.shouldInterceptApi(api, scheme);
            if (ret.first) {
                return ret.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.setGlobalStorage")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Maps setGlobalStorage to setStorage on the global API object.
            ISwanApiResult result = api.setStorage(param);
            String resultString = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                String r = "====================[[Storage.setGlobalStorage[type:" + executeType + ", v8 binding:" + executeTypeValue + "] result]]" + resultString;
            }
            return resultString;
        } catch (Throwable t) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrow(t);
                    }
                });
            } else {
                throw t;
            }
            return "";
        }
    }

    /**
     * Calls setStorageSync(param) on the cached SwanGlobalStorageApi, the last of the ten global
     * methods that share that instance.
     */
    @JavascriptInterface
    public String setGlobalStorageSync(String param) {
        try {
            String scheme = "swanAPI/setGlobalStorageSync";
            String executeType = "Webview";
            String executeTypeValue = "false"; // v8 binding disabled

            SwanGlobalStorageApi api;
            Object o = mApis.get("-804054859");
            if (o != null && o instanceof SwanGlobalStorageApi) {
                api = (SwanGlobalStorageApi) o;
            } else {
                api = new SwanGlobalStorageApi(mSwanApiContext);
                mApis.put("-804054859", api);
            }
            Pair<Boolean, ISwanApiResult> ret = SwanApiSafeUtils.shouldInterceptApi(api, scheme);
            if (ret.first) {
                return ret.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.setGlobalStorageSync")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // The value returned to JavaScript is this result's JSON, or "" if it is null.
            ISwanApiResult result = api.setStorageSync(param);
            String resultString = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                String r = "====================[[Storage.setGlobalStorageSync[type:" + executeType + ", v8 binding:" + executeTypeValue + "] result]]" + resultString;
            }
            return resultString;
        } catch (Throwable t) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrow(t);
                    }
                });
            } else {
                throw t;
            }
            return "";
        }
    }

    /**
     * Writes a local entry by passing param to StorageApi.setStorage.
     */
    @JavascriptInterface
    public String setStorage(String param) {
        try {
            String scheme = "swanAPI/setStorage";
            String executeType = "Webview";
            String executeTypeValue = "false"; // v8 binding disabled

            StorageApi api;
            Object o = mApis.get("130910081");
            if (o != null && o instanceof StorageApi) {
                api = (StorageApi) o;
            } else {
                api = new StorageApi(mSwanApiContext);
                mApis.put("130910081", api);
            }
            Pair<Boolean, ISwanApiResult> ret = SwanApiSafeUtils.shouldInterceptApi(api, scheme);
            if (ret.first) {
                return ret.second.toJsonString();
            }
            // A true result here returns the fixed 1001 JSON instead of performing the write.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.setStorage")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Uses the same StorageApi that the local get and remove methods read from and delete
            // through.
            ISwanApiResult result = api.setStorage(param);
            String resultString = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                String r = "====================[[Storage.setStorage[type:" + executeType + ", v8 binding:" + executeTypeValue + "] result]]" + resultString;
            }
            return resultString;
        } catch (Throwable t) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrow(t);
                    }
                });
            } else {
                throw t;
            }
            return "";
        }
    }

    /**
     * Calls StorageApi.setStorageSync(param) after the same cache lookup and the two interception
     * checks.
     */
    @JavascriptInterface
    public String setStorageSync(String param) {
        try {
            String scheme = "swanAPI/setStorageSync";
            String executeType = "Webview";
            String executeTypeValue = "false"; // v8 binding disabled

            StorageApi api;
            Object o = mApis.get("130910081");
            if (o != null && o instanceof StorageApi) {
                api = (StorageApi) o;
            } else {
                api = new StorageApi(mSwanApiContext);
                mApis.put("130910081", api);
            }
            Pair<Boolean, ISwanApiResult> ret = SwanApiSafeUtils.shouldInterceptApi(api, scheme);
            if (ret.first) {
                return ret.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.setStorageSync")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // A null result becomes "" below, and a thrown failure is handled by the
            // DEBUG-dependent catch block.
            ISwanApiResult result = api.setStorageSync(param);
            String resultString = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                String r = "====================[[Storage.setStorageSync[type:" + executeType + ", v8 binding:" + executeTypeValue + "] result]]" + resultString;
            }
            return resultString;
        } catch (Throwable t) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrow(t);
                    }
                });
            } else {
                // Outside DEBUG the failure propagates to the bridge caller, exactly as in every
                // other method of this class.
                throw t;
            }
            return "";
        }
    }

}
