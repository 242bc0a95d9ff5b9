/*
 * Shows a bottom-anchored popup with one equal-width row of overflow bar items. The outer layout
 * is inflated and skinned once, and its inner list is cleared and rebuilt on each show call. Items
 * without a positive more-icon id are skipped. Every other item gets an inflated cell with a
 * press-dimmed icon, its title, an optional badge for the "连麦" item and a click handler. A click
 * runs the item's moreItemClick and then closes the window. The window is attached to the
 * activity's decor view only when at least one cell was added.
 */
package com.baidu.searchbox.live.view.commonbar.bottombar

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.SkinUtils
import com.baidu.searchbox.live.widget.LivePopupWindow

@SuppressLint("InflateParams")
class BbarMorePopWindow(private val context: Context) : LivePopupWindow(context) {

    companion object {
        /**
         * The negated attribute matches any state that is not pressed; it is added before the
         * pressed entry so that StateListDrawable, which takes the first match, falls through to
         * the pressed entry only while pressed.
         */
        private val STATE_NORMAL = intArrayOf(-android.R.attr.state_pressed)
        private val STATE_PRESSED = intArrayOf(android.R.attr.state_pressed)
    }

    /**
     * Inflated without a parent, which is why InflateParams is suppressed, and skinned with its
     * title colour and background only once.
     */
    private val windowView: LinearLayout by lazy {
        (LayoutInflater.from(context).inflate(R.layout.liveshow_bottom_bar_more, null) as LinearLayout)
                .apply {
                    SkinUtils.setViewTextColor(
                            findViewById<TextView>(R.id.liveshow_bottom_bar_more_title),
                            R.color.liveshow_alc53
                    )
                    SkinUtils.setBackgroundResource(
                            this,
                            R.drawable.liveshow_bottom_bar_vertical_bg
                    )
                }
    }

    private val listView: LinearLayout by lazy {
        windowView.findViewById<LinearLayout>(R.id.liveshow_bottom_bar_more_list)
    }

    /**
     * Focusable and outside-touchable together with a background drawable let a touch outside the
     * window dismiss it. The background is transparent so nothing is painted behind the content.
     */
    init {
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true
        width = ViewGroup.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.liveshow_transparent)))
    }

    /**
     * Each state loads its own mutated copy, so changing alpha does not alter other users of the
     * same drawable resource.
     */
    private fun createDrawableList(iconId: Int): StateListDrawable {
        val drawableList = StateListDrawable()
        //常态下不透明;按下状态下半透明
        val enable = context.getDrawable(iconId)?.mutate()
        if (enable?.alpha != 255) {
            enable?.alpha = 255
        }
        drawableList.addState(STATE_NORMAL, enable)
        val disable = context.getDrawable(iconId)?.mutate()
        // 38 out of 255 is roughly 15% opacity while pressed.
        disable?.alpha = 38
        drawableList.addState(STATE_PRESSED, disable)
        return drawableList
    }

    fun show(moreList: List<IBottomPriorityBar>, state: LiveState) {

        // Returning while visible keeps the list from being rebuilt under an open window.
        if (isShowing) {
            return
        }
        // Cells from earlier calls are dropped, so the row always reflects the list passed in now.
        listView.removeAllViews()
        for (iBottomPriorityBar in moreList) {
            if (LiveSdkRuntime.isDebug) {
                val message = "showMorePupWindow: ${iBottomPriorityBar.javaClass}"
            }
            // An id of 0 or less means the item has no entry in the panel; BbarMoreItemView
            // returns 0, so it never lists itself.
            if (iBottomPriorityBar.getIconIdForMore() <= 0) {
                continue
            }
            val view: View? = LayoutInflater.from(context).inflate(R.layout.liveshow_bottom_bar_more_item, null)
            view?.let {
                if (LiveSdkRuntime.isDebug) {
                    val message = "getView  ${iBottomPriorityBar.javaClass}"
                }
                if (it.parent != null) {
                    (it.parent as ViewGroup).removeView(it)
                }
                val topRightIcon = it.findViewById<ImageView>(R.id.liveshow_bottom_bar_item_top_right_icon)
                val icon = it.findViewById<ImageView>(R.id.liveshow_bottom_bar_item_icon)
                // The badge is set only on the cell titled "连麦"; every other cell keeps the
                // layout's default badge visibility. It shows when the live bean supports paid
                // link chat and is hidden otherwise, including when the bean is null.
                if (iBottomPriorityBar.getViewTitle() == "连麦") {
                    if (state.liveBean?.isSupportPayLiveChat() == true) {
                        //支持付费连麦时显示右上角标
                        topRightIcon?.visibility = View.VISIBLE
                        topRightIcon.background = it.context.resources.getDrawable(R.drawable.liveshow_bottombar_open_accelerate_voice)

                    } else {
                        topRightIcon.visibility = View.GONE
                    }
                }
                val title = it.findViewById<TextView>(R.id.liveshow_bottom_bar_item_title)
                SkinUtils.setViewTextColor(title, R.color.liveshow_bottom_more_title)
                icon.setImageDrawable(createDrawableList(iBottomPriorityBar.getIconIdForMore()))
                title.text = iBottomPriorityBar.getViewTitle()
                // Zero width with weight 1 splits the row evenly, so four items get a quarter
                // each.
                val lp = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
                lp.weight = 1f
                listView.addView(it, lp)
                // The item action runs before dismiss, and dismiss then triggers the window's
                // dismiss listener.
                it.setOnClickListener {
                    iBottomPriorityBar.moreItemClick()
                    dismiss()
                }
            }
        }
        // With no cells added, the window is not shown at all.
        if (listView.childCount <= 0) {
            return
        }
        contentView = windowView
        animationStyle = R.style.liverecord_layer_bottom_anim
        showAtLocation(decorView, Gravity.BOTTOM, 0, 0)
    }


    /**
     * Resolves to a view only when the context is an Activity; any other context yields null.
     */
    private val decorView: View?
        get() {
            val activity: Activity? = if (context is Activity) context else null
            return activity?.window?.decorView
        }
}
