package com.baidu.searchbox.feed.tab.model

import com.baidu.searchbox.feed.statistic.FeedUBCWrapper
import com.baidu.searchbox.feed.util.FeedSchemeUtil
import org.json.JSONObject

/**
 * State of the feed's channel tabs shared by the tab strip, the pager and the tab pages: which
 * position and channel are current, which was before, where the default tab sits, and whether the
 * feed is in its home state (0) or tab state (2).
 */
object TabController {
    const val DEFAULT_TAB_ID = "17001"

    private const val UBC_TAB_SHOW = "171"
    private const val UBC_ENTER_MANAGER = "172"
    private const val UBC_BEAR_TAB_TIP = "173"
    private const val UBC_PAGE_IN = "174"

    var currentPosition = 0
    var previousPosition = 0
    var defaultTabPos = 0
    var currentChannelId: String? = DEFAULT_TAB_ID
    var homeState = 0
    var updateTabId: String? = null
    var pageSelectedAction: String? = null
    var mainTabTipState: String? = "0"

    private val tabExtendInfos = HashMap<String, FeedSchemeUtil.Params>()

    fun isNeedPreload(channelId: String?): Boolean = TabPreloadManager.getInstance().isNeedPreload(channelId)

    fun getTabExtendInfo(channelId: String?): FeedSchemeUtil.Params? = channelId?.let { tabExtendInfos[it] }

    fun reset() {
        currentPosition = defaultTabPos
        previousPosition = defaultTabPos
        currentChannelId = DEFAULT_TAB_ID
        homeState = 0
        updateTabId = null
        pageSelectedAction = null
        tabExtendInfos.clear()
    }

    fun ubcTabShow(tabId: String?, tabPos: String?, tabLabel: String?, business: String?) {
        FeedUBCWrapper.ubcOnEvent(UBC_TAB_SHOW, JSONObject()
                .put("type", "show")
                .put("source", business)
                .put("ext", JSONObject().put("id", tabId).put("pos", tabPos).put("label", tabLabel)))
    }

    fun ubcEnterManager(tabCount: Int, business: String?) {
        FeedUBCWrapper.ubcOnEvent(UBC_ENTER_MANAGER, JSONObject()
                .put("type", "click")
                .put("source", business)
                .put("ext", JSONObject().put("num", tabCount)))
    }

    fun ubcHomeBearTabTipShow(page: String?, type: String?) {
        FeedUBCWrapper.ubcOnEvent(UBC_BEAR_TAB_TIP, JSONObject()
                .put("type", type)
                .put("page", page)
                .put("value", mainTabTipState))
    }

    /** Logs that a tab page came in and how ("clkin" tap, "slidein" swipe, "editin" after editing the tabs). */
    fun ubcPageIn(action: String?, isRN: Boolean, index: Int, channelId: String?, business: String?) {
        logPageIn(action, isRN, index, channelId, business)
        // A page that comes in without a new tap is a swipe.
        pageSelectedAction = "slidein"
    }

    internal fun logPageIn(action: String?, isRN: Boolean, index: Int, channelId: String?, business: String?) {
        FeedUBCWrapper.ubcOnEvent(UBC_PAGE_IN, JSONObject()
                .put("type", action)
                .put("source", business)
                .put("ext", JSONObject().put("id", channelId).put("pos", index).put("rn", if (isRN) 1 else 0)))
    }
}
