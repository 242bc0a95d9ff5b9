/*
 * Process-wide state shared by every goods detail video view: one player, a mute flag and the
 * playback position.
 */
package com.baidu.fortunecat.ui.goods.detail.video

import com.baidu.fortunecat.videoplayer.widget.FortuneCatVideoView

object GoodsDetailVideoPlayerManger {
    var goodsDetailVideoPlayer: FortuneCatVideoView? = null
    var isMute = true
    var currentPosition: Long = 0
}
