/*
 * Feeds live-room user actions into a WelfareWeekTaskManager as welfare task events and reacts to
 * task report results. Each observed action kind looks up a task entry by a fixed id in
 * LiveWelfareWeekUtil and hands it to the manager. When the manager signals a finished task, the
 * observer set in onCreate dispatches TaskReportBeginAction with the room id. A
 * TaskReportSuccessAction updates completion status and may show a toast that opens a scheme.
 * Nothing is handled while the room's "is_in_activity" switch is explicitly off.
 */
package com.baidu.searchbox.live.component

import android.text.TextUtils
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.chat.model.LiveAudioChatModelAction
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.interfaces.service.RouterService
import com.baidu.searchbox.live.interfaces.toast.ToastClickListener
import com.baidu.searchbox.live.utils.ToastUtils
import com.baidu.searchbox.live.utils.formatScheme
import com.baidu.searchbox.live.welfareweek.action.WelfareTaskReportAction
import com.baidu.searchbox.live.welfareweek.task.IWelfareTaskFinishObserver
import com.baidu.searchbox.live.welfareweek.task.WelfareWeekTaskManager
import com.baidu.searchbox.live.welfareweek.utils.LiveWelfareWeekUtil

class WelfareWeekTaskPlugin : AbsPlugin(), Subscription<LiveState> {
    private var store: Store<LiveState>? = null
    /**
     * Created on first use; onCreate touches it to attach the finish observer, so later subscribe
     * calls reuse that same instance.
     */
    private val welfareWeekTaskManager: WelfareWeekTaskManager by lazy { WelfareWeekTaskManager() }
    override fun onCreate() {
        super.onCreate()
        store = manager.store
        store?.subscribe(this)
        welfareWeekTaskManager?.taskFinishObserver = object : IWelfareTaskFinishObserver {
            override fun onTaskFinish(liveWelfareConfig: LiveWelfareWeekUtil.LiveWelfareWeekBean?) {
                // The elvis turns a null config into -1, so only a config of type 2 hides the
                // person card; a null config also skips the report below.
                if (liveWelfareConfig?.type ?: -1 == 2) {
                    store?.dispatch(LiveAction.ExtAction.HidePersonCard)
                }
                liveWelfareConfig?.run {
                    // The room id is read at finish time, not when the task started.
                    store?.dispatch(
                        WelfareTaskReportAction.TaskReportBeginAction(
                            store?.state?.liveBean?.roomId,
                            this
                        )
                    )
                }
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
        // Nulling store makes any later finish callback from the manager dispatch nothing, since
        // the observer reaches the store through this field.
        store = null
    }

    override fun subscribe(state: LiveState) {
        // Only an explicit false stops here; when liveBean or its switch info is null the
        // comparison is false and actions are still processed.
        if (store?.state?.liveBean?.funcSwitchInfo?.isSwitchOpen("is_in_activity") == false) {
            return
        }
        when (state.action) {
            is LiveAction.PlayerAction -> {
                val action = state.action as LiveAction.PlayerAction
                LiveWelfareWeekUtil.getTaskInfo(1)?.let {
                    // Player actions go to the watch-task path with the task's param, while the
                    // other branches hand the whole task entry to dispatchWelfareTask; a null
                    // lookup skips the event.
                    welfareWeekTaskManager.dispatchWatchTask(action, it.param)
                }
            }
            is LiveAction.FollowAction.Result -> {
                val action = state.action as LiveAction.FollowAction.Result
                // Unfollow results are ignored, so only a follow counts toward its task.
                if (!action.action.isFollow) {
                    return
                }
                LiveWelfareWeekUtil.getTaskInfo(2)?.let {
                    welfareWeekTaskManager.dispatchWelfareTask(it)
                }
            }
            is LiveAction.TScoreAction.TDouSetValue -> {
                LiveWelfareWeekUtil.getTaskInfo(3)?.let {
                    welfareWeekTaskManager.dispatchWelfareTask(it)
                }
            }
            is LiveAction.WelfareTaskAction.ShareSuccess -> {
                LiveWelfareWeekUtil.getTaskInfo(6)?.let {
                    welfareWeekTaskManager.dispatchWelfareTask(it)
                }
            }
            is LiveAction.LikeAction.Clicked -> {
                LiveWelfareWeekUtil.getTaskInfo(7)?.let {
                    welfareWeekTaskManager.dispatchWelfareTask(it)
                }
            }
            is LiveAction.WelfareTaskAction.CommentSuccess -> {
                LiveWelfareWeekUtil.getTaskInfo(8)?.let {
                    welfareWeekTaskManager.dispatchWelfareTask(it)
                }
            }
            is LiveAudioChatModelAction.LiveAccelerateAudioChatPaySuccess -> {
                LiveWelfareWeekUtil.getTaskInfo(5)
                    ?.let {
                        welfareWeekTaskManager.dispatchWelfareTask(it)
                    }
            }
            is WelfareTaskReportAction.TaskReportSuccessAction -> {
                val taskReportBean = state.action as WelfareTaskReportAction.TaskReportSuccessAction
                taskReportBean.taskReportBean?.run {
                    // Completion status is recorded for the report's own task type before any
                    // toast decision is made.
                    LiveWelfareWeekUtil.handleCompleteStatus(
                        taskReportBean.welfareTaskResult.isComplete,
                        this.type
                    )
                    with(taskReportBean.welfareTaskResult) {
                        // The toast needs both the alert flag and a non-empty jump; null tips or
                        // button text are shown as empty strings.
                        if (this.isAlert && !TextUtils.isEmpty(jump)) {
                            ToastUtils.showTemplate3Toast(context, tips
                                ?: "", buttonTxt ?: "", hideTime = 0,
                                object : ToastClickListener {
                                    override fun onToastClick() {
                                        // Tapping opens the formatted jump scheme through the
                                        // router service; if that service is not found, nothing
                                        // opens.
                                        ServiceManager.getService(
                                            RouterService.SERVICE_REFERENCE
                                        )?.openScheme(jump?.formatScheme()
                                            ?: "")
                                    }
                                })
                        }
                    }
                }
            }
            else -> {

            }
        }
    }
}
