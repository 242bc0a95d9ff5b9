/*
 * Handles Alipay recharge for YY by forwarding to a ThirdPartAliRechargeService that is looked up
 * once, when the object is created; if no service is registered, recharge returns an empty string.
 */
package com.baidu.searchbox.live.yy.impl.recharge

import android.app.Activity
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.interfaces.service.yy.ThirdPartAliRechargeService
import com.yy.mobile.internal.yy2union.YY2UnionAliRechargeAction

class YY2UnionAliRechargeActionImpl : YY2UnionAliRechargeAction {
    private val thirdPartAliRechargeService: ThirdPartAliRechargeService? =
        ServiceManager.getService(ThirdPartAliRechargeService.SERVICE_REFERENCE)
    override fun recharge(activity: Activity, orderUrl: String, flag: Boolean): String {
        return thirdPartAliRechargeService?.aliRecharge(activity, orderUrl, flag) ?: ""
    }
}
