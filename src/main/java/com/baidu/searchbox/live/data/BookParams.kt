package com.baidu.searchbox.live.data

/** Books (hasBooked false) or cancels (true) the room's reminder. */
data class BookParams(val roomId: String, val hasBooked: Boolean) : BaseParams()
