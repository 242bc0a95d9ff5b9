/*
 * Static helpers for feed ads that share request and download constants. One helper builds a
 * Base64 form of the device MAC and caches it; the MAC comes from the interface that owns the
 * first non-loopback IPv4 address. Others check whether an Intent or a JSON string marks an ad,
 * which is true when the "lp_org_type" key equals "ad". The rest run a router command after a
 * delay, bring the top task forward, forward JavaScript to the light browser proxy and post
 * download events. Each one that needs a Context gets it from AdRuntimeHolder.getAdRuntime() at
 * the time it runs.
 */
package com.baidu.searchbox.feed.ad;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;

import com.baidu.android.app.event.EventBusWrapper;
import com.baidu.searchbox.Router;
import com.baidu.searchbox.ad.ILightBrowserProxy;
import com.baidu.searchbox.ad.download.data.AdDownloadEvent;
import com.baidu.searchbox.config.AppConfig;
import com.baidu.util.Base64Encoder;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;

public class AdUtil {
    public static final String KEY_AD_PARAM = "params";

    /**
     * 可劫持标识
     */
    public static final int CAN_HIJACK = 0;

    /**
     * 不可劫持标识
     */
    public static final int NO_HIJACK = 1;

    /**
     * 广告页预加载并开启普通实验
     */
    public static final int AD_PREFETCH_EXPERIMENT_OPEN = 1;

    /**
     * 广告页预加载
     */
    public static final int AD_PREFETCH_OPEN = 2;

    /**
     * 广告页预渲染
     */
    public static final int AD_PRERENDER_OPEN = 4;

    /**
     * 广告下载 开关键
     */
    public static final String KEY_AD_DOWNLOAD_SWITCH = "ad_download_switch";

    /**
     * 广告下载 文件类型
     */
    public static final String KEY_AD_DOWNLOAD_CONTENT_TYPE = "ad_download_content_type";

    /**
     * 广告下载 按钮样色
     */
    public static final String KEY_AD_DOWNLOAD_BUTTON_COLOR = "ad_download_button_color";

    /**
     * 广告下载 普通广告key
     */
    public static final String KEY_AD_DOWNLOAD_KEY = "ad_download_key";

    /**
     * sharelink打开的普通广告
     */
    public static final String AD_TYPE_NORMAL = "1";

    /**
     * sharelink跳转后广告是空白页
     */
    public static final String AD_TYPE_EMPTY = "2";

    /**
     * 广告下载 下载类型
     */
    public static final String KEY_AD_DOWNLOAD_TYPE = "ad_download_type";

    /**
     * APK 文件类型
     */
    public static final String CONTENT_TYPE_APK = "application/vnd.android.package-archive";

    /**
     * Gates printing of stack traces for the exceptions that the methods below swallow.
     */
    private static final boolean DEBUG = AppConfig.isDebug();

    /**
     * Holds the cached result. An empty string means no MAC has been found yet, so every call
     * retries the lookup until one succeeds.
     */
    private static String mEncryptedMac = "";

    /**
     * 获得经过base64加密后的Mac地址，如果是空就返回空字符，
     * 如果非空就加使用base64加密算法加密并返回加密密文
     */
    public static String getEncryptedMacAddress() {
        if (!TextUtils.isEmpty(mEncryptedMac)) {
            return mEncryptedMac;
        }

        String macAddress = getMacAddress();
        if (!TextUtils.isEmpty(macAddress)) {
            // The MAC text holds only hex digits and colons, so its bytes are plain ASCII under
            // any default charset.
            mEncryptedMac = new String(
                    Base64Encoder.B64Encode(macAddress.getBytes()));
        }

        return mEncryptedMac;
    }

    /**
     * Resolves the resource and follows references, because resolveRefs is true. getFloat
     * reinterprets the raw data bits, so the id must name a float-typed value.
     */
    public static float getFloatValue(final Context context, final int id) {
        TypedValue typeValue = new TypedValue();
        context.getResources().getValue(id, typeValue, true);
        return typeValue.getFloat();
    }

    /**
     * Walks interfaces in enumeration order and returns the first address that is not loopback and
     * has no ':' in its text, which means IPv4. It returns null if there is no such address or a
     * SocketException occurs.
     */
    private static InetAddress getLocalInetAddress() {
        InetAddress inetAddress = null;
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            if (nis == null) {
                return null;
            }
            while (nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                Enumeration<InetAddress> ias = ni.getInetAddresses();
                while (ias.hasMoreElements()) {
                    inetAddress = ias.nextElement();
                    // 跳过回环地址和IPv6地址
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.getHostAddress().contains(":")) {
                        break;
                    }
                    // Clearing the variable here lets the check below see null when no address on
                    // this interface qualified. Without it, the last rejected address would be
                    // returned.
                    inetAddress = null;
                }

                if (inetAddress != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return inetAddress;
    }

    /**
     * 取本机网卡的mac地址，格式为大写并以冒号分隔
     */
    private static String getMacAddress() {
        // Any failure returns this empty string, including no usable address, no hardware address,
        // or an exception such as a null interface lookup.
        String macSerial = "";
        try {
            InetAddress inetAddress = getLocalInetAddress();
            if (inetAddress == null) {
                return macSerial;
            }
            NetworkInterface ni = NetworkInterface.getByInetAddress(inetAddress);
            byte[] macArr = ni.getHardwareAddress();
            if (macArr == null) {
                return macSerial;
            }

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < macArr.length; i++) {
                if (i != 0) {
                    sb.append(':');
                }
                // Masking treats the byte as unsigned. For example, byte -1 gives 255 and "ff",
                // where unmasked it would give "ffffffff". A single digit such as "a" is padded to
                // "0a".
                String str = Integer.toHexString(macArr[i] & 0xFF);
                if (str.length() == 1) {
                    sb.append('0');
                }
                sb.append(str);
            }
            macSerial = sb.toString();
            // For example, "0a:ff:..." becomes "0A:FF:...".
            return macSerial.toUpperCase();
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return macSerial;
    }

    public static void handleDelayInvoke(final String cmd) {
        // 防止传入的cmd非法时注册rx
        if (TextUtils.isEmpty(cmd)) {
            return;
        }
        // RxJava 1 timer emits on the computation scheduler by default, so Router.invoke runs on a
        // background thread 100 ms after the call. The subscription is not kept, so nothing can
        // cancel it.
        Observable.timer(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                // The context is looked up when the timer fires, not when handleDelayInvoke is
                // called.
                Context ctx = AdRuntimeHolder.getAdRuntime().context();
                Router.invoke(ctx, cmd);
            }
        });
    }

    /**
     * 是否是广告
     */
    public static boolean isAd(Intent intent) {
        if (null == intent) {
            return false;
        }

        //判断是否是广告
        final boolean hasExtra = intent.hasExtra(EXTRA_AD_KEY);
        if (!hasExtra) {
            return false;
        }
        // The match is exact and case-sensitive: "ad" counts as an ad and "AD" does not.
        final boolean isAD = TextUtils.equals(intent.getStringExtra(EXTRA_AD_KEY), EXTRA_AD_VALUE);
        return isAD;
    }

    public static final String EXTRA_AD_KEY = "lp_org_type";
    public static final String EXTRA_AD_FLAG_KEY = "adFlag";
    public static final String EXTRA_AD_VALUE = "ad";

    public static boolean isAdJson(final String params) {
        try {
            if (TextUtils.isEmpty(params)) {
                return false;
            }
            // A missing key makes optString return "", so for example {"lp_org_type":"ad"} gives
            // true and {} gives false.
            final JSONObject json = new JSONObject(params);
            //判断是否是广告
            final String orgType = json.optString(EXTRA_AD_KEY);
            final boolean isAD = TextUtils.equals(orgType, EXTRA_AD_VALUE);
            return isAD;
        } catch (JSONException e) {
            // In debug builds malformed JSON throws, wrapped in IllegalArgumentException; release
            // builds treat it as not an ad.
            if (AdRuntimeHolder.DEBUG) {
                throw new IllegalArgumentException(e);
            }
            return false;
        }
    }

    /**
     * Captured once when the class initializes, so every loadJavaScript call uses whatever proxy
     * AdRuntimeHolder returned at that moment.
     */
    private static final ILightBrowserProxy sLBProxy = AdRuntimeHolder.getAdLightBrowserProxy();

    public static void loadJavaScript(Object tab, String js) {
        sLBProxy.loadJavaScript(tab, js);
    }

    public static void moveTaskFront() {
        try {
            Context context = AdRuntimeHolder.getAdRuntime().context();
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Asking for one task limits the result to at most the single most recent task.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);

            //没有运行的任务
            if (runningTaskInfos == null || runningTaskInfos.size() == 0) {
                return;
            }
            //获得最顶端的任务
            ActivityManager.RunningTaskInfo taskInfo = runningTaskInfos.get(0);
            Intent intent = new Intent();
            intent.setComponent(taskInfo.topActivity);
            // Reorder-to-front brings the existing instance of that activity forward instead of
            // creating a new one. Any exception along the way is swallowed.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
    }

    public static void sendAdDownloadEvent(String action) {
        // Only action is set on the event before it goes onto the event bus; subscribers decide
        // what the action means.
        AdDownloadEvent event = new AdDownloadEvent();
        event.action = action;
        EventBusWrapper.post(event);
    }

}
