/*
 * Exposes one JavaScript-callable entry, showFavoriteGuide, which takes a parameter string and
 * returns a JSON string. Each call fetches or lazily creates a ShowFavoriteGuideApi kept in mApis.
 * It then runs two interception checks in a fixed order and only after both pass hands the
 * parameters to that API object and serializes its result. In debug builds a failure is re-thrown
 * later on the main thread and the caller gets an empty string; otherwise the failure propagates
 * to the caller.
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
public class SwanApi$$FavoriteV8Module {

    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = SwanBaseApi.DEBUG;


    /**
     * Holds API objects by string key so repeated calls on this module reuse one instance; the
     * concurrent map allows access from more than one thread.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$FavoriteV8Module(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    @JavascriptInterface
    public String showFavoriteGuide(final String paramsString) {
        try {
            Object object = null;
            ShowFavoriteGuideApi result = null;
            object = mApis.get("269275578");
            // If the entry is missing or holds another type, a fresh ShowFavoriteGuideApi is built
            // from the shared context and stored, so the first call creates it and later calls
            // reuse it.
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
            // When the safe check intercepts, its own result is returned as JSON, and neither the
            // isolation check nor the API runs.
            if (safeInterceptResult.first) {
                return safeInterceptResult.second.toJsonString();
            }

            // The container is checked under the name "Favorite.showFavoriteGuide"; a match
            // returns error code 1001 without calling the API.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Favorite" + "." + "showFavoriteGuide")) {
                result2 = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result2.toJsonString();
            }

            result2 = result.showFavoriteGuide(paramsString);
            // A null API result becomes an empty string rather than JSON.
            String resultJson = result2 == null ? "" : result2.toJsonString();
            return resultJson;

        } catch (final Throwable throwable) {
            if (DEBUG) {
                // rethrow the original throwable on the main thread so it crashes there
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Forcing T to RuntimeException lets run() throw any Throwable, checked or
                        // not, without declaring it; the cast is erased, so the original object is
                        // thrown unchanged.
                        this.<RuntimeException>throwUnchecked(throwable);
                    }

                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> void throwUnchecked(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
            } else {
                throw throwable;
            }
            // Reached only in debug, because the throw happens later inside the posted Runnable.
            return "";
        }
    }
}
