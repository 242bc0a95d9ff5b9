/*
 * Shows a web page in a WebView, set up from intent extras that give the title, whether to show
 * the title bar and loading animation, the URL, and whether chosen photos are size-limited.
 * onCreate builds the title bar and loading view, then loads the URL only when the network is
 * connected, with a retry callback for the offline case. The page's load-finish callback fills in
 * a missing title and marks loading as done. Photos picked for the page come back through
 * onActivityResult and may be compressed before the WebView receives them. The JS event handler
 * listens on EventBus only between onResume and onPause, and the keyboard callbacks pad the root
 * view.
 */
package com.baidu.fortunecat.hybrid

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebSettings
import com.baidu.android.util.io.FileUtils
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.loadstate.LoadDataState
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.ui.publisher.common.KEY_SELECTED_IMAGES
import com.baidu.fortunecat.ui.setPaddingStatusBarHeight
import com.baidu.fortunecat.utils.extensions.setBottomPadding
import com.baidu.fortunecat.utils.getCompressImgDir
import com.baidu.searchbox.common.runtime.AppRuntime
import com.baidu.searchbox.util.ImageUtils
import com.baidu.ugc.utils.NetworkUtils
import kotlinx.android.synthetic.main.activity_webview_layout.*
import org.greenrobot.eventbus.EventBus
import java.io.File

class FCWebViewActivity : FCActivity() {

    /**
     * Built in onCreate from this activity and the web view; registered on the default EventBus in
     * onResume and unregistered in onPause, so it gets events only while the activity is in the
     * foreground.
     */
    private var mJSEventHandler: JSEventHandler? = null
    /**
     * Read from KEY_PHOTO_LIMITED; when true, a picked image over 2097152 bytes (2 × 1024 × 1024)
     * is compressed before the page receives it.
     */
    private var limitSelectedImageSize = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        enableKeyboardWatcher = true
        super.onCreate(savedInstanceState)
        setContentView(getLayout())
        mJSEventHandler = JSEventHandler(this, activity_webview)
        webview_bar.setPaddingStatusBarHeight()
        val pageTitle = intent.getStringExtra(KEY_PAGE_TITLE)
        val showLoading = intent.getBooleanExtra(KEY_SHOW_LOADING, false)
        val hasTitle = intent.getBooleanExtra(KEY_PAGE_HAS_TITLE, true)
        this.limitSelectedImageSize = intent.getBooleanExtra(KEY_PHOTO_LIMITED, false)

        webview_bar.title = pageTitle
        webview_bar.showBottomDivider = false
        webview_bar.onClickLeftIconCallback = { onBackPressed() }

        if (!hasTitle) {
            webview_bar?.visibility = View.GONE
        } else {
            webview_bar?.visibility = View.VISIBLE
        }

        if (showLoading) {
            loading_view?.setState(LoadDataState.LOADING)
        }

        // When offline, the loading view shows NETWORK_FAILED and no load starts; the retry
        // callback below loads the page once a connection exists.
        if (NetworkUtils.isNetworkConnected(this) == false) {
            loading_view?.setState(LoadDataState.NETWORK_FAILED)
        } else {
            openUrl(intent.getStringExtra(KEY_HTML_URL))
        }

        loading_view?.setRetryClickCallback {
            if (NetworkUtils.isNetworkConnected(this@FCWebViewActivity)) {
                openUrl(intent.getStringExtra(KEY_HTML_URL))
                // SUCCESS is set as soon as loading starts, before the page finishes;
                // onLoadFinishCallback sets it again on finish.
                loading_view?.setState(LoadDataState.SUCCESS)
            }
        }

        if (activity_webview?.canGoBack() == true) {
            activity_webview?.shouldConsume = true
        }

        // No cache is used, so each load fetches the page from the network.
        activity_webview?.settings?.cacheMode = WebSettings.LOAD_NO_CACHE
        activity_webview?.settings?.javaScriptEnabled = true
        activity_webview?.onLoadFinishCallback = { title ->
            // 未指定标题时使用网页标题
            if (pageTitle?.isNotEmpty() != true) {
                webview_bar?.title = title
            }

            loading_view?.setState(LoadDataState.SUCCESS)
        }

        root?.setBackgroundColor(Color.WHITE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CHOOSE_PHOTO_REQ) {
            // Only the first selected image is used. No data or an empty selection tells the page
            // that no file was chosen.
            var path = data?.getStringArrayListExtra(KEY_SELECTED_IMAGES)?.getOrNull(0) ?: run {
                activity_webview?.onPhotoChosenFromAlbum(null)
                return
            }
            // 图片超过 2MB 时先压缩
            if (limitSelectedImageSize && FileUtils.getDirectorySize(path) > 2097152L) {
                val bitmap: Bitmap? = ImageUtils.reduceBitmap(ImageUtils.loadBitmapFromSDCard(path), 1000, 1000)
                val appContext: Context = AppRuntime.getAppContext()
                val newPath = File(getCompressImgDir(appContext))
                ImageUtils.saveBitmapToFile(bitmap, newPath)
                path = newPath.absolutePath
            }
            // If handing the file URI to the page throws, the exception is only printed and the
            // page gets no further result.
            try {
                activity_webview?.onPhotoChosenFromAlbum(Uri.fromFile(File(path)))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The web view is destroyed after the base class finishes its own teardown.
        activity_webview.destroy()
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(mJSEventHandler)
    }

    /**
     * 监听到了虚拟键盘
     */
    override fun onKeyboardShown(keyboardHeight: Int) {
        super.onKeyboardShown(keyboardHeight)
        // Padding the root by the keyboard height keeps the web content above the keyboard;
        // onKeyboardClosed resets it to 0.
        root?.setBottomPadding(keyboardHeight)
    }

    /**
     * 监听到虚拟键盘高度，有可能需要定制布局
     */
    override fun onKeyboardShowHeightChanged(keyboardHeight: Int) {
        super.onKeyboardShowHeightChanged(keyboardHeight)
        root?.setBottomPadding(keyboardHeight)
    }

    /**
     * 监听到了虚拟键盘关闭
     */
    override fun onKeyboardClosed() {
        super.onKeyboardClosed()
        root?.setBottomPadding(0)
    }

    override fun onBackPressed() {
        // Back steps through the page's history first and closes the activity only when there is
        // none.
        if (activity_webview?.canGoBack() == true) {
            activity_webview?.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(mJSEventHandler)
    }

    /**
     * A null or empty URL loads nothing, so a loading view already set to LOADING stays in that
     * state.
     */
    private fun openUrl(url: String?) {
        if (url == null) {
            return
        }

        if (!TextUtils.isEmpty(url)) {
            activity_webview?.loadUrl(url)
        }
    }

    fun getLayout() = R.layout.activity_webview_layout

}

/*
 * 页面标题
 */
const val KEY_PAGE_TITLE = "key_page_title"

/*
 * 页面是否有标题
 */
const val KEY_PAGE_HAS_TITLE = "key_page_has_title"

/*
 * URL地址
 */
const val KEY_HTML_URL = "key_html_url"

/*
 * 是否显示加载动画
 */
const val KEY_SHOW_LOADING = "key_show_loading"

/*
 * 图片大小是否有限制
 */
const val KEY_PHOTO_LIMITED = "key_photo_limited"
