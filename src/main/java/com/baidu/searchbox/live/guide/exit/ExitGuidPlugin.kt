/*
 * Shows an exit guide dialog in a live room at most once per calendar day, up to a stored number
 * of times. The plugin subscribes to the live store on create, shows the dialog on ShowExitGuide
 * and dismisses it on Detach. The registered IExitGuideService decides whether a guide is due,
 * using the day of year and a show counter kept in shared preferences. The dialog is only shown
 * when the popup exclusion manager calls back onShow, which updates the counter. Dismissal forces
 * a back action and releases the exclusion slot.
 */
package com.baidu.searchbox.live.guide.exit

import android.app.Activity
import android.widget.CompoundButton

import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.exclusion.PopupExclusionManagerMap
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.service.IExitGuideService

import java.util.Calendar

/**
 * Exit Guide Plugin
 */
internal class ExitGuidPlugin : AbsPlugin(), Subscription<LiveState> {
    companion object {
        private val SHOW_DEFAULT_MAX_TIME = 5
        private val KEY_LAST_DAY_SHOW_EXIT_GUIDE = "last_day_show_exit_guide"
        private val KEY_SHOW_EXIT_GUIDE_MAX_TIME = "show_exit_guide_max_time"
    }

    private var store: Store<LiveState>? = null

    private var mDialog: ExitAlertDialog? = null

    /**
     * Counter value read in onShow before it was incremented, kept so that unchecking the box can
     * restore it.
     */
    private var mCurrentTimes = 0

    //max guided times, default is 5
    private var maxNum = 5;

    override fun onCreate() {
        store = manager.store
        store?.let {
            it.subscribe(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.let {
            it.unsubscribe(this)
        }
    }

    override fun injectService() {
        super.injectService()
        // Lets other plugins call needShowGuide through the manager's service lookup.
        manager.registerServices(IExitGuideService::class.java, exitGuideService)
    }

    override fun subscribe(state: LiveState) {
        when (state.action) {
            is LiveAction.ExitGuideAction.ShowExitGuide -> {
                showExitFollowDialog(state.action.bean)
            }
            is LiveAction.CoreAction.Detach -> {
                dismissDialog()
            }
            else -> {
            }
        }
    }

    private val exitGuideService by lazy {
        object : IExitGuideService {
            override fun needShowGuide(store: Store<LiveState>?): Boolean {
                val lastDay: Int? = LiveSdkRuntime.liveContext.liveSharedPreference?.getInt(KEY_LAST_DAY_SHOW_EXIT_GUIDE, 0)
                val currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
                // A missing preference store gives a null lastDay and counts as a new day.
                if (lastDay == null || currentDay != lastDay) {
                    // Today is saved before the counter is checked, so later calls on the same day
                    // return false even if no guide is shown. For example, stored day 40 and today
                    // 41 saves 41, and a second call on day 41 returns false.
                    LiveSdkRuntime.liveContext.liveSharedPreference?.putInt(KEY_LAST_DAY_SHOW_EXIT_GUIDE, currentDay)
                    val currentTimes = LiveSdkRuntime.liveContext.liveSharedPreference?.getInt(KEY_SHOW_EXIT_GUIDE_MAX_TIME, 0)
                    maxNum = store?.state?.liveBean?.liveExitGuildData?.maxGuidedTimes ?: SHOW_DEFAULT_MAX_TIME
                    return currentTimes ?: 0 < maxNum
                }
                return false
            }
        }
    }

    private fun dismissDialog() {
        mDialog?.let {
            it.dismiss()
        }
    }

    private fun showExitFollowDialog(bean: LiveBean?) {
        val window = context as? Activity
        // Also returns when context is not an Activity, because a null window makes the comparison
        // true.
        if (window?.isFinishing != false) {
            return
        }
        bean?.let {
            // A single dialog is created lazily and reused for every later show.
            if (mDialog ==  null) {
                mDialog = ExitAlertDialog(context)
            }
            mDialog?.let dialog@ { dialog->
                dialog.isShowing?.let show@ { show->
                    if (show) {
                        //if showing, not do below
                        return@show
                    }

                    // Listeners are set again on each show and replace the earlier ones on the
                    // reused dialog.
                    dialog.setOnDismissListener {
                        store?.let {
                            it.dispatch(LiveAction.BackAction.ForceBack)
                        }
                        PopupExclusionManagerMap.getInstance()
                            .unDisplay("live_home", PopupExclusionManagerMap.ExclusionType.LIVE_HOME_MID_INSERT_POP)
                    }

                    dialog.setOnCheckedChangeListener(object : ExitAlertDialog.OnCheckedChangeListener {
                        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                            // Checking writes maxNum as the counter so that the limit is reached.
                            // Unchecking writes back the value from before this show.
                            if (isChecked) {
                                LiveSdkRuntime.liveContext.liveSharedPreference?.putInt(KEY_SHOW_EXIT_GUIDE_MAX_TIME, maxNum)
                            } else {
                                LiveSdkRuntime.liveContext.liveSharedPreference?.putInt(KEY_SHOW_EXIT_GUIDE_MAX_TIME, mCurrentTimes)
                            }
                        }
                    })

                    // Display is only requested here. The dialog appears only if the exclusion
                    // manager invokes onShow.
                    PopupExclusionManagerMap.getInstance()
                        .display("live_home", object: PopupExclusionManagerMap.Operation(
                            PopupExclusionManagerMap.ExclusionType.LIVE_HOME_MID_INSERT_POP,
                            2, true, true, true, System.currentTimeMillis()) {
                            override fun onShow(isSweepShow: Boolean) {
                                // Guards against showing twice if the manager calls onShow while
                                // the dialog is already visible.
                                if (mDialog != null && mDialog!!.isShowing) {
                                    return
                                }
                                LiveSdkRuntime.liveContext.liveSharedPreference?.putInt(KEY_LAST_DAY_SHOW_EXIT_GUIDE, Calendar.getInstance().get(Calendar.DAY_OF_YEAR))
                                // For example, a stored counter of 2 becomes 3, and mCurrentTimes
                                // keeps 2 for the checkbox listener.
                                val currentTimes = LiveSdkRuntime.liveContext.liveSharedPreference?.getInt(KEY_SHOW_EXIT_GUIDE_MAX_TIME, 0) ?: 0
                                LiveSdkRuntime.liveContext.liveSharedPreference?.putInt(KEY_SHOW_EXIT_GUIDE_MAX_TIME, currentTimes + 1)

                                mCurrentTimes = currentTimes
                                mDialog?.show()
                                store?.let {
                                    // Reported only after show() so the event matches an actual
                                    // display.
                                    it.dispatch(LiveAction.ExitGuideAction.Ubc.ShowExitGuide)
                                }
                            }
                        })
                }

            }
        }
    }
}
