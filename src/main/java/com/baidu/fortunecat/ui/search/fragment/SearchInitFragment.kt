package com.baidu.fortunecat.ui.search.fragment

private const val MAX_SEARCH_HISTORY_LINES = 2//搜索历史记录最大保存行数
/**
 * Changing this key orphans any history stored under the old one.
 */
private const val DAO_KEY_SEARCH_HISTORY = "dao_key_search_history"//搜索历史记录存储KEY
