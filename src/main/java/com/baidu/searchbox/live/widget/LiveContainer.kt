package com.baidu.searchbox.live.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.baidu.live.arch.frame.State
import org.json.JSONObject

/**
 * The root view of one live room page. It tells its listener when it is attached, bound to a room,
 * selected in the room list and detached.
 */
class LiveContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var attachListener: ViewAttachListener? = null

    var liveItemModel: LiveItemModel? = null
        private set

    fun bindData(model: LiveItemModel) {
        liveItemModel = model
        attachListener?.onDataChanged(model)
    }

    fun onSelected(position: Int, model: LiveItemModel) {
        attachListener?.onSelected(position, model)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachListener?.onAttach()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attachListener?.onDetach()
    }

    interface ViewAttachListener {
        fun onAttach()
        fun onDataChanged(model: LiveItemModel)
        fun onDetach()
        fun onSelected(position: Int, model: LiveItemModel)
    }

    /** Where and when a play began: the click time and what was clicked; firstJump as MediaSource keeps it. */
    data class PlaySourceInfo(var clickTime: Long?, var clickFrom: String?, var firstJump: Int? = null)

    /** Where the item stands in the room list now. */
    class RuntimeStatus {
        var position: Int = -1
    }

    /** One room of the room list; null values given to the constructor read as empty. */
    class LiveItemModel @JvmOverloads constructor(
        roomId: String?,
        cover: String?,
        liveType: String?,
        scheme: String?,
        playUrl: String?,
        status: String?,
        format: String?,
        screen: String?,
        template: String?,
        feedId: String? = "",
        bgCover: String? = "",
        roomName: String? = "",
        cRoomId: String? = "",
        templateId: String? = "",
        var playSource: PlaySourceInfo? = null,
        slog: String? = "",
        var otherParams: String? = null
    ) : State {
        val roomId: String = roomId ?: ""
        val cover: String = cover ?: ""
        var liveType: String = liveType ?: ""
        var scheme: String = scheme ?: ""
        val playUrl: String = playUrl ?: ""
        val status: String = status ?: ""
        val format: String = format ?: ""
        val screen: String = screen ?: ""
        val template: String = template ?: ""
        val feedId: String = feedId ?: ""
        val bgCover: String = bgCover ?: ""
        val roomName: String = roomName ?: ""
        val cRoomId: String = cRoomId ?: ""
        var templateId: String = templateId ?: ""
        val slog: String = slog ?: ""
        val runtimeStatus = RuntimeStatus()

        /** A consult room: template "3", as LiveBean tells it. */
        fun isConsultLive(): Boolean = templateId == "3"

        /** The room as JSON, otherParams included while set. */
        override fun toString(): String = JSONObject().apply {
            put("roomId", roomId); put("cover", cover); put("liveType", liveType); put("scheme", scheme)
            put("playUrl", playUrl); put("status", status); put("format", format); put("screen", screen)
            put("template", template); put("feedId", feedId); put("bgCover", bgCover); put("roomName", roomName)
            put("cRoomId", cRoomId); put("templateId", templateId); put("slog", slog)
            otherParams?.let { put("otherParams", it) }
        }.toString()
    }
}
