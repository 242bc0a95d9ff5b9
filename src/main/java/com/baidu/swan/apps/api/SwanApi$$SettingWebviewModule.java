/*
 * Exposes the Setting group of native calls to JavaScript, and each call returns its result as a
 * JSON string. Every bridge method takes the same path. It fetches the backing API object from the
 * per-instance cache mApis, creating it on first use. It then asks
 * SwanApiSafeUtils.shouldInterceptApi whether to answer early, then asks MasterIsolationHelper
 * whether the current JS container must be refused, and only after both checks calls the backing
 * method. The five SettingApi getters share one cached instance under a single key, while
 * isAllowedAdOpenAppSync caches an ActionConfigApi under its own key.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.module.setting.ActionConfigApi;
import com.baidu.swan.apps.api.module.setting.SettingApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keep stops code shrinkers from removing or renaming this class; its public method names are what
 * JavaScript calls, so renaming any of them changes the script-facing API.
 */
@Keep
public class SwanApi$$SettingWebviewModule {
    private static final String TAG = "Api-Base";

    /**
     * Mirrors the shared SwanBaseApi.DEBUG switch; it decides how caught failures are reported and
     * whether the debug result line is built.
     */
    private static final boolean DEBUG = SwanBaseApi.DEBUG;

    /**
     * Cache of backing API objects, held per module instance and keyed by a fixed string per API
     * class; ConcurrentHashMap tolerates get and put from bridge calls arriving on different
     * threads.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<String, Object>();

    /**
     * Handed to every backing API created here and asked for the JS container in each isolation
     * check, so it must be non-null before the first bridge call.
     */
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$SettingWebviewModule(ISwanApiContext mSwanApiContext) {
        this.mSwanApiContext = mSwanApiContext;
    }

    /**
     * Takes no arguments and returns one of four things: the JSON of SettingApi.getAppInfoSync, an
     * early-answer result, the 1001 refusal, or an empty string when the backing call yields null
     * or a debug failure is caught.
     */
    @JavascriptInterface
    public String getAppInfoSync() {
        try {
            String category = "Setting";
            String method = "getAppInfoSync";
            boolean swanAPI = DEBUG;
            // All five SettingApi-backed methods read this same key, so whichever runs first
            // creates the instance and the rest reuse it; for example getSetting called first
            // stores it, and a later getUserInfo finds it.
            Object api_obj = mApis.get("-594895721");
            SettingApi api;
            // The type check means an entry of any other class under this key is replaced by a
            // fresh SettingApi instead of being cast.
            if (api_obj != null && api_obj instanceof SettingApi) {
                api = (SettingApi) api_obj;
            } else {
                api = new SettingApi(mSwanApiContext);
                mApis.put("-594895721", api);

            }
            // Runs before the isolation check with the route string swanAPI/getAppInfoSync; when
            // the pair's first element is true, its second element becomes the reply and
            // SettingApi is never invoked.
            Pair<Boolean, ISwanApiResult> allowedApi = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getAppInfoSync");

            if (allowedApi.first) {
                return allowedApi.second.toJsonString();
            }

            //MasterIsolation check
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Setting.getAppInfoSync")) {
                // Reached only if the early check let the call through; the isolation helper is
                // keyed by Category.method rather than the swanAPI route, and a refusal answers
                // with code 1001 without calling SettingApi.
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult apiResult = api.getAppInfoSync();

            // A null result becomes an empty string, so JavaScript sees the same value here as for
            // a caught failure in a debug build.
            String webApiString = apiResult == null ? "" : apiResult.toJsonString();

            // The debug trace tags the call as type Webview; the V8 modules build the same line
            // tagged V8.
            if (swanAPI) {
                String log = "====================[[" + category + "." + method + "[type:Webview, v8 binding:false] result]]" + webApiString;
            }

            return webApiString;

        } catch (final Throwable t) {
            // In debug builds the failure is posted to the main looper and thrown there rather
            // than on the calling thread, and this call still returns an empty string.
            if (DEBUG) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Binding E to RuntimeException lets the throw compile without a throws
                        // clause; because the cast to E is erased, the original throwable passes
                        // through unchanged, checked or not.
                        this.<RuntimeException>rethrow(t);
                    }

                    // Rethrows the original throwable unchanged on the main thread.
                    @SuppressWarnings("unchecked")
                    private <E extends Throwable> void rethrow(Throwable throwable) throws E {
                        throw (E) throwable;
                    }
                });
            } else {
                // Outside debug builds the same throwable goes straight to the caller; t is final
                // and the try body throws no checked exceptions, so Java's precise rethrow needs
                // no throws clause here.
                throw t;
            }

            // Reached only on the debug path, after the rethrow has been scheduled on the main
            // thread.
            return "";
        }
    }

    /**
     * Passes params unchanged to SettingApi.getSetting; any parsing or validation of the string
     * happens there, not in this bridge.
     */
    @JavascriptInterface
    public String getSetting(String params) {
        try {
            String category = "Setting";
            String method = "getSetting";
            boolean swanAPI = DEBUG;
            Object api_obj = mApis.get("-594895721");
            SettingApi api;
            if (api_obj != null && api_obj instanceof SettingApi) {
                api = (SettingApi) api_obj;
            } else {
                api = new SettingApi(mSwanApiContext);
                mApis.put("-594895721", api);

            }
            // Route swanAPI/getSetting; an early answer here skips both the isolation check and
            // SettingApi.
            Pair<Boolean, ISwanApiResult> allowedApi = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getSetting");

            if (allowedApi.first) {
                return allowedApi.second.toJsonString();
            }

            //MasterIsolation check
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Setting.getSetting")) {
                // Refused containers get code 1001 and SettingApi.getSetting never sees params.
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult apiResult = api.getSetting(params);

            // Null from getSetting is returned as an empty string rather than a JSON object.
            String webApiString = apiResult == null ? "" : apiResult.toJsonString();

            if (swanAPI) {
                String log = "====================[[" + category + "." + method + "[type:Webview, v8 binding:false] result]]" + webApiString;
            }

            return webApiString;

        } catch (final Throwable t) {
            if (DEBUG) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        this.<RuntimeException>rethrow(t);
                    }

                    // Rethrows the original throwable unchanged on the main thread.
                    @SuppressWarnings("unchecked")
                    private <E extends Throwable> void rethrow(Throwable throwable) throws E {
                        throw (E) throwable;
                    }
                });
            } else {
                throw t;
            }

            return "";
        }
    }

    /**
     * Takes no params and follows the same pipeline as getAppInfoSync, with route
     * swanAPI/getSlaveIdSync and isolation key Setting.getSlaveIdSync.
     */
    @JavascriptInterface
    public String getSlaveIdSync() {
        try {
            String category = "Setting";
            String method = "getSlaveIdSync";
            boolean swanAPI = DEBUG;
            // Reuses the SettingApi shared with the other Setting getters, so any state it holds
            // is seen across these calls.
            Object api_obj = mApis.get("-594895721");
            SettingApi api;
            if (api_obj != null && api_obj instanceof SettingApi) {
                api = (SettingApi) api_obj;
            } else {
                api = new SettingApi(mSwanApiContext);
                mApis.put("-594895721", api);

            }
            Pair<Boolean, ISwanApiResult> allowedApi = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getSlaveIdSync");

            if (allowedApi.first) {
                return allowedApi.second.toJsonString();
            }

            //MasterIsolation check
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Setting.getSlaveIdSync")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult apiResult = api.getSlaveIdSync();

            String webApiString = apiResult == null ? "" : apiResult.toJsonString();

            if (swanAPI) {
                String log = "====================[[" + category + "." + method + "[type:Webview, v8 binding:false] result]]" + webApiString;
            }

            return webApiString;

        } catch (final Throwable t) {
            // Same reporting split as above: main-thread rethrow plus an empty reply in debug
            // builds, a direct throw otherwise.
            if (DEBUG) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        this.<RuntimeException>rethrow(t);
                    }

                    // Rethrows the original throwable unchanged on the main thread.
                    @SuppressWarnings("unchecked")
                    private <E extends Throwable> void rethrow(Throwable throwable) throws E {
                        throw (E) throwable;
                    }
                });
            } else {
                throw t;
            }

            return "";
        }
    }

    /**
     * Forwards params to SettingApi.getSwanId through the shared cached instance.
     */
    @JavascriptInterface
    public String getSwanId(String params) {
        try {
            String category = "Setting";
            String method = "getSwanId";
            boolean swanAPI = DEBUG;
            Object api_obj = mApis.get("-594895721");
            SettingApi api;
            if (api_obj != null && api_obj instanceof SettingApi) {
                api = (SettingApi) api_obj;
            } else {
                api = new SettingApi(mSwanApiContext);
                mApis.put("-594895721", api);

            }
            // Route swanAPI/getSwanId for the early check; the isolation key below is
            // Setting.getSwanId.
            Pair<Boolean, ISwanApiResult> allowedApi = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getSwanId");

            if (allowedApi.first) {
                return allowedApi.second.toJsonString();
            }

            //MasterIsolation check
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Setting.getSwanId")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult apiResult = api.getSwanId(params);

            String webApiString = apiResult == null ? "" : apiResult.toJsonString();

            if (swanAPI) {
                String log = "====================[[" + category + "." + method + "[type:Webview, v8 binding:false] result]]" + webApiString;
            }

            return webApiString;

        } catch (final Throwable t) {
            if (DEBUG) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        this.<RuntimeException>rethrow(t);
                    }

                    // Rethrows the original throwable unchanged on the main thread.
                    @SuppressWarnings("unchecked")
                    private <E extends Throwable> void rethrow(Throwable throwable) throws E {
                        throw (E) throwable;
                    }
                });
            } else {
                throw t;
            }

            return "";
        }
    }

    /**
     * Forwards params to SettingApi.getUserInfo; the reply is whatever JSON that result serialises
     * to, or an empty string for null.
     */
    @JavascriptInterface
    public String getUserInfo(String params) {
        try {
            String category = "Setting";
            String method = "getUserInfo";
            boolean swanAPI = DEBUG;
            Object api_obj = mApis.get("-594895721");
            SettingApi api;
            if (api_obj != null && api_obj instanceof SettingApi) {
                api = (SettingApi) api_obj;
            } else {
                api = new SettingApi(mSwanApiContext);
                mApis.put("-594895721", api);

            }
            // Route swanAPI/getUserInfo; a true first element short-circuits the call.
            Pair<Boolean, ISwanApiResult> allowedApi = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getUserInfo");

            if (allowedApi.first) {
                return allowedApi.second.toJsonString();
            }

            //MasterIsolation check
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Setting.getUserInfo")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult apiResult = api.getUserInfo(params);

            String webApiString = apiResult == null ? "" : apiResult.toJsonString();

            if (swanAPI) {
                String log = "====================[[" + category + "." + method + "[type:Webview, v8 binding:false] result]]" + webApiString;
            }

            return webApiString;

        } catch (final Throwable t) {
            if (DEBUG) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        this.<RuntimeException>rethrow(t);
                    }

                    // Rethrows the original throwable unchanged on the main thread.
                    @SuppressWarnings("unchecked")
                    private <E extends Throwable> void rethrow(Throwable throwable) throws E {
                        throw (E) throwable;
                    }
                });
            } else {
                throw t;
            }

            return "";
        }
    }

    /**
     * Unlike the other methods here, this one is backed by ActionConfigApi, so it neither creates
     * nor reuses the SettingApi instance.
     */
    @JavascriptInterface
    public String isAllowedAdOpenAppSync() {
        try {
            String category = "Setting";
            String method = "isAllowedAdOpenAppSync";
            boolean swanAPI = DEBUG;
            // ActionConfigApi lives under its own key, so the first call here adds a second entry
            // to mApis beside the SettingApi one.
            Object api_obj = mApis.get("450273045");
            ActionConfigApi api;
            if (api_obj != null && api_obj instanceof ActionConfigApi) {
                api = (ActionConfigApi) api_obj;
            } else {
                api = new ActionConfigApi(mSwanApiContext);
                mApis.put("450273045", api);

            }
            Pair<Boolean, ISwanApiResult> allowedApi = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/isAllowedAdOpenAppSync");

            if (allowedApi.first) {
                return allowedApi.second.toJsonString();
            }

            //MasterIsolation check
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Setting.isAllowedAdOpenAppSync")) {
                // The isolation key still uses the Setting category even though ActionConfigApi
                // answers the call.
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult apiResult = api.isAllowedAdOpenAppSync();

            // Null from isAllowedAdOpenAppSync comes back as an empty string, not as false.
            String webApiString = apiResult == null ? "" : apiResult.toJsonString();

            if (swanAPI) {
                String log = "====================[[" + category + "." + method + "[type:Webview, v8 binding:false] result]]" + webApiString;
            }

            return webApiString;

        } catch (final Throwable t) {
            if (DEBUG) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        this.<RuntimeException>rethrow(t);
                    }

                    // Rethrows the original throwable unchanged on the main thread.
                    @SuppressWarnings("unchecked")
                    private <E extends Throwable> void rethrow(Throwable throwable) throws E {
                        throw (E) throwable;
                    }
                });
            } else {
                throw t;
            }

            // Only the debug path reaches this empty reply.
            return "";
        }
    }
}
