package com.baidu.fortunecat.ui.home

import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.baidu.android.app.event.EventBusWrapper
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.baseui.createFragment
import com.baidu.fortunecat.configs.GlobalConfigManager
import com.baidu.fortunecat.configs.KEY_SP_SHOW_LIVE
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqLiveHomeMark
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.data.KvStorge
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.passport.UserLoginEvent
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.ui.base.FCFragment
import com.baidu.fortunecat.ui.comment.CommentListFragment
import com.baidu.fortunecat.ui.comment.CommentShowInputManager
import com.baidu.fortunecat.ui.comment.event.UpdateCommentCountEvent
import com.baidu.fortunecat.ui.comment.event.focus.FocusCommentClickEvent
import com.baidu.fortunecat.ui.comment.event.focus.FocusSayClickEvent
import com.baidu.fortunecat.ui.feed.LivePageRefreshEvent
import com.baidu.fortunecat.ui.message.MessageActivity
import com.baidu.fortunecat.ui.message.event.UpdateMessageCountEvent
import com.baidu.fortunecat.ui.my.interaction.CancelFollowSuccessEvent
import com.baidu.fortunecat.ui.my.interaction.FollowNumChangeEvent
import com.baidu.fortunecat.ui.my.interaction.FollowSuccessEvent
import com.baidu.fortunecat.ui.utils.IChangeChildTab
import com.baidu.fortunecat.utils.setPaddingStatusBarHeight
import com.baidu.fortunecat.utils.extensions.dimen
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.internalStartActivity
import com.baidu.searchbox.OnCommentCountUpdate
import com.baidu.searchbox.OnHomeTabClick
import com.baidu.searchbox.UserCancelFollowEvent
import com.baidu.searchbox.UserFollowEvent
import com.baidu.searchbox.feed.event.MultiTabUpdateEvent
import com.baidu.searchbox.feed.tab.FeedNavigationAdapter
import com.baidu.searchbox.feed.tab.FeedView
import com.baidu.searchbox.feed.tab.SlidingTab
import com.baidu.searchbox.feed.tab.SlidingTabStrip
import com.baidu.searchbox.feed.tab.TabViewPager
import com.baidu.searchbox.feed.tab.model.TabController
import com.baidu.searchbox.feed.tab.navigation.manager.TabNavDataManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : FCFragment(), IChangeChildTab {
    private var mFeedView: FeedView? = null
    private var mSlidingTab: SlidingTab? = null
    private var mTipsView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_home, null)
        val context = this.context ?: return rootView
        val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, activity?.dimen(R.dimen.feed_tab_height) ?: 0)
        val showLive = GlobalConfigManager.getValueByKey(KEY_SP_SHOW_LIVE)
        if (showLive != null && showLive == "true") {
            lp.marginStart = 16.dp2px()
        }
        mSlidingTab = SlidingTab()
        val tabView = mSlidingTab?.createView(context)
        // custom tab indicator layout and indicator bitmap
        configTabLayout()

        (tabView as? ViewGroup)?.removeView(tabView.findViewById(R.id.tab_right_button_area))
        val tabs = tabView?.findViewById<View>(R.id.sliding_tabs)
        tabs?.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        rootView?.findViewById<FrameLayout>(R.id.feed_tab_container)?.addView(tabView, lp)

        val vlp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        mFeedView = FeedView()
        val view = mFeedView?.createView(context, childFragmentManager) as? TabViewPager
        view?.setBackgroundColor(0)
        view?.setOffscreenPageLimit(5)
        rootView?.findViewById<HomeFragmentView>(R.id.feed_root_view)?.addView(view, 0, vlp)
        mSlidingTab?.rootView?.setBackgroundColor(0)
        mSlidingTab?.feedTabLayout?.setBackgroundColor(0)
        mFeedView?.viewPager?.overScrollMode = View.OVER_SCROLL_NEVER
        mSlidingTab?.setViewPager(mFeedView?.viewPager)
        mSlidingTab?.enableSlide(false)
        mSlidingTab?.feedTabLayout?.tabRightButtonArea?.visibility = View.GONE

        rootView?.findViewById<FCImageView>(R.id.btn_message)?.setOnClickListener {
            FortuneCatUbcUtils.getMInstance().ubcEventClk("", "", "message")
            if (PassportManager.isLoginAndAutoLogin()) {
                this@HomeFragment.context?.let { it.internalStartActivity(MessageActivity::class.java, "message_type" to "message") }
            }
        }

        mTipsView = rootView?.findViewById(R.id.tips_message)

        if (PassportManager.isLogin()) {
            checkTipsView()
        }

        registerEventBus()

        mFeedView?.viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    FortuneCatUbcUtils.getMInstance().kolClickEvent(
                            "2604", "attention", "view", "page", null, "other")
                }
                when (position) {
                    0 -> FortuneCatUbcUtils.getMInstance().ubcEventPvPage("attention")
                    1 -> FortuneCatUbcUtils.getMInstance().ubcEventPvPage("discover")
                    2 -> FortuneCatUbcUtils.getMInstance().ubcEventPvPage("live")
                }
            }
        })
        return rootView
    }

    private fun checkTipsView() {
        val kv = KvStorge.getInstance() ?: return
        val unReadMsg = kv.getInt(KvStorge.KEY_MESSAGE_SESSION) + kv.getInt(KvStorge.KEY_MESSAGE_LIKE) + kv.getInt(KvStorge.KEY_MESSAGE_COMMENT) + kv.getInt(KvStorge.KEY_MESSAGE_FANS) + kv.getInt(KvStorge.KEY_MESSAGE_NOTICE) + kv.getInt(KvStorge.KEY_MESSAGE_HELPER)
        if (unReadMsg > 0) {
            mTipsView?.visibility = View.VISIBLE
        } else {
            mTipsView?.visibility = View.GONE
        }
    }

    private fun configTabLayout() {
        mSlidingTab?.feedTabLayout?.run {
            slidingTabLayout?.setCustomTabView(com.baidu.fortunecat.R.layout.feed_tab_indicator,
                    com.baidu.fortunecat.R.id.tab_indi_title)
        }
        mSlidingTab?.tabStrip?.let {
            val bitmap = BitmapFactory.decodeResource(it.context.resources, com.baidu.fortunecat.R.mipmap.ic_tab_indicator)
            val bitmapWidth = bitmap.getWidth()
            val bitmapHeight = bitmap.getHeight()
            val ListWidth = 39.dp2px()
            it.setCustomIndicator(SlidingTabStrip.CustomIndicator(bitmap, bitmapWidth, bitmapHeight, ListWidth))
        }
    }

    private fun registerEventBus() {
        EventBusWrapper.lazyRegisterOnMainThread(this, MultiTabUpdateEvent::class.java) { t -> onEventMainThread(t) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPaddingStatusBarHeight(this.view?.findViewById<View>(R.id.top_area))
    }

    fun onEventMainThread(event: MultiTabUpdateEvent) {
        if (mFeedView == null || event.messageId != 1) {
            return
        }
        val pager = mFeedView?.viewPager ?: return
        val navigationAdapter = pager.adapter as FeedNavigationAdapter?
        val multiTabInfos = TabNavDataManager.getInstance().getAddedMultiTabItemList(pager.context)
        if (navigationAdapter == null || multiTabInfos == null) {
            return
        }
        // 强制选中 tab 刷数据，保存在 obj 是 ChannelId
        val channelId = event.obj
        if (channelId is String) {
            if (!TextUtils.isEmpty(channelId)) {
                TabController.updateTabId = channelId
                TabController.currentChannelId = channelId
            }
        }

        navigationAdapter.setTabInfos(multiTabInfos)
        mSlidingTab?.setViewPager(pager)
        pager.currentItem = event.arg0
        TabController.updateTabId = null
    }

    override fun selectChildTab(tab: String?) {
        when (tab) {
            "focus" -> {
                mFeedView?.viewPager?.currentItem = 0
            }
            "recommend" -> {
                mFeedView?.viewPager?.currentItem = 1
            }
            "livemaster" -> {
                mFeedView?.viewPager?.currentItem = 2
            }
        }
    }

    private fun requestLiveMark() {
//        反显隐 从左向右挪95dp
        view?.findViewById<FCImageView>(R.id.iv_has_live_icon)?.apply {
            (layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart = 95.dp2px()
        }
        if (GlobalConfigManager.getValueByKey(KEY_SP_SHOW_LIVE) != "true") {
            view?.findViewById<FCImageView>(R.id.iv_has_live_icon)?.visibility = View.GONE
            return
        }
        FCHttpRequestUtility.reqLiveHomeMark({ data ->
            if (data > 0) {
                view?.findViewById<FCImageView>(R.id.iv_has_live_icon)?.visibility = View.VISIBLE
            } else {
                view?.findViewById<FCImageView>(R.id.iv_has_live_icon)?.visibility = View.GONE
            }
        }, {
        })
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mFeedView?.setUserVisibleHint(isVisibleToUser)
    }

    override fun onPause() {
        super.onPause()
        mFeedView?.onViewPause()
    }

    override fun onResume() {
        super.onResume()
        mFeedView?.onViewResume()
        mSlidingTab?.onViewResume()
        requestLiveMark()
    }

    override fun onDestroy() {
        super.onDestroy()
        mFeedView?.onViewDestroy()
        EventBus.getDefault().unregister(this)
        EventBusWrapper.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowNumChange(event: FollowNumChangeEvent?) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowEvent(event: FollowSuccessEvent?) {
        if (event == null) {
            return
        }
        if (!(event.uid.isNullOrEmpty())) {
            EventBus.getDefault().post(UserFollowEvent(event.uid))
        }
        if (!(event.thirdId.isNullOrEmpty())) {
            EventBus.getDefault().post(UserFollowEvent(thirdId = event.thirdId))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowCancelEvent(event: CancelFollowSuccessEvent?) {
        if (event == null) {
            return
        }
        if (!(event.uid.isNullOrEmpty())) {
            EventBus.getDefault().post(UserCancelFollowEvent(event.uid))
        }
        if (!(event.thirdId.isNullOrEmpty())) {
            EventBus.getDefault().post(UserCancelFollowEvent(thirdId = event.thirdId))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateCommentCountEvent(event: UpdateCommentCountEvent?) {
        if (event == null) {
            return
        }
        EventBus.getDefault().post(OnCommentCountUpdate(event.commentCount, event.cardId))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickComment(focusCommentClickEvent: FocusCommentClickEvent?) {
        createFragment(CommentListFragment::class.java)?.apply {
            cardEntity = focusCommentClickEvent?.cardEntity
            (this@HomeFragment.activity as? FCActivity)?.addFragmentToView(android.R.id.content, this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickCommentSay(focusSayClickEvent: FocusSayClickEvent?) {
        CommentShowInputManager.showCommentInputFragment(activity, focusSayClickEvent?.cardEntity)
    }

    override fun getChildTabPosition(): Int? {
        return mFeedView?.viewPager?.currentItem
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateMsgvent(event: UpdateMessageCountEvent?) {
        if (event == null) {
            return
        }

        val kv = KvStorge.getInstance() ?: return
        val unReadMsg = kv.getInt(KvStorge.KEY_MESSAGE_SESSION) + kv.getInt(KvStorge.KEY_MESSAGE_LIKE) + kv.getInt(KvStorge.KEY_MESSAGE_COMMENT) + kv.getInt(KvStorge.KEY_MESSAGE_FANS) + kv.getInt(KvStorge.KEY_MESSAGE_NOTICE) + kv.getInt(KvStorge.KEY_MESSAGE_HELPER)
        if (unReadMsg > 0) {
            mTipsView?.visibility = View.VISIBLE
        } else {
            mTipsView?.visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLivePageRefreshEvent(event: LivePageRefreshEvent?) {
        requestLiveMark()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStateChange(event: UserLoginEvent?) {
        if (!(event?.isLogin ?: false)) {
            mTipsView?.visibility = View.GONE
        }
    }

    fun homeTabClick() {
        val currentIndex = mFeedView?.viewPager?.currentItem ?: 0
        val autoPlay = when (currentIndex) {
            0 -> { //关注
                "follow"
            }
            1 -> { //推荐
                "17001"
            }
            2 -> { //直播
                "live"
            }
            else -> {
                ""
            }
        }
        EventBus.getDefault().post(OnHomeTabClick(autoPlay))
    }
}
