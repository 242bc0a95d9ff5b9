/*
 * Carries a single boolean flag, isBack, as an immutable value.
 */
package com.baidu.fortunecat.ui.search.fragment

data class SearchAggregationResultBackEvent(val isBack: Boolean)
