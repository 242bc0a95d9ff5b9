/*
 * Full-screen background for a live room, with a cover image, a close button and a mask inflated
 * into one layout. It shows a cover URL either plain, with the mask hidden (audio room), or
 * blurred. Both show methods share mCurrentCoverUrl, so a repeated call with the same URL does not
 * reload the image. Close clicks go out through the optional listener.
 */
package com.baidu.searchbox.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.FrescoUtils
import com.baidu.searchbox.live.utils.ImmersionUtils
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.facebook.drawee.view.SimpleDraweeView

class LiveShowBackgroundView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private lateinit var mBgCoverView: SimpleDraweeView
    private lateinit var mCloseBtn: ImageView
    private lateinit var mMaskBgView: View

    private var mCurrentCoverUrl: String? = null
    private var topMargin = 0

    init {
        initView()
    }

    private fun initView() {
        // The status bar height is taken only when immersion can be used; otherwise topMargin
        // stays 0 and the close button sits 14dp from the top.
        if (ImmersionUtils.canUseImmersion()) {
            topMargin = ImmersionUtils.getStatusBarHeight()
        }
        LayoutInflater.from(context)
            .inflate(R.layout.liveshow_live_show_bg_view, this)
        mBgCoverView = findViewById(R.id.live_screen_bg)
        mCloseBtn = findViewById(R.id.live_screen_bg_close)
        mCloseBtn.setOnClickListener {
            listener?.onCloseClick()
        }
        val coverLayoutParams = mCloseBtn.layoutParams
        coverLayoutParams?.let {
            (it as MarginLayoutParams).topMargin = topMargin + LiveUIUtils.dp2px(14f)
        }
        mMaskBgView = findViewById(R.id.live_screen_mask_bg)
        setBackgroundResource(R.drawable.liveshow_live_screen_bg)
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    fun showAudioRoomBgCover(url: String?) {
        // The image reloads only when the URL differs from the last one passed to either show
        // method, so a URL already shown blurred through showCover keeps its blur here.
        if (mCurrentCoverUrl != url) {
            mCurrentCoverUrl = url
            FrescoUtils.showUrl(mBgCoverView, url)
        }
        // The mask is hidden on every call, even when the URL is unchanged.
        mMaskBgView.visibility = View.GONE
    }

    fun showCover(url: String?) {
        if (mCurrentCoverUrl != url) {
            mCurrentCoverUrl = url
            // Same change check as the audio path, but the image is loaded blurred and the mask is
            // left as it is.
            FrescoUtils.showUrlBlur(mBgCoverView, url, 2, 20)
        }
    }

    interface ClickListener {
        fun onCloseClick()
    }

    var listener: ClickListener? = null
}
