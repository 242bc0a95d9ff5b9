/*
 * Shows a full-screen treasure chest popup in a live room and passes its clicks back into the live
 * store. The plugin subscribes to the store in onCreate. A status result or a received-over action
 * starts an image load, whose completion posts a message to the weak handler; handleMsg then calls
 * showPopWindow, which hands the window to the popup exclusion manager before it appears. Closing
 * goes through dismissTreasureChest, which fades the content out before dismissing, and the
 * window's dismiss listener frees the exclusion slot and shows the other panels again.
 * isReceiveClicked links a receive click made while logged out to the later login result.
 */
package com.baidu.searchbox.live.treasurechest

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.Toast

import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.exclusion.PopupExclusionManagerMap
import com.baidu.live.ui.imageview.imageloader.FrescoImageLoader
import com.baidu.live.ui.imageview.imageloader.ImageLoadListener
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.lib.NetWorkUtils
import com.baidu.searchbox.live.treasurechest.data.LiveTreasureChestModel
import com.baidu.searchbox.live.treasurechest.data.LiveTreasureChestParams
import com.baidu.searchbox.live.treasurechest.utils.treasureChestPopupShow
import com.baidu.searchbox.live.treasurechest.view.LiveTreasureChestPopPage
import com.baidu.searchbox.live.ubc.LiveUbcExtAction
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.ToastUtils
import com.baidu.searchbox.live.utils.WeakHandler
import com.baidu.searchbox.live.widget.LivePopupWindow

class LiveTreasureChestPopPlugin : AbsPlugin(), Subscription<LiveState>,
        WeakHandler.IWeakHandleMsg {
    /**
     * Image-load callbacks post show requests here instead of calling showPopWindow directly, and
     * handleMsg receives them.
     */
    private var mHandler = WeakHandler(this)
    /**
     * Created once in onCreate and reused for every popup; its content view is replaced on each
     * show.
     */
    private var popWindow: LivePopupWindow? = null
    private val bdImageLoader: FrescoImageLoader by lazy {
        FrescoImageLoader()
    }
    /**
     * Rebuilt on every showPopWindow call; dismissTreasureChest calls its onDestroy.
     */
    private var mTreasureChestPopPage: LiveTreasureChestPopPage? = null
    /**
     * Model from the last status result with a non-empty status list; the receive click reads
     * boxDate and bearPawScheme from it and skips the open request while it is still null.
     */
    private var mLiveTreasureChestModel: LiveTreasureChestModel? = null
    /**
     * A configuration change such as rotation closes the popup instead of laying it out again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        dismissTreasureChest()
    }

    /**
     * Set by a receive click; a later successful login result turns it into
     * TreasureChestPopLoginSuccess, and every login result or Detach clears it.
     */
    private var isReceiveClicked: Boolean = false

    override fun handleMsg(msg: Message?) {
        if (msg != null) {
            if (msg.what == SHOW_TREASURE_CHEST_POP) {
                // Only a String payload is accepted; it is the image URL whose load has just
                // completed.
                if (msg.obj != null && msg.obj is String) {
                    // arg1 == 1: first popup image, otherwise the received-over image
                    val isReceivedOver = msg.arg1 != 1
                    showPopWindow(isReceivedOver, msg.obj as String)
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The store is set before subscribing, because the subscription and the window's dismiss
        // listener both dispatch through it.
        store = manager.store
        store?.subscribe(this)
        popWindow = LivePopupWindow()
        popWindow?.setFocusable(true)
        popWindow?.setTouchable(true)
        popWindow?.setOutsideTouchable(false)
        popWindow?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        popWindow?.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED)
        popWindow?.setBackgroundDrawable(ColorDrawable(0))
        // However the window closes, this frees the LIVE_HOME_MID_INSERT_POP slot under
        // "live_home", shows again the panels hidden in showPopWindow, and runs
        // dismissTreasureChest; by then isShowing is false, so only the page's onDestroy runs
        // again.
        popWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                PopupExclusionManagerMap.getInstance().unDisplay("live_home", PopupExclusionManagerMap.ExclusionType.LIVE_HOME_MID_INSERT_POP)
                store?.dispatch(LiveAction.PanelVisibleAction.Show(true))
                dismissTreasureChest()
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        if (popWindow != null && popWindow!!.isShowing) {
            popWindow?.dismiss()
        }
        // What 1 equals SHOW_TREASURE_CHEST_POP, so a show request still queued when the plugin is
        // destroyed is dropped.
        mHandler.removeMessages(1)
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        when (state.action) {
            is LiveTreasureChestAction.TreasureChestStatusResultSuccess -> {
                // The first popup is shown at most once while treasureChestPopupShow stays false;
                // the flag is set only after the first image loads, so a failed load leaves later
                // status results free to try again.
                if (store?.state?.liveBean?.isTreasureChestOpen == true && !treasureChestPopupShow) {
                    if (state.action.liveTreasureChestModel.treasureChestStatusList.size > 0) {
                        mLiveTreasureChestModel = state.action.liveTreasureChestModel
                        // Loads the received-over image ahead of time with no listener; nothing is
                        // shown from this call.
                        bdImageLoader.loadImage(state.action.liveTreasureChestModel.receivedOverImg,
                                null, null)
                        if (!TextUtils.isEmpty(state.action.liveTreasureChestModel.firstImg)) {
                            // A horizontal full-screen layout is switched to portrait before the
                            // popup appears.
                            if (store?.state?.screen is Screen.HFull) {
                                store?.dispatch(LiveAction.LayoutAction.forcePortrait)
                            }
                            bdImageLoader.loadImage(state.action.liveTreasureChestModel.firstImg, null, object : ImageLoadListener {
                                override fun onLoadingComplete(url: String?, bitmap: Bitmap?) {
                                    val message = Message()
                                    message.what = SHOW_TREASURE_CHEST_POP
                                    // arg1 1 makes handleMsg pass isReceivedOver false.
                                    message.arg1 = 1
                                    message.obj = state.action.liveTreasureChestModel.firstImg
                                    mHandler.sendMessage(message)
                                    treasureChestPopupShow = true
                                }

                                override fun onLoadingFail(url: String?) {
                                }

                            })
                        }
                    }
                }
            }
            is LiveTreasureChestAction.OpenTreasureChestSuccess -> {
                dismissTreasureChest()
            }
            is LiveTreasureChestAction.OpenTreasureChestError -> {
                // Only this error type closes the popup; other open errors leave it on screen.
                if (state.action.errorType == 240000) {
                    dismissTreasureChest()
                }
            }
            is LiveTreasureChestAction.TreasureChestReceivedOver -> {
                bdImageLoader.loadImage(state.action.url,
                        null, object : ImageLoadListener {
                    override fun onLoadingComplete(url: String?, bitmap: Bitmap?) {
                        val message = Message()
                        message.what = SHOW_TREASURE_CHEST_POP
                        // arg1 2 is not 1, so handleMsg passes isReceivedOver true and the page
                        // shows this URL as the received-over image.
                        message.arg1 = 2
                        message.obj = state.action.url

                        mHandler.sendMessage(message)
                    }

                    override fun onLoadingFail(url: String?) {
                    }

                })
            }
            is LiveAction.IMAction.IMPushLiveClose -> {
                dismissTreasureChest()
            }
            is LiveAction.CoreAction.Detach -> {
                isReceiveClicked = false
            }

            is LiveAction.LoginAction.Result -> {
                // Example: a logged-out user taps receive, the flag becomes true and Login is
                // dispatched; a result with isLogin true dispatches TreasureChestPopLoginSuccess
                // once, while a failed login only clears the flag.
                if(state.isLogin && isReceiveClicked) {
                    isReceiveClicked = false
                    store?.dispatch(LiveTreasureChestAction.TreasureChestPopLoginSuccess)
                } else {
                    isReceiveClicked = false
                }
            }

        }

    }

    /**
     * Returns early when the room id or URL is empty, when a popup is already showing, or when the
     * hosting activity is finishing.
     */
    private fun showPopWindow(isReceivedOver: Boolean, url: String) {
        if (TextUtils.isEmpty(store?.state?.liveBean?.roomId) || TextUtils.isEmpty(url)) {
            return
        }
        if (popWindow?.isShowing == true) {
            return
        }

        if (context is Activity) {
            val activity: Activity = context as Activity
            if (activity.isFinishing) {
                return
            }
        }
        // A new page is built on each call, so nothing from the previous page is carried over.
        mTreasureChestPopPage = LiveTreasureChestPopPage(context)
        mTreasureChestPopPage?.isReceivedOver(isReceivedOver, url)
        popWindow?.contentView = mTreasureChestPopPage?.rootView
        popWindow?.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        popWindow?.setHeight(ViewGroup.LayoutParams.MATCH_PARENT)

        // The window is not shown here; the exclusion manager decides when onShow runs in relation
        // to the other live home popups.
        PopupExclusionManagerMap.getInstance().display("live_home",
                object : PopupExclusionManagerMap.Operation(PopupExclusionManagerMap.ExclusionType.LIVE_HOME_MID_INSERT_POP,
                        2, true, true, true, System.currentTimeMillis()) {
                    override fun onShow(haveWaited: Boolean) {
                        // Checked again here because the window is only shown inside this
                        // callback, not when display is called.
                        if (popWindow?.isShowing == true) {
                            return
                        }
                        mTreasureChestPopPage?.startShowAnim()
                        val animator = ObjectAnimator.ofFloat(mTreasureChestPopPage?.getRootView(), "alpha", 0.0f, 1.0f)
                        animator.duration = 200
                        animator.start()
                        // Anchored to the activity's decor view; if context is not an Activity,
                        // the anchor passed is null.
                        popWindow?.showAtLocation((context as? Activity)?.window?.decorView, Gravity.CENTER, 0, 0)
                    }
                })

        // The page listener is attached after the display request has been made.
        mTreasureChestPopPage?.setOnPageEventListener(onPageEventListener)
        // Other panels stay hidden until the window's dismiss listener shows them again.
        store?.dispatch(LiveAction.PanelVisibleAction.Show(false))
        // The panel-hide and show-report dispatches happen right after the display request,
        // independent of onShow.
        store?.dispatch(LiveUbcExtAction.ShowTreasureChestPop)
    }

    /**
     * Fades the content from alpha 1 to 0 over 200 ms and dismisses only in onAnimationEnd, so the
     * window's dismiss listener fires after the fade. The page's onDestroy runs at once, before
     * the fade ends and even when no window is showing.
     */
    private fun dismissTreasureChest() {
        if (popWindow?.isShowing == true) {
            val animator = ObjectAnimator.ofFloat(popWindow?.contentView, "alpha", 1.0f, 0.0f)
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator?) {
                    popWindow?.dismiss()
                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {

                }

            })
            animator.duration = 200
            animator.start()
        }
        mTreasureChestPopPage?.onDestroy()
    }

    private val onPageEventListener: LiveTreasureChestPopPage.OnPageEventListener =
            object : LiveTreasureChestPopPage.OnPageEventListener {
                // Reports the close through the store, then runs the same fade-out path as any
                // other dismissal.
                override fun onClickClose() {
                    store?.dispatch(LiveUbcExtAction.CloseTreasureChestPop)
                    dismissTreasureChest()
                }

                // isReceiveClicked is set before the login check so that the login result can
                // continue a logged-out click; it also stays set when the offline toast returns
                // early.
                override fun onClickReceive() {
                    store?.dispatch(LiveUbcExtAction.ClickTreasureChestPop)
                    isReceiveClicked = true
                    if (AccountManager.isLogin()) {
                        if (!NetWorkUtils.isNetworkConnected()) {
                            val tips: String =
                                    context.resources.getString(R.string.liveshow_shopping_list_no_network)
                            ToastUtils.show(tips, Toast.LENGTH_LONG)
                            return
                        }
                        mLiveTreasureChestModel?.let {
                            // Falls back to room id "0" when the state has none.
                            val roomId = store?.state?.liveBean?.roomId ?: "0"
                            store?.dispatch(
                                    LiveAction.RequestAction(
                                            LiveTreasureChestParams.OpenTreasureChestParams(
                                                    roomId,
                                                    it.boxDate, 1
                                            )
                                    )
                            )
                            // The scheme route is dispatched right after the open request, without
                            // waiting for its result.
                            if (!TextUtils.isEmpty(it.bearPawScheme)) {
                                store?.dispatch(LiveAction.RouterAction(mLiveTreasureChestModel?.bearPawScheme))
                            }
                        }
                    } else {
                        // Nothing is opened here; a successful login later dispatches
                        // TreasureChestPopLoginSuccess because isReceiveClicked is still set.
                        store?.dispatch(object : LiveAction.Login {})
                    }
                }
            }

    companion object {
        /**
         * Message what for show requests; handleMsg ignores every other value.
         */
        private const val SHOW_TREASURE_CHEST_POP = 1

    }

    /**
     * Assigned from manager.store in onCreate; every use goes through a safe call, so a null store
     * makes dispatches do nothing.
     */
    var store: Store<LiveState>? = null
}
