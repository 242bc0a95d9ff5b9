/*
 * Bridges YY's WeChat pay action to ThirdPartWxRechargeService, which is looked up once at
 * construction. recharge stores the callback before starting payment; notifyWxRechargeResult later
 * turns the result map into a PayResp, delivers it to that callback and clears it. A result that
 * arrives without a pending recharge is dropped. Without the service, every call is a no-op and
 * WeChat is reported as not installed.
 */
package com.baidu.searchbox.live.yy.impl.recharge

import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.interfaces.service.yy.ThirdPartWxRechargeService
import com.yy.mobile.internal.yy2union.PayResp
import com.yy.mobile.internal.yy2union.RechargeCallback
import com.yy.mobile.internal.yy2union.YY2UnionWXRechargeAction

class YY2UnionWxRechargeActionImpl : YY2UnionWXRechargeAction {
    private val thirdPartWxRechargeService: ThirdPartWxRechargeService? = ServiceManager.getService(
        ThirdPartWxRechargeService.SERVICE_REFERENCE
    )
    /**
     * Only one callback is held, so a second recharge before a result replaces the first callback.
     */
    private var rechargeCallback: RechargeCallback? = null
    override fun isWXAppInstalled(): Boolean {
        return thirdPartWxRechargeService?.isWxInstalled ?: false
    }

    override fun initWXSdk() {
        thirdPartWxRechargeService?.initWx()
    }

    override fun recharge(payUrl: String, callback: RechargeCallback) {
        rechargeCallback = callback
        thirdPartWxRechargeService?.wxRecharge(
            payUrl, ThirdPartWxRechargeService.WxPayType.WxPayYYLive
        )
    }

    /**
     * A missing key, or a value of the wrong type, becomes 0 or an empty string.
     */
    private fun generateResult(params: Map<String, Any>): PayResp {
        val result = PayResp()
        result.errCode = (params[KEY_WX_RECHARGE_RESULT_ERROR_CODE] as? Int) ?: 0
        result.errStr = (params[KEY_WX_RECHARGE_RESULT_ERROR_STR] as? String) ?: ""
        result.transaction = (params[KEY_WX_RECHARGE_RESULT_TRANSACTION] as? String) ?: ""
        result.openId = (params[KEY_WX_RECHARGE_RESULT_OPENID] as? String) ?: ""
        return result
    }

    fun notifyWxRechargeResult(params: Map<String, Any>) {
        rechargeCallback?.onWXPayRsp(generateResult(params))
        // Clearing the callback ensures a repeated notification is not delivered twice.
        rechargeCallback = null
    }

    companion object {
        private const val KEY_WX_RECHARGE_RESULT_ERROR_CODE = "_wxapi_baseresp_errcode"
        private const val KEY_WX_RECHARGE_RESULT_ERROR_STR = "_wxapi_baseresp_errstr"
        private const val KEY_WX_RECHARGE_RESULT_TRANSACTION = "_wxapi_baseresp_transaction"
        private const val KEY_WX_RECHARGE_RESULT_OPENID = "_wxapi_baseresp_openId"
    }
}
