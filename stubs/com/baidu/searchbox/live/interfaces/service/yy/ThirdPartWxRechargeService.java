// Stand-in for the live SDK interface ThirdPartWxRechargeService (com.baidu.searchbox.live.interfaces.service.yy): the host's
// WeChat payment for YY recharges. ServiceManager hands it out under ("live", "thirdPartWxRecharge") when the host registers
// one; this host registers none, so no WeChat recharge starts (a recharge stays unpaid).
package com.baidu.searchbox.live.interfaces.service.yy;

import com.baidu.pyramid.runtime.service.ServiceReference;

public interface ThirdPartWxRechargeService {
    ServiceReference<ThirdPartWxRechargeService> SERVICE_REFERENCE = new ServiceReference<>("live", "thirdPartWxRecharge");

    boolean isWxInstalled();

    void initWx();

    void wxRecharge(String payload, WxPayType type);

    /** Which YY flow asks for the payment. */
    enum WxPayType {
        WxPayYYPay, WxPayYYLive
    }
}
