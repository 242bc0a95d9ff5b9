/*
 * Value type with one optional message string, null by default, compared field by field.
 */
package com.baidu.yimei.publisher

data class FinishArticlePublisherActivity(val msg: String? = null)
