// Stand-in for the platform SDK's BaiduIdentityManager: the device's identity values for requests
// (common URL parameters, user agent, uid, experiment sids, access point info, encoded Android id).
package com.baidu.searchbox.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Base64;

import com.baidu.android.bdutil.cuid.sdk.AppCuidManager;
import com.baidu.android.util.android.VersionUtils;
import com.baidu.android.util.devices.NetWorkUtils;
import com.baidu.browser.BrowserType;
import com.baidu.common.param.CommonUrlParamManager;
import com.baidu.searchbox.common.runtime.AppRuntime;

import java.nio.charset.StandardCharsets;

import common.abtest.SidsManager;

public final class BaiduIdentityManager {
    private static final BaiduIdentityManager INSTANCE = new BaiduIdentityManager();

    private BaiduIdentityManager() {
    }

    public static BaiduIdentityManager getInstance() {
        return INSTANCE;
    }

    public static BaiduIdentityManager getInstance(Context context) {
        return INSTANCE;
    }

    public String processUrl(String url) {
        return CommonUrlParamManager.getInstance().processUrl(url);
    }

    public String getSid() {
        Context context = AppRuntime.getAppContext();
        return context == null ? "" : SidsManager.getInstance(context).getSids();
    }

    public String getUid() {
        return AppCuidManager.getInstance().getCuid();
    }

    public String getOriginUserAgent() {
        String ua = System.getProperty("http.agent");
        return ua == null ? "" : ua;
    }

    /** The user agent with the app's name and version added. */
    public String processUserAgent(String userAgent, BrowserType type) {
        String base = userAgent == null ? getOriginUserAgent() : userAgent;
        return base + " fortunecat/" + VersionUtils.getVersionName();
    }

    /** The kind of network the device is on ("wifi", "4g", ...). */
    public String getApInfo(boolean refresh) {
        return NetWorkUtils.getNetworkClass();
    }

    /** The active network's type id (ConnectivityManager.TYPE_*), "" with no network. */
    public String getCurrentNetTypeId() {
        Context context = AppRuntime.getAppContext();
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? "" : String.valueOf(info.getType());
    }

    /** The Android id, Base64-encoded. */
    public String getEnAndroidId() {
        Context context = AppRuntime.getAppContext();
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : Base64.encodeToString(id.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
