/*
 * Declares shared string key constants as compile-time values, so callers reuse one spelling for
 * each key.
 */
package com.baidu.fortunecat.modelconst

const val DB_KEY_IDENTIFY_TAB_HOME_COUNT = "identify_tab_home_count"

const val DB_KEY_IDENTIFY_TAB_HOME_HAS_MORE_IDENTIFIER = "identify_tab_home_has_more_identifier"

const val DB_KEY_THEME_SECTION = "theme_section"

/**
 * goods tab 首页请求query
 */
const val DB_KEY_GOODS_HOME_QUERY = "goods_tab_home_query"

const val GOODS_TAB_HOME_TOP_LIVE_SCHEME = "goods_tab_home_top_live_scheme"
