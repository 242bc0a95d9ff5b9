package com.baidu.fortunecat.ui.search.fragment

const val KEY_CATEGORY_PARAM = "key_category_param"
const val KEY_KEYWORD = "key_keyword"
/**
 * Values 0 to 2 pick the content, shop or user result tab and must stay distinct.
 */
const val SELECT_SEARCH_CONTENT = 0
const val SELECT_SEARCH_SHOP = 1
const val SELECT_SEARCH_USER = 2
const val SELECT_SEARCH_RESULT_TAB = "select_search_result_tab"
/** 是否是历史记录词条参数 key */
const val KEY_IS_HISTORY_SEARCH_WORD = "is_history_search_word"
/** 是否是搜索页的聚合页参数 key */
const val KEY_IS_SEARCH_CONTAINER_ENTER = "is_search_container_enter"

const val KEY_SEARCH_CATEGORY_PARAM = "search_category_param"
