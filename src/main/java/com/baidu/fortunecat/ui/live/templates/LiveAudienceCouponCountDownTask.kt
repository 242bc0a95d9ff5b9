/*
 * Drives the audience coupon countdown: each run hands one tick to dispatchMainLoopWork, which
 * lowers the view's shared countdownTime by one and passes the remaining time, in milliseconds, to
 * the coupon views. When the count reaches zero or below, both views switch to their end state and
 * the view's timer is cancelled, which stops any further ticks.
 */
package com.baidu.fortunecat.ui.live.templates

import com.baidu.fortunecat.R
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.live.coupon.LiveCouponEntranceView
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork

import java.util.TimerTask

class LiveAudienceCouponCountDownTask(val liveAudienceView: LiveAudienceView) : TimerTask() {

    override fun run() {
        dispatchMainLoopWork {
            liveAudienceView.countdownTime = liveAudienceView.countdownTime.dec()
            // With countdownTime at 3, this tick leaves 2 and sends 2000 ms on; the tick that
            // reaches 0 takes the end branch instead.
            if (liveAudienceView.countdownTime > 0) {
                liveAudienceView.findViewById<LiveCouponEntranceView>(R.id.live_coupon_entrance_view)?.startLiveEntranceCountDown(liveAudienceView.countdownTime * 1000)
                // Logged-out users always see the coupon countdown, but logged-in users see it
                // only when the coupon has couponType 2 and status 0.
                if (PassportManager.isLogin()) {
                    if (liveAudienceView.couponEntityDetail != null && liveAudienceView.couponEntityDetail?.couponType == 2) {
                        if (liveAudienceView.couponEntityDetail?.status == 0) {
                            liveAudienceView.liveCouponView?.setLiveCouponCountDownStyle()
                            liveAudienceView.liveCouponView?.startLiveCountDown(liveAudienceView.countdownTime * 1000)
                        }
                    }
                } else {
                    liveAudienceView.liveCouponView?.setLiveCouponCountDownStyle()
                    liveAudienceView.liveCouponView?.startLiveCountDown(liveAudienceView.countdownTime * 1000)
                }
            } else {
                liveAudienceView.findViewById<LiveCouponEntranceView>(R.id.live_coupon_entrance_view)?.setLiveEntranceCountEnd()
                liveAudienceView.liveCouponView?.startLiveCouponCountDownEnd()
                liveAudienceView.timer?.cancel()
            }
        }
    }
}
