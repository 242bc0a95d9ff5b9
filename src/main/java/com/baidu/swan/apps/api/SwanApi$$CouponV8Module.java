/*
 * Exposes three coupon operations to JavaScript running under V8: fetching platform coupons,
 * fetching the user's coupons, and taking coupons. Each method takes a data string and returns a
 * JSON string. All three share one SwanAppCouponApi, created lazily from the stored context and
 * cached in mApis under a single key. A call first goes through
 * SwanApiSafeUtils.shouldInterceptApi, then through MasterIsolationHelper.intercept, and only when
 * neither blocks it does it reach the coupon API, whose result is serialized to JSON. Throwables
 * are rethrown to the caller, or in debug builds rethrown on the main thread while the caller gets
 * an empty string.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.coupon.SwanAppCouponApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * v8 engine api module
 */
@Keep
public class SwanApi$$CouponV8Module {
    private static final boolean DEBUG = SwanBaseApi.DEBUG;
    private static final String TAG = "Api-Base";

    /**
     * Assigned once in the constructor. It is the context every SwanAppCouponApi here is built
     * with, and the source of the JS container for the isolation check.
     */
    private ISwanApiContext mSwanApiContext;

    /**
     * Cache of API objects keyed by string. All three methods use one key, so they share one
     * SwanAppCouponApi. ConcurrentHashMap allows threads to read and write it without external
     * locking.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    /**
     * V8Module Constructor
     * @param swanApiContext context
     */
    public SwanApi$$CouponV8Module(ISwanApiContext swanApiContext) {
        this.mSwanApiContext = swanApiContext;
    }

    /**
     * Callable from JavaScript. data goes unchanged to SwanAppCouponApi.getPlatformCoupons. The
     * return value is that result's JSON, an empty string for a null result, or the error JSON of
     * whichever gate blocked the call.
     */
    @JavascriptInterface
    public String getPlatformCoupons(String data){
        try {
            boolean debug = SwanBaseApi.DEBUG;
            Object mApiObj = mApis.get("-277316359");
            SwanAppCouponApi mApi ;
            // instanceof is false for null, so a missing entry or one of another type triggers a
            // new SwanAppCouponApi. For example, if getUserCoupons runs first it stores the
            // instance, and a later getPlatformCoupons call reuses it.
            if(mApiObj == null || !(mApiObj instanceof SwanAppCouponApi)) {
                mApi = new SwanAppCouponApi(this.mSwanApiContext);
                mApis.put("-277316359", mApi);
            } else {
                mApi = (SwanAppCouponApi) mApiObj;
            }

            // The first gate. When first is true, second's JSON is returned at once, and neither
            // the isolation check nor the coupon API runs.
            Pair<Boolean, ISwanApiResult> interceptApiPair = SwanApiSafeUtils.shouldInterceptApi(mApi,
                "swanAPI/coupon/getPlatformCoupons");
            if (interceptApiPair.first) {
                return interceptApiPair.second.toJsonString();
            }

            // 非智能小程序侧拦截
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Coupon.getPlatformCoupons")) {
                String illegalProcessTip = "illegal swanApp, intercept for preload/prefetch";
                // The isolation check rejected the JS container, so the caller receives code 1001
                // with this message instead of coupon data.
                return new SwanApiResult(1001, illegalProcessTip).toJsonString();
            }

            ISwanApiResult apiRet = mApi.getPlatformCoupons(data);
            String ret;
            // Null maps to an empty string rather than JSON, so callers must treat both as
            // possible replies.
            if(apiRet == null)
                ret = "";
            else
                ret = apiRet.toJsonString();
            if(debug) {
                String resultLog =
                        "====================[[Coupon.getPlatformCoupons[type:V8, v8 binding:false] result]]" + ret;
            }
            return ret;
        } catch (Throwable t) {
            // With debug on, the throwable is posted to the main looper and rethrown there as an
            // uncaught exception, while this call returns an empty string. With debug off, it
            // propagates to the JavaScript bridge caller.
            if (DEBUG) {
                final Throwable finThrowable = t;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            throw finThrowable;
                        } catch (Throwable undeclared) {
                            // sneakyThrow never returns normally. Its RuntimeException return type
                            // exists so the call can follow throw and close the catch block for
                            // the compiler.
                            throw sneakyThrow(undeclared);
                        }
                    }

                    // rethrows a checked throwable without wrapping it
                    private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                        // T is inferred as RuntimeException at the call site, and the cast is
                        // erased, so the original throwable passes through unchanged with no
                        // throws clause required.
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
     * Same gate order and caching as getPlatformCoupons. It is gated under the getUserCoupons
     * names and delegates to SwanAppCouponApi.getUserCoupons.
     */
    @JavascriptInterface
    public String getUserCoupons(String data){
        try {
            boolean debug = SwanBaseApi.DEBUG;
            Object mApiObj = mApis.get("-277316359");
            SwanAppCouponApi mApi ;
            // Creates and caches the shared SwanAppCouponApi when the entry is absent or holds
            // another type, and otherwise reuses it.
            if(mApiObj == null || !(mApiObj instanceof SwanAppCouponApi)) {
                mApi = new SwanAppCouponApi(this.mSwanApiContext);
                mApis.put("-277316359", mApi);
            } else {
                mApi = (SwanAppCouponApi) mApiObj;
            }

            Pair<Boolean, ISwanApiResult> interceptApiPair = SwanApiSafeUtils.shouldInterceptApi(mApi,
                "swanAPI/coupon/getUserCoupons");
            // A true first means the safety gate handled the call, and its result is returned
            // without further checks.
            if (interceptApiPair.first) {
                return interceptApiPair.second.toJsonString();
            }

            // 非智能小程序侧拦截
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Coupon.getUserCoupons")) {
                String illegalProcessTip = "illegal swanApp, intercept for preload/prefetch";
                return new SwanApiResult(1001, illegalProcessTip).toJsonString();
            }

            ISwanApiResult apiRet = mApi.getUserCoupons(data);
            String ret;
            // A null result from getUserCoupons reaches JavaScript as an empty string.
            if(apiRet == null)
                ret = "";
            else
                ret = apiRet.toJsonString();
            if(debug) {
                String resultLog =
                        "====================[[Coupon.getUserCoupons[type:V8, v8 binding:false] result]]" + ret;
            }
            return ret;
        } catch (Throwable t) {
            // Same debug handling as the other methods: the throwable is rethrown on the main
            // thread, and an empty string is returned here.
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
    /**
     * Same flow again, gated under the takeCoupons names and delegating to
     * SwanAppCouponApi.takeCoupons on the shared instance.
     */
    @JavascriptInterface
    public String takeCoupons(String data){
        try {
            boolean debug = SwanBaseApi.DEBUG;
            Object mApiObj = mApis.get("-277316359");
            SwanAppCouponApi mApi ;
            if(mApiObj == null || !(mApiObj instanceof SwanAppCouponApi)) {
                mApi = new SwanAppCouponApi(this.mSwanApiContext);
                mApis.put("-277316359", mApi);
            } else {
                mApi = (SwanAppCouponApi) mApiObj;
            }

            // Checked before the isolation gate. If it intercepts, takeCoupons on the coupon API
            // is never reached.
            Pair<Boolean, ISwanApiResult> interceptApiPair = SwanApiSafeUtils.shouldInterceptApi(mApi,
                "swanAPI/coupon/takeCoupons");
            if (interceptApiPair.first) {
                return interceptApiPair.second.toJsonString();
            }

            // 非智能小程序侧拦截
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Coupon.takeCoupons")) {
                String illegalProcessTip = "illegal swanApp, intercept for preload/prefetch";
                return new SwanApiResult(1001, illegalProcessTip).toJsonString();
            }

            // Reached only when both gates let the call through. data is passed on unchanged.
            ISwanApiResult apiRet = mApi.takeCoupons(data);
            String ret;
            if(apiRet == null)
                ret = "";
            else
                ret = apiRet.toJsonString();
            if(debug) {
                String resultLog =
                        "====================[[Coupon.takeCoupons[type:V8, v8 binding:false] result]]" + ret;
            }
            return ret;
        } catch (Throwable t) {
            // Debug builds turn the failure into a main-thread exception and return an empty
            // string, while other builds rethrow it here.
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
