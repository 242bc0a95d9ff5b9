/*
 * Static convenience layer over the private "shared_data" preferences file that reads and writes
 * values by their Java type. The constructor stores the preferences and a single editor in static
 * fields. So one instance must be built before any static method runs, and each new instance
 * replaces both fields for all callers. Every write reuses that one editor and applies it
 * asynchronously through SharedPreferencesCompat.
 */
package common.db;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.SharedPreferencesCompat;

import java.util.Map;

/**
 * desc   : SharedPreferences辅助类
 */
public class SharedPreferencesHelper {

    /**
     * Shared by all writes; put, remove and clear all stage their changes on this one object.
     */
    private static SharedPreferences.Editor editor;
    private static SharedPreferences sharedPreferences;

    /**
     * 保存在手机里面的文件名
     */
    public static final String FILE_NAME = "shared_data";

    /**
     * Calling this again with another context swaps the static fields for every user of the class.
     */
    public SharedPreferencesHelper(Context context) {
        sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * 清除所有保存的数据
     */
    public static void clear() {
        // Empties the whole file; the apply below writes asynchronously.
        editor.clear();
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    /**
     * 根据默认值的类型读取对应的值，其他类型按字符串读取，不存在时返回null
     *
     * @param key          关键字
     * @param defaultValue 默认值
     */
    public static Object get(String key, Object defaultValue) {
        // The default's runtime type picks the getter, e.g. get("n", 0) calls getInt and returns
        // an Integer. A null default or one of another type, such as a Double, reads the key as a
        // String with null as the fallback. This matches how put stores such values with toString,
        // e.g. 1.5 as "1.5".
        if (defaultValue instanceof String) {
            return sharedPreferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sharedPreferences.getLong(key, (Long) defaultValue);
        } else {
            return sharedPreferences.getString(key, null);
        }
    }

    /**
     * 获取保存的所有数据
     *
     * @return 返回保存的所有数据
     */
    public static Map<String, ?> getAll() {
        return sharedPreferences.getAll();
    }

    /**
     * 根据key获取是否包含这个键值对
     *
     * @param key 满足条件的键值对
     * @return true为包含这个key，false为不包含这个key
     */
    public static boolean contains(String key) {
        return sharedPreferences.contains(key);
    }

    /**
     * 根据key删除键值对
     */
    public static void remove(String key) {
        editor.remove(key);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    /**
     * 根据Object的实例化类型存储对应的值
     */
    public static void put(String key, Object object) {
        // put stages the value on the shared editor and then applies it asynchronously.
        // A null object reaches the last branch and throws there.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

}
