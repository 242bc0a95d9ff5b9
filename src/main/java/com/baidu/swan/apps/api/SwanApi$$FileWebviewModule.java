/*
 * Routes JavaScript calls to shareFile through a cached FileApi and returns its result as JSON.
 * The first call builds the FileApi and stores it in mApis, and later calls reuse it. The
 * safe-interception check runs first and the MasterIsolationHelper container check second; the API
 * runs only when neither intercepts. In release builds a Throwable leaves the method unchanged,
 * while in debug builds it is posted to the main thread and the call returns an empty string.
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
public class SwanApi$$FileWebviewModule {

    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = SwanBaseApi.DEBUG;


    /**
     * Caches API objects by a fixed key for this module instance; the concurrent map allows access
     * from more than one thread.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$FileWebviewModule(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    @JavascriptInterface
    public String shareFile(final String paramsString) {
        try {
            Object object = null;
            FileApi result = null;
            object = mApis.get("-2057135077");
            // The cached object is used only if it is a FileApi; otherwise a new one is built and
            // stored.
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
            // An intercepting safe check ends the call with its own JSON.
            if (safeInterceptResult.first) {
                return safeInterceptResult.second.toJsonString();
            }

            // A match under "File.shareFile" returns code 1001 without calling the API.
            if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "File" + "." + "shareFile")) {
                result2 = new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch");
                return result2.toJsonString();
            }

            result2 = result.shareFile(paramsString);
            // Null from shareFile is returned as an empty string.
            String resultJson = result2 == null ? "" : result2.toJsonString();
            return resultJson;

        } catch (final Throwable throwable) {
            if (DEBUG) {
                // rethrow the original throwable on the main thread so it crashes there
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Typing T as RuntimeException lets a checked Throwable escape run()
                        // undeclared; the original object is thrown.
                        this.<RuntimeException>throwUnchecked(throwable);
                    }

                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> void throwUnchecked(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
            } else {
                // Outside debug the caller receives the failure directly.
                throw throwable;
            }
            return "";
        }
    }
}
