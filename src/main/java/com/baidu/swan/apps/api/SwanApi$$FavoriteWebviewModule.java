/*
 * Gives JavaScript one entry, showFavoriteGuide, that turns a parameter string into a JSON result
 * string. The ShowFavoriteGuideApi behind it is created on first use and cached in mApis under a
 * fixed key. Each call first asks SwanApiSafeUtils whether to intercept, then asks
 * MasterIsolationHelper about the current JS container, and calls the API only if neither stops
 * it. A Throwable is re-thrown directly in release builds; in debug builds it is posted to the
 * main thread and the call returns an empty string.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.module.favorite.ShowFavoriteGuideApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

@Keep
public class SwanApi$$FavoriteWebviewModule {

    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = SwanBaseApi.DEBUG;


    /**
     * Shared cache of API objects for this module instance, keyed by a fixed string; a concurrent
     * map so calls from different threads can read and write it.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$FavoriteWebviewModule(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    @JavascriptInterface
    public String showFavoriteGuide(final String paramsString) {
        try {
            Object object = null;
            ShowFavoriteGuideApi result = null;
            object = mApis.get("269275578");
            // Reuses the cached object only when it is a ShowFavoriteGuideApi; otherwise a new one
            // replaces whatever was under the key.
            if (object != null && object instanceof ShowFavoriteGuideApi) {
                result = (ShowFavoriteGuideApi) object;
            } else {
                result = new ShowFavoriteGuideApi(mSwanApiContext);
                mApis.put("269275578", result);
            }

            ISwanApiResult result2 = null;
            final String path = "swanAPI/showFavoriteGuide";
            //do safe interception check
            final Pair<Boolean, ISwanApiResult> safeInterceptResult = SwanApiSafeUtils.shouldInterceptApi(result, path);
            // The safe check's own result short-circuits everything after it.
            if (safeInterceptResult.first) {
                return safeInterceptResult.second.toJsonString();
            }

            // A container matched under "Favorite.showFavoriteGuide" gets code 1001 back and the
            // API is skipped.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Favorite" + "." + "showFavoriteGuide")) {
                result2 = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result2.toJsonString();
            }

            result2 = result.showFavoriteGuide(paramsString);
            // The caller sees an empty string when the API returns null.
            String resultJson = result2 == null ? "" : result2.toJsonString();
            return resultJson;

        } catch (final Throwable throwable) {
            if (DEBUG) {
                // rethrow the original throwable on the main thread so it crashes there
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The RuntimeException type argument lets the compiler accept throwing a
                        // checked Throwable from run(); at runtime the erased cast throws the same
                        // object.
                        this.<RuntimeException>throwUnchecked(throwable);
                    }

                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> void throwUnchecked(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
            } else {
                // Release builds send the failure straight to the caller instead of scheduling it.
                throw throwable;
            }
            return "";
        }
    }
}
