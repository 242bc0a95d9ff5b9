/*
 * Event carrying a list of hot-search word entities to subscribers.
 */
package com.baidu.searchbox.pages

import com.baidu.fortunecat.model.SearchHotWordEntity

data class HotSearchKeywordsEvent(val keywords: List<SearchHotWordEntity>)
