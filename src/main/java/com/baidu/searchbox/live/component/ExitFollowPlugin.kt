/*
 * Shows a dialog asking the user to follow the anchor when leaving a live room, capped at a number
 * of shows per day. It also registers an ExitFollowGuideService that tells other components
 * whether the dialog may show today and whether the anchor is already followed. The store
 * subscription tracks follow status from EnterLive and follow results, opens the dialog on
 * ShowExitFollowGuide, and closes it on an IM live-close push. The dialog is shown through the
 * popup exclusion manager, and the last-shown day and show count are kept in shared preferences
 * under keys suffixed with "_" plus the uid.
 */
package com.baidu.searchbox.live.component

import android.content.DialogInterface
import android.text.TextUtils
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.exclusion.PopupExclusionManagerMap
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.service.ExitFollowGuideService
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.widget.ExitFollowGuideDialog
import java.util.Calendar

class ExitFollowPlugin : AbsPlugin(), Subscription<LiveState> {


    companion object{
        /**
         * Daily cap used when the live bean has no maxGuidedTimesWhenExit.
         */
        private const val SHOW_EXIT_FOLLOW_GUIDE_MAX_TIME = 3
        private const val KEY_LAST_DAY_SHOW_EXIT_FOLLOW_GUIDE_NEW = "last_day_show_exit_follow_guide_new"
        private const val KEY_SHOW_EXIT_FOLLOW_GUIDE_MAX_TIME_NEW = "show_exit_follow_guide_max_time_new"
    }

    private var store: Store<LiveState>? = null

    /**
     * Read by the registered service, set on EnterLive and on follow results for this anchor.
     */
    private var hasFollowed = false

    private val mCallBack = object : ExitFollowGuideDialog.Callback {

        override fun onCancel() {
            dismissExitFollowDialog()
            // Either button closes the dialog first and then forces the user out of the room.
            store?.dispatch(LiveAction.BackAction.ForceBack)
        }

        override fun onConfirm() {
            val liveBean = store?.state?.liveBean
            // Any missing anchor field is passed as "".
            store?.dispatch(LiveAction.FollowAction.Follow(liveBean?.anchorUserInfo?.followId?: "", liveBean?.anchorUserInfo?.uid?: "", liveBean?.anchorUserInfo?.uk?: "", liveBean?.anchorUserInfo?.followType?: "", true))
            dismissExitFollowDialog()
            store?.dispatch(LiveAction.BackAction.ForceBack)
        }

    }

    private var mDialog: ExitFollowGuideDialog? = null

    private fun dismissExitFollowDialog(){
        mDialog?.dismiss()
    }

    private fun showExitFollowDialog(liveBean: LiveBean?) {
        liveBean?.let {
            // The dialog is created once and reused, so the callback is attached only at creation.
            if (mDialog == null) {
                mDialog = ExitFollowGuideDialog(context)
                mDialog?.setCallback(mCallBack)
            }
            // Returning here avoids queuing a second display with the exclusion manager while the
            // dialog is up.
            if (mDialog?.isShowing == true) return@let
            mDialog?.setOnDismissListener(object : DialogInterface.OnDismissListener {
                override fun onDismiss(di: DialogInterface) {
                    // Frees the "live_home" slot however the dialog is closed, whether by button,
                    // by an IM close or by the system.
                    PopupExclusionManagerMap.getInstance().unDisplay("live_home", PopupExclusionManagerMap.ExclusionType.LIVE_HOME_MID_INSERT_POP)
                }
            })
            // The dialog is not shown directly; the exclusion manager calls onShow when this pop
            // may display.
            PopupExclusionManagerMap.getInstance().display("live_home",object : PopupExclusionManagerMap.Operation(PopupExclusionManagerMap.ExclusionType.LIVE_HOME_MID_INSERT_POP, 2, true, true, true, System.currentTimeMillis()){
                override fun onShow(p0: Boolean) {
                    val avatar = liveBean.anchorUserInfo?.portraitInfo?.image33 ?: ""
                    mDialog?.show(avatar)
                    // Counters change only if the dialog actually appeared.
                    if (mDialog?.isShowing != true) return
                    LiveSdkRuntime.getLiveContext().liveSharedPreference?.putInt(KEY_LAST_DAY_SHOW_EXIT_FOLLOW_GUIDE_NEW + "_" + AccountManager.getUid(), Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
                    val maxShowTime = LiveSdkRuntime.getLiveContext().liveSharedPreference?.getInt(KEY_SHOW_EXIT_FOLLOW_GUIDE_MAX_TIME_NEW + "_" + AccountManager.getUid(), 0) ?: 0
                    // For example, a count of 2 becomes 3, and with a cap of 3 canShowToday then
                    // returns false.
                    LiveSdkRuntime.getLiveContext().liveSharedPreference?.putInt(KEY_SHOW_EXIT_FOLLOW_GUIDE_MAX_TIME_NEW + "_" + AccountManager.getUid(), maxShowTime + 1)
                }
            })
        }

    }

    override fun injectService() {
        super.injectService()
        // Registers the lazily built service so that other components can query the daily limit
        // and the follow state.
        manager.registerServices(ExitFollowGuideService::class.java, liveExitFollowService)
    }

    private val liveExitFollowService: ExitFollowGuideService by lazy {
        object : ExitFollowGuideService {
            override fun canShowToday(): Boolean {
                val lastDayShow = LiveSdkRuntime.getLiveContext().liveSharedPreference?.getInt(KEY_LAST_DAY_SHOW_EXIT_FOLLOW_GUIDE_NEW + "_" + AccountManager.getUid(), 0)
                // the shown count only applies to the day it was last shown on
                if(lastDayShow == null || Calendar.getInstance().get(Calendar.DAY_OF_MONTH) != lastDayShow) {
                    // Only the day of the month is compared, so a last show on the 5th checked on
                    // the 6th resets the count to 0.
                    LiveSdkRuntime.getLiveContext().liveSharedPreference?.putInt(KEY_SHOW_EXIT_FOLLOW_GUIDE_MAX_TIME_NEW + "_" + AccountManager.getUid(), 0)
                }
                val maxShowTime = LiveSdkRuntime.getLiveContext().liveSharedPreference?.getInt(KEY_SHOW_EXIT_FOLLOW_GUIDE_MAX_TIME_NEW + "_" + AccountManager.getUid(), 0) ?: 0
                val maxGuidedTimesWhenExit = store?.state?.liveBean?.liveFollowGuide?.maxGuidedTimesWhenExit ?: SHOW_EXIT_FOLLOW_GUIDE_MAX_TIME
                // For example, 2 shows today with a cap of 3 returns true.
                return (maxShowTime < maxGuidedTimesWhenExit)
            }

            override fun hasFollowed(): Boolean {
                return hasFollowed
            }
        }
    }

    override fun onCreate() {
        store = manager.getStore()
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        val action = state.action
        if (action is LiveAction.IMAction.EnterLive) {
            val liveBean = state.liveBean
            // A followStatus of 0 means not followed; a null bean or relation info also gives
            // true, because null != 0.
            hasFollowed = liveBean?.liveRelationInfo?.followStatus != 0
        }else if (action is LiveAction.FollowAction.ShowExitFollowGuide) {
            showExitFollowDialog(action.bean)
        } else if (action is LiveAction.IMAction.IMPushLiveClose) {
            dismissExitFollowDialog()
        } else if (action is LiveAction.FollowAction.Result) {
            val liveBean = state.liveBean
            // Only results whose id matches this anchor's followId change the cached status.
            if (TextUtils.equals(liveBean?.anchorUserInfo?.followId, action.action.id)) {
                hasFollowed = action.action.isFollow
            }
        }
    }
}
