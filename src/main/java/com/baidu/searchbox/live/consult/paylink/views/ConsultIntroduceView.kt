/*
 * Shows an introduction page in a WebView with a back control. The layout is inflated once at
 * construction, the back view forwards clicks to the listener passed in, and setUrl loads a page
 * into the WebView. render ignores state, so the view changes only through setUrl.
 */
package com.baidu.searchbox.live.consult.paylink.views

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout

import com.baidu.live.arch.frame.ext.ReduxView
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveState

import kotlin.jvm.JvmOverloads

/**
 * consult introduce view
 */
class ConsultIntroduceView @JvmOverloads constructor(context: Context, private val onbackClickListener: OnClickListener?) : LinearLayout(context), ReduxView<LiveState> {

    private lateinit var mRootView: View

    private var backView: View? = null

    private var webView: WebView? = null

    init {
        initView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initView() {
        mRootView = LayoutInflater.from(context).inflate(R.layout.liveshow_consult_introduce_view_layout, this)
        backView = mRootView?.findViewById(R.id.consult_introduce_back)
        backView?.setOnClickListener(onbackClickListener)
        webView = mRootView?.findViewById(R.id.webview)
        // JavaScript is enabled during construction, before any setUrl call, so every loaded page
        // can run scripts.
        webView?.settings?.javaScriptEnabled = true
    }

    fun setUrl(url: String) {
        webView?.loadUrl(url)
    }

    override fun render(state: LiveState) {
    }

}
