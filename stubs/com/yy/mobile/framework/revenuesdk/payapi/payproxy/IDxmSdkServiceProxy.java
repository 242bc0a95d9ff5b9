// Stand-in for the YY revenue SDK's IDxmSdkServiceProxy (com.yy.mobile.framework.revenuesdk.payapi.payproxy):
// the host runs a Du Xiaoman payment for the SDK.
package com.yy.mobile.framework.revenuesdk.payapi.payproxy;

import android.app.Activity;

public interface IDxmSdkServiceProxy {
    void sendPay(long uid, Activity activity, String payload, IDxmProxyCallback callback);
}
