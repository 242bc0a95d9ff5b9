/*
 * Immutable holder for a shared ArrayList of picture strings, whose contents can still change.
 */
package com.baidu.yimei.publisher

data class EditCompleteEvent(val picList: ArrayList<String>)
