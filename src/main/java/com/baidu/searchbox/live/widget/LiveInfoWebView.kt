/*
 * Hosts a light browser view from BrowserProxyService inside a vertical scroll container, and
 * gives it a shimmer placeholder to show while loading and a retryable error view. loadUrl,
 * refreshUrl and the retry click all start the shimmer before asking the browser to load. The
 * browser's onHideLoading callback stops the shimmer again. On a downward drag, touch handling
 * tells the browser whether to block the parent from intercepting, based on whether the page can
 * still scroll up, so web content scrolls before the outer container takes over.
 */
package com.baidu.searchbox.live.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.interfaces.browser.IBrowserView
import com.baidu.searchbox.live.interfaces.service.BrowserProxyService
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.widget.shimmer.BdShimmerView

class LiveInfoWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : NestedScrollView(context, attrs) {
    private val mShimmerViewLazy = lazy { BdShimmerView(context) }
    /**
     * Each wrapper gives its child a fixed 312dp height. Reading the wrapper forces the inner lazy
     * view to be created first.
     */
    private val mShimmerViewWrapperLazy = lazy {
        FrameLayout(context).apply {
            addView(
                mShimmerView,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    LiveUIUtils.dp2px(312f)
                )
            )
        }
    }

    private val mErrorViewLazy = lazy { BrifCollectionErrorView(context) }
    private val mErrorViewWrapperLazy = lazy {
        FrameLayout(context).apply {
            addView(mErrorView, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    LiveUIUtils.dp2px(312f)
                ))
        }
    }
    /**
     * The wrapper lambdas above read these delegates, declared later. This is fine because they
     * first run from the init block, after every property initializer.
     */
    private val mShimmerView by mShimmerViewLazy
    private val mShimmerViewWrapper by mShimmerViewWrapperLazy

    private val mErrorView by mErrorViewLazy
    private val mErrorViewWrapper by mErrorViewWrapperLazy

    private var mUrl: String? = null
    private var browserImpl: IBrowserView? = null
    private var touchDownY: Float = 0.toFloat()
    val mWebView: View?

    init {
        // The browser instance may be null, so every later call except the !! ones is
        // null-guarded.
        browserImpl = ServiceManager.getService(BrowserProxyService.SERVICE_REFERENCE).buildLightBrowserViewInstance()
        mWebView=browserImpl?.getView(context)
        // The loading view, error view and child are attached only when the browser produced a
        // view. Otherwise the container stays empty.
        if (mWebView !== null) {
            browserImpl?.setLoadingView(mShimmerViewWrapper)
            browserImpl?.setErrorView(mErrorViewWrapper)
            // Stretches the web child to at least the viewport height even when its content is
            // shorter.
            isFillViewport = true
            addView(mWebView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // Restarting the shimmer before refresh keeps the placeholder animating for the whole
        // reload.
        mErrorView.setOnRetryListener(View.OnClickListener {
            showLoading()
            browserImpl?.refresh()
        })
        updateUI(LiveSdkRuntime.getLiveContext().isNightMode)
        browserImpl?.setOnBrowserStatusChangeCallBack(object :
            IBrowserView.OnBrowserStatusChangeCallBack {
            override fun onLoadSuccess() {
            }

            override fun onLoadFailure() {
            }

            override fun onHideLoading() {
                this@LiveInfoWebView.hideLoading()
            }
        })
    }

    private fun hideLoading() {
        mShimmerView.stopShimmerAnimation()
    }


    private fun showLoading() {
        mShimmerView.startShimmerAnimation()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN ->
                touchDownY = ev.y
            MotionEvent.ACTION_MOVE -> {
                // Y grows downward, so a positive offset is a pull down. For example, a press at
                // y=100 moving to y=130 gives offset 30. canScrollVertically(-1) then reports
                // whether content remains above; if it does, parent interception is disallowed and
                // the page scrolls itself. Upward moves leave the last setting in place.
                val offset = ev.y - touchDownY
                if (offset > 0) {
                    val canScrollVertically =
                        browserImpl!!.canScrollVertically(-1)
                    browserImpl!!.setDisallowInterceptTouchEvent(canScrollVertically)
                }
            }
            else -> {}
        }
        // The event always reaches NestedScrollView, so its own scrolling still runs.
        return super.dispatchTouchEvent(ev)
    }

    fun loadUrl(url: String?) {
        mUrl = url
        showLoading()
        // A null URL is stored as null but loaded as an empty string.
        browserImpl?.loadUrl(mUrl ?: "")
    }

    fun refreshUrl(url: String) {
        // An empty URL always reloads. Otherwise only a different URL loads; repeating the current
        // one does nothing, not even the shimmer.
        if (TextUtils.isEmpty(url) || url != mUrl) {
            showLoading()
            mUrl = url
            browserImpl?.loadUrl(url)
        }
    }

    fun setDisallowInterceptTouchEvent(b: Boolean) {
        browserImpl!!.setDisallowInterceptTouchEvent(b)
    }

    fun updateUI(isNightMode: Boolean) {
        // 0 为夜间样式，1 为日间样式
        mShimmerView.setType(if (isNightMode) 0 else 1)
        mErrorView.showError(true)
    }
}
