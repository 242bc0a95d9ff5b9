package com.baidu.searchbox.live.ubc

import org.json.JSONObject

/** A debug record of the room: the page and type it belongs to and what was seen. */
class UbcDebugItem(val page: String, val type: String, val content: JSONObject?)
