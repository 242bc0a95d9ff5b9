/*
 * Bridges the host app to the live-streaming plugin through one lazily created LiveNPSPluginImpl,
 * whose liveMediaEntry receives follow-change events and room launches. enterLiveRoom parses a
 * scheme string, passes the Uri to enterLiveRoomByUri, then schedules a floating-window permission
 * guide. enterLiveRoomByUri reads URL-encoded JSON from the "p" query parameter to get roomId and
 * source. Two checks report whether the floating service is running or the live list activity is
 * on a given stack.
 */
package com.baidu.fortune.live

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.net.Uri
import com.baidu.fortune.live.impl.FloatingServiceImpl
import com.baidu.fortune.live.permission.FloatPermissionUtil
import com.baidu.fortunecat.utils.ActivityStack
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.searchbox.live.LiveNPSPluginImpl
import com.baidu.searchbox.live.interfaces.service.FloatingService
import com.baidu.searchbox.live.utils.setLiveFloatingStatueFromSetting
import java.net.URLDecoder
import java.util.Stack
import org.json.JSONObject

/**
 * Created on first use and then shared by every function here that talks to the plugin.
 */
private val liveNPSPluginImpl by lazy {
    LiveNPSPluginImpl()
}

/**
 * 监听到关注事件，分发到直播，更新关注状态
 */
fun dispatchFollowStatusToLive(context: Context, passId: String, thirdId: String, isFollow: Boolean) {
    liveNPSPluginImpl.liveMediaEntry.apply {
        dispatchHostEvent(
            context, "setAttentionChanged",
            mapOf("third_id" to thirdId, "uid" to passId, "isSubscribe" to isFollow)
        )
    }
}

fun enterLiveRoom(context: Context, scheme: String) {
    // Exceptions from parsing or scheduling are swallowed, so a malformed scheme opens nothing and
    // shows no guide.
    try {
        val uri = Uri.parse(scheme)
        enterLiveRoomByUri(context, uri)
        showGuideToSettingFloatingStatus(context)
    } catch (ignored: Exception) {
    }
}

fun enterLiveRoomByUri(context: Context, uri: Uri) {
    val roomInfo: String?
    val roomId: String
    val source: String
    val schemeUri: Uri
    try {
        // Any failure while decoding "p" or parsing it as JSON returns without entering a room.
        roomInfo = URLDecoder.decode(uri.getQueryParameter("p"), "utf-8")
        val jsonObject = JSONObject(roomInfo)
        roomId = jsonObject.optString("roomId", "")
        source = jsonObject.optString("source", "")
        val roomIdStr = uri.getQueryParameter("roomId")

        // If the Uri has no roomId parameter, the JSON roomId is appended, so p={"roomId":"12"}
        // yields ...&roomId=12. An existing roomId is kept even if it differs from the JSON value.
        schemeUri = if (roomIdStr.isNullOrEmpty()) {
            uri.buildUpon()
                .appendQueryParameter("roomId", roomId)
                .build()
        } else {
            uri
        }
    } catch (e: Exception) {
        return
    }
    if (roomInfo == null) {
        return
    }
    liveNPSPluginImpl.liveMediaEntry.apply {
        enterLiveRoom(context, roomId, source, roomInfo, schemeUri)
    }
}

private const val LIVE_FLOATING_SERVICE = "com.baidu.searchbox.floating.service.FloatViewService"

/**
 * 检查小窗播放服务是否正在运行
 */
fun isInFloatingLive(context: Context): Boolean {
    try {
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // At most 100 running services are examined, and any exception from the lookup makes the
        // result false.
        val services = activityManager.getRunningServices(100)
        for (service in services) {
            if (LIVE_FLOATING_SERVICE == service.service?.className) {
                return true
            }
        }
    } catch (ignored: Exception) {
    }
    return false
}

const val LIVE_ROOM_ACTIVITY = "com.baidu.searchbox.live.list.LiveListActivity"

/**
 * 是否处于直播间页面
 * @param activityStack Activity 栈
 */
fun isInLiveRoom(activityStack: Stack<Activity>): Boolean {
    // Every activity in the stack is checked, not only the top, by exact runtime class name.
    activityStack.forEach {
        if (LIVE_ROOM_ACTIVITY == it.javaClass.name) {
            return true
        }
    }
    return false
}

private fun showGuideToSettingFloatingStatus(context: Context) {
    // Both listeners are empty, so the dialog's outcome is not acted on here.
    val showSuccess = object : FloatingService.OnPermissionResultListener {
        override fun onResultSuccess() {

        }

        override fun onResultUnknown() {

        }
    }
    val showFailed = object : FloatingService.OnPermissionCancelListener {
        override fun onCancel() {

        }
    }
    // 延迟 2 秒，未授予小窗权限时展示引导
    dispatchMainLoopWork({
        // After 2000 ms on the main loop, the activity current at that moment is used rather than
        // the passed context. The guide shows only when floating permission is missing, and the
        // floating setting is then set to true.
        if (ActivityStack.current is Activity) {
            val current = ActivityStack.current
            if (current != null && !FloatPermissionUtil.checkPermission(current)) {
                FloatingServiceImpl().showGuideDialog(current, showSuccess, showFailed)
                setLiveFloatingStatueFromSetting(context, true)
            }
        }
    }, 2000)
}
