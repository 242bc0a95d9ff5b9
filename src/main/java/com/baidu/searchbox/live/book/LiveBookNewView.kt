/*
 * Hosts a live-stream booking page: it inflates its layout, forwards toolbar and child-view clicks
 * to one outer listener, and fills its child views from a LiveBean. The view starts hidden and
 * becomes visible only when bindData gets a non-null bean. The subscription page loads into the
 * web view at most once per load cycle. release destroys the web view and clears the loaded flag,
 * so it ends that cycle.
 */
package com.baidu.searchbox.live.book

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.live.utils.ListUtils
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.utils.SkinUtils
import kotlin.jvm.JvmOverloads

class LiveBookNewView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The click handlers read this field when a click happens, not when they are set up. So a
     * listener set after construction still gets events, and clicks with no listener are ignored.
     */
    private var listener: OnBookViewClickListener? = null

    fun setListener(listener: OnBookViewClickListener?) {
        this.listener = listener
    }
    private lateinit var rootView: RelativeLayout
    private lateinit var bottomView: RelativeLayout
    private lateinit var backView: ImageView
    private lateinit var shareView: ImageView
    private lateinit var favorView: ImageView
    private lateinit var headerView: LiveBookHeaderView
    private lateinit var detailInfoView: LiveBookDetailInfoView
    private lateinit var directorsContainer: LinearLayout
    private lateinit var directorsTitle: TextView
    private lateinit var webView: LiveNoScrollWebView
    /**
     * Stops repeated bindData calls from reloading the page. It turns true only after a non-empty
     * URL is loaded, and only release resets it.
     */
    private var hasWebViewLoaded = false

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.liveshow_cmp_new_book, this)
        rootView = findViewById(R.id.liveshow_root_new_view)

        // bottom layout
        bottomView = findViewById(R.id.liveshow_bottom_new_view)
        SkinUtils.setBackgroundResource(bottomView, R.drawable.liveshow_book_tool_bar_bg_normal)
        // 这么写只是为了防止下层的区域被穿透
        bottomView.isClickable = true

        backView = findViewById(R.id.back)
        SkinUtils.setImageResource(backView, R.drawable.liveshow_book_tool_bar_item_back_normal)
        backView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                listener?.onBackClick()
            }
        })

        shareView = findViewById(R.id.share)
        SkinUtils.setImageResource(shareView, R.drawable.liveshow_book_tool_bar_item_share_arrow)
        shareView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                 listener?.onShareClick()
            }
        })

        favorView = findViewById(R.id.fav)
        favorView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                listener?.onFavClick()
            }
        })

        headerView = findViewById(R.id.liveshow_book_head_new_view)
        // Passes avatar and follow events unchanged to the outer listener.
        headerView.setListener(object : LiveBookHeaderView.OnBookHeaderViewClickListener {
            override fun onAvatarClick(homePageScheme: String?) {
                listener?.onAvatarClick(homePageScheme)
            }

            override fun onFollowClick(hasFollowed: Boolean) {
                listener?.onFollowClick(hasFollowed)
            }

        })

        detailInfoView = findViewById(R.id.liveshow_book_detail_view)
        // Passes booking and time-arrival events unchanged to the outer listener.
        detailInfoView.setListener(object : LiveBookDetailInfoView.OnBookDetailViewClickListener {
            override fun onBookClick(hasBooked: Boolean) {
                listener?.onBookClick(hasBooked)
            }

            override fun onTimeArrival() {
                listener?.onTimeArrival()
            }
        })

        directorsContainer = findViewById(R.id.liveshow_book_directors_container)
        directorsTitle = findViewById(R.id.liveshow_book_directors_title)

        webView = findViewById(R.id.liveshow_book_webview)
        webView.settings.javaScriptEnabled = true
        // Hidden until bindData receives a non-null bean.
        visibility = View.GONE
    }

    /**
     * A null bean changes nothing, so on a first call the view stays hidden.
     */
    fun bindData(liveBean: LiveBean?) {
        if (liveBean != null) {
            headerView.bindData(liveBean)
            detailInfoView.bindData(liveBean)

            // A missing info object or URL becomes an empty string, which skips the load and
            // leaves the flag false, so a later bind with a real URL still loads it.
            val url = liveBean.liveSubscriptionInfo?.subscription_url ?: ""
            if (!TextUtils.isEmpty(url) && !hasWebViewLoaded) {
                webView.loadUrl(url)
                hasWebViewLoaded = true
            }

            // Director rows are rebuilt on every bind, so repeated binds never stack duplicates.
            // Two lecturers give two rows and a visible title; a null or empty list leaves the
            // container empty and hides the title.
            directorsContainer.removeAllViews()
            val directorsList = liveBean.liveSubscriptionInfo?.lecturer_list
            if (!ListUtils.isEmpty(directorsList)) {
                directorsTitle.visibility = View.VISIBLE
                for (info in directorsList!!) {
                    val directorsView = LiveBookDirectorsView(context)
                    directorsView.bindData(info)
                    directorsContainer.addView(directorsView)
                }
            } else {
                directorsTitle.visibility = View.GONE
            }
            this.visibility = View.VISIBLE

            // init share
            val liveFuncSwitchInfo = liveBean.funcSwitchInfo
            // Share stays visible only if the switch info exists and reports "share" open. Once
            // hidden, nothing in this class shows it again.
            if (liveFuncSwitchInfo == null || !liveFuncSwitchInfo.isSwitchOpen("share")) {
                hideShare()
            }
        }
    }

    fun hideFavor() {
        favorView.visibility = View.GONE
    }

    fun hideShare() {
        shareView.visibility = View.GONE
    }

    fun onPause() {
        headerView.onPause()
    }

    fun onResume() {
        headerView.onResume()
    }

    /**
     * Stops loading and clears history and child views before destroying the web view. Then it
     * resets the flag so a later bind may load again.
     */
    fun release() {
        headerView.release()
        detailInfoView.release()

        webView.stopLoading()
        webView.clearHistory()
        webView.removeAllViews()
        webView.destroy()
        hasWebViewLoaded = false
    }

    /**
     * Swaps the star icon to match the favorite state.
     */
    fun setStarState(isFav: Boolean) {
        if (isFav) {
            SkinUtils.setImageResource(favorView, R.drawable.liveshow_book_tool_bar_item_stared)
        } else {
            SkinUtils.setImageResource(favorView, R.drawable.liveshow_book_tool_bar_item_star_normal)
        }
    }

    fun updateBookStatus(bookReq: LiveAction.LiveBookAction.BookReq, count: Int) {
        // Passes the opposite of bookReq.hasBook: hasBook true sends false to the detail view,
        // together with count.
        detailInfoView.updateBookStatus(!bookReq.hasBook, count)
    }

    fun updateFollowStatus(follow: Boolean) {
        // The header takes an int, so true maps to 1 and false to 0.
        if (follow) {
            headerView.setFollow(1)
        } else {
            headerView.setFollow(0)
        }
    }

    /**
     * hasBooked and hasFollowed are relayed exactly as the child views report them.
     */
    interface OnBookViewClickListener {
        fun onBookClick(hasBooked: Boolean)
        fun onBackClick()
        fun onShareClick()
        fun onFavClick()
        fun onFollowClick(hasFollowed: Boolean)
        fun onAvatarClick(homePageScheme: String?)
        fun onTimeArrival()
    }

}
