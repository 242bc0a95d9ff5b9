/*
 * Fills one row of the identification waiting queue: its number in the queue, the user's nickname,
 * and a rounded image taken from the user's apply info.
 */
package com.baidu.fortunecat.ui.live.widget.identify

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.ui.live.getApplyInfo
import com.baidu.fortunecat.ui.live.getLiveUserNickName
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.lemon.live.model.LiveUserInfoEntity

/**
 * 鉴宝的等待队列条目
 */
class LiveRoomIdentifyQueueItemView : LinearLayout {

    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    private fun setupViews() {
        inflate(context, R.layout.live_room_identify_queue_item_layout, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    /**
     * position is zero-based; the image and name come from the helpers getApplyInfo and
     * getLiveUserNickName for the given user.
     */
    fun setData(position: Int?, liveUserInfoEntity: LiveUserInfoEntity?) {
        val applyInfo = getApplyInfo(liveUserInfoEntity)
        findViewById<TextView>(R.id.tv_queue_name)
                ?.text = "${position?.plus(1)}.${getLiveUserNickName(liveUserInfoEntity)}"
        // The image is drawn with corners rounded by 4dp converted to pixels, and the shared
        // placeholder is shown until it loads.
        NetImgUtils.getMInstance().displayRoundImage(
                applyInfo?.imageUrl,
                findViewById<NetImgView>(R.id.tv_queue_pic),
                COMMON_IMAGE_PLACEHOLDER_DRAWABLE, dp2px(4))
    }
}
