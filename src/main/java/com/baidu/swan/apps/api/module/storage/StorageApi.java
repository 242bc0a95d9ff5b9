package com.baidu.swan.apps.api.module.storage;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiUtils;
import com.baidu.swan.apps.console.SwanAppLog;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.storage.SwanAppStorage;
import com.baidu.swan.apps.trace.IndexDef;
import com.baidu.swan.apps.util.SwanAppExecutorUtils;
import com.baidu.swan.apt.common.api.annotations.BindApi;
import com.baidu.swan.utils.ISwanSharedPrefs;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used for handing key-value pair function
 */
public class StorageApi extends SwanBaseApi {
    private static final String TAG = "Api-Storage";

    private static final String GET_INFO_SYNC_WHITELIST = "swanAPI/getStorageInfoSync";
    private static final String GET_INFO_WHITELIST = "swanAPI/getStorageInfo";
    private static final String SET_WHITELIST_SYNC = "swanAPI/setStorageSync";
    private static final String SET_WHITELIST = "swanAPI/setStorage";
    private static final String REMOVE_WHITELIST_SYNC = "swanAPI/removeStorageSync";
    private static final String REMOVE_WHITELIST = "swanAPI/removeStorage";
    private static final String CLEAR_WHITELIST_SYNC = "swanAPI/clearStorageSync";
    private static final String CLEAR_WHITELIST = "swanAPI/clearStorage";
    private static final String GET_WHITELIST_SYNC = "swanAPI/getStorageSync";
    private static final String GET_WHITELIST = "swanAPI/getStorage";

    private static final String ACTION_GET_STORAGE_INFO_SYNC = "getStorageInfoSync";
    private static final String ACTION_GET_STORAGE_INFO = "getStorageInfo";
    private static final String ACTION_SET_STORAGE_SYNC = "setStorageSync";
    private static final String ACTION_SET_STORAGE = "setStorage";
    private static final String ACTION_REMOVE_STORAGE_SYNC = "removeStorageSync";
    private static final String ACTION_REMOVE_STORAGE = "removeStorage";
    private static final String ACTION_CLEAR_STORAGE_SYNC = "clearStorageSync";
    private static final String ACTION_CLEAR_STORAGE = "clearStorage";
    private static final String ACTION_GET_STORAGE_SYNC = "getStorageSync";
    private static final String ACTION_GET_STORAGE = "getStorage";

    /**
     * JSON field names read from params. "data" is also the field that getStorage results are
     * wrapped in.
     */
    private static final String DATA_KEY = "key";
    private static final String DATA_VALUE = "data";
    public static final String KEY_KEYS = "keys";
    public static final String KEY_CURRENT_SIZE = "currentSize";
    public static final String KEY_LIMIT_SIZE = "limitSize";

    public StorageApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    /**
     * judge the storage data is over its limit
     *
     * @param swanApp application's instance
     * @param key     save data's key
     * @param data    store data
     * @return Whether it is beyond the limit
     */
    public boolean isOverLimit(@Nullable SwanApp swanApp, @NonNull String key, @NonNull String data) {
        // Without an app there is no store to measure against, so the write is allowed.
        if (swanApp == null) {
            return false;
        }
        SwanAppStorage storage = swanApp.getStorage();
        return storage.isOverLimit(key, data);
    }

    /**
     * update key-value pair storage data size
     */
    public void updateSize() {
        // Called after every set, remove and clear, so the storage-size index follows the stored
        // contents.
        IndexDef.INDEX_STORAGE_SIZE.update();
    }

    /**
     * Shared path for every storage call. The handler runs on the calling thread and its result is
     * returned. When isAsync is true and params carry a non-empty "cb", the handler runs on the IO
     * executor instead, 0 is returned at once, and the real result goes out through
     * invokeCallback.
     */
    private SwanApiResult handleStorageAsync(@Nullable final String params,
                                             final boolean isAsync,
                                             @NonNull final CommonApiHandler handler) {
        final SwanApp swanApp = SwanApp.get();
        // give a chance to override and decide whether swanApp can be null
        if (isDependentOnSwanApp() && swanApp == null) {
            // This check applies only while isDependentOnSwanApp() is true. When it returns false,
            // handlers may receive a null swanApp, so they and the helpers they call must not
            // dereference it.
            return new SwanApiResult(1001, "swan app is null");
        }

        //custom handle, not parse params or do anything other
        if (TextUtils.isEmpty(params)) {
            // Null or empty params skip parsing and the async branch, so the handler runs here
            // with an empty object and no callback. clearStorage and getStorageInfo always pass
            // null, so their async forms also complete synchronously.
            return handler.handle(swanApp, new JSONObject(), null);
        }

        //pair.first is SwanApiResult
        //pair.second is JSONObject
        Pair<SwanApiResult, JSONObject> pair = SwanApiUtils.parseJson(TAG, params);
        SwanApiResult result = pair.first;
        if (!result.isSuccess()) {
            //parse json failed, return
            SwanAppLog.e(TAG, "parse fail");
            return result;
        }

        final JSONObject joParams = pair.second;

        //executed in an asynchronous thread
        String cbTmp = null;
        if (isAsync) {
            // optString gives "" when "cb" is absent, which falls through to the synchronous path
            // below.
            cbTmp = joParams.optString("cb");
        }

        //asyn execute
        if (isAsync && !TextUtils.isEmpty(cbTmp)) {
            final String callback = cbTmp;
            // The handler runs later on an IO thread. The caller only sees the immediate 0, and
            // the handler's result reaches JS solely through invokeCallback.
            SwanAppExecutorUtils.postOnIO(new Runnable() {
                @Override
                public void run() {
                    invokeCallback(callback, handler.handle(swanApp, joParams, callback));
                }
            }, TAG);
            //async api do not return any value, always return success here
            return new SwanApiResult(0);
        }

        //sync execute
        return handler.handle(swanApp, joParams, null);
    }

    /**
     * get value by key from host
     * <p>
     * getStorageSync and getStorage provide synchronous and asynchronous capabilities
     * getStorage method is asynchronous, it's return result with a json, you can get
     * data by callback with a param
     */
    @BindApi(module = "Storage", name = ACTION_GET_STORAGE_SYNC, whitelistName = GET_WHITELIST_SYNC)
    public SwanApiResult getStorageSync(String params) {
        return getStorageImpl(params, false);
    }

    /**
     * getStorageSync and getStorage provide synchronous and asynchronous capabilities
     * getStorage method is asynchronous, it's return result with a json, you can get
     * data by callback with a param
     */
    @BindApi(module = "Storage", name = ACTION_GET_STORAGE, whitelistName = GET_WHITELIST)
    public SwanApiResult getStorage(String params) {
        return getStorageImpl(params, true);
    }

    /**
     * A missing or JSON-null "key" gives 202. A key with nothing stored is not an error: data is
     * null and the result is {"data": ""}.
     */
    public SwanApiResult getStorageImpl(final String params, boolean isAsync) {

        return handleStorageAsync(params, isAsync, new CommonApiHandler() {
            @Override
            public SwanApiResult handle(@NotNull SwanApp swanApp, @NotNull JSONObject joParams, @Nullable String cb) {

                String key = parseKeyFromParams(joParams);
                if (key == null) {
                    return new SwanApiResult(202);
                }

                ISwanSharedPrefs storage = getStorageImpl(swanApp);
                String data = storage.getString(key, null);
                JSONObject dataResult = parseDataAsJsonResult(data);
                if (dataResult == null) {
                    return new SwanApiResult(202, "JSONException");
                }

                return new SwanApiResult(0, dataResult);
            }
        });
    }

    /**
     * clear value by key from host
     * <p>
     * clearStorageSync and clearStorage provide synchronous and asynchronous capabilities
     * clearStorage method is asynchronous, it's return result with a json, you can get
     * data by callback with a param
     */
    @BindApi(module = "Storage", name = ACTION_CLEAR_STORAGE_SYNC, whitelistName = CLEAR_WHITELIST_SYNC)
    public SwanApiResult clearStorageSync() {
        // Passes null params, so the clear always takes the empty-params path in
        // handleStorageAsync.
        return clearStorageImpl(null, false);
    }

    /**
     * clearStorageSync and clearStorage provide synchronous and asynchronous capabilities
     * clearStorage method is asynchronous, it's return result with a json, you can get
     * data by callback with a param
     */
    @BindApi(module = "Storage", name = ACTION_CLEAR_STORAGE, whitelistName = CLEAR_WHITELIST)
    public SwanApiResult clearStorage() {
        return clearStorageImpl(null, true);
    }

    public SwanApiResult clearStorageImpl(final String params, boolean isAsync) {

        return handleStorageAsync(params, isAsync, new CommonApiHandler() {
            @Override
            public SwanApiResult handle(@NotNull SwanApp swanApp, @NotNull JSONObject joParams, @Nullable String cb) {

                ISwanSharedPrefs storage = getStorageImpl(swanApp);
                storage.edit().clear().apply();
                // The size is refreshed after the store is emptied, so the index reflects the
                // cleared state.
                updateSize();

                return new SwanApiResult(0);
            }
        });
    }

    /**
     * delete value by key from host
     * <p>
     * removeStorageSync and removeStorage provide synchronous and asynchronous capabilities
     * removeStorage method is asynchronous, it's return result with a json, you can get
     * data by callback with a param
     */
    @BindApi(module = "Storage", name = ACTION_REMOVE_STORAGE_SYNC, whitelistName = REMOVE_WHITELIST_SYNC)
    public SwanApiResult removeStorageSync(String params) {
        return removeStorageImpl(params, false);
    }

    /**
     * removeStorageSync and removeStorage provide synchronous and asynchronous capabilities
     * removeStorage method is asynchronous, it's return result with a json, you can get
     * data by callback with a param
     */
    @BindApi(module = "Storage", name = ACTION_REMOVE_STORAGE, whitelistName = REMOVE_WHITELIST)
    public SwanApiResult removeStorage(String params) {
        return removeStorageImpl(params, true);
    }

    public SwanApiResult removeStorageImpl(final String params, boolean isAsync) {

        return handleStorageAsync(params, isAsync, new CommonApiHandler() {
            @Override
            public SwanApiResult handle(@NotNull SwanApp swanApp, @NotNull JSONObject joParams, @Nullable String cb) {

                String key = parseKeyFromParams(joParams);
                if (key == null) {
                    return new SwanApiResult(202);
                }

                ISwanSharedPrefs storage = getStorageImpl(swanApp);
                storage.remove(key);
                // The refresh comes after the removal so the size index excludes the removed
                // value.
                updateSize();

                return new SwanApiResult(0);
            }
        });
    }

    /**
     * save key-value pair data to host
     * this api provides synchronous and asynchronous capabilities
     * the setStorage is asynchronous, it's return result with a json, you can get
     * data by callback with a param
     * setStorageSync and setStorage provide synchronous and asynchronous capabilities
     * setStorage method is asynchronous, it's return result with a json, you can get
     * data by callback with a param
     */
    @BindApi(module = "Storage", name = ACTION_SET_STORAGE_SYNC, whitelistName = SET_WHITELIST_SYNC)
    public SwanApiResult setStorageSync(String params) {
        return setStorageImpl(params, false);
    }

    /**
     * setStorageSync and setStorage provide synchronous and asynchronous capabilities
     * setStorage method is asynchronous, it's return result with a json, you can get
     * data by callback with a param
     */
    @BindApi(module = "Storage", name = ACTION_SET_STORAGE, whitelistName = SET_WHITELIST)
    public SwanApiResult setStorage(String params) {
        // 3145728 = 3 × 1024 × 1024. It is checked on the raw params string before parsing, and
        // only on this async entry. setStorageSync relies on the key and value checks inside the
        // handler.
        if (params != null && params.length() > 3145728) {
            return new SwanApiResult(1001, "exceed storage item max length");
        }
        return setStorageImpl(params, true);
    }

    /**
     * Checks run in a fixed order: key present, key length, data present, data length, then total
     * size. Any rejection returns before putString, so the store is left unchanged.
     */
    private SwanApiResult setStorageImpl(String params, boolean isAsync) {
        return handleStorageAsync(params, isAsync, new CommonApiHandler() {
            @Override
            public SwanApiResult handle(@NotNull SwanApp swanApp, @NotNull JSONObject joParams, @Nullable String cb) {

                String key = parseKeyFromParams(joParams);
                if (key == null) {
                    return new SwanApiResult(202);
                }

                // Length failures return 1001, total overflow returns 1003, and missing fields
                // return 202.
                if (SwanAppStorage.checkKeyInvalid(key)) {
                    return new SwanApiResult(1001, "exceed storage key max length");
                }

                String data = parseDataFromParams(joParams);
                if (data == null) {
                    return new SwanApiResult(202);
                }

                if (SwanAppStorage.checkValueInvalid(data)) {
                    return new SwanApiResult(1001, "exceed storage item max length");
                }

                // isOverLimit is overridable. The global subclass checks against its own shared
                // size instead of the app's storage.
                if (isOverLimit(swanApp, key, data)) {
                    if (DEBUG) {
                        SwanAppLog.e(TAG, "exceed storage max length");
                    }
                    return new SwanApiResult(1003, "exceed storage max length");
                }

                ISwanSharedPrefs storage = getStorageImpl(swanApp);
                storage.putString(key, data);
                // Runs after putString so the next size check sees the new value.
                updateSize();

                return new SwanApiResult(0);
            }
        });
    }

    /**
     * get handler object to get storage impl object
     *
     * @param swanApp application object
     * @return shared preference implement object
     */
    public ISwanSharedPrefs getStorageImpl(@NonNull SwanApp swanApp) {
        // Per-app store. The global subclass returns one store shared by all apps instead.
        return swanApp.getStorage().getReferences();
    }

    /**
     * can this api implementation dependent on SwanApp runtime context
     * whether to give priority to the judgment of swanApp
     *
     * @return true if a SwanApp instance is required
     */
    public boolean isDependentOnSwanApp() {
        // Returning false lets calls proceed when SwanApp.get() is null, and handlers then receive
        // a null swanApp.
        return true;
    }

    /**
     * getStorage information from storage
     * <p>
     * getStorageInfoSync and getStorageInfo provide synchronous and asynchronous capabilities
     * getStorageInfo method is asynchronous, it's return result with a json, you can get
     * data by callback with a param
     *
     * @return SwanApiResult
     */
    @BindApi(module = "Storage", name = ACTION_GET_STORAGE_INFO_SYNC, whitelistName = GET_INFO_SYNC_WHITELIST)
    public SwanApiResult getStorageInfoSync() {
        return getStorageInfoImpl(null, false);
    }

    /**
     * getStorageInfoSync and getStorageInfo provide synchronous and asynchronous capabilities
     * getStorageInfo method is asynchronous, it's return result with a json, you can get
     * data by callback with a param
     *
     * @return SwanApiResult
     */
    @BindApi(module = "Storage", name = ACTION_GET_STORAGE_INFO, whitelistName = GET_INFO_WHITELIST)
    public SwanApiResult getStorageInfo() {
        return getStorageInfoImpl(null, true);
    }

    public SwanApiResult getStorageInfoImpl(final String params, boolean isAsync) {

        return handleStorageAsync(params, isAsync, new CommonApiHandler() {
            @Override
            public SwanApiResult handle(@NotNull SwanApp swanApp, @NotNull JSONObject joParams, @Nullable String cb) {

                // Dereferences swanApp. A subclass that allows a null app must override
                // getStorageInfo rather than rely on this handler.
                SwanAppStorage storage = swanApp.getStorage();
                JSONObject object = new JSONObject();
                try {
                    object.put(KEY_KEYS, new JSONArray(storage.getReferences().keySets()));
                    // Both sizes are divided by 1024 before being reported.
                    object.put(KEY_CURRENT_SIZE, storage.currentSize() / 1024);
                    object.put(KEY_LIMIT_SIZE, storage.limitSize() / 1024);
                } catch (JSONException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                    return new SwanApiResult(202, "JSONException");
                }

                return new SwanApiResult(0, object);
            }
        });
    }

    /**
     * Parse data {"data": "xxxx"} from js
     */
    @Nullable
    public static String parseDataFromParams(@NonNull JSONObject data) {
        // isNull is true both for a missing field and for JSON null, so both give null. Other
        // values come back in string form from optString, e.g. 12 → "12". An empty string is
        // returned as is.
        if (data.isNull(DATA_VALUE)) {
            return null;
        }

        return data.optString(DATA_VALUE);
    }

    /**
     * Parse data {"key": "xxxx"} from js
     */
    @Nullable
    public static String parseKeyFromParams(@NonNull JSONObject data) {
        // Same rule as for data: {} or {"key": null} → null, {"key": 5} → "5", {"key": ""} → "".
        if (data.isNull(DATA_KEY)) {
            return null;
        }

        return data.optString(DATA_KEY);
    }

    /**
     * Parse {"xxxx"} to {"data": "xxxx"} json object.
     * A value that is a json object is put under "data" as that object.
     *
     * @return the result object, or null if it cannot be built
     */
    @Nullable
    public static JSONObject parseDataAsJsonResult(@Nullable String data) {
        // Examples: stored {"a":1} → {"data":{"a":1}}, stored hello → {"data":"hello"},
        // nothing stored → {"data":""}.
        JSONObject result;

        if (data != null) {
            try {
                // A stored JSON object is returned whole under data.
                result = new JSONObject();
                result.put(DATA_VALUE, new JSONObject(data));
                return result;
            } catch (JSONException e) {
                // not a json object, wrap it as plain data below
            }
        }

        result = new JSONObject();
        // A missing value is reported as an empty string, so getStorage still succeeds.
        String value = data != null ? data : "";

        try {
            result.put(DATA_VALUE, value);
        } catch (JSONException e) {
            return null;
        }

        return result;
    }
}
