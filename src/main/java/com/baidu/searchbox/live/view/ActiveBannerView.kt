/*
 * Shows one ad place as a 70dp image with a 16dp close button in the top-end corner. Clicks,
 * closes and the place's first visible appearance are forwarded to OnBannerListener. setData
 * resets the shown and closed flags, so each new place reports onShow once and can be shown again
 * after an earlier close. needShow lets the pendant manager drop the view after a close, or when
 * the place is not marked for showing.
 */
package com.baidu.searchbox.live.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.searchbox.live.data.pojo.LiveAdPlace
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.facebook.drawee.view.SimpleDraweeView

/**
 * 直播间的活动挂件: 活动图片, 点击打开活动; 非强制展示的活动带关闭按钮。挂件管理按优先级摆放它。
 */
class ActiveBannerView(
    context: Context,
    private val listener: OnBannerListener?
) : FrameLayout(context), IPriorityPendant {

    interface OnBannerListener {
        fun onShow(data: LiveAdPlace, iPriorityPendant: IPriorityPendant)
        fun onBannerClicked(data: LiveAdPlace, iPriorityPendant: IPriorityPendant)
        fun onClose(data: LiveAdPlace, iPriorityPendant: IPriorityPendant)
    }

    private var data: LiveAdPlace? = null
    private var shown = false
    private var closed = false

    private val image = SimpleDraweeView(context).apply {
        // Reads data at click time, so a click before any setData, or after setData(null), sends
        // nothing.
        setOnClickListener { data?.let { listener?.onBannerClicked(it, this@ActiveBannerView) } }
    }

    private val closeView = TextView(context).apply {
        text = "×"
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
        setOnClickListener {
            // Set before the listener is told, so needShow returns false from then until the next
            // setData.
            closed = true
            data?.let { listener?.onClose(it, this@ActiveBannerView) }
        }
    }

    init {
        addView(image, LayoutParams(LiveUIUtils.dp2px(70f), LiveUIUtils.dp2px(70f)))
        addView(closeView, LayoutParams(LiveUIUtils.dp2px(16f), LiveUIUtils.dp2px(16f), Gravity.END or Gravity.TOP))
    }

    /** 换成另一个活动 (null 为没有活动)。 */
    fun setData(place: LiveAdPlace?) {
        data = place
        shown = false
        closed = false
        image.setImageURI(place?.image)
        // A compulsory place hides the close button, so it cannot be closed from here.
        closeView.visibility = if (place?.isCompulsoryDisplay() == true) GONE else VISIBLE
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        val place = data ?: return
        // Whichever view changed, isShown also requires this view and all its ancestors to be
        // visible and attached. shown limits onShow to one call per place.
        if (visibility == VISIBLE && isShown && !shown) {
            shown = true
            listener?.onShow(place, this)
        }
    }

    override fun getView(): List<View> = listOf(this)

    override fun getPriority(): Int = IPriorityPendant.PRIORITY_ACTIVE

    override fun getPosition(): IPriorityPendant.PendantPosition = IPriorityPendant.PendantPosition.SECOND

    override fun needShow(state: LiveState): Boolean = !closed && data?.isShow() == true
}
