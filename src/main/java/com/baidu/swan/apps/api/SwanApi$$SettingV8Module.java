/*
 * Exposes six settings and app-info calls to JavaScript as @JavascriptInterface methods that
 * return JSON strings; three take a params string and three take nothing. getAppInfoSync,
 * getSetting, getSlaveIdSync, getSwanId and getUserInfo all resolve the same cache key, so a
 * single SettingApi object built on the first of them serves all five. isAllowedAdOpenAppSync uses
 * a different key and its own ActionConfigApi object. Every call passes the SwanApiSafeUtils check
 * and then the MasterIsolationHelper check before delegating, and failures are re-raised on the
 * main thread in debug builds or thrown to the caller otherwise.
 */
package com.baidu.swan.apps.api;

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

@Keep
public class SwanApi$$SettingV8Module {

    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = SwanBaseApi.DEBUG;

    /**
     * Handed to each API object on creation and asked for the current JS container in every
     * isolation check.
     */
    private ISwanApiContext mSwanApiContext;
    /**
     * Holds at most two entries here: the shared SettingApi under one key and the ActionConfigApi
     * under another; entries are never removed.
     */
    private ConcurrentHashMap<String, Object> mApis;

    /**
     * Nothing is built up front; the first call to any method creates the object it needs.
     */
    public SwanApi$$SettingV8Module(ISwanApiContext mSwanApiContext) {
        mApis = new ConcurrentHashMap<String, Object>();
        this.mSwanApiContext = mSwanApiContext;
    }

    @JavascriptInterface
    public String getAppInfoSync() {

        try {
            Object api = null;

            // This key is shared with four other methods, so whichever of them runs first creates
            // the SettingApi that the rest reuse.
            api = mApis.get("-594895721");
            if (api == null || !(api instanceof com.baidu.swan.apps.api.module.setting.SettingApi)) {
                String signatureId = "-594895721";
                // Built with the module's context, so the shared SettingApi sees the same context
                // no matter which method created it.
                com.baidu.swan.apps.api.module.setting.SettingApi apiItem = new com.baidu.swan.apps.api.module.setting.SettingApi(mSwanApiContext);
                mApis.put(signatureId, apiItem);
                api = apiItem;
            }
            // The check name is per method even though the API object is shared, so each of the
            // five SettingApi calls can be blocked on its own.
            android.util.Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getAppInfoSync");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // Reject calls coming from a preloaded/prefetched master
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Setting.getAppInfoSync")) {
                // Code 1001 goes back as an ordinary JSON result, so a call from a preload or
                // prefetch context gets a failure object rather than app info.
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            String result = "";
            // No params are passed; getAppInfoSync and getSlaveIdSync work only from the
            // SettingApi's own context.
            ISwanApiResult res = ((SettingApi) api).getAppInfoSync();
            // A null result becomes an empty string, the same value the debug failure path
            // returns.
            result = (res == null ? "" : res.toJsonString());
            if (DEBUG) {
                final String log = "====================[[Setting.getAppInfoSync[type:V8, v8 binding:false] result]]" + result;
            }
            return result;
        } catch (final Throwable t) {
            if (DEBUG) {
                // Debug path: the throwable is posted to the main looper and rethrown there, while
                // this call returns an empty string to JavaScript.
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrowUnchecked(t);
                    }
                });
            } else {
                // Non-debug path: the throwable reaches the bridge caller; this compiles because t
                // is final and the try block can only throw unchecked types.
                throw t;
            }
            // Reached only after the debug rethrow has been queued.
            return "";
        }

    }

    @JavascriptInterface
    public String getSetting(String params) {

        try {
            Object api = null;

            // Same shared key and SettingApi as getAppInfoSync; if a non-SettingApi were stored
            // here, this block would replace it for all five methods.
            api = mApis.get("-594895721");
            if (api == null || !(api instanceof com.baidu.swan.apps.api.module.setting.SettingApi)) {
                String signatureId = "-594895721";
                com.baidu.swan.apps.api.module.setting.SettingApi apiItem = new com.baidu.swan.apps.api.module.setting.SettingApi(mSwanApiContext);
                mApis.put(signatureId, apiItem);
                api = apiItem;
            }
            android.util.Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getSetting");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // Reject calls coming from a preloaded/prefetched master
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Setting.getSetting")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            String result = "";
            // The raw params string goes straight to SettingApi, so any parsing or validation
            // happens there.
            ISwanApiResult res = ((SettingApi) api).getSetting(params);
            result = (res == null ? "" : res.toJsonString());
            if (DEBUG) {
                final String log = "====================[[Setting.getSetting[type:V8, v8 binding:false] result]]" + result;
            }
            return result;
        } catch (final Throwable t) {
            if (DEBUG) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrowUnchecked(t);
                    }
                });
            } else {
                throw t;
            }
            return "";
        }

    }

    @JavascriptInterface
    public String getSlaveIdSync() {

        try {
            Object api = null;

            // Shares the SettingApi entry; calling this first creates the object that getSetting
            // and the others then reuse.
            api = mApis.get("-594895721");
            if (api == null || !(api instanceof com.baidu.swan.apps.api.module.setting.SettingApi)) {
                String signatureId = "-594895721";
                com.baidu.swan.apps.api.module.setting.SettingApi apiItem = new com.baidu.swan.apps.api.module.setting.SettingApi(mSwanApiContext);
                mApis.put(signatureId, apiItem);
                api = apiItem;
            }
            android.util.Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getSlaveIdSync");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // Reject calls coming from a preloaded/prefetched master
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Setting.getSlaveIdSync")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            String result = "";
            // Like getAppInfoSync, this method takes no input and relies only on state held by the
            // shared SettingApi.
            ISwanApiResult res = ((SettingApi) api).getSlaveIdSync();
            result = (res == null ? "" : res.toJsonString());
            if (DEBUG) {
                final String log = "====================[[Setting.getSlaveIdSync[type:V8, v8 binding:false] result]]" + result;
            }
            return result;
        } catch (final Throwable t) {
            if (DEBUG) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrowUnchecked(t);
                    }
                });
            } else {
                throw t;
            }
            return "";
        }

    }

    @JavascriptInterface
    public String getSwanId(String params) {

        try {
            Object api = null;

            // Same shared SettingApi lookup; only the check names and the delegated method differ
            // from getSetting.
            api = mApis.get("-594895721");
            if (api == null || !(api instanceof com.baidu.swan.apps.api.module.setting.SettingApi)) {
                String signatureId = "-594895721";
                com.baidu.swan.apps.api.module.setting.SettingApi apiItem = new com.baidu.swan.apps.api.module.setting.SettingApi(mSwanApiContext);
                mApis.put(signatureId, apiItem);
                api = apiItem;
            }
            android.util.Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getSwanId");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // Reject calls coming from a preloaded/prefetched master
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Setting.getSwanId")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            String result = "";
            // Params are passed unchanged, and a null result is returned to JavaScript as an empty
            // string.
            ISwanApiResult res = ((SettingApi) api).getSwanId(params);
            result = (res == null ? "" : res.toJsonString());
            if (DEBUG) {
                final String log = "====================[[Setting.getSwanId[type:V8, v8 binding:false] result]]" + result;
            }
            return result;
        } catch (final Throwable t) {
            if (DEBUG) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrowUnchecked(t);
                    }
                });
            } else {
                throw t;
            }
            return "";
        }

    }

    @JavascriptInterface
    public String getUserInfo(String params) {

        try {
            Object api = null;

            // Shares the SettingApi entry with the four methods above.
            api = mApis.get("-594895721");
            if (api == null || !(api instanceof com.baidu.swan.apps.api.module.setting.SettingApi)) {
                String signatureId = "-594895721";
                com.baidu.swan.apps.api.module.setting.SettingApi apiItem = new com.baidu.swan.apps.api.module.setting.SettingApi(mSwanApiContext);
                mApis.put(signatureId, apiItem);
                api = apiItem;
            }
            android.util.Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getUserInfo");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // Reject calls coming from a preloaded/prefetched master
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Setting.getUserInfo")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            String result = "";
            // Reached only after both vetoes pass, so a blocked call never asks SettingApi for
            // user info.
            ISwanApiResult res = ((SettingApi) api).getUserInfo(params);
            result = (res == null ? "" : res.toJsonString());
            if (DEBUG) {
                final String log = "====================[[Setting.getUserInfo[type:V8, v8 binding:false] result]]" + result;
            }
            return result;
        } catch (final Throwable t) {
            if (DEBUG) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrowUnchecked(t);
                    }
                });
            } else {
                throw t;
            }
            return "";
        }

    }

    @JavascriptInterface
    public String isAllowedAdOpenAppSync() {

        try {
            Object api = null;

            // This is the only method in the module using this key, so its ActionConfigApi is
            // independent of the shared SettingApi.
            api = mApis.get("450273045");
            // The instanceof check guards the cast below and would replace any foreign entry
            // stored under this key.
            if (api == null || !(api instanceof com.baidu.swan.apps.api.module.setting.ActionConfigApi)) {
                String signatureId = "450273045";
                com.baidu.swan.apps.api.module.setting.ActionConfigApi apiItem = new com.baidu.swan.apps.api.module.setting.ActionConfigApi(mSwanApiContext);
                mApis.put(signatureId, apiItem);
                api = apiItem;
            }
            android.util.Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/isAllowedAdOpenAppSync");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // Reject calls coming from a preloaded/prefetched master
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Setting.isAllowedAdOpenAppSync")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            String result = "";
            // Takes no params; the answer comes from ActionConfigApi and its context alone.
            ISwanApiResult res = ((ActionConfigApi) api).isAllowedAdOpenAppSync();
            result = (res == null ? "" : res.toJsonString());
            if (DEBUG) {
                final String log = "====================[[Setting.isAllowedAdOpenAppSync[type:V8, v8 binding:false] result]]" + result;
            }
            return result;
        } catch (final Throwable t) {
            // Failures here follow the same split as the other methods: rethrown on the main
            // thread in debug builds, thrown to the caller otherwise.
            if (DEBUG) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrowUnchecked(t);
                    }
                });
            } else {
                throw t;
            }
            return "";
        }

    }

    // Rethrows any Throwable without declaring it, so it crashes the main thread in debug builds
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException where this is called, and the cast is erased at
        // runtime, so even checked throwables are thrown unchanged; the return type exists only so
        // callers can write throw rethrowUnchecked(t).
        throw (T) thrown;
    }

}
