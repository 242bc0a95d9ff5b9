/*
 * Defines the pay service contract. startPayment takes a nullable context, a result callback and
 * an optional title, and the callback's outcome is either onSuccess with a nullable
 * YYPayResultMessage or onFail with a code and text. onWxPayResult receives a result map.
 * LiveYYPayServiceEmpty implements both methods as no-ops, so it never invokes the callback it is
 * given.
 */
package com.baidu.live.component.yypay

import android.content.Context

interface LiveYYPayService {

    fun startPayment(ctx: Context?, callback: YYPayResultCallback, payTitle: String?)

    fun onWxPayResult(params: Map<String, Any>)

    interface YYPayResultCallback {
        fun onSuccess(msg: YYPayResultMessage?)
        fun onFail(code: Int, msg: String?)
    }

    /**
     * All fields are mutable and start at 0, false or null until set.
     */
    class YYPayResultMessage {
        var appid = 0
        var uid: Long = 0
        var usedChannel = 0
        var currencyType = 0
        var amount: Long = 0
        var currencyAmount: Long = 0
        var orderId: String? = null
        var expand: String? = null
        var status = 0
        var pollingTimeout = false
        /**
         * Only expand, status and pollingTimeout are wrapped in single quotes in the output.
         */
        override fun toString(): String {
            return "YYPayResultMessage{" +
                    "appid=" + appid +
                    ", uid=" + uid +
                    ", usedChannel=" + usedChannel +
                    ", currencyType=" + currencyType +
                    ", amount=" + amount +
                    ", currencyAmount=" + currencyAmount +
                    ", orderId=" + orderId +
                    ", expand='" + expand + '\'' +
                    ", status='" + status + '\'' +
                    ", pollingTimeout='" + pollingTimeout + '\'' +
                    '}'
        }
    }

    class LiveYYPayServiceEmpty : LiveYYPayService {
        override fun startPayment(ctx: Context?, callback: YYPayResultCallback, payTitle: String?) {

        }

        override fun onWxPayResult(params: Map<String, Any>) {

        }
    }
}
