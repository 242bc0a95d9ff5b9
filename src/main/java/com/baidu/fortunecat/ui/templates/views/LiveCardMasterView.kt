/*
 * Renders a master-style live card with a cover, title and fan count, clipped to 7dp corners.
 * Assigning the entity binds the views and logs a display event when the status is live or replay.
 * A click runs the optional callback, logs a live-only click event and a general click event, then
 * opens the detail page. Both constructors inflate the layout before any setter can look up views.
 */
package com.baidu.fortunecat.ui.templates.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.baidu.fortunecat.DARK_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FcLottieAnimationView
import com.baidu.fortunecat.baseui.RoundCornerView
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.LiveCardEntity
import com.baidu.fortunecat.modelconst.LIVE_STATUS_ING
import com.baidu.fortunecat.modelconst.LIVE_STATUS_REPLAY
import com.baidu.fortunecat.ui.live.toLiveUBCExt
import com.baidu.fortunecat.ui.live.widget.LiveRoomFanNumberView
import com.baidu.fortunecat.ui.templates.redirectDetailPage
import com.baidu.fortunecat.utils.extensions.dp2px

class LiveCardMasterView : RoundCornerView {
    var onClickCallback: (() -> Unit)? = null

    /**
     * The cover loads without its own rounding and relies on the corner radius set in setupViews.
     * The display event is logged on every assignment, so assigning the same entity again logs it
     * again.
     */
    var liveCardEntity: LiveCardEntity? = null
        set(value) {
            field = value
            NetImgUtils.mInstance.displayImage(value?.cover?.imageUrl, findViewById(R.id.iv_cover), DARK_IMAGE_PLACEHOLDER_DRAWABLE)
            findViewById<TextView>(R.id.tv_title)?.apply {
                text = value?.title
            }
            findViewById<LiveRoomFanNumberView>(R.id.fans_num)?.apply {
                liveCardEntity = value
            }
            // The two status checks are independent. Only a live or a replay status logs anything,
            // and any other status logs nothing.
            if (value?.liveStatus == LIVE_STATUS_ING) {
                FortuneCatUbcUtils.mInstance.ubcDisplay(
                    "1831",
                    "live",
                    "livecard",
                    value?.liveType?.toLiveUBCExt()?.toString()
                )
            }
            if (value?.liveStatus == LIVE_STATUS_REPLAY) {
                FortuneCatUbcUtils.mInstance.ubcLiveCardMaster(
                    "1831",
                    "live",
                    "view",
                    "playbackcard",
                    value?.liveType?.toLiveUBCExt()?.toString()
                )
            }
        }

    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    private fun setupViews() {
        inflate(context, R.layout.view_live_card_large_master, this@LiveCardMasterView)
        setOnClickListener {
            onClickCallback?.invoke()
            // The extra click event is sent only for live cards. The general click event below is
            // sent on every click, even when no entity has been set.
            if (liveCardEntity?.liveStatus == LIVE_STATUS_ING) {
                FortuneCatUbcUtils.mInstance.clickEvent(
                    "1831",
                    "live",
                    null,
                    "livecard",
                    liveCardEntity?.liveType?.toLiveUBCExt()?.toString()
                )
            }
            FortuneCatUbcUtils.mInstance.ubcEventClk(
                liveCardEntity?.ubcFrom,
                "",
                FortuneCatUbcUtils.mInstance.switchContentType(liveCardEntity)
            )
            redirectDetailPage(context, liveCardEntity)
        }
        // As in the large card, the lottie inside the fan-number view is fixed at 19dp wide.
        findViewById<LiveRoomFanNumberView>(R.id.fans_num)?.apply {
            findViewById<FcLottieAnimationView>(R.id.liveIngLottie)?.apply {
                layoutParams?.apply {
                    width = dp2px(19)
                }
            }
        }
        // The radius is set after inflation, so it clips the freshly added children.
        setCornerRadius(dp2px(7))
    }
}
