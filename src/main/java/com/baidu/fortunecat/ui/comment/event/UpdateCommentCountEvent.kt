/*
 * Carries a comment count, a card id and a type, with count defaulting to 0 and type to 2.
 */
package com.baidu.fortunecat.ui.comment.event

class UpdateCommentCountEvent(var commentCount: Int? = 0, var cardId: String, var type: Int = 2) {
}
