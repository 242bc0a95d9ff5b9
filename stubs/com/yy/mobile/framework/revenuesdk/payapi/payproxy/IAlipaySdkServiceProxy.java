// Stand-in for the YY revenue SDK's IAlipaySdkServiceProxy (com.yy.mobile.framework.revenuesdk.payapi.payproxy):
// the host runs an Alipay payment for the SDK.
package com.yy.mobile.framework.revenuesdk.payapi.payproxy;

import android.app.Activity;

public interface IAlipaySdkServiceProxy {
    void sendPay(long uid, Activity activity, String payload, IAlipayProxyCallback callback);
}
