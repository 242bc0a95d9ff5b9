/*
 * Stores log-upload settings from cloud configuration in preferences. Getters cache each value in
 * a static field on first use and read preferences only while that field is null. As a result, a
 * value already read in this process is not refreshed by a later parseThunderLogConfig. isUpload
 * keeps a per-key daily counter in preferences, capped by sUploadErrorCount, which
 * praseCloudConfig sets in memory only.
 */
package common.log;

import android.text.TextUtils;

import com.baidu.hao123.framework.utils.LogUtils;
import com.baidu.hao123.framework.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LogCloudConfig {

    public static final String KEY_GZIP_LOG_SWITCH = "log_gzip_switch";
    /** 服务器异常图片、屏蔽异常信息数据上传本地缓存最大次数 */
    private static final String KEY_ERROR_COUNT = "key_error_count";
    private static final int DEFAULT_UPLOAD_ERROR_COUNT = 30;
    /**
     * Held in memory only, so it returns to 30 in each new process until praseCloudConfig runs.
     */
    private static int sUploadErrorCount = DEFAULT_UPLOAD_ERROR_COUNT;

    private static final String KEY_PREFS_LOG_SHOW_INTERRUPT = "log_show_interrupt";
    /**
     * Null means not yet loaded; the first getShowLogInterrupt call reads it, defaulting to true.
     */
    private static Boolean sLogShowInterrupt;

    // 盒子日志发送控制开关
    private static final String KEY_PREFS_LOG_VISIT_SWITCH = "log_visit_switch";
    private static Boolean sLogVisitSwitch;

    // 日志定时发送延时时间
    private static final String KEY_PREFS_LOG_SHOW_DELAYTIME = "log_show_delaytime";
    private static Long sLogShowDelaytime;

    // 冷启动打包，延迟发送时间
    private static final String KEY_PREFS_LOG_PACKAGE_COLDSTART_DELAYTIME = "log_package_coldstart_delaytime";
    private static Long sLogPackageColdstartDelaytime;

    /**
     * 获得延时发送的时间  默认是5s
     * @return
     */
    public static long getLogShowDelayTime() {
        // Defaults to 5000 ms when the preference is missing.
        if (sLogShowDelaytime == null) {
            sLogShowDelaytime = PreferenceUtils.getLong(
                    KEY_PREFS_LOG_SHOW_DELAYTIME, 5000l);
        }
        return sLogShowDelaytime.longValue();
    }

    /**
     * 日志是否开启  默认关闭
     * @return
     */
    public static boolean getLogVisitSwitch() {
        // Defaults to false, which keeps visit events on the pack path in getRealTimeParams.
        if (sLogVisitSwitch == null) {
            sLogVisitSwitch = PreferenceUtils.getBoolean(
                    KEY_PREFS_LOG_VISIT_SWITCH, false);
        }
        return sLogVisitSwitch;
    }

    /**
     * 冷启动延迟打包时间 默认为100ms
     * @return
     */
    public static long getPackageColdDelaytime() {
        if (sLogPackageColdstartDelaytime == null) {
            // Defaults to 100 ms when the preference is missing.
            sLogPackageColdstartDelaytime = PreferenceUtils.getLong(
                    KEY_PREFS_LOG_PACKAGE_COLDSTART_DELAYTIME, 100l);
        }
        return sLogPackageColdstartDelaytime.longValue();
    }

    /**
     * 获取是否拦截普通其他数据
     * @return
     */
    public static boolean getShowLogInterrupt() {
        if (sLogShowInterrupt == null) {
            sLogShowInterrupt = PreferenceUtils.getBoolean(
                    KEY_PREFS_LOG_SHOW_INTERRUPT, true);
        }

        return sLogShowInterrupt.booleanValue();
    }

    /**
     * 判断是否上传，是否超过次数
     * @param key
     * @return
     */
    public static boolean isUpload(String key) {
        // The stored value has the form day_count and is kept under KEY_ERROR_COUNT followed by
        // the event key.
        String errorCountValue = PreferenceUtils.getString(KEY_ERROR_COUNT + key);
        if (!TextUtils.isEmpty(errorCountValue)) {
            String[] countArray = errorCountValue.split("_");
            try {
                long lastDate = Long.valueOf(countArray[0]);
                long todayTime = LogVariables.getInstance().getTodayTime();
                LogUtils.info("zzx",  "todayTime:" + todayTime +" time:" +lastDate );
                // Example with a limit of 30: a stored T_29 with today T gives 29 < 30, so T_30 is
                // saved and true returned. The next call sees 30 and returns false. On a different
                // day the counter restarts at 1.
                if (lastDate == todayTime) {
                    int count = Integer.valueOf(countArray[1]);
                    LogUtils.info("zzx",  " count:" + count  );
                    if (count >= sUploadErrorCount) {
                        return false;
                    } else {
                        count = count + 1;
                        PreferenceUtils.putString(KEY_ERROR_COUNT + key, lastDate + "_" + count);
                    }
                } else {
                    PreferenceUtils.putString(KEY_ERROR_COUNT + key, todayTime + "_1");
                }
            } catch (Exception e) {
                // A malformed stored value allows the upload and leaves the counter unchanged.
                e.printStackTrace();
            }
        } else {
            // The first error of a key is counted as 1 for today.
            PreferenceUtils.putString(KEY_ERROR_COUNT + key,
                    LogVariables.getInstance().getTodayTime() + "_1");
        }
        return true;
    }

    /**
     * 获得gzip的配置
     * @param gzipValue
     */
    public static void parseGzipConfig(String gzipValue) {
        // Only the exact string "1" turns gzip on; null, empty or any other value stores false.
        PreferenceUtils.putBoolean(KEY_GZIP_LOG_SWITCH, TextUtils.equals("1", gzipValue));
    }

    /**
     * 解析配置信息
     * @param result
     */
    public static void parseThunderLogConfig(String result) {
        try {
            // Invalid JSON stores nothing. A missing field overwrites its stored value with the
            // default shown beside it.
            JSONObject config = new JSONObject(result);
            boolean logSwitch = config.optBoolean("visit_switch", false);// 默认关闭
            PreferenceUtils.putBoolean(KEY_PREFS_LOG_VISIT_SWITCH, logSwitch);
            long delaytime = config.optLong("show_delaytime", 5000);   // 默认5s
            PreferenceUtils.putLong(KEY_PREFS_LOG_SHOW_DELAYTIME, delaytime);
            long coldDelaytime = config.optLong("cold_package_delaytime", 100);  // 默认100ms
            PreferenceUtils.putLong(KEY_PREFS_LOG_PACKAGE_COLDSTART_DELAYTIME, coldDelaytime);
            boolean showInterrupt = config.optBoolean("show_interrupt", true);  //默认拦截其他常规数据
            PreferenceUtils.putBoolean(KEY_PREFS_LOG_SHOW_INTERRUPT, showInterrupt);
        } catch (Exception e) {
        }
    }

    /**
     * 设置云控配置信息
     * @param result
     */
    public static void praseCloudConfig(String result) {
        // An empty result keeps the current limit.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            JSONObject logConfig = new JSONObject(result);
            // A missing uploadErrorCount resets the limit to 30, while a non-JSON string keeps the
            // current limit.
            sUploadErrorCount = logConfig.optInt("uploadErrorCount",
                    DEFAULT_UPLOAD_ERROR_COUNT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
