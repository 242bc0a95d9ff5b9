/*
 * Wraps Android SharedPreferences for string reads and writes behind a lazily created singleton,
 * and adds an optional in-memory layer of weak references. Every read and write goes through the
 * static HttpHelper.CONTEXT, not the Context given to get. While that field is null, each
 * operation does nothing or returns null. Entries in the memory layer are keyed by the preference
 * file name, mode and key joined into one string, and getString checks that layer first on every
 * call, whatever its cache flag. putString fills the layer before touching storage, and clearData
 * empties the matching reference so the next read falls through to storage.
 */
package common.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import common.network.HttpHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Shared {

    public static final String FREE_FLOW_INFO = "free_flow_info";               //免流通用信息
    public static final String SNAME_THUNKDER_LOG_SHOW_LOG = "thunder_show_log";                //slowlog文件管理
    public static final String SNAME_THUNKDER_LOG_REAL_TIME = "thunder_real_log_time";                //倒计时时间
    public static final String SNAME_LOG_EVENT_LIST = "log_event_list";                //event 日志
    public static final String SAVE_FLOW = "save_flow";                //省流
    public static final String SAVE_FLOW_BIND = "save_flow_bind";                //省流
    public static final String SAVE_FLOW_CDN_MAP = "save_flow_cdn_map";                //省流
    public static final String PUSH_CHANNELID = "push_channelid";                //用于拉活
    public static final String SAVE_FLOW_BIND_INDEX = "save_flow_bind_index";                //省流
    public static final String SAVE_FLOW_BIND_TIME = "save_flow_bind_time";                //省流
    public static final String FEED_VIDEO_VSID = "feed_video_vsid";                //FEED视频VSID


    /**
     * Preference file used by getCacheString, putCacheString and clearData(key).
     */
    private static final String SHARED_NAME_BASE = "base_shared";
    private static final int SHARED_MODE_WORLD_READABLE = 1;
    private static final int SHARED_MODE_WORLD_WRITEABLE = 2;
    /**
     * Passed unchanged to getSharedPreferences as the mode. It is also part of the memory-layer
     * key, so the same key read under another mode is a separate entry.
     */
    public static final int SHARED_MODE_PRIVATE = 4;
    private Shared() {

    }

    /**
     * The context argument is ignored; storage always goes through HttpHelper.CONTEXT.
     */
    private Shared(Context ctx) {

    }

    private static Shared mInstance = null;


    /**
     * Static and shared by every caller. It maps file name + mode + key, e.g. "base_shared" + 4 +
     * "token" → "base_shared4token", to a weak reference on the last value read or written. A
     * reference whose referent has been collected or cleared counts as a miss.
     */
    private static HashMap<String, WeakReference<String>> mCacheString = new HashMap<>();

    /**
     * Checks again under the class lock so two threads racing through get create only one
     * instance.
     */
    private static synchronized void syncInit(Context ctx) {
        if (mInstance == null) {
            mInstance = new Shared(ctx);
        }
    }

    private static synchronized void syncInit() {
        if (mInstance == null) {
            mInstance = new Shared();
        }
    }

    /**
     * Gates every storage call; without a context set on HttpHelper nothing can be read or
     * written.
     */
    private boolean checkContext() {
        if (HttpHelper.CONTEXT == null)
            return false;
        return true;
    }

    /**
     * Both get overloads return the same singleton; whichever runs first creates it.
     */
    public static Shared get(Context ctx) {
        if (mInstance == null)
            syncInit(ctx);
        return mInstance;
    }

    public static Shared get() {
        if (mInstance == null)
            syncInit();
        return mInstance;
    }

    /**
     * 存储字符串
     *
     * @param spf   SharedPreferences
     * @param name  存储键
     * @param value 存储值
     */
    private void saveString(SharedPreferences spf, String name, String value) {
        // apply writes asynchronously, so the value is visible in memory at once but may reach
        // disk later; clearData uses commit instead.
        SharedPreferences.Editor editor = spf.edit();
        editor.putString(name, value);
        editor.apply();
    }

    /**
     * 这里不同 把所有内容放到WeakReference<String> wr = new WeakReference<String>(new String("string content" ))里面
     * 当String经过一轮GC，如果发现这个对象是弱（soft）引用的就会被GC。也就是说判断是否GC。常用的方式有SoftReference和WeakReference
     */

    public String getString(String name, int mode, String key, String defStr) {
        return getString(name, mode, key, defStr, false);
    }


    /**
     * Reads from the base file in private mode with the memory layer enabled.
     */
    public String getCacheString(String name, String defStr) {
        return getString(SHARED_NAME_BASE, SHARED_MODE_PRIVATE, name, defStr, true);
    }

    public void putCacheString(String key, String value) {
        putString(SHARED_NAME_BASE, SHARED_MODE_PRIVATE, key, value, true);
    }

    public String getString(String name, int mode, String key, String defStr, boolean cache) {
        String value = null;
        // This lookup runs for every call, including cache=false, so a value cached earlier is
        // returned instead of what is now in storage.
        if (mCacheString.containsKey(name + mode + key)) {
            WeakReference<String> vWk = mCacheString.get(name + mode + key);
            if (vWk.get() != null) {
                value = vWk.get();
                return value;
            }
        }

        // A cache hit above is returned even when no context is set; a miss without context yields
        // null, not defStr.
        if (!checkContext())
            return null;

        // When the key is absent this is defStr, and that default is what gets cached below.
        value = HttpHelper.CONTEXT.getSharedPreferences(name, mode).getString(key, defStr);
        if (cache) {
            // Empty or null values are cached as the literal "", which is interned and stays
            // reachable, so the entry is not collected. Later reads return "" until clearData
            // clears it or a caching putString replaces it.
            if (TextUtils.isEmpty(value)) {
                WeakReference<String> vWk = new WeakReference<String>("");
                mCacheString.put(name + mode + key, vWk);
            } else {
                WeakReference<String> vWk = new WeakReference<String>(value);
                mCacheString.put(name + mode + key, vWk);
            }
        }
        return value;
    }

    public void putString(String name, int mode, String key, String value) {
        putString(name, mode, key, value, false);
    }

    public void putString(String name, int mode, String key, String value, boolean cache) {
        // The memory layer is updated before the context check, so a cached put is readable
        // through getString even when it could not be stored.
        if (cache) {
            if (TextUtils.isEmpty(value)) {
                WeakReference<String> vWk = new WeakReference<String>("");
                mCacheString.put(name + mode + key, vWk);
            } else {
                WeakReference<String> vWk = new WeakReference<String>(value);
                mCacheString.put(name + mode + key, vWk);
            }
        }

        if (!checkContext())
            return;

        // saveString applies asynchronously; the memory layer already holds the new value.
        saveString(HttpHelper.CONTEXT.getSharedPreferences(name, mode), key, value);
    }

    /**
     * Removes the key from the base file under private mode.
     */
    public void clearData(String key) {
        clearData(SHARED_NAME_BASE, key);
    }

    public void clearData(String name, int mode, String key) {

        // The entry is cleared, not removed, so later reads see a null referent and go back to
        // storage; this also releases a cached "" entry.
        if (mCacheString.containsKey(name + mode + key)) {
            WeakReference<String> vWk = mCacheString.get(name + mode + key);
            vWk.clear();
        }

        if (!checkContext())
            return;

        SharedPreferences ppf = HttpHelper.CONTEXT.getSharedPreferences(name, mode);
        SharedPreferences.Editor editor = ppf.edit();
        editor.remove(key);
        // commit blocks until the removal is on disk.
        editor.commit();
    }

    public void clearData(String name, String key) {
        clearData(name, SHARED_MODE_PRIVATE, key);
    }

    /**
     * Only storage is emptied; memory-layer entries for this file are left as they are.
     */
    public void clearAllData(String name, int mode) {

        if (!checkContext())
            return;

        SharedPreferences ppf = HttpHelper.CONTEXT.getSharedPreferences(name, mode);
        SharedPreferences.Editor editor = ppf.edit();
        editor.clear();
        editor.commit();
    }

    public void clearDataByKeyList(String name, int mode, ArrayList<String> keys) {
        // Null or empty lists return before touching storage; all removals share one editor and
        // one commit.
        if (keys == null || keys.size() < 1)
            return;

        if (!checkContext())
            return;

        SharedPreferences ppf = HttpHelper.CONTEXT.getSharedPreferences(name, mode);
        SharedPreferences.Editor editor = ppf.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.commit();
    }

    /**
     * Returns null when no context is set, otherwise the framework's map of every entry in the
     * file.
     */
    public Map<String, ?> getAllData(String name, int mode) {
        if (!checkContext())
            return null;

        SharedPreferences ppf = HttpHelper.CONTEXT.getSharedPreferences(name, mode);
        return ppf.getAll();
    }
}
