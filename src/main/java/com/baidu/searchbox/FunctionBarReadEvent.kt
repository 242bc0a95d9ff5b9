/*
 * Event data carrying a card's read count for a user.
 */
package com.baidu.searchbox

data class FunctionBarReadEvent(var uid: String?, var cardId: String?, var readNum: Int)
