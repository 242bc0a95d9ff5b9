/*
 * Contract used by AutoPlayManager. Implementations must also be Views, or the manager ignores
 * them.
 */
package com.baidu.fortunecat.ui.utils

import com.baidu.fortunecat.videoplayer.widget.FortuneCatVideoView

interface IAutoPlayItem {
    val itemTag: String

    fun canBeManager(): Boolean

    fun autoPlay(videoPlayerView: FortuneCatVideoView?)

    fun stopPlay()
}
