package com.baidu.searchbox.live.gesture

/**
 * Where the slid layers stand: the room's controls slid out to the side, the recommend panel slid in.
 */
interface ISlidControlInfo {
    fun hasLeftSlidOut(): Boolean
    fun hasRightSlidIn(): Boolean

    open class SimpleControlInfo : ISlidControlInfo {
        override fun hasLeftSlidOut(): Boolean = false
        override fun hasRightSlidIn(): Boolean = false
    }
}
