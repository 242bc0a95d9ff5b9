package com.baidu.searchbox.live.data

/** The next page of the room list: the room opened first (actId) and the page session so far. */
data class LiveListParams(
    val actId: String,
    val pageSession: String,
    val ext: String,
    val source: String
) : BaseParams()
