/*
 * Shows the rank rules page in a full-screen dialog when the live store reports a
 * rank-introduction click, and hides it on a configuration change, a live-close push or a back tap
 * in the page. The plugin subscribes to the store in onCreate, where it also builds the one dialog
 * it reuses, and unsubscribes in onDestroy. Opening the dialog dispatches Show(false) to hide
 * other panels, and its dismiss listener dispatches Show(true), so every close path ends in that
 * listener.
 */
package com.baidu.searchbox.live.rank

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.text.TextUtils
import android.view.ViewGroup
import android.view.WindowManager
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.rank.view.LiveRankIntroductionPage

/**
 * desc: 直播间「榜单规则说明」插件
 */
class LiveRankIntroductionPlugin : AbsPlugin(), Subscription<LiveState> {

    /**
     * Created once in onCreate and reused for every show; the page shown inside it changes on each
     * show.
     */
    private var mDialog: Dialog? = null
    var store: Store<LiveState>? = null
    private var mLiveRankIntroductionPage: LiveRankIntroductionPage? = null

    override fun onConfigurationChanged(newConfig: Configuration) {
        dismissList()
    }

    private val onClickListener = object : LiveRankIntroductionPage.OnClickListener {
        override fun onBackClick() {
            dismissList()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The store may be null, in which case no actions arrive through subscribe and every
        // dispatch is skipped.
        store = manager.getStore<LiveState>().also {
            it?.subscribe(this)
        }

        mDialog = Dialog(context, R.style.liveshow_NoTitleDialog)
        mDialog?.setCancelable(true)
        // The back key closes the dialog but taps outside it do not; a back-key cancel still ends
        // in the dismiss listener.
        mDialog?.setCanceledOnTouchOutside(false)
        mDialog?.setOnDismissListener(DialogInterface.OnDismissListener {
            store?.dispatch(LiveAction.PanelVisibleAction.Show(true))
        })
    }

    override fun onDestroy() {
        // Dismissed before unsubscribing, so the Show(true) sent by the dismiss listener still
        // reaches the store.
        mDialog?.dismiss()
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun onPause() {
        super.onPause()

    }

    private fun dismissList() {
        // Show(true) is sent by the dismiss listener, which runs only when the dialog was actually
        // open. This keeps it paired with the Show(false) sent after a successful show().
        if (mDialog != null && mDialog!!.isShowing) {
            mDialog!!.dismiss()
        }
    }

    private fun showPopWindow(ruleUrl: String) {
        val roomId = store?.state?.liveBean?.roomId
        if (TextUtils.isEmpty(roomId)) {
            return
        }
        // Starts true so that a context that is not an Activity counts as finishing and nothing is
        // shown.
        var isFinishing = true
        if (context is Activity) {
            isFinishing = (context as Activity).isFinishing
        }
        if (mDialog?.isShowing == true || isFinishing) {
            return
        }
        // A new page is built for each show with the rule URL, replacing the one held from the
        // previous show.
        mLiveRankIntroductionPage = LiveRankIntroductionPage(context, url = ruleUrl)
        mLiveRankIntroductionPage?.setOnBackClickListener(onClickListener)
        // Content is set and the dialog shown only in the VFull screen mode; in any other mode the
        // call ends after building the page.
        if (store?.state?.screen == Screen.VFull) {
            mDialog?.setContentView((mLiveRankIntroductionPage?.rootView
                ?: throw NullPointerException()), ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            )
            mDialog?.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            mDialog?.window?.attributes?.windowAnimations = R.style.liveshow_goods_list_half_ani
            try {
                mDialog?.show()
                // Dispatched only after show() returns, so a BadTokenException skips it and no
                // matching Show(true) is owed later.
                store?.dispatch(LiveAction.PanelVisibleAction.Show(false))
            } catch (e: WindowManager.BadTokenException) {
                if (LiveSdkRuntime.isDebug()) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Reacts only to the action carried by each new state; a click whose rule URL is empty is
     * ignored.
     */
    override fun subscribe(state: LiveState) {
        val action = state.action
        if (action is LiveAction.LiveRankAction.RankIntroductionClicked) {
            if (!TextUtils.isEmpty(action.rankRuleUrl)) {
                showPopWindow(action.rankRuleUrl)
            }
        } else if (action is LiveAction.IMAction.IMPushLiveClose) {
            dismissList()
        }
    }
}
