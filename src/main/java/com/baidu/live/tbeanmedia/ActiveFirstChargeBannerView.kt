/*
 * Shows a 70 dp operation image with a 16 dp close mark in its top-right corner as a priority
 * pendant, and reports click, close and first display to the listener with the current image URL.
 * setData and detach manage three pieces of state: the URL, whether onShow was already reported
 * for it, and whether the user closed it. needShow reads the URL and the closed flag so the
 * pendant host can leave the banner out. Every callback is skipped while the URL is null.
 */
package com.baidu.live.tbeanmedia

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.view.IPriorityPendant
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The first-charge banner of the room's pendant slot: the operation icon, a click opens the charge
 * panel, the close button hides it.
 */
class ActiveFirstChargeBannerView(
    context: Context,
    private val listener: OnBannerListener?
) : FrameLayout(context), IPriorityPendant {

    interface OnBannerListener {
        fun onBannerClicked(imageUrl: String, data: IPriorityPendant)
        fun onClose(imageUrl: String, data: IPriorityPendant)
        fun onShow(imageUrl: String, data: IPriorityPendant)
    }

    private var imageUrl: String? = null
    /**
     * True once onShow was reported for the current URL; reset by a different URL or by detach, so
     * each new image is reported once.
     */
    private var shown = false
    /**
     * Set by the close button and cleared by every setData, so a new bind brings the banner back
     * even with the same URL.
     */
    private var closed = false

    private val image = SimpleDraweeView(context).apply {
        setOnClickListener { imageUrl?.let { listener?.onBannerClicked(it, this@ActiveFirstChargeBannerView) } }
    }

    private val closeView = TextView(context).apply {
        text = "×"
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
        setOnClickListener {
            // Marked closed even with no URL, so needShow stays false until the next setData.
            closed = true
            imageUrl?.let { listener?.onClose(it, this@ActiveFirstChargeBannerView) }
        }
    }

    init {
        addView(image, LayoutParams(LiveUIUtils.dp2px(70f), LiveUIUtils.dp2px(70f)))
        addView(closeView, LayoutParams(LiveUIUtils.dp2px(16f), LiveUIUtils.dp2px(16f), Gravity.END or Gravity.TOP))
    }

    fun setData(url: String?) {
        // Rebinding the same URL keeps shown: "a" then "a" reports one onShow, "a" then "b"
        // reports two.
        if (url != imageUrl) {
            shown = false
        }
        imageUrl = url
        closed = false
        image.setImageURI(url)
    }

    /** Leaving the room or the end of the offer: no banner. */
    fun detach() {
        imageUrl = null
        shown = false
        image.setImageURI(null as String?)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        val url = imageUrl ?: return
        // isShown also needs every ancestor visible and the view attached; this also runs when an
        // ancestor changes, so a banner in a hidden parent is reported once the whole chain shows.
        if (visibility == VISIBLE && isShown && !shown) {
            shown = true
            listener?.onShow(url, this)
        }
    }

    override fun getView(): List<View> = listOf(this)

    override fun getPriority(): Int = IPriorityPendant.PRIORITY_FIRST_CHARGE

    override fun getPosition(): IPriorityPendant.PendantPosition = ActiveFristChargeComponent.PRIORITY_PENDANT_FRIST_CHARGE_POSITION

    /**
     * A null or empty URL, or a close by the user, keeps the pendant out.
     */
    override fun needShow(state: LiveState): Boolean = !closed && !imageUrl.isNullOrEmpty()
}
