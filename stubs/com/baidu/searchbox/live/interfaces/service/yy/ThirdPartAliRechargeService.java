// Stand-in for the live SDK interface ThirdPartAliRechargeService (com.baidu.searchbox.live.interfaces.service.yy): the host's
// Alipay payment for YY recharges. ServiceManager hands it out under ("live", "thirdPartAliRecharge") when the host registers
// one; this host registers none, so no Alipay recharge starts (a recharge stays unpaid).
package com.baidu.searchbox.live.interfaces.service.yy;

import android.app.Activity;

import com.baidu.pyramid.runtime.service.ServiceReference;

public interface ThirdPartAliRechargeService {
    ServiceReference<ThirdPartAliRechargeService> SERVICE_REFERENCE = new ServiceReference<>("live", "thirdPartAliRecharge");

    /** Pays the order and answers the payment's result string. */
    String aliRecharge(Activity activity, String orderInfo, boolean showLoading);
}
