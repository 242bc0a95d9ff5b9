package com.baidu.fortunecat.ui.utils

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.util.Base64

import com.baidu.android.util.android.WrappedClipboardManager
import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.MainActivity
import com.baidu.fortunecat.UploadSchemeToSeverManager
import com.baidu.fortunecat.core.ubc.DataCollectorUtils
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.data.KvStorge
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.utils.AppInvokeManager
import com.baidu.fortunecat.utils.isActivityActive
import com.baidu.searchbox.common.runtime.AppRuntime
import com.baidu.sofire.ac.FH

import java.util.Calendar
import java.util.Date
import java.util.regex.Pattern

/**
 * Base64 text of the pattern used by both checkWordCommandValid functions. It is decoded at each
 * check.
 */
const val WORD_COMMAND_PRESET_REGEX = "XF5bIyRhLXpBLVowLTldezEwfVxe"

fun checkBasicPermissions(activity: MainActivity) {
    if (PassportManager.liveAuthCount() > 0 && isActivityActive(activity)) {
        // 1小时
        FortuneCatApplication.locationManager.startLocate(
            activity,
            3600000L
        )
    }
}

/**
 * Same test as the private one in ClipboardRegistry, but it reads the clipboard with the given,
 * possibly null, context.
 */
fun checkWordCommandValid(context: Context?): Boolean {
    val content = WrappedClipboardManager.newInstance(context).text
    val pattern = String(Base64.decode(
        WORD_COMMAND_PRESET_REGEX, Base64.DEFAULT))
    val regex = Pattern.compile(pattern)
    return !content.isNullOrEmpty() && regex.matcher(content).find()
}

fun getCopiedURL(): String? {
    val data = try {
        FortuneCatApplication.context
            .getSystemService(ClipboardManager::class.java)
            ?.primaryClip
            ?.getItemAt(0)
            ?.text
            ?.toString()
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
    return if (!data.isNullOrEmpty() && data.startsWith("fortunecat://")) {
        // 与已记录的scheme相同时清除剪切板
        if (data.isNotEmpty() && data == AppInvokeManager.schemeUrl) {
            clearClipFirstItem("clip")
            AppInvokeManager.schemeUrl = null
            null
        } else {
            data
        }
    } else null
}

fun getZidByBizCode(bizCode: Int): String {
    return FH.gzfi(
        AppRuntime.getAppContext(),
        PassportManager.passportUid,
        bizCode
    )
}

/**
 * Returns true when no close time is stored (0) or the close fell on an earlier calendar day. For
 * example, closed on day 100 and now day 101 of the same year gives true, and the same day gives
 * false. A close in an earlier year gives true.
 */
fun isRestorePushMessage(): Boolean {
    val sdfNow = Calendar.getInstance()
    val lastTime = KvStorge.instance.getLong(
        KvStorge.KEY_PUSH_CLOSE_LAST_TIME,
        0
    )
    if (lastTime == 0L) {
        return true
    }
    val sdfLastTime = Calendar.getInstance()
    sdfLastTime.time = Date(lastTime)
    return if (sdfNow.get(Calendar.YEAR) == sdfLastTime.get(Calendar.YEAR)) {
        sdfNow.get(Calendar.DAY_OF_YEAR) - sdfLastTime.get(Calendar.DAY_OF_YEAR) > 0
    } else {
        sdfNow.get(Calendar.YEAR) > sdfLastTime.get(Calendar.YEAR)
    }
}

fun isShowLoginGuide(): Boolean {
    val isShow = KvStorge.instance.getBoolean(KvStorge.KEY_IS_SHOWED_LOGIN_GUIDE, false)
    val timeInterval = System.currentTimeMillis() -
        KvStorge.instance.getLong(KvStorge.KEY_LOGIN_GUIDE_LAST_SHOW_TIME, 0)
    // 24*60*60*1000 = 86,400,000 ms, one day. A missing show time reads as 0, so the interval
    // spans the whole epoch time and passes.
    return !PassportManager.isLogin() && (!isShow || timeInterval > 24 * 60 * 60 * 1000L)
}

fun parseClipSchema(copiedUrl: String?) {
    if (copiedUrl == null) return
    // Intent.parseUri throws URISyntaxException on a malformed string, and nothing here catches
    // it.
    val intent = Intent.parseUri(
        copiedUrl,
        0
    )
    // Clearing component and selector stops the copied string from naming an explicit target class
    // or selector intent.
    intent.component = null
    intent.selector = null
    FortuneCatApplication.context.parseSchemeIntentData(
        intent,
        parseFrom = "clip"
    )
    FortuneCatUbcUtils.mInstance.sendAppStartUp(
        false,
        "pasteboard",
        getUBCExtStringForStat(intent)
    )
    val extStringForStat: String? = getUBCExtStringForStat(intent)
    val launchChannel = DataCollectorUtils.getLaunchChannel(extStringForStat)
    val downloadChannel = DataCollectorUtils.getDownloadChannel(extStringForStat)
    DataCollectorUtils.execChannelStatistic(
        false,
        "pasteboard",
        launchChannel,
        downloadChannel,
        intent.data.toString()
    )
    // The raw copied string, not the parsed intent, is uploaded.
    UploadSchemeToSeverManager.reqUploadScheme(copiedUrl)
}

/**
 * Increments the stored show count and records the current time as the last show time.
 */
fun setRecommendFollowDialogInfo() {
    KvStorge.instance.setInt(
        KvStorge.KEY_RECOMMEND_DIALOG_SHOW_COUNTS,
        KvStorge.instance.getInt(KvStorge.KEY_RECOMMEND_DIALOG_SHOW_COUNTS) + 1
    )
    KvStorge.instance.setLong(
        KvStorge.KEY_RECOMMEND_DIALOG_SHOW_TIME,
        System.currentTimeMillis()
    )
}
