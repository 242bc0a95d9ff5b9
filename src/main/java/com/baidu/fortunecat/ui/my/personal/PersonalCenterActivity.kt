package com.baidu.fortunecat.ui.my.personal

import com.baidu.fortunecat.model.TabEntity

// 打开个人中心的来源
const val OPEN_PERSONAL_CENTER_FROM = "open_personal_center_from"
const val OPEN_PERSONAL_FROM_MY_TAB_HEADER = 1         // 我的-头像点击
const val OPEN_PERSONAL_FROM_MY_TAB_DYNAMIC = 2         // 个人中心-我的-我发布的
const val OPEN_PERSONAL_FROM_MY_TAB_LIKE = 3                     // 个人中心-我的-我赞过的
const val OPEN_PERSONAL_FROM_PUBLISHER = 4       // 发布者

const val SELECT_PERSONAL_CENTER_TAB = "select_personal_center_tab"
const val TAB_PERSONAL_DYNAMIC = 1           // 个人中心-我的-我发布的tab
const val TAB_PERSONAL_LIKE = 2       // 个人中心-我的-我赞过的tab
const val TAB_PERSONAL_LIVE = 3                     // 个人中心-我的-直播间


const val PERSONAL_UID = "id"


/**
 * Returns the index of the first tab with this type, or null when no tab matches.
 */
fun tabIDToPos(tabType: Int, tabList: ArrayList<TabEntity>): Int? {
    return tabList.indexOfFirst { it.type == tabType }.takeIf { it != -1 }
}
