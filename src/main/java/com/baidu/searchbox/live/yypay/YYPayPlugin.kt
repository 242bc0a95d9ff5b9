/*
 * Bridges payment start requests in the live list state to a YY payment service and feeds the
 * result back as store actions. The plugin subscribes to the LiveListState store in onCreate and
 * unsubscribes in onDestroy, so subscribe runs only between those calls. When the current action
 * is StartPay, it starts payment through the service registered with ServiceManager if one exists,
 * and otherwise through LiveYYPay's own service. Both sets of callbacks map onto the same
 * YYPayFail and YYPaySuccess actions.
 */
package com.baidu.searchbox.live.yypay

import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.component.yypay.LiveYYPay
import com.baidu.live.component.yypay.LiveYYPayService
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.frame.LiveAction.YYPayAction.StartPay
import com.baidu.searchbox.live.frame.LiveAction.YYPayAction.YYPayFail
import com.baidu.searchbox.live.frame.LiveAction.YYPayAction.YYPaySuccess
import com.baidu.searchbox.live.frame.list.LiveListState
import com.baidu.searchbox.live.interfaces.service.YYPayService
import com.baidu.searchbox.live.interfaces.service.YYPayService.YYPayResultCallback
import com.baidu.searchbox.live.interfaces.service.YYPayService.YYPayResultMessage

class YYPayPlugin : AbsPlugin(), Subscription<LiveListState> {

    /**
     * Looked up once, on first access. A null result is kept as well, so every later StartPay also
     * takes the fallback path.
     */
    private val yyPayService: YYPayService? by lazy {
        ServiceManager.getService<YYPayService>(YYPayService.SERVICE_REFERENCE)
    }

    override fun onCreate() {
        super.onCreate()
        val store = manager.getStore<LiveListState>()
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        val store = manager.getStore<LiveListState>()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveListState) {
        val action = state.action
        if (action is StartPay) {
            if (yyPayService != null) {
                yyPayService?.startPayment(context, object : YYPayResultCallback {
                    override fun onFail(code: Int, msg: String?) {
                        manager.store?.dispatch(YYPayFail(code, msg))
                    }

                    // A null message dispatches nothing, so the store sees neither success nor
                    // failure for that payment.
                    override fun onSuccess(msg: YYPayResultMessage?) {
                        msg?.apply {
                            manager.store?.dispatch(
                                YYPaySuccess(status, appid, uid, usedChannel, currencyType, amount, currencyAmount, orderId, expand, pollingTimeout)
                            )
                        }
                    }

                })
            } else {
                // Only this path passes the StartPay payTitle to the payment service.
                LiveYYPay.liveYYPayService.startPayment(context, object : LiveYYPayService.YYPayResultCallback {
                    override fun onFail(code: Int, msg: String?) {
                        manager.store?.dispatch(YYPayFail(code, msg))
                    }

                    override fun onSuccess(msg: LiveYYPayService.YYPayResultMessage?) {
                        msg?.apply {
                            manager.store?.dispatch(
                                YYPaySuccess(status, appid, uid, usedChannel, currencyType, amount, currencyAmount, orderId, expand, pollingTimeout)
                            )
                        }
                    }

                }, (action as? StartPay)?.payTitle)
            }
        }
    }

}
