package com.baidu.searchbox.feed.ad;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.baidu.android.common.util.DeviceId;
import com.baidu.android.util.devices.NetWorkUtils;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.http.cookie.CookieManager;

/**
 * What the ad code needs of the app: its context, the device and client facts that go into the
 * ad logs, the network type and the cookies of its requests.
 */
public interface IAdRuntime {
    Context context();

    String osVersion();

    String clientVersion();

    String model();

    String cuid();

    /** 1 on wifi, 0 on a mobile network or none. */
    int adNetType();

    boolean isOnline();

    CookieManager newCookieManagerInstance(boolean firstFlag, boolean secondFlag);

    void initCrius(Context context);

    /** The app's own values, used while no other runtime is injected. */
    IAdRuntime EMPTY = new IAdRuntime() {
        @Override
        public Context context() {
            return AppRuntime.getAppContext();
        }

        @Override
        public String osVersion() {
            return Build.VERSION.RELEASE;
        }

        @Override
        public String clientVersion() {
            Context context = context();
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }
        }

        @Override
        public String model() {
            return Build.MODEL;
        }

        @Override
        public String cuid() {
            return DeviceId.getCUID(context());
        }

        @Override
        public int adNetType() {
            return NetWorkUtils.isWifiNetworkConnected(context()) ? 1 : 0;
        }

        @Override
        public boolean isOnline() {
            return true;
        }

        @Override
        public CookieManager newCookieManagerInstance(boolean firstFlag, boolean secondFlag) {
            return FeedRuntime.getFeedContext().newCookieManagerInstance(firstFlag, secondFlag);
        }

        @Override
        public void initCrius(Context context) {
            // The card layout engine has nothing to set up here.
        }
    };
}
