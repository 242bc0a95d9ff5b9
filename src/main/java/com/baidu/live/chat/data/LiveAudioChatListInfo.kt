/*
 * Holds one page of an audio chat user list: a banner, top and regular users, paid items and the
 * logged-in user. It also keeps the paging fields needed to request the next page.
 */
package com.baidu.live.chat.data

import com.baidu.searchbox.live.data.pojo.LivePayAudioChatItemBean
import com.baidu.searchbox.live.data.pojo.LiveUserInfo

class LiveAudioChatListInfo {

    companion object {
        // 0-正常
        const val STATUS_NORMAL = "0"
        // 1-匿名
        const val STATUS_ANONYMITY = "1"
    }
    var bannerUrl: String? = null
    var top: ArrayList<LiveUserInfo>? = null
    var list: ArrayList<LiveUserInfo>? = null
    var payAudioChatItemBeanList: List<LivePayAudioChatItemBean>? = null
    var loginUserInfo: LiveUserInfo? = null

    var total: String? = "0"// 列表返回条数
    var sessionInfo: String? = ""// 翻页锚点
    var pn: String? = "1"// 页数
    /**
     * Nullable, so test it against true rather than negating it directly.
     */
    var hasMore: Boolean? = false// 是否还有更多数据
}
