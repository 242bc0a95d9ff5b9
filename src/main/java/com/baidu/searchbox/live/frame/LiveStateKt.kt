package com.baidu.searchbox.live.frame

/**
 * A null receiver, bean or room detail yields false.
 */
fun LiveState?.isWhitelistRoom(): Boolean{
    return this?.getLiveBean()?.liveRoomDetailInfo?.layout_whitelist ?: false
}
