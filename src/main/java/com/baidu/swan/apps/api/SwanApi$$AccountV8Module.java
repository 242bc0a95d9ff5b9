/*
 * Bridges account calls from a JavaScript engine to Java API objects. Each exposed method finds or
 * creates the object that serves it in a shared cache keyed by a fixed string, and returns that
 * object's result as a JSON string. Before delegating, every method runs two gates in order.
 * First, SwanApiSafeUtils decides whether the call must be refused. Then MasterIsolationHelper
 * checks the current JS container, and a preload or prefetch page gets a fixed error result.
 * Release builds rethrow failures directly, while debug builds re-raise them on the main thread
 * and hand script an empty string.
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
 * AccountV8Module exposure which just for V8 Engine
 */
@Keep
public class SwanApi$$AccountV8Module {
    private static final String TAG = "Api-Base";
    /**
     * Mirrors SwanBaseApi's flag and decides, in each catch block, whether a failure is rethrown
     * at once or re-raised later on the main looper.
     */
    private static final boolean DEBUG = SwanBaseApi.DEBUG;

    /**
     * Handed to every API object this module creates, and queried on each call for its JS
     * container during the preload check.
     */
    private ISwanApiContext mSwanApiContext;
    /**
     * Holds API objects keyed by a fixed string per API class. getLoginCode, isLoginSync and login
     * all use "-1017914143", so they share one LoginApi. The concurrent map lets lookups and
     * inserts from several threads proceed without external locking.
     */
    private ConcurrentHashMap<String, Object> mApis;

    /**
     * Starts with an empty cache, so each API object is built lazily on the first call that needs
     * it.
     */
    public SwanApi$$AccountV8Module(ISwanApiContext context) {
        mApis = new ConcurrentHashMap<>();
        mSwanApiContext = context;
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased at runtime, so the original throwable, checked or not, is thrown
        // unchanged. The RuntimeException return type exists only so callers can write "throw
        // sneakyThrow(t)" and the compiler sees the statement end.
        throw (T) throwable;
    }

    /**
     * adaptive method(:checkSession)
     *
     * @return ISwanApiResult.toJsonString()
     */
    @JavascriptInterface
    public String checkSession(final String param) {
        try {
            // Fixed cache key for the CheckSessionApi instance.
            String apiHash = "1930258908";
            Object obj = mApis.get(apiHash);
            CheckSessionApi api;
            // A missing entry, or one holding another class under the same key, leads to a fresh
            // CheckSessionApi that replaces it. Later calls reuse that instance, so it keeps its
            // state across checkSession calls.
            if (obj != null && obj instanceof CheckSessionApi) {
                api = (CheckSessionApi) obj;
            } else {
                api = new CheckSessionApi(mSwanApiContext);
                mApis.put(apiHash, api);
            }

            String apiName = "swanAPI/checkSession";
            // When pair.first is true the call is refused and pair.second carries the result sent
            // back instead of running the API.
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, apiName);
            if (pair.first) {
                return pair.second.toJsonString();
            }

            // A preload or prefetch container gets a fixed result with code 1001 and the API is
            // never invoked.
            boolean isPreloadPage = MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                    "Account.checkSession");
            if (isPreloadPage) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            ISwanApiResult result = api.checkSession(param);
            // A null result from the API becomes an empty string, which script receives in place
            // of JSON.
            String resultStr = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                String logMsg = "====================[[Account.checkSession[type:V8, v8 binding:false] result]]"
                        + resultStr;
            }
            return resultStr;
        } catch (Throwable t) {
            if (DEBUG) {
                // In debug builds the failure is posted to the main looper and thrown there, so it
                // surfaces on the main thread while this call still returns "" to script.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw SwanApi$$AccountV8Module.<RuntimeException>sneakyThrow(t);
                    }
                });
            } else {
                // Release builds rethrow on the calling thread. Because t is effectively final and
                // the try body throws no declared checked exceptions, Java permits this rethrow
                // without a throws clause.
                throw t;
            }
        }
        // Reached only after the debug branch has posted the failure to the main looper.
        return "";
    }

    /**
     * adaptive method(:getLoginCode)
     *
     * @return ISwanApiResult.toJsonString()
     */
    @JavascriptInterface
    public String getLoginCode(final String param) {
        try {
            // Same key as isLoginSync and login, so whichever of the three runs first creates the
            // LoginApi the other two reuse.
            String apiHash = "-1017914143";
            Object obj = mApis.get(apiHash);
            LoginApi api;
            if (obj != null && obj instanceof LoginApi) {
                api = (LoginApi) obj;
            } else {
                api = new LoginApi(mSwanApiContext);
                mApis.put(apiHash, api);
            }

            String apiName = "swanAPI/getLoginCode";
            // The API name passed here is specific to this method, so refusal is decided per call
            // name even though the LoginApi object is shared.
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, apiName);
            if (pair.first) {
                return pair.second.toJsonString();
            }

            boolean isPreloadPage = MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                    "Account.getLoginCode");
            if (isPreloadPage) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            // Hands the raw script parameter to the shared LoginApi. Any state that object keeps
            // is visible to later isLoginSync and login calls.
            ISwanApiResult result = api.getLoginCode(param);
            String resultStr = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                String logMsg = "====================[[Account.getLoginCode[type:V8, v8 binding:false] result]]"
                        + resultStr;
            }
            return resultStr;
        } catch (Throwable t) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw SwanApi$$AccountV8Module.<RuntimeException>sneakyThrow(t);
                    }
                });
            } else {
                throw t;
            }
        }
        return "";
    }

    /**
     * adaptive method(:getOpenId)
     *
     * @return ISwanApiResult.toJsonString()
     */
    @JavascriptInterface
    public String getOpenId(final String param) {
        try {
            // Key used only by getOpenId, so its OpenIdApi is never shared with another method
            // here.
            String apiHash = "1754780133";
            Object obj = mApis.get(apiHash);
            OpenIdApi api;
            if (obj != null && obj instanceof OpenIdApi) {
                api = (OpenIdApi) obj;
            } else {
                api = new OpenIdApi(mSwanApiContext);
                mApis.put(apiHash, api);
            }

            String apiName = "swanAPI/getOpenId";
            // Same refusal check as the other methods, here for swanAPI/getOpenId.
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, apiName);
            if (pair.first) {
                return pair.second.toJsonString();
            }

            boolean isPreloadPage = MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                    "Account.getOpenId");
            if (isPreloadPage) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            // The parameter string from script is passed through unchanged.
            ISwanApiResult result = api.getOpenId(param);
            String resultStr = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                String logMsg = "====================[[Account.getOpenId[type:V8, v8 binding:false] result]]"
                        + resultStr;
            }
            return resultStr;
        } catch (Throwable t) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw SwanApi$$AccountV8Module.<RuntimeException>sneakyThrow(t);
                    }
                });
            } else {
                throw t;
            }
        }
        return "";
    }

    /**
     * adaptive method(:getUnionBDUSS)
     *
     * @return ISwanApiResult.toJsonString()
     */
    @JavascriptInterface
    public String getUnionBDUSS(final String param) {
        try {
            // An AllianceAccountApi serves this call, cached under its own key and reused for
            // every later getUnionBDUSS call.
            String apiHash = "-343998465";
            Object obj = mApis.get(apiHash);
            AllianceAccountApi api;
            if (obj != null && obj instanceof AllianceAccountApi) {
                api = (AllianceAccountApi) obj;
            } else {
                api = new AllianceAccountApi(mSwanApiContext);
                mApis.put(apiHash, api);
            }

            String apiName = "swanAPI/getUnionBDUSS";
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, apiName);
            if (pair.first) {
                return pair.second.toJsonString();
            }

            // The tag "Account.getUnionBDUSS" identifies this call to the isolation check,
            // matching the Account.<method> pattern used throughout.
            boolean isPreloadPage = MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                    "Account.getUnionBDUSS");
            if (isPreloadPage) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            // A null result is turned into "" on the next line, like every other method here.
            ISwanApiResult result = api.getUnionBDUSS(param);
            String resultStr = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                String logMsg = "====================[[Account.getUnionBDUSS[type:V8, v8 binding:false] result]]"
                        + resultStr;
            }
            return resultStr;
        } catch (Throwable t) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw SwanApi$$AccountV8Module.<RuntimeException>sneakyThrow(t);
                    }
                });
            } else {
                throw t;
            }
        }
        return "";
    }

    /**
     * adaptive method(:isBaiduAccountSync)
     *
     * @return ISwanApiResult.toJsonString()
     */
    @JavascriptInterface
    public String isBaiduAccountSync() {
        // Takes no parameter from script, but follows the same lookup, gate and delegation order
        // as the methods that do.
        try {
            String apiHash = "-337742792";
            Object obj = mApis.get(apiHash);
            BaiduAccountApi api;
            if (obj != null && obj instanceof BaiduAccountApi) {
                api = (BaiduAccountApi) obj;
            } else {
                api = new BaiduAccountApi(mSwanApiContext);
                mApis.put(apiHash, api);
            }

            String apiName = "swanAPI/isBaiduAccountSync";
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, apiName);
            if (pair.first) {
                return pair.second.toJsonString();
            }

            // Even parameterless calls are blocked on preload or prefetch pages.
            boolean isPreloadPage = MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                    "Account.isBaiduAccountSync");
            if (isPreloadPage) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            // The BaiduAccountApi instance answers synchronously and its result is serialized on
            // the next line.
            ISwanApiResult result = api.isBaiduAccountSync();
            String resultStr = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                String logMsg = "====================[[Account.isBaiduAccountSync[type:V8, v8 binding:false] result]]"
                        + resultStr;
            }
            return resultStr;
        } catch (Throwable t) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw SwanApi$$AccountV8Module.<RuntimeException>sneakyThrow(t);
                    }
                });
            } else {
                throw t;
            }
        }
        return "";
    }

    /**
     * adaptive method(:isLoginSync)
     *
     * @return ISwanApiResult.toJsonString()
     */
    @JavascriptInterface
    public String isLoginSync() {
        try {
            // Reuses the LoginApi already cached by getLoginCode or login, or creates it if
            // neither has run yet.
            String apiHash = "-1017914143";
            Object obj = mApis.get(apiHash);
            LoginApi api;
            if (obj != null && obj instanceof LoginApi) {
                api = (LoginApi) obj;
            } else {
                api = new LoginApi(mSwanApiContext);
                mApis.put(apiHash, api);
            }

            String apiName = "swanAPI/isLoginSync";
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, apiName);
            if (pair.first) {
                return pair.second.toJsonString();
            }

            boolean isPreloadPage = MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                    "Account.isLoginSync");
            if (isPreloadPage) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            // Queries login state through the same LoginApi that login uses, so both methods act
            // on one object.
            ISwanApiResult result = api.isLoginSync();
            String resultStr = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                String logMsg = "====================[[Account.isLoginSync[type:V8, v8 binding:false] result]]"
                        + resultStr;
            }
            return resultStr;
        } catch (Throwable t) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw SwanApi$$AccountV8Module.<RuntimeException>sneakyThrow(t);
                    }
                });
            } else {
                throw t;
            }
        }
        return "";
    }

    /**
     * adaptive method(:login)
     *
     * @return ISwanApiResult.toJsonString()
     */
    @JavascriptInterface
    public String login(final String param) {
        try {
            // Third method sharing the LoginApi key. A non-LoginApi value under this key would be
            // replaced here too.
            String apiHash = "-1017914143";
            Object obj = mApis.get(apiHash);
            LoginApi api;
            if (obj != null && obj instanceof LoginApi) {
                api = (LoginApi) obj;
            } else {
                api = new LoginApi(mSwanApiContext);
                mApis.put(apiHash, api);
            }

            // Refusal for login is decided under its own name, independently of getLoginCode and
            // isLoginSync.
            String apiName = "swanAPI/login";
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, apiName);
            if (pair.first) {
                return pair.second.toJsonString();
            }

            boolean isPreloadPage = MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                    "Account.login");
            if (isPreloadPage) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            // The parameter string from script goes straight to LoginApi.login, and its result
            // becomes the JSON returned to script.
            ISwanApiResult result = api.login(param);
            String resultStr = result == null ? "" : result.toJsonString();
            if (DEBUG) {
                String logMsg = "====================[[Account.login[type:V8, v8 binding:false] result]]"
                        + resultStr;
            }
            return resultStr;
        } catch (Throwable t) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw SwanApi$$AccountV8Module.<RuntimeException>sneakyThrow(t);
                    }
                });
            } else {
                // Matches the other methods: release builds propagate the failure to the engine
                // that made the call.
                throw t;
            }
        }
        return "";
    }

}
