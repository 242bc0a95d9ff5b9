package com.baidu.fortunecat.ui.live.widget.business

/**
 * These are key strings. Changing a value breaks any reader still using the old literal.
 */
const val SEARCH_WORD = "search_word"
// 标识页面来源
const val PAGE_SOURCE = "page_source"
// 从货架过来
const val CLICK_CATEGORY_FROM_GOODS = "shopCategory"
const val CATE_LIST = "cate_list"
const val CLICK_CHILD_CATE = "click_cate"
// 默认页码
private const val DEFAULT_PAGE = 0
