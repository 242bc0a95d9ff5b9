package com.baidu.searchbox.feed.tab.model

/**
 * Where the video tab's own tab strip stands: the selected position and channel, and how the
 * last page was selected ("clkin" for a tap).
 */
object VideoTabTracker {
    var currentPosition = 0
    var currentChannelId: String? = null
    var pageSelectedAction: String? = null

    fun ubcPageIn(action: String?, isRN: Boolean, index: Int, channelId: String?, business: String?) {
        TabController.logPageIn(action, isRN, index, channelId, business)
        pageSelectedAction = "slidein"
    }
}
