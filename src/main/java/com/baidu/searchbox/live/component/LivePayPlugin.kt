/*
 * Connects the live room's store to an external pay service. When a StartPay action arrives, it
 * builds pay info from the room's payment nid, source and room id, opens the pay panel, and relays
 * panel and payment states to the caller's listener. A nested broadcast receiver listens for a
 * pay-success broadcast and is registered in onCreate and unregistered in onDestroy. When the
 * broadcast's nid matches the room's, the receiver dispatches a refresh, sends a shelf request,
 * and deletes the room's free-time record while the room is living. The plugin hands its store to
 * the receiver before registering it, so broadcasts can only be matched after onCreate.
 */
package com.baidu.searchbox.live.component

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.text.TextUtils
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.data.pojo.LiveConstants
import com.baidu.searchbox.live.db.LiveFreeTimeDbControl
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.payment.PaymentAction
import com.baidu.searchbox.live.interfaces.feedpay.LiveFeedPayCallback
import com.baidu.searchbox.live.interfaces.feedpay.LiveFeedPayInfo
import com.baidu.searchbox.live.interfaces.service.bd.LiveFeedPayService
import com.baidu.searchbox.live.payment.IPayStatusListener
import com.baidu.searchbox.live.utils.ToastUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class LivePayPlugin : AbsPlugin(), Subscription<LiveState> {
    /**
     * May be null if the lookup yields nothing; every use goes through a safe call, so payment
     * then silently does not start.
     */
    private val payService = ServiceManager.getService(LiveFeedPayService.SERVICE_REFERENCE) as LiveFeedPayService?

    var store: Store<LiveState>? = null

    override fun onCreate() {
        // After subscribing, subscribe() below runs for every dispatched state.
        store = manager.store
        store?.subscribe(this)

        // Until this runs, the receiver's store is null, so no broadcast nid can match.
        receiver.setStore(store)
        val filter = IntentFilter()
        filter.addAction("com.baidu.live.feedpay.success")
        // RECEIVER_NOT_EXPORTED, accepted from Android 13, keeps other apps from delivering this
        // action; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
        // unregisterReceiver throws if the receiver was never registered, so this relies on
        // onCreate having run.
        context.unregisterReceiver(receiver)
    }

    /**
     * Only StartPay is handled; every other action is ignored.
     */
    override fun subscribe(state: LiveState) {
        val action = state.action
        when (action) {
            is PaymentAction.StartPay -> startPay(action.listener)
        }
    }

    private fun startPay(listener: IPayStatusListener?) {
        val liveBean = store?.state?.liveBean
        // 不存在payNid，那就不唤起付费面板
        if (TextUtils.isEmpty(liveBean?.paymentNid)) {
            return
        }

        val nid = store?.state?.liveBean?.paymentNid
        val source = store?.state?.liveBean?.source ?: ""
        var livesource = ""
        // The source is expected to be JSON: {"livesource":"x"} gives "x", while a malformed or
        // key-less source leaves livesource empty.
        if (source.isNotEmpty()) {
            try {
                val origin = JSONObject(source)
                livesource = origin.optString("livesource")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        // With a null roomId, org.json's put removes the key, so the log becomes "{}".
        val extLog = JSONObject()
        try {
            extLog.put("roomId", store?.state?.liveBean?.roomId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val payInfo = LiveFeedPayInfo.with(nid, false, livesource, "liveshow", extLog.toString())

        val payService = payService
        // The decor view is passed only when the context is an Activity, otherwise null; payInfo!!
        // throws if with() returned null.
        payService?.startPayment(context, (context as? Activity)?.window?.decorView, payInfo!!, object : LiveFeedPayCallback {
            override fun payStateCallback(payState: Int) {
                // 0: pay start, 1: pay end, 20: panel shown, 21: panel dismissed, 200: pay success
                when (payState) {
                    0 -> listener?.payStart()
                    1 -> listener?.payEnd()
                    20 -> listener?.panelShow()
                    21 -> listener?.panelDismiss()
                    // Success only shows a toast and the listener is not told; the room refresh
                    // comes from the broadcast handled by LivePayReceiver.
                    200 -> ToastUtils.show(R.string.liveshow_payment_pay_success_toast)
                }
            }
        })
    }

    /**
     * Created at construction time, before onCreate registers it.
     */
    private val receiver = LivePayReceiver()

    /**
     * A nested (not inner) class, so it cannot reach the plugin's fields; it gets the store
     * through setStore and looks up its own pay service.
     */
    class LivePayReceiver : BroadcastReceiver() {
        private var store1: Store<LiveState>? = null
        private val payService1 = ServiceManager.getService(LiveFeedPayService.SERVICE_REFERENCE) as LiveFeedPayService?
        private val URL_701 = String.format("%s/searchbox?action=shelf&cmd=%s", "https://api.example", "701")

        fun setStore(store: Store<LiveState>?) {
            store1 = store
        }

        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "com.baidu.live.feedpay.success") {
                val paymentNid = intent?.extras?.getString("payment_nid")
                // A missing extra or a different room's nid is ignored, so only a payment for the
                // current room triggers the steps below.
                if (paymentNid != null && paymentNid == store1?.state?.liveBean?.paymentNid) {
                    refreshLiveRoom()
                    addBookShelf(context)
                    // The free-time record is deleted only while the room is living.
                    if (store1?.state?.liveBean?.status == LiveConstants.STATUS_LIVING) {
                        LiveFreeTimeDbControl.getInstance().delete(store1?.state?.liveBean?.roomId)
                    }
                }
            }
        }

        private fun addBookShelf(context: Context?) {
            // 获取 pay book shelf 数据
            val payBookShelf = store1?.state?.liveBean?.livePayServiceInfo?.shelfInfo?.jsonString ?: ""
            if (TextUtils.isEmpty(payBookShelf)) {
                return
            }

            payService1?.let { payService ->
                val params = buildParams(payBookShelf)
                // The result arrives asynchronously; a success toast is shown only when the value
                // stored under the room's nid is 0, and every other outcome falls through to the
                // error toast.
                payService.doSendRequestAsync(
                    URL_701, "", params, store1?.state?.liveBean?.paymentNid) { success, result, msg ->

                    if (success && result != null) {
                        val code = getResultValue(result, store1?.state?.liveBean?.paymentNid)
                        if (code == 0) {
                            ToastUtils.show(R.string.liveshow_payment_special_success)
                            return@doSendRequestAsync
                        }
                    }
                    // Message order: the service's message, then the generic failure string, then
                    // an empty toast text if the context is null.
                    var errorMsg: String? = msg
                    if (errorMsg !is String) {
                        errorMsg = null
                    }

                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = context?.getString(R.string.liveshow_payment_special_fail)
                    }

                    ToastUtils.show(errorMsg ?: "")
                }
            }
        }

        // Yields data={"cate":"shelf","items":[<shelf json>]}; if the shelf string is not valid
        // JSON, the map stays empty and the request is still sent.
        private fun buildParams(payBookShelf: String): Map<String, String> {
            val params = HashMap<String, String>()

            try {
                val jsonObject = JSONObject()
                jsonObject.put("cate", "shelf")
                val bodyArray = JSONArray()
                val itemObj = JSONObject(payBookShelf)
                bodyArray.put(itemObj)
                jsonObject.put("items", bodyArray)
                val jsonString = jsonObject.toString()
                params["data"] = jsonString
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return params
        }

        @Suppress("UNCHECKED_CAST")
        private fun getResultValue(result: Map<*, *>, livePayNid: String?): Int {
            return try {
                // optInt returns 0 when the nid key is absent or not numeric, so that case also
                // counts as success; 1 is returned only when building or reading throws.
                val orderObj = JSONObject(result as Map<Any?, Any?>?)
                orderObj.optInt(livePayNid)
            } catch (e: Exception) {
                e.printStackTrace()
                1
            }
        }

        private fun refreshLiveRoom() {
            // Dispatches PreviewPaySuc first, then ReqBegin.
            store1?.dispatch(LiveAction.PreviewPaySuc)
            store1?.dispatch(LiveAction.CoreAction.ReqBegin)
        }
    }

    companion object {
        /** A separate plugin for each room's factory. */
        @JvmStatic
        fun getInstance(): LivePayPlugin = LivePayPlugin()
    }
}
