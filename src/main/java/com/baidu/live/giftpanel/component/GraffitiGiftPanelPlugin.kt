/*
 * Shows the graffiti-gift popup and bridges it to the live store: the plugin subscribes to
 * `LiveState`, fills the popup when a `GiftAction.ShowGraffitiPanel` action arrives, and forwards
 * every state to the popup's `render`. In the other direction, the popup's callback turns T-bean
 * refresh, recharge and send requests into store actions. `store` is set in `onCreate` and is used
 * by both paths, so callbacks before `onCreate` or after `onDestroy` dispatch nothing.
 */
package com.baidu.live.giftpanel.component

import android.content.Intent
import android.content.res.Configuration
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.giftdata.AlaGiftItem
import com.baidu.live.giftdata.GiftAction
import com.baidu.live.giftpanel.graffiti.GraffitiGiftPopWindow
import com.baidu.live.msgext.router.BuyTBeanActivityConfig
import com.baidu.live.msgext.router.IntentConfig
import com.baidu.live.tdou.LiveTDouManagerService
import com.baidu.livegift.GiftInteralAction
import com.baidu.livegift.data.GiftSendImpl
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import java.io.IOException
import org.json.JSONException

/**
 * 涂鸦礼物入口
 */
class GraffitiGiftPanelPlugin : AbsPlugin(), Subscription<LiveState> {
  //store管理器，用来派发action
  private var store: Store<LiveState>? = null
  //涂鸦弹窗
  private val popWindow: GraffitiGiftPopWindow by lazy {
    // Built on first access, so the popup and its callback are only created once a lifecycle
    // method or state first touches it.
    GraffitiGiftPopWindow(context).apply {
      setOnGraffitiGiftCallBack(mOnGraffitiGiftCallBack)
    }
  }
  //涂鸦弹窗回调
  private var mOnGraffitiGiftCallBack = object : GraffitiGiftPopWindow.OnGraffitiGiftCallBack {
    override fun onTdouRefresh() {
      store?.dispatch(LiveAction.TScoreAction.TDouRefresh)
    }

    //充值
    override fun onRecharge(ext: String) {
      // The recharge screen is not started here; its intent is wrapped in an action so the store's
      // handlers decide how to launch it.
      val config: IntentConfig = BuyTBeanActivityConfig(context, 0, "", true, ext, false)
      store?.dispatch(LiveAction.BuyTBeanAction.startBuy(config.intent))
    }

    //发送礼物
    override fun onSendGift(giftItem: AlaGiftItem, count: Int) {
      // Both timestamps are taken at the moment of sending.
      val item = GiftSendImpl(giftItem, count.toInt(), "",
          System.currentTimeMillis(), System.currentTimeMillis(),
          "", "", null)
      // `RechargeGiftTipPlugin` reacts to this action by clearing its `notSendGift` flag, so a
      // graffiti send also suppresses the recharge guide.
      store?.dispatch(GiftInteralAction.RecieveGiftForPanel(item))
    }

  }

  override fun onCreate() {
    store = manager.store
    // `store` must be assigned before subscribing, because `subscribe` callbacks and the popup
    // callbacks read it.
    store?.subscribe(this)
    popWindow.setOnDismissListener {
    }
  }

  @Throws(IOException::class, JSONException::class)
  override fun onDestroy() {
    super.onDestroy()
    store?.unsubscribe(this)
    if (popWindow.isShowing) {
      popWindow.dismiss()
    }
  }

  override fun onNewIntent(intent: Intent) {
    // Dismissed without an `isShowing` check, unlike in `onDestroy` and `onConfigurationChanged`.
    popWindow.dismiss()
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    if (popWindow.isShowing) {
      popWindow.dismiss()
    }
  }

  override fun subscribe(state: LiveState) {
    if (state.action is GiftAction.ShowGraffitiPanel) {
      val tDouService = manager.getService(LiveTDouManagerService::class.java) as LiveTDouManagerService
      val tdouNum = tDouService.getTDouNumber()
      // Treated as closed when the live bean or its switch info is null.
      val isTDouOpen = state.liveBean?.funcSwitchInfo?.isSwitchOpen("charge")
          ?: false
      popWindow.bindData(state.action.list,
          state.action.gift_id,
          tdouNum, isTDouOpen)
    }
    // Runs for every state, not just the show action, so the popup can react to other actions
    // after binding.
    popWindow.render(state)
  }
}
