/*
 * Shows a web page inside a live room, with a light browser view filling the space above a bottom
 * toolbar of back, share and favorite buttons. The browser comes from BrowserProxyService when the
 * view is constructed, and initView moves its view into the root layout. The whole component stays
 * hidden until loadUrl makes it visible and loads the page. Toolbar taps go to the single listener
 * from setListener, and release destroys the browser.
 */
package com.baidu.searchbox.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.interfaces.browser.IBrowserView
import com.baidu.searchbox.live.interfaces.service.BrowserProxyService
import com.baidu.searchbox.live.utils.SkinUtils

class LiveBookView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    private lateinit var rootView :RelativeLayout
    private lateinit var bottomView: RelativeLayout
    private lateinit var backView: ImageView
    private lateinit var shareView: ImageView
    private lateinit var favorView: ImageView

    /**
     * Declared before the init block so it is already built when initView runs, since Kotlin runs
     * property initializers and init blocks in source order.
     */
    private val browserImpl: IBrowserView? =
            ServiceManager.getService<BrowserProxyService>(BrowserProxyService.SERVICE_REFERENCE)
                    .buildLightBrowserViewInstance()

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.liveshow_cmp_book,
                this)
        rootView = findViewById(R.id.liveshow_root_view)
        bottomView = findViewById(R.id.liveshow_bottom_view)
        SkinUtils.setBackgroundResource(bottomView, R.drawable.liveshow_book_tool_bar_bg_normal)
        // Clickable so taps on the toolbar background are consumed instead of reaching views
        // behind it.
        bottomView.isClickable = true

        backView = findViewById(R.id.back)
        SkinUtils.setImageResource(backView, R.drawable.liveshow_book_tool_bar_item_back_normal)
        backView.setOnClickListener { listener?.onBackClick() }
        shareView = findViewById(R.id.share)
        SkinUtils.setImageResource(shareView, R.drawable.liveshow_book_tool_bar_item_share_arrow)
        shareView.setOnClickListener { listener?.onShareClick() }
        favorView = findViewById(R.id.fav)
        favorView.setOnClickListener { listener?.onFavClick() }

        val browserView = browserImpl?.getView(context)
        browserView?.apply {
            browserImpl?.setDisallowInterceptTouchEvent(true)
            browserImpl?.setDynamicDispatcherEnabled(true)
            // A view can have only one parent, so the browser view is detached from any earlier
            // one before it is added below.
            if (parent != null && parent is ViewGroup) {
                (parent as ViewGroup).removeView(this)
            }
           val bp = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
               // Keeps the page above the toolbar instead of underneath it.
               addRule(RelativeLayout.ABOVE, R.id.liveshow_bottom_view)
           }
            layoutParams = bp
            // Inside apply a bare rootView would mean the browser view's own root view, so the
            // qualifier selects this class's field.
            this@LiveBookView.rootView.addView(this)
        }
        // Hidden until loadUrl is called.
        visibility = View.GONE
    }


    private var listener: OnBookViewClickListener? = null

    fun setListener(listener: OnBookViewClickListener?) {
        this.listener = listener
    }


    interface OnBookViewClickListener {
        fun onBackClick()
        fun onShareClick()
        fun onFavClick()
    }

    fun hideShare() {
        shareView.visibility = View.GONE
    }

    fun hideFavor() {
        favorView.visibility = View.GONE
    }

    fun loadUrl(url: String) {
        visibility = View.VISIBLE
        browserImpl?.loadUrl(url)
    }

    fun release() {
        browserImpl?.onDestroy()
    }


    /**
     * Swaps the favorite icon between the starred and plain drawables.
     */
    fun setStarState(isFav:Boolean) {
        if (isFav) {
            SkinUtils.setImageResource(favorView,R.drawable.liveshow_book_tool_bar_item_stared)
        } else {
            SkinUtils.setImageResource(favorView,R.drawable.liveshow_book_tool_bar_item_star_normal)
        }
    }

}
