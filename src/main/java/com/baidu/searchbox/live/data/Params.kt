/*
 * Request parameters that always include room_id and live_source, and include query_content only
 * when query is non-empty.
 */
package com.baidu.searchbox.live.data

data class Params(
    val id: String,
    val source: String,
    val query: String? = null
) : BaseParams() {
    override fun toMap(): Map<String, String> {
        addExtParams("room_id", id)
        addExtParams("live_source", source)
        if (!query.isNullOrEmpty()) {
            addExtParams("query_content", query)
        }
        return super.toMap()
    }
}
