/*
 * Helpers for live features: building UBC ext JSON for live cards and live types, pulling a play
 * URL out of a live scheme, and formatting a duration in seconds as clock text.
 */
package com.baidu.fortunecat.ui.live

import android.net.Uri
import com.baidu.fortunecat.modelconst.LIVE_TYPE_BUSINESS
import com.baidu.fortunecat.modelconst.LIVE_TYPE_IDENTIFY
import com.baidu.fortunecat.modelconst.LIVE_TYPE_NORMAL
import org.json.JSONObject
import java.net.URLDecoder
import java.util.Formatter

const val JUMP_FROM_LIVE: String = "live_room"

/**
 * 直播卡片的ubc需要的ext参数
 * @param livecardtype 卡片类型 推荐流索引
 * @param pagetab 当前所属tab
 */
fun getLiveCardTypeUBCExt(livecardtype: Int?, pagetab: String): JSONObject {
    return JSONObject().apply {
        // livecardtype is omitted from the JSON when null; pagetab is always written.
        livecardtype?.let { put("livecardtype", it) }
        put("pagetab", pagetab)
    }
}


/** 获取直播流播流地址 */
fun getLiveStreamFromScheme(scheme: String?): String? {
    scheme ?: return null
    // The "p" query parameter is URL-decoded and parsed as JSON; any exception on the way,
    // including a missing parameter, yields null, while a JSON object without playUrl yields an
    // empty string.
    return try {
        val paramP = Uri.parse(scheme).getQueryParameter("p")
        URLDecoder.decode(paramP, "utf-8").run {
            JSONObject(this).run {
                this.optString("playUrl", "")
            }
        }
    } catch (e: Exception) {
        null
    }

}

/** 格式化时间展示 */
fun timeFormat(time: Long?): String {
    time ?: return "00:00"
    // 满一小时显示 h:mm:ss，否则显示 mm:ss，不足两位补0
    val second = time % 60
    val minute = (time / 60) % 60
    val hour = time / 3600
    val stringBuilder = StringBuilder()
    val formatter = Formatter(stringBuilder)
    stringBuilder.setLength(0)
    return if (hour > 0) {
        formatter.format("%d:%02d:%02d", hour, minute, second).toString()
    } else {
        formatter.format("%02d:%02d", minute, second).toString()
    }
}


/**
 * Unknown types map to an empty livetype rather than being left out.
 */
fun Int.toLiveUBCExt(): JSONObject {
    val liveStringType = when (this) {
        LIVE_TYPE_NORMAL -> "knowledge"
        LIVE_TYPE_IDENTIFY -> "appraisal"
        LIVE_TYPE_BUSINESS -> "e-commerce"
        else -> ""
    }
    return JSONObject().apply {
        put("livetype", liveStringType)
    }
}

fun Int.toLiveUbcString(): String? {
    return when (this) {
        LIVE_TYPE_NORMAL -> "knowledge"
        LIVE_TYPE_IDENTIFY -> "appraisal"
        LIVE_TYPE_BUSINESS -> "e-commerce"
        else -> ""
    }
}
