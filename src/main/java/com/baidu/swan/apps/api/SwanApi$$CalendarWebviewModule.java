/*
 * Gives JavaScript in a WebView the calendar add and delete operations, each taking a data string
 * and returning a JSON string. One CalendarApi, built from the stored context, is created on first
 * use and kept in mApis under a key that both methods share. Every call is checked in order by
 * SwanApiSafeUtils.shouldInterceptApi and then MasterIsolationHelper.intercept, and only then
 * calls CalendarApi. On a throwable, debug builds rethrow it on the main thread and return an
 * empty string, and other builds let it propagate.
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
 * Keeps the class and its members from being stripped or renamed by code shrinking, since
 * JavaScript reaches the methods by name.
 */
@Keep
public class SwanApi$$CalendarWebviewModule {
    private static final boolean DEBUG = SwanBaseApi.DEBUG;
    private static final String TAG = "Api-Base";

    /**
     * Stored once at construction. It is passed to the CalendarApi this module creates and asked
     * for the JS container during the isolation check.
     */
    private ISwanApiContext mSwanApiContext;

    /**
     * Per-module cache holding at most one entry here, because both methods use the same key. The
     * concurrent map allows calls on different threads to read and write it without external
     * locking.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    public SwanApi$$CalendarWebviewModule(ISwanApiContext swanApiContext) {
        this.mSwanApiContext = swanApiContext;
    }

    @JavascriptInterface
    public String addEventOnCalendar(String data){
        try {
            boolean debug = SwanBaseApi.DEBUG;
            Object mApiObj = mApis.get("6984667");
            CalendarApi mApi ;
            // A null entry or an entry of another type fails the instanceof test, so a fresh
            // CalendarApi is created and stored. The first call of either method does this, and
            // later calls take the else branch.
            if(mApiObj == null || !(mApiObj instanceof CalendarApi)) {
                mApi = new CalendarApi(this.mSwanApiContext);
                mApis.put("6984667", mApi);
            } else {
                mApi = (CalendarApi) mApiObj;
            }

            // When first is true, this gate's own result is returned as JSON and neither the
            // isolation check nor CalendarApi runs.
            Pair<Boolean, ISwanApiResult> interceptApiPair = SwanApiSafeUtils.shouldInterceptApi(mApi,
                "swanAPI/addEventOnCalendar");
            if (interceptApiPair.first) {
                return interceptApiPair.second.toJsonString();
            }

            // 非智能小程序侧拦截
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Calendar.addEventOnCalendar")) {
                // The isolation check rejected the JS container. The call returns code 1001 with
                // this message rather than calling CalendarApi.
                String illegalProcessTip = "illegal swanApp, intercept for preload/prefetch";
                return new SwanApiResult(1001, illegalProcessTip).toJsonString();
            }

            ISwanApiResult apiRet = mApi.addEventOnCalendar(data);
            String ret;
            // A null result is sent to JavaScript as an empty string instead of JSON.
            if(apiRet == null)
                ret = "";
            else
                ret = apiRet.toJsonString();
            if(debug) {
                String resultLog =
                        "====================[[Calendar.addEventOnCalendar[type:Webview, v8 binding:false] result]]"
                                + ret;
            }
            return ret;
        } catch (Throwable t) {
            // In debug builds the throwable is rethrown on the main thread through the main
            // looper, making it an uncaught exception there, while this bridge call still returns
            // an empty string. In other builds it is thrown straight back to the caller.
            if (DEBUG) {
                final Throwable finThrowable = t;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            throw finThrowable;
                        } catch (Throwable undeclared) {
                            // Declaring RuntimeException as the return type lets this call be
                            // written after throw. The method itself never returns normally.
                            throw sneakyThrow(undeclared);
                        }
                    }

                    // rethrows a checked throwable without wrapping it
                    private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                        // T is inferred as RuntimeException, and the erased cast does nothing at
                        // runtime, so the original throwable, checked or not, is thrown without a
                        // throws clause.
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
     * Mirrors addEventOnCalendar with the deleteEventOnCalendar names, reusing the same cached
     * CalendarApi and delegating to its delete method.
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

            // Runs only after both gates pass. A null result again maps to an empty string.
            ISwanApiResult apiRet = mApi.deleteEventOnCalendar(data);
            String ret;
            if(apiRet == null)
                ret = "";
            else
                ret = apiRet.toJsonString();
            if(debug) {
                String resultLog =
                        "====================[[Calendar.deleteEventOnCalendar[type:Webview, v8 binding:false] result]]"
                                + ret;
            }
            return ret;
        } catch (Throwable t) {
            // Same debug path as the add method: the throwable is rethrown later on the main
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
