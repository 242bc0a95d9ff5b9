/*
 * Turns the JSON payload of a tapped notification into navigation. startPageDispatch first makes
 * sure the main activity is on the stack. It then lets dispatchFromThirdPush handle a live-room
 * jump, and otherwise reads page_type and the other fields to start the matching screen.
 * queryParam and queryParamInt parse the whole payload again on each call and swallow parse
 * errors, so a malformed payload reaches the else branch instead of throwing.
 * startUserCenterActivity picks the personal or institution profile page by user type.
 */
package com.baidu.fortunecat.ui.message

import android.content.Context
import android.content.Intent
import com.baidu.fortune.live.enterLiveRoom
import com.baidu.fortunecat.Constants
import com.baidu.fortunecat.MainActivity
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.hybrid.FCWebViewActivity
import com.baidu.fortunecat.hybrid.KEY_HTML_URL
import com.baidu.fortunecat.hybrid.KEY_PAGE_TITLE
import com.baidu.fortunecat.mtj.BAIDU_MTJ_PUSH_CALL
import com.baidu.fortunecat.mtj.BAIDU_MTJ_PUSH_MSG
import com.baidu.fortunecat.ui.startImChat
import com.baidu.fortunecat.ui.startMainActivity
import com.baidu.fortunecat.ui.detail.imagetext.ImageTextDetailActivity
import com.baidu.fortunecat.ui.detail.immersive.video.VideoDetailActivity
import com.baidu.fortunecat.ui.identify.profile.IdentifierCenterActivity
import com.baidu.fortunecat.ui.my.personal.PersonalCenterActivity
import com.baidu.fortunecat.ui.utils.parseSchemeIntentData
import com.baidu.fortunecat.ui.utils.toSwanByPath
import com.baidu.fortunecat.utils.ActivityStack
import com.baidu.fortunecat.utils.extensions.internalStartActivity
import org.json.JSONObject

/**
 * 通过消息栏点击进入的回调函数
 * @param ctx  上下文
 * @param info 消息中的自定义部分，在这里含有目标跳转信息，类型为String
 * @param gotoMainPage 是否回到Main
 * @param title MTJ的统计参数
 */
fun startPageDispatch(ctx: Context?, info: String?, gotoMainPage: Boolean, title: String?) {
    // Both early returns come before the main activity check, so a null context or payload starts
    // nothing at all.
    ctx ?: return
    info ?: return
    // Runs before any branch, including the third-party path, so the main activity is requested
    // even when the payload leads nowhere.
    if (!ActivityStack.existActivity(MainActivity::class)) {
        ctx.startMainActivity()//如果堆栈中没有主Activity，那么就启动主Activity
    }
    // A handled third-party live jump ends dispatch here, so any page_type in the same payload is
    // ignored.
    if (dispatchFromThirdPush(ctx, info)) {
        return
    }
    // Each lookup parses info again. A missing key gives null, and a malformed payload gives 0 for
    // Int fields and null for String ones, so a type of 0 or null falls through to else.
    val type = queryParamInt(info, "page_type")
    val gemType = queryParamInt(info, "gem_type")
    val gemId = queryParam(info, "gem_id")
    val url = queryParam(info, "url")
    val cmd = queryParam(info, "cmd")
    val pushType = queryParam(info, "push_type")
    when (type) {//根据不同的类型处理不同的启动事件
        1 -> {//跳转文章详情
            // Every branch that opens a screen directly adds BAIDU_MTJ_PUSH_CALL = true and the
            // notification title as extras; gemId and gemType may be null if the payload lacks
            // them.
            internalStartActivity(ctx, ImageTextDetailActivity::class.java,
                "id" to gemId,
                "type" to gemType,
                BAIDU_MTJ_PUSH_CALL to true,
                BAIDU_MTJ_PUSH_MSG to title)
        }
        2 -> {//跳转视频详情
            internalStartActivity(ctx, VideoDetailActivity::class.java,
                "id" to gemId,
                "type" to gemType,
                BAIDU_MTJ_PUSH_CALL to true,
                BAIDU_MTJ_PUSH_MSG to title)
        }
        3 -> {//跳转Web页
            internalStartActivity(ctx, FCWebViewActivity::class.java,
                KEY_PAGE_TITLE to "",
                KEY_HTML_URL to url,
                BAIDU_MTJ_PUSH_CALL to true,
                BAIDU_MTJ_PUSH_MSG to title)
        }
        4 -> {//跳转粉丝消息类
            internalStartActivity(ctx, MessageActivity::class.java,
                "message_type" to "fans",
                BAIDU_MTJ_PUSH_CALL to true,
                BAIDU_MTJ_PUSH_MSG to title)
        }
        5 -> {//跳转点赞消息类
            internalStartActivity(ctx, MessageActivity::class.java,
                "message_type" to "like",
                BAIDU_MTJ_PUSH_CALL to true,
                BAIDU_MTJ_PUSH_MSG to title)
        }
        6 -> {//跳转评论消息类
            internalStartActivity(ctx, MessageActivity::class.java,
                "message_type" to "comment",
                BAIDU_MTJ_PUSH_CALL to true,
                BAIDU_MTJ_PUSH_MSG to title)
        }
        7 -> {//跳转活动消息类
            val tilt = ctx.getString(R.string.message_item_notice)
            // The notice and helper chats are keyed by fixed account ids from Constants, converted
            // to String for startImChat.
            val userId = Constants.MESSAGE_NOTICE_PA.toString()
            val selfId = ctx.getString(R.string.message_item_notice)
            ctx.startImChat(tilt, userId, selfId, false, title)
        }
        8 -> {//跳转小助手聊天界面
            val tilt = ctx.getString(R.string.message_item_helper)
            val userId = Constants.MESSAGE_HELPER_PA.toString()
            val selfId = ctx.getString(R.string.message_item_helper)
            ctx.startImChat(tilt, userId, selfId, false, title)
        }
        9 -> {//进入直播间
            // Without a cmd there is no room to enter, so the function returns without opening any
            // page.
            if (cmd.isNullOrEmpty()) {
                return
            }
            enterLiveRoom(ctx, cmd!!)
        }
        10 -> {//跳转小程序
            // A missing url does nothing here, while type 11 also requires push_type before it
            // jumps.
            url?.let {
                toSwanByPath(it)
            }
        }
        11 -> {//上报后跳转小程序
            url ?: return
            pushType ?: return
            // The report is sent before the jump, and only when both url and push_type are
            // present.
            FortuneCatUbcUtils.mInstance.ubcOrderStatus("691", pushType)
            toSwanByPath(url)
        }
        12 -> {//解析scheme跳转
            val scheme = queryParam(info, "scheme")
            // The scheme string is parsed as an intent URI, and the resulting Intent is passed to
            // parseSchemeIntentData for routing.
            val intent = Intent.parseUri(scheme, Intent.URI_INTENT_SCHEME)
            parseSchemeIntentData(ctx, intent)
        }
        else -> {
            // Unknown, missing or malformed page types land here; with gotoMainPage false the tap
            // opens nothing beyond the main activity requested above.
            if (gotoMainPage) {
                ctx.startMainActivity(
                    BAIDU_MTJ_PUSH_CALL to true,
                    BAIDU_MTJ_PUSH_MSG to title)
            }
        }
    }

}

/**
 * 解析来自第三方推送的跳转，目前只处理直播
 *
 * @return true是解析成功，false是解析失败
 */
fun dispatchFromThirdPush(ctx: Context, info: String): Boolean {
    // Only jump_type 1 is handled, and the room comes from the schema key rather than cmd as in
    // page_type 9. For example, {"jump_type":1,"schema":"x"} enters room x and returns true, while
    // an empty schema returns false.
    val jumpType = queryParamInt(info, "jump_type")
    if (jumpType == 1) {
        info.takeIf { !it.isNullOrEmpty() }?.let {
            queryParam(it, "schema")?.takeIf { !it.isNullOrEmpty() }?.let {
                enterLiveRoom(ctx, it)
                return true
            }
        }
    }
    return false
}

//解析失败时返回null
private fun queryParam(info: String, key: String): String? = try {
    // Values that are not strings, such as numbers, come back in string form from optString.
    val obj = JSONObject(info)
    if (obj.has(key)) {
        obj.optString(key)
    } else {
        null
    }
} catch (e: Exception) {
    null
}

//没有该字段时返回null，解析失败时返回0
fun queryParamInt(info: String, key: String): Int? = try {
    val obj = JSONObject(info)
    if (obj.has(key)) {
        // optInt converts numeric strings such as "3" to 3, and gives 0 for values it cannot
        // convert.
        obj.optInt(key)
    } else {
        null
    }
} catch (e: Exception) {
    0
}

/**
 * 启动用户中心页
 */
fun Context.startUserCenterActivity(userId: String?, userType: Int? = 1) {
    /**
     * 2 为机构用户中心
     * 其他为普通用户中心
     */
    if (userType == null || 2 != userType) {
        // A null userType counts as "other", so it also opens the personal center; only 2 opens
        // IdentifierCenterActivity.
        internalStartActivity(this, PersonalCenterActivity::class.java, "id" to userId)
    } else {
        internalStartActivity(this, IdentifierCenterActivity::class.java, "id" to userId)
    }
}
