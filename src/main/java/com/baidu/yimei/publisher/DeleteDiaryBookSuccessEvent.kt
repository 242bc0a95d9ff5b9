/*
 * Immutable value holding one diary book id string, compared field by field.
 */
package com.baidu.yimei.publisher

data class DeleteDiaryBookSuccessEvent(val diaryBookId: String)
