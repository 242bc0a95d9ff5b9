/*
 * Carries a comment entity and an optional card id; isDelete defaults to false.
 */
package com.baidu.fortunecat.ui.comment.event

import com.baidu.fortunecat.model.CommentEntity

class UpdateCommentEvent(var commentEntity: CommentEntity, var cardId: String?, val isDelete: Boolean? = false) {
}
