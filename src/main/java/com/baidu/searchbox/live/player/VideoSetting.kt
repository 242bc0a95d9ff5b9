/*
 * Stores playback options in a map from integer keys to strings, and records the clarity id chosen
 * through switchMediaSource. The multirate list JSON is kept under key 303 only while the
 * multirate AB switch is on.
 */
package com.baidu.searchbox.live.player

import com.baidu.searchbox.live.data.pojo.LiveMultirateInfo
import com.baidu.searchbox.live.player.config.ABUtils

class VideoSetting {

    val map: HashMap<Int, String> = HashMap()
    var multirateInfo: LiveMultirateInfo? = null
    var curClarityId: Int? = null

    fun setClarityInfo(multirateInfo: LiveMultirateInfo?) {
        this.multirateInfo = multirateInfo
        val array = multirateInfo?.multirateListToJsonObj()
        val rateJSON = array?.toString()

        // 303: 多码率列表JSON
        if (!rateJSON.isNullOrEmpty() && ABUtils.multirateAb.switch) {
            map[303] = rateJSON
        } else {
            // Removing the key when the list is empty or the switch is off keeps a list from an
            // earlier call from lingering in the map.
            map.remove(303)
        }
    }

    fun switchMediaSource(clarityID: Int) {
        curClarityId = clarityID
    }

}
