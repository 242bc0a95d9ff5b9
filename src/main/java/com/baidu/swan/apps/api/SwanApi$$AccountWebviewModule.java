/*
 * Exposes account operations to JavaScript in a WebView: each bridge method fetches or creates an
 * account API object, runs two interception checks, then calls that API and returns its result as
 * a JSON string. API objects are created on first use and cached in mApis, so repeated calls reuse
 * one instance, and getLoginCode, isLoginSync and login share a single LoginApi. SwanApiSafeUtils
 * is consulted before MasterIsolationHelper, and either can end the call before the API runs. On
 * any Throwable, release builds rethrow it, while debug builds return an empty string and rethrow
 * on the main thread.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.alliance.login.action.AllianceAccountApi;
import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.module.account.BaiduAccountApi;
import com.baidu.swan.apps.api.module.account.CheckSessionApi;
import com.baidu.swan.apps.api.module.account.LoginApi;
import com.baidu.swan.apps.api.module.account.OpenIdApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * WebView 绑定类
 */
@Keep
@SuppressWarnings("all")
public class SwanApi$$AccountWebviewModule {

    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    /**
     * Passed to every API constructor and queried through getJSContainer for the isolation check.
     * It is assigned only in the constructor.
     */
    private ISwanApiContext mSwanApiContext;

    private static final String TAG = "Api-Base";
    /**
     * Read once from SwanBaseApi.DEBUG when the class loads. It selects how failures are reported
     * and whether the trace text is built.
     */
    private static final boolean DEBUG = SwanBaseApi.DEBUG;

    /**
     * Only stores the context; no API object exists until the first bridge call needs one.
     */
    public SwanApi$$AccountWebviewModule(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    /**
     * Delegates to CheckSessionApi.checkSession with the raw params string from JavaScript. It
     * returns the interceptor's JSON when the call is blocked, or a code 1001 result when
     * MasterIsolationHelper rejects the JS container. Otherwise it returns the API's JSON, or an
     * empty string if the API returns null.
     */
    @JavascriptInterface
    public String checkSession(String params) {
        try {
            CheckSessionApi tempApi;
            Object obj = mApis.get("1930258908");
            // A missing entry, or one of another type, leads to a new CheckSessionApi being stored
            // under this key; later calls reuse it.
            if (obj != null && obj instanceof CheckSessionApi) {
                tempApi = (CheckSessionApi) obj;
            } else {
                tempApi = new CheckSessionApi(mSwanApiContext);
                mApis.put("1930258908", tempApi);
            }
            // First gate: the API object and its swanAPI path decide whether to block. When first
            // is true, second holds the result returned to JavaScript and checkSession is never
            // called.
            Pair<Boolean, ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(tempApi,
                    "swanAPI/checkSession");
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
            // Second gate, reached only when the first passes. If the helper rejects this JS
            // container for the Account.checkSession name, a fixed error with code 1001 is
            // returned instead.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Account.checkSession")) {
                return new SwanApiResult(1001,
                        "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult result = tempApi.checkSession(params);
            // A null result becomes an empty string, the same value the debug failure path
            // returns, so JavaScript cannot tell the two apart.
            String value = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                String message = "====================[[Account.checkSession[type:Webview, v8 binding:false] result]]"
                        + value;
            }
            return value;
        } catch (Throwable e) {
            // In release builds the Throwable propagates out of the bridge method unchanged; the
            // posting below runs only when DEBUG is true.
            if (!DEBUG) {
                throw e;
            }
            // rethrow on the main thread so the failure surfaces in debug builds
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // This runs later on the main looper, after checkSession has already returned
                    // an empty string, so the crash happens outside the JavaScript call.
                    throw this.<RuntimeException>sneakyThrow(e);
                }

                // Generic erasure turns the cast to T into a no-op, so a checked Throwable is
                // thrown without being declared. The RuntimeException return type exists only so
                // the caller can write throw in front of the call.
                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            // In debug builds JavaScript gets an empty string while the posted runnable rethrows
            // e.
            return "";
        }
    }

    /**
     * Delegates to LoginApi.getLoginCode with the raw params string, following the same cache,
     * gate and error path as checkSession.
     */
    @JavascriptInterface
    public String getLoginCode(String params) {
        try {
            LoginApi tempApi;
            // This is the same key used by isLoginSync and login, so all three read and write one
            // cached LoginApi; whichever is called first creates it.
            Object obj = mApis.get("-1017914143");
            if (obj != null && obj instanceof LoginApi) {
                tempApi = (LoginApi) obj;
            } else {
                tempApi = new LoginApi(mSwanApiContext);
                mApis.put("-1017914143", tempApi);
            }
            Pair<Boolean, ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(tempApi,
                    "swanAPI/getLoginCode");
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Account.getLoginCode")) {
                return new SwanApiResult(1001,
                        "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult result = tempApi.getLoginCode(params);
            String value = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                String message = "====================[[Account.getLoginCode[type:Webview, v8 binding:false] result]]"
                        + value;
            }
            return value;
        } catch (Throwable e) {
            if (!DEBUG) {
                throw e;
            }
            // rethrow on the main thread so the failure surfaces in debug builds
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw this.<RuntimeException>sneakyThrow(e);
                }

                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }

    /**
     * Delegates to OpenIdApi.getOpenId. A blocked call yields the interceptor JSON or the 1001
     * error, and a null result yields an empty string.
     */
    @JavascriptInterface
    public String getOpenId(String params) {
        try {
            OpenIdApi tempApi;
            Object obj = mApis.get("1754780133");
            if (obj != null && obj instanceof OpenIdApi) {
                tempApi = (OpenIdApi) obj;
            } else {
                tempApi = new OpenIdApi(mSwanApiContext);
                mApis.put("1754780133", tempApi);
            }
            Pair<Boolean, ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(tempApi,
                    "swanAPI/getOpenId");
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Account.getOpenId")) {
                return new SwanApiResult(1001,
                        "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult result = tempApi.getOpenId(params);
            String value = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                String message = "====================[[Account.getOpenId[type:Webview, v8 binding:false] result]]"
                        + value;
            }
            return value;
        } catch (Throwable e) {
            if (!DEBUG) {
                throw e;
            }
            // rethrow on the main thread so the failure surfaces in debug builds
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw this.<RuntimeException>sneakyThrow(e);
                }

                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }

    /**
     * Delegates to AllianceAccountApi.getUnionBDUSS, which is cached under its own key. The call
     * is checked against the swanAPI/getUnionBDUSS path and the Account.getUnionBDUSS name.
     */
    @JavascriptInterface
    public String getUnionBDUSS(String params) {
        try {
            AllianceAccountApi tempApi;
            Object obj = mApis.get("-343998465");
            if (obj != null && obj instanceof AllianceAccountApi) {
                tempApi = (AllianceAccountApi) obj;
            } else {
                tempApi = new AllianceAccountApi(mSwanApiContext);
                mApis.put("-343998465", tempApi);
            }
            Pair<Boolean, ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(tempApi,
                    "swanAPI/getUnionBDUSS");
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Account.getUnionBDUSS")) {
                return new SwanApiResult(1001,
                        "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult result = tempApi.getUnionBDUSS(params);
            String value = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                String message = "====================[[Account.getUnionBDUSS[type:Webview, v8 binding:false] result]]"
                        + value;
            }
            return value;
        } catch (Throwable e) {
            if (!DEBUG) {
                throw e;
            }
            // rethrow on the main thread so the failure surfaces in debug builds
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw this.<RuntimeException>sneakyThrow(e);
                }

                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }

    /**
     * Takes no arguments from JavaScript. It delegates to BaiduAccountApi.isBaiduAccountSync after
     * the same two gates and returns its JSON or an empty string.
     */
    @JavascriptInterface
    public String isBaiduAccountSync() {
        try {
            BaiduAccountApi tempApi;
            Object obj = mApis.get("-337742792");
            if (obj != null && obj instanceof BaiduAccountApi) {
                tempApi = (BaiduAccountApi) obj;
            } else {
                tempApi = new BaiduAccountApi(mSwanApiContext);
                mApis.put("-337742792", tempApi);
            }
            Pair<Boolean, ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(tempApi,
                    "swanAPI/isBaiduAccountSync");
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Account.isBaiduAccountSync")) {
                return new SwanApiResult(1001,
                        "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult result = tempApi.isBaiduAccountSync();
            String value = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                String message = "====================[[Account.isBaiduAccountSync[type:Webview, v8 binding:false] result]]"
                        + value;
            }
            return value;
        } catch (Throwable e) {
            if (!DEBUG) {
                throw e;
            }
            // rethrow on the main thread so the failure surfaces in debug builds
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw this.<RuntimeException>sneakyThrow(e);
                }

                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }

    /**
     * Parameterless call on the shared LoginApi. The gates receive the isLoginSync path and name,
     * not those of login or getLoginCode.
     */
    @JavascriptInterface
    public String isLoginSync() {
        try {
            LoginApi tempApi;
            Object obj = mApis.get("-1017914143");
            if (obj != null && obj instanceof LoginApi) {
                tempApi = (LoginApi) obj;
            } else {
                tempApi = new LoginApi(mSwanApiContext);
                mApis.put("-1017914143", tempApi);
            }
            Pair<Boolean, ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(tempApi,
                    "swanAPI/isLoginSync");
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Account.isLoginSync")) {
                return new SwanApiResult(1001,
                        "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult result = tempApi.isLoginSync();
            String value = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                String message = "====================[[Account.isLoginSync[type:Webview, v8 binding:false] result]]"
                        + value;
            }
            return value;
        } catch (Throwable e) {
            if (!DEBUG) {
                throw e;
            }
            // rethrow on the main thread so the failure surfaces in debug builds
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw this.<RuntimeException>sneakyThrow(e);
                }

                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }

    /**
     * Delegates to LoginApi.login with the raw params. It shares the cached LoginApi with
     * getLoginCode and isLoginSync, so any state that object keeps between calls is seen by all
     * three.
     */
    @JavascriptInterface
    public String login(String params) {
        try {
            LoginApi tempApi;
            Object obj = mApis.get("-1017914143");
            if (obj != null && obj instanceof LoginApi) {
                tempApi = (LoginApi) obj;
            } else {
                tempApi = new LoginApi(mSwanApiContext);
                mApis.put("-1017914143", tempApi);
            }
            Pair<Boolean, ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(tempApi,
                    "swanAPI/login");
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Account.login")) {
                return new SwanApiResult(1001,
                        "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult result = tempApi.login(params);
            String value = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                String message = "====================[[Account.login[type:Webview, v8 binding:false] result]]"
                        + value;
            }
            return value;
        } catch (Throwable e) {
            if (!DEBUG) {
                throw e;
            }
            // rethrow on the main thread so the failure surfaces in debug builds
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw this.<RuntimeException>sneakyThrow(e);
                }

                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }

}
