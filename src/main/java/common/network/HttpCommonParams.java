/*
 * Builds and caches the query-string fragments of common parameters added to HTTP requests, along
 * with the screen and device values they contain. Most values are loaded lazily into static fields
 * on first use, with an empty string or zero meaning "not loaded yet". Several values are also
 * saved through PreferenceUtils so they persist across restarts. getHttpCommonParams and
 * getHttpCommonParamsZT are the public entry points: each takes a cached fragment from
 * commonParams or commonParamsZT and appends the current network type. Methods with no Context
 * parameter read HttpHelper.CONTEXT, so it must be set before they run. The static caches are
 * written without any locking.
 */
package common.network;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.baidu.android.common.cuid.CUIDShare;
import com.baidu.android.common.util.CommonParam;
import com.baidu.hao123.framework.utils.DeviceUtils;
import com.baidu.hao123.framework.utils.LogUtils;
import com.baidu.hao123.framework.utils.NetworkUtil;
import com.baidu.hao123.framework.utils.PackageUtils;
import com.baidu.hao123.framework.utils.PreferenceUtils;
import com.baidu.hao123.framework.utils.ProcessUtils;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.util.Base64Encoder;
import com.caltelio.common.SFilter;

import common.abtest.SidsManager;
import common.cookie.CookiesManager;
import common.db.Shared;
import common.network.core.UserAgentManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * @desc 公共参数
 */
public class HttpCommonParams {

    private static final String TAG = "HttpCommonParams";

    public static final String PREF_APP_LIFE_VALUE = "pref_app_life_value";
    public static final String PREF_APP_CLIFE_VALUE = "pref_app_clife_value";
    public static final String PREF_APP_VERSION_VALUE = "pref_app_version_value";
    public static final String PREF_TN_CONFIG_VALUE = "pref_tn_config_value";
    public static final String KPI_FIRSTVISIT_CUID = "cuid";

    private static final String _DEVICE_CUID_KEY = "device_cuid";
    private static final String _DEVICE_HID_KEY = "device_hid_";

    /**
     * Display metrics are cached on first read, with 0 meaning not loaded, so each getter keeps
     * reading DisplayMetrics until it gets a nonzero value.
     */
    private static int _SCREEN_WIDTH = 0;
    private static int _SCREEN_HEIGHT = 0;
    private static float _DENSITY = 0;
    private static int _DENSITYDPI = 0;

    /**
     * Cached identifiers and assembled fragments; an empty string (or 0 for the version code)
     * means the value has not been loaded yet.
     */
    private static int _VERSION_CODE = 0;
    private static String _VERSION_NAME = "";
    private static String _DEVICE_CUID = "";
    private static String _DEVICE_HID = "";
    private static String _IMEI = "";
    private static String _ANDROID_ID = "";
    private static String _LIFE = "";
    private static String _CLIFE = "";
    private static String _USER_AGENT = "";
    private static String _COMMON_PARAMS = "";
    private static String _COMMON_PARAMS1 = "";
    private static String _APK_TYPE = "";

    /**
     * _tnConfig and _hConfig hold the first line of their raw resources. _tnOldConfig holds the
     * value stored under PREF_TN_CONFIG_VALUE, which keeps the first tnconfig value ever saved.
     */
    private static String _tnConfig = "";
    private static String _hConfig = "";
    private static String _tnOldConfig = "";
    /**
     * Ratio of the real screen width to the 720 px design width, e.g. a 1080 px wide screen gives
     * 1.5. It is set only as a side effect of the first screenWidth call and stays 0 until then.
     */
    public static float SCREEN_WIDTHT_RATIO = 0;
    private static int _SCREEN_WIDTH_DESIGN = 720;

    public static final String APP_NAME = "xifan";

    /**
     * 百度APP 的cuid
     */
    private static final String BDBOX_DEVICE_CUID_KEY = "bdbox_device_cuid";

    private static String sBDBox_DEVICE_CUID = "";

    //当前网络连接的网络类型,默认为-1 表示尚未获取
    public static int NETWORK_TYPE = -1;

    /**
     * 返回高清手机屏幕的宽度
     */
    public static int screenWidth(Context context) {
        // The ratio is computed in this same branch, so code that reads SCREEN_WIDTHT_RATIO must
        // call screenWidth first.
        if (_SCREEN_WIDTH == 0) {
            _SCREEN_WIDTH = context.getResources().getDisplayMetrics().widthPixels;
            SCREEN_WIDTHT_RATIO = (float) _SCREEN_WIDTH / (float) _SCREEN_WIDTH_DESIGN;
        }
        return _SCREEN_WIDTH;
    }

    /**
     * 返回高清手机屏幕的高度
     */
    public static int screenHeight(Context context) {
        if (_SCREEN_HEIGHT == 0) {
            _SCREEN_HEIGHT = context.getResources().getDisplayMetrics().heightPixels;
        }
        return _SCREEN_HEIGHT;
    }

    /**
     * 屏幕密度
     */
    public static float density(Context context) {
        if (_DENSITY == 0) {
            _DENSITY = context.getResources().getDisplayMetrics().density;
        }
        return _DENSITY;
    }

    public static int densitydpi(Context context) {
        if (_DENSITYDPI == 0) {
            _DENSITYDPI = context.getResources().getDisplayMetrics().densityDpi;
        }
        return _DENSITYDPI;
    }

    public static int getVersionCode(Context context) {
        // A null context skips loading and returns the cached value, which is 0 if it was never
        // loaded.
        if (_VERSION_CODE == 0 && context != null) {
            _VERSION_CODE = PackageUtils.getVersionCode(context);
        }
        return _VERSION_CODE;
    }

    /**
     * 英文版本名称
     */
    public static String getVersionName(Context context) {
        if (TextUtils.isEmpty(_VERSION_NAME) && context != null) {
            _VERSION_NAME = PackageUtils.getVersionName(context);
        }
        return _VERSION_NAME;
    }

    public static String androidId() {
        try {
            // Any exception, including one from a null HttpHelper.CONTEXT, is swallowed and leaves
            // the cached value unchanged; on first use that means an empty result.
            if (TextUtils.isEmpty(_ANDROID_ID)) {
                ContentResolver cr = HttpHelper.CONTEXT.getContentResolver();
                _ANDROID_ID = Settings.System.getString(cr, Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
        }
        return _ANDROID_ID;
    }

    public static String deviceCuid() {
        // Lookup order is the memory cache, then the preference under _DEVICE_CUID_KEY, then
        // CommonParam.getCUID, whose result is saved. The cookie is set right after the preference
        // read even when that value is empty, and set again once a value is generated.
        if (TextUtils.isEmpty(_DEVICE_CUID)) {
            _DEVICE_CUID = PreferenceUtils.getString(_DEVICE_CUID_KEY, "");
            CookiesManager.setBaiducuid(_DEVICE_CUID);
            if (TextUtils.isEmpty(_DEVICE_CUID)) {
                try {
                    _DEVICE_CUID = CommonParam.getCUID(HttpHelper.CONTEXT);
                    CookiesManager.setBaiducuid(_DEVICE_CUID);
                    PreferenceUtils.putString(_DEVICE_CUID_KEY, _DEVICE_CUID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return _DEVICE_CUID;
    }

    /**
     * 设置CUID，为空时重新生成
     *
     * @param cuid 新的cuid
     */
    @Deprecated
    public static String devSetDeviceCuid(String cuid) {

        // Unlike deviceCuid, a failure while generating here reaches the caller. On success the
        // result overwrites both the cookie and the saved preference.
        if (!TextUtils.isEmpty(cuid)) {
            _DEVICE_CUID = cuid;
        } else {
            _DEVICE_CUID = CommonParam.getCUID(HttpHelper.CONTEXT);
        }
        CookiesManager.setBaiducuid(_DEVICE_CUID);
        PreferenceUtils.putString(_DEVICE_CUID_KEY, _DEVICE_CUID);

        return _DEVICE_CUID;
    }

    /**
     * 获取该手机的设备编号hid，计算结果为空时记为"empty"
     */
    public static String deviceHid(Context context) {
        // The preference key joins the version name and the upper-cased imei, so a new version or
        // a different imei computes a new hid. For example, version 1.2 with the imei fallback "0"
        // gives the key "device_hid_1.20".
        if (TextUtils.isEmpty(_DEVICE_HID)) {
            String imei = imei(context).toUpperCase();
            String key = _DEVICE_HID_KEY + getVersionName(context) + imei;
            _DEVICE_HID = PreferenceUtils.getString(key, "");
            if (TextUtils.isEmpty(_DEVICE_HID)) {
                try {
                    // The hconfig line is Base64-decoded and passed to SFilter.hFilter with the
                    // upper-cased version name, cuid and imei. An empty result is saved as
                    // "empty", so later runs read it from preferences instead of recomputing. If
                    // an exception is thrown nothing is saved, and the cache stays empty so the
                    // next call retries.
                    String input = gerHConfig(context);
                    input = new String(Base64Encoder.b64Decode(input.getBytes()));
                    _DEVICE_HID = SFilter.get().hFilter(context, getVersionName(context).toUpperCase(), deviceCuid().toUpperCase(), input.toUpperCase(),
                            imei(context).toUpperCase());
                    if (TextUtils.isEmpty(_DEVICE_HID)) {
                        _DEVICE_HID = "empty";
                    }
                    PreferenceUtils.putString(key, _DEVICE_HID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return _DEVICE_HID;
    }

    /**
     * Never returns an empty string: if the device gives no IMEI, "0" is cached. deviceHid relies
     * on this when it upper-cases the value and builds its key.
     */
    public static String imei(Context context) {
        if (TextUtils.isEmpty(_IMEI)) {
            _IMEI = DeviceUtils.getIMEI(context);
        }
        if (TextUtils.isEmpty(_IMEI)) {
            _IMEI = "0";
        }
        return _IMEI;
    }

    /**
     * 组合标准参数
     */
    private static String commonParams(Context context) {
        // Built once and cached for the process, so later changes to tn, cuid, hid or screen
        // values are not reflected. Building it also primes each getter's cache. Spaces become
        // %20, e.g. a model "Pixel 7" becomes "Pixel%207". The string starts with '&', so it is
        // meant to follow existing query parameters.
        if (TextUtils.isEmpty(_COMMON_PARAMS)) {
            StringBuilder sb = new StringBuilder();
            sb.append("&log=");
            sb.append("vhk");

            sb.append("&tn=");
            sb.append(getTnConfig(context));

            sb.append("&ctn=");
            sb.append(gerCurrentTnConfig(context));

            sb.append("&imei=");
            sb.append(imei(context));

            sb.append("&cuid=");
            sb.append(deviceCuid());

            sb.append("&bdboxcuid=");
            sb.append(getBdBoxCuid());
            sb.append("&os=android");
            sb.append("&osbranch=");
            sb.append("a0");

            sb.append("&ua=");
            // ua is width_height_densityDpi, for example 1080_1920_480.
            sb.append(screenWidth(context));
            sb.append("_");
            sb.append(screenHeight(context));
            sb.append("_");
            sb.append(densitydpi(context));

            // ut is model_release_sdk_brand. Underscores are removed from the brand so it cannot
            // add extra field separators.
            sb.append("&ut=");
            sb.append(Build.MODEL);
            sb.append("_");
            sb.append(Build.VERSION.RELEASE);
            sb.append("_");
            sb.append(DeviceUtils.getAndroidSDKVersion());
            sb.append("_");
            sb.append(Build.BRAND.replace("_", ""));

            // apiv is the fixed value 1.0.0.10.
            sb.append("&apiv=");
            sb.append("1.0.0");
            sb.append(".");
            sb.append("10");

            sb.append("&appv=");
            sb.append(getVersionCode(context));

            sb.append("&version=");
            sb.append(getVersionName(context));

            sb.append("&life=");
            sb.append(getAppLife(context));

            sb.append("&clife=");
            sb.append(getAppCLife(context));

            sb.append("&hid=");
            sb.append(deviceHid(context));

            _COMMON_PARAMS = sb.toString().replaceAll(" ", "%20");
        }
        return _COMMON_PARAMS;
    }

    /**
     * 获取普惠的通用参数
     *
     * @return String
     */
    private static String commonParamsZT(Context context) {
        // Cached on the first call, so sids are frozen here; getHttpCommonParamsZT appends the
        // network type on every call. getHttpCommonParams, by contrast, appends both on every call.
        if (TextUtils.isEmpty(_COMMON_PARAMS1)) {
            // The ua here is width_height_android_versionName_densityDpi, e.g.
            // 720_1280_android_1.2_320. uid carries the getBdBoxCuid value rather than the device
            // cuid.
            StringBuilder sb = new StringBuilder();
            sb.append("&appname=");
            sb.append(APP_NAME);
            sb.append("&uid=");
            sb.append(getBdBoxCuid());
            sb.append("&ua=");
            sb.append(screenWidth(context));
            sb.append("_");
            sb.append(screenHeight(context));
            sb.append("_");
            sb.append("android");
            sb.append("_");
            sb.append(getVersionName(context));
            sb.append("_");
            sb.append(densitydpi(context));
            sb.append("&ut=");
            sb.append(Build.MODEL);
            sb.append("_");
            sb.append(Build.VERSION.RELEASE);
            sb.append("_");
            sb.append(DeviceUtils.getAndroidSDKVersion());
            sb.append("_");
            sb.append(Build.BRAND.replace("_", ""));
            sb.append("&bdvc=0");
            sb.append("&sid=");
            sb.append(SidsManager.getInstance(context).getSids());
            _COMMON_PARAMS1 = sb.toString().replaceAll(" ", "%20");
        }
        return _COMMON_PARAMS1;
    }

    /**
     * Seconds since the epoch, taken the first time no value is stored, and never rewritten after
     * that. A null context returns "" without caching, so a later call with a context still loads
     * the value.
     */
    public static String getAppLife(Context context) {
        if (TextUtils.isEmpty(_LIFE)) {

            if (context == null) {
                return "";
            }
            _LIFE = PreferenceUtils.getString(PREF_APP_LIFE_VALUE, "");
            if (TextUtils.isEmpty(_LIFE)) {
                _LIFE = System.currentTimeMillis() / 1000 + "";
                PreferenceUtils.putString(PREF_APP_LIFE_VALUE, _LIFE);
            }
        }
        return _LIFE;
    }

    /**
     * Works like getAppLife, but resets whenever the saved version name differs from the running
     * one: it saves a new timestamp and the current version and clears the cached
     * KPI_FIRSTVISIT_CUID entry. For example, the first call after going from 1.1 to 1.2 saves a
     * new timestamp and "1.2".
     */
    public static String getAppCLife(Context context) {
        if (TextUtils.isEmpty(_CLIFE)) {

            if (context == null) {
                return "";
            }
            _CLIFE = PreferenceUtils.getString(PREF_APP_CLIFE_VALUE, "");
            String curVersion = PreferenceUtils.getString(PREF_APP_VERSION_VALUE, "");
            if (TextUtils.isEmpty(_CLIFE) || !curVersion.equals(getVersionName(context))) {
                _CLIFE = System.currentTimeMillis() / 1000 + "";
                PreferenceUtils.putString(PREF_APP_CLIFE_VALUE, _CLIFE);
                PreferenceUtils.putString(PREF_APP_VERSION_VALUE, getVersionName(context));

                //清除fcuid缓存
                Shared.get(context).putCacheString(KPI_FIRSTVISIT_CUID, "");
            }
        }
        return _CLIFE;
    }

    /**
     * Looks up a raw resource id by name at run time; getIdentifier returns 0 when no such
     * resource exists.
     */
    private static int getRawId(Context context, String name) {
        return context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }

    /**
     * 获取配置文件属性
     */
    public static String gerCurrentTnConfig(Context applicationContext) {
        // Reads only the first line of the raw tnconfig resource, as UTF-8. A null context returns
        // the current cache without loading. An empty resource makes readLine return null, which
        // the empty check treats as not loaded, so the next call reads it again.
        if (TextUtils.isEmpty(_tnConfig)) {
            if (applicationContext == null) {
                return _tnConfig;
            }
            applicationContext = applicationContext.getApplicationContext();
            try {
                int tnconfig = getRawId(applicationContext, "tnconfig");
                InputStream inputStream = applicationContext.getResources().openRawResource(tnconfig);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                _tnConfig = bufferedReader.readLine();

                bufferedReader.close();
                inputStream.close();
            } catch (UnsupportedEncodingException e) {
                LogUtils.error(TAG, e.toString());
            } catch (IOException e) {
                LogUtils.error(TAG, e.toString());
            }
        }
        return _tnConfig;
    }

    /**
     * 读取raw资源hconfig中的配置
     */
    public static String gerHConfig(Context applicationContext) {
        // Same read as gerCurrentTnConfig but for the hconfig resource; deviceHid Base64-decodes
        // the value.
        if (TextUtils.isEmpty(_hConfig)) {
            if (applicationContext == null) {
                return _hConfig;
            }
            applicationContext = applicationContext.getApplicationContext();
            try {
                int tnconfig = getRawId(applicationContext, "hconfig");
                InputStream inputStream = applicationContext.getResources().openRawResource(tnconfig);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                _hConfig = bufferedReader.readLine();

                bufferedReader.close();
                inputStream.close();
            } catch (UnsupportedEncodingException e) {
                LogUtils.error(TAG, e.toString());
            } catch (IOException e) {
                LogUtils.error(TAG, e.toString());
            }
        }
        return _hConfig;
    }

    /**
     * 获取旧的配置文件属性
     */
    public static String getTnConfig(Context context) {
        // Once a value is saved under PREF_TN_CONFIG_VALUE it wins over the current resource. So
        // in commonParams, tn keeps the first value ever saved, while ctn carries the current
        // tnconfig.
        if (TextUtils.isEmpty(_tnOldConfig)) {
            if (context == null) {
                return "";
            }
            context = context.getApplicationContext();

            _tnOldConfig = PreferenceUtils.getString(PREF_TN_CONFIG_VALUE, "");

            if (TextUtils.isEmpty(_tnOldConfig)) {
                _tnOldConfig = gerCurrentTnConfig(context);
                PreferenceUtils.putString(PREF_TN_CONFIG_VALUE, _tnOldConfig);
            }
        }
        return _tnOldConfig;
    }

    /**
     * 用户ID
     */
    public static String getUID() {
        // Reads uid from the current account session each time; nothing is cached.
        return SapiAccountManager.getInstance().getSession("uid");
    }

    /**
     * apk类型：版本名与系统版本
     */
    public static String apkType() {

        // Puts the version name before the fixed text and the OS release after it, then caches the
        // result. If an exception is thrown the value stays empty and the next call retries.
        if (TextUtils.isEmpty(_APK_TYPE)) {
            try {
                String versionName = getVersionName(HttpHelper.CONTEXT);
                String brand = Build.VERSION.RELEASE;
                _APK_TYPE = versionName + " " + "(Baidu; P1 " + brand + ")";
            } catch (Exception e) {

            }
        }
        return _APK_TYPE;
    }

    /**
     * 获取网络类型
     */
    public static int getNetType(Context context) {
        // -1 means unknown. A cached value is returned directly; a null context returns -1 without
        // caching. Otherwise the NetworkUtil result is cached until resetNetType runs.
        if (NETWORK_TYPE != -1) {
            return NETWORK_TYPE;
        }
        if (context == null) {
            return -1;
        }
        int netType = NetworkUtil.getNetType(context);
        NETWORK_TYPE = netType;
        return netType;
    }

    /**
     * 重新获取网络类型（网络变化时使用）
     */
    public static void resetNetType() {
        // Both parameter builders append the network type outside their cached parts, so they pick
        // up the new value on their next call.
        NETWORK_TYPE = -1;
    }

    public static String getHttpCommonParams(Context context) {
        // Network type and sids are added on every call after the cached fragment, giving e.g.
        // "...&hid=x&network=1&sids=...".
        String httpCommonParams = commonParams(context);
        //http公共参数添加网络类型参数
        httpCommonParams += "&network=" + getNetType(context);
        httpCommonParams = httpCommonParams + "&sids" + "=" + SidsManager.getInstance(context).getSids();
        return httpCommonParams.replaceAll(" ", "%20");
    }

    /**
     * 获取普惠使用的公共参数
     *
     * @return 请求的公共参数
     */
    public static String getHttpCommonParamsZT(Context context) {
        return (commonParamsZT(context) + "&network=" + getNetType(context)).replaceAll(" ", "%20");
    }

    /**
     * 百度box cuid
     */
    public static String getBdBoxCuid() {
        // Lookup order is memory, then the preference under BDBOX_DEVICE_CUID_KEY, then CUIDShare.
        // Whatever results, including empty after a failure, is pushed to the cookie on every
        // call.
        if (TextUtils.isEmpty(sBDBox_DEVICE_CUID)) {
            sBDBox_DEVICE_CUID = PreferenceUtils.getString(BDBOX_DEVICE_CUID_KEY, "");
            if (TextUtils.isEmpty(sBDBox_DEVICE_CUID)) {
                try {
                    sBDBox_DEVICE_CUID = CUIDShare.getBaiduAppCUID(HttpHelper.CONTEXT);
                    // Saved even when empty, in which case the next call queries CUIDShare again.
                    PreferenceUtils.putString(BDBOX_DEVICE_CUID_KEY, sBDBox_DEVICE_CUID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        CookiesManager.setBaiduappCuid(sBDBox_DEVICE_CUID);
        return sBDBox_DEVICE_CUID;
    }

    /**
     * Returns the name from ProcessUtils, or the fixed package name when the context is null, the
     * name is null, or the lookup throws.
     */
    public static String getCurProcessName(Context context) {
        String s = "com.baidu.minivideo";
        if (context == null) {
            return s;
        }
        try {
            String curProcessName = ProcessUtils.getCurrentProcessName(context);
            return curProcessName != null ? curProcessName : s;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "com.baidu.minivideo";
    }

    public static String userAgent(Context context) {
        // Initialises UserAgentManager with the given context on every call, before reading the
        // agent.
        UserAgentManager.init(context);
        return UserAgentManager.getUserAgent();
    }
}
