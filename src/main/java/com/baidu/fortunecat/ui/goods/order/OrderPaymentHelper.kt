/*
 * Runs the payment flow for a fragment behind IOrderFragment. showPayment serialises the pay info
 * to a bundle, drops some fields, adds the login token and hands it to PaymentManager. The result
 * code picks the next step: the pay-result screen, the order detail screen, a cancel dialog, or
 * polling the server for the result. Polling counts requests in pollPayResultTimes, which is reset
 * before each run. Each failure retries until the third, after which loading is hidden and a
 * waiting dialog is shown.
 */
package com.baidu.fortunecat.ui.goods.order

import android.view.Gravity
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.base.ErrorInfo
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqPayResult
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.startMainActivity
import com.baidu.fortunecat.utils.GsonUtils
import com.baidu.fortunecat.utils.dialog.AppDialog
import com.baidu.fortunecat.utils.extensions.internalStartActivity
import com.baidu.fortunecat.utils.extensions.toBundle
import com.baidu.searchbox.common.runtime.AppRuntime
import org.json.JSONObject

class OrderPaymentHelper(private val fragment: IOrderFragment) {

    /**
     * Number of pay-result requests sent in the current polling run; the failure callback compares
     * it with 3.
     */
    private var pollPayResultTimes = 0

    /**
     * Opens the paid screen with the SKU id as id and the order id, then finishes the host
     * activity; if the fragment has no activity, nothing happens.
     */
    fun gotoPayResult() {
        val orderId = fragment.getPayInfo()?.orderId
        val productId = fragment.getGoodsEntity()?.skuId
        fragment.getFragment().activity?.let {
            internalStartActivity(
                it, OrderPaidAndLogisticsActivity::class.java,
                "id" to productId, "order_id" to orderId, "from" to TYPE_OF_PAY_SUCCESS
            )
            it.finish()
        }
    }

    // Keeps polling the pay result until the third attempt fails, then shows the waiting dialog
    private val payResultErrCallback: (ErrorInfo) -> Unit = {
        if (pollPayResultTimes == 3) {
            // Example: the first request fails with the count at 1 and the second at 2, both
            // retrying; the third fails at 3, so three failed requests end the run.
            fragment.hideLoading()
            showPayWaitingDialog()
        } else {
            requestPayResult()
        }
    }

    fun showPayment() {
        val payInfo = fragment.getPayInfo()
        // Result codes: 0 success, 1 processing, 2 cancelled, 3 failed
        val resultCallback: (Int?, String?) -> Unit = { resultCode, _ ->
            when (resultCode) {
                // Codes 0 and 2, and the navigation for 3, act only while the fragment is added;
                // null or any other code does nothing.
                0 -> {
                    if (fragment.getFragment().isAdded) {
                        gotoPayResult()
                    }
                }
                3 -> {
                    UniversalToast.makeText(AppRuntime.getAppContext(), "支付失败~").show()
                    if (fragment.getFragment().isAdded) {
                        gotoOrderDetail()
                    }
                }
                1 -> {
                    fragment.showLoading()
                    // Resetting the count gives every processing result a fresh run of up to three
                    // requests.
                    pollPayResultTimes = 0
                    requestPayResult()
                }
                2 -> {
                    if (fragment.getFragment().isAdded) {
                        showPayCancelDialog()
                    }
                }
            }
        }
        // Any exception from serialising or starting the payment is caught and ignored, so the
        // user sees no message.
        try {
            val payInfoJson = GsonUtils.gson.toJson(payInfo)
            payInfoJson?.let { payInfoStr ->
                val payInfoObject = JSONObject(payInfoStr).toBundle(true).apply {
                    remove("riskLevel")
                    remove("bizInfo")
                    remove("orderId")
                    putString("bduss", PassportManager.getBduss())
                    putString("nativeAppId", "YOUR_NATIVE_APP_ID")
                }
                PaymentManager.pay(
                    fragment.getFragment().requireActivity(),
                    payInfoObject,
                    resultCallback
                )
            }
        } catch (_: Exception) {
        }
    }

    private fun gotoOrderDetail() {
        // When the host is already the order detail screen, it returns early so that screen is not
        // opened again on top of itself.
        if (fragment.getFragment().requireActivity() is OrderDetailActivity) {
            return
        }
        // Without an order id, there is neither navigation nor finish.
        val orderId = fragment.getPayInfo()?.orderId ?: return
        fragment.getFragment().requireActivity().run {
            internalStartActivity(this, OrderDetailActivity::class.java, "order_id" to orderId)
            finish()
        }
    }

    private fun requestPayResult() {
        // Without an order id, no request is sent and the count stays unchanged.
        val orderId = fragment.getPayInfo()?.orderId ?: return
        // Counted before sending, so the failure callback sees this request's number.
        pollPayResultTimes++
        FCHttpRequestUtility.reqPayResult(
            orderId = orderId,
            callback = {
                val hasData = it?.orderId?.isNotEmpty() == true
                if (hasData) {
                    // Only a response carrying a non-empty orderId leads to the result screen; any
                    // other response does nothing further.
                    fragment.hideLoading()
                    gotoPayResult()
                }
            },
            failCallBack = payResultErrCallback
        )
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch, so one of its two buttons must
     * be chosen. The cancel-side button re-runs showPayment with the same pay info, and the other
     * opens order detail.
     */
    private fun showPayCancelDialog() {
        val params = AppDialog.AppDialogParams().apply {
            setMTitle("确认放弃付款")
            setMContent("您的订单在15分钟内未支付，订单将被取消")
            setMContentGravity(Gravity.CENTER)
            setMContentlineSpacingExtra(
                fragment.getFragment().resources.getDimensionPixelSize(R.dimen.dimens_4dp)
            )
            setMContentTextColor(
                fragment.getFragment().resources.getColor(R.color.color_999999)
            )
            setMBtnCount(2)
            setMDoNowText("暂时放弃")
            setMCancelText("继续支付")

            setMDoNowTextColor(
                fragment.getFragment().resources.getColor(R.color.color_000000)
            )
            setMCancelTextColor(
                fragment.getFragment().resources.getColor(R.color.color_CCAA8B)
            )
            setMCancelListener {
                showPayment()
            }
            setMDoNowListener {
                gotoOrderDetail()
            }
        }
        val dialog = AppDialog.Builder(fragment.getFragment().requireContext()).create(params)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Shown after three failed polls, with back and outside touch disabled. The cancel-side button
     * opens order detail, and the other starts the main activity with an ext extra selecting the
     * goods page.
     */
    private fun showPayWaitingDialog() {
        val params = AppDialog.AppDialogParams().apply {
            setMTitle("温馨提示")
            setMContent("订单已提交，正在处理中~")
            setMContentGravity(Gravity.CENTER)
            setMContentlineSpacingExtra(
                fragment.getFragment().resources.getDimensionPixelSize(R.dimen.dimens_4dp)
            )
            setMContentTextColor(
                fragment.getFragment().resources.getColor(R.color.color_999999)
            )
            setMBtnCount(2)
            setMDoNowText("逛逛其他")
            setMCancelText("查看订单")

            setMDoNowTextColor(
                fragment.getFragment().resources.getColor(R.color.color_000000)
            )
            setMCancelTextColor(
                fragment.getFragment().resources.getColor(R.color.color_CCAA8B)
            )
            setMCancelListener {
                this@OrderPaymentHelper.gotoOrderDetail()
            }
            setMDoNowListener {
                fragment.getFragment().requireActivity().startMainActivity("ext" to  "{\"page\":\"goods\"}")
            }
        }
        val dialog = AppDialog.Builder(fragment.getFragment().requireContext()).create(params)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }
}
