/*
 * Holds total as a string, which stays "0" until parsing sets it.
 */
package com.baidu.searchbox.live.data

class PreLiveAudioChatListInfo {
    var total: String? = "0"
}
