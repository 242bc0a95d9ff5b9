/*
 * Runs web pages inside the app and links them to native screens. Construction configures the
 * view's settings, its user agent, a JavaScript bridge and its clients. Page loads drive a
 * LoadDataLayout and a status listener through loading, success and failure states. Bridge calls
 * from the page become EventBus events tagged with this view's hashCode. A file chooser request is
 * held until onPhotoChosenFromAlbum answers it. Touch handling lets an ancestor SlidingBackLayout
 * take back swipe gestures only when horizontal scrolling reaches an edge.
 */
package com.baidu.fortunecat.hybrid

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.util.Base64
import android.view.MotionEvent
import android.view.ViewParent
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.baidu.fortunecat.baseui.IShouldConsumeEvent
import com.baidu.fortunecat.baseui.SlidingBackLayout
import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout
import com.baidu.fortunecat.baseui.loadstate.LoadDataState
import com.baidu.fortunecat.ui.publisher.common.AlbumActivity
import com.baidu.fortunecat.ui.publisher.common.PARAM_MAX_SELECT_COUNT
import com.baidu.fortunecat.ui.publisher.common.PARAM_NEED_CROP
import com.baidu.fortunecat.ui.publisher.common.PARAM_SINGLE_SELECT
import com.baidu.fortunecat.ui.utils.parseSchemeIntentData
import com.baidu.fortunecat.utils.extensions.getActivity
import com.baidu.fortunecat.utils.extensions.getScreenHeight
import com.baidu.fortunecat.utils.extensions.internalStartActivityForResult
import com.baidu.searchbox.NoProGuard
import com.baidu.searchbox.util.VersionUtils

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Describe: FCApp WebView
 *
 */
class FCWebView : WebView, JSInvokerCallback, NoProGuard, IShouldConsumeEvent {

    /**
     * Invoked at the end of every onPageFinished with the page title, which may be null.
     */
    var onLoadFinishCallback : ((String?) -> Unit)? = null

    /**
     * Created during init and exposed to the page as "fcJsBridge". It gets this view as its
     * callback, so calls from the page reach the overrides below.
     */
    private var mInvokerManager: JSInvokerManager? = null
    /**
     * When true, onPageFinished resizes the view's height to its content's scroll range after a
     * 300 ms delay.
     */
    var isWrapContentHeight = false
    /**
     * if web view loadingView is non-null, it could be the host loadingView for this web view.
     * so WebClient will update load state.
     */
    var loadingView: LoadDataLayout? = null
        set(value) {
            // Assigning a layout also registers retry() as its retry-button action. Assigning null
            // only clears the field.
            field = value
            value?.setRetryClickCallback {
                retry()
            }
        }

    /**
     * Holds the chooser callback from onShowFileChooser until onPhotoChosenFromAlbum answers it.
     * It is then cleared, so each request is answered at most once.
     */
    private var photoPathCallback: ValueCallback<Array<Uri>>? = null

    var onLoadingStatusChangeListener: OnLoadStatusChangeListener? = null

    private val UA_FC_PREFIX = "/fcapp/"

    /**
     * Each constructor runs init, so settings and clients are installed whichever constructor the
     * layout inflater picks.
     */
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(context)
    }

    /**
     * Walks up the ancestor chain from the direct parent and returns the nearest
     * SlidingBackLayout, or null once the chain ends.
     */
    private fun findSlidingView(): ViewParent? {
        var parent = this.parent
        if (parent is SlidingBackLayout) {
            return parent
        }

        while (parent != null) {
            parent = parent.parent
            if (parent is SlidingBackLayout) {
                return parent
            }
        }
        return null
    }

    /**
     * Opt-in flag: without it, shouldConsume() always declines the event.
     */
    var shouldConsume = false

    /**
     * Claims the event only when the flag is set and the history has an entry to go back to. For
     * example, with the flag on but on the first page, canGoBack() is false, so this returns false
     * and the parent handles the event.
     */
    override fun shouldConsume(): Boolean {
        return if (shouldConsume) {
            canGoBack()
        } else {
            false
        }
    }

    /**
     * when horizontal scrolling is clamped, let the sliding-back parent intercept touches again
     */
    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        // Pairs with onTouchEvent. Once horizontal scrolling is clamped at an edge, the
        // sliding-back ancestor may intercept again and take over the swipe.
        if (clampedX) {
            val parent = findSlidingView()
            parent?.requestDisallowInterceptTouchEvent(false)
        }

        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // On every new gesture, the ancestor is first barred from intercepting, so page content
        // scrolls before any swipe-back.
        if (event.action == MotionEvent.ACTION_DOWN) {
            val parent = findSlidingView()
            parent?.requestDisallowInterceptTouchEvent(true)
        }

        return super.onTouchEvent(event)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun init(context: Context) {
        // Order here is: settings, user agent, debugging flag, the JS bridge (via initSettings),
        // then the chrome and view clients.
        overScrollMode = WebView.OVER_SCROLL_NEVER
        var webSettings: WebSettings = settings
        // 设置WebView可调用JavaScript脚本
        webSettings.javaScriptEnabled = true
        // 设置网页图片是否自动打开
        webSettings.loadsImagesAutomatically = true
        webSettings.mediaPlaybackRequiresUserGesture = false
        // 设置混合内容类型：如果 https 请求或者页面包含了 http 请求，这会导致混合内容。
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        // 设置DOM存储API是否开启
        webSettings.domStorageEnabled = true
        // 设置存储网页APP Cache的地址
        webSettings.setAppCachePath(context.cacheDir.absolutePath)
        // 设置启用应用程序缓存
        webSettings.setAppCacheEnabled(true)

        webSettings.domStorageEnabled = true
        webSettings.defaultTextEncodingName = "UTF-8"
        // 设置垂直滚动条是否显示
        isVerticalScrollBarEnabled = false

        setUserAgent(webSettings)

        WebView.setWebContentsDebuggingEnabled(false)
        initSettings()

        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
            }

            // Returning true tells WebView the app will call filePathCallback later. That happens
            // in onPhotoChosenFromAlbum.
            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
                photoPathCallback = filePathCallback
                openImageChooserActivity()
                return true
            }

        }

        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // Runs on every page finish, so each loaded page gets the asset stylesheet
                // appended to its head.
                injectCSS()
                super.onPageFinished(view, url)
                onLoadingStatusChangeListener?.onFinish()


                if (isWrapContentHeight) {
                    // The delay lets the page lay out first. The height becomes the content's
                    // scroll range in pixels. The event fires only for content taller than a third
                    // of the screen, e.g. over 600 px on a 1800 px screen.
                    postDelayed({
                        view?.layoutParams?.height = this@FCWebView.computeVerticalScrollRange()
                        view?.requestLayout()
                        if (this@FCWebView.computeVerticalScrollRange() > getScreenHeight() / 3) {
                            EventBus.getDefault().post(WebLoadFinishEvent())
                        }
                    }, 300)
                }

                onLoadFinishCallback?.invoke(view?.title)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // After one second, a layout still in LOADING is switched to SUCCESS, so it stops
                // showing loading before the page finishes. A NETWORK_FAILED state set in the
                // meantime is left as is.
                loadingView?.state = LoadDataState.LOADING
                onLoadingStatusChangeListener?.onLoading()
                postDelayed({
                    if (loadingView?.state == LoadDataState.LOADING) {
                        loadingView?.state = LoadDataState.SUCCESS
                    }
                }, 1000)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // Only main-frame errors change the state. Failures of images, scripts and other
                // subresources are ignored here.
                if (request?.isForMainFrame == true) {
                    loadingView?.state = LoadDataState.NETWORK_FAILED
                    onLoadingStatusChangeListener?.onFailed()
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                try {
                    // URLs with the fortunecat scheme are parsed as intent URIs and passed to
                    // parseSchemeIntentData. Any other URL is loaded in this same view. The method
                    // returns true in every case, so navigation always goes through these
                    // branches, and parse or load exceptions are only printed.
                    if (request.url?.scheme == "fortunecat") {
                        val intent = Intent.parseUri(request.url?.toString(), Intent.URI_INTENT_SCHEME)
                        parseSchemeIntentData(context, intent)
                    } else {
                        view.loadUrl(request.url.toString())
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                return true
            }
        }
    }

    /**
     * Reads the CSS asset and Base64-encodes it, and the script decodes it with window.atob. This
     * keeps quotes and newlines in the CSS from breaking the JavaScript string literal. A missing
     * asset or any other exception is printed and the page is left unstyled.
     */
    private fun injectCSS() {
        try {
            context.assets.open("default_detail_style.css").let {
                val buffer = ByteArray(it.available())
                it.read(buffer)
                it.close()

                //Javascript代码，创建了style标签，并把字符串加进去。
                val jsTag = "(function() {" +
                        "var parent = document.getElementsByTagName('head').item(0);" +
                        "var style = document.createElement('style');" +
                        "style.type = 'text/css';" +
                        "style.innerHTML = window.atob('" + Base64.encodeToString(buffer, Base64.NO_WRAP) + "');" +
                        "parent.appendChild(style)" +
                        "})()"

                //执行拼装好的javascript
                loadUrl("javascript:$jsTag")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("JavascriptInterface")
    private fun injectJsInterfaces() {
        // Registration happens during construction, before any page loads, so the bridge object is
        // available to the first page.
        mInvokerManager = JSInvokerManager(this)
        mInvokerManager?.apply {
            addJavascriptInterface(this, "fcJsBridge")
        }
    }

    private fun openImageChooserActivity() {
        // Request code 1000 is the same value as CHOOSE_PHOTO_REQ. It asks for a single, uncropped
        // image. If the context yields no activity, nothing is launched and the stored chooser
        // callback stays pending.
        context.getActivity()?.let { activity ->
            activity.internalStartActivityForResult(AlbumActivity::class.java, 1000,
                    PARAM_MAX_SELECT_COUNT to 1,
                    PARAM_NEED_CROP to false,
                    PARAM_SINGLE_SELECT to true,
                    "album_type" to 0)
        }
    }

    /**
     * Appends "/fcapp/" and the app's version name directly to WebView's default user agent
     * string, with no separator before the prefix.
     */
    private fun setUserAgent(settings: WebSettings) {
        val userAgent = settings.userAgentString
        // 应用版本号
        val versionCode: String = VersionUtils.getVersionName(context.applicationContext)
        settings.setUserAgentString("$userAgent$UA_FC_PREFIX$versionCode")
    }

    /**
     * Each bridge method only posts an event. It carries this.hashCode(), so subscribers can tell
     * which web view called, plus the page's params and callback name for any reply.
     */
    override fun callNativeLogin(params: JSONObject?, callback: String?) {
        EventBus.getDefault().post(JSCallNativeLoginEvent(this.hashCode(), params, callback))
    }

    override fun launchSwan(params: JSONObject?, callback: String?) {
        EventBus.getDefault().post(JSLaunchSwanEvent(this.hashCode(), params, callback))
    }

    override fun callNativePage(params: JSONObject?, callback: String?) {
        EventBus.getDefault().post(JSCallNativePageEvent(this.hashCode(), params, callback))
    }

    override fun callNativePicViewer(params: JSONObject?, callback: String?) {
        EventBus.getDefault().post(JSCallNativePicViewerEvent(this.hashCode(), params, callback))
    }

    override fun callNativeShare(params: JSONObject?, callback: String?) {
        // Share and image share use the same event type, told apart only by the second argument: 0
        // here, 1 in callNativeShareImage.
        EventBus.getDefault().post(JSCallNativeShareEvent(this.hashCode(), 0, params, callback))
    }

    override fun callNativeShareImage(params: JSONObject?, callback: String?) {
        EventBus.getDefault().post(JSCallNativeShareEvent(this.hashCode(), 1, params, callback))
    }

    override fun callNativeToast(params: JSONObject?, callback: String?) {
        EventBus.getDefault().post(JSCallNativeToastEvent(this.hashCode(), params, callback))
    }

    override fun callNativeWebView(params: JSONObject?, callback: String?) {
        EventBus.getDefault().post(JSCallNativeWebViewEvent(this.hashCode(), params, callback))
    }

    private fun initSettings() {
        injectJsInterfaces()
    }

    /**
     * A null path is treated as a cancelled pick: the callback receives null, which ends the
     * page's pending chooser. Otherwise it receives a one-element array. The callback is cleared
     * in both cases.
     */
    fun onPhotoChosenFromAlbum(photoPath: Uri?) {
        if (photoPath == null) {
            photoPathCallback?.onReceiveValue(null)
            photoPathCallback = null
            return
        }

        photoPathCallback?.onReceiveValue(arrayOf(photoPath))
        photoPathCallback = null
    }

    /**
     * this method could be called for network state retry.
     */
    fun retry() {
        // Reloads the current URL and sets the layout to LOADING. The listener is also notified,
        // before onPageStarted repeats both steps for the new load.
        loadUrl(url ?: "")
        loadingView?.state = LoadDataState.LOADING
        onLoadingStatusChangeListener?.onLoading()
    }
}

/**
 * 选择照片的请求码
 */
const val CHOOSE_PHOTO_REQ = 1000
