/*
 * Turns JavaScript requests from an FCWebView into native actions and answers them back in the
 * page. Once this handler is registered, EventBus delivers each event to its matching @Subscribe
 * method on the main thread. Each method first ignores any event whose hashCode differs from this
 * webView's hashCode. It then reads the event's params JSONObject and performs one action: login,
 * picture viewer, share, toast, toSwanByPath or a new H5 page. The outcome goes back through
 * executeJsCodeByCallbackAndData, which evaluates a call to the named window callback. The CODE_*
 * constants supply that reply's errno and errmsg, and getShareData pulls share fields out of a
 * page header JSON.
 */
package com.baidu.fortunecat.hybrid

import android.app.Activity
import android.text.TextUtils
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.model.ImageEntity
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.share.ShareContentFactory
import com.baidu.fortunecat.share.ShareManager
import com.baidu.fortunecat.ui.startH5DetailPage
import com.baidu.fortunecat.ui.atlas.openPicViewer
import com.baidu.fortunecat.ui.utils.toSwanByPath
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class JSEventHandler(activity: Activity, webView: FCWebView) {
    /**
     * Held weakly so the handler does not keep the Activity alive. Most uses skip their Activity
     * step when it has been cleared, but openPicViewer receives the possibly null value as it is.
     */
    private val activityRef: WeakReference<Activity?> = WeakReference(activity)
    private var dataChannel: MutableMap<String, String>? = null

    /**
     * Target for every JS reply, and its hashCode() is the key each event's hashCode must match.
     */
    var webView: FCWebView = webView


    private fun showToast(msg: String?) {
        val activity = activityRef.get() ?: return
        msg?.also { UniversalToast.makeText(activity, msg).showToast() }
    }


    /**
     * If the user is already logged in, replies with result 2 straight away. Otherwise it starts
     * login and replies with result 0 on success or 1 on failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun callNativeLogin(event: JSCallNativeLoginEvent) {
        // Events carrying another WebView's hash are dropped without any reply; every handler
        // below repeats this check.
        if (event.hashCode != webView.hashCode()) {
            return
        }
        val passManager = PassportManager

        if (passManager.isLogin()) {
            executeJsCodeByCallbackAndData(
                event.callback,
                JSONObject().apply { put("result", 2) }
            )

        } else {
            passManager.login(
                { result: Boolean ->
                    executeCallNativeResultCallback(event.callback, result)
                },
            )
        }
    }

    /**
     *@param success true : 成功  false: 失败
     */
    private fun executeCallNativeResultCallback(callback: String?, success: Boolean) {
        // Maps true to result 0 and false to result 1, always with errno CODE_SUCCESS.
        executeJsCodeByCallbackAndData(callback,
            JSONObject().apply {
                put("result", if (!success) 1 else 0)
            })
    }


    /**
     * Builds {errno, errmsg, data} and passes it to window[callback]. For example, code
     * CODE_PARAMS_NULL gives errno 2 with its matching errmsg and an empty data object.
     */
    private fun executeJsCodeByCallbackAndData(
        callback: String?,
        data: JSONObject? = JSONObject(),
        code: Int? = 0
    ) {
        val result = JSONObject().apply {
            put("errno", code)
            put(
                "errmsg", when (code) {
                    CODE_SUCCESS -> "成功"
                    CODE_NO_SUCH_METHOD -> "方法未找到"
                    CODE_PARAMS_NULL -> "参数为空"
                    CODE_PARAMS_INVALID -> "参数不合法"
                    CODE_PAGE_NOT_FOUND -> "跳转页面不存在"
                    else -> ""
                }
            )
            put("data", data)
        }
        // With a null callback no script is evaluated at all.
        if (callback != null) {
            // Both values are quoted as JS string literals, so the function receives the result as
            // a JSON string rather than an object. The typeof guard avoids a JS error when no such
            // function exists.
            val callbackLiteral = JSONObject.quote(callback)
            val resultLiteral = JSONObject.quote(result.toString())
            webView.evaluateJavascript(
                "if(typeof window[$callbackLiteral]==='function'){window[$callbackLiteral]($resultLiteral)}",
                null
            )
        }


    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun callNativePicViewer(event: JSCallNativePicViewerEvent) {
        if (event.hashCode != webView.hashCode()) {
            return
        }
        // optInt yields 0 when position is missing or not a number.
        val position = event.params?.optInt("position") ?: 0
        val imagesArray = event.params?.optJSONArray("images")
        // A missing or empty images array replies with CODE_PARAMS_NULL instead of opening the
        // viewer.
        if (imagesArray != null &&
            imagesArray.length() > 0
        ) {
            val imageEntities = arrayListOf<ImageEntity>()
            val count = imagesArray.length()
            if (count > 0) {
                var i = 0
                do {
                    val imageEntity = ImageEntity()
                    // Each element's toString() becomes a URL, so ["a.jpg","b.jpg"] yields two
                    // entities, passed along with the given position.
                    imageEntity.imageUrl = imagesArray[i].toString()
                    imageEntities.add(imageEntity)
                } while (++i < count)
            }
            // Success is reported even when the Activity reference is null.
            openPicViewer(imageEntities, activityRef.get(), position)
            executeCallNativeResultCallback(event.callback, true)

        } else {
            executeJsCodeByCallbackAndData(event.callback, code = CODE_PARAMS_NULL)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun callNativeShare(event: JSCallNativeShareEvent) {
        if (event.hashCode != webView.hashCode()) {
            return
        }
        // Null params produce no action and no reply.
        event.params?.also {
            // optString returns an empty string for missing keys, so a missing title becomes an
            // empty title.
            val title = event.params?.optString("title")
            val image = event.params?.optString("img")
            val desc = event.params?.optString("desc")
            val shareUrl = event.params?.optString("shareUrl")
            activityRef.get()?.also { ac ->
                val builder = ShareContentFactory.Builder(ac)
                    .title(title ?: "")
                    .content(desc ?: "")
                    .picUrl(image)
                    .shareUrl(shareUrl ?: "")
                // Share type 1 also sets the image as the displayed image, on top of picUrl.
                if (event.shareType == 1) {
                    builder.displayImg(image)
                }
                val shareContent = builder.build()
                ShareManager.get().share(ac, shareContent)
                // Success is reported only while the Activity is still available.
                executeCallNativeResultCallback(event.callback, true)
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun callNativeToast(event: JSCallNativeToastEvent) {
        if (event.hashCode != webView.hashCode()) {
            return
        }
        // optString gives an empty string rather than null for a missing message. So any non-null
        // params shows a toast, reports success and returns here, and only null params reaches the
        // failure reply below.
        event.params?.run {
            optString("message")?.also {
                showToast(it)
                executeCallNativeResultCallback(event.callback, true)
            }
        }?.also { return }

        executeCallNativeResultCallback(event.callback, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun launchSwan(event: JSLaunchSwanEvent) {
        if (event.hashCode != webView.hashCode()) {
            return
        }
        // Defaults to an empty string, and an empty or missing path replies with CODE_PARAMS_NULL.
        val swanPath = event.params?.optString("path", "")
        if (!TextUtils.isEmpty(swanPath) && swanPath!!.isNotEmpty()) {
            toSwanByPath(swanPath)
            executeCallNativeResultCallback(event.callback, true)

        } else {
            executeJsCodeByCallbackAndData(event.callback, code = CODE_PARAMS_NULL)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun startNativeWebView(event: JSCallNativeWebViewEvent) {
        if (event.hashCode != webView.hashCode()) {
            return
        }
        // Null params give no reply. A present params object needs a non-empty url, while title
        // may be empty.
        event.params?.also {
            val webViewUrl = it.optString("url")
            if (!TextUtils.isEmpty(webViewUrl)) {
                val webViewTitle = it.optString("title")
                activityRef.get()?.also { activity ->
                    activity.startH5DetailPage(webViewUrl, webViewTitle)
                }
                // Success is reported even if the Activity is gone and no page was opened.
                executeCallNativeResultCallback(event.callback, true)

            } else {
                executeCallNativeResultCallback(event.callback, false)
            }
        }
    }
}

/**
 * Reply error codes that executeJsCodeByCallbackAndData sends as errno and maps to errmsg text.
 */
const val CODE_SUCCESS = 0

const val CODE_NO_SUCH_METHOD = 1

const val CODE_PARAMS_NULL = 2

const val CODE_PARAMS_INVALID = 3

const val CODE_PAGE_NOT_FOUND = 4

const val PAGE_DIARY = "diary"
const val PAGE_DIARYBOOK = "diarybook"
const val PAGE_BAIKE = "baike"
const val PAGE_VIDEO = "video"
const val PAGE_ARTICLE = "article"
const val PAGE_HOSPITAL = "hospital"
const val PAGE_DOCTOR = "doctor"
const val PAGE_HOSPITAL_RANK = "hospitalrank"
const val PAGE_DOCTOR_RANK = "doctorrank"
const val PAGE_TAB = "tab"
const val PAGE_QUESTION = "question"
const val PAGE_ANSWER = "answer"
const val PAGE_COMMENT = "comment"
const val PAGE_REPORT = "report"
const val PAGE_ANSWER_CREATE = "answercreate"
const val PAGE_GOODS = "goods"
const val PAGE_IM = "im"
const val PAGE_PROFILE = "profile"


/**
 * getShareData reads the header, share, id, type, shareUrl, title, desc and img keys.
 */
const val HEAD_PARAM_KEY_TYPE = "type"
const val HEAD_PARAM_KEY_PAGEID = "pageId"
const val HEAD_PARAM_KEY_THREAD_ID = "threadId"
const val HEAD_PARAM_KEY_TITLE = "title"
const val HEAD_PARAM_KEY_SUBTITLE = "subTitle"
const val HEAD_PARAM_KEY_STYLE = "style"
const val HEAD_PARAM_KEY_HEADER = "header"
const val HEAD_PARAM_KEY_SHARE = "share"
const val HEAD_PARAM_KEY_ID = "id"
const val HEAD_PARAM_KEY_SHARE_URL = "shareUrl"
const val HEAD_PARAM_KEY_NAME = "name"
const val HEAD_PARAM_KEY_TOP_BG_COLOR = "topBgColor"
const val HEAD_PARAM_KEY_BTM_BG_COLOR = "bottomBgColor"
const val HEAD_PARAM_KEY_BG_URL = "bgUrl"
const val HEAD_PARAM_KEY_REPORT = "report"
const val HEAD_PARAM_KEY_PROVINCE_ID = "provinceId"
const val HEAD_PARAM_KEY_CITY_ID = "cityId"
const val HEAD_PARAM_KEY_RULE_URL = "ruleUrl"
const val HEAD_PARAM_KEY_QUESTION_TITLE = "questionTitle"
const val HEAD_PARAM_KEY_GOODS = "goods"
const val HEAD_PARAM_KEY_USERNAME = "userName"
const val HEAD_PARAM_KEY_USERID = "userId"
const val HEAD_PARAM_KEY_AVATAR = "avatar"
const val HEAD_PARAM_KEY_IMG = "img"
const val HEAD_PARAM_KEY_DESC = "desc"
const val HEAD_PARAM_KEY_ROLE = "role"

const val VALUE_PARAM_ROLE_NORMAL = "0"

/**
 * Returns null when header or share is missing or not an object, because getJSONObject throws and
 * the exception is swallowed.
 */
fun JSONObject.getShareData(): ShareData? {

    var data: ShareData? = null
    try {
        val shareData = getJSONObject(HEAD_PARAM_KEY_HEADER).getJSONObject(
            HEAD_PARAM_KEY_SHARE
        )

        // optString gives empty strings for missing fields. For example,
        // {"header":{"share":{"title":"T"}}} yields ShareData("", "", "", "T", "", "").
        val id = shareData.optString(HEAD_PARAM_KEY_ID)

        val type = shareData.optString(HEAD_PARAM_KEY_TYPE)

        val shareUrl = shareData.optString(HEAD_PARAM_KEY_SHARE_URL)

        val title = shareData.optString(HEAD_PARAM_KEY_TITLE)

        val desc = shareData.optString(HEAD_PARAM_KEY_DESC)

        val img = shareData.optString(HEAD_PARAM_KEY_IMG)

        data = ShareData(id, type, shareUrl, title, desc, img)

    } catch (e: Exception) {

    }


    return data


}
