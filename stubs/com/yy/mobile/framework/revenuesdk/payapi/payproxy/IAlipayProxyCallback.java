// Stand-in for the YY revenue SDK's IAlipayProxyCallback (com.yy.mobile.framework.revenuesdk.payapi.payproxy):
// the result of an Alipay payment the host ran.
package com.yy.mobile.framework.revenuesdk.payapi.payproxy;

public interface IAlipayProxyCallback {
    void onSuccess(String result);

    void onFail(String msg);
}
