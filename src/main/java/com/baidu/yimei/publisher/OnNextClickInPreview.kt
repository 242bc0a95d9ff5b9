/*
 * Value type with one optional message that defaults to null, compared field by field.
 */
package com.baidu.yimei.publisher

data class OnNextClickInPreview(val msg: String? = null)
