// Stand-in for the YY live SDK's YY2UnionAliRechargeAction (com.yy.mobile.internal.yy2union): the
// host's Alipay recharge for the YY side; returns the pay result text.
package com.yy.mobile.internal.yy2union;

import android.app.Activity;

public interface YY2UnionAliRechargeAction {
    String recharge(Activity activity, String orderUrl, boolean flag);
}
