/*
 * Implements the player info by asking LiveAbUtils for the background-play flag and returning a
 * fixed JSON card string.
 */
package com.baidu.searchbox.live.di.manager

import com.baidu.searchbox.live.utils.LiveAbUtils

class LivePlayerExtInfoImpl : ILivePlayerExtInfo {

    override fun playBackgroundEnable(): Boolean? {
        return LiveAbUtils.playBackgroundEnable()
    }

    override val daShengCard: String?
    get() {
        return DASHENG_CARD
    }

    companion object {
        /**
         * A constant JSON object with buttonTitle, an empty content field and a url field.
         */
        private const val DASHENG_CARD = "{\"buttonTitle\":\"点我免流量\",\"content\":\"\",\"url\":\"https://card.example/page/home?channelId=85\"}"
    }
}
