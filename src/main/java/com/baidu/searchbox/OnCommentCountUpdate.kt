/*
 * Carries a card id and its comment count, which may be null.
 */
package com.baidu.searchbox

class OnCommentCountUpdate(var commentCount: Int? = 0, var cardId: String)
