/*
 * Abstract bottom-bar item that inflates its content through the subclass, makes that content
 * clickable with fast-click filtering, and adds a full-height divider after it. The constructor
 * calls inflateLayout, then initBgView and initViews, before any subclass property initializers
 * run. Clicks on the content and moreItemClick both end in getClickEvent, while the show-in-more
 * flag and moreBarView are only stored for callers.
 */
package com.baidu.searchbox.live.view.commonbar.bottombar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.baidu.live.arch.frame.ext.ReduxView
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.FastClickHelper
import com.baidu.searchbox.live.utils.LiveUIUtils

abstract class BaseBarItemView @JvmOverloads constructor(context: Context,attrs: AttributeSet? = null, defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr), ReduxView<LiveState>, IBottomPriorityBar {
    /**
     * Only checked by showRightDivider; while false, the divider cannot be shown again.
     */
    var isShowing: Boolean=true
    private var showInMore: Boolean = false
    /**
     * JVM accessor names changed so they don't clash with the explicit getMoreBarView and
     * setMoreBarView overrides.
     */
    @get:JvmName("moreBarViewValue")
    @set:JvmName("moreBarViewValue")
    var moreBarView: View? = null

    /**
     * Set once from inflateLayout; getViewVisibility reports this view's visibility, not the
     * item's own.
     */
    var mContainerView: View
    /**
     * Renamed for the same reason, to avoid clashing with getLiveStore and setLiveStore.
     */
    @get:JvmName("liveStoreValue")
    @set:JvmName("liveStoreValue")
    var liveStore: LiveStore? = null

    fun getLiveStore(): LiveStore? = liveStore

    fun setLiveStore(store: LiveStore?) {
        liveStore = store
    }

    private var rightDivider: View

    init {
        mContainerView = inflateLayout()
        mContainerView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Drops clicks that FastClickHelper reports as coming too quickly.
                if (FastClickHelper.isFastClick()) {
                    return
                }
                getClickEvent()
            }
        })

        // Width comes from the 10dp top-bar margin dimension.
        rightDivider = View(context)
        addView(rightDivider, LayoutParams(LiveUIUtils.getDimens(R.dimen.liveshow_topbar_margin_10dp).toInt(),
            LayoutParams.MATCH_PARENT)
        )

        initBgView()
        initViews()
    }

    open fun initBgView(){

    }

    abstract fun getClickEvent()

    abstract fun initViews()

    abstract fun inflateLayout(): View

    abstract fun isForHFullScreenUse(): Boolean

    override fun moreItemClick() {
        getClickEvent()
    }

    fun getViewVisibility(): Int {
        return mContainerView.visibility
    }

    fun hideRightDivider() {
        rightDivider.visibility = GONE
    }

    fun showRightDivider() {
        if (isShowing){
            rightDivider.visibility = VISIBLE
        }
    }

    override fun getView(): View {
        return this
    }

    override fun setShowInMore(isShow: Boolean) {
        showInMore = isShow
    }

    override fun isShowInMore(): Boolean = showInMore

    override fun setMoreBarView(moreBarView: View?) {
        this.moreBarView = moreBarView
    }

    override fun getMoreBarView(): View? = moreBarView

}
