@file:JvmName("GoodsHomeThemeSectionEntityKt")

package com.baidu.fortunecat.model

/**
 * Theme section type codes. None of them equals 0, the entityType default.
 */
const val THEME_SECTION_TYPE_GOODS = 1
const val THEME_SECTION_TYPE_LIVE = 2
const val THEME_SECTION_TYPE_THEME = 3
