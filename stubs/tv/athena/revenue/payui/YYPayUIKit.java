// Stand-in for the YY athena YYPayUIKit (tv.athena.revenue.payui): the YY recharge dialog and the
// host's payment proxies it pays through. A plain stand-in for a billing service: no YY revenue
// server is here, so a payment never starts and every pay dialog answers unpaid (onFail).
package tv.athena.revenue.payui;

import android.app.Activity;

import com.yy.mobile.framework.revenuesdk.payapi.IPayCallback;
import com.yy.mobile.framework.revenuesdk.payapi.payproxy.IAlipaySdkServiceProxy;
import com.yy.mobile.framework.revenuesdk.payapi.payproxy.IDxmSdkServiceProxy;
import com.yy.mobile.framework.revenuesdk.payapi.payproxy.IWechatSdkServiceProxy;

import tv.athena.revenue.payui.model.PayUIKitConfig;
import tv.athena.revenue.payui.view.IYYPayAmountView;

public class YYPayUIKit {
    /** Code of a payment that could not be made. */
    public static final int PAY_FAIL_UNAVAILABLE = -1;

    private static IWechatSdkServiceProxy sWechatProxy;
    private static IAlipaySdkServiceProxy sAlipayProxy;
    private static IDxmSdkServiceProxy sDxmProxy;

    private final int mAppId;
    private final int mUseChannel;
    private final PayUIKitConfig mConfig;
    private boolean mDestroyed;

    private YYPayUIKit(int appId, int useChannel, PayUIKitConfig config) {
        mAppId = appId;
        mUseChannel = useChannel;
        mConfig = config;
    }

    public static void setWechatSdkProxy(IWechatSdkServiceProxy proxy) {
        sWechatProxy = proxy;
    }

    public static void setAlipaySdkProxy(IAlipaySdkServiceProxy proxy) {
        sAlipayProxy = proxy;
    }

    public static void setDxmPaySdkProxy(IDxmSdkServiceProxy proxy) {
        sDxmProxy = proxy;
    }

    public static YYPayUIKit createNewKitWithConfigure(int appId, int useChannel, PayUIKitConfig config) {
        return new YYPayUIKit(appId, useChannel, config);
    }

    /** Answers unpaid: the callback's onFail, with no order made. */
    public void startPayDialog(Activity activity, IYYPayAmountView.ViewParams viewParams, IPayCallback<Object> callback) {
        if (callback != null) {
            callback.onFail(PAY_FAIL_UNAVAILABLE, mDestroyed ? "pay kit destroyed" : "YY payment is not available", null);
        }
    }

    public void destroy() {
        mDestroyed = true;
    }
}
