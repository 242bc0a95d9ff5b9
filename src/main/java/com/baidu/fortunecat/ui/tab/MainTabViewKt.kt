@file:JvmName("MainTabViewKt")

package com.baidu.fortunecat.ui.tab

import com.baidu.fortunecat.R

/**
 *
 * 页面Item显示格式
 * 第一个字段：文本资源ID
 * 第二个字段：图标资源ID(selector类型)
 *
 */

val mainTabPageViewConfigMap = mapOf(
    MainTabPages.PAGE_HOME to listOf(R.string.main_tab_home, R.drawable.main_tab_home_selector),
    MainTabPages.PAGE_GOODS to listOf(R.string.main_tab_goods, R.drawable.main_tab_goods_selector),
    MainTabPages.PAGE_PUBLISHER to null,
    MainTabPages.PAGE_AUTHENTICATE to listOf(
        R.string.main_tab_authenticate, R.drawable.main_tab_authenticate_selector
    ),
    MainTabPages.PAGE_MINE to listOf(R.string.main_tab_mine, R.drawable.main_tab_mine_selector)
)
