/*
 * Drives the "mine" tab: it binds every entry row and order icon to one click handler, fills the
 * header, counters and badges from login state, and shows or hides mall, contact-platform,
 * shop-portal and push-prompt sections. Data is loaded once in onActivityCreated. It is loaded
 * again each time the fragment becomes visible again, based on hidden state, the user-visible hint
 * and resume/pause, all funnelled through dispatchFragmentHint. EventBus events (login, user info,
 * config, message counts, follow counts, profile edits) update the same views between reloads. The
 * fragment registers on the bus in onCreate and unregisters in onDestroy, so handlers can fire
 * while no view exists, which is why every view lookup is null-safe.
 */
package com.baidu.fortunecat.ui.my

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.configs.GlobalConfigManager
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.daoKV
import com.baidu.fortunecat.core.base.reqConfList
import com.baidu.fortunecat.core.base.reqMyOrderStatus
import com.baidu.fortunecat.core.base.reqUserInfo
import com.baidu.fortunecat.core.ioc.config.OnConfigUpdatedEvent
import com.baidu.fortunecat.core.ioc.config.OnGeneralConfigUpdatedEvent
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.core.ubc.PageUbc
import com.baidu.fortunecat.data.KvStorge
import com.baidu.fortunecat.model.ShopPortalEntity
import com.baidu.fortunecat.model.UserEntity
import com.baidu.fortunecat.passport.GetUserInfoEvent
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.passport.UserLoginEvent
import com.baidu.fortunecat.push.util.NotificationUtils
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.setPaddingStatusBarHeight
import com.baidu.fortunecat.ui.startFeedback
import com.baidu.fortunecat.ui.startH5DetailPage
import com.baidu.fortunecat.ui.startUserCenterActivity
import com.baidu.fortunecat.ui.base.FCFragment
import com.baidu.fortunecat.ui.message.MessageActivity
import com.baidu.fortunecat.ui.message.event.UpdateMessageCountEvent
import com.baidu.fortunecat.ui.my.collect.CollectActivity
import com.baidu.fortunecat.ui.my.edit.EditInfoEvent
import com.baidu.fortunecat.ui.my.edit.cacheUserInfo
import com.baidu.fortunecat.ui.my.edit.cachedUserInfo
import com.baidu.fortunecat.ui.my.footprint.MyFootprintActivity
import com.baidu.fortunecat.ui.my.identify.MyIdentifyActivity
import com.baidu.fortunecat.ui.my.interaction.FansListActivity
import com.baidu.fortunecat.ui.my.interaction.FollowListActivity
import com.baidu.fortunecat.ui.my.interaction.FollowNumChangeEvent
import com.baidu.fortunecat.ui.my.interaction.InteractionManager
import com.baidu.fortunecat.ui.my.order.OrderIcon
import com.baidu.fortunecat.ui.my.personal.OPEN_PERSONAL_FROM_MY_TAB_DYNAMIC
import com.baidu.fortunecat.ui.my.personal.OPEN_PERSONAL_FROM_MY_TAB_LIKE
import com.baidu.fortunecat.ui.my.personal.TAB_PERSONAL_DYNAMIC
import com.baidu.fortunecat.ui.my.personal.TAB_PERSONAL_LIKE
import com.baidu.fortunecat.ui.my.personal.views.PraiseDialog
import com.baidu.fortunecat.ui.my.setting.MySettingActivity
import com.baidu.fortunecat.ui.publisher.draft.DraftListActivity
import com.baidu.fortunecat.ui.utils.isRestorePushMessage
import com.baidu.fortunecat.ui.utils.parseSchemeIntentData
import com.baidu.fortunecat.ui.utils.toSwanByPath
import com.baidu.fortunecat.ui.utils.toSwanCouponCenter
import com.baidu.fortunecat.ui.utils.toSwanMyCoupon
import com.baidu.fortunecat.ui.utils.toSwanOrderList
import com.baidu.fortunecat.utils.jumpNotificationSettingPage
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.fortunecat.utils.async.dispatchSerialWork
import com.baidu.fortunecat.utils.extensions.internalStartActivity
import com.baidu.fortunecat.utils.extensions.plus
import com.baidu.fortunecat.utils.extensions.safeShow
import com.baidu.fortunecat.utils.extensions.toInt
import com.baidu.fortunecat.utils.extensions.toWanCharacterUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Each view is looked up by id on every use rather than cached, so any method can run before
 * onViewCreated or after the view is gone and simply do nothing.
 */
class MyFragment : FCFragment(), View.OnClickListener {
    /**
     * Filled only by a successful tryLoadUserInfo; passed to the user-center screens and read by
     * refreshInteractionInfo for the appraiser entry, so it stays null until the first user-info
     * response.
     */
    private var userEntity: UserEntity? = null;
    /**
     * Last shop-portal config from checkShopPortal; reset to null on request failure, and its
     * jumpUrl is what the shop portal button opens.
     */
    private var shopPortalEntity: ShopPortalEntity? = null;
    /**
     * True between dispatchFragmentHint(true) and dispatchFragmentHint(false); it lets repeated
     * visibility signals from onResume, onHiddenChanged and setUserVisibleHint collapse into one
     * transition.
     */
    private var currentVisibleState = false
    /**
     * Cleared on the first visible transition so that transition skips reloading, because
     * onActivityCreated has just loaded everything.
     */
    private var mIsFirstVisible = true
    /**
     * Gates the network loads and setUserVisibleHint, since visibility hints can arrive before the
     * fragment is ready.
     */
    private var isActivityCreated = false
    private var isCreated = false
    internal var contactPlatformPath: String? = null
    /**
     * Its use-time flow is started on each visible transition and stopped on each hidden one, so
     * the two calls always alternate.
     */
    private var mPageUbc = PageUbc("mine")
    /**
     * These three flags feed adjustEmptyWeight; they start as shown, shown and hidden until config
     * checks overwrite them.
     */
    private var showCouponCenter: Boolean = true
    private var showCollect: Boolean = true
    private var showContactPlatform: Boolean = false
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        isCreated = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // At this point only the login flag is known, so the header and counter row show the
        // logged-in or logged-out layout before any user info arrives.
        setPaddingStatusBarHeight(this.view?.findViewById(R.id.my_fragment_root))
        this.view?.findViewById<MyFragmentHeaderView>(R.id.header_view)?.switchHeaderState(PassportManager.isLogin())
        refreshInteractionInfo(PassportManager.isLogin())
        this.view?.findViewById<LinearLayout>(R.id.follow_ll)?.setOnClickListener(this)
        this.view?.findViewById<LinearLayout>(R.id.fans_ll)?.setOnClickListener(this)
        this.view?.findViewById<LinearLayout>(R.id.praise_ll)?.setOnClickListener(this)
        this.view?.findViewById<LinearLayout>(R.id.coupon_ll)?.setOnClickListener(this)
        this.view?.findViewById<FCImageView>(R.id.msg_notice_iv)?.setOnClickListener(this)
        this.view?.findViewById<TextView>(R.id.my_draft)?.setOnClickListener(this)
        this.view?.findViewById<TextView>(R.id.my_publish)?.setOnClickListener(this)
        this.view?.findViewById<TextView>(R.id.my_favourite)?.setOnClickListener(this)
        this.view?.findViewById<TextView>(R.id.my_authenticate)?.setOnClickListener(this)
        this.view?.findViewById<TextView>(R.id.my_footprint)?.setOnClickListener(this)
        this.view?.findViewById<TextView>(R.id.coupon_center)?.setOnClickListener(this)
        this.view?.findViewById<TextView>(R.id.collect)?.setOnClickListener(this)
        this.view?.findViewById<TextView>(R.id.opinions_feedback)?.setOnClickListener(this)
        this.view?.findViewById<TextView>(R.id.settings)?.setOnClickListener(this)
        this.view?.findViewById<TextView>(R.id.all_orders)?.setOnClickListener(this)
        this.view?.findViewById<OrderIcon>(R.id.to_pay)?.setOnClickListener(this)
        this.view?.findViewById<OrderIcon>(R.id.to_delivery)?.setOnClickListener(this)
        this.view?.findViewById<OrderIcon>(R.id.to_receive)?.setOnClickListener(this)
        this.view?.findViewById<OrderIcon>(R.id.order_comment)?.setOnClickListener(this)
        this.view?.findViewById<OrderIcon>(R.id.aftermarket_support)?.setOnClickListener(this)
        this.view?.findViewById<TextView>(R.id.contact_platform)?.setOnClickListener(this)
        this.view?.findViewById<TextView>(R.id.shop_portal_btn)?.setOnClickListener(this)
        this.view?.findViewById<FCImageView>(R.id.push_del)?.setOnClickListener(this)
        this.view?.findViewById<TextView>(R.id.push_btn)?.setOnClickListener(this)
        this.view?.findViewById<RelativeLayout>(R.id.appraiser_enter)?.setOnClickListener(this)
        // The same bold typeface is applied to all four counter numbers; without assets the
        // default font stays.
        context?.assets?.also {
            val boldTypeface = Typeface.createFromAsset(it, "fonts/DIN-Condensed-Bold-Min.ttf")
            this.view?.findViewById<TextView>(R.id.tv_follow_num)?.typeface = boldTypeface
            this.view?.findViewById<TextView>(R.id.tv_fans_num)?.typeface = boldTypeface
            this.view?.findViewById<TextView>(R.id.tv_praise_num)?.typeface = boldTypeface
            this.view?.findViewById<TextView>(R.id.tv_coupon_num)?.typeface = boldTypeface
        }
        // Shows the message dot and order badges from locally known state right away;
        // tryLoadMyOrderInfo later fills in or hides the numbers.
        if (PassportManager.isLogin()) {
            checkTipsView()
            showOrderNumber()
        }
    }

    /**
     * Runs every load once, then reports visibility only if the fragment is both hinted visible
     * and not hidden. That first dispatch does not reload again, because mIsFirstVisible is still
     * true.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isActivityCreated = true
        tryLoadUserInfo()
        tryLoadMyOrderInfo()
        checkMallCloudControl()
        checkPlatformUrl()
        checkShopPortal();
        checkPushTips();
        if (userVisibleHint && !isHidden) {
            dispatchFragmentHint(true)
        }
    }

    /**
     * Single dispatcher for every registered view; isFastClick drops rapid repeat taps before any
     * navigation or logging.
     */
    override fun onClick(v: View?) {
        if (isFastClick()) {
            return
        }
        when (v?.id) {
            R.id.appraiser_enter -> {
                activity?.also {
                    // The appraisal scheme is parsed as an intent URI; a malformed string throws
                    // from parseUri and is swallowed, so the tap just does nothing.
                    userEntity?.appraisalScheme?.also { jumpUrl ->
                        try {
                            val intent = Intent.parseUri(jumpUrl, Intent.URI_INTENT_SCHEME)
                            it.parseSchemeIntentData(intent)
                        } catch (e: Exception) {
                        }
                    }
                }
            }

            R.id.follow_ll -> {
                context?.internalStartActivity(FollowListActivity::class.java, "user_id" to PassportManager.uid)
                FortuneCatUbcUtils.mInstance.ubcPersonalCenterClk("attention")
                FortuneCatUbcUtils.mInstance.ubcEventClkMine("","attention")
            }

            R.id.fans_ll -> {
                context?.internalStartActivity(FansListActivity::class.java, "user_id" to PassportManager.uid)
                FortuneCatUbcUtils.mInstance.ubcPersonalCenterClk("fans")
                FortuneCatUbcUtils.mInstance.ubcEventClkMine("","fans")
            }

            R.id.praise_ll -> {
                // Example: praisedNum 0 picks the "not praised" text, while 12 formats "12" into
                // the count string shown in the dialog.
                val praisedNum = InteractionManager.praisedNum
                val dialogContent = if (praisedNum == 0) {
                    getString(R.string.you_have_not_been_praised)
                } else {
                    getString(R.string.your_number_of_praised, praisedNum.toString())
                }
                context?.also {
                    PraiseDialog(it, dialogContent).safeShow()
                }
            }

            R.id.coupon_ll -> {
                if (PassportManager.isLoginAndAutoLogin()) {
                    toSwanMyCoupon()
                    FortuneCatUbcUtils.mInstance.ubcEventClkMine("","mycoupon")
                }
            }

            R.id.msg_notice_iv -> {
                // isLoginAndAutoLogin gates navigation here, but the click is still logged when
                // the user is not logged in.
                if (PassportManager.isLoginAndAutoLogin()) {
                    context?.internalStartActivity(MessageActivity::class.java, "message_type" to "message")
                }
                FortuneCatUbcUtils.mInstance.ubcPersonalCenterClk("message")
                FortuneCatUbcUtils.mInstance.ubcEventClkMine("","message")
            }

            R.id.my_draft -> {
                if (PassportManager.isLoginAndAutoLogin()) {
                    context?.internalStartActivity(DraftListActivity::class.java)
                }
            }

            R.id.my_publish -> {
                if (PassportManager.isLoginAndAutoLogin()) {
                    activity?.apply {
                        startUserCenterActivity(this, userEntity, TAB_PERSONAL_DYNAMIC, OPEN_PERSONAL_FROM_MY_TAB_DYNAMIC)
                    }
                }
                FortuneCatUbcUtils.mInstance.ubcPersonalCenterClk("mymove")
                FortuneCatUbcUtils.mInstance.ubcEventClkMine("","mydynamic")
            }

            R.id.my_favourite -> {
                if (PassportManager.isLoginAndAutoLogin()) {
                    activity?.apply {
                        startUserCenterActivity(this, userEntity, TAB_PERSONAL_LIKE, OPEN_PERSONAL_FROM_MY_TAB_LIKE)
                    }
                }
                FortuneCatUbcUtils.mInstance.ubcPersonalCenterClk("mylike")
                FortuneCatUbcUtils.mInstance.ubcEventClkMine("","mylike")
            }

            R.id.my_authenticate -> {
                // Unlike most entries, both log calls sit inside the login check, so nothing is
                // logged for logged-out taps.
                if (PassportManager.isLoginAndAutoLogin() && context != null) {
                    activity?.also {
                        it.internalStartActivity(MyIdentifyActivity::class.java, "show_dialog" to false)
                    }

                    FortuneCatUbcUtils.mInstance.ubcPersonalCenterClk("mytreasure")
                    FortuneCatUbcUtils.mInstance.ubcEventClkMine("","myappraisal")
                }
            }

            R.id.my_footprint -> {
                if (PassportManager.isLoginAndAutoLogin()) {
                    context?.internalStartActivity(MyFootprintActivity::class.java)
                    FortuneCatUbcUtils.mInstance.ubcPersonalCenterClk("myhistory")
                }
                FortuneCatUbcUtils.mInstance.ubcEventClkMine("","myhistory")
            }
            R.id.coupon_center -> {
                if (PassportManager.isLoginAndAutoLogin()) {
                    toSwanCouponCenter()
                    FortuneCatUbcUtils.mInstance.ubcEventClkMine("","couponcenter")
                }
            }
            R.id.collect -> {
                if (PassportManager.isLoginAndAutoLogin()) {
                    context?.internalStartActivity(CollectActivity::class.java, "user_id" to PassportManager.uid)
                    FortuneCatUbcUtils.mInstance.ubcEventClkMine("","collection")
                }
            }
            R.id.opinions_feedback -> {
                context?.startFeedback()
                FortuneCatUbcUtils.mInstance.ubcPersonalCenterClk("feedback")
                FortuneCatUbcUtils.mInstance.ubcEventClkMine("","feedback")
            }

            R.id.settings -> {
                context?.internalStartActivity(MySettingActivity::class.java)
                FortuneCatUbcUtils.mInstance.ubcPersonalCenterClk("set")
                FortuneCatUbcUtils.mInstance.ubcEventClkMine("","set")
            }

            R.id.all_orders -> {
                if (PassportManager.isLoginAndAutoLogin()) {
                    // The numbers passed to toSwanOrderList match the status codes
                    // tryLoadMyOrderInfo maps onto the same icons, so each icon opens the list for
                    // the count it shows.
                    toSwanOrderList(0)
                }
            }

            R.id.to_pay -> {
                if (PassportManager.isLoginAndAutoLogin()) {
                    toSwanOrderList(1)
                }
            }

            R.id.to_delivery -> {
                if (PassportManager.isLoginAndAutoLogin()) {
                    toSwanOrderList(2)
                }
            }

            R.id.to_receive -> {
                if (PassportManager.isLoginAndAutoLogin()) {
                    toSwanOrderList(3)
                }
            }

            R.id.order_comment -> {
                if (PassportManager.isLoginAndAutoLogin()) {
                    toSwanOrderList(7)
                }
            }

            R.id.aftermarket_support -> {
                if (PassportManager.isLoginAndAutoLogin()) {
                    toSwanOrderList(6)
                }
            }
            R.id.shop_portal_btn -> {
                if (PassportManager.isLoginAndAutoLogin()) {
                    context?.apply {
                        // After a failed config request shopPortalEntity is null and a null
                        // jumpUrl is passed on.
                        startH5DetailPage(shopPortalEntity?.jumpUrl)
                    }
                    FortuneCatUbcUtils.mInstance.ubcEventClkMine("","shopportal")
                }
            }
            R.id.contact_platform -> {
                // Logged-out users get the login flow first; the path is read inside the callback,
                // so a value set by checkPlatformUrl meanwhile is used, and a failed login opens
                // nothing.
                if (!PassportManager.isLogin()) {
                    PassportManager.login({
                        if (it) {
                            contactPlatformPath?.also { path ->
                                toSwanByPath(path)
                            }
                        }
                    })
                } else {
                    contactPlatformPath?.also {
                        toSwanByPath(it)
                    }
                }
            }
            R.id.push_del -> {
                // Stores the dismiss time and a dismissed flag; checkPushTips reads the flag and
                // isRestorePushMessage to decide whether the prompt comes back.
                KvStorge.getInstance().setLong(KvStorge.KEY_PUSH_CLOSE_LAST_TIME,System.currentTimeMillis())
                KvStorge.getInstance().setBoolean(KvStorge.KEY_PUSH_DEL_IS_CLICK,true)
                this.view?.findViewById<LinearLayout>(R.id.push_tips)?.visibility = View.GONE
            }
            R.id.push_btn -> {
                FortuneCatUbcUtils.mInstance.guideOpenPushEvent("3859", "myhomepage", "clk", "notifications", "other")
                activity?.also { jumpNotificationSettingPage(it) }

            }
        }
    }

    /**
     * Hiding or showing the fragment within its container maps directly onto visibility
     * transitions.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            dispatchFragmentHint(false)
        } else {
            dispatchFragmentHint(true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Skips the first visibility, which onActivityCreated handles, and skips when hidden,
        // hinted invisible or already visible, so returning to the app reloads only this page when
        // it is actually on screen.
        if (!mIsFirstVisible && !isHidden && !currentVisibleState && userVisibleHint) {
            dispatchFragmentHint(true)
        }
    }

    override fun onPause() {
        super.onPause()
        // Only a page currently counted as visible reports going invisible, keeping start and stop
        // of the use-time flow paired.
        if (currentVisibleState && userVisibleHint) {
            dispatchFragmentHint(false)
        }
    }

    /**
     * Ignores calls that do not change currentVisibleState. Trace: first show turns false into
     * true, clears mIsFirstVisible, logs and starts timing with no reload; hiding stops timing;
     * the next show reruns all six loaders before logging and timing.
     */
    private fun dispatchFragmentHint(isVisibleToUser: Boolean) {
        if (currentVisibleState == isVisibleToUser) {
            return
        }
        currentVisibleState = isVisibleToUser
        if (isVisibleToUser) {
            if (mIsFirstVisible) {
                mIsFirstVisible = false
            } else {
                tryLoadUserInfo()
                tryLoadMyOrderInfo()
                checkMallCloudControl()
                checkPlatformUrl()
                checkShopPortal()
                checkPushTips();
            }
            FortuneCatUbcUtils.mInstance.ubcPersonalCenter()
            mPageUbc.startUseTimeFlow()
        } else {
            mPageUbc.stopUseTimeFlow()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Hints that arrive before onActivityCreated are not dispatched; onActivityCreated checks
        // userVisibleHint itself.
        if (isActivityCreated) {
            if (isVisibleToUser && !currentVisibleState) {
                dispatchFragmentHint(true)
            } else if (!isVisibleToUser && currentVisibleState) {
                dispatchFragmentHint(false)
            }
        }
    }

    private fun tryLoadUserInfo() {
        if (isActivityCreated && PassportManager.isLogin()) {
            // On success the entity is stored and cached, the header switches to logged-in, and
            // the counter row is refreshed, which may now reveal the appraiser entry.
            FCHttpRequestUtility.reqUserInfo("", {
                userEntity = it.user;
                cacheUserInfo(it.user)
                this.view?.findViewById<MyFragmentHeaderView>(R.id.header_view)?.switchHeaderState(true)
                this.view?.findViewById<MyFragmentHeaderView>(R.id.header_view)?.userEntity = it.user
                refreshInteractionInfo(true)
            })
        }
    }

    /**
     * Counters come from InteractionManager rather than from userEntity, so they show whatever
     * that manager last held.
     */
    private fun refreshInteractionInfo(isLogin: Boolean) {
        if (isLogin) {
            this.view?.findViewById<LinearLayout>(R.id.interactive_info_ll)?.visibility = View.VISIBLE
            this.view?.findViewById<TextView>(R.id.tv_follow_num)?.text = InteractionManager.followNum.toWanCharacterUnit()
            this.view?.findViewById<TextView>(R.id.tv_fans_num)?.text = InteractionManager.fansNum.toWanCharacterUnit()
            this.view?.findViewById<TextView>(R.id.tv_praise_num)?.text = InteractionManager.praisedNum.toWanCharacterUnit()
            this.view?.findViewById<TextView>(R.id.tv_coupon_num)?.text = InteractionManager.couponNum.toWanCharacterUnit()
            this.view?.findViewById<View>(R.id.tips_coupon)?.apply {
                visibility = if (InteractionManager.couponUnRead) View.VISIBLE else View.GONE
            }
            this.view?.findViewById<RelativeLayout>(R.id.appraiser_enter)?.apply {
                // Visible only when userEntity is loaded, userType equals 2 and appraisalScheme is
                // non-empty; otherwise it is hidden.
                visibility = if (userEntity?.userType == 2 && userEntity?.appraisalScheme?.isNotEmpty() == true) View.VISIBLE else View.GONE
            }
        } else {
            this.view?.findViewById<LinearLayout>(R.id.interactive_info_ll)?.visibility = View.GONE
            this.view?.findViewById<RelativeLayout>(R.id.appraiser_enter)?.apply {
                visibility = View.GONE
            }
        }
    }

    private fun tryLoadMyOrderInfo() {
        if (isActivityCreated && PassportManager.isLogin()) {
            // Each reported status code sets the count on its matching icon; codes outside 1, 2,
            // 3, 6 and 7, or null, are ignored, and icons not mentioned keep their previous
            // number.
            FCHttpRequestUtility.reqMyOrderStatus({ result, _ ->
                result.orderCount?.forEach {
                    when (it.status?.toInt()) {
                        1 -> this.view?.findViewById<OrderIcon>(R.id.to_pay)?.orderNum = it.num
                        2 -> this.view?.findViewById<OrderIcon>(R.id.to_delivery)?.orderNum = it.num
                        3 -> this.view?.findViewById<OrderIcon>(R.id.to_receive)?.orderNum = it.num
                        6 -> this.view?.findViewById<OrderIcon>(R.id.aftermarket_support)?.orderNum = it.num
                        7 -> this.view?.findViewById<OrderIcon>(R.id.order_comment)?.orderNum = it.num
                    }
                }
                showOrderNumber()
            }, {
                // Any request failure hides all five badges instead of leaving stale numbers.
                hideOrderNumber()
            })
        }
    }

    /**
     * Only toggles the red badges on the five order icons; the numbers themselves are set by
     * tryLoadMyOrderInfo.
     */
    private fun showOrderNumber() {
        this.view?.findViewById<OrderIcon>(R.id.to_pay)?.showRedTips()
        this.view?.findViewById<OrderIcon>(R.id.to_delivery)?.showRedTips()
        this.view?.findViewById<OrderIcon>(R.id.to_receive)?.showRedTips()
        this.view?.findViewById<OrderIcon>(R.id.order_comment)?.showRedTips()
        this.view?.findViewById<OrderIcon>(R.id.aftermarket_support)?.showRedTips()
    }

    private fun hideOrderNumber() {
        this.view?.findViewById<OrderIcon>(R.id.to_pay)?.hideRedTips()
        this.view?.findViewById<OrderIcon>(R.id.to_delivery)?.hideRedTips()
        this.view?.findViewById<OrderIcon>(R.id.to_receive)?.hideRedTips()
        this.view?.findViewById<OrderIcon>(R.id.order_comment)?.hideRedTips()
        this.view?.findViewById<OrderIcon>(R.id.aftermarket_support)?.hideRedTips()
    }

    /**
     * Fills the header from cachedUserInfo rather than userEntity; userEntity is not updated here,
     * so the appraiser check still uses the last value loaded by this fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetUserInfoEvent(event: GetUserInfoEvent) {
        if (isAdded && !isRemoving && event.isSuccess) {
            this.view?.findViewById<MyFragmentHeaderView>(R.id.header_view)?.switchHeaderState(true)
            this.view?.findViewById<MyFragmentHeaderView>(R.id.header_view)?.userEntity = cachedUserInfo
            refreshInteractionInfo(true)
            showOrderNumber()
        }
    }

    /**
     * The header and counters update only while attached; the logout cleanup below runs in any
     * case. On logout the badges are first shown, then hidden, so they end up hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStateChange(event: UserLoginEvent) {
        if (isAdded && !isRemoving) {
            this.view?.findViewById<MyFragmentHeaderView>(R.id.header_view)?.switchHeaderState(event.isLogin)
            refreshInteractionInfo(event.isLogin)
            showOrderNumber()
            if (event.isLogin) checkTipsView()
        }
        if (!event.isLogin) {
            this.view?.findViewById<View>(R.id.tips_message)?.visibility = View.GONE
            hideOrderNumber()
        }
    }

    /**
     * A global config update can change the mall switch, so the mall sections are re-evaluated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConfigChanged(event: OnConfigUpdatedEvent) {
        checkMallCloudControl()
    }

    /**
     * A general config update can change the stored platform path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGeneralConfigChanged(event: OnGeneralConfigUpdatedEvent) {
        checkPlatformUrl()
    }

    /**
     * Both flags come from the same key and count as on only for the exact string "true"; a
     * missing value or any other text hides the coupon center, the collection entry, the order
     * section, the coupon divider and the coupon counter.
     */
    private fun checkMallCloudControl() {
        setShowCouponCenter(GlobalConfigManager.getValueByKey("sp_key_show_mall") == "true")
        setShowCollect(GlobalConfigManager.getValueByKey("sp_key_show_mall") == "true")
        if (showCouponCenter) {
            this.view?.findViewById<LinearLayout>(R.id.order_layout)?.visibility = View.VISIBLE
            this.view?.findViewById<View>(R.id.coupon_divider)?.visibility = View.VISIBLE
            this.view?.findViewById<LinearLayout>(R.id.coupon_ll)?.visibility = View.VISIBLE
        } else {
            this.view?.findViewById<LinearLayout>(R.id.order_layout)?.visibility = View.GONE
            this.view?.findViewById<View>(R.id.coupon_divider)?.visibility = View.GONE
            this.view?.findViewById<LinearLayout>(R.id.coupon_ll)?.visibility = View.GONE
        }
    }

    /**
     * The stored path is read inside dispatchSerialWork and the entry's visibility is set in a
     * block posted with dispatchMainLoopWork; an empty or missing path hides the entry.
     */
    private fun checkPlatformUrl() {
        dispatchSerialWork {
            contactPlatformPath = daoKV.getValueByKey("general_config_platform_url")
            dispatchMainLoopWork {
                setShowContactPlatform(!TextUtils.isEmpty(contactPlatformPath))
            }
        }
    }

    /**
     * On success the shop portal row is shown only when isOpen is true; on failure the entity is
     * cleared and the row hidden.
     */
    private fun checkShopPortal() {
        FCHttpRequestUtility.reqConfList({
            shopPortalEntity = it.shopPortalEntity
            this.view?.findViewById<RelativeLayout>(R.id.shop_portal_layout)?.visibility = if (shopPortalEntity?.isOpen == true) View.VISIBLE else View.GONE
        }, {
            shopPortalEntity = null
            this.view?.findViewById<RelativeLayout>(R.id.shop_portal_layout)?.visibility = View.GONE
        })
    }

    /**
     * Called after each of the three setters, so the last call reflects all current flags; the new
     * layout params replace the spacer's earlier ones and the spacer is always made visible.
     */
    private fun adjustEmptyWeight() {
        // the empty view takes up the weight of the entries that are hidden
        val weight = 3f - (showContactPlatform.plus(showCouponCenter) + showCollect.toInt())
        // Width and height are 0, so inside a LinearLayout the spacer's size comes only from the
        // weight computed above.
        val layoutParam = LinearLayout.LayoutParams(0, 0, weight)
        this.view?.findViewById<View>(R.id.view_empty)?.also {
            it.layoutParams = layoutParam
        }
        this.view?.findViewById<View>(R.id.view_empty)?.apply {
            visibility = View.VISIBLE
        }
    }

    /**
     * Also called from checkPlatformUrl's posted block; it sets the flag before adjustEmptyWeight
     * so the spacer uses the new value.
     */
    internal fun setShowContactPlatform(showContactPlatform: Boolean) {
        this.showContactPlatform = showContactPlatform
        this.view?.findViewById<TextView>(R.id.contact_platform)?.apply {
            visibility = if (showContactPlatform) View.VISIBLE else View.GONE
        }
        adjustEmptyWeight()
    }

    private fun setShowCouponCenter(showCouponCenter: Boolean) {
        this.showCouponCenter = showCouponCenter
        this.view?.findViewById<TextView>(R.id.coupon_center)?.apply {
            visibility = if (showCouponCenter) View.VISIBLE else View.GONE
        }
        adjustEmptyWeight()
    }

    private fun setShowCollect(showCollect: Boolean) {
        this.showCollect = showCollect
        this.view?.findViewById<TextView>(R.id.collect)?.apply {
            visibility = if (showCollect) View.VISIBLE else View.GONE
        }
        adjustEmptyWeight()
    }

    private fun checkTipsView() {
        // Sums six stored unread counters; any positive total shows the message dot, and a zero
        // total hides it.
        val messageNumSum = KvStorge.getInstance().getInt(KvStorge.KEY_MESSAGE_SESSION) + KvStorge.getInstance().getInt(KvStorge.KEY_MESSAGE_LIKE) + KvStorge.getInstance().getInt(KvStorge.KEY_MESSAGE_COMMENT) + KvStorge.getInstance().getInt(KvStorge.KEY_MESSAGE_FANS) + KvStorge.getInstance().getInt(KvStorge.KEY_MESSAGE_NOTICE) + KvStorge.getInstance().getInt(KvStorge.KEY_MESSAGE_HELPER)
        val tipMessage = this.view?.findViewById<View>(R.id.tips_message)
        if (messageNumSum > 0) {
            tipMessage?.visibility = View.VISIBLE
        } else {
            tipMessage?.visibility = View.GONE
        }
    }

    /**
     * Event:更新消息数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateMsgvent(updateMessageCountEvent: UpdateMessageCountEvent) {
        checkTipsView()
    }

    /**
     * Event:关注数改变事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowNumChangeEvent(event: FollowNumChangeEvent) {
        // Passes true whatever the login state, so the counter row is made visible and refreshed
        // with InteractionManager's current numbers.
        refreshInteractionInfo(true)
    }

    /**
     * Event:编辑资料事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditInfoEvent(event: EditInfoEvent) {
        // The header reloads its own user info; this fragment's userEntity is left as is.
        this.view?.findViewById<MyFragmentHeaderView>(R.id.header_view)?.refreshUserInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register in onCreate so the bus holds no reference after destroy.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Outcome: notifications enabled hides the prompt; disabled and never dismissed shows it;
     * disabled and dismissed shows it only when isRestorePushMessage() is true. The first line
     * makes it visible before the checks, and every branch then sets it again.
     */
    private fun checkPushTips() {
        this.view?.findViewById<LinearLayout>(R.id.push_tips)?.visibility = View.VISIBLE;
        if (NotificationUtils.isNotificationEnabled(activity)) {
            this.view?.findViewById<LinearLayout>(R.id.push_tips)?.visibility = View.GONE;
        } else {
            if (KvStorge.getInstance().getBoolean(KvStorge.KEY_PUSH_DEL_IS_CLICK,false)) {
                if (isRestorePushMessage()) {
                    this.view?.findViewById<LinearLayout>(R.id.push_tips)?.visibility = View.VISIBLE;
                } else {
                    this.view?.findViewById<LinearLayout>(R.id.push_tips)?.visibility = View.GONE;
                }
            } else {
                this.view?.findViewById<LinearLayout>(R.id.push_tips)?.visibility = View.VISIBLE;
            }
        }
        // The view event is logged on each check that leaves the prompt visible, and each visible
        // transition runs this check.
        if (this.view?.findViewById<LinearLayout>(R.id.push_tips)?.visibility == View.VISIBLE)
        {
            FortuneCatUbcUtils.mInstance.guideOpenPushEvent("3858", "myhomepage", "view", "notifications", "other")
        }
    }

}
