package com.baidu.searchbox.live.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.live.arch.ComponentArchManager
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.task.TaskInfoHolder
import com.baidu.searchbox.live.task.ui.TaskDialogAssist
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.facebook.drawee.view.SimpleDraweeView

/**
 * 直播间任务入口: 任务图标与说明 (时长任务显示倒计时, 完成后显示已完成);
 * 点击时已登录打开任务弹窗, 未登录先去登录。
 */
class TaskEntryView(context: Context) : LinearLayout(context), TaskInfoHolder.DurationEventCallback {

    var manager: ComponentArchManager? = null

    private var holder: TaskInfoHolder? = null

    private val iconView = SimpleDraweeView(context).apply { id = R.id.task_entry_icon }
    private val descView = TextView(context).apply {
        setTextColor(Color.WHITE)
        textSize = 10f
        gravity = Gravity.CENTER
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        addView(iconView, LayoutParams(LiveUIUtils.dp2px(40f), LiveUIUtils.dp2px(40f)))
        addView(descView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        setOnClickListener {
            val info = holder ?: return@setOnClickListener
            if (info.isLogin) {
                TaskDialogAssist(context).openDialog(info)
            } else {
                manager?.store?.dispatch(LiveAction.LoginAction.GoLogin())
            }
        }
    }

    fun bindInfoHolder(holder: TaskInfoHolder?) {
        this.holder = holder
        iconView.setImageURI(holder?.taskInfoIcon)
        holder?.addDurationCallback(this)
    }

    fun showTaskEntryCommon() {
        descView.text = holder?.entryIconDesc
    }

    fun showTaskEntryDuration() {
        descView.text = holder?.countDownTime
    }

    fun showTaskEntryUnLogin() {
        descView.text = holder?.entryIconDesc
    }

    fun showFinished() {
        descView.text = "已完成"
    }

    fun reset() {
        holder = null
        descView.text = ""
        iconView.setImageURI(null as String?)
        visibility = GONE
    }

    override fun onCountDownFinish() {
        showFinished()
    }

    override fun onTimeChange(time: String?, percent: Float) {
        descView.text = time
    }
}
