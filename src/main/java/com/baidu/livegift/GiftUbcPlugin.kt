/*
 * Reports UBC analytics events for the gift panel by listening to store state changes. onCreate
 * takes the store from the plugin manager and subscribes this plugin, after which subscribe runs
 * for each state and checks state.action. A panel-show action sends a show event, and a
 * gift-selection action sends a click event with the gift's name, id, count and price in a JSON
 * payload.
 */
package com.baidu.livegift

import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.livegift.data.GiftSendImpl
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.utils.LiveUbc
import org.json.JSONObject

/**
 * 礼物ubc上报
 */
class GiftUbcPlugin: AbsPlugin(), Subscription<LiveState> {

    var store: Store<LiveState>? = null
    var isDetach = false

    override fun onCreate() {
        super.onCreate()

        store = manager.store
        store?.subscribe(this)
    }

    override fun subscribe(state: LiveState) {
        // Actions other than these two gift actions are ignored.
        when(state.action){

            //赠送礼物列表弹出
            is GiftInteralAction.GiftPanelShow -> {
                LiveUbc.getInstance().reportCommonbarEvent("1394", LiveUbc.UBC_SHOW, "gift_float", state)
            }

            //礼物列表选中某个礼物
            is GiftInteralAction.RecieveGiftForPanel -> {
                val action = state.action as GiftInteralAction.RecieveGiftForPanel
                val giftData: GiftSendImpl = action.giftData

                // putOpt skips null values, so a null name or id is left out of the payload.
                val jsonObject = JSONObject()
                jsonObject.putOpt("gift_name", giftData.giftItem.gift_name)
                jsonObject.putOpt("gift_id", giftData.giftItem.gift_id)
                jsonObject.putOpt("gift_num", giftData.count)
                jsonObject.putOpt("gift_value", giftData.giftItem.price)
                jsonObject.putOpt("livesdk", "4.7.0")

                LiveUbc.getInstance().reportCommonEvent("1396", LiveUbc.UBC_CLICK,
                        "giftsend_clk", jsonObject, state)
            }

        }
    }
}
