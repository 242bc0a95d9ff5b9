// Stand-in for the YY live SDK's RechargeCallback (com.yy.mobile.internal.yy2union): result of a
// WeChat recharge.
package com.yy.mobile.internal.yy2union;

public interface RechargeCallback {
    void onWXPayRsp(PayResp resp);
}
