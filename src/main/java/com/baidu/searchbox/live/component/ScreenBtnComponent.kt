/*
 * Fullscreen button that switches the live player between the normal portrait layout and
 * horizontal full screen, tracking the mode in isLand. Taps and shrink-bar clicks go through
 * btnClicked, which reports a click and toggles. The player's own style-switch callbacks and store
 * actions for orientation, forced portrait and detach drive toHFull, toNormal or isLand directly.
 * The player is only fetched when a Created or AutoRotateScreen action arrives, so before that
 * toHFull and toNormal do nothing.
 */
package com.baidu.searchbox.live.component

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.interfaces.player.LivePlayer
import com.baidu.searchbox.live.sdk.player.LivePlayerService
import com.baidu.searchbox.live.sdk.player.isFullMode
import com.baidu.searchbox.live.sdk.player.setFullMode
import com.baidu.searchbox.live.utils.FastClickHelper
import com.baidu.searchbox.live.utils.LiveUtils
import com.baidu.searchbox.live.utils.StatusBarUtils
import com.baidu.searchbox.live.utils.requestLandscape
import com.baidu.searchbox.live.utils.requestPortrait
import com.baidu.searchbox.player.helper.IPlayerStyleSwitchHelper
import com.baidu.searchbox.player.utils.BdViewOpUtils

class ScreenBtnComponent : UiComponent(), Subscription<LiveState> {

    /**
     * Assumed mode, updated by transitions and by Orientation and Detach actions rather than read
     * back from the player.
     */
    private var isLand = false
    private var player: LivePlayer? = null
    private var imgView: ImageView? = null
    private lateinit var mView: View
    private var store: Store<LiveState>? = null

    private fun btnClicked() {
        store?.dispatch(LiveAction.UbcAction.ReportClick("fullscreen"))
        if (!isLand) {
            toggle(true)
        } else {
            toggle(false)
        }
    }

    private fun toHFull() {
        // Runs only with a player that is not already in full mode, so repeated requests do not
        // dispatch ToHFull twice.
        if (player != null && player?.let { it.isFullMode() } != true) {
            player?.let { it.setFullMode(true) }
            (context as? Activity)?.let {
                // The landscape direction follows the player's reverse-landscape flag, and the
                // same flag is sent with ToHFull.
                it.requestLandscape(player!!.isReverseLandscape)
                StatusBarUtils.setStatusBarVisible(it, false)
            }
            store?.dispatch(LiveAction.PlayerAction.ToHFull(player!!.isReverseLandscape))
            isLand = true
        }
    }

    private fun toNormal() {
        // A null player counts as not full, so nothing happens in that case.
        if (player?.let { it.isFullMode() } == true) {
            player?.let { it.setFullMode(false) }
            (context as? Activity)?.let {
                it.requestPortrait()
                StatusBarUtils.setStatusBarVisible(it, true)
            }
            store?.dispatch(LiveAction.PlayerAction.ToNormal)
            isLand = false
        }
    }

    private fun toggle(isL: Boolean) {
        if (isL) {
            toHFull()
            // Casts context without a check, so context must be an Activity here.
            BdViewOpUtils.fixFullScreen4Notch(context as Activity, true)
        } else {
            toNormal()
        }
        // isLand takes the requested value even when toHFull or toNormal made no change, for
        // example when no player is set yet.
        isLand = isL
    }

    override fun createView(): View {
        mView = LayoutInflater.from(context).inflate(R.layout.liveshow_screen_btn, null)
        imgView = mView.findViewById(R.id.liveshow_screen_btn_image)
        mView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                // Clicks that FastClickHelper reports as too rapid are dropped.
                if (FastClickHelper.isFastClick()) {
                    return
                }
                btnClicked()
            }

        })
        return mView
    }

    override fun getViewId(): Int {
        return R.id.liveshow_screen_btn
    }

    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
        player = null
    }

    override fun subscribe(state: LiveState) {
        when (state.action) {
            is LiveAction.PlayerAction.Created -> {
                player = manager.getService(LivePlayerService::class.java)?.player
                // Lets the player request style changes itself. Full style is applied only from
                // vertical full screen with isVideoPortrait equal to false, so a null or true
                // value leaves the layout unchanged.
                val styleHelper = object : IPlayerStyleSwitchHelper {
                    override fun switchToFullStyle() {
                        if (LiveUtils.isVFull(store)) {
                            if (store?.state?.liveBean?.isVideoPortrait == false) {
                                toHFull()
                            }
                        }
                    }

                    override fun switchToNormalStyle() {
                        toNormal()
                        BdViewOpUtils.fixFullScreen4Notch(context as Activity, true)
                    }

                }
                player?.setStyleSwitchHelper(styleHelper)
                player?.setOrientationLock(false)
            }
            is LiveAction.LayoutAction.AutoRotateScreen -> {
                // Refetches the player each time and replaces any earlier reference; a missing
                // service leaves it null.
                player = manager.getService(LivePlayerService::class.java)?.player
                if (state.action.enable) {
                    player?.enableOrientationEventHelper()
                } else {
                    player?.disableOrientationEventHelper()
                }

            }
            is LiveAction.LayoutAction.forcePortrait -> {
                toNormal()
            }
            is LiveAction.Orientation -> {
                // Only syncs isLand with the reported screen; the player and the window are not
                // touched.
                when (state.screen) {
                    is Screen.HFull -> {
                        isLand = true
                    }
                    is Screen.VFull -> {
                        isLand = false
                    }
                    else -> {}
                }
            }
            is LiveAction.BottomBarAction.ShrinkActionClicked -> {
                // Behaves like a button tap, including the click report.
                btnClicked()
            }
            is LiveAction.CoreAction.Detach -> {
                // Resets the flag without taking the player out of full mode.
                isLand = false
            }
        }
    }
}
