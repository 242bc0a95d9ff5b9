// Stand-in for the live SDK interface ThirdPartDxmRechargeService (com.baidu.searchbox.live.interfaces.service.yy): the host's
// Du Xiaoman payment for YY recharges. ServiceManager hands it out under ("live", "thirdPartDxmRecharge") when the host
// registers one; this host registers none, so no such recharge starts (a recharge stays unpaid).
package com.baidu.searchbox.live.interfaces.service.yy;

import android.app.Activity;

import com.baidu.pyramid.runtime.service.ServiceReference;

public interface ThirdPartDxmRechargeService {
    ServiceReference<ThirdPartDxmRechargeService> SERVICE_REFERENCE = new ServiceReference<>("live", "thirdPartDxmRecharge");

    void dxmRecharge(Activity activity, String payload, ThirdPartDxmRechargeCallback callback);

    interface ThirdPartDxmRechargeCallback {
        void onSuccess(int state, String result);

        void onFail(int state, String result);
    }
}
