/*
 * Exposes utility operations to JavaScript in an Android WebView, each as a bridge method that
 * returns JSON text to the page. Every bridge method takes the same path: get or lazily build its
 * handler object from a shared concurrent cache, ask SwanApiSafeUtils whether the call must be
 * intercepted, ask MasterIsolationHelper whether the current JS container is barred, and only then
 * delegate to the handler and serialize its result. The API context given to the constructor and
 * the handler cache are the only shared state. In release builds a failure propagates to the
 * caller; in debug builds it is re-raised on the main thread and the bridge call returns an empty
 * string.
 */
package com.baidu.swan.apps.api;

import androidx.annotation.Keep;

/**
 * The WebView finds bridge methods by reflection, so code shrinking must not rename or remove this
 * class or its members.
 */
@Keep
public class SwanApi$$UtilsWebviewModule {
    /**
     * Mirrors the base API flag; it chooses between the two failure paths in every catch block.
     */
    private static final boolean DEBUG = com.baidu.swan.apps.api.base.SwanBaseApi.DEBUG;
    private static final String TAG = "Api-Base";
    /**
     * Passed to each handler's constructor on first use, and asked for the JS container on every
     * call for the isolation check.
     */
    private com.baidu.swan.apps.api.base.ISwanApiContext mSwanApiContext;
    /**
     * Values are typed as Object so one map can hold handlers of every type, and each method
     * checks the type with instanceof before casting. A concurrent map is used because
     * JavascriptInterface methods are called on a WebView background thread rather than the UI
     * thread.
     */
    private java.util.concurrent.ConcurrentHashMap<String, java.lang.Object> mApis;

    /**
     * Builds no handlers here, so a handler whose bridge method is never called is never created.
     */
    public SwanApi$$UtilsWebviewModule(com.baidu.swan.apps.api.base.ISwanApiContext swanApiContext) {
        mApis = new java.util.concurrent.ConcurrentHashMap<String, java.lang.Object>();
        mSwanApiContext = swanApiContext;
    }

    // Rethrows the original throwable unchanged, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, and the cast is erased, so even a
        // checked throwable passes through unchanged with no ClassCastException. The declared
        // RuntimeException return type lets callers write throw rethrow(e), which tells the
        // compiler that path ends, although the method never returns normally.
        throw (T) thrown;
    }

    /**
     * Passes the page's raw string to DesktopShortcutApi.addToDesktop and returns its result as
     * JSON text.
     */
    @android.webkit.JavascriptInterface
    public java.lang.String addToDesktop(final java.lang.String data) {
        // Stays empty when the handler returns null or when the debug catch path runs.
        java.lang.String result = "";
        
        try {
            com.baidu.swan.apps.api.module.utils.DesktopShortcutApi api;
            
            // The key is fixed for this handler type. Methods that share a handler must use the
            // same key, and different handler types must use different keys.
            java.lang.Object object = mApis.get("201194468");
            // instanceof is already false for null. A value of some other class under this key
            // falls to the else branch and is replaced.
            if ((object != null) && (object instanceof com.baidu.swan.apps.api.module.utils.DesktopShortcutApi)) {
                api = (com.baidu.swan.apps.api.module.utils.DesktopShortcutApi)object;
            } else {
                api = new com.baidu.swan.apps.api.module.utils.DesktopShortcutApi(mSwanApiContext);
                // The lookup and the put are separate steps. Two concurrent first calls can each
                // build an instance, and the later put replaces the earlier one, while each call
                // still finishes with the instance it built.
                mApis.put("201194468", api);
            }
            
            // Runs before the isolation check, so when this check intercepts, its result is
            // returned and neither the isolation check nor the handler runs. For example, a pair
            // of (true, r) returns r.toJsonString() at once.
            android.util.Pair<java.lang.Boolean, com.baidu.swan.apps.api.result.ISwanApiResult> pair = com.baidu.swan.apps.api.utils.SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/addToDesktop");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            
            // Reached only when pair.first is false. If the container is barred, the caller gets
            // the fixed code 1001 result and no shortcut call is made.
            if (com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.addToDesktop")) {
                return new com.baidu.swan.apps.api.result.SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            
            // The data string is handed over unparsed; any parsing is left to the handler.
            com.baidu.swan.apps.api.result.ISwanApiResult finalResult = api.addToDesktop(data);
            // Maps a null handler result to the empty string, so the success path never returns
            // null.
            result = finalResult == null ? "" : finalResult.toJsonString();
            
            if (DEBUG) {
                java.lang.String message = "====================[[Utils.addToDesktop[type:Webview, v8 binding:false] result]]" + result;
            }
        } catch (final Throwable e) {
            // Catches Throwable, so Errors as well as exceptions from the cache, the checks or the
            // handler take this path.
            if (DEBUG) {
                // Posting moves the throw out of this bridge call and onto the main thread, where
                // it is raised as an uncaught throwable. Meanwhile this method falls through and
                // returns the still-empty result.
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // run() declares no checked exceptions, so the helper is needed to
                        // re-raise any throwable unchanged from inside it.
                        throw SwanApi$$UtilsWebviewModule.<RuntimeException>rethrow(e);
                    }
                });
            } else {
                // Compiles without a throws clause because e is final and the try body throws no
                // checked exceptions, so Java's precise rethrow treats e as unchecked.
                throw e;
            }
        }
        // Reached after a successful call, and after the debug catch path with the result left
        // empty.
        return result;
    }

    /**
     * Hands the raw string to CalcMD5Api.calcMD5. The check labels are string literals, so
     * renaming this method would not change them.
     */
    @android.webkit.JavascriptInterface
    public java.lang.String calcMD5(final java.lang.String data) {
        java.lang.String result = "";
        
        try {
            com.baidu.swan.apps.api.module.utils.CalcMD5Api api;
            
            // This key belongs only to CalcMD5Api, and it is stored and read under the same
            // literal.
            java.lang.Object object = mApis.get("-1412306947");
            if ((object != null) && (object instanceof com.baidu.swan.apps.api.module.utils.CalcMD5Api)) {
                api = (com.baidu.swan.apps.api.module.utils.CalcMD5Api)object;
            } else {
                api = new com.baidu.swan.apps.api.module.utils.CalcMD5Api(mSwanApiContext);
                mApis.put("-1412306947", api);
            }
            
            // The safe-utils label uses the "swanAPI/" prefix, while the isolation check below
            // uses the "Utils." form of the same name.
            android.util.Pair<java.lang.Boolean, com.baidu.swan.apps.api.result.ISwanApiResult> pair = com.baidu.swan.apps.api.utils.SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/calcMD5");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            
            if (com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.calcMD5")) {
                return new com.baidu.swan.apps.api.result.SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            
            // Reached only when neither check intercepted, so every MD5 request passes both gates
            // first.
            com.baidu.swan.apps.api.result.ISwanApiResult finalResult = api.calcMD5(data);
            result = finalResult == null ? "" : finalResult.toJsonString();
            
            if (DEBUG) {
                java.lang.String message = "====================[[Utils.calcMD5[type:Webview, v8 binding:false] result]]" + result;
            }
        } catch (final Throwable e) {
            if (DEBUG) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw SwanApi$$UtilsWebviewModule.<RuntimeException>rethrow(e);
                    }
                });
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * Delegates to CheckAppInstallApi.checkAppInstalled. The handler class name and the bridge
     * method name differ, and the cache is keyed per handler type, not per method name.
     */
    @android.webkit.JavascriptInterface
    public java.lang.String checkAppInstalled(final java.lang.String data) {
        java.lang.String result = "";
        
        try {
            com.baidu.swan.apps.api.module.utils.CheckAppInstallApi api;
            
            // Once built on the first call, the same CheckAppInstallApi instance serves every
            // later call from this bridge object.
            java.lang.Object object = mApis.get("1626415364");
            if ((object != null) && (object instanceof com.baidu.swan.apps.api.module.utils.CheckAppInstallApi)) {
                api = (com.baidu.swan.apps.api.module.utils.CheckAppInstallApi)object;
            } else {
                api = new com.baidu.swan.apps.api.module.utils.CheckAppInstallApi(mSwanApiContext);
                mApis.put("1626415364", api);
            }
            
            android.util.Pair<java.lang.Boolean, com.baidu.swan.apps.api.result.ISwanApiResult> pair = com.baidu.swan.apps.api.utils.SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/checkAppInstalled");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            
            if (com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.checkAppInstalled")) {
                // Same fixed code 1001 result as the other methods, so the page cannot tell from
                // the code which utility was barred.
                return new com.baidu.swan.apps.api.result.SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            
            com.baidu.swan.apps.api.result.ISwanApiResult finalResult = api.checkAppInstalled(data);
            result = finalResult == null ? "" : finalResult.toJsonString();
            
            if (DEBUG) {
                java.lang.String message = "====================[[Utils.checkAppInstalled[type:Webview, v8 binding:false] result]]" + result;
            }
        } catch (final Throwable e) {
            if (DEBUG) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw SwanApi$$UtilsWebviewModule.<RuntimeException>rethrow(e);
                    }
                });
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * Takes no argument from the page, and the handler method is called with none.
     */
    @android.webkit.JavascriptInterface
    public java.lang.String getCommonSysInfoSync() {
        java.lang.String result = "";
        
        try {
            com.baidu.swan.apps.api.module.utils.SystemInfoApi api;
            
            // Shared with getSystemInfo and getSystemInfoSync. If getSystemInfo runs first, it
            // stores a SystemInfoApi under this key, and a later call here finds it, passes the
            // instanceof test and reuses that instance.
            java.lang.Object object = mApis.get("-1011537871");
            if ((object != null) && (object instanceof com.baidu.swan.apps.api.module.utils.SystemInfoApi)) {
                api = (com.baidu.swan.apps.api.module.utils.SystemInfoApi)object;
            } else {
                api = new com.baidu.swan.apps.api.module.utils.SystemInfoApi(mSwanApiContext);
                mApis.put("-1011537871", api);
            }
            
            // Although the handler is shared, each entry point passes its own label, so
            // interception can differ between the three system-info methods.
            android.util.Pair<java.lang.Boolean, com.baidu.swan.apps.api.result.ISwanApiResult> pair = com.baidu.swan.apps.api.utils.SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getCommonSysInfoSync");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            
            if (com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.getCommonSysInfoSync")) {
                return new com.baidu.swan.apps.api.result.SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            
            // Calls a different method on the shared SystemInfoApi than the other two entry points
            // do.
            com.baidu.swan.apps.api.result.ISwanApiResult finalResult = api.getCommonSysInfoSync();
            result = finalResult == null ? "" : finalResult.toJsonString();
            
            if (DEBUG) {
                java.lang.String message = "====================[[Utils.getCommonSysInfoSync[type:Webview, v8 binding:false] result]]" + result;
            }
        } catch (final Throwable e) {
            if (DEBUG) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw SwanApi$$UtilsWebviewModule.<RuntimeException>rethrow(e);
                    }
                });
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * Passes the raw string to GetPerformanceLevelApi.getPerformanceLevel and returns the
     * serialized result.
     */
    @android.webkit.JavascriptInterface
    public java.lang.String getPerformanceLevel(final java.lang.String data) {
        java.lang.String result = "";
        
        try {
            com.baidu.swan.apps.api.module.utils.GetPerformanceLevelApi api;
            
            // The key is used only by this method in this class, so this handler is never shared.
            java.lang.Object object = mApis.get("-810858308");
            if ((object != null) && (object instanceof com.baidu.swan.apps.api.module.utils.GetPerformanceLevelApi)) {
                api = (com.baidu.swan.apps.api.module.utils.GetPerformanceLevelApi)object;
            } else {
                api = new com.baidu.swan.apps.api.module.utils.GetPerformanceLevelApi(mSwanApiContext);
                mApis.put("-810858308", api);
            }
            
            android.util.Pair<java.lang.Boolean, com.baidu.swan.apps.api.result.ISwanApiResult> pair = com.baidu.swan.apps.api.utils.SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getPerformanceLevel");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            
            // Checked only after the safe-utils gate has declined to intercept.
            if (com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.getPerformanceLevel")) {
                return new com.baidu.swan.apps.api.result.SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            
            com.baidu.swan.apps.api.result.ISwanApiResult finalResult = api.getPerformanceLevel(data);
            result = finalResult == null ? "" : finalResult.toJsonString();
            
            if (DEBUG) {
                java.lang.String message = "====================[[Utils.getPerformanceLevel[type:Webview, v8 binding:false] result]]" + result;
            }
        } catch (final Throwable e) {
            if (DEBUG) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw SwanApi$$UtilsWebviewModule.<RuntimeException>rethrow(e);
                    }
                });
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * A second entry point onto the shared SystemInfoApi, with no argument, calling its
     * getSystemInfo.
     */
    @android.webkit.JavascriptInterface
    public java.lang.String getSystemInfo() {
        java.lang.String result = "";
        
        try {
            com.baidu.swan.apps.api.module.utils.SystemInfoApi api;
            
            // Must stay identical to the key in the other two system-info methods, or each would
            // build and cache its own SystemInfoApi.
            java.lang.Object object = mApis.get("-1011537871");
            if ((object != null) && (object instanceof com.baidu.swan.apps.api.module.utils.SystemInfoApi)) {
                api = (com.baidu.swan.apps.api.module.utils.SystemInfoApi)object;
            } else {
                api = new com.baidu.swan.apps.api.module.utils.SystemInfoApi(mSwanApiContext);
                mApis.put("-1011537871", api);
            }
            
            android.util.Pair<java.lang.Boolean, com.baidu.swan.apps.api.result.ISwanApiResult> pair = com.baidu.swan.apps.api.utils.SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getSystemInfo");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            
            if (com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.getSystemInfo")) {
                return new com.baidu.swan.apps.api.result.SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            
            // The shared handler instance is built with the same context whichever of the three
            // methods created it.
            com.baidu.swan.apps.api.result.ISwanApiResult finalResult = api.getSystemInfo();
            result = finalResult == null ? "" : finalResult.toJsonString();
            
            if (DEBUG) {
                java.lang.String message = "====================[[Utils.getSystemInfo[type:Webview, v8 binding:false] result]]" + result;
            }
        } catch (final Throwable e) {
            if (DEBUG) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw SwanApi$$UtilsWebviewModule.<RuntimeException>rethrow(e);
                    }
                });
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * The third entry point onto the shared SystemInfoApi, calling its getSystemInfoSync.
     */
    @android.webkit.JavascriptInterface
    public java.lang.String getSystemInfoSync() {
        java.lang.String result = "";
        
        try {
            com.baidu.swan.apps.api.module.utils.SystemInfoApi api;
            
            // If an object of another class ever sat under this key, this method would replace it
            // with a SystemInfoApi, which the other two methods would then reuse.
            java.lang.Object object = mApis.get("-1011537871");
            if ((object != null) && (object instanceof com.baidu.swan.apps.api.module.utils.SystemInfoApi)) {
                api = (com.baidu.swan.apps.api.module.utils.SystemInfoApi)object;
            } else {
                api = new com.baidu.swan.apps.api.module.utils.SystemInfoApi(mSwanApiContext);
                mApis.put("-1011537871", api);
            }
            
            android.util.Pair<java.lang.Boolean, com.baidu.swan.apps.api.result.ISwanApiResult> pair = com.baidu.swan.apps.api.utils.SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getSystemInfoSync");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            
            if (com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.getSystemInfoSync")) {
                return new com.baidu.swan.apps.api.result.SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            
            // No data crosses the bridge for this call; only the returned JSON goes back to the
            // page.
            com.baidu.swan.apps.api.result.ISwanApiResult finalResult = api.getSystemInfoSync();
            result = finalResult == null ? "" : finalResult.toJsonString();
            
            if (DEBUG) {
                java.lang.String message = "====================[[Utils.getSystemInfoSync[type:Webview, v8 binding:false] result]]" + result;
            }
        } catch (final Throwable e) {
            if (DEBUG) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw SwanApi$$UtilsWebviewModule.<RuntimeException>rethrow(e);
                    }
                });
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * Passes the page's string to HandleExceptionApi.handleException. A failure inside that
     * handler still takes the catch path below, like any other method.
     */
    @android.webkit.JavascriptInterface
    public java.lang.String handleException(final java.lang.String data) {
        java.lang.String result = "";
        
        try {
            com.baidu.swan.apps.api.module.utils.HandleExceptionApi api;
            
            // This key is used only for HandleExceptionApi.
            java.lang.Object object = mApis.get("-2097727681");
            if ((object != null) && (object instanceof com.baidu.swan.apps.api.module.utils.HandleExceptionApi)) {
                api = (com.baidu.swan.apps.api.module.utils.HandleExceptionApi)object;
            } else {
                api = new com.baidu.swan.apps.api.module.utils.HandleExceptionApi(mSwanApiContext);
                mApis.put("-2097727681", api);
            }
            
            android.util.Pair<java.lang.Boolean, com.baidu.swan.apps.api.result.ISwanApiResult> pair = com.baidu.swan.apps.api.utils.SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/handleException");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            
            if (com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.handleException")) {
                return new com.baidu.swan.apps.api.result.SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            
            // A null result from the handler becomes the empty string, not a JSON body.
            com.baidu.swan.apps.api.result.ISwanApiResult finalResult = api.handleException(data);
            result = finalResult == null ? "" : finalResult.toJsonString();
            
            if (DEBUG) {
                java.lang.String message = "====================[[Utils.handleException[type:Webview, v8 binding:false] result]]" + result;
            }
        } catch (final Throwable e) {
            if (DEBUG) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw SwanApi$$UtilsWebviewModule.<RuntimeException>rethrow(e);
                    }
                });
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * Uses a handler from the screenshot package but follows the same cache, check and delegate
     * sequence as the utilities.
     */
    @android.webkit.JavascriptInterface
    public java.lang.String hideCaptureScreenShareDialog(final java.lang.String data) {
        java.lang.String result = "";
        
        try {
            com.baidu.swan.apps.screenshot.HideCaptureScreenShareDialogApi api;
            
            // The handler is created on first use and kept for this bridge object's lifetime,
            // because nothing removes entries from the cache.
            java.lang.Object object = mApis.get("1031678042");
            if ((object != null) && (object instanceof com.baidu.swan.apps.screenshot.HideCaptureScreenShareDialogApi)) {
                api = (com.baidu.swan.apps.screenshot.HideCaptureScreenShareDialogApi)object;
            } else {
                api = new com.baidu.swan.apps.screenshot.HideCaptureScreenShareDialogApi(mSwanApiContext);
                mApis.put("1031678042", api);
            }
            
            android.util.Pair<java.lang.Boolean, com.baidu.swan.apps.api.result.ISwanApiResult> pair = com.baidu.swan.apps.api.utils.SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/hideCaptureScreenShareDialog");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            
            // Uses the "Utils." label even though the handler lives outside the utils package.
            if (com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.hideCaptureScreenShareDialog")) {
                return new com.baidu.swan.apps.api.result.SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            
            com.baidu.swan.apps.api.result.ISwanApiResult finalResult = api.hideCaptureScreenShareDialog(data);
            result = finalResult == null ? "" : finalResult.toJsonString();
            
            if (DEBUG) {
                java.lang.String message = "====================[[Utils.hideCaptureScreenShareDialog[type:Webview, v8 binding:false] result]]" + result;
            }
        } catch (final Throwable e) {
            if (DEBUG) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw SwanApi$$UtilsWebviewModule.<RuntimeException>rethrow(e);
                    }
                });
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * Passes the raw string to LogApi.logToFile and returns its result as JSON text.
     */
    @android.webkit.JavascriptInterface
    public java.lang.String logToFile(final java.lang.String data) {
        java.lang.String result = "";
        
        try {
            com.baidu.swan.apps.api.module.utils.LogApi api;
            
            // The key is used only by this method, so LogApi gets its own cached instance.
            java.lang.Object object = mApis.get("1751900130");
            if ((object != null) && (object instanceof com.baidu.swan.apps.api.module.utils.LogApi)) {
                api = (com.baidu.swan.apps.api.module.utils.LogApi)object;
            } else {
                api = new com.baidu.swan.apps.api.module.utils.LogApi(mSwanApiContext);
                mApis.put("1751900130", api);
            }
            
            android.util.Pair<java.lang.Boolean, com.baidu.swan.apps.api.result.ISwanApiResult> pair = com.baidu.swan.apps.api.utils.SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/logToFile");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            
            // When this returns true, nothing is handed to LogApi for that call.
            if (com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.logToFile")) {
                return new com.baidu.swan.apps.api.result.SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            
            // Whatever the handler does with the data, this method only serializes the result it
            // returns.
            com.baidu.swan.apps.api.result.ISwanApiResult finalResult = api.logToFile(data);
            result = finalResult == null ? "" : finalResult.toJsonString();
            
            if (DEBUG) {
                java.lang.String message = "====================[[Utils.logToFile[type:Webview, v8 binding:false] result]]" + result;
            }
        } catch (final Throwable e) {
            if (DEBUG) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw SwanApi$$UtilsWebviewModule.<RuntimeException>rethrow(e);
                    }
                });
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * Delegates to PreloadPackageApi from the prefetch package, using the same gating as the other
     * methods.
     */
    @android.webkit.JavascriptInterface
    public java.lang.String preloadPackage(final java.lang.String data) {
        java.lang.String result = "";
        
        try {
            com.baidu.swan.apps.scheme.actions.prefetch.PreloadPackageApi api;
            
            // This key is used only for PreloadPackageApi.
            java.lang.Object object = mApis.get("1748196865");
            if ((object != null) && (object instanceof com.baidu.swan.apps.scheme.actions.prefetch.PreloadPackageApi)) {
                api = (com.baidu.swan.apps.scheme.actions.prefetch.PreloadPackageApi)object;
            } else {
                api = new com.baidu.swan.apps.scheme.actions.prefetch.PreloadPackageApi(mSwanApiContext);
                mApis.put("1748196865", api);
            }
            
            android.util.Pair<java.lang.Boolean, com.baidu.swan.apps.api.result.ISwanApiResult> pair = com.baidu.swan.apps.api.utils.SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/preloadPackage");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            
            // The 1001 message text is the same literal used by every method here, not one
            // specific to this call.
            if (com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.preloadPackage")) {
                return new com.baidu.swan.apps.api.result.SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            
            com.baidu.swan.apps.api.result.ISwanApiResult finalResult = api.preloadPackage(data);
            result = finalResult == null ? "" : finalResult.toJsonString();
            
            if (DEBUG) {
                java.lang.String message = "====================[[Utils.preloadPackage[type:Webview, v8 binding:false] result]]" + result;
            }
        } catch (final Throwable e) {
            if (DEBUG) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw SwanApi$$UtilsWebviewModule.<RuntimeException>rethrow(e);
                    }
                });
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * The page-facing name is previewImage, but the handler method called is handlePreviewImage.
     * Both check labels use the page-facing name.
     */
    @android.webkit.JavascriptInterface
    public java.lang.String previewImage(final java.lang.String data) {
        java.lang.String result = "";
        
        try {
            com.baidu.swan.apps.api.module.utils.PreviewImageApi api;
            
            // This key is used only for PreviewImageApi.
            java.lang.Object object = mApis.get("589529211");
            if ((object != null) && (object instanceof com.baidu.swan.apps.api.module.utils.PreviewImageApi)) {
                api = (com.baidu.swan.apps.api.module.utils.PreviewImageApi)object;
            } else {
                api = new com.baidu.swan.apps.api.module.utils.PreviewImageApi(mSwanApiContext);
                mApis.put("589529211", api);
            }
            
            android.util.Pair<java.lang.Boolean, com.baidu.swan.apps.api.result.ISwanApiResult> pair = com.baidu.swan.apps.api.utils.SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/previewImage");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            
            if (com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.previewImage")) {
                return new com.baidu.swan.apps.api.result.SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            
            // The handler method name differs from this bridge method's name, so renaming either
            // one leaves the other unchanged.
            com.baidu.swan.apps.api.result.ISwanApiResult finalResult = api.handlePreviewImage(data);
            result = finalResult == null ? "" : finalResult.toJsonString();
            
            if (DEBUG) {
                java.lang.String message = "====================[[Utils.previewImage[type:Webview, v8 binding:false] result]]" + result;
            }
        } catch (final Throwable e) {
            if (DEBUG) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw SwanApi$$UtilsWebviewModule.<RuntimeException>rethrow(e);
                    }
                });
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * Passes the raw string to UbcFlowJarApi.ubcFlowJar and returns its serialized result.
     */
    @android.webkit.JavascriptInterface
    public java.lang.String ubcFlowJar(final java.lang.String data) {
        java.lang.String result = "";
        
        try {
            com.baidu.swan.apps.api.module.utils.UbcFlowJarApi api;
            
            // This key is used only for UbcFlowJarApi.
            java.lang.Object object = mApis.get("-577481801");
            if ((object != null) && (object instanceof com.baidu.swan.apps.api.module.utils.UbcFlowJarApi)) {
                api = (com.baidu.swan.apps.api.module.utils.UbcFlowJarApi)object;
            } else {
                api = new com.baidu.swan.apps.api.module.utils.UbcFlowJarApi(mSwanApiContext);
                mApis.put("-577481801", api);
            }
            
            android.util.Pair<java.lang.Boolean, com.baidu.swan.apps.api.result.ISwanApiResult> pair = com.baidu.swan.apps.api.utils.SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/ubcFlowJar");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            
            // As in every method here, the JS container is fetched fresh on each call, not cached.
            if (com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.ubcFlowJar")) {
                return new com.baidu.swan.apps.api.result.SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            
            // The last method to follow the cache, check and delegate sequence. A new bridge
            // method would need its own distinct key and both label literals to match it.
            com.baidu.swan.apps.api.result.ISwanApiResult finalResult = api.ubcFlowJar(data);
            result = finalResult == null ? "" : finalResult.toJsonString();
            
            if (DEBUG) {
                java.lang.String message = "====================[[Utils.ubcFlowJar[type:Webview, v8 binding:false] result]]" + result;
            }
        } catch (final Throwable e) {
            if (DEBUG) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw SwanApi$$UtilsWebviewModule.<RuntimeException>rethrow(e);
                    }
                });
            } else {
                throw e;
            }
        }
        return result;
    }

}
