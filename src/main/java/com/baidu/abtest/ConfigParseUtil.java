/*
 * Parses a JSON experiment config into the shared state of ExperimentManager. Each entry point
 * first applies the common fields (version, upload and grit intervals, log size) to
 * StatisticOptions, and saves the raw config through ExperimentConfigSaver when the version
 * changed. It then walks the exps array and builds four things: a map from expId to
 * ExperimentInfo, one ExperimentInfo per event, a flag object per experiment and a flat SwitchInfo
 * list. All four are handed to the statistic processor and the switches together. The isCache
 * flag, together with an optional debug-only switch list, decides whether new components_values
 * are applied or the flags already held are kept. JSON errors are caught and logged.
 */
package com.baidu.abtest;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.abtest.common.LogUtils;
import com.baidu.abtest.config.ExperimentConfigSaver;
import com.baidu.abtest.model.ExperimentInfo;
import com.baidu.abtest.model.SwitchInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParseUtil {

    private static final String TAG = "ConfigParseUtil";
    /**
     * Converts seconds from the config into milliseconds; for example, upload_interval 60 becomes
     * 60000.
     */
    private static final int SECONDS = 1000;

    private ConfigParseUtil() {

    }

    /**
     * 为component的每个statistic事件生成一条ExperimentInfo，并保存到List<ExperimentInfo>中
     *
     * @param expInfoList trStatisticList
     * @param statisticArray component的statistic数组
     * @param componentInfo 对应的实验信息
     */
    private static void addExpStatisticInfo(List<ExperimentInfo> expInfoList,
                                            JSONArray statisticArray,
                                            ExperimentInfo componentInfo) {
        // If any argument is null, nothing is added.
        if (statisticArray == null || componentInfo == null || expInfoList == null) {
            return;
        }
        try {
            // Creates one entry per event, each copying the experiment's id, component key, expiry
            // and upload flag; events ["a","b"] give two entries that share one component key.
            int length = statisticArray.length();
            for (int i = 0; i < length; i++) {
                String statistic = statisticArray.getString(i);
                ExperimentInfo statisticInfo = new ExperimentInfo(
                        componentInfo.getExperimentId(),
                        componentInfo.getComponentKey(),
                        statistic,
                        componentInfo.getExpiredTime(),
                        componentInfo.isNeedUpload());
                expInfoList.add(statisticInfo);
            }
        } catch (JSONException e) {
            // A failure on one element stops the loop, but entries added before it stay in the
            // list.
            LogUtils.e(TAG, "parse config JSONException!", e);
        }
    }

    private static void addExpSwitch(List<SwitchInfo> switchList,
                                     int expId,
                                     List<String> switchs,
                                     JSONObject componentValues,
                                     JSONObject availableComponentValues) {
        // Adds one SwitchInfo per key of componentValues; availableComponentValues only overrides
        // individual values, it never adds keys.
        if (componentValues == null || switchList == null) {
            return;
        }

        Iterator<String> it = componentValues.keys();
        try {
            while (it.hasNext()) {
                String key = it.next();
                Object value = componentValues.get(key);

                // In debug mode, a key named in switchs that also exists in the new values takes
                // the new value. For example, with held {"a":1}, new {"a":2} and switchs ["a"],
                // debug gives 2 and release keeps 1.
                if (AbTestRuntime.isDebug()
                        && null != switchs
                        && null != availableComponentValues
                        && switchs.contains(key)
                        && availableComponentValues.has(key)) {
                    value = availableComponentValues.get(key);
                }

                switchList.add(new SwitchInfo(expId, key, value));
            }
        } catch (JSONException e) {
            // If a failure happens partway through the keys, the switches already added stay in
            // the list.
            LogUtils.e(TAG, "parse config JSONException!", e);
        }

    }

    /**
     * Adds only the keys of componentValues that are named in switchs, using their values from
     * componentValues.
     */
    private static void addMatchExpSwitch(List<SwitchInfo> switchList,
                                          int expId,
                                          List<String> switchs,
                                          JSONObject componentValues) {
        if (componentValues == null || switchList == null) {
            return;
        }

        Iterator<String> it = componentValues.keys();
        try {
            while (it.hasNext()) {
                String key = it.next();
                // switchs is not null-checked here; the only caller reaches this point after
                // isMatchExpSwitch has returned true, which requires a non-null list.
                if (switchs.contains(key)) {
                    Object value = componentValues.get(key);
                    switchList.add(new SwitchInfo(expId, key, value));
                }
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, "parse config JSONException!", e);
        }

    }

    /**
     * Returns true as soon as any key of componentValues appears in switches; a null on either
     * side gives false.
     */
    private static boolean isMatchExpSwitch(List<String> switches,
                                            JSONObject componentValues) {
        if (null == switches || null == componentValues) {
            return false;
        }

        Iterator<String> it = componentValues.keys();
        while (it.hasNext()) {
            String key = it.next();
            if (switches.contains(key)) {
                return true;
            }
        }

        return false;
    }

    private static void parseCommonConfigInfo(ExperimentManager manager,
                                              JSONObject object) {
        try {
            // Read with get and String.valueOf so a numeric or a string version compares the same
            // way; 12 becomes "12".
            String currVersion = String.valueOf(object.get("version"));
            // These four keys are required; a missing one throws before anything is applied or
            // saved, while app_version falls back to an empty string.
            long uploadInterval = object.getLong("upload_interval");
            long gritInterval = object.getLong("grit_intval");
            int maxLogSize = object.getInt("log_size");
            String clientID = object.getString("client_id");
            String appVersion = object.optString("app_version");

            // The options are updated on every parse, even when the version is unchanged.
            StatisticOptions options = manager.getStatisticOptions();
            options.setUploadInterval(uploadInterval * SECONDS);
            options.setGritInterval(gritInterval * SECONDS);
            options.setFileSizeLimit(maxLogSize);

            String oldVersion = manager.getSavedConfigVerion();
            LogUtils.d(TAG, "parse config old version  = " + oldVersion + ", curr version = " + currVersion);
            // Saving happens only when the version differs from the saved one, so a re-parse of
            // the same version rewrites nothing.
            if (!oldVersion.equals(currVersion)) {
                ExperimentConfigSaver saver = manager.getExpConfigSaver();
                saver.saveConfigVersion(currVersion);
                saver.saveClientId(clientID);
                // The whole config JSON is stored; ExperimentManager.forceReloadConfig later reads
                // it back and parses it again.
                saver.saveConfig(object.toString());
                saver.saveUploadInterval(uploadInterval * SECONDS);
                saver.saveAppVersion(appVersion);
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, "parse config JSONException!", e);
        } catch (Exception e) {
            LogUtils.e(TAG, "parse config Exception!", e);
        }
    }

    private static void parseExpInfos(ExperimentManager manager,
                                      JSONObject object,
                                      List<String> switches,
                                      boolean isCache) {
        try {
            // If exps is missing, getJSONArray throws and the catch leaves all earlier experiment
            // state in place.
            JSONArray expArray = object.getJSONArray("exps");
            // An empty array calls no setter, so the previously held experiments and switches stay
            // active.
            if (expArray != null && expArray.length() > 0) {
                Map<Integer, ExperimentInfo> experimentMap = new HashMap<>();
                Map<Integer, JSONObject> flagsArray = new HashMap<>();
                List<SwitchInfo> switchList = new ArrayList<>();
                List<ExperimentInfo> trStatisticList = new ArrayList<>();

                int length = expArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject expObj = expArray.getJSONObject(i);
                    if (expObj == null) {
                        continue;
                    }
                    // exp_id, expired_time, is_upload, events and the components_values read below
                    // are required; a missing field in any element aborts the whole parse before
                    // the setters, so none of the new maps are applied.
                    int expId = expObj.getInt("exp_id");
                    long expiredTime = expObj.getLong("expired_time");
                    boolean isNeedUpload = expObj.getBoolean("is_upload");
                    boolean isImmediate = expObj.optBoolean("is_immediate", false);
                    JSONArray eventsArray = expObj.getJSONArray("events");
                    ExperimentInfo expInfo = new ExperimentInfo(expId, expiredTime, isNeedUpload);

                    // Cached configs and experiments marked is_immediate take the new
                    // components_key and components_values directly.
                    if (isCache || isImmediate) {
                        expInfo.setComponentKey(expObj.getInt("components_key"));

                        JSONObject flagsObject = expObj.getJSONObject("components_values");
                        flagsArray.put(expId, flagsObject);
                        addExpSwitch(switchList, expId, switches, flagsObject, null);
                    } else {
                        // Otherwise the new values are deferred, and the experiment keeps the
                        // component key the processor already holds for this expId.
                        int oldComponentKey = 0;
                        ExperimentInfo oldExpInfo = manager.getStatisticProcessor().getExpInfo(expId);
                        if (oldExpInfo != null) {
                            oldComponentKey = oldExpInfo.getComponentKey();
                        }
                        // A key of 0 means no earlier component is known, so this experiment's
                        // statistics are marked not to upload.
                        if (oldComponentKey == 0){
                            expInfo.setNeedUpload(false);
                        } else {
                            expInfo.setComponentKey(oldComponentKey);
                        }

                        // If flags are already held for this experiment, they stay in effect; the
                        // new values are used only for debug overrides of listed switches.
                        JSONObject rawFlags = manager.getStatisticSwitches()
                                .getRawFlags(expId);
                        JSONObject expObject = expObj.getJSONObject("components_values");
                        if (rawFlags != null) {
                            flagsArray.put(expId, rawFlags);
                            addExpSwitch(switchList, expId, switches, rawFlags, expObject);
                        } else if (AbTestRuntime.isDebug() && isMatchExpSwitch(switches, expObject)) {
                            addMatchExpSwitch(switchList, expId, switches, expObject);
                        }
                    }

                    // A repeated exp_id replaces the earlier map and flag entries, but the event
                    // entries and switches from both occurrences are kept.
                    experimentMap.put(expId, expInfo);
                    // Runs after the component key and upload flag are final, because each event
                    // entry copies them.
                    addExpStatisticInfo(trStatisticList, eventsArray, expInfo);
                }
                // All four structures are replaced together only after the loop finishes, so a
                // failure partway through the array leaves the previous state whole.
                manager.getStatisticProcessor().setExperimentMap(experimentMap);
                manager.getStatisticProcessor().setExperimentInfoList(trStatisticList);
                manager.getStatisticSwitches().setSwitchJSONMap(flagsArray);
                manager.getStatisticSwitches().setSwitchInfoList(switchList);
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, "parse config JSONException!", e);
        } catch (Exception e) {
            LogUtils.e(TAG, "parse config Exception!", e);
        }
    }

    /** 解析传入的云控配置
     * @param context 上下文
     * @param object json数据
     * @param isCache 是否是缓存
     */
    public static void parseExperimentConfig(Context context, JSONObject object, boolean isCache) {
        ExperimentManager manager = ExperimentManager.getInstance(context);
        // Serializes the full config into the log message on every call.
        LogUtils.d(TAG, "start parse config, isNeedLoad now: " + isCache + " configue: " + object.toString());

        long currTimeStamp = System.currentTimeMillis();
        // Common fields go first, and a failure there is logged without stopping the experiment
        // parse.
        parseCommonConfigInfo(manager, object);
        // The switch list is null here, so debug overrides never happen on this path.
        parseExpInfos(manager, object, null, isCache);

        LogUtils.d(TAG, "parseExperimentConfig consume Time : "
                + (System.currentTimeMillis() - currTimeStamp));
    }

    /** 解析传入的云控配置
     * @param context 上下文
     * @param jsonString json数据
     * @param isCache 是否是缓存
     */
    public static void parseExperimentConfig(Context context, String jsonString, boolean isCache) {
        // An empty or null string returns quietly; ExperimentManager.initExperimentConfig checks
        // this first and throws instead.
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(jsonString);
            parseExperimentConfig(context, object, isCache);
        } catch (JSONException e) {
            LogUtils.e(TAG, "parse config JSONException!", e);
        }
    }

    /** 强制触发云控刷新,传入开关值列表后强制更新这些开关值
     * @param context 上下文
     * @param jsonString json数据
     * @param switches 需要刷新的开关值,强制刷新的开关值只针对debug模式生效
     */
    public static void reloadExperimentConfig(Context context, String jsonString, List<String> switches) {
        // An empty string is ignored, and a string that is not valid JSON is logged without being
        // parsed.
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject object = new JSONObject(jsonString);
                reloadExperimentConfig(context, object, switches);
            } catch (JSONException e) {
                LogUtils.e(TAG, "parse config JSONException!", e);
            }
        }
    }

    /** 强制触发云控刷新,传入开关值列表后强制更新这些开关值
     * @param context 上下文
     * @param object json数据
     * @param switches 需要刷新的开关值,强制刷新的开关值只针对debug模式生效
     */
    private static void reloadExperimentConfig(Context context, JSONObject object, List<String> switches) {
        ExperimentManager manager = ExperimentManager.getInstance(context);

        long currTimeStamp = System.currentTimeMillis();
        parseCommonConfigInfo(manager, object);
        // With isCache false, every experiment that is not immediate keeps its held flags, and in
        // debug mode only the listed switches take new values.
        parseExpInfos(manager, object, switches, false);

        LogUtils.d(TAG, "parseExperimentConfig consume Time : "
                + (System.currentTimeMillis() - currTimeStamp));
    }

}
