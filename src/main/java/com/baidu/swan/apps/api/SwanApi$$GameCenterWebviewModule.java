/*
 * Exposes postGameCenterMessage and postGameCenterMessageSync to JavaScript, each returning a JSON
 * string. Both methods read and fill the same mApis key, so they share a single GameCenterApi
 * instance created on whichever call comes first. For each call, SwanApiSafeUtils may intercept
 * first; if not, MasterIsolationHelper may reject the current container with code 1001; only then
 * is the GameCenterApi method called and its result serialized. In release builds a failure is
 * re-thrown to the caller, while in debug builds it is posted to the main thread and an empty
 * string is returned.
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
import com.baidu.swan.apps.gamecenter.GameCenterApi;

import java.util.concurrent.ConcurrentHashMap;

@Keep
public class SwanApi$$GameCenterWebviewModule {

    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = SwanBaseApi.DEBUG;


    /**
     * API objects cached by key for this module; the concurrent map allows access from more than
     * one thread.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$GameCenterWebviewModule(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    @JavascriptInterface
    public String postGameCenterMessage(final String paramsString) {
        try {
            Object object = null;
            GameCenterApi result = null;
            object = mApis.get("2077414795");
            // A missing or wrongly typed entry is replaced by a new GameCenterApi that both
            // methods then reuse.
            if (object != null && object instanceof GameCenterApi) {
                result = (GameCenterApi) object;
            } else {
                result = new GameCenterApi(mSwanApiContext);
                mApis.put("2077414795", result);
            }

            ISwanApiResult result2 = null;
            final String path = "swanAPI/postGameCenterMessage";
            //do safe interception check
            final Pair<Boolean, ISwanApiResult> safeInterceptResult = SwanApiSafeUtils.shouldInterceptApi(result, path);
            // An intercepting safe check returns its own JSON and skips the rest of the call.
            if (safeInterceptResult.first) {
                return safeInterceptResult.second.toJsonString();
            }

            // The container is checked under "GameCenter.postGameCenterMessage"; a match yields
            // code 1001 and the API is skipped.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "GameCenter" + "." + "postGameCenterMessage")) {
                result2 = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result2.toJsonString();
            }

            result2 = result.postGameCenterMessage(paramsString);
            // A null API result becomes an empty string rather than JSON.
            String resultJson = result2 == null ? "" : result2.toJsonString();
            return resultJson;

        } catch (final Throwable throwable) {
            if (DEBUG) {
                // rethrow the original throwable on the main thread so it crashes there
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // T fixed to RuntimeException lets run() throw any Throwable undeclared;
                        // the erased cast throws the original object.
                        this.<RuntimeException>throwUnchecked(throwable);
                    }

                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> void throwUnchecked(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
            } else {
                // In release builds the failure propagates to the caller unchanged.
                throw throwable;
            }
            // Debug builds return this empty string right away, before the posted throw runs.
            return "";
        }
    }

    @JavascriptInterface
    public String postGameCenterMessageSync(final String paramsString) {
        try {
            Object object = null;
            GameCenterApi result = null;
            object = mApis.get("2077414795");
            // Same cache key as postGameCenterMessage, so the two methods always share one
            // instance per module.
            if (object != null && object instanceof GameCenterApi) {
                result = (GameCenterApi) object;
            } else {
                result = new GameCenterApi(mSwanApiContext);
                mApis.put("2077414795", result);
            }

            ISwanApiResult result2 = null;
            final String path = "swanAPI/postGameCenterMessageSync";
            //do safe interception check
            final Pair<Boolean, ISwanApiResult> safeInterceptResult = SwanApiSafeUtils.shouldInterceptApi(result, path);
            // The safe check's result for the sync path ends the call when it intercepts.
            if (safeInterceptResult.first) {
                return safeInterceptResult.second.toJsonString();
            }

            // A match under "GameCenter.postGameCenterMessageSync" returns code 1001 and skips the
            // API.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "GameCenter" + "." + "postGameCenterMessageSync")) {
                result2 = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result2.toJsonString();
            }

            result2 = result.postGameCenterMessageSync(paramsString);
            // A null sync result is returned as an empty string.
            String resultJson = result2 == null ? "" : result2.toJsonString();
            return resultJson;

        } catch (final Throwable throwable) {
            if (DEBUG) {
                // rethrow the original throwable on the main thread so it crashes there
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The generic cast lets run() throw the caught object even when it is a
                        // checked exception.
                        this.<RuntimeException>throwUnchecked(throwable);
                    }

                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> void throwUnchecked(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
            } else {
                // In release builds the caller gets the throwable directly.
                throw throwable;
            }
            return "";
        }
    }
}
