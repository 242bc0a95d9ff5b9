/*
 * Lists shortcut phrases as white rows in a scrollable dark column inside a dialog, and tapping a
 * row passes its phrase to the select listener. initData rebuilds the rows. setScreen places the
 * window at the bottom at full width, or at the end edge at 300dp wide. The listener is read only
 * when a row is tapped, so it may be set before or after initData.
 */
package com.baidu.searchbox.live.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.baidu.searchbox.live.utils.LiveUIUtils

/**
 * 聊天快捷语面板: 列出直播间配置的快捷语, 点选一条即回调; 半屏时在底部, 全屏时在右侧。
 */
class ChatShortcutPanel(context: Context) : Dialog(context) {

    interface OnShortcutSelectListener {
        fun onShortcutSelected(shortcut: String?)
    }

    private var listener: OnShortcutSelectListener? = null

    private val list = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.parseColor("#E6000000"))
    }

    init {
        setContentView(ScrollView(context).apply { addView(list) })
        // A transparent window background leaves only the list's dark background visible instead
        // of the dialog's default one.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    fun initData(shortcuts: List<String>?) {
        // Clearing first makes a repeated call replace the rows rather than add to them; a null
        // list leaves the panel empty.
        list.removeAllViews()
        val padding = LiveUIUtils.dp2px(15f)
        shortcuts?.forEach { shortcut ->
            list.addView(TextView(context).apply {
                text = shortcut
                setTextColor(Color.WHITE)
                setPadding(padding, padding, padding, padding)
                setOnClickListener { listener?.onShortcutSelected(shortcut) }
            })
        }
    }

    /** 0: 半屏 (底部弹出), 1: 全屏 (右侧弹出)。 */
    fun setScreen(screen: Int) {
        // Without a window there is nothing to place, so the call does nothing.
        val window = window ?: return
        // Any value other than 0 takes the full-screen branch.
        if (screen == 0) {
            window.setGravity(Gravity.BOTTOM)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            window.setGravity(Gravity.END)
            window.setLayout(LiveUIUtils.dp2px(300f), ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    fun setOnShortcutSelectListener(listener: OnShortcutSelectListener) {
        this.listener = listener
    }
}
