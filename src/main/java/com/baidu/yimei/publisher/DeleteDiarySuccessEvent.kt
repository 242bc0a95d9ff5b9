/*
 * Immutable value holding a single diary book id, with data-class equality and copy.
 */
package com.baidu.yimei.publisher

data class DeleteDiarySuccessEvent(val diaryBookId: String)
