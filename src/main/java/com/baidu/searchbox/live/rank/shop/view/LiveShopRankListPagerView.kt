/*
 * Builds a pager of rank lists for a live room, with one tab view per page and a rule icon that
 * opens help. At construction it inflates the layout and then fills mViews, mTabViews and
 * mRankModels in the same order, so one pager index selects the page, its tab and its model. That
 * gives an hourly page when size is 2, then either a consult page or a shopping page. Selecting a
 * page highlights its tab, shows or hides the rule icon from that page's help URL and asks the
 * page to load its list. Store state reaches every page through render, and onDestroy closes each
 * page.
 */
package com.baidu.searchbox.live.rank.shop.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.baidu.live.arch.frame.ext.ReduxView
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.rank.adapter.ShopRankPagerAdapter
import com.baidu.searchbox.live.rank.shop.LiveRankViewStrategy
import com.baidu.searchbox.live.rank.view.LiveRankListView
import com.baidu.searchbox.live.ubc.LiveUbcExtAction
import com.baidu.searchbox.live.utils.SkinUtils

/**
 * size decides whether an hourly page is added; mStore is read for the live bean, used to dispatch
 * an event and handed to every page.
 */
class LiveShopRankListPagerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, val size: Int, val mStore: LiveStore) : LinearLayout(context, attrs, defStyleAttr), ReduxView<LiveState> {

    /**
     * Model ids stored in RankModel and compared against the current tab by hideRuleView and
     * showRuleView.
     */
    companion object {
        const val LIVE_RANK_MODEL_HOUR = 0
        const val LIVE_RANK_MODEL_SHOP = 1
        const val LIVE_RANK_MODEL_CONSULT = 2
    }

    /**
     * Kept as parallel lists: index i of each one belongs to the same page.
     */
    private val mViews = ArrayList<View>()
    private val mTabViews = ArrayList<LiveShopRankListPagerTabView>()
    private val mRankModels = ArrayList<RankModel>()

    private lateinit var mTabContainer: LinearLayout
    private lateinit var mRule: ImageView
    private lateinit var mDivider: View
    private lateinit var mViewPager: ViewPager
    private lateinit var mRootView: View

    private var mPagerAdapter: ShopRankPagerAdapter? = null
    private var listener: OnClickListener? = null
    /**
     * While true, showRuleView does nothing, so the rule icon cannot appear in horizontal full
     * screen.
     */
    private var isHFull: Boolean = false
    var curPosition: Int = 0
        private set

    /**
     * initView must run first, because createViewPager uses the lateinit tab container and pager
     * that initView assigns.
     */
    init {
        initView()
        createViewPager()
    }

    private fun initView() {
        mRootView = LayoutInflater.from(context).inflate(R.layout.liveshow_anchor_rank_pager_layout, this)
        mTabContainer = mRootView.findViewById(R.id.live_anchor_rank_pager_tab_contaner)
        mRule = mRootView.findViewById(R.id.live_anchor_rank_pager_bar_rule)
        // Rule clicks only reach a listener set through setOnRuleClickListener; with none set, the
        // click is dropped.
        mRule.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (listener != null) {
                    listener?.onRuleClick()
                }
            }

        })
        mDivider = mRootView.findViewById(R.id.live_anchor_rank_pager_bar_divider)
        mViewPager = mRootView.findViewById(R.id.live_anchor_rank_pager_viewpager)
        updateUI()
    }

    private fun createViewPager() {
        mViews.clear()
        // Added before the other pages, so the hourly page always sits at index 0 when present.
        if (size == 2) {
            val viewHour = LiveRankListView(context, null, 0, 1, "hour", mStore, null)
            mViews.add(viewHour)
            val hourView = LiveShopRankListPagerTabView(context)
            val tabTitle = getResources().getString(R.string.liveshow_ranklist_tab_hour)
            val tabModel = RankModel(LIVE_RANK_MODEL_HOUR, tabTitle)
            mTabViews.add(hourView)
            hourView.updateData(tabModel.tabTitle)
            mRankModels.add(tabModel)
            mTabContainer.addView(hourView, hourView.getParams())
        }
        // A null live bean counts as not consult and takes the shopping branch. A consult room
        // whose tab is hidden adds no page here, so with size other than 2 the pager ends up
        // empty.
        if (mStore.state.liveBean?.isConsultLive() ?: false) { //咨询直播
            if (mStore.state.liveBean?.isConsultTabShow() ?: false) {
                mStore.dispatch(LiveUbcExtAction.ShowConsultRankWindow("consult_ranklist"))
                val viewShop = LiveConsultRankListView(context, null, 0, 1, "consult", mStore, null)
                mViews.add(viewShop)

                val hourView = LiveShopRankListPagerTabView(context)
                // The room tag fills the string's format slot; a null tag is formatted as the text
                // null.
                val tabTitle1 = String.format(getResources().getString(R.string.liveshow_consult_rank_text), mStore.state.liveBean?.liveRoomDetailInfo?.tag)
                val tabModel1 = RankModel(LIVE_RANK_MODEL_CONSULT, tabTitle1)
                mTabViews.add(hourView)
                hourView.updateData(tabModel1.tabTitle)
                mRankModels.add(tabModel1)
                mTabContainer.addView(hourView, hourView.getParams())
            }

        } else { //带货直播

            val viewShop = LiveShopRankListView(context, null, 0, 1, "hour", mStore, null)
            mViews.add(viewShop)

            val hourView = LiveShopRankListPagerTabView(context)
            val tabTitle1 = getResources().getString(R.string.liveshow_ranklist_tab_shopping)
            val tabModel1 = RankModel(LIVE_RANK_MODEL_SHOP, tabTitle1)
            mTabViews.add(hourView)
            hourView.updateData(tabModel1.tabTitle)
            mRankModels.add(tabModel1)
            mTabContainer.addView(hourView, hourView.getParams())
        }

        // With exactly one tab the tab bar state is dismissed; with zero tabs nothing happens.
        if(mTabViews.size == 1){  //只有一个的时候，隐藏tab
            mTabViews[0].dismissStatus()
        }

        mPagerAdapter = ShopRankPagerAdapter(mViews)
        mViewPager.adapter = mPagerAdapter
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Runs on each page change and drives tab highlight, rule visibility and loading.
            override fun onPageSelected(position: Int) {
                curPosition = position
                var index = 0
                for (tabView in mTabViews) {
                    if (index == position) {
                        tabView.selectedTab()
                    } else {
                        tabView.unSelectedTab()
                    }
                    index++
                }

                // The current page's own model is passed, so the model check inside hideRuleView
                // and showRuleView always matches on this path.
                if (TextUtils.isEmpty(curHelpUrl)){
                    hideRuleView(mRankModels[curPosition].model)
                }else{
                    showRuleView(mRankModels[curPosition].model)
                }
                // Each switch asks the selected page to load its list again.
                requestList(position)
            }
        })

        var index = 0
        for (tabView in mTabViews) {
            // Copied into a val, because a lambda captures the var itself, and every tab would
            // then see the final count.
            val i = index
            tabView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (listener!=null){
                        listener?.onTabClick()
                    }
                    // Only moves the pager; the highlight, rule icon and loading follow from
                    // onPageSelected.
                    setCurrentItem(i)
                }
            })
            index++
        }

        setTabTitle()
    }

    /**
     * An index at or past the page count falls back to 0. Example: with 2 pages, 5 becomes 0.
     * Negative values are not clamped.
     */
    private fun setCurrentItem(position: Int) {
        var pos = position
        if (pos >= mPagerAdapter!!.count) {
            pos = 0
        }
        mViewPager.setCurrentItem(pos)
    }

    private fun setTabTitle() {
        val drawableRoom = SkinUtils.getDrawable(resources, R.drawable.liveshow_user_rank_tab_bottom)
        val drawableDay = SkinUtils.getDrawable(resources, R.drawable.liveshow_user_rank_tab_bottom)
        val drawableWeek = SkinUtils.getDrawable(resources, R.drawable.liveshow_user_rank_tab_bottom)
        drawableRoom.setBounds(0, 0, drawableRoom.getMinimumWidth(), drawableRoom.getMinimumHeight())
        drawableDay.setBounds(0, 0, drawableDay.getMinimumWidth(), drawableDay.getMinimumHeight())
        drawableWeek.setBounds(0, 0, drawableWeek.getMinimumWidth(), drawableWeek.getMinimumHeight())
        // Highlights the first tab and sets curPosition directly. It does not run the rule-icon or
        // list-loading steps of onPageSelected.
        setCurrentItem(0)
        mTabViews.firstOrNull()?.selectedTab()
        curPosition = 0

    }


    private fun updateUI() {
        SkinUtils.setBackgroundResource(mRootView, R.drawable.liveshow_rank_list_title_bar_bg)
        SkinUtils.setBackgroundColor(mViewPager, R.color.liveshow_alc60)
        SkinUtils.setBackgroundColor(mDivider, R.color.liveshow_alc56)
        // The divider is coloured but kept hidden.
        mDivider.setVisibility(View.GONE)

    }

    /**
     * Each page must implement LiveRankViewStrategy, or the cast throws.
     */
    fun onDestroy() {
        for (view in mViews) {
            (view as LiveRankViewStrategy).onDestroy()
        }
    }

    /**
     * Both getters read the page at curPosition, which onPageSelected and setTabTitle keep in
     * range. With no pages they give 0 and the empty string.
     */
    val curRankType: Int
        get() = (mViews.getOrNull(curPosition) as? LiveRankViewStrategy)?.getRankType() ?: 0

    /**
     * Empty when there are no pages or the page is not a LiveRankViewStrategy; onPageSelected then
     * hides the rule icon.
     */
    val curHelpUrl: String
        get() = (mViews.getOrNull(curPosition) as? LiveRankViewStrategy)?.getHelpUrl() ?: ""

    /**
     * Acts only when rankModel is the current tab's model, so a call about another tab leaves the
     * icon alone.
     */
    fun hideRuleView(rankModel: Int) {
        if (rankModel == mRankModels.getOrNull(curPosition)?.model) {
            mRule.setVisibility(View.GONE)
        }
    }

    fun showRuleView(rankModel: Int) {
        if (isHFull) {
            return
        }
        if (rankModel == mRankModels.getOrNull(curPosition)?.model) {
            mRule.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Clamps like setCurrentItem. A page that is not a LiveRankViewStrategy is skipped silently.
     */
    fun requestList(index: Int) {
        var pos = index
        if (pos >= mPagerAdapter!!.count) {
            pos = 0
        }
        (mViews.getOrNull(pos) as? LiveRankViewStrategy)?.requestList()
    }

    /**
     * inflate with this as the root attaches the layout and returns the root, so mRootView is this
     * view itself.
     */
    override fun getRootView(): View? {
        return mRootView
    }

    /**
     * Only swaps the background and stores the flag. An icon that is already visible stays until
     * the next hide.
     */
    fun isScreenHFull(isHFull: Boolean) {
        this.isHFull = isHFull
        if (isHFull) {
            SkinUtils.setBackgroundResource(mRootView, R.drawable.liveshow_rank_list_title_bar_bg_hfull)
        } else {
            SkinUtils.setBackgroundResource(mRootView, R.drawable.liveshow_rank_list_title_bar_bg)
        }
    }

    /**
     * Every page must implement ReduxView<LiveState>, or the cast throws.
     */
    override fun render(state: LiveState) {
        for (view in mViews) {
            (view as ReduxView<LiveState>).render(state)
        }
    }

    /**
     * One listener receives both rule clicks and tab clicks.
     */
    fun setOnRuleClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    interface OnClickListener {
        fun onRuleClick()
        fun onTabClick()
    }

    /**
     * Pairs a LIVE_RANK_MODEL_* id with the tab title shown for it.
     */
    data class RankModel(val model: Int, val tabTitle: String)
}
