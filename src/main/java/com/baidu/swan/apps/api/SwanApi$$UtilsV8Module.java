/*
 * Exposes a set of utility calls to a JavaScript engine through @JavascriptInterface methods that
 * take and return strings. Every bridge method follows the same path. It fetches or lazily creates
 * a handler object in a shared ConcurrentHashMap. It runs the SwanApiSafeUtils interception check,
 * then the MasterIsolationHelper check against the context's JS container. Only then does it
 * invoke the handler and serialize the returned ISwanApiResult to JSON. Throwables reach the
 * caller in release builds, while debug builds return an empty string and rethrow on the main
 * thread.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.module.utils.CalcMD5Api;
import com.baidu.swan.apps.api.module.utils.CheckAppInstallApi;
import com.baidu.swan.apps.api.module.utils.DesktopShortcutApi;
import com.baidu.swan.apps.api.module.utils.GetPerformanceLevelApi;
import com.baidu.swan.apps.api.module.utils.HandleExceptionApi;
import com.baidu.swan.apps.api.module.utils.LogApi;
import com.baidu.swan.apps.api.module.utils.PreviewImageApi;
import com.baidu.swan.apps.api.module.utils.SystemInfoApi;
import com.baidu.swan.apps.api.module.utils.UbcFlowJarApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;
import com.baidu.swan.apps.scheme.actions.prefetch.PreloadPackageApi;
import com.baidu.swan.apps.screenshot.HideCaptureScreenShareDialogApi;

import java.util.concurrent.ConcurrentHashMap;

@Keep
public class SwanApi$$UtilsV8Module {

    /**
     * Fixed when the class loads, from SwanBaseApi.DEBUG. It picks which branch every catch block
     * takes: in release builds the throwable goes back to the caller, and in debug builds an empty
     * string is returned and the crash is posted to the main thread.
     */
    private static final boolean DEBUG = SwanBaseApi.DEBUG;

    private static final String TAG = "Api-Base";

    /**
     * Handed to every handler this module builds and queried on each call for its JS container. It
     * is assigned once in the constructor and never replaced.
     */
    private ISwanApiContext mSwanApiContext;

    /**
     * Cache of handler instances, filled lazily by the bridge methods and kept for the module's
     * lifetime. Keys are fixed strings, one per handler class, so methods that use the same key
     * share one instance. Example: after each of the 13 bridge methods has run once, the map holds
     * 11 entries, because getSystemInfo, getSystemInfoSync and getCommonSysInfoSync all use one
     * key.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    /**
     * Does no other work; no handler exists until its bridge method is first called.
     */
    public SwanApi$$UtilsV8Module(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    /**
     * Throws the given throwable unchanged, without wrapping it, even if it is a checked exception.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because T is erased, the cast is unchecked and never fails at run time, so any
        // Throwable, checked or not, escapes without a throws clause on the caller. The
        // RuntimeException return type is never produced; it only lets callers write throw
        // rethrow(e) so the compiler treats that statement as ending the method.
        throw (T) thrown;
    }

    /**
     * Bridge entry for the MD5 utility. The raw data string from JavaScript goes unchanged to
     * CalcMD5Api.calcMD5, so any parsing or validation of it happens in the handler, not here.
     */
    @JavascriptInterface
    public String calcMD5(String data) {
        try {
            boolean isDebug = DEBUG;
            // Looked up on every call. On the first call the map has no entry, so the else branch
            // builds a CalcMD5Api and stores it; later calls take the cast branch and reuse that
            // same instance.
            Object object = mApis.get("-1412306947");
            CalcMD5Api api;
            // The instanceof test also covers an entry of some other type stored under this key:
            // such an entry is replaced by a fresh CalcMD5Api rather than cast.
            if (object != null && object instanceof CalcMD5Api) {
                api = (CalcMD5Api) object;
            } else {
                api = new CalcMD5Api(mSwanApiContext);
                mApis.put("-1412306947", api);
            }
            // The interception check runs first. When it reports true, its ready-made result is
            // serialized and returned, and neither the isolation check nor the handler runs.
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/calcMD5");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // Second gate: when the helper rejects the current container for the Utils.calcMD5
            // name, a fixed result with code 1001 is returned as JSON and the handler is not
            // called.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.calcMD5")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult apiResult = api.calcMD5(data);
            // A null handler result becomes an empty string rather than a JSON body, the same
            // value the debug catch path returns.
            String resultString = (apiResult == null) ? "" : apiResult.toJsonString();
            if (isDebug) {
                String resultMessage = "====================[[Utils.calcMD5[type:V8, v8 binding:false] result]]" + resultString;
            }
            return resultString;
        } catch (final Throwable e) {
            if (!DEBUG) {
                // Precise rethrow: since e is final and nothing in the try block throws a checked
                // exception, the compiler lets this statement throw a Throwable without a throws
                // clause, so the failure reaches the caller unchanged.
                throw e;
            }
            // Rethrow the original throwable on the main thread so it crashes visibly in debug builds
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // rethrow never returns, so the throw keyword only satisfies the compiler; the
                    // original throwable is what leaves run() and reaches the main looper.
                    throw rethrow(e);
                }
            });
            // The JavaScript caller gets this empty string at once; the crash happens later, when
            // the main looper runs the posted Runnable.
            return "";
        }
    }

    /**
     * Same pipeline as calcMD5. Here the handler method is handlePreviewImage, so the bridge name
     * and the Java method it calls differ.
     */
    @JavascriptInterface
    public String previewImage(String data) {
        try {
            boolean isDebug = DEBUG;
            // This key is used by no other bridge method, so the PreviewImageApi instance is never
            // shared.
            Object object = mApis.get("589529211");
            PreviewImageApi api;
            if (object != null && object instanceof PreviewImageApi) {
                api = (PreviewImageApi) object;
            } else {
                api = new PreviewImageApi(mSwanApiContext);
                mApis.put("589529211", api);
            }
            // The two checks receive different name forms, swanAPI/previewImage here and
            // Utils.previewImage below. Renaming the bridge method changes neither string unless
            // both are edited.
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/previewImage");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.previewImage")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult apiResult = api.handlePreviewImage(data);
            String resultString = (apiResult == null) ? "" : apiResult.toJsonString();
            if (isDebug) {
                String resultMessage = "====================[[Utils.previewImage[type:V8, v8 binding:false] result]]" + resultString;
            }
            return resultString;
        } catch (final Throwable e) {
            if (!DEBUG) {
                throw e;
            }
            // Rethrow the original throwable on the main thread so it crashes visibly in debug builds
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw rethrow(e);
                }
            });
            return "";
        }
    }

    /**
     * Forwards the raw data string to LogApi.logToFile, behind the same interception and isolation
     * gates as the other bridge methods.
     */
    @JavascriptInterface
    public String logToFile(String data) {
        try {
            // isDebug copies DEBUG. Because DEBUG is static final, this value and the one read in
            // the catch block are always the same.
            boolean isDebug = DEBUG;
            Object object = mApis.get("1751900130");
            LogApi api;
            if (object != null && object instanceof LogApi) {
                api = (LogApi) object;
            } else {
                api = new LogApi(mSwanApiContext);
                mApis.put("1751900130", api);
            }
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/logToFile");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.logToFile")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Runs only after both gates let the call through. Any result the handler returns is
            // serialized once, and the string is handed back as is.
            ISwanApiResult apiResult = api.logToFile(data);
            String resultString = (apiResult == null) ? "" : apiResult.toJsonString();
            if (isDebug) {
                String resultMessage = "====================[[Utils.logToFile[type:V8, v8 binding:false] result]]" + resultString;
            }
            return resultString;
        } catch (final Throwable e) {
            if (!DEBUG) {
                throw e;
            }
            // Rethrow the original throwable on the main thread so it crashes visibly in debug builds
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw rethrow(e);
                }
            });
            return "";
        }
    }

    /**
     * Hands the data string to DesktopShortcutApi.addToDesktop. The handler is created with the
     * shared context on first use and reused after that.
     */
    @JavascriptInterface
    public String addToDesktop(String data) {
        try {
            boolean isDebug = DEBUG;
            Object object = mApis.get("201194468");
            DesktopShortcutApi api;
            if (object != null && object instanceof DesktopShortcutApi) {
                api = (DesktopShortcutApi) object;
            } else {
                api = new DesktopShortcutApi(mSwanApiContext);
                mApis.put("201194468", api);
            }
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/addToDesktop");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // A rejected container gets the code 1001 JSON result and no call to addToDesktop, so
            // the handler sees only calls that pass both gates.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.addToDesktop")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult apiResult = api.addToDesktop(data);
            String resultString = (apiResult == null) ? "" : apiResult.toJsonString();
            if (isDebug) {
                String resultMessage = "====================[[Utils.addToDesktop[type:V8, v8 binding:false] result]]" + resultString;
            }
            return resultString;
        } catch (final Throwable e) {
            if (!DEBUG) {
                throw e;
            }
            // Rethrow the original throwable on the main thread so it crashes visibly in debug builds
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw rethrow(e);
                }
            });
            return "";
        }
    }

    /**
     * Takes no argument from JavaScript, so the handler's getSystemInfo builds its result without
     * request data.
     */
    @JavascriptInterface
    public String getSystemInfo() {
        try {
            boolean isDebug = DEBUG;
            // Shares this key with getSystemInfoSync and getCommonSysInfoSync. If
            // getSystemInfoSync ran first and stored a SystemInfoApi, this call finds it and
            // reuses it, so all three methods act on one handler instance.
            Object object = mApis.get("-1011537871");
            SystemInfoApi api;
            if (object != null && object instanceof SystemInfoApi) {
                api = (SystemInfoApi) object;
            } else {
                api = new SystemInfoApi(mSwanApiContext);
                mApis.put("-1011537871", api);
            }
            // Although three methods share one handler object, each passes its own name to the
            // interception check, so each can be intercepted on its own.
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getSystemInfo");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.getSystemInfo")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult apiResult = api.getSystemInfo();
            String resultString = (apiResult == null) ? "" : apiResult.toJsonString();
            if (isDebug) {
                String resultMessage = "====================[[Utils.getSystemInfo[type:V8, v8 binding:false] result]]" + resultString;
            }
            return resultString;
        } catch (final Throwable e) {
            if (!DEBUG) {
                throw e;
            }
            // Rethrow the original throwable on the main thread so it crashes visibly in debug builds
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw rethrow(e);
                }
            });
            return "";
        }
    }

    /**
     * Differs from getSystemInfo only in the handler method it calls and the names given to the
     * two checks.
     */
    @JavascriptInterface
    public String getSystemInfoSync() {
        try {
            boolean isDebug = DEBUG;
            // Any of the three system-info methods may be the one that creates the shared handler;
            // whichever runs first stores it under this key.
            Object object = mApis.get("-1011537871");
            SystemInfoApi api;
            if (object != null && object instanceof SystemInfoApi) {
                api = (SystemInfoApi) object;
            } else {
                api = new SystemInfoApi(mSwanApiContext);
                mApis.put("-1011537871", api);
            }
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getSystemInfoSync");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.getSystemInfoSync")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult apiResult = api.getSystemInfoSync();
            String resultString = (apiResult == null) ? "" : apiResult.toJsonString();
            if (isDebug) {
                String resultMessage = "====================[[Utils.getSystemInfoSync[type:V8, v8 binding:false] result]]" + resultString;
            }
            return resultString;
        } catch (final Throwable e) {
            if (!DEBUG) {
                throw e;
            }
            // Rethrow the original throwable on the main thread so it crashes visibly in debug builds
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw rethrow(e);
                }
            });
            return "";
        }
    }

    /**
     * Third user of the shared SystemInfoApi entry, calling its getCommonSysInfoSync method. Like
     * the other two, it takes no data argument.
     */
    @JavascriptInterface
    public String getCommonSysInfoSync() {
        try {
            boolean isDebug = DEBUG;
            Object object = mApis.get("-1011537871");
            SystemInfoApi api;
            if (object != null && object instanceof SystemInfoApi) {
                api = (SystemInfoApi) object;
            } else {
                api = new SystemInfoApi(mSwanApiContext);
                mApis.put("-1011537871", api);
            }
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getCommonSysInfoSync");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.getCommonSysInfoSync")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult apiResult = api.getCommonSysInfoSync();
            String resultString = (apiResult == null) ? "" : apiResult.toJsonString();
            if (isDebug) {
                String resultMessage = "====================[[Utils.getCommonSysInfoSync[type:V8, v8 binding:false] result]]" + resultString;
            }
            return resultString;
        } catch (final Throwable e) {
            if (!DEBUG) {
                throw e;
            }
            // Rethrow the original throwable on the main thread so it crashes visibly in debug builds
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw rethrow(e);
                }
            });
            return "";
        }
    }

    /**
     * Forwards the data string to CheckAppInstallApi.checkAppInstalled and returns that handler's
     * JSON, once both gates have passed.
     */
    @JavascriptInterface
    public String checkAppInstalled(String data) {
        try {
            boolean isDebug = DEBUG;
            Object object = mApis.get("1626415364");
            CheckAppInstallApi api;
            if (object != null && object instanceof CheckAppInstallApi) {
                api = (CheckAppInstallApi) object;
            } else {
                api = new CheckAppInstallApi(mSwanApiContext);
                mApis.put("1626415364", api);
            }
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/checkAppInstalled");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // A blocked call still returns normally with the code 1001 JSON, so the JavaScript
            // side receives a result string rather than an exception.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.checkAppInstalled")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult apiResult = api.checkAppInstalled(data);
            String resultString = (apiResult == null) ? "" : apiResult.toJsonString();
            if (isDebug) {
                String resultMessage = "====================[[Utils.checkAppInstalled[type:V8, v8 binding:false] result]]" + resultString;
            }
            return resultString;
        } catch (final Throwable e) {
            if (!DEBUG) {
                throw e;
            }
            // Rethrow the original throwable on the main thread so it crashes visibly in debug builds
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw rethrow(e);
                }
            });
            return "";
        }
    }

    /**
     * Routes to HideCaptureScreenShareDialogApi, a handler imported from the screenshot package
     * rather than the utils module package, yet cached and gated the same way.
     */
    @JavascriptInterface
    public String hideCaptureScreenShareDialog(String data) {
        try {
            boolean isDebug = DEBUG;
            Object object = mApis.get("1031678042");
            HideCaptureScreenShareDialogApi api;
            if (object != null && object instanceof HideCaptureScreenShareDialogApi) {
                api = (HideCaptureScreenShareDialogApi) object;
            } else {
                api = new HideCaptureScreenShareDialogApi(mSwanApiContext);
                mApis.put("1031678042", api);
            }
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/hideCaptureScreenShareDialog");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.hideCaptureScreenShareDialog")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult apiResult = api.hideCaptureScreenShareDialog(data);
            String resultString = (apiResult == null) ? "" : apiResult.toJsonString();
            if (isDebug) {
                String resultMessage = "====================[[Utils.hideCaptureScreenShareDialog[type:V8, v8 binding:false] result]]" + resultString;
            }
            return resultString;
        } catch (final Throwable e) {
            if (!DEBUG) {
                throw e;
            }
            // Rethrow the original throwable on the main thread so it crashes visibly in debug builds
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw rethrow(e);
                }
            });
            return "";
        }
    }

    /**
     * Routes the data string to HandleExceptionApi.handleException. A throwable raised by that
     * handler is caught by this method's own catch block like any other failure.
     */
    @JavascriptInterface
    public String handleException(String data) {
        try {
            boolean isDebug = DEBUG;
            Object object = mApis.get("-2097727681");
            HandleExceptionApi api;
            if (object != null && object instanceof HandleExceptionApi) {
                api = (HandleExceptionApi) object;
            } else {
                api = new HandleExceptionApi(mSwanApiContext);
                mApis.put("-2097727681", api);
            }
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/handleException");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.handleException")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult apiResult = api.handleException(data);
            String resultString = (apiResult == null) ? "" : apiResult.toJsonString();
            if (isDebug) {
                String resultMessage = "====================[[Utils.handleException[type:V8, v8 binding:false] result]]" + resultString;
            }
            return resultString;
        } catch (final Throwable e) {
            if (!DEBUG) {
                throw e;
            }
            // Rethrow the original throwable on the main thread so it crashes visibly in debug builds
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw rethrow(e);
                }
            });
            return "";
        }
    }

    /**
     * Uses PreloadPackageApi from the prefetch actions package. The isolation check under
     * Utils.preloadPackage runs before it, so a rejected container gets the code 1001 result and
     * the handler's preloadPackage is not called.
     */
    @JavascriptInterface
    public String preloadPackage(String data) {
        try {
            boolean isDebug = DEBUG;
            Object object = mApis.get("1748196865");
            PreloadPackageApi api;
            if (object != null && object instanceof PreloadPackageApi) {
                api = (PreloadPackageApi) object;
            } else {
                api = new PreloadPackageApi(mSwanApiContext);
                mApis.put("1748196865", api);
            }
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/preloadPackage");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.preloadPackage")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult apiResult = api.preloadPackage(data);
            String resultString = (apiResult == null) ? "" : apiResult.toJsonString();
            if (isDebug) {
                String resultMessage = "====================[[Utils.preloadPackage[type:V8, v8 binding:false] result]]" + resultString;
            }
            return resultString;
        } catch (final Throwable e) {
            if (!DEBUG) {
                throw e;
            }
            // Rethrow the original throwable on the main thread so it crashes visibly in debug builds
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw rethrow(e);
                }
            });
            return "";
        }
    }

    /**
     * Unlike the system-info calls, this query takes a data string and passes it on to
     * GetPerformanceLevelApi.getPerformanceLevel.
     */
    @JavascriptInterface
    public String getPerformanceLevel(String data) {
        try {
            boolean isDebug = DEBUG;
            Object object = mApis.get("-810858308");
            GetPerformanceLevelApi api;
            if (object != null && object instanceof GetPerformanceLevelApi) {
                api = (GetPerformanceLevelApi) object;
            } else {
                api = new GetPerformanceLevelApi(mSwanApiContext);
                mApis.put("-810858308", api);
            }
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getPerformanceLevel");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.getPerformanceLevel")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult apiResult = api.getPerformanceLevel(data);
            String resultString = (apiResult == null) ? "" : apiResult.toJsonString();
            if (isDebug) {
                String resultMessage = "====================[[Utils.getPerformanceLevel[type:V8, v8 binding:false] result]]" + resultString;
            }
            return resultString;
        } catch (final Throwable e) {
            if (!DEBUG) {
                throw e;
            }
            // Rethrow the original throwable on the main thread so it crashes visibly in debug builds
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw rethrow(e);
                }
            });
            return "";
        }
    }

    /**
     * Last bridge method. It forwards the data string to UbcFlowJarApi.ubcFlowJar under its own
     * cache key, with the same create-or-reuse, intercept, isolate, invoke and serialize order as
     * the others.
     */
    @JavascriptInterface
    public String ubcFlowJar(String data) {
        try {
            boolean isDebug = DEBUG;
            Object object = mApis.get("-577481801");
            UbcFlowJarApi api;
            if (object != null && object instanceof UbcFlowJarApi) {
                api = (UbcFlowJarApi) object;
            } else {
                api = new UbcFlowJarApi(mSwanApiContext);
                mApis.put("-577481801", api);
            }
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/ubcFlowJar");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.ubcFlowJar")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult apiResult = api.ubcFlowJar(data);
            String resultString = (apiResult == null) ? "" : apiResult.toJsonString();
            if (isDebug) {
                String resultMessage = "====================[[Utils.ubcFlowJar[type:V8, v8 binding:false] result]]" + resultString;
            }
            return resultString;
        } catch (final Throwable e) {
            if (!DEBUG) {
                // In release builds the throwable leaves this method unchanged, and no empty
                // string is returned.
                throw e;
            }
            // Rethrow the original throwable on the main thread so it crashes visibly in debug builds
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw rethrow(e);
                }
            });
            return "";
        }
    }

}
