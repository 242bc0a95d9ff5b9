/*
 * Routes JavaScript calls for UI interaction features (tab bar, navigation bar, toast, loading
 * view, modal, pickers, page scroll, pull-down refresh, half-screen web view) to native handler
 * objects, and returns each handler's result as a JSON string. Every public method follows the
 * same path. It fetches or lazily builds a handler in the shared mApis cache under a fixed numeric
 * key. It then asks SwanApiSafeUtils whether the call is blocked, then asks MasterIsolationHelper
 * whether the current JS container must be refused, and only then passes the raw params to the
 * handler. Methods whose handler class and key match share one instance; for example, the four tab
 * bar methods all reuse a single TabBarApi. Failures propagate to the caller, or, when
 * SwanBaseApi.DEBUG is set, are rethrown on the main thread while the call returns an empty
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
 * Keep tells code shrinking to leave this class in place. Its public methods carry
 * JavascriptInterface, so a JavaScript runtime that is given an instance can call them by name.
 */
@Keep
public class SwanApi$$InteractionV8Module {
    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = SwanBaseApi.DEBUG;
    /**
     * Lazily filled cache of handler objects, keyed by the decimal string of each method's hash
     * constant, so the constant -1871435471 is stored under the key "-1871435471". An entry stays
     * for the life of this module once created. The concurrent map lets calls arriving on
     * different threads read and insert entries without extra locking.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    /**
     * Passed to every handler constructor and read again on each call for its JS container. A null
     * context makes the isolation check throw NullPointerException, which then goes through the
     * calling method's catch block.
     */
    private ISwanApiContext mSwanApiContext = null;

    /**
     * default Constructor
     * @param context
     */
    public SwanApi$$InteractionV8Module(ISwanApiContext context) {
        // Only stores the context; no handler exists until a bridged method runs for the first
        // time.
        mSwanApiContext = context;
    }

    /**
     * 将任意 Throwable 以非受检方式重新抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Type erasure makes the cast to T unchecked, so any Throwable, checked or not, is thrown
        // unchanged without a throws clause. The RuntimeException return type only lets callers
        // write throw rethrow(x); the method never returns normally.
        throw (T) thrown;
    }

    /**
     * 关闭底部的 tab bar
     * @param params 参数
     * @return 返回值
     */
    @JavascriptInterface
    public String closeTabBar(String params) {
        // Lookup, both gates and the handler call share one try block, so a failure in any of them
        // reaches the same catch.
        try {
            boolean debug = SwanBaseApi.DEBUG;
            // Key for the TabBarApi entry. closeTabBarRedDot, openTabBar and setTabBarItem use the
            // same value, so all four methods work on one shared TabBarApi.
            int hash = -1871435471;
            TabBarApi mInstance = null;
            Object obj = mApis.get(("" + (hash)));
            // instanceof is also false for null, so a missing entry and an entry of another class
            // both lead to a fresh TabBarApi being built and stored, replacing whatever the key
            // held.
            if (obj != null && obj instanceof TabBarApi) {
                mInstance = (TabBarApi) obj;
            } else {
                mInstance = new TabBarApi(mSwanApiContext);
                mApis.put(("" + (hash)), mInstance);
            }

            // First gate: when the pair's first value is true, the call is refused and the pair's
            // second value is serialized and returned, so the handler never runs. The pair and its
            // second value are used without null checks.
            Pair<Boolean, ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(mInstance, "swanAPI/closeTabBar");
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
            // The second gate runs only after the first passes. It uses the dotted name
            // Interaction.closeTabBar, while the first gate received the slash form
            // swanAPI/closeTabBar.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                    "Interaction.closeTabBar")) {
                // A refusal here always has status 1001 and a fixed message, whatever the handler
                // would have done.
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult result = mInstance.closeTabBar(
                    params
            );

            // A null handler result becomes an empty string, which is the same value the debug
            // failure path returns.
            String resultStr = (result == null ? "" : result.toJsonString());
            if (debug) {
                String log = "====================[[Interaction.closeTabBar" +
                        "[type:V8, v8 binding:false] result]]" + resultStr;
            }
            return resultStr;
        } catch (Throwable th) {
            // With DEBUG on, the throwable is posted to the main Looper and thrown there, so it
            // surfaces on the main thread while this call falls through to return an empty string.
            // With DEBUG off, it goes straight back to the caller.
            if (SwanBaseApi.DEBUG) {
                // Posting defers the rethrow to the main thread's message loop, so it runs only
                // after this method has already returned.
                final Throwable tmpThrowable = th;            new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        throw rethrow(tmpThrowable);
                    }
                });
            } else {
                // A Throwable can be rethrown here without a throws clause because Java's precise
                // rethrow narrows th to the unchecked exceptions the try body can raise.
                throw th;
            }
        }
        // Reached only from the debug branch, since every other path returns or throws inside the
        // try or the catch.
        return "";

    }

    /**
     * 关闭tabBar按钮上的红点（消除未读信息）
     * @param params 参数
     * @return 返回值
     */
    @JavascriptInterface
    public String closeTabBarRedDot(String params) {
        try {
            boolean debug = SwanBaseApi.DEBUG;
            // Same key as closeTabBar, so clearing a red dot goes through the TabBarApi that the
            // other tab bar calls use; whichever tab bar method runs first creates it.
            int hash = -1871435471;
            TabBarApi mInstance = null;
            Object obj = mApis.get(("" + (hash)));
            if (obj != null && obj instanceof TabBarApi) {
                mInstance = (TabBarApi) obj;
            } else {
                mInstance = new TabBarApi(mSwanApiContext);
                mApis.put(("" + (hash)), mInstance);
            }

            // The operation name is the only thing that tells the guard which tab bar action is
            // being attempted, since the handler instance is the same for all four.
            Pair<Boolean, ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(mInstance, "swanAPI/closeTabBarRedDot");
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                    "Interaction.closeTabBarRedDot")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // params is passed to the handler unparsed; this module never reads or validates it.
            ISwanApiResult result = mInstance.closeTabBarRedDot(
                    params
            );

            // toJsonString is called once; its output is both returned and appended to the debug
            // log text below.
            String resultStr = (result == null ? "" : result.toJsonString());
            if (debug) {
                String log = "====================[[Interaction.closeTabBarRedDot" +
                        "[type:V8, v8 binding:false] result]]" + resultStr;
            }
            return resultStr;
        } catch (Throwable th) {
            if (SwanBaseApi.DEBUG) {
                // The Runnable captures the throwable, so the original stack trace is preserved
                // when it is thrown on the main thread.
                final Throwable tmpThrowable = th;            new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        throw rethrow(tmpThrowable);
                    }
                });
            } else {
                throw th;
            }
        }
        return "";

    }

    /**
     * 隐藏 loading 提示
     * @return 返回值
     */
    @JavascriptInterface
    public String hideLoading() {
        try {
            boolean debug = SwanBaseApi.DEBUG;
            // Key for the LoadingViewApi entry, shared only with showLoading, so showing and
            // hiding a loading view both reach the same instance.
            int hash = 5236036;
            LoadingViewApi mInstance = null;
            Object obj = mApis.get(("" + (hash)));
            // On the first call of either loading method, get returns null, a LoadingViewApi is
            // built and put under "5236036", and later calls find and cast that object.
            if (obj != null && obj instanceof LoadingViewApi) {
                mInstance = (LoadingViewApi) obj;
            } else {
                mInstance = new LoadingViewApi(mSwanApiContext);
                mApis.put(("" + (hash)), mInstance);
            }

            Pair<Boolean, ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(mInstance, "swanAPI/hideLoading");
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
            // The JS container is fetched from the context on every call rather than cached in
            // this module.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                    "Interaction.hideLoading")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Unlike most methods here, the JavaScript side passes no arguments and the handler
            // call takes none.
            ISwanApiResult result = mInstance.hideLoading(
            );

            String resultStr = (result == null ? "" : result.toJsonString());
            if (debug) {
                String log = "====================[[Interaction.hideLoading" +
                        "[type:V8, v8 binding:false] result]]" + resultStr;
            }
            return resultStr;
        } catch (Throwable th) {
            // Debug and release builds differ only after a failure; on success both return the
            // same string.
            if (SwanBaseApi.DEBUG) {
                final Throwable tmpThrowable = th;            new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        throw rethrow(tmpThrowable);
                    }
                });
            } else {
                throw th;
            }
        }
        return "";

    }

    /**
     * 在原生导航栏中隐藏加载提示
     * @param params 参数
     * @return 返回值
     */
    @JavascriptInterface
    public String hideNavigationBarLoading(String params) {
        try {
            boolean debug = SwanBaseApi.DEBUG;
            // Key for the NavigationBarApi entry, shared by hideNavigationBarLoading,
            // setNavigationBarColor, setNavigationBarTitle and showNavigationBarLoading.
            int hash = -246386074;
            NavigationBarApi mInstance = null;
            Object obj = mApis.get(("" + (hash)));
            // First call: get returns null, so a NavigationBarApi is built and stored under
            // "-246386074". A later setNavigationBarTitle call finds that object and casts it
            // instead of building another.
            if (obj != null && obj instanceof NavigationBarApi) {
                mInstance = (NavigationBarApi) obj;
            } else {
                mInstance = new NavigationBarApi(mSwanApiContext);
                mApis.put(("" + (hash)), mInstance);
            }

            Pair<Boolean, ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(mInstance, "swanAPI/hideNavigationBarLoading");
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                    "Interaction.hideNavigationBarLoading")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Takes params, though hideLoading and hideToast take none; the string is passed on
            // untouched.
            ISwanApiResult result = mInstance.hideNavigationBarLoading(
                    params
            );

            String resultStr = (result == null ? "" : result.toJsonString());
            if (debug) {
                String log = "====================[[Interaction.hideNavigationBarLoading" +
                        "[type:V8, v8 binding:false] result]]" + resultStr;
            }
            return resultStr;
        } catch (Throwable th) {
            if (SwanBaseApi.DEBUG) {
                final Throwable tmpThrowable = th;            new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        throw rethrow(tmpThrowable);
                    }
                });
            } else {
                // In non-debug builds the caller receives the original throwable, not a wrapped
                // one.
                throw th;
            }
        }
        return "";

    }

    /**
     * 隐藏 Toast 提示
     * @return 返回值
     */
    @JavascriptInterface
    public String hideToast() {
        try {
            boolean debug = SwanBaseApi.DEBUG;
            // Key for the ToastApi entry, shared with showToast.
            int hash = 1159492510;
            ToastApi mInstance = null;
            Object obj = mApis.get(("" + (hash)));
            if (obj != null && obj instanceof ToastApi) {
                mInstance = (ToastApi) obj;
            } else {
                mInstance = new ToastApi(mSwanApiContext);
                mApis.put(("" + (hash)), mInstance);
            }

            // This gate runs before the isolation gate, so a call both would refuse gets the
            // SwanApiSafeUtils result, not the status 1001 one.
            Pair<Boolean, ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(mInstance, "swanAPI/hideToast");
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                    "Interaction.hideToast")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // No params are forwarded; the handler works only from its own state and the context
            // it was built with.
            ISwanApiResult result = mInstance.hideToast(
            );

            String resultStr = (result == null ? "" : result.toJsonString());
            if (debug) {
                String log = "====================[[Interaction.hideToast" +
                        "[type:V8, v8 binding:false] result]]" + resultStr;
            }
            return resultStr;
        } catch (Throwable th) {
            if (SwanBaseApi.DEBUG) {
                final Throwable tmpThrowable = th;            new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        throw rethrow(tmpThrowable);
                    }
                });
            } else {
                throw th;
            }
        }
        return "";

    }

    /**
     * 打开多列选择器
     * @param params 参数
     * @return 返回值
     */
    @JavascriptInterface
    public String openMultiPicker(String params) {
        try {
            boolean debug = SwanBaseApi.DEBUG;
            // Key for the single PickerApi shared by openMultiPicker, openPicker,
            // showDatePickerView and updateMultiPicker, so updateMultiPicker reaches the same
            // object that handled openMultiPicker.
            int hash = -108978463;
            PickerApi mInstance = null;
            Object obj = mApis.get(("" + (hash)));
            if (obj != null && obj instanceof PickerApi) {
                mInstance = (PickerApi) obj;
            } else {
                // A new PickerApi is built only when no PickerApi is stored yet; it receives the
                // same context as every other handler of this module.
                mInstance = new PickerApi(mSwanApiContext);
                mApis.put(("" + (hash)), mInstance);
            }

            // swanAPI/openMultiPicker names the operation for the guard, even though the handler
            // instance is the one the other picker calls use.
            Pair<Boolean, ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(mInstance, "swanAPI/openMultiPicker");
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                    "Interaction.openMultiPicker")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult result = mInstance.openMultiPicker(
                    params
            );

            // Whatever the handler returns is serialized once and returned as is; an empty string
            // means the handler returned null.
            String resultStr = (result == null ? "" : result.toJsonString());
            if (debug) {
                String log = "====================[[Interaction.openMultiPicker" +
                        "[type:V8, v8 binding:false] result]]" + resultStr;
            }
            return resultStr;
        } catch (Throwable th) {
            // Debug failures never reach the JavaScript caller as an error; it sees an empty
            // string instead.
            if (SwanBaseApi.DEBUG) {
                final Throwable tmpThrowable = th;            new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        throw rethrow(tmpThrowable);
                    }
                });
            } else {
                throw th;
            }
        }
        return "";

    }

    /**
     * 打开选择器
     * @param params 参数
     * @return 返回值
     */
    @JavascriptInterface
    public String openPicker(String params) {
        try {
            boolean debug = SwanBaseApi.DEBUG;
            // Same PickerApi key as the other picker methods; the single-column and multi-column
            // pickers differ only in which handler method is called.
            int hash = -108978463;
            PickerApi mInstance = null;
            Object obj = mApis.get(("" + (hash)));
            if (obj != null && obj instanceof PickerApi) {
                mInstance = (PickerApi) obj;
            } else {
                mInstance = new PickerApi(mSwanApiContext);
                mApis.put(("" + (hash)), mInstance);
            }

            // Gate names follow one pattern: swanAPI/ plus the method name for SwanApiSafeUtils,
            // and Interaction. plus the method name for MasterIsolationHelper.
            Pair<Boolean, ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(mInstance, "swanAPI/openPicker");
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                    "Interaction.openPicker")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // The handler decides how to parse params; an empty or malformed string reaches it
            // unchanged.
            ISwanApiResult result = mInstance.openPicker(
                    params
            );

            String resultStr = (result == null ? "" : result.toJsonString());
            if (debug) {
                String log = "====================[[Interaction.openPicker" +
                        "[type:V8, v8 binding:false] result]]" + resultStr;
            }
            return resultStr;
        } catch (Throwable th) {
            if (SwanBaseApi.DEBUG) {
                final Throwable tmpThrowable = th;            new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        throw rethrow(tmpThrowable);
                    }
                });
            } else {
                // Release path: the exception ends the call, and no result string is produced.
                throw th;
            }
        }
        return "";

    }

    /**
     * 在底部显示 tab bar
     * @param params 参数
     * @return 返回值
     */
    @JavascriptInterface
    public String openTabBar(String params) {
        try {
            boolean debug = SwanBaseApi.DEBUG;
            // Tab bar key again; opening and closing the bar go through the same TabBarApi.
            int hash = -1871435471;
            TabBarApi mInstance = null;
            Object obj = mApis.get(("" + (hash)));
            if (obj != null && obj instanceof TabBarApi) {
                mInstance = (TabBarApi) obj;
            } else {
                mInstance = new TabBarApi(mSwanApiContext);
                mApis.put(("" + (hash)), mInstance);
            }

            // A true first value returns early, so the isolation check and openTabBar are skipped
            // entirely.
            Pair<Boolean, ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(mInstance, "swanAPI/openTabBar");
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                    "Interaction.openTabBar")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult result = mInstance.openTabBar(
                    params
            );

            // Serialization happens after the handler returns, so an exception thrown by
            // toJsonString is handled by the same catch as a handler failure.
            String resultStr = (result == null ? "" : result.toJsonString());
            if (debug) {
                String log = "====================[[Interaction.openTabBar" +
                        "[type:V8, v8 binding:false] result]]" + resultStr;
            }
            return resultStr;
        } catch (Throwable th) {
            if (SwanBaseApi.DEBUG) {
                final Throwable tmpThrowable = th;            new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        throw rethrow(tmpThrowable);
                    }
                });
            } else {
                throw th;
            }
        }
        return "";

    }

    /**
     * 跳转到指定scrollTop
     * @param params 参数
     * @return 返回值
     */
    @JavascriptInterface
    public String pageScrollTo(String params) {
        try {
            boolean debug = SwanBaseApi.DEBUG;
            // Key for PageScrollToApi; no other method in this module uses it, so this entry holds
            // the only PageScrollToApi.
            int hash = -1750613704;
            PageScrollToApi mInstance = null;
            Object obj = mApis.get(("" + (hash)));
            if (obj != null && obj instanceof PageScrollToApi) {
                mInstance = (PageScrollToApi) obj;
            } else {
                mInstance = new PageScrollToApi(mSwanApiContext);
                mApis.put(("" + (hash)), mInstance);
            }

            Pair<Boolean, ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(mInstance, "swanAPI/pageScrollTo");
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                    "Interaction.pageScrollTo")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Called only after both gates pass; params carries the scroll request unparsed.
            ISwanApiResult result = mInstance.pageScrollTo(
                    params
            );

            String resultStr = (result == null ? "" : result.toJsonString());
            if (debug) {
                String log = "====================[[Interaction.pageScrollTo" +
                        "[type:V8, v8 binding:false] result]]" + resultStr;
            }
            return resultStr;
        } catch (Throwable th) {
            // The debug check reads SwanBaseApi.DEBUG again here rather than the local copy taken
            // at the top of the try.
            if (SwanBaseApi.DEBUG) {
                final Throwable tmpThrowable = th;            new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        throw rethrow(tmpThrowable);
                    }
                });
            } else {
                throw th;
            }
        }
        return "";

    }

    /**
     * 设置原生导航栏的颜色
     * @param params 参数
     * @return 返回值
     */
    @JavascriptInterface
    public String setNavigationBarColor(String params) {
        try {
            boolean debug = SwanBaseApi.DEBUG;
            // Navigation bar key; colour changes share the NavigationBarApi with title and loading
            // changes.
            int hash = -246386074;
            NavigationBarApi mInstance = null;
            Object obj = mApis.get(("" + (hash)));
            if (obj != null && obj instanceof NavigationBarApi) {
                mInstance = (NavigationBarApi) obj;
            } else {
                mInstance = new NavigationBarApi(mSwanApiContext);
                mApis.put(("" + (hash)), mInstance);
            }

            Pair<Boolean, ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(mInstance, "swanAPI/setNavigationBarColor");
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                    "Interaction.setNavigationBarColor")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Runs on the handler cached under "-246386074"; if another navigation bar method
            // already ran, no new object is built.
            ISwanApiResult result = mInstance.setNavigationBarColor(
                    params
            );

            String resultStr = (result == null ? "" : result.toJsonString());
            if (debug) {
                String log = "====================[[Interaction.setNavigationBarColor" +
                        "[type:V8, v8 binding:false] result]]" + resultStr;
            }
            return resultStr;
        } catch (Throwable th) {
            // Posting needs the main Looper to exist; Looper.getMainLooper returns the process's
            // main looper regardless of the calling thread.
            if (SwanBaseApi.DEBUG) {
                final Throwable tmpThrowable = th;            new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        throw rethrow(tmpThrowable);
                    }
                });
            } else {
                throw th;
            }
        }
        return "";

    }

    /**
     * 设置原生导航栏的标题
     * @param params 参数
     * @return 返回值
     */
    @JavascriptInterface
    public String setNavigationBarTitle(String params) {
        try {
            boolean debug = SwanBaseApi.DEBUG;
            // Navigation bar key; the title setter uses the same NavigationBarApi as the colour
            // setter.
            int hash = -246386074;
            NavigationBarApi mInstance = null;
            Object obj = mApis.get(("" + (hash)));
            if (obj != null && obj instanceof NavigationBarApi) {
                mInstance = (NavigationBarApi) obj;
            } else {
                mInstance = new NavigationBarApi(mSwanApiContext);
                mApis.put(("" + (hash)), mInstance);
            }

            // Refusal by this guard returns the guard's own result, whose content and status come
            // from SwanApiSafeUtils, not from this module.
            Pair<Boolean, ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(mInstance, "swanAPI/setNavigationBarTitle");
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                    "Interaction.setNavigationBarTitle")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // params is forwarded exactly as the JavaScript side sent it.
            ISwanApiResult result = mInstance.setNavigationBarTitle(
                    params
            );

            String resultStr = (result == null ? "" : result.toJsonString());
            if (debug) {
                String log = "====================[[Interaction.setNavigationBarTitle" +
                        "[type:V8, v8 binding:false] result]]" + resultStr;
            }
            return resultStr;
        } catch (Throwable th) {
            if (SwanBaseApi.DEBUG) {
                final Throwable tmpThrowable = th;            new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        throw rethrow(tmpThrowable);
                    }
                });
            } else {
                throw th;
            }
        }
        return "";

    }

    /**
     * 动态设置底部 tab bar 的某一项的内容
     * @param params 参数
     * @return 返回值
     */
    @JavascriptInterface
    public String setTabBarItem(String params) {
        try {
            boolean debug = SwanBaseApi.DEBUG;
            // Tab bar key; setting one item's content goes through the TabBarApi shared with
            // opening, closing and red-dot clearing.
            int hash = -1871435471;
            TabBarApi mInstance = null;
            Object obj = mApis.get(("" + (hash)));
            if (obj != null && obj instanceof TabBarApi) {
                mInstance = (TabBarApi) obj;
            } else {
                mInstance = new TabBarApi(mSwanApiContext);
                mApis.put(("" + (hash)), mInstance);
            }

            // The guard result is turned into JSON only when the call is refused; otherwise the
            // pair's second value is not used.
            Pair<Boolean, ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(mInstance, "swanAPI/setTabBarItem");
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                    "Interaction.setTabBarItem")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Executed only when neither gate refused the call.
            ISwanApiResult result = mInstance.setTabBarItem(
                    params
            );

            String resultStr = (result == null ? "" : result.toJsonString());
            if (debug) {
                String log = "====================[[Interaction.setTabBarItem" +
                        "[type:V8, v8 binding:false] result]]" + resultStr;
            }
            return resultStr;
        } catch (Throwable th) {
            if (SwanBaseApi.DEBUG) {
                final Throwable tmpThrowable = th;            new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        throw rethrow(tmpThrowable);
                    }
                });
            } else {
                throw th;
            }
        }
        return "";

    }

    /**
     * 日期选择器
     * @param params 参数
     * @return 返回值
     */
    @JavascriptInterface
    public String showDatePickerView(String params) {
        try {
            boolean debug = SwanBaseApi.DEBUG;
            // Picker key; the date picker shares its PickerApi with the other picker calls.
            int hash = -108978463;
            PickerApi mInstance = null;
            Object obj = mApis.get(("" + (hash)));
            if (obj != null && obj instanceof PickerApi) {
                mInstance = (PickerApi) obj;
            } else {
                mInstance = new PickerApi(mSwanApiContext);
                mApis.put(("" + (hash)), mInstance);
            }

            // The slash-form name swanAPI/showDatePickerView goes to the guard, the dotted form to
            // the isolation check two steps later.
            Pair<Boolean, ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(mInstance, "swanAPI/showDatePickerView");
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                    "Interaction.showDatePickerView")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // The handler result may be null, which the next step turns into an empty string.
            ISwanApiResult result = mInstance.showDatePickerView(
                    params
            );

            String resultStr = (result == null ? "" : result.toJsonString());
            if (debug) {
                String log = "====================[[Interaction.showDatePickerView" +
                        "[type:V8, v8 binding:false] result]]" + resultStr;
            }
            return resultStr;
        } catch (Throwable th) {
            if (SwanBaseApi.DEBUG) {
                final Throwable tmpThrowable = th;            new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        throw rethrow(tmpThrowable);
                    }
                });
            } else {
                throw th;
            }
        }
        return "";

    }

    /**
     * 显示半屏H5
     * @param params 参数
     * @return 返回值
     */
    @JavascriptInterface
    public String showHalfScreenWebview(String params) {
        try {
            boolean debug = SwanBaseApi.DEBUG;
            // Key for WebPopWindowApi, used only by this method.
            int hash = 1172469410;
            WebPopWindowApi mInstance = null;
            Object obj = mApis.get(("" + (hash)));
            if (obj != null && obj instanceof WebPopWindowApi) {
                mInstance = (WebPopWindowApi) obj;
            } else {
                mInstance = new WebPopWindowApi(mSwanApiContext);
                mApis.put(("" + (hash)), mInstance);
            }

            // Same two-stage gating as every other method: guard first, isolation check second,
            // handler last.
            Pair<Boolean, ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(mInstance, "swanAPI/showHalfScreenWebview");
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                    "Interaction.showHalfScreenWebview")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // The half-screen web view request is carried entirely by params; this module adds
            // nothing to it.
            ISwanApiResult result = mInstance.showHalfScreenWebview(
                    params
            );

            String resultStr = (result == null ? "" : result.toJsonString());
            if (debug) {
                String log = "====================[[Interaction.showHalfScreenWebview" +
                        "[type:V8, v8 binding:false] result]]" + resultStr;
            }
            return resultStr;
        } catch (Throwable th) {
            if (SwanBaseApi.DEBUG) {
                final Throwable tmpThrowable = th;            new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        throw rethrow(tmpThrowable);
                    }
                });
            } else {
                throw th;
            }
        }
        return "";

    }

    /**
     * 显示 loading 提示框
     * @param params 参数
     * @return 返回值
     */
    @JavascriptInterface
    public String showLoading(String params) {
        try {
            boolean debug = SwanBaseApi.DEBUG;
            // Loading key shared with hideLoading; both calls reach one LoadingViewApi.
            int hash = 5236036;
            LoadingViewApi mInstance = null;
            Object obj = mApis.get(("" + (hash)));
            if (obj != null && obj instanceof LoadingViewApi) {
                mInstance = (LoadingViewApi) obj;
            } else {
                mInstance = new LoadingViewApi(mSwanApiContext);
                mApis.put(("" + (hash)), mInstance);
            }

            // The guard receives the LoadingViewApi instance, so the same handler object is both
            // checked and, if allowed, invoked.
            Pair<Boolean, ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(mInstance, "swanAPI/showLoading");
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                    "Interaction.showLoading")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Unlike hideLoading, this call passes params to the handler.
            ISwanApiResult result = mInstance.showLoading(
                    params
            );

            String resultStr = (result == null ? "" : result.toJsonString());
            if (debug) {
                String log = "====================[[Interaction.showLoading" +
                        "[type:V8, v8 binding:false] result]]" + resultStr;
            }
            return resultStr;
        } catch (Throwable th) {
            if (SwanBaseApi.DEBUG) {
                final Throwable tmpThrowable = th;            new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        throw rethrow(tmpThrowable);
                    }
                });
            } else {
                throw th;
            }
        }
        return "";

    }

    /**
     * 显示模态对话框
     * @param params 参数
     * @return 返回值
     */
    @JavascriptInterface
    public String showModal(String params) {
        try {
            boolean debug = SwanBaseApi.DEBUG;
            // Key for ModalApi; showModal is its only user here.
            int hash = 1913747800;
            ModalApi mInstance = null;
            Object obj = mApis.get(("" + (hash)));
            if (obj != null && obj instanceof ModalApi) {
                mInstance = (ModalApi) obj;
            } else {
                mInstance = new ModalApi(mSwanApiContext);
                mApis.put(("" + (hash)), mInstance);
            }

            // When the guard refuses, the modal handler is never created a second time or called;
            // only the lookup or creation above has run.
            Pair<Boolean, ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(mInstance, "swanAPI/showModal");
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                    "Interaction.showModal")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // The string returned here is whatever ModalApi's result serializes to, or an empty
            // string for null.
            ISwanApiResult result = mInstance.showModal(
                    params
            );

            String resultStr = (result == null ? "" : result.toJsonString());
            if (debug) {
                String log = "====================[[Interaction.showModal" +
                        "[type:V8, v8 binding:false] result]]" + resultStr;
            }
            return resultStr;
        } catch (Throwable th) {
            if (SwanBaseApi.DEBUG) {
                final Throwable tmpThrowable = th;            new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        throw rethrow(tmpThrowable);
                    }
                });
            } else {
                throw th;
            }
        }
        return "";

    }

    /**
     * 在原生导航栏中显示加载提示
     * @param params 参数
     * @return 返回值
     */
    @JavascriptInterface
    public String showNavigationBarLoading(String params) {
        try {
            boolean debug = SwanBaseApi.DEBUG;
            // Navigation bar key; showing and hiding the bar's loading indicator use the same
            // NavigationBarApi.
            int hash = -246386074;
            NavigationBarApi mInstance = null;
            Object obj = mApis.get(("" + (hash)));
            if (obj != null && obj instanceof NavigationBarApi) {
                mInstance = (NavigationBarApi) obj;
            } else {
                mInstance = new NavigationBarApi(mSwanApiContext);
                mApis.put(("" + (hash)), mInstance);
            }

            Pair<Boolean, ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(mInstance, "swanAPI/showNavigationBarLoading");
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                    "Interaction.showNavigationBarLoading")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Paired with hideNavigationBarLoading, which calls the matching hide method on the
            // same cached instance.
            ISwanApiResult result = mInstance.showNavigationBarLoading(
                    params
            );

            String resultStr = (result == null ? "" : result.toJsonString());
            if (debug) {
                String log = "====================[[Interaction.showNavigationBarLoading" +
                        "[type:V8, v8 binding:false] result]]" + resultStr;
            }
            return resultStr;
        } catch (Throwable th) {
            if (SwanBaseApi.DEBUG) {
                final Throwable tmpThrowable = th;            new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        throw rethrow(tmpThrowable);
                    }
                });
            } else {
                throw th;
            }
        }
        return "";

    }

    /**
     * 显示消息提示框
     * @param params 参数
     * @return 返回值
     */
    @JavascriptInterface
    public String showToast(String params) {
        try {
            boolean debug = SwanBaseApi.DEBUG;
            // Toast key shared with hideToast, so one ToastApi handles both showing and hiding.
            int hash = 1159492510;
            ToastApi mInstance = null;
            Object obj = mApis.get(("" + (hash)));
            if (obj != null && obj instanceof ToastApi) {
                mInstance = (ToastApi) obj;
            } else {
                mInstance = new ToastApi(mSwanApiContext);
                mApis.put(("" + (hash)), mInstance);
            }

            // Refused calls return before showToast runs, so no toast appears and params is never
            // read.
            Pair<Boolean, ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(mInstance, "swanAPI/showToast");
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                    "Interaction.showToast")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Takes params, whereas hideToast forwards nothing.
            ISwanApiResult result = mInstance.showToast(
                    params
            );

            String resultStr = (result == null ? "" : result.toJsonString());
            if (debug) {
                String log = "====================[[Interaction.showToast" +
                        "[type:V8, v8 binding:false] result]]" + resultStr;
            }
            return resultStr;
        } catch (Throwable th) {
            if (SwanBaseApi.DEBUG) {
                final Throwable tmpThrowable = th;            new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        throw rethrow(tmpThrowable);
                    }
                });
            } else {
                throw th;
            }
        }
        return "";

    }

    /**
     * Interface for Api
     * @param params 参数
     * @return 返回值
     */
    @JavascriptInterface
    public String stopPullDownRefresh(String params) {
        try {
            boolean debug = SwanBaseApi.DEBUG;
            // Key for PullDownRefreshApi, used only by this method.
            int hash = 1165118609;
            PullDownRefreshApi mInstance = null;
            Object obj = mApis.get(("" + (hash)));
            if (obj != null && obj instanceof PullDownRefreshApi) {
                mInstance = (PullDownRefreshApi) obj;
            } else {
                mInstance = new PullDownRefreshApi(mSwanApiContext);
                mApis.put(("" + (hash)), mInstance);
            }

            Pair<Boolean, ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(mInstance, "swanAPI/stopPullDownRefresh");
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                    "Interaction.stopPullDownRefresh")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Handler call for stopping pull-down refresh; its result is serialized like every
            // other call here.
            ISwanApiResult result = mInstance.stopPullDownRefresh(
                    params
            );

            String resultStr = (result == null ? "" : result.toJsonString());
            if (debug) {
                String log = "====================[[Interaction.stopPullDownRefresh" +
                        "[type:V8, v8 binding:false] result]]" + resultStr;
            }
            return resultStr;
        } catch (Throwable th) {
            // Failures inside PullDownRefreshApi follow the same debug or release handling as
            // every other method.
            if (SwanBaseApi.DEBUG) {
                final Throwable tmpThrowable = th;            new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        throw rethrow(tmpThrowable);
                    }
                });
            } else {
                throw th;
            }
        }
        return "";

    }

    /**
     * Interface for Api
     * @param params 参数
     * @return 返回值
     */
    @JavascriptInterface
    public String updateMultiPicker(String params) {
        try {
            boolean debug = SwanBaseApi.DEBUG;
            // Picker key; updates reach the same PickerApi that openMultiPicker used, as long as
            // no entry of another class replaced it.
            int hash = -108978463;
            PickerApi mInstance = null;
            Object obj = mApis.get(("" + (hash)));
            if (obj != null && obj instanceof PickerApi) {
                mInstance = (PickerApi) obj;
            } else {
                mInstance = new PickerApi(mSwanApiContext);
                mApis.put(("" + (hash)), mInstance);
            }

            // The update is gated separately under its own name, so the guard can answer it
            // differently from openMultiPicker.
            Pair<Boolean, ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(mInstance, "swanAPI/updateMultiPicker");
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                    "Interaction.updateMultiPicker")) {
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // params goes straight to PickerApi's update method.
            ISwanApiResult result = mInstance.updateMultiPicker(
                    params
            );

            String resultStr = (result == null ? "" : result.toJsonString());
            if (debug) {
                String log = "====================[[Interaction.updateMultiPicker" +
                        "[type:V8, v8 binding:false] result]]" + resultStr;
            }
            return resultStr;
        } catch (Throwable th) {
            if (SwanBaseApi.DEBUG) {
                final Throwable tmpThrowable = th;            new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        throw rethrow(tmpThrowable);
                    }
                });
            } else {
                throw th;
            }
        }
        // As in every method, this return is reached only after a failure while DEBUG is set.
        return "";

    }

}
