/*
 * Describes what to play: the room, when and where the click came from, and optional video and
 * launch data. firstJump defaults to FIRST_JUMP_YES and isBackPlay defaults to false.
 */
package com.baidu.searchbox.live.player

import java.util.HashMap

data class MediaSource (
    var roomId: String?,
    var clickTime: Long?,
    var clickFrom: String?,
    var firstJump:Int? = FIRST_JUMP_YES,
    var isBackPlay: Boolean = false,
    var videoInfo:HashMap<Int,String?>? = null,
    var launchInfo: HashMap<String, Any>? = null
){
    companion object{
        val FIRST_JUMP_YES = 1
        val FIRST_JUMP_NO = 2
        /**
         * These are category labels that tell live media apart from playback media.
         */
        val MEDIA_CATEGORY_LIVE = "live"
        val MEDIA_CATEGORY_PLAY_BACK = "playback"
    }
}
