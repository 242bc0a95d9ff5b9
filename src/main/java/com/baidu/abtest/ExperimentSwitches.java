/*
 * Serves typed configuration values for the running experiments. A list of switch entries is
 * replaced wholesale by setSwitchInfoList and searched by key. Each typed getter takes the first
 * entry whose key matches, converts its value, and falls back to the caller's default when the key
 * is absent, the value is null, or the type cannot be converted. A separate map holds a raw JSON
 * object per experiment id for callers that want all flags of one experiment.
 */
package com.baidu.abtest;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.abtest.common.LogUtils;
import com.baidu.abtest.model.SwitchInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装处理配置值
 */
public class ExperimentSwitches {
    private static final String TAG = "ExperimentSwitches";
    private static final String EXPOSURE_EVENT = "exposure";
    private List<SwitchInfo> mSwitchInfoList;
    private ConcurrentHashMap<Integer, JSONObject> mSwitchJSONMap; //key为实验id
    private Context mContext;

    public ExperimentSwitches(Context context) {
        mContext = context;
        mSwitchJSONMap = new ConcurrentHashMap<Integer, JSONObject>();
        mSwitchInfoList = new ArrayList<SwitchInfo>();
    }

    /**
     * This is a linear scan: if keys repeat, the first matching entry wins, and an empty key never
     * matches.
     */
    private SwitchInfo findSwitchInfoByKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            for (SwitchInfo curr : mSwitchInfoList) {
                String currKey = curr.getSwichKey();
                if (!TextUtils.isEmpty(currKey) && key.equals(currKey)) {
                    return curr;
                }
            }
        }
        return null;
    }

    /**
     * The public getters are not synchronized but rely on this lookup running under the object
     * lock; the conversion of the value then happens outside the lock.
     */
    private synchronized Object getSwitchValue(String expKey) {
        SwitchInfo info = findSwitchInfoByKey(expKey);
        if (info != null) {
            return info.getSwitchValue();
        }
        return null;
    }

    /**
     * 从实验组中取一个 Boolean 值.
     *
     * @param expKey       此值的Key
     * @param defaultValue 当实验组中此Key对应的值不存在的时候默认返回的值
     * @return Boolean
     */
    public boolean getBooleanSwitch(String expKey, boolean defaultValue) {
        Object result = getSwitchValue(expKey);
        if (result != null) {
            // Only a real Boolean counts, so a string such as "true" or any number returns the
            // default.
            if (result instanceof Boolean) {
                return (boolean) result;
            } else {
                AbTestRuntime.isDebug();
            }
        }

        return defaultValue;
    }

    /**
     * 从实验组中取一个 Double 值.
     *
     * @param expKey   此值的Key
     * @param defaultValue 当实验组中此Key对应的值不存在的时候默认返回的值
     * @return Double
     */
    public double getDoubleSwitch(String expKey,
                                 double defaultValue
    ) {
        Object result = getSwitchValue(expKey);
        if (result != null) {
            if (result instanceof Double) {
                return (double) result;
            } else if (result instanceof Number) {
                Number tmp = (Number) result;
                return tmp.doubleValue();
            } else {
                AbTestRuntime.isDebug();
            }
        }
        return defaultValue;
    }

    /**
     * 从实验组中取一个 Int 值.
     *
     * @param expKey       此值的Key
     * @param defaultValue 当实验组中此Key对应的值不存在的时候默认返回的值
     * @return Int
     */
    public int getIntSwitch(String expKey,
                                 int defaultValue
    ) {
        Object result = getSwitchValue(expKey);
        if (result != null) {
            if (result instanceof Integer) {
                return (int) result;
            } else if (result instanceof Number) {
                Number tmp = (Number) result;
                return tmp.intValue();
            } else {
                AbTestRuntime.isDebug();
            }
        }
        return defaultValue;
    }

    /**
     * 从实验组中取一个 long 值.
     * @return long
     */
    public long getLongSwitch(String expKey, long defaultValue) {
        Object result = getSwitchValue(expKey);
        if (result != null) {
            if (result instanceof Long) {
                return (long) result;
            } else if (result instanceof Number) {
                Number tmp = (Number) result;
                return tmp.longValue();
            } else {
                AbTestRuntime.isDebug();
            }
        }
        return defaultValue;
    }


    /**
     * 读取所有的实验组信息
     *
     * @return All experiment flags encoded as a JSON object
     */
    public synchronized JSONObject getRawFlags() {
        JSONObject rawFlags = new JSONObject();
        try {
            // Entries with an empty key or a null value are left out. JSONObject.put replaces
            // earlier values, so when keys repeat the last entry appears here, while the typed
            // getters use the first. A NaN or infinite Double makes put throw, which ends the loop
            // and returns the flags collected so far.
            for (SwitchInfo info : mSwitchInfoList) {
                String key = info.getSwichKey();
                Object value = info.getSwitchValue();
                if (!TextUtils.isEmpty(key) && value != null) {
                    rawFlags.put(key, value);
                }
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, " getRawFlags JSONException", e);
        }
        return rawFlags;
    }

    /**
     * 从实验组中取一个 String 值.
     *
     * @return String
     */
    public String getStringSwitch(String expKey, String defaultValue) {
        Object result = getSwitchValue(expKey);
        if (result != null) {
            // Any non-null value is turned into text, so a Boolean true gives "true" and a Double
            // 2.0 gives "2.0".
            return String.valueOf(result);
        }
        return defaultValue;
    }

    /**
     * 查询是否存在这个实验组
     * @return true if such a experiment has being running in this experiment cycle
     */
    public synchronized boolean has(String expKey) {
        // Also returns true for a key whose value is null, even though every getter then returns
        // its default.
        SwitchInfo info = findSwitchInfoByKey(expKey);
        return (info != null);
    }

    public synchronized void setSwitchInfoList(List<SwitchInfo> list) {
        mSwitchInfoList.clear();
        // Clearing and adding under the lock keeps readers from seeing a partial list. A null list
        // throws after the old entries have been cleared.
        mSwitchInfoList.addAll(list);
    }

    public synchronized void setSwitchJSONMap(HashMap<Integer, JSONObject> map) {
        mSwitchJSONMap.clear();
        // ConcurrentHashMap rejects null keys and values, so such an entry in the incoming map
        // makes putAll throw after the old map is cleared.
        mSwitchJSONMap.putAll(map);
        LogUtils.d(TAG, "setSwitchJSonMap, experiment count = " + mSwitchJSONMap.size());
    }

    public synchronized JSONObject getRawFlags(int expId) {
        // Reads the concurrent map under the same lock as setSwitchJSONMap. Returns null for an unknown id and
        // hands out the stored object itself.
        return mSwitchJSONMap.get(expId);
    }
}
