/*
 * Exposes system-level APIs to JavaScript running in an Android WebView, with one
 * @JavascriptInterface method per API. Each method looks up or creates a handler object in a
 * shared cache, runs two interception checks, and calls the handler only if neither check stops
 * the call. The handler's result is returned to JavaScript as a JSON string, or as an empty string
 * when the handler returns null. Methods that share a handler type (clipboard get/set,
 * accelerometer start/stop, compass start/stop) use the same cache key, so paired calls reach the
 * same instance. On failure, the throwable is rethrown to the caller, or, in debug builds,
 * rethrown on the main thread while JavaScript gets an empty string.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.module.system.AccelerometerApi;
import com.baidu.swan.apps.api.module.system.BrightnessApi;
import com.baidu.swan.apps.api.module.system.ClipboardApi;
import com.baidu.swan.apps.api.module.system.CompassApi;
import com.baidu.swan.apps.api.module.system.DeviceInfoApi;
import com.baidu.swan.apps.api.module.system.ExitFullScreenApi;
import com.baidu.swan.apps.api.module.system.PhoneCallApi;
import com.baidu.swan.apps.api.module.system.PhoneContactsApi;
import com.baidu.swan.apps.api.module.system.RequestFullScreenApi;
import com.baidu.swan.apps.api.module.system.ShowSMSPanelApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

@Keep
public class SwanApi$$SystemWebviewModule {

    /**
     * Read once from SwanBaseApi at class load. It selects which error path the catch blocks take
     * and whether the result message is built.
     */
    private static final boolean DEBUG = SwanBaseApi.DEBUG;
    private static final String TAG = "Api-Base";

    /**
     * Given to the constructor of every handler this class creates, and queried for the JS
     * container before each handler call.
     */
    private ISwanApiContext mSwanApiContext;
    /**
     * Cache of handler instances keyed by fixed string constants, filled lazily on first use. It
     * is a concurrent map because JavaScript bridge methods are invoked on a WebView background
     * thread rather than the main thread.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    /**
     * The context is stored as given. No handler is created here; each one is built on the first
     * call that needs it.
     */
    public SwanApi$$SystemWebviewModule(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    // Rethrows the given throwable as it is, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrow(Throwable thrown) throws T {
        // Generic type parameters are erased at runtime, so the cast checks nothing. At the call
        // site inside Runnable.run, T is inferred as an unchecked type, which lets any Throwable,
        // checked or not, leave a method that declares no exceptions.
        throw (T) thrown;
    }

    /**
     * Handled by PhoneContactsApi. The raw parameter string from JavaScript is passed through
     * unchanged.
     */
    @JavascriptInterface
    public String checkPhoneContactsAuthorization(final String swanApiParams) {
        try {
            final boolean isDebug = DEBUG;

            PhoneContactsApi api;
            // Lookup-then-create. A missing entry, or one holding an object of another type, is
            // replaced by a fresh instance stored under the same key. Later calls then reuse that
            // instance.
            Object object = mApis.get("-1112806039");
            if (object == null || !(object instanceof PhoneContactsApi))    {
                api = new PhoneContactsApi(mSwanApiContext);
                mApis.put("-1112806039", api);
            }  else {
                api = (PhoneContactsApi) object;
            }

            // The first interception check runs against the handler instance and the "swanAPI/..."
            // route name. When the pair's first element is true, the pair's own result is
            // serialized and returned, and the handler is never called.
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(
                                    api,"swanAPI/checkPhoneContactsAuthorization");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // The second check runs only after the first has passed. It uses the JS container from
            // the context and a "System.<name>" label, and a true answer short-circuits the call.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                    "System.checkPhoneContactsAuthorization")) {
                // A fixed rejection result with code 1001 is built here and serialized, in place
                // of calling the handler.
                return new SwanApiResult(
                        1001,
                    "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // The handler is reached only if neither interception check fired, so any side effect
            // of the call happens only then.
            ISwanApiResult swanApiResult = api.checkPhoneContactsAuthorization(swanApiParams);
            // A null handler result maps to the empty string rather than null, so JavaScript
            // always receives a string from this path.
            String result = (swanApiResult == null) ? "" : swanApiResult.toJsonString();

            if (isDebug) {
                String message = "====================[[System.checkPhoneContactsAuthorization[type:Webview, v8 binding:false] result]]" + result;
            }
            return result;
        } catch (final Throwable throwable) {
            if (!DEBUG) {
                // Outside debug builds, the throwable propagates unchanged to the WebView bridge
                // caller. The compiler accepts this without a throws clause because the try body
                // throws only unchecked types, and the catch parameter is final.
                throw throwable;
            }
            // In debug builds, the throwable is rethrown inside a task posted to the main looper,
            // so it surfaces on the main thread instead of the bridge thread. The method itself
            // then falls through and returns the empty string.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    rethrow(throwable);
                }
            });
        }
        // Reached only on the debug error path. A normal or intercepted call returns from inside
        // the try block.
        return "";
    }

    /**
     * Handled by ExitFullScreenApi under its own cache key; the steps match the other bridge
     * methods.
     */
    @JavascriptInterface
    public String exitFullScreen(final String swanApiParams) {
        try {
            final boolean isDebug = DEBUG;

            ExitFullScreenApi api;
            // This key is used only by this method, so the ExitFullScreenApi instance is not
            // shared with requestFullScreen, which caches a separate RequestFullScreenApi.
            Object object = mApis.get("1936205521");
            if (object == null || !(object instanceof ExitFullScreenApi))    {
                api = new ExitFullScreenApi(mSwanApiContext);
                mApis.put("1936205521", api);
            }  else {
                api = (ExitFullScreenApi) object;
            }

            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(
                                    api,"swanAPI/exitFullScreen");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                    "System.exitFullScreen")) {
                return new SwanApiResult(
                        1001,
                    "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // The parameter string is forwarded unchanged. Any parsing or validation is left to
            // the handler.
            ISwanApiResult swanApiResult = api.exitFullScreen(swanApiParams);
            String result = (swanApiResult == null) ? "" : swanApiResult.toJsonString();

            if (isDebug) {
                String message = "====================[[System.exitFullScreen[type:Webview, v8 binding:false] result]]" + result;
            }
            return result;
        } catch (final Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    rethrow(throwable);
                }
            });
        }
        return "";
    }

    /**
     * Takes no parameters from JavaScript, so the handler call below takes no arguments either.
     */
    @JavascriptInterface
    public String getBrightness() {
        try {
            final boolean isDebug = DEBUG;

            BrightnessApi api;
            // BrightnessApi is cached under its own key and created on the first call.
            Object object = mApis.get("99997465");
            if (object == null || !(object instanceof BrightnessApi))    {
                api = new BrightnessApi(mSwanApiContext);
                mApis.put("99997465", api);
            }  else {
                api = (BrightnessApi) object;
            }

            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(
                                    api,"swanAPI/getBrightness");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                    "System.getBrightness")) {
                return new SwanApiResult(
                        1001,
                    "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // The serialized result becomes the method's return value, or the empty string when
            // the handler returns null.
            ISwanApiResult swanApiResult = api.getBrightness();
            String result = (swanApiResult == null) ? "" : swanApiResult.toJsonString();

            if (isDebug) {
                String message = "====================[[System.getBrightness[type:Webview, v8 binding:false] result]]" + result;
            }
            return result;
        } catch (final Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    rethrow(throwable);
                }
            });
        }
        return "";
    }

    /**
     * Shares a cache key with setClipboardData. Whichever of the two runs first creates the
     * ClipboardApi instance, and both use it afterwards.
     */
    @JavascriptInterface
    public String getClipboardData() {
        try {
            final boolean isDebug = DEBUG;

            ClipboardApi api;
            // The same key is read in setClipboardData. Changing it here alone would give the two
            // methods separate ClipboardApi instances.
            Object object = mApis.get("-518757484");
            if (object == null || !(object instanceof ClipboardApi))    {
                api = new ClipboardApi(mSwanApiContext);
                mApis.put("-518757484", api);
            }  else {
                api = (ClipboardApi) object;
            }

            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(
                                    api,"swanAPI/getClipboardData");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                    "System.getClipboardData")) {
                return new SwanApiResult(
                        1001,
                    "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // The no-argument read call. The route name checked above is getClipboardData,
            // separate from the set route, so the two can be intercepted independently.
            ISwanApiResult swanApiResult = api.getClipboardData();
            String result = (swanApiResult == null) ? "" : swanApiResult.toJsonString();

            if (isDebug) {
                String message = "====================[[System.getClipboardData[type:Webview, v8 binding:false] result]]" + result;
            }
            return result;
        } catch (final Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    rethrow(throwable);
                }
            });
        }
        return "";
    }

    /**
     * Handled by DeviceInfoApi. The JavaScript parameter string is passed through as given.
     */
    @JavascriptInterface
    public String getDeviceInfo(final String swanApiParams) {
        try {
            final boolean isDebug = DEBUG;

            DeviceInfoApi api;
            // DeviceInfoApi is cached under its own key, used by no other method here.
            Object object = mApis.get("1694151270");
            if (object == null || !(object instanceof DeviceInfoApi))    {
                api = new DeviceInfoApi(mSwanApiContext);
                mApis.put("1694151270", api);
            }  else {
                api = (DeviceInfoApi) object;
            }

            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(
                                    api,"swanAPI/getDeviceInfo");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                    "System.getDeviceInfo")) {
                return new SwanApiResult(
                        1001,
                    "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // The null check on the next line covers this handler as well; an empty string goes
            // back to JavaScript when nothing is returned.
            ISwanApiResult swanApiResult = api.getDeviceInfo(swanApiParams);
            String result = (swanApiResult == null) ? "" : swanApiResult.toJsonString();

            if (isDebug) {
                String message = "====================[[System.getDeviceInfo[type:Webview, v8 binding:false] result]]" + result;
            }
            return result;
        } catch (final Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    rethrow(throwable);
                }
            });
        }
        return "";
    }

    /**
     * Handled by PhoneCallApi. The parameter string from JavaScript is handed to the handler
     * without inspection.
     */
    @JavascriptInterface
    public String makePhoneCall(final String swanApiParams) {
        try {
            final boolean isDebug = DEBUG;

            PhoneCallApi api;
            // Lazily created PhoneCallApi instance, reused on later calls.
            Object object = mApis.get("-1569246082");
            if (object == null || !(object instanceof PhoneCallApi))    {
                api = new PhoneCallApi(mSwanApiContext);
                mApis.put("-1569246082", api);
            }  else {
                api = (PhoneCallApi) object;
            }

            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(
                                    api,"swanAPI/makePhoneCall");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            // If the isolation check rejects the call, the handler is never invoked, and
            // JavaScript gets the code 1001 result instead.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                    "System.makePhoneCall")) {
                return new SwanApiResult(
                        1001,
                    "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            ISwanApiResult swanApiResult = api.makePhoneCall(swanApiParams);
            String result = (swanApiResult == null) ? "" : swanApiResult.toJsonString();

            if (isDebug) {
                String message = "====================[[System.makePhoneCall[type:Webview, v8 binding:false] result]]" + result;
            }
            return result;
        } catch (final Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    rethrow(throwable);
                }
            });
        }
        return "";
    }

    /**
     * The JavaScript-facing name is openSMSPanel, but the handler type is ShowSMSPanelApi and the
     * method called is openSystemSMSPanel. Both interception checks use the openSMSPanel name.
     */
    @JavascriptInterface
    public String openSMSPanel(final String swanApiParams) {
        try {
            final boolean isDebug = DEBUG;

            ShowSMSPanelApi api;
            Object object = mApis.get("1099851202");
            if (object == null || !(object instanceof ShowSMSPanelApi))    {
                api = new ShowSMSPanelApi(mSwanApiContext);
                mApis.put("1099851202", api);
            }  else {
                api = (ShowSMSPanelApi) object;
            }

            // The route string passed here must match the bridge name, not the handler method
            // name.
            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(
                                    api,"swanAPI/openSMSPanel");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                    "System.openSMSPanel")) {
                return new SwanApiResult(
                        1001,
                    "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // The handler method name differs from the bridge method name; renaming either side
            // requires updating this call.
            ISwanApiResult swanApiResult = api.openSystemSMSPanel(swanApiParams);
            String result = (swanApiResult == null) ? "" : swanApiResult.toJsonString();

            if (isDebug) {
                String message = "====================[[System.openSMSPanel[type:Webview, v8 binding:false] result]]" + result;
            }
            return result;
        } catch (final Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    rethrow(throwable);
                }
            });
        }
        return "";
    }

    /**
     * Handled by RequestFullScreenApi through its setFullScreen method. Both interception labels
     * use the requestFullScreen name.
     */
    @JavascriptInterface
    public String requestFullScreen(final String swanApiParams) {
        try {
            final boolean isDebug = DEBUG;

            RequestFullScreenApi api;
            // RequestFullScreenApi has its own key, separate from the ExitFullScreenApi entry.
            Object object = mApis.get("-1707203360");
            if (object == null || !(object instanceof RequestFullScreenApi))    {
                api = new RequestFullScreenApi(mSwanApiContext);
                mApis.put("-1707203360", api);
            }  else {
                api = (RequestFullScreenApi) object;
            }

            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(
                                    api,"swanAPI/requestFullScreen");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                    "System.requestFullScreen")) {
                return new SwanApiResult(
                        1001,
                    "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // The parameter string goes to setFullScreen unchanged, and a null result becomes the
            // empty string.
            ISwanApiResult swanApiResult = api.setFullScreen(swanApiParams);
            String result = (swanApiResult == null) ? "" : swanApiResult.toJsonString();

            if (isDebug) {
                String message = "====================[[System.requestFullScreen[type:Webview, v8 binding:false] result]]" + result;
            }
            return result;
        } catch (final Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    rethrow(throwable);
                }
            });
        }
        return "";
    }

    /**
     * Writes through the same cached ClipboardApi instance that getClipboardData reads through.
     */
    @JavascriptInterface
    public String setClipboardData(final String swanApiParams) {
        try {
            final boolean isDebug = DEBUG;

            ClipboardApi api;
            // Must stay equal to the key in getClipboardData so both methods resolve to one
            // instance.
            Object object = mApis.get("-518757484");
            if (object == null || !(object instanceof ClipboardApi))    {
                api = new ClipboardApi(mSwanApiContext);
                mApis.put("-518757484", api);
            }  else {
                api = (ClipboardApi) object;
            }

            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(
                                    api,"swanAPI/setClipboardData");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                    "System.setClipboardData")) {
                return new SwanApiResult(
                        1001,
                    "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Only this call carries the JavaScript parameters; the shared handler also serves the
            // no-argument getClipboardData.
            ISwanApiResult swanApiResult = api.setClipboardData(swanApiParams);
            String result = (swanApiResult == null) ? "" : swanApiResult.toJsonString();

            if (isDebug) {
                String message = "====================[[System.setClipboardData[type:Webview, v8 binding:false] result]]" + result;
            }
            return result;
        } catch (final Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    rethrow(throwable);
                }
            });
        }
        return "";
    }

    /**
     * Starts accelerometer reporting through AccelerometerApi. The instance cached here is the one
     * stopAccelerometer later finds under the same key.
     */
    @JavascriptInterface
    public String startAccelerometer(final String swanApiParams) {
        try {
            final boolean isDebug = DEBUG;

            AccelerometerApi api;
            // Shared with stopAccelerometer. If the entry were missing when stop runs, stop would
            // create and call a fresh instance instead.
            Object object = mApis.get("1372680763");
            if (object == null || !(object instanceof AccelerometerApi))    {
                api = new AccelerometerApi(mSwanApiContext);
                mApis.put("1372680763", api);
            }  else {
                api = (AccelerometerApi) object;
            }

            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(
                                    api,"swanAPI/startAccelerometer");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                    "System.startAccelerometer")) {
                return new SwanApiResult(
                        1001,
                    "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // The JavaScript parameter string is forwarded unchanged.
            ISwanApiResult swanApiResult = api.startAccelerometer(swanApiParams);
            String result = (swanApiResult == null) ? "" : swanApiResult.toJsonString();

            if (isDebug) {
                String message = "====================[[System.startAccelerometer[type:Webview, v8 binding:false] result]]" + result;
            }
            return result;
        } catch (final Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    rethrow(throwable);
                }
            });
        }
        return "";
    }

    /**
     * Starts compass reporting through CompassApi, cached under the key that stopCompass also
     * reads.
     */
    @JavascriptInterface
    public String startCompass(final String swanApiParams) {
        try {
            final boolean isDebug = DEBUG;

            CompassApi api;
            // Shared with stopCompass so that both calls reach the same CompassApi instance.
            Object object = mApis.get("1689255576");
            if (object == null || !(object instanceof CompassApi))    {
                api = new CompassApi(mSwanApiContext);
                mApis.put("1689255576", api);
            }  else {
                api = (CompassApi) object;
            }

            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(
                                    api,"swanAPI/startCompass");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                    "System.startCompass")) {
                return new SwanApiResult(
                        1001,
                    "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // The result of the start call is serialized and returned immediately.
            ISwanApiResult swanApiResult = api.startCompass(swanApiParams);
            String result = (swanApiResult == null) ? "" : swanApiResult.toJsonString();

            if (isDebug) {
                String message = "====================[[System.startCompass[type:Webview, v8 binding:false] result]]" + result;
            }
            return result;
        } catch (final Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    rethrow(throwable);
                }
            });
        }
        return "";
    }

    /**
     * Takes no parameters. It reuses the AccelerometerApi instance created by startAccelerometer
     * when one is cached.
     */
    @JavascriptInterface
    public String stopAccelerometer() {
        try {
            final boolean isDebug = DEBUG;

            AccelerometerApi api;
            // The same key as startAccelerometer. A missing or mismatched entry is replaced by a
            // new instance before stopAccelerometer is called.
            Object object = mApis.get("1372680763");
            if (object == null || !(object instanceof AccelerometerApi))    {
                api = new AccelerometerApi(mSwanApiContext);
                mApis.put("1372680763", api);
            }  else {
                api = (AccelerometerApi) object;
            }

            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(
                                    api,"swanAPI/stopAccelerometer");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                    "System.stopAccelerometer")) {
                return new SwanApiResult(
                        1001,
                    "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Runs only if both interception checks pass, the same as the start call.
            ISwanApiResult swanApiResult = api.stopAccelerometer();
            String result = (swanApiResult == null) ? "" : swanApiResult.toJsonString();

            if (isDebug) {
                String message = "====================[[System.stopAccelerometer[type:Webview, v8 binding:false] result]]" + result;
            }
            return result;
        } catch (final Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    rethrow(throwable);
                }
            });
        }
        return "";
    }

    /**
     * Takes no parameters. It reaches the CompassApi instance stored by startCompass through the
     * shared key.
     */
    @JavascriptInterface
    public String stopCompass() {
        try {
            final boolean isDebug = DEBUG;

            CompassApi api;
            // The same key as startCompass. If no entry exists yet, a new CompassApi is created
            // and cached before stopCompass runs.
            Object object = mApis.get("1689255576");
            if (object == null || !(object instanceof CompassApi))    {
                api = new CompassApi(mSwanApiContext);
                mApis.put("1689255576", api);
            }  else {
                api = (CompassApi) object;
            }

            Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(
                                    api,"swanAPI/stopCompass");
            if (pair.first) {
                return pair.second.toJsonString();
            }
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(),
                    "System.stopCompass")) {
                return new SwanApiResult(
                        1001,
                    "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // A null result maps to the empty string, as in every other bridge method here.
            ISwanApiResult swanApiResult = api.stopCompass();
            String result = (swanApiResult == null) ? "" : swanApiResult.toJsonString();

            if (isDebug) {
                String message = "====================[[System.stopCompass[type:Webview, v8 binding:false] result]]" + result;
            }
            return result;
        } catch (final Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    rethrow(throwable);
                }
            });
        }
        // Reached only when a debug-build failure was posted to the main thread; JavaScript then
        // receives an empty string.
        return "";
    }

}
