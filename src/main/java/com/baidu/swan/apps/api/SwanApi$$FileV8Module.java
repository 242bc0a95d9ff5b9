/*
 * Makes shareFile callable from JavaScript, returning a JSON string built from the result of
 * FileApi.shareFile. The FileApi is created on first call and cached in mApis under a fixed key
 * for later calls. Before delegating, the call must pass the SwanApiSafeUtils check and then the
 * MasterIsolationHelper check; either one can end the call early with its own JSON. Failures are
 * re-thrown directly, or in debug builds posted to the main thread while an empty string is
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
import com.baidu.swan.apps.api.module.file.FileApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

@Keep
public class SwanApi$$FileV8Module {

    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = SwanBaseApi.DEBUG;


    /**
     * Per-module cache of API objects keyed by string; the concurrent map allows access from
     * several threads.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$FileV8Module(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    @JavascriptInterface
    public String shareFile(final String paramsString) {
        try {
            Object object = null;
            FileApi result = null;
            object = mApis.get("-2057135077");
            // A missing or wrongly typed entry is replaced by a new FileApi built from
            // mSwanApiContext, so later calls reuse that one.
            if (object != null && object instanceof FileApi) {
                result = (FileApi) object;
            } else {
                result = new FileApi(mSwanApiContext);
                mApis.put("-2057135077", result);
            }

            ISwanApiResult result2 = null;
            final String path = "swanAPI/shareFile";
            //do safe interception check
            final Pair<Boolean, ISwanApiResult> safeInterceptResult = SwanApiSafeUtils.shouldInterceptApi(result, path);
            // If the safe check intercepts, its result is returned and the isolation check is
            // never consulted.
            if (safeInterceptResult.first) {
                return safeInterceptResult.second.toJsonString();
            }

            // A container intercepted under "File.shareFile" gets error 1001 back and shareFile is
            // not called.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "File" + "." + "shareFile")) {
                result2 = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result2.toJsonString();
            }

            result2 = result.shareFile(paramsString);
            // A null result from the API becomes an empty string.
            String resultJson = result2 == null ? "" : result2.toJsonString();
            return resultJson;

        } catch (final Throwable throwable) {
            if (DEBUG) {
                // rethrow the original throwable on the main thread so it crashes there
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Using RuntimeException as T lets run() throw the caught Throwable
                        // whatever its type; the erased cast rethrows the same object.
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
            // Debug builds return this empty string right away while the throw waits in the
            // main-thread queue.
            return "";
        }
    }
}
