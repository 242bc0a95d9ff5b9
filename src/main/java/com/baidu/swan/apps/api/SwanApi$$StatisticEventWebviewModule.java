/*
 * Exposes ubcAndCeresStatisticEvent to JavaScript running in a WebView, as its debug tag says, and
 * returns the result as a JSON string. It follows the same steps as the V8 statistics module: it
 * caches the backing API on first use, runs the early-answer check and then the isolation check,
 * and calls ubcAndCeresStatisticApi only if both let the call through.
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
import com.baidu.swan.apps.statistic.UbcAndCeresStatisticEventApi;

import java.util.concurrent.ConcurrentHashMap;

@Keep
public class SwanApi$$StatisticEventWebviewModule {
    private static final String TAG = "Api-Base";

    private static final boolean DEBUG = SwanBaseApi.DEBUG;

    /**
     * Holds a UbcAndCeresStatisticEventApi separate from the V8 module's, since each module
     * instance has its own map.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<String, Object>();

    private ISwanApiContext mSwanApiContext;

    public SwanApi$$StatisticEventWebviewModule(ISwanApiContext mSwanApiContext) {
        this.mSwanApiContext = mSwanApiContext;
    }

    @JavascriptInterface
    public String ubcAndCeresStatisticEvent(String params) {
        try {
            String category = "StatisticEvent";
            String method = "ubcAndCeresStatisticEvent";
            boolean swanAPI = DEBUG;
            // First call stores a new instance under this key; later calls reuse it unless another
            // type was stored there, in which case it is replaced.
            Object api_obj = mApis.get("712777136");
            UbcAndCeresStatisticEventApi api;
            if (api_obj != null && api_obj instanceof UbcAndCeresStatisticEventApi) {
                api = (UbcAndCeresStatisticEventApi) api_obj;
            } else {
                api = new UbcAndCeresStatisticEventApi(mSwanApiContext);
                mApis.put("712777136", api);

            }
            Pair<Boolean, ISwanApiResult> allowedApi = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/ubcAndCeresStatisticEvent");

            if (allowedApi.first) {
                return allowedApi.second.toJsonString();
            }

            //MasterIsolation check
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "StatisticEvent.ubcAndCeresStatisticEvent")) {
                // A refused JS container gets code 1001 and the statistics API is never called.
                return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
            }
            // Maps the exposed name onto ubcAndCeresStatisticApi and passes params through
            // unchanged.
            ISwanApiResult apiResult = api.ubcAndCeresStatisticApi(params);

            // Null becomes an empty string, matching the reply from a caught debug failure.
            String webApiString = apiResult == null ? "" : apiResult.toJsonString();

            if (swanAPI) {
                String log = "====================[[" + category + "." + method + "[type:Webview, v8 binding:false] result]]" + webApiString;
            }

            return webApiString;

        } catch (final Throwable t) {
            if (DEBUG) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        this.<RuntimeException>rethrow(t);
                    }

                    // Rethrows the original throwable unchanged on the main thread.
                    @SuppressWarnings("unchecked")
                    private <E extends Throwable> void rethrow(Throwable throwable) throws E {
                        throw (E) throwable;
                    }
                });
            } else {
                // Outside debug builds the throwable reaches the caller unchanged via precise
                // rethrow.
                throw t;
            }

            return "";
        }
    }
}
