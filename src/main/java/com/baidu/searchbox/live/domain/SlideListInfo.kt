package com.baidu.searchbox.live.domain

import org.json.JSONObject

/**
 * A page of the room list (the slide list answer): its rooms, the session to ask for the next page
 * with, and whether there is one.
 */
class SlideListInfo {

    class Item(
        val roomId: String,
        val cover: String,
        val liveType: String,
        val scheme: String,
        val playUrl: String,
        val status: String,
        val format: String,
        val screen: String,
        val template: String,
        val feedId: String,
        val bgCover: String,
        val roomName: String,
        val cRoomId: String,
        val templateId: String,
        val slog: String
    )

    val list: List<Item>?
    val pageSession: String?
    /** 1 when there is a next page. */
    val hasMore: Int

    constructor(json: JSONObject) {
        val data = json.optJSONObject("data") ?: json
        pageSession = data.optString("page_session")
        hasMore = data.optInt("has_more")
        val items = data.optJSONArray("list")
        list = if (items == null) null else (0 until items.length()).mapNotNull { items.optJSONObject(it) }.map {
            Item(
                it.optString("room_id"), it.optString("cover"), it.optString("live_type"), it.optString("scheme"),
                it.optString("play_url"), it.optString("status"), it.optString("format"), it.optString("screen"),
                it.optString("template"), it.optString("feed_id"), it.optString("bg_cover"), it.optString("room_name"),
                it.optString("c_room_id"), it.optString("template_id"), it.optString("slog")
            )
        }
    }
}
