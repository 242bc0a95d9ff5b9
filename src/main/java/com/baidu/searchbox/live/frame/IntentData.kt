package com.baidu.searchbox.live.frame

import com.baidu.live.arch.frame.State
import org.json.JSONObject

/**
 * How the room was opened: the room id, where from, the opening scheme and the scheme's "params"
 * JSON (model, also read as schemeData). LiveState keeps it under "intent".
 */
data class IntentData(
    val id: String,
    val source: String,
    var scheme: String,
    var model: SchemeModel
) : State {

    val schemeData: SchemeModel get() = model

    /** Where the viewer came from, for statistics. */
    val liveSource: String get() = model.source?.takeIf { it.isNotEmpty() } ?: source

    /** The question a search brought along into the room ("question" of the scheme's query), if any. */
    val questionFromSearch: String? get() = model.query?.optString("question")?.takeIf { it.isNotEmpty() }

    /** The scheme's "tpl" and its "extRequest" JSON, which ExtParamMiddleware adds to every room request. */
    val tpl: String? get() = model.tpl
    val extReq: String? get() = model.extRequest?.toString()

    /** The room fields of the scheme's "params" JSON; blank values read as empty. */
    data class SchemeModel(
        var roomId: String? = "",
        var roomType: String? = "",
        var source: String? = "",
        var cover: String? = "",
        var playUrl: String? = "",
        var status: String? = "",
        var format: String? = "",
        var screen: String? = "",
        var template: String? = "",
        var liveBackScheme: String? = null,
        var ext: JSONObject? = null,
        var extRequest: JSONObject? = null,
        var extLog: JSONObject? = null,
        var query: JSONObject? = null,
        var extParams: JSONObject? = null,
        var askId: String? = "",
        var templateId: String? = "",
        /** A panel the scheme asks the room to open on entering (UnitedPopSchemeBody JSON). */
        var invokePop: JSONObject? = null,
        var searchIntoLiveJson: JSONObject? = null,
        var otherParams: String? = null,
        var tpl: String? = ""
    ) {
        /** Back to the "params" JSON that parseSchemeData reads. */
        fun toSchemeParams(): String = JSONObject().apply {
            put("roomId", roomId); put("roomType", roomType); put("source", source); put("cover", cover)
            put("playUrl", playUrl); put("status", status); put("format", format); put("screen", screen)
            put("template", template); put("liveBackScheme", liveBackScheme); put("ext", ext)
            put("extRequest", extRequest); put("extLog", extLog); put("searchIntoLiveJson", searchIntoLiveJson)
            put("extParams", extParams); put("askId", askId); put("templateId", templateId)
            put("otherParams", otherParams); put("query", query); put("invokePop", invokePop); put("tpl", tpl)
        }.toString()
    }

    companion object {
        @JvmStatic
        fun parseSchemeData(params: String?): SchemeModel {
            val json = try {
                JSONObject(params ?: "")
            } catch (e: Exception) {
                JSONObject()
            }
            fun str(vararg keys: String): String = keys.map { json.optString(it) }.firstOrNull { it.isNotEmpty() } ?: ""
            fun obj(key: String): JSONObject? = json.optJSONObject(key)
                ?: json.optString(key).takeIf { it.startsWith("{") }?.let { runCatching { JSONObject(it) }.getOrNull() }
            return SchemeModel(
                roomId = str("roomId", "room_id"),
                roomType = str("roomType", "room_type"),
                source = str("source"),
                cover = str("cover"),
                playUrl = str("playUrl", "play_url"),
                status = str("status"),
                format = str("format"),
                screen = str("screen"),
                template = str("template"),
                liveBackScheme = str("liveBackScheme").ifEmpty { null },
                ext = obj("ext"),
                extRequest = obj("extRequest"),
                extLog = obj("extLog"),
                searchIntoLiveJson = obj("searchIntoLiveJson"),
                extParams = obj("extParams"),
                askId = str("askId"),
                templateId = str("templateId", "template_id"),
                otherParams = str("otherParams").ifEmpty { null },
                invokePop = obj("invokePop") ?: obj("invoke_pop"),
                query = obj("query"),
                tpl = str("tpl")
            )
        }
    }
}
