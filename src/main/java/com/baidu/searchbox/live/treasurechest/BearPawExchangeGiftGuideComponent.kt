/*
 * Shows and hides an anchored guide tip in a live room by reacting to actions from the live store.
 * onCreate takes the store from the manager and subscribes, so every later state change reaches
 * subscribe, and onDestroy releases the view and unsubscribes. A show request is not displayed at
 * once: it goes to the popup exclusion manager for "live_home", which calls back onShow when the
 * tip may appear or onBreaked when it is interrupted. Landscape rotation, detach, gift panel
 * opening and an explicit hide action all close the tip.
 */
package com.baidu.searchbox.live.treasurechest

import android.content.res.Configuration
import android.view.View

import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.exclusion.PopupExclusionManagerMap
import com.baidu.livegift.GiftInteralAction
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.treasurechest.view.BearPawExchangeGiftGuideView

import java.io.IOException

import org.json.JSONException

class BearPawExchangeGiftGuideComponent : UiComponent(), Subscription<LiveState> {

    override fun createView(): View = view

    var store: LiveStore? = null

    /**
     * The view is built on first access and copies store into mStore only then, so it keeps
     * whatever store held at that moment.
     */
    val view: BearPawExchangeGiftGuideView by lazy {
        BearPawExchangeGiftGuideView(context).apply {
            id = R.id.liveshow_bear_paw_exchange_gift_guide_tips
            mStore = store
        }
    }

    public override fun onCreate() {
        super.onCreate()
        // The manager's store is cast as nullable, so a missing store leaves the component
        // unsubscribed and every later store call skipped.
        store = manager.store as LiveStore?
        store?.subscribe(this)
    }

    @Throws(IOException::class, JSONException::class)
    public override fun onDestroy() {
        super.onDestroy()
        view.onDestroy()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        val action = state.action

        when (action) {
            is LiveAction.LiveBearPawAction.ShowBearPawExchangeGiftGuide -> {
                // Display is handed to the exclusion manager, which decides when the tip may
                // appear next to other popups; onShow anchors it to the action's view with the
                // current state.
                PopupExclusionManagerMap.getInstance().display("live_home", object :
                    PopupExclusionManagerMap.Operation(PopupExclusionManagerMap.ExclusionType.LIVE_HOME_FREE_GIFT_GUID_BUBBLE,
                        4, false, true, false, System.currentTimeMillis()) {
                    override fun onShow(haveWaited: Boolean) {
                        view.showView(action.anchorView, state)
                    }

                    override fun onBreaked() {
                        view.hideView()
                    }
                })
            }
            is LiveAction.LiveBearPawAction.HideBearPawExchangeGiftGuide -> {
                view.hideView()
            }

            is LiveAction.Orientation ->{
                // Only a switch to landscape hides the tip; a portrait change leaves it as it is.
                if (action.ori == Configuration.ORIENTATION_LANDSCAPE) {
                    view.hideView()
                }
            }

            is LiveAction.CoreAction.Detach -> {
                view.hideView()
            }

            is GiftInteralAction.GiftPanelShow -> {
                view.hideView()
            }
        }
    }

}
