// Stand-in for the YY revenue SDK's IWechatSdkServiceProxy (com.yy.mobile.framework.revenuesdk.payapi.payproxy):
// the host runs a WeChat payment for the SDK.
package com.yy.mobile.framework.revenuesdk.payapi.payproxy;

import android.app.Activity;

public interface IWechatSdkServiceProxy {
    void sendPay(long uid, Activity activity, String payload, IWechatProxyCallback callback);

    void onWxPayResult(int code, String msg);
}
