package com.baidu.searchbox.live.component

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.RotateAnimation
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.task.TaskInfoHolder
import com.baidu.searchbox.live.task.TaskRequester
import com.baidu.searchbox.live.task.TaskTrigger
import com.baidu.searchbox.live.task.model.TaskAction
import com.baidu.searchbox.live.task.model.TaskBean
import com.baidu.searchbox.live.utils.LiveUbc
import com.baidu.searchbox.live.view.TaskEntryView
import org.json.JSONObject

class TaskEntryComponent : UiComponent(), Subscription<LiveState> {
    private val view: TaskEntryView by lazy {
        TaskEntryView(context).apply {
            setManager(this@TaskEntryComponent.manager)
        }
    }
    private var store: Store<LiveState>? = null
    private var mTaskTrigger: TaskTrigger? = null
    private var mTaskInfoHolder: TaskInfoHolder? = null
    private var mMessage: String? = null

    override fun createView(): View = view

    override fun onCreate() {
        store = manager.getStore()
        store?.subscribe(this)
        // The entry stays hidden until a task for this room is loaded.
        view.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
        // A plain pause keeps the subscription and the running trigger. Both are released only
        // when the Activity is finishing.
        if (context is Activity && (context as Activity).isFinishing) {
            store?.unsubscribe(this)
            mTaskTrigger?.unTriggerTask()
        }
    }

    private fun animView() {
        // CycleInterpolator(3f) drives sin(2π·3·t) from -1 to 1, so the icon swings between -20
        // and +20 degrees about its centre. That is three full swings in 2000 ms, ending back at
        // 0.
        val animation =
            RotateAnimation(0F, 20F, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5F).also {
                it.repeatMode = Animation.REVERSE
                it.interpolator = CycleInterpolator(3f)
                it.duration = 2000L
            }
        view.findViewById<View>(R.id.task_entry_icon).startAnimation(animation)
    }

    private fun commentReport(message: String) {
        // 评论上报
        store?.dispatch(
            TaskAction.TaskReportAction(TaskRequester.TaskReportBean().apply {
                taskId = mTaskInfoHolder?.taskId
                type = "comment"
                value = JSONObject().apply {
                    put("content", message)
                    put("id", "1")
                }.toString()
            })
        )
    }

    private fun durationReport() {
        // 看播上报
        store?.dispatch(
            TaskAction.TaskReportAction(TaskRequester.TaskReportBean().apply {
                taskId = mTaskInfoHolder?.taskId
                type = "duration"
                value = JSONObject().apply {
                    put("seconds", mTaskInfoHolder?.taskBean?.taskText?.durationSeconds)
                }.toString()
            })
        )
    }

    private fun followReport() {
        // 关注上报
        store?.dispatch(
            TaskAction.TaskReportAction(TaskRequester.TaskReportBean().apply {
                taskId = mTaskInfoHolder?.taskId
                type = "follow"
                value = JSONObject().apply {
                    // A followUid that is missing or not numeric is sent as 0.
                    put("uid", mTaskInfoHolder?.followUid?.toLongOrNull() ?: 0L)
                }.toString()
            })
        )
    }

    private fun visitReport() {
        // 访问上报
        store?.dispatch(
            TaskAction.TaskReportAction(TaskRequester.TaskReportBean().apply {
                taskId = mTaskInfoHolder?.taskId
                type = "visit"
                value = JSONObject().toString()
            })
        )
    }

    override fun subscribe(state: LiveState) {
        val action = state.action
        if (action is LiveAction.CoreAction.ResSuccess) {
            val liveBean = state.getLiveBean()
            if (liveBean == null || !liveBean.isInLive || !liveBean.isTaskAwardOpen
                || TextUtils.isEmpty(liveBean.taskId)
            ) {
                // The entry hides when the room is not live, awards are off or no taskId is set.
                // Otherwise a task request is sent.
                view.visibility = View.GONE
                return
            }
            store?.dispatch(
                TaskAction.TaskRequestAction(
                    TaskRequester.TaskRequestBean(liveBean.taskId, liveBean.source)
                )
            )
        } else if (action is TaskAction.TaskRequestSuccessAction) {
            // 任务请求成功
            val taskBean = action.taskBean
            if (!TaskBean.isTaskInfoValid(taskBean)) {
                return
            }
            val liveBean = state.getLiveBean()
            // The response is dropped unless its numeric taskId, as a string, matches the taskId
            // of the current live bean. This keeps an answer for a previous room from showing
            // here.
            if (!TextUtils.equals(taskBean?.taskId!!.toString(), liveBean?.taskId)) {
                return
            }
            LiveUbc.getInstance()
                .reportTask(liveBean, "show", taskBean?.awardType, taskBean?.taskId!!.toString(), taskBean?.taskType)
            // 任务请求成功就展示任务入口，并保存任务信息
            mTaskInfoHolder = TaskInfoHolder(state.getLiveBean(), taskBean, store)
            // Each successful request replaces the holder and starts a new trigger bound to the
            // same view.
            mTaskTrigger =
                TaskTrigger(
                    view,
                    mTaskInfoHolder
                ).apply { triggerTask() }
        } else if (action is TaskAction.TaskReportSuccessAction) {
            // 任务上报成功
            val taskBean = action.taskBean
            val liveBean = state.getLiveBean()
            if (!TextUtils.equals(taskBean?.taskId!!.toString(), liveBean?.taskId)) {
                return
            }
            // The "complete" log uses the holder's values before updateAwardInfo applies the new
            // bean.
            LiveUbc.getInstance().reportTask(
                mTaskInfoHolder?.liveBean,
                "complete",
                mTaskInfoHolder?.awardType,
                mTaskInfoHolder?.taskId,
                mTaskInfoHolder?.taskType
            )
            mTaskInfoHolder?.updateAwardInfo(taskBean)
            animView()
        } else if (action is TaskAction.CountDownFinishAction) {
            // 计时完成
            val countDownEvent = action.countDownEvent
            if (countDownEvent.hasFinish) {
                mTaskInfoHolder?.setUserStatus(1)
                mTaskInfoHolder?.onCountDownFinish()
                // 看播任务上报
                durationReport()
            } else {
                mTaskInfoHolder?.onCountDownEvent(countDownEvent.countDownTime, countDownEvent.finishRation)
            }
        } else if (action is LiveAction.IMAction.Result) {
            // 评论任务
            val liveBean = state.getLiveBean()
            // Comment reports are skipped once a lottery or red packet award is already valid on
            // the holder.
            if (liveBean == null || !liveBean.isTaskAwardOpen || TextUtils.isEmpty(liveBean.taskId)
                || mTaskInfoHolder?.isCommentTask != true
                || mTaskInfoHolder?.isAwardLotteryValid == true
                || mTaskInfoHolder?.isAwardRedPacketValid == true
            ) {
                return
            }
            if (mTaskInfoHolder?.isTaskFinished == true) { // 任务完成后不再上报
                return
            }
            // Only messages the user sent count. The first one's text is kept in mMessage so the
            // report can be resent after an invalid award.
            if (action.actionType is LiveAction.IMAction.SendMessage) {
                if (action.data?.size!! > 0) {
                    val content: String = action.data[0].content
                    mMessage = content
                    commentReport(content)
                }
            }
            return
        } else if (action is LiveAction.FollowAction.Result) {
            // 关注任务
            val liveBean = state.getLiveBean()
            if (liveBean == null || !liveBean.isTaskAwardOpen || TextUtils.isEmpty(liveBean.taskId)) {
                return
            }
            if (mTaskInfoHolder?.isFollowTask != true) {
                return
            }
            val followAction = action.action
            val followId = followAction?.id
            // 任务期间主播手动关注
            if (followAction?.isFollow!! && !TextUtils.isEmpty(followId)
                && TextUtils.equals(followId, mTaskInfoHolder?.followId)
            ) {
                followReport()
            } else if (followAction?.isFollow != true && !TextUtils.isEmpty(followId)
                && TextUtils.equals(followId, mTaskInfoHolder?.followId)
            ) {
                mTaskInfoHolder?.clearAwardInfo()
            }
            // This runs for every follow result on a follow task, even when the id differs from
            // the task's.
            mTaskInfoHolder?.onFollowSuccess(followAction)
        } else if (action is LiveAction.FollowAction.Error) {
            mTaskInfoHolder?.onFollowFail()
        } else if (action is TaskAction.TaskVisitAction) {
            // 访问任务
            visitReport()
        } else if (action is TaskAction.TaskInvalidAward) {
            // 奖励抽风上报
            if (mTaskInfoHolder?.isFollowTask == true) {
                followReport()
            } else if (mTaskInfoHolder?.isCommentTask == true) {
                // If no comment was sent yet, the content is an empty string.
                commentReport(mMessage ?: "")
            } else if (mTaskInfoHolder?.isDurationTask == true) {
                durationReport()
            } else if (mTaskInfoHolder?.isVisitTask == true) {
                visitReport()
            }
        } else if (action is LiveAction.LoginAction) {
            // 登录重新触发任务
            val liveBean = state.getLiveBean()
            if (liveBean == null || !liveBean.isTaskAwardOpen || TextUtils.isEmpty(liveBean.taskId)) {
                return
            }
            // Login re-triggers only for the room the current holder was built for.
            if (!TextUtils.equals(mTaskInfoHolder?.roomId, liveBean.roomId)) {
                return
            }
            // A null holder passes this check, but mTaskTrigger is then also null, so nothing is
            // triggered.
            if (mTaskInfoHolder?.hasTask == false) {
                return
            }
            mTaskTrigger?.triggerTask()
        } else if (action is LiveAction.CoreAction.Detach) {
            // The holder is kept after detach. Only the trigger is stopped and the view is reset.
            mTaskTrigger?.unTriggerTask()
            view.reset()
        } else if (action is LiveAction.CoreAction.Attach) {
        } else if (action is TaskAction.TaskReportErrorAction) {
        } else if (action is TaskAction.TaskRequestErrorAction) {
        } else if (action is TaskAction.TaskEntryDismissAction) {
            mTaskTrigger?.dismissTaskEntry()
        } else if (action is LiveAction.IMAction.IMPushServer) {
            // 处理im服务下播通知
            val liveBean = state.getLiveBean()
            if (liveBean == null || !liveBean.isTaskAwardOpen || TextUtils.isEmpty(liveBean.taskId)) {
                return
            }
            if (!TextUtils.equals(mTaskInfoHolder?.roomId, liveBean.roomId)) {
                return
            }
            val messages = action.data
            // forEach is inline, so return@forEach moves to the next message but the bare return
            // below leaves subscribe entirely. Scanning stops at the first message that is not
            // type 107 with serviceType 420, including a type 107 message with another
            // serviceType.
            messages.forEach {
                if (it != null && TextUtils.equals(
                        107.toString(),
                        it.type
                    )
                ) {
                    val data = it.data
                    if (data != null && data.serviceType == 420) {
                        try {
                            // A serviceInfo that is not valid JSON throws here. The catch skips
                            // only this message and keeps scanning.
                            val content = JSONObject(it.data?.serviceInfo)
                            val roomId = content.optString("room_id")
                            val content1 = content.opt("content")
                            if (!TextUtils.isEmpty(roomId)) {
                                // The task stops only when the notice names the room the task
                                // belongs to and its content is exactly "stop". A notice for
                                // another room is ignored.
                                if (TextUtils.equals(roomId, mTaskInfoHolder?.roomId)
                                    && "stop" == content1
                                ) {
                                    mTaskTrigger?.unTriggerTask()
                                }
                            }
                        } catch (e: Exception) {
                            return@forEach
                        }
                        return@forEach
                    }
                }
                // 遇到非下播通知的消息即停止处理
                return
            }
        } else if (action is LiveAction.Orientation) {
            mTaskInfoHolder?.getShowingDialog()?.dismiss()
        }
    }
}
