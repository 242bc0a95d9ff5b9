package com.baidu.fortunecat.ui.templates

/**
 * Source tag for items coming from the KOL recommend list.
 */
const val RECOMMEND_SOURCE="kol_recommend_list" // 推荐列表的来源为 kol 推荐列表
