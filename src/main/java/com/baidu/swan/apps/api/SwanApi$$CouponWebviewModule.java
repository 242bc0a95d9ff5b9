/*
 * Gives JavaScript in a WebView three coupon operations: fetching platform coupons, fetching the
 * user's coupons, and taking coupons. Each takes a data string and returns a JSON string. One
 * SwanAppCouponApi, built from the stored context, is created on first use and cached in mApis
 * under a key shared by all three methods. Every call goes through
 * SwanApiSafeUtils.shouldInterceptApi and then MasterIsolationHelper.intercept before reaching the
 * coupon API, and its result is serialized to JSON, with null becoming an empty string. Throwables
 * propagate to the caller, or in debug builds are rethrown on the main thread while the caller
 * gets an empty string.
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
 * JavaScript engine api module
 *
 */
@Keep
public class SwanApi$$CouponWebviewModule {
    private static final boolean DEBUG = SwanBaseApi.DEBUG;
    private static final String TAG = "Api-Base";

    /**
     * Set only by the constructor. It is used to construct the SwanAppCouponApi and to look up the
     * JS container for the isolation gate.
     */
    private ISwanApiContext mSwanApiContext;

    /**
     * Holds at most one entry here, because every method uses the same key. The concurrent map
     * lets threads read and write it without external locking.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    public SwanApi$$CouponWebviewModule(ISwanApiContext swanApiContext) {
        this.mSwanApiContext = swanApiContext;
    }

    @JavascriptInterface
    public String getPlatformCoupons(String data){
        try {
            boolean debug = SwanBaseApi.DEBUG;
            Object mApiObj = mApis.get("-277316359");
            SwanAppCouponApi mApi ;
            // The instanceof check is false for null, so the first call to any of the three
            // methods creates and stores the SwanAppCouponApi, and later calls reuse that object.
            if(mApiObj == null || !(mApiObj instanceof SwanAppCouponApi)) {
                mApi = new SwanAppCouponApi(this.mSwanApiContext);
                mApis.put("-277316359", mApi);
            } else {
                mApi = (SwanAppCouponApi) mApiObj;
            }

            // When this pair's first is true, the gate's own result is returned and the remaining
            // steps are skipped.
            Pair<Boolean, ISwanApiResult> interceptApiPair = SwanApiSafeUtils.shouldInterceptApi(mApi,
                "swanAPI/coupon/getPlatformCoupons");
            if (interceptApiPair.first) {
                return interceptApiPair.second.toJsonString();
            }

            // 非智能小程序侧拦截
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Coupon.getPlatformCoupons")) {
                String illegalProcessTip = "illegal swanApp, intercept for preload/prefetch";
                // The isolation check rejected the current JS container. The reply is code 1001
                // with this message, and the coupon API is not called.
                return new SwanApiResult(1001, illegalProcessTip).toJsonString();
            }

            ISwanApiResult apiRet = mApi.getPlatformCoupons(data);
            String ret;
            // A null result is sent back as an empty string instead of a JSON object.
            if(apiRet == null)
                ret = "";
            else
                ret = apiRet.toJsonString();
            if(debug) {
                String resultLog =
                        "====================[[Coupon.getPlatformCoupons[type:Webview, v8 binding:false] result]]"
                                + ret;
            }
            return ret;
        } catch (Throwable t) {
            // In debug builds the throwable is rethrown later on the main thread through its
            // looper, surfacing there as an uncaught exception, while this call returns an empty
            // string. In other builds it is thrown straight back to the caller.
            if (DEBUG) {
                final Throwable finThrowable = t;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            throw finThrowable;
                        } catch (Throwable undeclared) {
                            // The RuntimeException return type only allows the call to follow
                            // throw. sneakyThrow itself always throws.
                            throw sneakyThrow(undeclared);
                        }
                    }

                    // rethrows a checked throwable without wrapping it
                    private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                        // With T inferred as RuntimeException and the cast erased at runtime, the
                        // original throwable is rethrown unchanged without a throws clause.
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
     * Follows the getPlatformCoupons flow, gated under the getUserCoupons names and delegating to
     * SwanAppCouponApi.getUserCoupons on the shared instance.
     */
    @JavascriptInterface
    public String getUserCoupons(String data){
        try {
            boolean debug = SwanBaseApi.DEBUG;
            Object mApiObj = mApis.get("-277316359");
            SwanAppCouponApi mApi ;
            // A missing entry or one of another type is replaced by a new SwanAppCouponApi, and
            // otherwise the cached one is reused.
            if(mApiObj == null || !(mApiObj instanceof SwanAppCouponApi)) {
                mApi = new SwanAppCouponApi(this.mSwanApiContext);
                mApis.put("-277316359", mApi);
            } else {
                mApi = (SwanAppCouponApi) mApiObj;
            }

            Pair<Boolean, ISwanApiResult> interceptApiPair = SwanApiSafeUtils.shouldInterceptApi(mApi,
                "swanAPI/coupon/getUserCoupons");
            // An intercepting safety gate ends the call here with its own result.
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
            // A null result from getUserCoupons becomes an empty string for the page script.
            if(apiRet == null)
                ret = "";
            else
                ret = apiRet.toJsonString();
            if(debug) {
                String resultLog =
                        "====================[[Coupon.getUserCoupons[type:Webview, v8 binding:false] result]]" + ret;
            }
            return ret;
        } catch (Throwable t) {
            // Same debug path as the other methods: the failure is rethrown on the main thread and
            // an empty string is returned here.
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
     * SwanAppCouponApi.takeCoupons.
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

            // Runs before the isolation gate. An intercept here means takeCoupons on the coupon
            // API is never called.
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

            // Reached only after both gates pass. data is forwarded unchanged.
            ISwanApiResult apiRet = mApi.takeCoupons(data);
            String ret;
            if(apiRet == null)
                ret = "";
            else
                ret = apiRet.toJsonString();
            if(debug) {
                String resultLog =
                        "====================[[Coupon.takeCoupons[type:Webview, v8 binding:false] result]]" + ret;
            }
            return ret;
        } catch (Throwable t) {
            // Debug builds rethrow the failure on the main thread and return an empty string,
            // while other builds rethrow it to the caller at once.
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
