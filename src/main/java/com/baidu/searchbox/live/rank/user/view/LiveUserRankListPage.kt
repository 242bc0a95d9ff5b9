/*
 * A three-tab user rank panel (room, day, week) built on a ViewPager that takes part in the
 * store's render loop. Construction inflates the layout, applies skin colours and then builds one
 * rank list page per tab. All pages share the store. Selecting a page updates the tab highlight,
 * asks that page to load its list and dispatches a tracking action. User-item updates from any
 * page, store renders and destroy calls are passed on to every page.
 */
package com.baidu.searchbox.live.rank.user.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.baidu.live.arch.frame.ext.ReduxView
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.rank.adapter.UserRankPagerAdapter
import com.baidu.searchbox.live.rank.data.LiveRankUserInfo
import com.baidu.searchbox.live.rank.view.LiveRankListView
import com.baidu.searchbox.live.ubc.LiveUbcExtAction
import com.baidu.searchbox.live.utils.SkinUtils

/**
 * The store is a required constructor argument. It is handed to every rank page and used for
 * tracking dispatches.
 */
class LiveUserRankListPage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val mStore: LiveStore
) : LinearLayout(context, attrs, defStyleAttr),
    ReduxView<LiveState> {
    private lateinit var mRootView: View
    private lateinit var mTabRoom: TextView
    private lateinit var mTabDay: TextView
    private lateinit var mTabWeek: TextView
    private lateinit var mViewPager: ViewPager
    private lateinit var mDivider: View
    private var mPagerAdapter: UserRankPagerAdapter? = null
    /**
     * Page order here is room, day, week, which gives indices 0, 1 and 2. The tab clicks, the
     * selection flags and the 1-based tracking value all rely on this order.
     */
    private val mViews: ArrayList<LiveRankListView> = ArrayList<LiveRankListView>()

    /**
     * initView must run first because createViewPager reads the lateinit tab and pager fields.
     * Swapping the two calls would throw UninitializedPropertyAccessException.
     */
    init {
        initView()
        createViewPager()
    }

    private fun createViewPager() {
        // Clearing the list first keeps it at exactly three pages if this method runs again.
        mViews.clear()
        // The three pages differ only in their string key. Each page's listener routes to
        // updateUserView, so an update reported by one page reaches all three.
        mViews.add(LiveRankListView(context, null, 0, 2, "room", mStore,
            object : LiveRankListView.OnUpdateListener {
                override fun onUpdateUserItem(userInfo: LiveRankUserInfo?) {
                    updateUserView(userInfo)
                }
            }))
        mViews.add(LiveRankListView(context, null, 0, 2, "day", mStore,
            object : LiveRankListView.OnUpdateListener {
                override fun onUpdateUserItem(userInfo: LiveRankUserInfo?) {
                    updateUserView(userInfo)
                }
            }))
        mViews.add(LiveRankListView(context, null, 0, 2, "week", mStore,
            object : LiveRankListView.OnUpdateListener {
                override fun onUpdateUserItem(userInfo: LiveRankUserInfo?) {
                    updateUserView(userInfo)
                }
            }))
        mPagerAdapter = UserRankPagerAdapter(mViews)
        mViewPager.adapter = mPagerAdapter
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Positions 0 to 2 select exactly one tab. Any other position would leave no tab
                // selected.
                mTabRoom.isSelected = position == 0
                mTabDay.isSelected = position == 1
                mTabWeek.isSelected = position == 2
                requestList(position)
                // Adding one makes the tracking value 1-based: room is 1, day is 2, week is 3.
                mStore?.dispatch(LiveUbcExtAction.ShowUserRankWindow(position + 1))
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // This must follow the adapter assignment, because setCurrentItem reads mPagerAdapter with
        // !!.
        setTabTitle()
    }

    private fun initView() {
        mRootView =
            LayoutInflater.from(context).inflate(R.layout.liveshow_user_rank_list, this)
        mTabRoom = mRootView.findViewById<View>(R.id.live_user_rank_title_room) as TextView
        mTabDay = mRootView.findViewById<View>(R.id.live_user_rank_title_day) as TextView
        mTabWeek = mRootView.findViewById<View>(R.id.live_user_rank_title_week) as TextView
        mDivider = mRootView.findViewById(R.id.live_user_rank_list_bar_divider)
        mViewPager = mRootView.findViewById<View>(R.id.live_user_rank_viewpager) as ViewPager
        // Skinning runs last because it styles the views looked up above.
        updateUI()
    }


    private fun setCurrentItem(index: Int) {
        var index = index
        val count = mPagerAdapter!!.count
        // Out-of-range index falls back to the first page
        if (index >= count) {
            index = 0
        }
        // For example, index 5 with three pages becomes 0, which selects the room page.
        mViewPager.currentItem = index
    }

    private fun setTabTitle() {
        val drawableRoom: Drawable =
            SkinUtils.getDrawable(resources, R.drawable.liveshow_user_rank_tab_bottom)
        val drawableDay: Drawable =
            SkinUtils.getDrawable(resources, R.drawable.liveshow_user_rank_tab_bottom)
        val drawableWeek: Drawable =
            SkinUtils.getDrawable(resources, R.drawable.liveshow_user_rank_tab_bottom)
        // setCompoundDrawables draws with the drawable's current bounds, so each drawable gets its
        // minimum size before it is attached.
        drawableRoom.setBounds(
            0,
            0,
            drawableRoom.minimumWidth,
            drawableRoom.minimumHeight
        )
        drawableDay.setBounds(
            0,
            0,
            drawableDay.minimumWidth,
            drawableDay.minimumHeight
        )
        drawableWeek.setBounds(
            0,
            0,
            drawableWeek.minimumWidth,
            drawableWeek.minimumHeight
        )
        mTabRoom.setCompoundDrawables(null, null, null, drawableRoom)
        mTabDay.setCompoundDrawables(null, null, null, drawableDay)
        mTabWeek.setCompoundDrawables(null, null, null, drawableWeek)
        mTabRoom.setOnClickListener(OnClickListener { setCurrentItem(0) })
        mTabDay.setOnClickListener(OnClickListener { setCurrentItem(1) })
        mTabWeek.setOnClickListener(OnClickListener { setCurrentItem(2) })
        // The room tab is marked selected by hand. The pager already starts on page 0, so
        // setCurrentItem(0) changes nothing and onPageSelected, including its requestList call,
        // does not run here.
        mTabRoom.setSelected(true)
        setCurrentItem(0)
    }

    private fun updateUI() {
        SkinUtils.setBackgroundResource(
            mRootView,
            R.drawable.liveshow_rank_list_title_bar_bg
        )
        SkinUtils.setBackgroundColor(mViewPager, R.color.liveshow_alc60)
        SkinUtils.setViewTextColor(
            mTabRoom,
            R.color.liveshow_user_rank_tab_title_text_color
        )
        SkinUtils.setViewTextColor(
            mTabDay,
            R.color.liveshow_user_rank_tab_title_text_color
        )
        SkinUtils.setViewTextColor(
            mTabWeek,
            R.color.liveshow_user_rank_tab_title_text_color
        )
        SkinUtils.setBackgroundColor(mDivider, R.color.liveshow_alc56)
    }

    fun getMStore(): LiveStore {
        return mStore
    }

    override fun getRootView(): View {
        return mRootView
    }

    /**
     * Switches the root background between the full-screen variant and the default one that
     * updateUI applies.
     */
    fun isScreenHFull(isHFull: Boolean) {
        if (isHFull) {
            SkinUtils.setBackgroundResource(
                mRootView,
                R.drawable.liveshow_rank_list_title_bar_bg_hfull
            )
        } else {
            SkinUtils.setBackgroundResource(
                mRootView,
                R.drawable.liveshow_rank_list_title_bar_bg
            )
        }
    }

    /**
     * Each page receives the destroy call. The page list itself is kept.
     */
    fun onDestroy() {
        for (view in mViews) {
            view.onDestroy()
        }
    }

    /**
     * Uses the same clamp as setCurrentItem, so index 3 with three pages loads the room list. It
     * relies on createViewPager having already set the adapter.
     */
    fun requestList(index: Int) {
        val count = mPagerAdapter!!.count
        var requestPosition = index
        if (index >= count) {
            requestPosition = 0
        }
        val rankView = mViews[requestPosition]
        rankView?.requestList()
    }

    fun updateUserView(userInfo: LiveRankUserInfo?) {
        for (view in mViews) {
            view.updateUserView(userInfo)
        }
    }

    /**
     * The state is passed to all three pages, including the ones not currently shown.
     */
    override fun render(state: LiveState) {
        for (view in mViews) {
            view.render(state)
        }
    }

}
