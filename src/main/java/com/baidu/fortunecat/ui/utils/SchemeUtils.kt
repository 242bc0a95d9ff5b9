/*
 * Turns an Intent's data URI into in-app navigation. parseSchemeIntentData checks the scheme and
 * host and sends the URI to one of these: a mini-program launch, a live room, an H5 page, or a
 * JSON payload handled by dispatchSchemeInvoke. The payload is read from the "p" query parameter
 * or from the whole query. dispatchSchemeInvoke reads type, id, version and ext with the
 * queryParam helpers and picks the page to open. When the URI came from the clipboard, each branch
 * that handles it then empties the primary clip.
 */
package com.baidu.fortunecat.ui.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.baidu.fortune.live.enterLiveRoomByUri
import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqLiveDetail
import com.baidu.fortunecat.core.base.reqUserInfo
import com.baidu.fortunecat.core.ioc.swan.NARouterDelegation
import com.baidu.fortunecat.core.ioc.swan.SwanNARouterImpl
import com.baidu.fortunecat.core.ubc.DataCollectorUtils
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.startApplyIdentifyActivity
import com.baidu.fortunecat.ui.startGoodsDetailActivity
import com.baidu.fortunecat.ui.startH5DetailPage
import com.baidu.fortunecat.ui.startMainActivity
import com.baidu.fortunecat.ui.startOrderDetailActivity
import com.baidu.fortunecat.ui.startShopAllEvaluationActivity
import com.baidu.fortunecat.ui.startTopicDetailActivity
import com.baidu.fortunecat.ui.detail.imagetext.ImageTextDetailActivity
import com.baidu.fortunecat.ui.detail.immersive.video.VideoDetailActivity
import com.baidu.fortunecat.ui.goods.GoodsDetailActivityNameManager
import com.baidu.fortunecat.ui.identify.detail.IdentifyDetailActivity
import com.baidu.fortunecat.ui.message.startUserCenterActivity
import com.baidu.fortunecat.ui.my.identify.MyIdentifyActivity
import com.baidu.fortunecat.ui.my.setting.DeletedUserDataActivity
import com.baidu.fortunecat.ui.publisher.common.showPublisherPage
import com.baidu.fortunecat.ui.templates.redirectDetailPage
import com.baidu.fortunecat.utils.ActivityStack
import com.baidu.fortunecat.utils.AppInvokeManager
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.fortunecat.utils.extensions.internalStartActivity
import com.baidu.fortunecat.utils.extensions.parseURLParams
import com.baidu.fortunecat.utils.extensions.urlDecode
import com.baidu.swan.facade.launcher.SwanAppLaunchHelper
import com.baidu.topic.TopicSelectManager
import com.baidu.ugc.publish.PublishDraftManager
import com.baidu.util.Base64Encoder
import java.util.Locale
import org.json.JSONObject

/**
 * 内部 Scheme 标记
 */
const val APP_SCHEME = "fortunecat"

/**
 * Scheme 可读参数Key (属性: p)
 */
const val SCHEME_PARAMS_KEY = "p"

/**
 * Scheme UBC参数Key (参数: ubc_ext)
 */
const val SCHEME_UBC_EXT_PARAMS_KEY = "ubc_ext"

/**
 * 标签1, 打开图文详情
 */
const val INVOKE_TYPE_ARTICLE_LONG = 1

/**
 * 标签2, 打开视频详情
 */
const val INVOKE_TYPE_VIDEO_SHORT = 2

/**
 * 标签3, 打开一句话详情
 */
const val INVOKE_TYPE_ARTICLE_SHORT = 3

/**
 * 标签4, 打开视频动态详情
 */
const val INVOKE_TYPE_VIDEO_SMALL = 4

/**
 * 标签5, 打开图文鉴定详情页面
 */
const val INVOKE_TYPE_IDENTIFY_ARTICLE = 5

/**
 * 标签6, 打开视频鉴定详情页面
 */
const val INVOKE_TYPE_IDENTIFY_VIDEO = 6

/**
 * 标签7, 打开指定话题详情
 */
const val INVOKE_TYPE_TOPIC = 7

/**
 * 标签8, 打开指定商品详情
 */
const val INVOKE_TYPE_GOODS_DETAIL = 8

/**
 * 标签9, 打开用户主页
 */
const val INVOKE_TYPE_USER_HOME_PAGE = 9

/**
 * 标签10, 打开鉴定师主页
 */
const val INVOKE_TYPE_IDENTIFIER_HOME_PAGE = 10

/**
 * 标签11, 打开普通发布页
 */
const val INVOKE_TYPE_NORMAL_PUBLISHER = 11

/**
 * 标签12, 打开个人鉴定发布页
 */
const val INVOKE_TYPE_IDENTIFY_PUBLISHER = 12

/**
 * 标签13, 打开订单详情
 */
const val INVOKE_TYPE_ORDER_DETAIL = 13

/**
 * 标签14, 带 ext 参数打开主页
 */
const val INVOKE_TYPE_COLD_START_DIALOG = 14

/**
 * 标签15, 查看全部好评页面
 */
const val INVOKE_TYPE_SHOP_REPLY_EVALUATION = 15

/**
 * 标签16, 跳我的鉴定列表页
 */
const val INVOKE_TYPE_MY_IDENTIFY_LIST = 16

/**
 * 标签19, 打开个人中心
 */
const val INVOKE_TYPE_PERSONAL_CENTER = 19

/**
 * 标签20, 打开百度一键登录界面
 */
const val INVOKE_TYPE_FULL_SCREEN_LOGIN = 20

/**
 * 标签21, 删除用户信息
 */
const val INVOKE_TYPE_DELETE_USER_DATA = 21

/**
 * 标签0, 主页
 */
const val INVOKE_TYPE_MAIN = 0

/**
 * 解析调用的 Scheme 域
 */
private const val INVOKE_APP_HOST = "invoke"

/**
 * Legacy host. getUBCExtStringForStat reads the whole query string as the payload for this host
 * instead of the "p" parameter.
 */
private const val INVOKE_APP_HOST_OLD = "share"

/**
 * 从什么地方的Scheme解析起
 */
const val PARSE_SCHEMA_FROM_CLIP = "clip"

/**
 * Checked case-insensitively by isInvokeH5Scheme before the host list is consulted, so its entry
 * in supportedSchemeHost is never the deciding match.
 */
private const val INVOKE_H5_HOST = "invokeh5"

private const val TAG_SCHEME_PROCESS = "FC_SCHEME"

/**
 * 支持的Scheme 域
 */
private val supportedSchemeHost = arrayOf(
    INVOKE_APP_HOST_OLD,
    INVOKE_APP_HOST,
    INVOKE_H5_HOST
)

/**
 * 直播相关跳转协议
 */
private const val LIVE_PLAYBACK_HOST = "liveplayback"
private const val LIVE_ROOM_HOST = "liveroom"
private const val LIVE_BANNER_HOST = "livebanner"

/**
 * Both this host and LIVE_BANNER_HOST hold "livebanner". isLiveBannerSchema and
 * redirectByLiveBannerURI match against these LIVE_FORECAST values.
 */
const val LIVE_FORECAST_SCHEME = APP_SCHEME
const val LIVE_FORECAST_HOST = "livebanner"
const val LIVE_FORECAST_GEM_ID = "gem_id"       // 资源ID
const val LIVE_FORECAST_LIVE_ID = "live_id"     // 直播ID
const val LIVE_FORECAST_GEM_TYPE = "gem_type"   // 资源类型
const val LIVE_FORECAST_ENTRY = "entry"         // 从哪个页面跳入直播间，默认是0

private const val H5_HTTPS_HOST = "https"

private const val H5_HTTP_HOST = "http"

/**
 * Matched with Array.contains, which is case-sensitive. A URI whose scheme is "HTTPS" or
 * "FortuneCat" is treated as foreign and handed back to the system.
 */
private val supportedScheme = arrayOf(
    APP_SCHEME,
    H5_HTTPS_HOST,
    H5_HTTP_HOST
)

/**
 * Re-entry guard for the personal-center branch of dispatchSchemeInvoke. It is set before the
 * user-info request and cleared in that request's success and failure callbacks, or when the call
 * throws.
 */
var isStaringUserCenter = false

/**
 * Has an effect only for clipboard-sourced parses. It replaces the primary clip with an empty
 * plain-text item, so a later clipboard read no longer finds the same scheme. Failures are printed
 * and swallowed.
 */
fun clearClipFirstItem(parseFrom: String?) {
    if (parseFrom == PARSE_SCHEMA_FROM_CLIP) {
        try {
            val systemService =
                FortuneCatApplication.context.getSystemService(ClipboardManager::class.java)
            val clip: ClipData = ClipData.newPlainText("text", "")
            systemService?.setPrimaryClip(clip)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * 解析Scheme和app内部Scheme, 传的Intent.Data
 */
fun Context.parseSchemeIntentData(intent: Intent, h5Title: String? = null, parseFrom: String? = null): Boolean {
    // Returns false straight away when the intent has no data URI.
    val uri = intent.data ?: return false

    val scheme = uri.scheme
    val host = uri.host

    // For a foreign scheme, the same intent is relaunched for the system to resolve. Assigning
    // flags replaces any existing flags with NEW_TASK alone, which is needed when this is not an
    // Activity context. The result is true unless startActivity throws.
    if (!supportedScheme.contains(scheme)) {
        return try {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            this.startActivity(intent)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    // The payload is the "p" parameter, or the raw query when "p" is absent, URL-decoded either
    // way. It is "" when both are absent and null if parsing throws. JSONObject("") fails, so both
    // cases leave json null.
    val params = try {
        (uri.toString().parseURLParams()[SCHEME_PARAMS_KEY] ?: uri.query)?.urlDecode() ?: ""
    } catch (e: Exception) {
        null
    }

    val json = params?.let {
        try {
            JSONObject(it)
        } catch (e: Exception) {
            null
        }
    }

    // Branch order matters. Mini-program URLs are tested first, then hosts beginning with "live",
    // then http/https schemes, then invokeh5, and only then the invoke/share hosts. Apart from the
    // live-order case below, the first four branches fall through to the final return false even
    // after they navigate.
    if (isSwanSchemaUrl(uri.toString())) {
        clearClipFirstItem(parseFrom)
        val redirect = SwanNARouterImpl.needRedirectToNAPage(uri.toString())
        if (redirect.first) {
            val page = redirect.second
            if (page != null) {
                // A live-dispatched URL whose native target is the order-confirm or order-detail
                // page skips the native redirect and launches the mini-program itself.
                if (uri.getQueryParameter("dispatch_from_live") == "1" && (page.contains("pkg-biz/pages/order-confirm/index") || page.contains("pkg-biz/pages/order-detail/index"))) {
                    SwanAppLaunchHelper.launch(uri.toString())
                    return true
                }
                NARouterDelegation.doNARedirect(this, page)
            }
        } else {
            SwanAppLaunchHelper.launch(uri.toString())
        }
    } else if (isLiveScheme(host)) {
        enterLiveRoomByUri(ActivityStack.peek(), uri)
        clearClipFirstItem(parseFrom)
    } else if (isH5Scheme(scheme)) {
        startH5DetailPage(uri.toString(), h5Title)
        clearClipFirstItem(parseFrom)
    } else if (isInvokeH5Scheme(host)) {
        // The third argument is true only when a JSON payload exists and explicitly sets
        // show_nav_bar to false. A missing payload or a missing key both give false.
        startH5DetailPage(
            json?.queryParam("url"),
            json?.queryParam("title"),
            json != null && !json.optBoolean("show_nav_bar", true))
        clearClipFirstItem(parseFrom)
    } else {
        // A URI with no host cannot be routed here. The host is lowercased, so "INVOKE" and
        // "Share" are accepted.
        val lowerHost = host?.lowercase(Locale.CHINA) ?: return false
        if (!supportedSchemeHost.contains(lowerHost)) {
            return false
        }
        try {
            // Only a non-empty payload that parsed as JSON is dispatched. For example, a payload
            // of {"type":8,"id":"123"} reaches dispatchSchemeInvoke and opens goods detail 123,
            // then the result is true. Anything else ends at return false.
            if (!params.isNullOrEmpty() && json != null) {
                if (parseFrom == PARSE_SCHEMA_FROM_CLIP) {
                    // This local shadows the outer scheme. It holds the full decoded URI string,
                    // which is sent with the clipboard statistic.
                    val scheme = uri.toString().urlDecode() ?: ""
                    val ubcExtStringForStat = getUBCExtStringForStat(intent)
                    DataCollectorUtils.execClipBoardStatistic(
                        "pasteboard",
                        DataCollectorUtils.getLaunchChannel(ubcExtStringForStat),
                        DataCollectorUtils.getDownloadChannel(ubcExtStringForStat),
                        scheme
                    )
                }
                dispatchSchemeInvoke(params)
                clearClipFirstItem(parseFrom)
                return true
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return false
    }
    return false
}

/**
 * Reads one named query parameter from the intent's URI and URL-decodes it. It returns null when
 * there is no intent, no URI, no such key, or when parsing throws.
 */
fun getParamsFromSchemeIntent(intent: Intent?, key: String): String? {
    val uri = intent?.data ?: return null
    return try {
        uri.toString().parseURLParams()[key]?.urlDecode()
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * 优先取 ubc_ext 参数，为空时取参数 JSON 中的 ext 字段
 */
fun getUBCExtStringForStat(intent: Intent): String? {
    // Without a data URI there is nothing to report, so the result is null.
    val uri = intent.data ?: return null
    var ubcExt = try {
        uri.toString().parseURLParams()[SCHEME_UBC_EXT_PARAMS_KEY]?.urlDecode()
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
    // A non-empty ubc_ext parameter wins. Otherwise the "ext" field of the JSON payload is used.
    // For the share host that payload is the whole query, and for other hosts it is the "p"
    // parameter.
    if (ubcExt.isNullOrEmpty()) {
        val params = try {
            if (uri.host == INVOKE_APP_HOST_OLD) {
                uri.query?.urlDecode()
            } else {
                uri.toString().parseURLParams()[SCHEME_PARAMS_KEY]?.urlDecode()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        ubcExt = params?.let { queryParam(it, "ext") }
    }
    return ubcExt
}

/**
 * A key that is absent gives null, but a present key always gives a string: optString turns a
 * numeric 8 into "8". Input that is not valid JSON also gives null.
 */
fun queryParam(info: String, key: String): String? {
    try {
        val obj = JSONObject(info)
        if (!obj.has(key)) {
            return null
        }
        return obj.optString(key)
    } catch (ex: Exception) {
        return null
    }
}

/**
 * Same contract as the string form, applied to an already parsed object, with null receivers
 * giving null.
 */
fun JSONObject?.queryParam(key: String): String? {
    if (this == null) {
        return null
    }
    try {
        if (!this.has(key)) {
            return null
        }
        return this.optString(key)
    } catch (ex: Exception) {
        return null
    }
}

/**
 * The extension compiles to a static (String, String) method, the same JVM signature as
 * queryParam(info, key). JvmName gives it a distinct name so the two do not clash.
 */
@JvmName("queryParamExt")
fun String.queryParam(key: String): String? = queryParam(this, key)

/**
 * optInt coerces numeric strings, so {"type":"8"} gives 8. A present but non-numeric value such as
 * "x" gives 0, not null.
 */
fun queryParamInt(info: String, key: String): Int? {
    try {
        val obj = JSONObject(info)
        if (!obj.has(key)) {
            return null
        }
        return obj.optInt(key)
    } catch (ex: Exception) {
        return null
    }
}

/**
 * Renamed for the same JVM signature clash as queryParamExt.
 */
@JvmName("queryParamIntExt")
fun String.queryParamInt(key: String): Int? = queryParamInt(this, key)

/**
 * Missing receivers and missing keys give null. If the lookup throws, the result is 0 rather than
 * null.
 */
fun JSONObject?.queryParamInt(key: String): Int? {
    if (this == null) {
        return null
    }
    try {
        if (!this.has(key)) {
            return null
        }
        return this.optInt(key)
    } catch (ex: Exception) {
        return 0
    }
}

/**
 * Each field is parsed from info separately, so an invalid JSON payload leaves them all null. With
 * a null id that routes to handleNoIdInvoke and then to the main page.
 */
fun Context.dispatchSchemeInvoke(info: String?, uri: Uri? = null) {
    val type = info?.let { queryParamInt(it, "type") }
    val id = info?.let { queryParam(it, "id") }
    val cardVersion = info?.let { queryParam(it, "version") }
    val ext = info?.let { queryParam(it, "ext") }

    // An empty id is checked before the type. A type 14 payload without an id therefore still
    // reaches startMainActivity with its ext, through the fallback when handleNoIdInvoke returns
    // false. When an id is present but the type is null or unlisted, no branch matches and nothing
    // is started.
    if (TextUtils.isEmpty(id)) {
        if (!handleNoIdInvoke(this, type)) {
            startMainActivity("ext" to ext)
        }
    } else if (type == INVOKE_TYPE_ARTICLE_LONG
        || type == INVOKE_TYPE_ARTICLE_SHORT) {

        this.internalStartActivity(
            ImageTextDetailActivity::class.java,
            "id" to id,
            "type" to type,
            "cardVersion" to cardVersion,
        )
    } else if (type == INVOKE_TYPE_VIDEO_SHORT
        || type == INVOKE_TYPE_VIDEO_SMALL) {

        this.internalStartActivity(
            VideoDetailActivity::class.java,
            "id" to id,
            "type" to type,
            "cardVersion" to cardVersion,
        )
    } else if (type == INVOKE_TYPE_IDENTIFY_ARTICLE
        || type == INVOKE_TYPE_IDENTIFY_VIDEO) {

        this.internalStartActivity(
            IdentifyDetailActivity::class.java,
            "id" to id,
            "type" to type,
            "cardVersion" to cardVersion,
        )

    } else if (type == INVOKE_TYPE_TOPIC) {
        if (!id.isNullOrEmpty()) {
            startTopicDetailActivity(id)
        }
    } else if (type == INVOKE_TYPE_GOODS_DETAIL) {
        if (!id.isNullOrEmpty()) {
            val extJSON = try {
                JSONObject(ext ?: "")
            } catch (e: Exception) {
                null
            }
            // A non-empty activity_name from the ext JSON is stored before the goods page starts.
            // An ext that is missing or invalid leaves the stored name unchanged.
            extJSON?.optString("activity_name")?.takeIf { it.isNotEmpty() }?.let { name ->
                GoodsDetailActivityNameManager.activityName = name
            }

            startGoodsDetailActivity(id)
        }

    } else if (type == INVOKE_TYPE_USER_HOME_PAGE) {
        if (!id.isNullOrEmpty()) {
            startUserCenterActivity(userID = id)
        }
    } else if (type == INVOKE_TYPE_IDENTIFIER_HOME_PAGE) {
        if (!id.isNullOrEmpty()) {
            startUserCenterActivity(userID = id, userType = 2)
        }
    } else if (type == INVOKE_TYPE_ORDER_DETAIL) {
        if (!id.isNullOrEmpty()) {
            startOrderDetailActivity(id)
        }
    } else if (type == INVOKE_TYPE_COLD_START_DIALOG) {
        // If ext is null, the whole dispatch returns without opening anything.
        startMainActivity("ext" to (ext ?: return))
    } else if (type == INVOKE_TYPE_SHOP_REPLY_EVALUATION) {
        if (!id.isNullOrEmpty()) {
            startShopAllEvaluationActivity(id)
        }
    } else if (type == INVOKE_TYPE_MY_IDENTIFY_LIST) {
        // Opening the identify list is wrapped in PassportManager.doOnLogin, and the page is
        // opened with show_dialog set to false.
        PassportManager.doOnLogin {
            this@dispatchSchemeInvoke.internalStartActivity(MyIdentifyActivity::class.java, "show_dialog" to false)
        }
    } else if (type == INVOKE_TYPE_PERSONAL_CENTER) {
        // A second personal-center dispatch while a lookup is pending is dropped.
        if (isStaringUserCenter) {
            return
        }
        isStaringUserCenter = true
        id?.let {
            try {
                // The id is Base64-encoded as bytes and passed as the last argument of
                // reqUserInfo, with an empty first argument. The user center then opens for the
                // returned user's ID and type, on the activity on top of ActivityStack.
                val encodeUpId = String(Base64Encoder.B64Encode(it.toByteArray()), Charsets.UTF_8)
                FCHttpRequestUtility.reqUserInfo("", { data ->
                    ActivityStack.peek().startUserCenterActivity(
                        data.user?.userID,
                        data.user?.userType
                    )
                    isStaringUserCenter = false
                }, {
                    isStaringUserCenter = false
                }, encodeUpId)
            } catch (e: Exception) {
                isStaringUserCenter = false
                e.printStackTrace()
            }
        }
    }
}

/**
 * Handles payloads that carry no id. It returns true for the four types it starts itself, so the
 * caller skips its main-page fallback, and false for every other type.
 */
private fun handleNoIdInvoke(ctx: Context, type: Int?): Boolean {
    return when (type) {
        INVOKE_TYPE_NORMAL_PUBLISHER -> {
            // The work is queued through dispatchMainLoopWork with 300 as its second argument,
            // rather than run inline.
            dispatchMainLoopWork({
                // 清空草稿文本和已选话题后打开发布页
                PublishDraftManager.setCurrentInputText(null)
                TopicSelectManager.clearSelectTopicData()
                showPublisherPage(ctx)
            }, 300)
            true
        }
        INVOKE_TYPE_IDENTIFY_PUBLISHER -> {
            // When logged out, the identify application page opens only if the login callback
            // reports success.
            dispatchMainLoopWork({
                if (!PassportManager.isLogin()) {
                    PassportManager.login({
                        if (it) ctx.startApplyIdentifyActivity()
                    })
                } else {
                    ctx.startApplyIdentifyActivity()
                }
            }, 300)
            true
        }
        INVOKE_TYPE_FULL_SCREEN_LOGIN -> {
            PassportManager.baiduLogin(ctx)
            true
        }
        INVOKE_TYPE_DELETE_USER_DATA -> {
            // Started from the application context, not ctx.
            FortuneCatApplication.context.internalStartActivity(DeletedUserDataActivity::class.java)
            true
        }
        else -> {
            false
        }
    }
}

fun isLiveBannerSchema(url: String?): Boolean {
    if (url == null) return false
    return url.startsWith("$LIVE_FORECAST_SCHEME://$LIVE_FORECAST_HOST")
}

/**
 * The caller passes the URI scheme here, not the host, so this matches http and https URIs,
 * ignoring case.
 */
private fun isH5Scheme(host: String?): Boolean {
    if (host == null) return false
    return host.equals(H5_HTTPS_HOST, true) || host.equals(H5_HTTP_HOST, true)
}

private fun isInvokeH5Scheme(host: String?): Boolean {
    if (host == null) return false
    return host.equals(INVOKE_H5_HOST, true)
}

/**
 * Any host starting with "live", ignoring case, counts as live, which covers liveroom,
 * liveplayback and livebanner.
 */
private fun isLiveScheme(host: String?): Boolean {
    if (host == null) return false
    return host.startsWith("live", true)
}

private fun redirectByLiveBannerURI(uri: Uri) {
    val scheme = uri.scheme
    val host = uri.host
    val params = uri.toString().parseURLParams()[SCHEME_PARAMS_KEY]?.urlDecode() ?: uri.query

    if (scheme != LIVE_FORECAST_SCHEME || host != LIVE_FORECAST_HOST || params.isNullOrEmpty()) {
        return
    }
    // Missing IDs become empty strings. A missing gem_type becomes 10, and a missing entry becomes
    // 0.
    val gemId = queryParam(params, LIVE_FORECAST_GEM_ID) ?: ""
    val liveId = queryParam(params, LIVE_FORECAST_LIVE_ID) ?: ""
    val gemType = queryParamInt(params, LIVE_FORECAST_GEM_TYPE) ?: 10
    val entry = queryParamInt(params, LIVE_FORECAST_ENTRY) ?: 0
    FCHttpRequestUtility.reqLiveDetail(gemId, gemType, liveId, entry, 0, 0, {
        // If the response has no detail card, nothing happens. When the app was invoked from a
        // task, the live ID is recorded before the redirect to the card's detail page.
        val card = it.data.detail ?: return@reqLiveDetail
        if (AppInvokeManager.isInvokeFromTask) {
            AppInvokeManager.taskLiveId = liveId
        }
        redirectDetailPage(FortuneCatApplication.context, card)
    })
}
