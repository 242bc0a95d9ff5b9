/*
 * Wraps a light browser view from the browser proxy service in a FrameLayout, giving it a shimmer
 * view as its loading view and BrifCollectionErrorView as its error view. loadUrl and refreshUrl
 * start the shimmer and then load a page. The browser's onHideLoading callback stops the shimmer,
 * and the error view's retry starts it again and refreshes the browser. mUrl holds the last
 * requested address, so refreshUrl can skip reloading the same page.
 */
package com.baidu.searchbox.live.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.interfaces.browser.IBrowserView
import com.baidu.searchbox.live.interfaces.service.BrowserProxyService
import com.baidu.searchbox.live.widget.shimmer.BdShimmerView

/**
 * Hosts a light browser view with a shimmer loading view and an error view.
 */
class CommonWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) :
    FrameLayout(context, attrs, 0) {

    var mReciverMsgCallBack: IReceiverMessageFromWeb? = null

    private var mUrl: String? = null

    /**
     * Each call on it goes through ?., so a null instance turns those calls into no-ops.
     */
    private var browserImpl = (ServiceManager.getService(BrowserProxyService.SERVICE_REFERENCE) as BrowserProxyService).buildLightBrowserViewInstance()

    private val mShimmerView by lazy { BdShimmerView(context) }
    private val mErrorView by lazy { BrifCollectionErrorView(context) }

    /**
     * The browser view is added and given the loading and error views only when getView returns
     * one; the retry listener and night-mode setup run either way.
     */
    init {
        val impl = browserImpl?.getView(context)
        if (impl != null) {
            browserImpl?.setLoadingView(mShimmerView)
            browserImpl?.setErrorView(mErrorView)
            addView(impl, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
        mErrorView.setOnRetryListener(object : OnClickListener {
            override fun onClick(v: View) {
                showLoading()
                browserImpl?.refresh()
            }
        })
        updateUI(LiveSdkRuntime.liveContext.isNightMode)

        browserImpl?.setDynamicDispatcherEnabled(true)

        browserImpl?.setOnBrowserStatusChangeCallBack(object : IBrowserView.OnBrowserStatusChangeCallBack {
            override fun onLoadSuccess() {}

            override fun onLoadFailure() {}

            override fun onHideLoading() {
                hideLoading()
            }
        })
    }

    private fun hideLoading() {
        mShimmerView.stopShimmerAnimation()
    }

    private fun showLoading() {
        mShimmerView.startShimmerAnimation()
    }

    /**
     * A null url is stored as null but passed to the browser as an empty string.
     */
    fun loadUrl(url: String?) {
        mUrl = url
        showLoading()
        this.browserImpl?.loadUrl(mUrl ?: "")
    }

    /**
     * Reloads only when url is empty or differs from mUrl; for example, refreshing with the url
     * already loaded does nothing, not even start the shimmer.
     */
    fun refreshUrl(url: String) {
        if (TextUtils.isEmpty(url) || url != mUrl) {
            showLoading()
            mUrl = url
            this.browserImpl?.loadUrl(url)
        }
    }

    /**
     * Night mode selects shimmer type 0, otherwise type 1; the error view is also reset to its
     * network-error state, which shows the retry button.
     */
    fun updateUI(isNightMode: Boolean) {
        mShimmerView.setType(if (isNightMode) 0 else 1)
        mErrorView.showError(true)
    }


    interface IReceiverMessageFromWeb {
        fun onPageOpenFinished()
    }
}
