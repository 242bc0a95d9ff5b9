/*
 * Keeps the free preview time of paid live rooms in step with a local database, while still
 * passing every action on. When a room loads successfully, its free time is read in the
 * background, from the database if a record exists and otherwise from the server's freeTime. That
 * value is then dispatched on the UI thread as an update action. When preview time is saved, the
 * time already played is subtracted from the room's real free time and stored, and the play timer
 * is reset.
 */
package com.baidu.searchbox.live.frame.payment

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Middleware
import com.baidu.live.arch.frame.Next
import com.baidu.live.arch.frame.Store
import com.baidu.live.singleexecutor.LiveSingleExecutor
import com.baidu.live.singleexecutor.SingleRunnable
import com.baidu.live.singleexecutor.SingleRunnableCallback
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.db.LiveFreeTimeDbControl
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.payment.LivePaymentTimerControl

class PaymentMiddleware : Middleware<LiveState> {

    override fun apply(store: Store<LiveState>, action: Action, next: Next<LiveState>): Action {
        when (action) {
            is LiveAction.CoreAction.ResSuccess      -> {
                synDbRealFreeTimeIfNeed(action.data, store)
            }
            is LiveAction.PreviewTimeSave            -> {
                savePaymentFreeTimeIfNeed(store)
            }
        }
        // Both payment cases still forward the action, because their database work is only queued
        // on the executor.
        return next.next(store, action)
    }

    private fun savePaymentFreeTimeIfNeed(store: Store<LiveState>) {
        val liveBean = store.state?.liveBean
        if (liveBean != null && liveBean.isLivingPayment) {
            LiveSingleExecutor.execute<Any>(object : SingleRunnable {
                override fun doInBackground(): Any {
                    val control = LivePaymentTimerControl.get()
                    var costPlayTime = control.costPlayTime
                    // A zero play time means nothing was watched, so any stored record is left as
                    // it is.
                    if (costPlayTime > 0) {
                        //has played
                        val remain = (liveBean.livePayServiceInfo?.payInfo?.realFreeTime ?: 0) - costPlayTime
                        if (remain >= 0) {
                            LiveFreeTimeDbControl.getInstance().insertOrUpdateRecord(liveBean.roomId, remain)
                        }
                    }
                    //recycle the timer.
                    LivePaymentTimerControl.get().reset()
                    return Unit
                }
            }, null)
        }
    }

    private fun synDbRealFreeTimeIfNeed(liveBean: LiveBean?, store: Store<LiveState>) {
        if (null == liveBean || !liveBean.isLivingPayment) {
            return
        }
        LiveSingleExecutor.execute(object : SingleRunnable {
            override fun doInBackground(): Any {
                val defaultFreeTime = liveBean.livePayServiceInfo?.payInfo?.freeTime ?: 0
                // A stored record wins over the server's freeTime, which is used only for a room
                // with no record yet.
                if (LiveFreeTimeDbControl.getInstance().isExist(liveBean.roomId)) {
                    return LiveFreeTimeDbControl.getInstance().getFreeTime(liveBean.roomId)
                }
                return defaultFreeTime
            }
        }, object : SingleRunnableCallback<Int> {
            override fun onReturnDataInUI(t: Int?) {
                // This runs on the UI thread with the value returned by doInBackground, and a null
                // is dispatched as it is.
                store.dispatch(PaymentAction.UpdatePaymentFreeTimeAction(t))
            }
        })
    }
}
