/*
 * Exposes three plugin calls (choose address, login with user info, and payment) to a V8
 * JavaScript context as bridge methods that each take a parameter string and return a JSON string.
 * Every call follows the same path. It fetches or creates the cached SwanInvokeFunPageApi in
 * mApis, then asks SwanApiSafeUtils whether the swanAPI path is blocked, then asks
 * MasterIsolationHelper whether the current JS container is blocked for the event. Only after both
 * checks pass does it delegate to the API object and serialize the result. All three methods use
 * one cache key, so they share one API object and any state it holds.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;
import com.baidu.swan.apps.plugin.function.api.SwanInvokeFunPageApi;

import java.util.concurrent.ConcurrentHashMap;

@Keep
public class SwanApi$$PluginV8Module {
    private static final String TAG = "Api-Base";
    /**
     * This flag is copied once from SwanBaseApi. It decides whether a failure is thrown later on
     * the main thread or propagated at once.
     */
    private static final boolean DEBUG = SwanBaseApi.DEBUG;


    /**
     * This context is handed to every API object built here. It is also the source of the JS
     * container for the isolation check.
     */
    private ISwanApiContext mSwanApiContext;

    /**
     * Caches API objects by string key, so repeated bridge calls reuse one object instead of
     * building a new one each time. It is a concurrent map, so calls from different threads can
     * read and insert safely.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    public SwanApi$$PluginV8Module(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    /**
     * Returns the interceptor's JSON if either gate blocks the call. Otherwise it returns the JSON
     * of the shared API object's invokePluginChooseAddress, or an empty string when that result is
     * null.
     */
    @JavascriptInterface
    public String invokePluginChooseAddress(final String params) {
        try {
            boolean debug = DEBUG;
            String finalRetString = "";
            final String eventType = "Plugin.invokePluginChooseAddress";
            final String typeName = "V8";
            final String bindingName = "false";

            SwanInvokeFunPageApi api = null;
            // All three methods in this class use this same key, so they read and write one cache
            // slot.
            String key = "-254510461";
            Object apiObj = mApis.get(key);
            // Reuses the cached object when it has the right type. On the first call, or if the
            // slot holds another type, a new object is built and stored, replacing whatever was
            // there.
            if (apiObj != null && apiObj instanceof SwanInvokeFunPageApi) {
                api = (SwanInvokeFunPageApi) apiObj;
            } else {
                api = new SwanInvokeFunPageApi(mSwanApiContext);
                mApis.put(key, api);
            }
            // First gate: checks the API object against its swanAPI path. When first is true,
            // second holds the ready-made result and the real call never runs.
            Pair<Boolean, ISwanApiResult> interceptApiCall = SwanApiSafeUtils.shouldInterceptApi(api,
                    "swanAPI/invokePluginChooseAddress");
            boolean shouldIntercept = interceptApiCall.first;
            if (shouldIntercept) {
                return interceptApiCall.second.toJsonString();
            }

            // Second gate, reached only if the first passes. The JS container and the event name
            // decide whether this context may make the call. A blocked call gets code 1001 with
            // the preload/prefetch message.
            boolean shouldIntercept2 = MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                                                                          eventType);
            if (shouldIntercept2) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            // params is passed through unchanged, and the API object does all parsing of it.
            ISwanApiResult result = api.invokePluginChooseAddress(params);

            // A null result is returned as an empty string, not as a JSON body.
            String retString = (result == null ? "" : result.toJsonString());
            if (debug) {
                finalRetString = "====================[[" + eventType + "[type:" + typeName + ", v8 binding:" + bindingName + "] result]]" + retString;
            }
            return retString;
        } catch (final Throwable throwable) {
            // In debug builds the failure is posted to the main looper and thrown there, so it
            // crashes visibly on the main thread while this call returns an empty string.
            if (DEBUG) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrow(throwable);
                    }

                    // Rethrows the original throwable unchecked on the main thread.
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                        // Because of erasure the cast to T is never checked at runtime. The
                        // original throwable, even a checked one, is thrown as is without being
                        // declared.
                        throw (T) thrown;
                    }
                });
                return "";
            } else {
                // Java's precise rethrow allows this without a throws clause, because the try
                // block can only throw unchecked exceptions.
                throw throwable;
            }
        }
    }

    /**
     * Runs the same two gates as invokePluginChooseAddress, checking the
     * swanAPI/invokePluginLoginAndGetUserInfo path. It then calls invokePluginLoginAndGetUserInfo
     * on the shared object.
     */
    @JavascriptInterface
    public String invokePluginLoginAndGetUserInfo(final String params) {
        try {
            boolean debug = DEBUG;
            String finalRetString = "";
            final String eventType = "Plugin.invokePluginLoginAndGetUserInfo";
            final String typeName = "V8";
            final String bindingName = "false";

            SwanInvokeFunPageApi api = null;
            // This is the same slot as the other methods, so a login call can reuse an object
            // created by an address or payment call.
            String key = "-254510461";
            Object apiObj = mApis.get(key);
            if (apiObj != null && apiObj instanceof SwanInvokeFunPageApi) {
                api = (SwanInvokeFunPageApi) apiObj;
            } else {
                api = new SwanInvokeFunPageApi(mSwanApiContext);
                mApis.put(key, api);
            }
            // The path string must match the API name the safety check knows, or the gate cannot
            // block this call.
            Pair<Boolean, ISwanApiResult> interceptApiCall = SwanApiSafeUtils.shouldInterceptApi(api,
                    "swanAPI/invokePluginLoginAndGetUserInfo");
            boolean shouldIntercept = interceptApiCall.first;
            if (shouldIntercept) {
                return interceptApiCall.second.toJsonString();
            }

            boolean shouldIntercept2 = MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                                                                          eventType);
            if (shouldIntercept2) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            // The call only happens after both gates pass.
            ISwanApiResult result = api.invokePluginLoginAndGetUserInfo(params);

            String retString = (result == null ? "" : result.toJsonString());
            if (debug) {
                finalRetString = "====================[[" + eventType + "[type:" + typeName + ", v8 binding:" + bindingName + "] result]]" + retString;
            }
            return retString;
        } catch (final Throwable throwable) {
            // With DEBUG off, the failure reaches the bridge caller unchanged.
            if (DEBUG) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrow(throwable);
                    }

                    // Rethrows the original throwable unchecked on the main thread.
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
                return "";
            } else {
                throw throwable;
            }
        }
    }

    /**
     * Runs the same gates and caching as the other two methods, checking the
     * swanAPI/invokePluginPayment path. It then delegates to invokePluginPayment on the shared
     * object.
     */
    @JavascriptInterface
    public String invokePluginPayment(final String params) {
        try {
            boolean debug = DEBUG;
            String finalRetString = "";
            final String eventType = "Plugin.invokePluginPayment";
            final String typeName = "V8";
            final String bindingName = "false";

            SwanInvokeFunPageApi api = null;
            String key = "-254510461";
            Object apiObj = mApis.get(key);
            if (apiObj != null && apiObj instanceof SwanInvokeFunPageApi) {
                api = (SwanInvokeFunPageApi) apiObj;
            } else {
                api = new SwanInvokeFunPageApi(mSwanApiContext);
                mApis.put(key, api);
            }
            // If the payment path is blocked, this returns before MasterIsolationHelper is
            // consulted.
            Pair<Boolean, ISwanApiResult> interceptApiCall = SwanApiSafeUtils.shouldInterceptApi(api,
                    "swanAPI/invokePluginPayment");
            boolean shouldIntercept = interceptApiCall.first;
            if (shouldIntercept) {
                return interceptApiCall.second.toJsonString();
            }

            boolean shouldIntercept2 = MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                                                                          eventType);
            if (shouldIntercept2) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            // Returns the delivered result's JSON, or an empty string if the result is null.
            ISwanApiResult result = api.invokePluginPayment(params);

            String retString = (result == null ? "" : result.toJsonString());
            if (debug) {
                finalRetString = "====================[[" + eventType + "[type:" + typeName + ", v8 binding:" + bindingName + "] result]]" + retString;
            }
            return retString;
        } catch (final Throwable throwable) {
            if (DEBUG) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrow(throwable);
                    }

                    // Rethrows the original throwable unchecked on the main thread.
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
                // The caller sees an empty string, while the real failure is raised later on the
                // main thread.
                return "";
            } else {
                throw throwable;
            }
        }
    }

}
