/*
 * Event carrying one hot-search keyword as a string.
 */
package com.baidu.searchbox.pages

data class HotSearchKeywordEvent(val keyword: String)
