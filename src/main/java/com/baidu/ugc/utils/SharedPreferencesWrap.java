/*
 * Wraps one SharedPreferences instance, opened by name on the SDK singleton's context, with typed
 * getters and setters. Serializable objects are written with Java serialization, encoded to a
 * string by Base64Utils and stored under the key, then read back along the reverse path. Each
 * setter takes a fresh editor and calls commit(), so every write is synchronous.
 */
package com.baidu.ugc.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.ugc.UgcSdk;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * SharedPreferences缓存机制抽取。
 *
 */
public class SharedPreferencesWrap {
    private SharedPreferences mSp;

    public SharedPreferencesWrap(SharedPreferences sp) {
        mSp = sp;
    }

    /**
     * 通过SharedPreferencesWrap获取SharedPreferences
     */
    public static SharedPreferencesWrap getSharedPreferences(Context context, String key, int i) {
        // The file is opened on the SDK singleton's context, and i is passed through as the mode.
        Context hostContext = UgcSdk.getInstance().getContext();
        SharedPreferences sharedPreferences = hostContext.getSharedPreferences(key, i);
        return new SharedPreferencesWrap(sharedPreferences);
    }

    /**
     * 获取SharedPreferences的Edit对象
     *
     * @return editor
     */
    public SharedPreferences.Editor getEditor() {
        return mSp.edit();
    }

    public float getFloat(String key, float defaultValue) {
        return mSp.getFloat(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return mSp.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return mSp.getLong(key, defaultValue);
    }

    /**
     * The cast to T is unchecked, so a stored object of another type fails with ClassCastException
     * where the caller assigns it, not inside this method.
     */
    public <T> T getSerializable(String key, Serializable defaultValue) {
        T t = null;

        try {
            // A missing key, text that won't decode or a failed readObject all end in the catch or
            // leave t null, so the caller gets defaultValue.
            String stringValue = mSp.getString(key, null);
            byte[] bytes = Base64Utils.decode(stringValue);

            ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
            ObjectInputStream ois = new ObjectInputStream(bis);
            t = (T) ois.readObject();

            bis.close();
            ois.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A stored object that reads back as null can't be told apart from a miss, so defaultValue
        // covers it as well.
        if (t != null) {
            return t;
        }
        return (T) defaultValue;
    }

    public String getString(String key, String defaultValue) {
        return mSp.getString(key, defaultValue);
    }

    public void set(String key, Serializable value) {
        byte[] bytes = null;

        // A null value, or one that throws while being serialized, leaves bytes null.
        if (value != null) {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(bos);
                oos.writeObject(value);

                bytes = bos.toByteArray();
                bos.close();
                oos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String stringValue = null;
        if (bytes != null) {
            stringValue = Base64Utils.encode(bytes);
        }

        // A null or empty encoding removes the key instead of storing it, so set(key, null)
        // deletes the entry and a later getSerializable returns its default.
        if (!TextUtils.isEmpty(stringValue)) {
            mSp.edit().putString(key, stringValue).commit();
        } else {
            mSp.edit().remove(key).commit();
        }
    }

    /**
     * 对应getLong()
     *
     * @param key 键
     * @param val 值
     */
    public void setValue(String key, long val) {
        // commit() writes before returning, and its boolean result is not checked.
        mSp.edit().putLong(key, val).commit();
    }

    /**
     * 对应getString()
     *
     * @param key 键
     * @param val 值
     */
    public void setValue(String key, String val) {
        mSp.edit().putString(key, val).commit();
    }

    /**
     * 对应getInt()
     *
     * @param key 键
     * @param val 值
     */
    public void setValue(String key, int val) {
        mSp.edit().putInt(key, val).commit();
    }

}
