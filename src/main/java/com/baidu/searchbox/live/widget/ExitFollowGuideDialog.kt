/*
 * Builds, in code, a dialog shown on leaving a room: a circular avatar, a follow prompt and two
 * equal-width buttons. "退出" calls onCancel and "关注并退出" calls onConfirm. show(avatar) loads the
 * avatar URI into Fresco's SimpleDraweeView and then shows the dialog. Neither button dismisses
 * the dialog itself; dismissing is left to the callback.
 */
package com.baidu.searchbox.live.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView

/**
 * 退出直播间时的关注引导: 显示主播头像, "关注并退出" 或直接 "退出"。
 */
class ExitFollowGuideDialog(context: Context) : Dialog(context) {

    interface Callback {
        fun onCancel()
        fun onConfirm()
    }

    private var callback: Callback? = null

    private val avatarView = SimpleDraweeView(context).apply {
        // asCircle crops the loaded image to a circle.
        hierarchy.roundingParams = RoundingParams.asCircle()
    }

    init {
        val padding = LiveUIUtils.dp2px(20f)
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
            background = GradientDrawable().apply {
                setColor(Color.WHITE)
                cornerRadius = LiveUIUtils.dp2px(12f).toFloat()
            }
        }
        val avatarSize = LiveUIUtils.dp2px(56f)
        root.addView(avatarView, LinearLayout.LayoutParams(avatarSize, avatarSize))
        root.addView(TextView(context).apply {
            text = "关注主播, 开播时第一时间提醒你"
            setTextColor(Color.BLACK)
            gravity = Gravity.CENTER
            // Half the padding above the prompt and the full padding below it space the prompt
            // between the avatar and the buttons.
            setPadding(0, padding / 2, 0, padding)
        })
        val buttons = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        buttons.addView(TextView(context).apply {
            text = "退出"
            setTextColor(Color.GRAY)
            gravity = Gravity.CENTER
            setOnClickListener { callback?.onCancel() }
        }, LinearLayout.LayoutParams(0, LiveUIUtils.dp2px(40f), 1f))
        buttons.addView(TextView(context).apply {
            text = "关注并退出"
            setTextColor(Color.parseColor("#FFFF3333"))
            gravity = Gravity.CENTER
            setOnClickListener { callback?.onConfirm() }
        }, LinearLayout.LayoutParams(0, LiveUIUtils.dp2px(40f), 1f))
        root.addView(buttons, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        setContentView(root)
        // A transparent window lets the rounded white background show its corners.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * The callback is read at click time, so it can be set after the dialog is shown.
     */
    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    /** 以主播头像显示。 */
    fun show(avatar: String) {
        // The plain show() inherited from Dialog skips this step and keeps whatever image was
        // loaded before.
        avatarView.setImageURI(avatar)
        show()
    }
}
