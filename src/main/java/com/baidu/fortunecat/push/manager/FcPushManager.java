/*
 * Wraps the push SDK's PushManager as a lazily created singleton that starts, resumes and stops
 * the push service against the app context from ImRuntime. Start turns on every vendor proxy
 * channel, then calls startWork, then installs FcPushNotificationBuilder as the default
 * notification builder. The class also reports the SDK's bind mode as a display label, and it
 * holds a channel id that callers store and read back. A static helper reads a string entry from
 * the application's manifest meta-data.
 */
package com.baidu.fortunecat.push.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.baidu.android.pushservice.PushManager;
import com.baidu.fortunecat.FcPushNotificationBuilder;
import com.baidu.fortunecat.ImRuntime;

public class FcPushManager {
    public static final String TAG = "FcPushManager";

    /**
     * Marked volatile so the double-checked locking in getInstance never hands out a partly
     * constructed instance.
     */
    private static volatile FcPushManager mInstance;

    /**
     * Only setChannelId writes this field, so it stays null until some caller stores a value.
     */
    private String mChannelId;

    /**
     * Double-checked locking: the first null test skips the lock once an instance exists, and the
     * second test inside the lock stops two threads from each creating one.
     */
    public static FcPushManager getInstance() {
        if (mInstance == null) {
            synchronized (FcPushManager.class) {
                if (mInstance == null) {
                    mInstance = new FcPushManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns null when context or key is null, when the package cannot be found (the exception is
     * swallowed), when the app has no meta-data, or when the key is absent. Bundle.getString also
     * yields null when the stored value is not a String, for example a numeric meta-data value.
     */
    public static String getMetaValue(Context context, String metaKey) {
        Bundle metaData = null;
        String apiKey = null;
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != ai) {
                metaData = ai.metaData;
            }
            if (null != metaData) {
                apiKey = metaData.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return apiKey;
    }

    /**
     * Nullable because no value exists until setChannelId has been called.
     */
    @Nullable
    public String getChannelId() {
        return mChannelId;
    }

    /**
     * Maps the SDK bind type to a fixed label: 0 is unbound, 1 is the original mode, and 2 through
     * 6 are the vendor proxy modes in the order tested. Any other value falls through to the
     * unknown-mode label.
     */
    public String getPushProxyMode() {
        int type = PushManager.getBindType(ImRuntime.getImContext().getAppContext());
        if (type == 0) {
            return "未绑定";
        } else if (type == 1) {
            return "原有模式";
        } else if (type == 2) {
            return "华为代理";
        } else if (type == 3) {
            return "小米代理";
        } else if (type == 4) {
            return "魅族代理";
        } else if (type == 5) {
            return "OPPO代理";
        } else if (type == 6) {
            return "VIVO代理";
        }
        return "未知模式";
    }

    public boolean isPushEnable() {
        return PushManager.isPushEnabled(ImRuntime.getImContext().getAppContext());
    }

    /**
     * 恢复百度推送
     */
    public void resumePushService() {
        // Calls resumeWork only and does not repeat the proxy setup done by startPushService.
        PushManager.resumeWork(ImRuntime.getImContext().getAppContext());
    }

    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    /**
     * 启动百度推送
     */
    public void startPushService() {
        // Each vendor proxy switch is set before startWork, and the default notification builder
        // is set after it.
        PushManager.enableHuaweiProxy(ImRuntime.getImContext().getAppContext(), true);
        PushManager.enableXiaomiProxy(ImRuntime.getImContext().getAppContext(), true, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
        PushManager.enableMeizuProxy(ImRuntime.getImContext().getAppContext(), true, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");
        PushManager.enableOppoProxy(ImRuntime.getImContext().getAppContext(), true, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
        PushManager.enableVivoProxy(ImRuntime.getImContext().getAppContext(), true);
        PushManager.startWork(ImRuntime.getImContext().getAppContext(), 0,
                "YOUR_BAIDU_PUSH_API_KEY");
        PushManager.setDefaultNotificationBuilder(ImRuntime.getImContext().getAppContext(),
                new FcPushNotificationBuilder());
    }

    /**
     * 停止百度推送
     */
    public void stopPushService() {
        // Stops the SDK's push work; startPushService or resumePushService can bring it back.
        PushManager.stopWork(ImRuntime.getImContext().getAppContext());
    }
}
