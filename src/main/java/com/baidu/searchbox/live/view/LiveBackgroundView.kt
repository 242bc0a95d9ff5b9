/*
 * A full-screen backdrop for a live room that shows a blurred cover image under either an error
 * panel with a retry button or a single notice text, plus a close button. Each show method turns
 * its own overlay on and hides the other one. reset hides both overlays and brings back the close
 * button. Close and retry taps go to the single listener from setListener. The last cover URL is
 * remembered so a repeated showCover with the same URL skips reloading, and reset forgets it.
 */
package com.baidu.searchbox.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.FrescoUtils
import com.baidu.searchbox.live.utils.ImmersionUtils
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Type codes accepted by showNotSupport; any other value leaves the view unchanged.
 */
const val NOT_SUPPORT_PREVIEW = 1

const val NOT_SUPPORT_PAY = 2

class LiveBackgroundView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    private lateinit var mBgCoverView: SimpleDraweeView

    private lateinit var mErrorContent: LinearLayout
    private lateinit var mRetryBtn: TextView
    private lateinit var mErrorView: TextView
    private lateinit var mResOffView: TextView
    private lateinit var mCloseBtn: ImageView
    private lateinit var mMaskBgView: View

    private var mCurrentCoverUrl: String? = null
    /**
     * Status bar height when immersion is available, otherwise 0; added to the close button's top
     * margin so the button clears the status bar.
     */
    private var topMargin = 0

    init {
        initView()
    }


    private fun initView() {
        if (ImmersionUtils.canUseImmersion()) {
            topMargin = ImmersionUtils.getStatusBarHeight()
        }
        LayoutInflater.from(context).inflate(R.layout.liveshow_live_screen_bg_view,
                this)
        mBgCoverView = findViewById(R.id.live_screen_bg)
        mCloseBtn = findViewById(R.id.live_screen_bg_close)
        mCloseBtn.setOnClickListener { v ->
            listener?.onCloseClick()
        }
        (mCloseBtn.layoutParams as MarginLayoutParams?)?.let {
            // For example, a 72px status bar plus 10dp converted to 30px gives a 102px top margin.
            it.topMargin = topMargin + LiveUIUtils.dp2px(10f)
            it.rightMargin = LiveUIUtils.dp2px(6f)
        }

        mResOffView = findViewById(R.id.live_screen_bg_res_off)
        mMaskBgView = findViewById(R.id.live_screen_mask_bg)
        mErrorContent = findViewById(R.id.live_screen_error_content)
        mErrorView = findViewById(R.id.live_screen_error_tip)
        mRetryBtn = findViewById(R.id.live_screen_error_retry)
        mRetryBtn.setOnClickListener { v ->
            reset(false)
            listener?.onRetryClick()
        }
        setBackgroundResource(R.drawable.liveshow_live_screen_bg)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }


    private var listener: ClickListener? = null

    fun setListener(listener: ClickListener?) {
        this.listener = listener
    }

    interface ClickListener {
        fun onCloseClick()

        fun onRetryClick()
    }

    private fun showCover(url: String?) {
        // Kotlin's nullable equals treats two nulls as equal, so a null URL is skipped while no
        // cover is remembered.
        if (mCurrentCoverUrl.equals(url)) {
            return
        }
        mCurrentCoverUrl = url
        FrescoUtils.showUrlBlur(mBgCoverView, url, 2, 20)
    }

    private fun showError(tip: String?) {
        mResOffView.visibility = GONE
        mErrorContent.visibility = VISIBLE
        // A null or empty tip falls back to the network-error text.
        if (tip.isNullOrEmpty()) {
            mErrorView.text = context.getString(R.string.liveshow_error_network)
        } else {
            mErrorView.text = tip
        }
    }

    fun hideCloseBtn() {
        mCloseBtn.visibility = GONE
    }

    /**
     * With clearCover false the image stays visible; in both cases the remembered URL is dropped
     * so the next showCover loads again.
     */
    fun reset(clearCover: Boolean) {
        if (clearCover) {
            mBgCoverView.setImageDrawable(null)
        }
        mResOffView.visibility = GONE
        mErrorContent.visibility = GONE
        mCloseBtn.visibility = VISIBLE
        mCurrentCoverUrl = null
    }

    fun showFull() {
        showError(context.getString(R.string.liveshow_server_full))
    }

    fun showNetError() {
        showError(context.getString(R.string.liveshow_error_network))
    }

    /**
     * Both constants put their own tip in the notice text and hide the error panel.
     */
    fun showNotSupport(@NotSupportType type: Int) {

        if (type == NOT_SUPPORT_PAY) {
            mResOffView.setText(R.string.liveshow_not_support_pay_tip)
            mResOffView.visibility = VISIBLE
            mErrorContent.visibility = GONE
        } else if (type == NOT_SUPPORT_PREVIEW) {
            mResOffView.setText(R.string.liveshow_not_support_preview_tip)
            mResOffView.visibility = VISIBLE
            mErrorContent.visibility = GONE
        }
    }

    fun showResourceOff() {
        mResOffView.setText(R.string.liveshow_resource_off_tip)
        mResOffView.visibility = VISIBLE
        mErrorContent.visibility = GONE
    }

    fun showRoomError() {
        showError(context.getString(R.string.liveshow_error_room))
    }

    /**
     * A null bean is ignored; otherwise its cover_100 URL goes through the deduplicating private
     * showCover.
     */
    fun showCover(bean: LiveBean.CoverBean?) {
        bean?.let {
            showCover(bean.cover_100)
        }
    }

}
