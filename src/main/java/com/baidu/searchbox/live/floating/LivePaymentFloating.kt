/*
 * Adapts the live floating window to paid rooms. Entering floating mode hides the payment album
 * and preview tips, and returning to normal shows the tips again. Its own subscribe replaces the
 * parent's. It watches server pushes for an order exception in this room, which dismisses the
 * window with a toast, and stops a paid live stream when its preview time runs out.
 */
package com.baidu.searchbox.live.floating

import android.text.TextUtils
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.utils.ToastUtils
import com.baidu.searchbox.live.utils.isPayOrderException
import com.baidu.searchbox.player.event.ControlEvent
import com.baidu.searchbox.player.event.LayerEvent
import org.json.JSONObject

class LivePaymentFloating(store: LiveStore?, liveBean: LiveBean) : LiveFloatingContext(store, liveBean) {
    override fun switchToFloating() {
        super.switchToFloating()
        mPlayer?.sendEvent(LayerEvent.obtainEvent("action_event_live_hide_payment_hand_album"))
        mPlayer?.sendEvent(LayerEvent.obtainEvent("action_event_live_hide_preview_tips"))
    }

    override fun switchToNormal() {
        // The parent tears the window down only when a floating view exists, but the tips event is
        // sent in every case.
        super.switchToNormal()
        mPlayer?.sendEvent(LayerEvent.obtainEvent("action_event_live_show_preview_tips"))

    }

    /**
     * super is not called, so the parent's stream-close and URL-change handling does not apply
     * here.
     */
    override fun subscribe(state: LiveState) {
        if (state.action is LiveAction.IMAction.IMPushServer) {
            state.action.data.let {
                // The loop returns at the first message that is not type "107" with serviceType
                // 300; for [match, other, match] only the first is handled.
                for (liveMessageBean in it) {
                    if (TextUtils.equals(107.toString(), (liveMessageBean?.type ?: ""))
                            && liveMessageBean?.data?.serviceType == 300) {
                        handPayOrderException(liveMessageBean?.data?.taskServiceInfo)
                    } else {
                        return
                    }
                }
            }
        } else if (state.action is LiveAction.PlayerAction.PreviewTimeout) {
            if (liveBean.isLivingPayment) {
                // Only paid live rooms are stopped; the player then gets the event to show the
                // payment preview view.
                mPlayer?.stop()
                mPlayer?.sendEvent(ControlEvent.obtainEvent("action_live_payment_floating_preview_view"))
            }
        }
    }

    private fun handPayOrderException(taskServiceInfo: String?) {
        if (TextUtils.isEmpty(taskServiceInfo)) {
            return
        }
        try {
            // Malformed JSON is caught below and printed only in debug builds.
            val jsonObject = JSONObject(taskServiceInfo)
            val roomId = jsonObject.optString("room_id")
            // Pushes for another room are ignored; a missing room_id reads as an empty string.
            if (!TextUtils.equals(liveBean.roomId, roomId)) {
                return
            }
            val uidList = jsonObject.optJSONArray("uid_list")
            // The decision rests on isPayOrderException applied to uid_list, which is null when
            // absent.
            val isPayOrderException = isPayOrderException(uidList)
            if (isPayOrderException) {
                dismiss(true)
                ToastUtils.show(R.string.liveshow_payment_order_exception_exit)
            }
        } catch (e: Exception) {
            if (LiveSdkRuntime.isDebug()) {
                e.printStackTrace()
            }
        }
    }
}
