/*
 * Shows the gift display panel and drives it from live-room actions sent through the store. The
 * panel controller is built lazily from a fixed config, and createView returns its view. onCreate
 * subscribes to the store, and onDestroy unsubscribes before destroying the controller. Each state
 * is matched on its action and then always passed to controller.render.
 */
package com.baidu.live.giftshow.components

import android.view.View

import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.gift.R
import com.baidu.live.giftshow.AlaGiftViewPanelController
import com.baidu.live.giftshow.GiftImMergeHelper
import com.baidu.live.giftshow.controller.AlaGiftInitConfig
import com.baidu.livegift.GiftInteralAction
import com.baidu.livegift.data.GiftSendLiveInfo
import com.baidu.livegift.stat.LiveGiftLog
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.service.LiveShowChatService
import com.baidu.searchbox.live.utils.LiveUbc

import java.io.IOException

import org.json.JSONException
import org.json.JSONObject

class GiftShowPanelComponent : UiComponent(), Subscription<LiveState> {
    /**
     * Lazy, so context is read on first use rather than at construction.
     */
    private val controller: AlaGiftViewPanelController by lazy {
        val config = AlaGiftInitConfig()
        config.context = this.context
        config.fromChatTab = false
        config.fromType = ""
        config.isFromMaster = false
        AlaGiftViewPanelController(config)
    }

    private var store: LiveStore? = null
    /**
     * Copies the room id, the feed id and the logged-in user's id and name from the bean. A null
     * bean or a missing sub-object leaves those fields at their defaults.
     */
    private fun generateGiftSendInfo(liveBean: LiveBean?): GiftSendLiveInfo {
        val info = GiftSendLiveInfo()
        liveBean?.let {
            info.roomId = it.roomId
            it.liveRoomDetailInfo?.let { info.feedId = it.feedId }
            it.loginUserInfo?.let {
                info.userId = it.uid
                info.userName = it.userName
            }
        }
        return info
    }

    override fun createView(): View {
        return controller.giftShowPanelView
    }

    override fun getViewId(): Int {
        return R.id.liveshow_gitf_panel_view
    }

    override fun onCreate() {
        store = manager.store as LiveStore?
        store?.subscribe(this)
    }

    @Throws(IOException::class, JSONException::class)
    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
        controller.onDestroy()
    }

    /**
     * The when is an expression, so .also runs after whichever branch matched, including else. The
     * controller therefore renders every state, not only the handled actions.
     */
    override fun subscribe(state: LiveState) = when (val action = state.action) {

        is LiveAction.IMAction.EnterLive -> {
            // The gift manager needs the store, the chat service and the room bean, so it is
            // created only on EnterLive, and then the panel is shown.
            controller.createGiftManager(store, manager.getService(LiveShowChatService::class.java), state.liveBean)
            controller.setGiftViewVisible(true)
        }
        is LiveAction.DanMu.Enable -> {
            val isDanmuOpen = action.enable
            LiveGiftLog.log("LiveAction.DanMu.Enable isDanmuOpen:$isDanmuOpen")
            controller.setDanmuOpen(isDanmuOpen)
        }
        is GiftInteralAction.SendGiftToGiftShowPanel -> {
            action.giftData.let {
                GiftImMergeHelper.sendProcessGiftImSendMessage(it)
                LiveGiftLog.log("GiftShowPanelComponent SendGiftToGiftShowPanel:" + it.giftItem.gift_name)
                controller.addGift(it, it.isUserSend)
                // Builds the show-event payload. putOpt skips null values, so a missing giftItem
                // just leaves out the name, id and value keys.
                var jsonObject = JSONObject()
                try {
                    jsonObject.putOpt("gift_name", it.giftItem?.gift_name)
                    jsonObject.putOpt("gift_id", it.giftItem?.gift_id)
                    jsonObject.putOpt("gift_value", it.giftItem?.price)
                    jsonObject.putOpt("gift_num", it.giftCnt)
                    jsonObject.putOpt("livesdk", "4.7.0")
                } catch (e: Exception) {
                }
                // Reported for every large gift after it has been handed to the controller.
                LiveUbc.getInstance().reportCommonEvent("1394", LiveUbc.UBC_SHOW, "giftplay_show", jsonObject, state)
            }
        }
        is GiftInteralAction.SendSmallGiftToGiftShowPanel -> {
            action.giftData.let {
                LiveGiftLog.log("GiftShowPanelComponent SendSmallGiftToGiftShowPanel:" + it.giftItem.gift_name)
                controller.addSmallGift(it)
            }
        }
        is LiveAction.InputAction.OnInputMethodShow -> {
            controller.setSoftInputBoardState(true)
        }
        is LiveAction.InputAction.OnInputMethodHide -> {
            controller.setSoftInputBoardState(false)
        }
        is LiveAction.IMAction.IMPushLiveClose -> {
            controller.setGiftViewVisible(false)
        }
        is LiveAction.CoreAction.Detach -> {
            // Detach clears the gifts but leaves the panel's visibility unchanged.
            controller.clearGift()
        }
        else -> {
        }
    }.also {
        controller.render(state)
    }
}
