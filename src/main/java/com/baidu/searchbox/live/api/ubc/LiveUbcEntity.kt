/*
 * Builds JSON payloads for live-room logging events: Builder collects from, page, source and ext,
 * and each content method writes "im", "room" and sometimes "error" into that same ext before
 * wrapping it with the top-level fields. Since ext is changed in place, an "error" added by one
 * call stays there when a later call passes resCode 0.
 */
package com.baidu.searchbox.live.api.ubc

import org.json.JSONObject

class LiveUbcEntity(val from: String, val page: String, val source: String, val ext: JSONObject) {
    /**
     * Stores ext itself, not a copy, so later writes to ext also show in objects returned earlier.
     */
    private fun toJSONObject(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.putOpt(
            "from",
            from
        )
        jsonObject.putOpt(
            "page",
            page
        )
        jsonObject.putOpt(
            "source",
            source
        )
        jsonObject.putOpt(
            "ext",
            ext
        )
        return jsonObject

    }

    fun getArrivalUbcContent(
        roomId: String,
        type: String,
        duration: String,
        connected: String,
        version: String,
        resCode: Int = 0,
        error: String = ""
    ): JSONObject {
        ext.putOpt("im", JSONObject().apply {
            putOpt("connected", connected)
            putOpt("sdk-version", version)
        })
        ext.putOpt("room", JSONObject().apply {
            putOpt("room_id", roomId)
            putOpt("duration", duration)
        })
        // Zero counts as success and adds no "error" entry; for example, resCode 500 adds
        // {"code":500,"detail":error}.
        if (resCode != 0) {
            ext.putOpt("error", JSONObject().apply {
                putOpt("code", resCode)
                putOpt("detail", error)
            })
        }
        return toJSONObject().apply {
            this.putOpt(
                "type",
                type
            )
        }

    }

    /**
     * Works like the arrival variant, but "room" has no duration and castId goes into the
     * top-level "value".
     */
    internal fun getUbcContent(
        roomId: String,
        castId: String,
        type: String,
        connected: String,
        version: String,
        resCode: Int = 0,
        error: String = ""
    ): JSONObject {
        ext.putOpt("im", JSONObject().apply {
            putOpt("connected", connected)
            putOpt("sdk-version", version)
        })
        ext.putOpt("room", JSONObject().apply {
            putOpt("room_id", roomId)
        })
        if (resCode != 0) {
            ext.putOpt("error", JSONObject().apply {
                putOpt("code", resCode)
                putOpt("detail", error)
            })
        }
        return toJSONObject().apply {
            this.putOpt("type", type)
            this.putOpt("value", castId)
        }
    }

    /**
     * Each Builder starts with a new empty ext, so entities from separate builders share no ext
     * unless one is passed in.
     */
    data class Builder(
        var from: String = "unknown",
        var page: String = "unknown",
        var source: String = "unknown",
        var ext: JSONObject = JSONObject(),
    ) {
        fun ext(ext: JSONObject) = apply { this.ext = ext }

        fun from(from: String) = apply { this.from = from }
        fun page(page: String) = apply { this.page = page }
        fun source(source: String) = apply { this.source = source }
        fun build(): LiveUbcEntity {
            return LiveUbcEntity(from, page, source, ext)
        }
    }
}
