/*
 * Serves the storage actions under global names, backed by one key-value store that all instances
 * in the process share instead of a per-app store. The parent's request flow is reused unchanged:
 * parameter parsing, optional dispatch to the IO thread with a callback, and key and value checks.
 * Only the store returned by getStorageImpl, the size tracking and the limit check are replaced.
 * The store is created once, by the first constructor or by init, and its cached size is refreshed
 * on a computation thread after init and after each set, remove or clear.
 */
package com.baidu.swan.apps.api.module.storage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.install.SwanAppBundleHelper;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.storage.swankv.SwanKVImpl;
import com.baidu.swan.apps.storage.swankv.SwanKVManager;
import com.baidu.swan.apps.util.SwanAppExecutorUtils;
import com.baidu.swan.apt.common.api.annotations.BindApi;
import com.baidu.swan.utils.ISwanSharedPrefs;
import com.baidu.swan.utils.SwanDefaultSharedPrefsImpl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全局key-value存储，存储的数据被所有小程序共享
 * 存储数据大小上限为10M
 */

public class SwanGlobalStorageApi extends StorageApi {


    private static final String GLOBAL_STORAGE_FILE_NAME = "swan_js_global_storage";

    private static final String ACTION_GET_STORAGE_INFO_SYNC = "getGlobalStorageInfoSync";
    private static final String ACTION_GET_STORAGE_INFO = "getGlobalStorageInfo";
    private static final String ACTION_SET_STORAGE_SYNC = "setGlobalStorageSync";
    private static final String ACTION_SET_STORAGE = "setGlobalStorage";
    private static final String ACTION_REMOVE_STORAGE_SYNC = "removeGlobalStorageSync";
    private static final String ACTION_REMOVE_STORAGE = "removeGlobalStorage";
    private static final String ACTION_CLEAR_STORAGE_SYNC = "clearGlobalStorageSync";
    private static final String ACTION_CLEAR_STORAGE = "clearGlobalStorage";
    private static final String ACTION_GET_STORAGE_SYNC = "getGlobalStorageSync";
    private static final String ACTION_GET_STORAGE = "getGlobalStorage";


    /**
     * Shared by every instance and read by all overridden methods; it stays null until init runs.
     */
    private static volatile ISwanSharedPrefs sGlobalStorage;
    /**
     * Written only from queryContentSize's background task, so it can trail the store after recent
     * writes, and it is 0 until the first query finishes.
     */
    private static long sCurrentSize;

    public SwanGlobalStorageApi(@NonNull ISwanApiContext context) {
        super(context);
        // Locks the same class monitor as the static synchronized init, so concurrent constructors
        // create the store only once.
        synchronized (SwanGlobalStorageApi.class) {
            if (sGlobalStorage == null) {
                init();
            }
        }

    }

    public static synchronized void init() {
        if (sGlobalStorage == null) {
            try {
                sGlobalStorage = new SwanKVImpl(GLOBAL_STORAGE_FILE_NAME, 2,
                        SwanAppBundleHelper.getBundleBaseFolder().getAbsolutePath());
            } catch (UnsatisfiedLinkError | NoClassDefFoundError t) {
                // native key-value store unavailable, fall back to shared preferences
                sGlobalStorage = new SwanDefaultSharedPrefsImpl(GLOBAL_STORAGE_FILE_NAME);
                SwanKVManager.exceptionReport(1, GLOBAL_STORAGE_FILE_NAME);
            }

            // Starts the first size count as soon as either store is in place, so later limit
            // checks and info results use a real size rather than the initial 0.
            queryContentSize();
        }
    }

    public static void queryContentSize() {
        if (sGlobalStorage != null) {
            // Counting the content runs off the caller's thread, and the caller does not wait for
            // the result.
            SwanAppExecutorUtils.getComputationExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    sCurrentSize = sGlobalStorage.getContentSize();
                }
            });
        }
    }

    @Override
    @BindApi(module = "Storage", name = ACTION_GET_STORAGE_INFO_SYNC, whitelistName =
            "swanAPI/getGlobalStorageInfoSync")
    public SwanApiResult getStorageInfoSync() {
        // Both info variants answer directly on the calling thread and skip the parent's callback
        // dispatch, because the overridden getStorageInfo reads the shared store directly.
        return getStorageInfo();
    }

    @Override
    @BindApi(module = "Storage", name = ACTION_GET_STORAGE_INFO, whitelistName =
            "swanAPI/getGlobalStorageInfo")
    public SwanApiResult getStorageInfo() {
        JSONObject object = new JSONObject();
        try {
            object.put(KEY_KEYS, new JSONArray(sGlobalStorage.keySets()));
            // Reported in KB with integer division, for example 2,097,152 becomes 2048; the limit
            // of 10240 KB equals the 10485760 used in isOverLimit.
            object.put(KEY_CURRENT_SIZE, sCurrentSize / 1024);
            object.put(KEY_LIMIT_SIZE, 10240);
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            return new SwanApiResult(202, "JSONException");
        }
        return new SwanApiResult(0, object);
    }

    @Override
    @BindApi(module = "Storage", name = ACTION_SET_STORAGE_SYNC, whitelistName =
            "swanAPI/setGlobalStorageSync")
    public SwanApiResult setStorageSync(String params) {
        // These overrides only rebind the parent methods to the global action names; the parent
        // logic then reaches the shared store through the overridden getStorageImpl, isOverLimit
        // and updateSize.
        return super.setStorageSync(params);
    }

    @Override
    @BindApi(module = "Storage", name = ACTION_SET_STORAGE, whitelistName =
            "swanAPI/setGlobalStorage")
    public SwanApiResult setStorage(String params) {
        // The parent still rejects params longer than 3145728 characters before any parsing.
        return super.setStorage(params);
    }

    @Override
    @BindApi(module = "Storage", name = ACTION_REMOVE_STORAGE_SYNC, whitelistName =
            "swanAPI/removeGlobalStorageSync")
    public SwanApiResult removeStorageSync(String params) {
        return super.removeStorageSync(params);
    }

    @Override
    @BindApi(module = "Storage", name = ACTION_REMOVE_STORAGE, whitelistName =
            "swanAPI/removeGlobalStorage")
    public SwanApiResult removeStorage(String params) {
        return super.removeStorage(params);
    }

    @Override
    @BindApi(module = "Storage", name = ACTION_GET_STORAGE_SYNC, whitelistName =
            "swanAPI/getGlobalStorageSync")
    public SwanApiResult getStorageSync(String params) {
        return super.getStorageSync(params);
    }

    @Override
    @BindApi(module = "Storage", name = ACTION_GET_STORAGE, whitelistName =
            "swanAPI/getGlobalStorage")
    public SwanApiResult getStorage(String params) {
        return super.getStorage(params);
    }

    @Override
    @BindApi(module = "Storage", name = ACTION_CLEAR_STORAGE_SYNC, whitelistName =
            "swanAPI/clearGlobalStorageSync")
    public SwanApiResult clearStorageSync() {
        return super.clearStorageSync();
    }

    @Override
    @BindApi(module = "Storage", name = ACTION_CLEAR_STORAGE, whitelistName =
            "swanAPI/clearGlobalStorage")
    public SwanApiResult clearStorage() {
        return super.clearStorage();
    }

    @Override
    public boolean isDependentOnSwanApp() {
        // Lets handleStorageAsync continue when no SwanApp is running, so handlers may receive a
        // null swanApp; the overrides here never use it.
        return false;
    }

    /**
     * judge the storage data is over its limit
     *
     * @param swanApp application's instance
     * @param key     save data's key
     * @param data    store data
     * @return Whether it is beyond the limit
     */
    @Override
    public boolean isOverLimit(@Nullable SwanApp swanApp, @NonNull String key, @NonNull String data) {
        // Takes the length of the value already stored under the key, which counts as 0 when
        // absent, so an overwrite is charged only the difference.
        int lastKeyLength = sGlobalStorage.getString(key, "").length();
        int lastDataLength = data.length();
        // For example, with a cached size of 10,485,000, an old value of 100 and new data of 900,
        // the total is 10,485,800, which is above 10,485,760, so set returns 1003.
        return sCurrentSize - lastKeyLength + lastDataLength > 10485760L;
    }

    /**
     * get handler object to get storage impl object
     *
     * @param swanApp application object
     * @return shared preference implement object
     */
    @Override
    public ISwanSharedPrefs getStorageImpl(@NonNull SwanApp swanApp) {
        // Returns the same object whatever swanApp is passed, including null.
        return sGlobalStorage;
    }

    /**
     * update key-value pair storage data size
     */
    @Override
    public void updateSize() {
        // The refresh is asynchronous, so a set that follows immediately may still be checked
        // against the previous size.
        queryContentSize();
    }


}
