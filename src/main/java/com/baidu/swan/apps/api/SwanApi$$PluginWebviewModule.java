/*
 * Exposes the same three plugin calls (choose address, login with user info, and payment) to a
 * WebView page through JavascriptInterface methods that take a parameter string and return JSON.
 * Each call fetches or creates one shared SwanInvokeFunPageApi from the cache and passes through
 * two gates in a fixed order. The first is the swanAPI safety check, and the second is the JS
 * container isolation check. Only then does the call run, and its result becomes the JSON string
 * handed back to the page. The type label "Webview" appears only in the debug text, so behaviour
 * matches the V8 variant.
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
public class SwanApi$$PluginWebviewModule {
    private static final String TAG = "Api-Base";
    /**
     * Shared debug switch read from SwanBaseApi. It picks between deferring failures to the main
     * thread and throwing them directly.
     */
    private static final boolean DEBUG = SwanBaseApi.DEBUG;


    /**
     * Passed into each API object created here and queried for the JS container during the
     * isolation gate.
     */
    private ISwanApiContext mSwanApiContext;

    /**
     * Holds lazily built API objects keyed by string. It is concurrent, so bridge calls on
     * different threads can share it.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    public SwanApi$$PluginWebviewModule(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    /**
     * Bridge call for choosing an address. It returns either a gate's blocking result or the API
     * object's result as JSON.
     */
    @JavascriptInterface
    public String invokePluginChooseAddress(final String params) {
        try {
            boolean debug = DEBUG;
            String finalRetString = "";
            final String eventType = "Plugin.invokePluginChooseAddress";
            final String typeName = "Webview";
            final String bindingName = "false";

            SwanInvokeFunPageApi api = null;
            // This one key is shared by all three methods, so one SwanInvokeFunPageApi serves them
            // all.
            String key = "-254510461";
            Object apiObj = mApis.get(key);
            // A cached object of the right type is reused. Otherwise a fresh one is made from
            // mSwanApiContext and stored for later calls.
            if (apiObj != null && apiObj instanceof SwanInvokeFunPageApi) {
                api = (SwanInvokeFunPageApi) apiObj;
            } else {
                api = new SwanInvokeFunPageApi(mSwanApiContext);
                mApis.put(key, api);
            }
            // When first is true, the call stops here and the page gets the prepared result in
            // second.
            Pair<Boolean, ISwanApiResult> interceptApiCall = SwanApiSafeUtils.shouldInterceptApi(api,
                    "swanAPI/invokePluginChooseAddress");
            boolean shouldIntercept = interceptApiCall.first;
            if (shouldIntercept) {
                return interceptApiCall.second.toJsonString();
            }

            // Checked only after the safety gate passes. A blocked container gets a result with
            // code 1001 and the preload/prefetch message.
            boolean shouldIntercept2 = MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                                                                          eventType);
            if (shouldIntercept2) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }

            ISwanApiResult result = api.invokePluginChooseAddress(params);

            // A null result gives the page an empty string.
            String retString = (result == null ? "" : result.toJsonString());
            if (debug) {
                finalRetString = "====================[[" + eventType + "[type:" + typeName + ", v8 binding:" + bindingName + "] result]]" + retString;
            }
            return retString;
        } catch (final Throwable throwable) {
            // In debug builds the failure is rethrown from the main looper, and this call returns
            // an empty string.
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
                        // The erased cast lets the original throwable, checked or not, leave run
                        // unchanged without being declared.
                        throw (T) thrown;
                    }
                });
                return "";
            } else {
                // The throwable is final and the try block throws only unchecked types, so Java
                // accepts this rethrow.
                throw throwable;
            }
        }
    }

    /**
     * Runs the same gated path for the swanAPI/invokePluginLoginAndGetUserInfo name, then calls
     * invokePluginLoginAndGetUserInfo on the shared object.
     */
    @JavascriptInterface
    public String invokePluginLoginAndGetUserInfo(final String params) {
        try {
            boolean debug = DEBUG;
            String finalRetString = "";
            final String eventType = "Plugin.invokePluginLoginAndGetUserInfo";
            final String typeName = "Webview";
            final String bindingName = "false";

            SwanInvokeFunPageApi api = null;
            // Because the key matches, this reuses whichever method first created the API object.
            String key = "-254510461";
            Object apiObj = mApis.get(key);
            if (apiObj != null && apiObj instanceof SwanInvokeFunPageApi) {
                api = (SwanInvokeFunPageApi) apiObj;
            } else {
                api = new SwanInvokeFunPageApi(mSwanApiContext);
                mApis.put(key, api);
            }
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

            // Runs only after both gates allow it. The parameter string is passed through as
            // given.
            ISwanApiResult result = api.invokePluginLoginAndGetUserInfo(params);

            String retString = (result == null ? "" : result.toJsonString());
            if (debug) {
                finalRetString = "====================[[" + eventType + "[type:" + typeName + ", v8 binding:" + bindingName + "] result]]" + retString;
            }
            return retString;
        } catch (final Throwable throwable) {
            // Release builds let the failure propagate straight to the WebView caller.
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
     * Runs the same gated path for the swanAPI/invokePluginPayment name, then calls
     * invokePluginPayment on the shared object.
     */
    @JavascriptInterface
    public String invokePluginPayment(final String params) {
        try {
            boolean debug = DEBUG;
            String finalRetString = "";
            final String eventType = "Plugin.invokePluginPayment";
            final String typeName = "Webview";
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
            // If the safety check blocks payment, the isolation gate and the call are both
            // skipped.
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

            // The result's JSON is returned, or an empty string if the result is null.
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
                // The empty string reaches the page at once, while the posted runnable raises the
                // failure later on the main thread.
                return "";
            } else {
                throw throwable;
            }
        }
    }

}
