// Stand-in for the YY revenue SDK's IDxmProxyCallback (com.yy.mobile.framework.revenuesdk.payapi.payproxy):
// the result of a Du Xiaoman payment the host ran.
package com.yy.mobile.framework.revenuesdk.payapi.payproxy;

public interface IDxmProxyCallback {
    void onSuccess(int state, String result);

    void onFail(int state, String msg);
}
