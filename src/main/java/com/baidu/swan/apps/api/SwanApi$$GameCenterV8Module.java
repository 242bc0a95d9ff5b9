/*
 * Gives JavaScript two entries, postGameCenterMessage and postGameCenterMessageSync, each turning
 * a parameter string into a JSON result string. Both look up the same key in mApis, so one
 * GameCenterApi instance, created by whichever method runs first, serves both methods. Each call
 * passes the SwanApiSafeUtils check and then the MasterIsolationHelper check, under its own path
 * and name, before calling the matching GameCenterApi method. Failures are re-thrown directly in
 * release builds; in debug builds they are posted to the main thread and an empty string is
 * returned.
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
public class SwanApi$$GameCenterV8Module {

    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = SwanBaseApi.DEBUG;


    /**
     * Holds the shared GameCenterApi under one key used by both methods; the concurrent map allows
     * access from several threads.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$GameCenterV8Module(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    @JavascriptInterface
    public String postGameCenterMessage(final String paramsString) {
        try {
            Object object = null;
            GameCenterApi result = null;
            object = mApis.get("2077414795");
            // If the entry is absent or not a GameCenterApi, a new one is built from
            // mSwanApiContext and stored, so a later postGameCenterMessageSync call reuses it.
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
            // An intercepting safe check returns its own JSON and skips the isolation check and
            // the API.
            if (safeInterceptResult.first) {
                return safeInterceptResult.second.toJsonString();
            }

            // The isolation check uses the name "GameCenter.postGameCenterMessage"; a match yields
            // error code 1001 and the API is not called.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "GameCenter" + "." + "postGameCenterMessage")) {
                result2 = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result2.toJsonString();
            }

            result2 = result.postGameCenterMessage(paramsString);
            // A null API result is returned as an empty string.
            String resultJson = result2 == null ? "" : result2.toJsonString();
            return resultJson;

        } catch (final Throwable throwable) {
            if (DEBUG) {
                // rethrow the original throwable on the main thread so it crashes there
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The RuntimeException type argument lets run() throw any caught Throwable
                        // without declaring it; the erased cast throws the original object.
                        this.<RuntimeException>throwUnchecked(throwable);
                    }

                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> void throwUnchecked(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
            } else {
                // In release builds the throwable leaves this method and reaches the caller.
                throw throwable;
            }
            // Debug builds return this empty string immediately; the posted throw runs later on
            // the main thread.
            return "";
        }
    }

    @JavascriptInterface
    public String postGameCenterMessageSync(final String paramsString) {
        try {
            Object object = null;
            GameCenterApi result = null;
            object = mApis.get("2077414795");
            // Shares the cache key with postGameCenterMessage, so whichever method runs first
            // creates the one instance both use.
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
            // When the safe check intercepts for the sync path, its result is returned before
            // anything else runs.
            if (safeInterceptResult.first) {
                return safeInterceptResult.second.toJsonString();
            }

            // A match under "GameCenter.postGameCenterMessageSync" returns code 1001 in place of
            // calling the API.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "GameCenter" + "." + "postGameCenterMessageSync")) {
                result2 = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result2.toJsonString();
            }

            result2 = result.postGameCenterMessageSync(paramsString);
            // An empty string stands in for a null sync result.
            String resultJson = result2 == null ? "" : result2.toJsonString();
            return resultJson;

        } catch (final Throwable throwable) {
            if (DEBUG) {
                // rethrow the original throwable on the main thread so it crashes there
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Casting through the RuntimeException type argument rethrows the caught
                        // object unchanged from run().
                        this.<RuntimeException>throwUnchecked(throwable);
                    }

                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> void throwUnchecked(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
            } else {
                // In release builds the caller receives the throwable.
                throw throwable;
            }
            return "";
        }
    }
}
