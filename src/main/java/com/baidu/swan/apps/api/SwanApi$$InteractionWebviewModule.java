/*
 * Exposes interaction operations to JavaScript running in a WebView and returns each call's
 * outcome as a JSON string. The operations cover the tab bar, navigation bar, loading view, toast,
 * modal, pickers, page scroll, pull-down refresh and the half-screen web view. Every bridge method
 * follows the same path. It fetches or lazily creates its handler in the shared cache mApis, then
 * asks SwanApiSafeUtils whether the call must be blocked, then asks MasterIsolationHelper whether
 * the current JS container is barred, and only then hands the raw params string to the handler.
 * Methods whose handler has the same class share one cached instance. A failure is either rethrown
 * to the bridge or, under DEBUG, re-thrown on the main thread while the caller gets an empty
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
import com.baidu.swan.apps.api.module.interaction.LoadingViewApi;
import com.baidu.swan.apps.api.module.interaction.ModalApi;
import com.baidu.swan.apps.api.module.interaction.NavigationBarApi;
import com.baidu.swan.apps.api.module.interaction.PageScrollToApi;
import com.baidu.swan.apps.api.module.interaction.PickerApi;
import com.baidu.swan.apps.api.module.interaction.PullDownRefreshApi;
import com.baidu.swan.apps.api.module.interaction.TabBarApi;
import com.baidu.swan.apps.api.module.interaction.ToastApi;
import com.baidu.swan.apps.api.module.interaction.WebPopWindowApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the class and its members from being stripped or renamed by code shrinking. JavaScript can
 * reach these methods only by their exact names.
 */
@Keep
public class SwanApi$$InteractionWebviewModule {
    private static final String TAG = "Api-Base";
    /**
     * Read once from SwanBaseApi when the class is initialised. It decides whether a failure is
     * posted to crash the main thread, with an empty string returned, or is rethrown to the
     * WebView caller.
     */
    private static final boolean DEBUG = SwanBaseApi.DEBUG;

    /**
     * Set once in the constructor and never replaced. It is passed to every handler constructor
     * and is asked for its JS container before each delegation.
     */
    private ISwanApiContext mSwanApiContext;
    /**
     * Lazily filled cache with one fixed string key per handler class. Values are typed Object so
     * any handler fits, and each method casts only after an instanceof check. The map is
     * concurrent because WebView delivers JavaScript-interface calls on a thread other than the
     * main thread.
     */
    private ConcurrentHashMap<String, Object> mApis;

    /**
     * Builds no handlers here. Each handler is created on the first call that needs it, so a
     * handler class that is never called is never instantiated.
     */
    public SwanApi$$InteractionWebviewModule(ISwanApiContext swanApiContext) {
        mApis = new ConcurrentHashMap<>();
        mSwanApiContext = swanApiContext;
    }

    // Rethrows any throwable without declaring it, so it surfaces on the main thread.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so it cannot fail, and the original throwable,
        // checked or not, is thrown with its own stack trace. The RuntimeException return type is
        // never produced. It only lets callers write "throw rethrowUnchecked(th)" so the compiler
        // treats the call as ending that path.
        throw (T) thrown;
    }

    /**
     * Delegates to TabBarApi.closeTabBar. The result is the handler's JSON, an interception result
     * from one of the two gates, or an empty string when the handler returns null or when a
     * failure occurs under DEBUG.
     */
    @JavascriptInterface
    public String closeTabBar(String params) {
        try {
            final boolean debug = DEBUG;
            // Looks up the TabBarApi shared with closeTabBarRedDot, openTabBar and setTabBarItem
            // under the same key, so state held in that handler is common to all four.
            Object api = mApis.get("-1871435471");
            TabBarApi tabBarApi = null;
            // Creates the handler on a miss. It also replaces an entry that is not a TabBarApi, so
            // the cast that follows cannot fail.
            if (api == null || !(api instanceof TabBarApi)) {
                api = new TabBarApi(mSwanApiContext);
                mApis.put("-1871435471", api);
            }

            tabBarApi = (TabBarApi) api;
            // First gate: SwanApiSafeUtils decides from the handler and the "swanAPI/"-prefixed
            // name. When first is true, second is serialised and returned without the handler
            // being called, so second must be non-null in that case.
            Pair<Boolean, ISwanApiResult> shouldIntercept = SwanApiSafeUtils.shouldInterceptApi(tabBarApi, "swanAPI/closeTabBar");
            if (shouldIntercept.first) {
                return shouldIntercept.second.toJsonString();
            }

            // Second gate, reached only if the first passed. It checks the current JS container
            // against the "Interaction."-prefixed name and, when it matches, answers with a fixed
            // 1001 result instead of calling the handler.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.closeTabBar")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // The params string is passed through unparsed, so any JSON parsing and validation
            // happens inside the handler.
            ISwanApiResult result = tabBarApi.closeTabBar(params);
            // A null result becomes an empty string rather than the text "null", so JavaScript
            // receives "".
            final String resultJson = result == null ? "" : result.toJsonString();

            if(debug) {
                String apiResult = "====================[[Interaction.closeTabBar[type:Webview, v8 binding:false] result]]"+resultJson;
            }

            return resultJson;
        }
        catch(final Throwable th) {
            if (DEBUG) {
                // Under DEBUG the throwable is queued on the main looper and thrown there after
                // this method has already returned "" to JavaScript, which makes the failure
                // visible on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrowUnchecked(th);
                    }
                });
                return "";
            } else {
                // Outside DEBUG the throwable is rethrown unchanged to the WebView bridge. This
                // compiles without a throws clause because the try body declares no checked
                // exceptions.
                throw th;
            }
        }
    }



    /**
     * Delegates to TabBarApi.closeTabBarRedDot through the same gates as closeTabBar, and reuses
     * the same cached handler.
     */
    @JavascriptInterface
    public String closeTabBarRedDot(String params) {
        try {
            final boolean debug = DEBUG;
            // Same key as the other tab-bar methods. If closeTabBar ran first, this call finds its
            // instance and creates nothing.
            Object api = mApis.get("-1871435471");
            TabBarApi tabBarApi = null;
            if (api == null || !(api instanceof TabBarApi)) {
                api = new TabBarApi(mSwanApiContext);
                mApis.put("-1871435471", api);
            }

            tabBarApi = (TabBarApi) api;
            // The gate names differ from closeTabBar's only in the operation suffix, so each
            // operation can be blocked on its own.
            Pair<Boolean, ISwanApiResult> shouldIntercept = SwanApiSafeUtils.shouldInterceptApi(tabBarApi, "swanAPI/closeTabBarRedDot");
            if (shouldIntercept.first) {
                return shouldIntercept.second.toJsonString();
            }

            // A 1001 answer here means the handler was never invoked, so no red-dot change
            // happens.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.closeTabBarRedDot")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult result = tabBarApi.closeTabBarRedDot(params);
            final String resultJson = result == null ? "" : result.toJsonString();

            if(debug) {
                String apiResult = "====================[[Interaction.closeTabBarRedDot[type:Webview, v8 binding:false] result]]"+resultJson;
            }

            return resultJson;
        }
        catch(final Throwable th) {
            // Failure handling is identical to closeTabBar: under DEBUG the error is deferred to
            // the main thread and "" is returned, otherwise it propagates.
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrowUnchecked(th);
                    }
                });
                return "";
            } else {
                throw th;
            }
        }
    }



    /**
     * Takes no params from JavaScript and calls LoadingViewApi.hideLoading with no arguments. It
     * still passes both gates first.
     */
    @JavascriptInterface
    public String hideLoading() {
        try {
            final boolean debug = DEBUG;
            // The LoadingViewApi under this key is shared with showLoading, so hiding acts on the
            // same handler that showed the loading view.
            Object api = mApis.get("5236036");
            LoadingViewApi loadingViewApi = null;
            if (api == null || !(api instanceof LoadingViewApi)) {
                api = new LoadingViewApi(mSwanApiContext);
                mApis.put("5236036", api);
            }

            loadingViewApi = (LoadingViewApi) api;
            // The gate is consulted even though there is no input, so a blocked API returns its
            // interception JSON instead of hiding anything.
            Pair<Boolean, ISwanApiResult> shouldIntercept = SwanApiSafeUtils.shouldInterceptApi(loadingViewApi, "swanAPI/hideLoading");
            if (shouldIntercept.first) {
                return shouldIntercept.second.toJsonString();
            }

            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.hideLoading")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // A null return from hideLoading still yields "" rather than an error.
            ISwanApiResult result = loadingViewApi.hideLoading();
            final String resultJson = result == null ? "" : result.toJsonString();

            if(debug) {
                String apiResult = "====================[[Interaction.hideLoading[type:Webview, v8 binding:false] result]]"+resultJson;
            }

            return resultJson;
        }
        catch(final Throwable th) {
            // The bridge caller gets "" under DEBUG because the posted runnable throws only later,
            // on the main looper.
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrowUnchecked(th);
                    }
                });
                return "";
            } else {
                throw th;
            }
        }
    }



    /**
     * Delegates to NavigationBarApi.hideNavigationBarLoading with the raw params string, after
     * both gates.
     */
    @JavascriptInterface
    public String hideNavigationBarLoading(String params) {
        try {
            final boolean debug = DEBUG;
            // Shares its NavigationBarApi with setNavigationBarColor, setNavigationBarTitle and
            // showNavigationBarLoading, so showing and hiding the bar's loading indicator go
            // through one instance.
            Object api = mApis.get("-246386074");
            NavigationBarApi navigationBarApi = null;
            if (api == null || !(api instanceof NavigationBarApi)) {
                api = new NavigationBarApi(mSwanApiContext);
                mApis.put("-246386074", api);
            }

            navigationBarApi = (NavigationBarApi) api;
            // A true first value short-circuits everything after it, including the isolation
            // check.
            Pair<Boolean, ISwanApiResult> shouldIntercept = SwanApiSafeUtils.shouldInterceptApi(navigationBarApi, "swanAPI/hideNavigationBarLoading");
            if (shouldIntercept.first) {
                return shouldIntercept.second.toJsonString();
            }

            // getJSContainer is called on every request, so the isolation decision reflects the
            // container current at call time.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.hideNavigationBarLoading")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult result = navigationBarApi.hideNavigationBarLoading(params);
            final String resultJson = result == null ? "" : result.toJsonString();

            if(debug) {
                String apiResult = "====================[[Interaction.hideNavigationBarLoading[type:Webview, v8 binding:false] result]]"+resultJson;
            }

            return resultJson;
        }
        catch(final Throwable th) {
            // Rethrown outside DEBUG, so a failing handler surfaces to the WebView bridge rather
            // than as a JSON error.
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrowUnchecked(th);
                    }
                });
                return "";
            } else {
                throw th;
            }
        }
    }



    /**
     * The second parameterless bridge method. It calls ToastApi.hideToast once both gates pass.
     */
    @JavascriptInterface
    public String hideToast() {
        try {
            final boolean debug = DEBUG;
            // The ToastApi under this key is the one showToast uses, so hideToast reaches the same
            // toast state.
            Object api = mApis.get("1159492510");
            ToastApi toastApi = null;
            if (api == null || !(api instanceof ToastApi)) {
                api = new ToastApi(mSwanApiContext);
                mApis.put("1159492510", api);
            }

            toastApi = (ToastApi) api;
            // Interception is checked per operation name, so hideToast can be blocked while
            // showToast is not, or the reverse.
            Pair<Boolean, ISwanApiResult> shouldIntercept = SwanApiSafeUtils.shouldInterceptApi(toastApi, "swanAPI/hideToast");
            if (shouldIntercept.first) {
                return shouldIntercept.second.toJsonString();
            }

            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.hideToast")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // The result is converted to JSON only after the handler returns. A null result gives
            // "".
            ISwanApiResult result = toastApi.hideToast();
            final String resultJson = result == null ? "" : result.toJsonString();

            if(debug) {
                String apiResult = "====================[[Interaction.hideToast[type:Webview, v8 binding:false] result]]"+resultJson;
            }

            return resultJson;
        }
        catch(final Throwable th) {
            // The deferred throw runs on the main looper with the captured throwable. The variable
            // is final so the anonymous Runnable can capture it.
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrowUnchecked(th);
                    }
                });
                return "";
            } else {
                throw th;
            }
        }
    }



    /**
     * Delegates to PickerApi.openMultiPicker. The result JSON comes straight from the handler
     * unless a gate answers first.
     */
    @JavascriptInterface
    public String openMultiPicker(String params) {
        try {
            final boolean debug = DEBUG;
            // One PickerApi instance serves openMultiPicker, openPicker, showDatePickerView and
            // updateMultiPicker. Updating a multi-picker therefore reaches the same handler that
            // opened it.
            Object api = mApis.get("-108978463");
            PickerApi pickerApi = null;
            if (api == null || !(api instanceof PickerApi)) {
                api = new PickerApi(mSwanApiContext);
                mApis.put("-108978463", api);
            }

            pickerApi = (PickerApi) api;
            // When a gate blocks the call, no picker is shown and JavaScript receives only the
            // interception JSON.
            Pair<Boolean, ISwanApiResult> shouldIntercept = SwanApiSafeUtils.shouldInterceptApi(pickerApi, "swanAPI/openMultiPicker");
            if (shouldIntercept.first) {
                return shouldIntercept.second.toJsonString();
            }

            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.openMultiPicker")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // The column and selection data arrive only inside params. This method never reads the
            // string itself.
            ISwanApiResult result = pickerApi.openMultiPicker(params);
            final String resultJson = result == null ? "" : result.toJsonString();

            if(debug) {
                String apiResult = "====================[[Interaction.openMultiPicker[type:Webview, v8 binding:false] result]]"+resultJson;
            }

            return resultJson;
        }
        catch(final Throwable th) {
            // Same DEBUG split as the other bridge methods: the error is posted to the main thread
            // and "" is returned.
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrowUnchecked(th);
                    }
                });
                return "";
            } else {
                throw th;
            }
        }
    }



    /**
     * Delegates to PickerApi.openPicker. Apart from the operation names it is identical to
     * openMultiPicker.
     */
    @JavascriptInterface
    public String openPicker(String params) {
        try {
            final boolean debug = DEBUG;
            // Reuses the shared PickerApi when any picker method has already run. Otherwise it
            // creates it and stores it for the other three.
            Object api = mApis.get("-108978463");
            PickerApi pickerApi = null;
            if (api == null || !(api instanceof PickerApi)) {
                api = new PickerApi(mSwanApiContext);
                mApis.put("-108978463", api);
            }

            pickerApi = (PickerApi) api;
            // The "swanAPI/openPicker" name is what SwanApiSafeUtils matches on, so renaming it
            // changes which calls are blocked.
            Pair<Boolean, ISwanApiResult> shouldIntercept = SwanApiSafeUtils.shouldInterceptApi(pickerApi, "swanAPI/openPicker");
            if (shouldIntercept.first) {
                return shouldIntercept.second.toJsonString();
            }

            // The isolation check uses the "Interaction.openPicker" form of the name, distinct
            // from the one given to SwanApiSafeUtils.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.openPicker")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult result = pickerApi.openPicker(params);
            final String resultJson = result == null ? "" : result.toJsonString();

            if(debug) {
                String apiResult = "====================[[Interaction.openPicker[type:Webview, v8 binding:false] result]]"+resultJson;
            }

            return resultJson;
        }
        catch(final Throwable th) {
            // Errors raised while opening the picker follow the usual split: deferred to the main
            // thread under DEBUG, rethrown otherwise.
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrowUnchecked(th);
                    }
                });
                return "";
            } else {
                throw th;
            }
        }
    }



    /**
     * Delegates to TabBarApi.openTabBar. It pairs with closeTabBar, and both reach the same cached
     * TabBarApi.
     */
    @JavascriptInterface
    public String openTabBar(String params) {
        try {
            final boolean debug = DEBUG;
            // The lookup and create-on-miss are the same as in the other tab-bar methods, so the
            // first tab-bar call of any kind creates the instance.
            Object api = mApis.get("-1871435471");
            TabBarApi tabBarApi = null;
            if (api == null || !(api instanceof TabBarApi)) {
                api = new TabBarApi(mSwanApiContext);
                mApis.put("-1871435471", api);
            }

            tabBarApi = (TabBarApi) api;
            // The first gate runs before the isolation check. A call blocked by both gates
            // therefore returns SwanApiSafeUtils' result, not the 1001 one.
            Pair<Boolean, ISwanApiResult> shouldIntercept = SwanApiSafeUtils.shouldInterceptApi(tabBarApi, "swanAPI/openTabBar");
            if (shouldIntercept.first) {
                return shouldIntercept.second.toJsonString();
            }

            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.openTabBar")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // The handler receives params verbatim, and its result, or "" for null, is the sole
            // reply.
            ISwanApiResult result = tabBarApi.openTabBar(params);
            final String resultJson = result == null ? "" : result.toJsonString();

            if(debug) {
                String apiResult = "====================[[Interaction.openTabBar[type:Webview, v8 binding:false] result]]"+resultJson;
            }

            return resultJson;
        }
        catch(final Throwable th) {
            // Under DEBUG the failure reaches the main thread only after "" has gone back to
            // JavaScript.
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrowUnchecked(th);
                    }
                });
                return "";
            } else {
                throw th;
            }
        }
    }



    /**
     * Delegates to PageScrollToApi.pageScrollTo. It is the only method using this handler class,
     * so its cache entry holds just this handler.
     */
    @JavascriptInterface
    public String pageScrollTo(String params) {
        try {
            final boolean debug = DEBUG;
            // The entry under this key is created on the first pageScrollTo call and reused for
            // every later scroll request.
            Object api = mApis.get("-1750613704");
            PageScrollToApi pageScrollToApi = null;
            if (api == null || !(api instanceof PageScrollToApi)) {
                api = new PageScrollToApi(mSwanApiContext);
                mApis.put("-1750613704", api);
            }

            pageScrollToApi = (PageScrollToApi) api;
            // Blocking is decided per handler and per operation name before any scrolling is
            // attempted.
            Pair<Boolean, ISwanApiResult> shouldIntercept = SwanApiSafeUtils.shouldInterceptApi(pageScrollToApi, "swanAPI/pageScrollTo");
            if (shouldIntercept.first) {
                return shouldIntercept.second.toJsonString();
            }

            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.pageScrollTo")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // The scroll target and any options are read by the handler from params. This method
            // only forwards the string.
            ISwanApiResult result = pageScrollToApi.pageScrollTo(params);
            final String resultJson = result == null ? "" : result.toJsonString();

            if(debug) {
                String apiResult = "====================[[Interaction.pageScrollTo[type:Webview, v8 binding:false] result]]"+resultJson;
            }

            return resultJson;
        }
        catch(final Throwable th) {
            // A failing scroll never yields a JSON error from this method. It is either rethrown
            // or, under DEBUG, deferred with "" returned.
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrowUnchecked(th);
                    }
                });
                return "";
            } else {
                throw th;
            }
        }
    }



    /**
     * Delegates to NavigationBarApi.setNavigationBarColor after both gates.
     */
    @JavascriptInterface
    public String setNavigationBarColor(String params) {
        try {
            final boolean debug = DEBUG;
            // Uses the navigation-bar key, so colour changes go through the same instance as the
            // title and loading methods.
            Object api = mApis.get("-246386074");
            NavigationBarApi navigationBarApi = null;
            if (api == null || !(api instanceof NavigationBarApi)) {
                api = new NavigationBarApi(mSwanApiContext);
                mApis.put("-246386074", api);
            }

            navigationBarApi = (NavigationBarApi) api;
            // The interception result, when present, replaces the handler's output entirely.
            Pair<Boolean, ISwanApiResult> shouldIntercept = SwanApiSafeUtils.shouldInterceptApi(navigationBarApi, "swanAPI/setNavigationBarColor");
            if (shouldIntercept.first) {
                return shouldIntercept.second.toJsonString();
            }

            // A container barred by MasterIsolationHelper gets the fixed 1001 reply and the colour
            // is left unchanged.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.setNavigationBarColor")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult result = navigationBarApi.setNavigationBarColor(params);
            final String resultJson = result == null ? "" : result.toJsonString();

            if(debug) {
                String apiResult = "====================[[Interaction.setNavigationBarColor[type:Webview, v8 binding:false] result]]"+resultJson;
            }

            return resultJson;
        }
        catch(final Throwable th) {
            // Handled like every other bridge method: posted to the main thread under DEBUG,
            // rethrown otherwise.
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrowUnchecked(th);
                    }
                });
                return "";
            } else {
                throw th;
            }
        }
    }



    /**
     * Delegates to NavigationBarApi.setNavigationBarTitle with the unparsed params.
     */
    @JavascriptInterface
    public String setNavigationBarTitle(String params) {
        try {
            final boolean debug = DEBUG;
            // Shares the navigation-bar handler, so a title set here and a colour set by
            // setNavigationBarColor are both applied by the same object.
            Object api = mApis.get("-246386074");
            NavigationBarApi navigationBarApi = null;
            if (api == null || !(api instanceof NavigationBarApi)) {
                api = new NavigationBarApi(mSwanApiContext);
                mApis.put("-246386074", api);
            }

            navigationBarApi = (NavigationBarApi) api;
            // Only the operation name separates this gate check from the colour and loading ones.
            Pair<Boolean, ISwanApiResult> shouldIntercept = SwanApiSafeUtils.shouldInterceptApi(navigationBarApi, "swanAPI/setNavigationBarTitle");
            if (shouldIntercept.first) {
                return shouldIntercept.second.toJsonString();
            }

            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.setNavigationBarTitle")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // The handler's result is the reply. A null result maps to "".
            ISwanApiResult result = navigationBarApi.setNavigationBarTitle(params);
            final String resultJson = result == null ? "" : result.toJsonString();

            if(debug) {
                String apiResult = "====================[[Interaction.setNavigationBarTitle[type:Webview, v8 binding:false] result]]"+resultJson;
            }

            return resultJson;
        }
        catch(final Throwable th) {
            // The captured throwable is rethrown unchanged, whether on the main thread or to the
            // bridge.
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrowUnchecked(th);
                    }
                });
                return "";
            } else {
                throw th;
            }
        }
    }



    /**
     * Delegates to TabBarApi.setTabBarItem, the fourth tab-bar operation on the shared handler.
     */
    @JavascriptInterface
    public String setTabBarItem(String params) {
        try {
            final boolean debug = DEBUG;
            // The tab-bar key is reused, so item changes reach the same TabBarApi as open and
            // close.
            Object api = mApis.get("-1871435471");
            TabBarApi tabBarApi = null;
            if (api == null || !(api instanceof TabBarApi)) {
                api = new TabBarApi(mSwanApiContext);
                mApis.put("-1871435471", api);
            }

            tabBarApi = (TabBarApi) api;
            // Item updates can be blocked independently through their own "swanAPI/" name.
            Pair<Boolean, ISwanApiResult> shouldIntercept = SwanApiSafeUtils.shouldInterceptApi(tabBarApi, "swanAPI/setTabBarItem");
            if (shouldIntercept.first) {
                return shouldIntercept.second.toJsonString();
            }

            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.setTabBarItem")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Which item to change and how is decided by the handler from params. This bridge adds
            // nothing to the string.
            ISwanApiResult result = tabBarApi.setTabBarItem(params);
            final String resultJson = result == null ? "" : result.toJsonString();

            if(debug) {
                String apiResult = "====================[[Interaction.setTabBarItem[type:Webview, v8 binding:false] result]]"+resultJson;
            }

            return resultJson;
        }
        catch(final Throwable th) {
            // The empty string returned under DEBUG means JavaScript cannot tell a failure from a
            // null handler result.
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrowUnchecked(th);
                    }
                });
                return "";
            } else {
                throw th;
            }
        }
    }



    /**
     * Delegates to PickerApi.showDatePickerView, another operation on the shared picker handler.
     */
    @JavascriptInterface
    public String showDatePickerView(String params) {
        try {
            final boolean debug = DEBUG;
            // The date picker uses the same PickerApi instance as the other pickers rather than a
            // separate handler.
            Object api = mApis.get("-108978463");
            PickerApi pickerApi = null;
            if (api == null || !(api instanceof PickerApi)) {
                api = new PickerApi(mSwanApiContext);
                mApis.put("-108978463", api);
            }

            pickerApi = (PickerApi) api;
            // Checked under its own name, so date pickers can be blocked separately from the other
            // pickers.
            Pair<Boolean, ISwanApiResult> shouldIntercept = SwanApiSafeUtils.shouldInterceptApi(pickerApi, "swanAPI/showDatePickerView");
            if (shouldIntercept.first) {
                return shouldIntercept.second.toJsonString();
            }

            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.showDatePickerView")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Date fields and limits, if any, are read by the handler from params.
            ISwanApiResult result = pickerApi.showDatePickerView(params);
            final String resultJson = result == null ? "" : result.toJsonString();

            if(debug) {
                String apiResult = "====================[[Interaction.showDatePickerView[type:Webview, v8 binding:false] result]]"+resultJson;
            }

            return resultJson;
        }
        catch(final Throwable th) {
            // The usual split applies: deferred main-thread throw under DEBUG, direct rethrow
            // otherwise.
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrowUnchecked(th);
                    }
                });
                return "";
            } else {
                throw th;
            }
        }
    }



    /**
     * Delegates to WebPopWindowApi.showHalfScreenWebview, the only method that uses this handler
     * class.
     */
    @JavascriptInterface
    public String showHalfScreenWebview(String params) {
        try {
            final boolean debug = DEBUG;
            // The WebPopWindowApi under this key is created on the first half-screen request and
            // kept for the module's lifetime.
            Object api = mApis.get("1172469410");
            WebPopWindowApi webPopWindowApi = null;
            if (api == null || !(api instanceof WebPopWindowApi)) {
                api = new WebPopWindowApi(mSwanApiContext);
                mApis.put("1172469410", api);
            }

            webPopWindowApi = (WebPopWindowApi) api;
            // When the first gate blocks the call, no half-screen web view is opened and only the
            // interception JSON is returned.
            Pair<Boolean, ISwanApiResult> shouldIntercept = SwanApiSafeUtils.shouldInterceptApi(webPopWindowApi, "swanAPI/showHalfScreenWebview");
            if (shouldIntercept.first) {
                return shouldIntercept.second.toJsonString();
            }

            // The isolation gate runs for this call like any other and can return the fixed 1001
            // reply.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.showHalfScreenWebview")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // The page address and layout come from params and are interpreted only by the
            // handler.
            ISwanApiResult result = webPopWindowApi.showHalfScreenWebview(params);
            final String resultJson = result == null ? "" : result.toJsonString();

            if(debug) {
                String apiResult = "====================[[Interaction.showHalfScreenWebview[type:Webview, v8 binding:false] result]]"+resultJson;
            }

            return resultJson;
        }
        catch(final Throwable th) {
            // A failure while opening the view is rethrown, or under DEBUG deferred to the main
            // thread with "" returned.
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrowUnchecked(th);
                    }
                });
                return "";
            } else {
                throw th;
            }
        }
    }



    /**
     * Delegates to LoadingViewApi.showLoading. It is the counterpart of hideLoading and, unlike
     * it, takes params.
     */
    @JavascriptInterface
    public String showLoading(String params) {
        try {
            final boolean debug = DEBUG;
            // Shares the LoadingViewApi with hideLoading, so whichever of the two runs first
            // creates the instance.
            Object api = mApis.get("5236036");
            LoadingViewApi loadingViewApi = null;
            if (api == null || !(api instanceof LoadingViewApi)) {
                api = new LoadingViewApi(mSwanApiContext);
                mApis.put("5236036", api);
            }

            loadingViewApi = (LoadingViewApi) api;
            // A blocked showLoading returns the interception JSON and shows nothing.
            Pair<Boolean, ISwanApiResult> shouldIntercept = SwanApiSafeUtils.shouldInterceptApi(loadingViewApi, "swanAPI/showLoading");
            if (shouldIntercept.first) {
                return shouldIntercept.second.toJsonString();
            }

            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.showLoading")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // The loading text and options travel inside params to the handler.
            ISwanApiResult result = loadingViewApi.showLoading(params);
            final String resultJson = result == null ? "" : result.toJsonString();

            if(debug) {
                String apiResult = "====================[[Interaction.showLoading[type:Webview, v8 binding:false] result]]"+resultJson;
            }

            return resultJson;
        }
        catch(final Throwable th) {
            // Failure handling matches hideLoading.
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrowUnchecked(th);
                    }
                });
                return "";
            } else {
                throw th;
            }
        }
    }



    /**
     * Delegates to ModalApi.showModal, the only user of this handler class.
     */
    @JavascriptInterface
    public String showModal(String params) {
        try {
            final boolean debug = DEBUG;
            // The ModalApi is created on the first showModal call and reused afterwards.
            Object api = mApis.get("1913747800");
            ModalApi modalApi = null;
            if (api == null || !(api instanceof ModalApi)) {
                api = new ModalApi(mSwanApiContext);
                mApis.put("1913747800", api);
            }

            modalApi = (ModalApi) api;
            // Blocking is checked before any dialog is built.
            Pair<Boolean, ISwanApiResult> shouldIntercept = SwanApiSafeUtils.shouldInterceptApi(modalApi, "swanAPI/showModal");
            if (shouldIntercept.first) {
                return shouldIntercept.second.toJsonString();
            }

            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.showModal")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // What this returns is the handler's immediate result. Nothing here waits for the user
            // to respond to the modal.
            ISwanApiResult result = modalApi.showModal(params);
            final String resultJson = result == null ? "" : result.toJsonString();

            if(debug) {
                String apiResult = "====================[[Interaction.showModal[type:Webview, v8 binding:false] result]]"+resultJson;
            }

            return resultJson;
        }
        catch(final Throwable th) {
            // Errors raised while showing the modal are rethrown or, under DEBUG, deferred with ""
            // returned.
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrowUnchecked(th);
                    }
                });
                return "";
            } else {
                throw th;
            }
        }
    }



    /**
     * Delegates to NavigationBarApi.showNavigationBarLoading. It pairs with
     * hideNavigationBarLoading on the same handler.
     */
    @JavascriptInterface
    public String showNavigationBarLoading(String params) {
        try {
            final boolean debug = DEBUG;
            // Same navigation-bar key as the colour, title and hide-loading methods.
            Object api = mApis.get("-246386074");
            NavigationBarApi navigationBarApi = null;
            if (api == null || !(api instanceof NavigationBarApi)) {
                api = new NavigationBarApi(mSwanApiContext);
                mApis.put("-246386074", api);
            }

            navigationBarApi = (NavigationBarApi) api;
            // Show and hide each have their own gate names, so they can be blocked independently.
            Pair<Boolean, ISwanApiResult> shouldIntercept = SwanApiSafeUtils.shouldInterceptApi(navigationBarApi, "swanAPI/showNavigationBarLoading");
            if (shouldIntercept.first) {
                return shouldIntercept.second.toJsonString();
            }

            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.showNavigationBarLoading")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // The handler's result, or "" for null, is returned.
            ISwanApiResult result = navigationBarApi.showNavigationBarLoading(params);
            final String resultJson = result == null ? "" : result.toJsonString();

            if(debug) {
                String apiResult = "====================[[Interaction.showNavigationBarLoading[type:Webview, v8 binding:false] result]]"+resultJson;
            }

            return resultJson;
        }
        catch(final Throwable th) {
            // The failure path is the same as in the other navigation-bar methods.
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrowUnchecked(th);
                    }
                });
                return "";
            } else {
                throw th;
            }
        }
    }



    /**
     * Delegates to ToastApi.showToast. It pairs with hideToast on the same cached handler.
     */
    @JavascriptInterface
    public String showToast(String params) {
        try {
            final boolean debug = DEBUG;
            // Whichever of showToast and hideToast runs first creates the shared ToastApi.
            Object api = mApis.get("1159492510");
            ToastApi toastApi = null;
            if (api == null || !(api instanceof ToastApi)) {
                api = new ToastApi(mSwanApiContext);
                mApis.put("1159492510", api);
            }

            toastApi = (ToastApi) api;
            // A blocked showToast returns the interception JSON without displaying anything.
            Pair<Boolean, ISwanApiResult> shouldIntercept = SwanApiSafeUtils.shouldInterceptApi(toastApi, "swanAPI/showToast");
            if (shouldIntercept.first) {
                return shouldIntercept.second.toJsonString();
            }

            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.showToast")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // The toast text and duration, if any, come from params and are read only by the
            // handler.
            ISwanApiResult result = toastApi.showToast(params);
            final String resultJson = result == null ? "" : result.toJsonString();

            if(debug) {
                String apiResult = "====================[[Interaction.showToast[type:Webview, v8 binding:false] result]]"+resultJson;
            }

            return resultJson;
        }
        catch(final Throwable th) {
            // Under DEBUG the error is deferred to the main thread and "" is returned.
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrowUnchecked(th);
                    }
                });
                return "";
            } else {
                throw th;
            }
        }
    }



    /**
     * Delegates to PullDownRefreshApi.stopPullDownRefresh, the only user of that handler class.
     */
    @JavascriptInterface
    public String stopPullDownRefresh(String params) {
        try {
            final boolean debug = DEBUG;
            // The PullDownRefreshApi is built on the first stop request and kept in the cache
            // afterwards.
            Object api = mApis.get("1165118609");
            PullDownRefreshApi pullDownRefreshApi = null;
            if (api == null || !(api instanceof PullDownRefreshApi)) {
                api = new PullDownRefreshApi(mSwanApiContext);
                mApis.put("1165118609", api);
            }

            pullDownRefreshApi = (PullDownRefreshApi) api;
            // The gate can block the stop request, in which case the handler is not called.
            Pair<Boolean, ISwanApiResult> shouldIntercept = SwanApiSafeUtils.shouldInterceptApi(pullDownRefreshApi, "swanAPI/stopPullDownRefresh");
            if (shouldIntercept.first) {
                return shouldIntercept.second.toJsonString();
            }

            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.stopPullDownRefresh")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Params are forwarded even if the handler ignores them.
            ISwanApiResult result = pullDownRefreshApi.stopPullDownRefresh(params);
            final String resultJson = result == null ? "" : result.toJsonString();

            if(debug) {
                String apiResult = "====================[[Interaction.stopPullDownRefresh[type:Webview, v8 binding:false] result]]"+resultJson;
            }

            return resultJson;
        }
        catch(final Throwable th) {
            // Handled like every other method: posted to the main thread under DEBUG, rethrown
            // otherwise.
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrowUnchecked(th);
                    }
                });
                return "";
            } else {
                throw th;
            }
        }
    }



    /**
     * Delegates to PickerApi.updateMultiPicker. It reaches the same handler instance that
     * openMultiPicker used.
     */
    @JavascriptInterface
    public String updateMultiPicker(String params) {
        try {
            final boolean debug = DEBUG;
            // Because the key is shared, an update after openMultiPicker finds the existing
            // PickerApi instead of a new one.
            Object api = mApis.get("-108978463");
            PickerApi pickerApi = null;
            if (api == null || !(api instanceof PickerApi)) {
                api = new PickerApi(mSwanApiContext);
                mApis.put("-108978463", api);
            }

            pickerApi = (PickerApi) api;
            // Updates are gated under their own name, separate from opening the multi-picker.
            Pair<Boolean, ISwanApiResult> shouldIntercept = SwanApiSafeUtils.shouldInterceptApi(pickerApi, "swanAPI/updateMultiPicker");
            if (shouldIntercept.first) {
                return shouldIntercept.second.toJsonString();
            }

            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.updateMultiPicker")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // The new column data is read by the handler from params.
            ISwanApiResult result = pickerApi.updateMultiPicker(params);
            final String resultJson = result == null ? "" : result.toJsonString();

            if(debug) {
                String apiResult = "====================[[Interaction.updateMultiPicker[type:Webview, v8 binding:false] result]]"+resultJson;
            }

            return resultJson;
        }
        catch(final Throwable th) {
            // The final bridge method uses the same error split: deferred main-thread throw with
            // "" returned under DEBUG, direct rethrow otherwise.
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrowUnchecked(th);
                    }
                });
                return "";
            } else {
                throw th;
            }
        }
    }



}
