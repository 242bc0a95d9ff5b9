/*
 * Exposes two calendar operations, adding and deleting an event, to JavaScript running under V8;
 * each takes a data string and returns a JSON string. Both methods lazily create one CalendarApi
 * bound to the stored context and cache it in mApis under one shared key, so they reuse the same
 * instance. Each call passes two gates in order, SwanApiSafeUtils.shouldInterceptApi and then
 * MasterIsolationHelper.intercept, before it delegates to CalendarApi and serializes the result. A
 * throwable is either rethrown to the caller or, when debug is on, rethrown on the main thread
 * while the caller gets an empty string.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.module.calendar.CalendarApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * v8 engine api module
 */
@Keep
public class SwanApi$$CalendarV8Module {
    private static final boolean DEBUG = SwanBaseApi.DEBUG;
    private static final String TAG = "Api-Base";

    /**
     * Set once in the constructor. It is handed to every CalendarApi this module creates and is
     * queried for the JS container during the isolation check.
     */
    private ISwanApiContext mSwanApiContext;

    /**
     * Cache of API objects keyed by string. Both methods use the same key, so whichever call comes
     * first creates the CalendarApi and every later call, add or delete, reuses it.
     * ConcurrentHashMap lets threads read and write it without external locking.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    /**
     * V8Module Constructor
     * @param swanApiContext context
     */
    public SwanApi$$CalendarV8Module(ISwanApiContext swanApiContext) {
        this.mSwanApiContext = swanApiContext;
    }

    /**
     * Callable from JavaScript. data is passed unchanged to CalendarApi.addEventOnCalendar. The
     * return value is that result's JSON, an empty string when the result is null, or a gate's
     * error JSON when a gate blocks the call.
     */
    @JavascriptInterface
    public String addEventOnCalendar(String data){
        try {
            boolean debug = SwanBaseApi.DEBUG;
            Object mApiObj = mApis.get("6984667");
            CalendarApi mApi ;
            // The instanceof test also fails on null, so a missing entry, or one holding another
            // type, is replaced by a new CalendarApi. For example, the first add call finds
            // nothing and stores a new instance, and a later delete call reuses that instance.
            if(mApiObj == null || !(mApiObj instanceof CalendarApi)) {
                mApi = new CalendarApi(this.mSwanApiContext);
                mApis.put("6984667", mApi);
            } else {
                mApi = (CalendarApi) mApiObj;
            }

            // This gate runs first. When first is true, the call ends here with the JSON of
            // second, and CalendarApi is never invoked.
            Pair<Boolean, ISwanApiResult> interceptApiPair = SwanApiSafeUtils.shouldInterceptApi(mApi,
                "swanAPI/addEventOnCalendar");
            if (interceptApiPair.first) {
                return interceptApiPair.second.toJsonString();
            }

            // 非智能小程序侧拦截
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Calendar.addEventOnCalendar")) {
                // Reached only when the isolation check rejects the current JS container. The
                // caller then gets code 1001 with this message instead of a calendar result.
                String illegalProcessTip = "illegal swanApp, intercept for preload/prefetch";
                return new SwanApiResult(1001, illegalProcessTip).toJsonString();
            }

            ISwanApiResult apiRet = mApi.addEventOnCalendar(data);
            String ret;
            // A null result becomes an empty string rather than a JSON object, so JavaScript
            // callers must handle both forms.
            if(apiRet == null)
                ret = "";
            else
                ret = apiRet.toJsonString();
            if(debug) {
                String resultLog =
                        "====================[[Calendar.addEventOnCalendar[type:V8, v8 binding:false] result]]" + ret;
            }
            return ret;
        } catch (Throwable t) {
            // In debug builds the throwable is posted to the main looper and rethrown there, so it
            // surfaces as an uncaught exception on the main thread while this call returns an
            // empty string. Otherwise it propagates directly to the caller.
            if (DEBUG) {
                final Throwable finThrowable = t;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            throw finThrowable;
                        } catch (Throwable undeclared) {
                            // sneakyThrow never returns. Its RuntimeException return type only
                            // lets the call sit behind throw, so the compiler treats the catch
                            // block as ending abruptly.
                            throw sneakyThrow(undeclared);
                        }
                    }

                    // rethrows a checked throwable without wrapping it
                    private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                        // At the call site T is inferred as RuntimeException, and the cast is
                        // erased at runtime. The compiler therefore demands no throws clause, and
                        // the original object is thrown unchanged.
                        throw (T) thrown;
                    }
                });
                return "";
            } else {
                throw t;
            }
        }
    }
    /**
     * Follows the same flow as addEventOnCalendar and uses the same cached CalendarApi, but is
     * gated under the deleteEventOnCalendar names and delegates to
     * CalendarApi.deleteEventOnCalendar.
     */
    @JavascriptInterface
    public String deleteEventOnCalendar(String data){
        try {
            boolean debug = SwanBaseApi.DEBUG;
            Object mApiObj = mApis.get("6984667");
            CalendarApi mApi ;
            if(mApiObj == null || !(mApiObj instanceof CalendarApi)) {
                mApi = new CalendarApi(this.mSwanApiContext);
                mApis.put("6984667", mApi);
            } else {
                mApi = (CalendarApi) mApiObj;
            }

            Pair<Boolean, ISwanApiResult> interceptApiPair = SwanApiSafeUtils.shouldInterceptApi(mApi,
                "swanAPI/deleteEventOnCalendar");
            if (interceptApiPair.first) {
                return interceptApiPair.second.toJsonString();
            }

            // 非智能小程序侧拦截
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Calendar.deleteEventOnCalendar")) {
                String illegalProcessTip = "illegal swanApp, intercept for preload/prefetch";
                return new SwanApiResult(1001, illegalProcessTip).toJsonString();
            }

            // Runs only after both gates have passed. Its null-to-empty-string mapping below
            // matches the add path.
            ISwanApiResult apiRet = mApi.deleteEventOnCalendar(data);
            String ret;
            if(apiRet == null)
                ret = "";
            else
                ret = apiRet.toJsonString();
            if(debug) {
                String resultLog =
                        "====================[[Calendar.deleteEventOnCalendar[type:V8, v8 binding:false] result]]" + ret;
            }
            return ret;
        } catch (Throwable t) {
            // Uses the same debug handling as the add path: the throwable is rethrown on the main
            // thread and this call returns an empty string.
            if (DEBUG) {
                final Throwable finThrowable = t;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            throw finThrowable;
                        } catch (Throwable undeclared) {
                            throw sneakyThrow(undeclared);
                        }
                    }

                    // rethrows a checked throwable without wrapping it
                    private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
                return "";
            } else {
                throw t;
            }
        }
    }

}
