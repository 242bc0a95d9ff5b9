/*
 * Event data carrying a card's like state and like count.
 */
package com.baidu.searchbox

data class FunctionBarLikeEvent(var uid: String?, var cardId: String?, var currentLikeNum: Int, var isLiked: Boolean)
