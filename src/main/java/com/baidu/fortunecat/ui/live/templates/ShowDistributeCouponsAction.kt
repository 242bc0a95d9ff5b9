package com.baidu.fortunecat.ui.live.templates

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.baidu.fortunecat.R
import com.baidu.fortunecat.ui.live.coupon.LiveDistributeCouponsView
import com.baidu.fortunecat.utils.extensions.matchParent

class ShowDistributeCouponsAction(private val liveHostView: LiveHostView) : () -> Unit {

    override fun invoke() {
        // Nothing happens without a live id.
        liveHostView.liveId?.let { liveId ->
            // The coupon view is created lazily on first use and kept afterwards
            if (liveHostView.distributeCouponView == null) {
                val layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
                layoutParams.gravity = Gravity.CENTER
                liveHostView.distributeCouponView = LiveDistributeCouponsView(liveHostView.context).apply {
                    visibility = View.INVISIBLE
                    // The live id is set only when the view is created, so later calls keep the
                    // first id.
                    this.liveId = liveId
                    onDismissCallback = {
                        liveHostView.hostLiveRoom?.setLiveRoomSwipe(true)
                    }
                }
                // If the root layout is missing, the view is stored but never attached.
                liveHostView.findViewById<FrameLayout>(R.id.live_room_root)?.addView(liveHostView.distributeCouponView, layoutParams)
            }
            liveHostView.distributeCouponView?.show()
            // Swipe stays off while the coupon view is open; its dismiss callback turns it back
            // on.
            liveHostView.hostLiveRoom?.setLiveRoomSwipe(false)
        }
    }
}
