// Stand-in for the YY revenue SDK's IWechatProxyCallback (com.yy.mobile.framework.revenuesdk.payapi.payproxy):
// the result of a WeChat payment the host ran.
package com.yy.mobile.framework.revenuesdk.payapi.payproxy;

import java.util.Map;

public interface IWechatProxyCallback {
    void onSuccess(Map<String, String> result);

    void onFail(String msg);
}
