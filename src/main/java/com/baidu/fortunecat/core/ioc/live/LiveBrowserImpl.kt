/*
 * Hosts an FCWebView inside a FrameLayout and drives overlay views from the web view's load
 * events. getView must run first, because it creates the root, the web view and a white mask;
 * views attached later by setErrorView and setLoadingView stack above them. onLoading shows the
 * mask and the loading view, and onFailed only records the failure. onFinish then shows either the
 * error or success, calling the base hooks onHideLoading, onLoadFailed and onLoadSuccess.
 */
package com.baidu.fortunecat.core.ioc.live

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.baidu.fortune.live.impl.LiveBrowser
import com.baidu.fortunecat.hybrid.FCWebView
import com.baidu.fortunecat.hybrid.OnLoadStatusChangeListener

class LiveBrowserImpl : LiveBrowser() {

    private var webView: FCWebView? = null
    private var mRootView: FrameLayout? = null
    private var mErrorView: View? = null
    private var mLoadingView: View? = null
    private var mMaskView: View? = null
    /**
     * Set by onFailed and cleared by onLoading; onFinish reads it to choose between error and
     * success, so a failure followed by a new load no longer counts.
     */
    private var isError = false

    override fun getView(context: Context): View {
        // Views are created once, so later calls return the same root, built with the first
        // context.
        if (mRootView == null) {
            mRootView = FrameLayout(context)
        }
        if (webView == null) {
            webView = FCWebView(context)
            webView?.onLoadingStatusChangeListener = (object: com.baidu.fortunecat.hybrid.OnLoadStatusChangeListener{
                override fun onFailed() {
                    isError = true
                }

                override fun onFinish() {
                    hideLoading()
                    if(isError) {
                        showError()
                    } else {
                        hideError(true)
                    }
                }

                override fun onLoading() {
                    isError = false
                    showLoading()
                }
            })
            mRootView?.addView(webView)
        }
        if (mMaskView == null) {
            mMaskView = View(context)
            mMaskView?.setBackgroundColor(context.resources.getColor(android.R.color.white))
            // Added after the web view, so it covers the web view while loading or in error; error
            // and loading views attached later are drawn above the mask.
            mRootView?.addView(mMaskView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            mMaskView?.visibility = View.INVISIBLE
        }
        return mRootView!!
    }

    override fun onDestroy() {
        webView?.destroy()
    }

    override fun loadUrl(url: String) {
        webView?.loadUrl(url)
    }

    override fun setErrorView(view: View) {
        // If getView has not built the root yet, the view is not attached, but it is still kept
        // and toggled by show and hide.
        mRootView?.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view.visibility = View.INVISIBLE
        mErrorView = view
    }

    override fun setLoadingView(view: View) {
        mRootView?.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view.visibility = View.INVISIBLE
        mLoadingView = view
    }

    override fun setDisallowInterceptTouchEvent(allow: Boolean) {
        webView?.requestDisallowInterceptTouchEvent(allow)
    }

    override fun setDynamicDispatcherEnabled(enabled: Boolean) {
    }

    override fun canScrollVertically(direction: Int): Boolean {
        return webView?.canScrollVertically(direction) ?: false
    }

    override fun refresh() {
        webView?.retry()
    }

    private fun showLoading() {
        hideError(false)
        mMaskView?.visibility = View.VISIBLE
        mLoadingView?.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        onHideLoading()
        mMaskView?.visibility = View.INVISIBLE
        mLoadingView?.visibility = View.INVISIBLE
    }

    /**
     * Runs right after hideLoading in onFinish, so the mask hidden there is made visible again
     * behind the error view.
     */
    private fun showError() {
        onLoadFailed()
        mMaskView?.visibility = View.VISIBLE
        mErrorView?.visibility = View.VISIBLE
    }

    private fun hideError(isSuccess:Boolean) {
        if (isSuccess) {
            onLoadSuccess()
        }
        mMaskView?.visibility = View.INVISIBLE
        mErrorView?.visibility = View.INVISIBLE
    }


}
