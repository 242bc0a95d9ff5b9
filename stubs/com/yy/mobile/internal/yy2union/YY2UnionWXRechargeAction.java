// Stand-in for the YY live SDK's YY2UnionWXRechargeAction (com.yy.mobile.internal.yy2union): the
// host's WeChat recharge for the YY side.
package com.yy.mobile.internal.yy2union;

public interface YY2UnionWXRechargeAction {
    boolean isWXAppInstalled();

    void initWXSdk();

    void recharge(String payUrl, RechargeCallback callback);
}
