/*
 * Builds a page that inflates the rank introduction layout into itself, loads the constructor's
 * url into its web view, applies bar, back icon and web view resources through SkinUtils, and
 * passes back-button taps to an optional listener. All setup runs once from the constructor, so
 * the url is fixed for the life of the page.
 */
package com.baidu.searchbox.live.rank.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.utils.SkinUtils
import com.baidu.searchbox.live.widget.CommonWebView

import kotlin.jvm.JvmOverloads

class LiveRankIntroductionPage : LinearLayout {

    private lateinit var mRootView: View
    private lateinit var mRootContainer: View
    private lateinit var mBottomBar: ViewGroup
    private lateinit var mBack: ImageView
    private lateinit var mWebView: CommonWebView

    /**
     * Null until setOnBackClickListener is called, so taps on the back button before then do
     * nothing.
     */
    private var listener: OnClickListener? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, url: String) : super(context, attrs, defStyleAttr) {
        // Must be assigned before initView runs, because initView reads it to load the web view.
        this.url = url
        initView()
    }

    val url: String

    private fun initView() {
        // With a non-null root, inflate attaches the layout to this page and returns the page
        // itself, so mRootView is this view.
        mRootView = LayoutInflater.from(context).inflate(
            R.layout.liveshow_rank_intro_view, this
        )
        mRootContainer = mRootView.findViewById(R.id.live_rank_intro_bar_layout)
        mBottomBar = mRootView.findViewById(R.id.live_rank_intro_bottom_bar)
        mBack = mRootView.findViewById(R.id.live_rank_intro_back)
        mBack.setOnClickListener {
            listener?.onBackClick()
        }
        mWebView = mRootView.findViewById(R.id.live_rank_intro_webview)
        mWebView.loadUrl(url)
        updateUI()
    }

    private fun updateUI() {
        SkinUtils.setBackgroundResource(
            mBottomBar, R.drawable.liveshow_book_tool_bar_bg_normal
        )
        SkinUtils.setImageResource(
            mBack,
            R.drawable.liveshow_book_tool_bar_item_back_normal
        )
        SkinUtils.setBackgroundColor(
            mWebView , R.color.liveshow_alc60
        )
    }

    override fun getRootView(): View? {
        return mRootView
    }

    fun setOnBackClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    interface OnClickListener {
        fun onBackClick()
    }
}
