/*
 * Builds the audience screen of a live room as a full-size FrameLayout and answers the room's
 * callbacks through IAudienceLiveView and IAudienceVideoChatCallback. The first host info with ext
 * data decides the room kind. One branch loads the cart, the IM path and the coupon state. Another
 * sets up the identify queue widgets. Coupon data from the entry request or from IM messages goes
 * through setLiveCouponEntranceView, which shows the entrance, may run a one-second countdown and
 * may place a LiveCouponView overlay on the activity's content view. Queue and link-mic callbacks
 * drive several dialogs and the bottom bar, and onQuitCurrentLive resets the shown state before
 * the next room.
 */
package com.baidu.fortunecat.ui.live.templates

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity

import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.bdtask.BDPTask
import com.baidu.bdtask.TaskState
import com.baidu.bdtask.TaskStateCallback
import com.baidu.bdtask.component.buoy.BuoyComponentFactory
import com.baidu.bdtask.component.buoy.timer.TimerBuoyComponent
import com.baidu.bdtask.component.buoy.timer.TimerBuoyViewModel
import com.baidu.bdtask.ui.components.buoy.TaskBuoyView
import com.baidu.fortunecat.AppFrontBackHelper
import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.baseui.hideInputMethod
import com.baidu.fortunecat.baseui.showInputMethod
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqJumpGoodsDetailInLiveRoom
import com.baidu.fortunecat.core.base.reqGoodsLiveCart
import com.baidu.fortunecat.core.base.reqLiveCouponEnter
import com.baidu.fortunecat.core.base.reqLiveCouponDetail
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.core.ubc.PageUbc
import com.baidu.fortunecat.data.KvStorge
import com.baidu.fortunecat.im.util.Utils
import com.baidu.fortunecat.model.CouponEntity
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.model.IdResultEntity
import com.baidu.fortunecat.modelconst.LIVE_TYPE_BUSINESS
import com.baidu.fortunecat.modelconst.LIVE_TYPE_IDENTIFY
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.receiver.SystemStatusEvent
import com.baidu.fortunecat.ui.startGoodsDetailActivity
import com.baidu.fortunecat.ui.startLiveMiddleActivity
import com.baidu.fortunecat.ui.identify.report.view.IdentifyResultDialog
import com.baidu.fortunecat.ui.live.LiveRoomIdentifyQueueStatusManager
import com.baidu.fortunecat.ui.live.getIdentifierRange
import com.baidu.fortunecat.ui.live.toLiveUBCExt
import com.baidu.fortunecat.ui.live.parseIdentifyResultEntity
import com.baidu.fortunecat.ui.live.getLiveType
import com.baidu.fortunecat.ui.live.coupon.LiveCouponEntranceView
import com.baidu.fortunecat.ui.live.coupon.LiveCouponView
import com.baidu.fortunecat.ui.live.widget.LiveRoomIndemnificationView
import com.baidu.fortunecat.ui.live.widget.LiveRoomInputView
import com.baidu.fortunecat.ui.live.widget.LiveRoomMessageView
import com.baidu.fortunecat.ui.live.widget.avatar.AnchorAvatarFollowView
import com.baidu.fortunecat.ui.live.widget.bottom.LiveAudienceBottomView
import com.baidu.fortunecat.ui.live.widget.dialog.identify.LiveIdentifyApplyBottomDialog
import com.baidu.fortunecat.ui.live.widget.dialog.identify.LiveIdentifyLinkMicDialog
import com.baidu.fortunecat.ui.live.widget.dialog.identify.LiveIdentifyQueueDialog
import com.baidu.fortunecat.ui.live.widget.goods.LiveRoomFloatingViewManager
import com.baidu.fortunecat.ui.live.widget.goods.LiveRoomGoodsListDialog
import com.baidu.fortunecat.ui.live.widget.goods.LiveRoomGoodsMessageView
import com.baidu.fortunecat.ui.live.widget.goods.LiveRoomTopGoodsView
import com.baidu.fortunecat.ui.live.widget.goods.PauseLiveFloatingViewEvent
import com.baidu.fortunecat.ui.live.widget.identify.LiveRoomIdentifyInfoView
import com.baidu.fortunecat.ui.live.widget.identify.LiveRoomIdentifyMessageView
import com.baidu.fortunecat.ui.utils.FortuneCatGuideView
import com.baidu.fortunecat.utils.ActivityStack
import com.baidu.fortunecat.utils.AppInvokeManager
import com.baidu.fortunecat.utils.requestOverlayPermission
import com.baidu.fortunecat.utils.isActivityActive
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.fortunecat.utils.dialog.AppDialog
import com.baidu.fortunecat.utils.extensions.matchParent
import com.baidu.fortunecat.utils.extensions.wrapContent
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.backgroundColor
import com.baidu.fortunecat.videoplayer.getActivity
import com.baidu.lemon.live.IAudienceLiveView
import com.baidu.lemon.live.getNeedShowApplyIdentifyDialog
import com.baidu.lemon.live.setNeedShowApplyIdentifyDialog
import com.baidu.lemon.live.chat.IAudienceVideoChatCallback
import com.baidu.lemon.live.model.LiveAdminAltMessageEntity
import com.baidu.lemon.live.model.LiveApplyStatusMessageEntity
import com.baidu.lemon.live.model.LiveBanIMMessageEntity
import com.baidu.lemon.live.model.LiveBuyGoodsMessageEntity
import com.baidu.lemon.live.model.LiveChatApplyMessageEntity
import com.baidu.lemon.live.model.LiveChatMessageEntity
import com.baidu.lemon.live.model.LiveCouponMessageEntity
import com.baidu.lemon.live.model.LiveCouponReceivedMessageEntity
import com.baidu.lemon.live.model.LiveEnterRoomMessageEntity
import com.baidu.lemon.live.model.LiveExtMessageEntity
import com.baidu.lemon.live.model.LiveGoodsCountChangedMessageEntity
import com.baidu.lemon.live.model.LiveGoodsMessageEntity
import com.baidu.lemon.live.model.LiveGoodsTopMessageEntity
import com.baidu.lemon.live.model.LiveHostBackStageMessageEntity
import com.baidu.lemon.live.model.LiveNetStatusMessageEntity
import com.baidu.lemon.live.model.LiveNoticeMessageEntity
import com.baidu.lemon.live.model.LivePraiseMessageEntity
import com.baidu.lemon.live.model.LiveResultMessageEntity
import com.baidu.lemon.live.model.LiveRoomEntity
import com.baidu.lemon.live.model.LiveShareMessageEntity
import com.baidu.lemon.live.model.LiveUserInfoEntity
import com.baidu.lemon.live.model.LiveVideoChatMessageEntity
import com.baidu.lemon.live.model.LiveWaitInfoEntity
import com.baidu.lemon.live.model.LiveWarnHostMessageEntity
import com.baidu.lemon.live.model.LiveWechatMessageEntity
import com.baidu.lemon.live.model.WaitStatus
import com.baidu.lemon.live.room.AudienceLiveRoom
import com.baidu.lemon.live.utils.MSG_BIZ_TYPE_DEL_COUPON_INFO
import com.baidu.lemon.live.utils.MSG_BIZ_TYPE_SEND_COUPON_INFO
import com.baidu.lemon.live.utils.VIDEO_CHAT_TYPE_QUEUE

import java.util.Timer

import kotlin.concurrent.timerTask

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * ctx is also cast to FragmentActivity for the overlay permission request. audienceLiveRoom may be
 * null, so every call into the room is null-safe and is skipped when the room is absent.
 */
class LiveAudienceView constructor(
    internal val ctx: Context,
    internal val audienceLiveRoom: AudienceLiveRoom?
) :
    FrameLayout(ctx), IAudienceLiveView, IAudienceVideoChatCallback {

    /**
     * True from the moment a link-mic dialog is shown until that dialog is dismissed;
     * onRequestCallFromHost builds a new dialog only while this is false.
     */
    internal var isIdentifyWaitLinking = false
    internal var liveId: String? = null
    internal var applyDialog: LiveIdentifyApplyBottomDialog? = null
    internal var linkMicDialog: LiveIdentifyLinkMicDialog? = null
    /**
     * Whether applications are open, taken from the first apply-status message; every read
     * compares with == true, so null counts as closed.
     */
    internal var isApply: Boolean? = true
    private var queueDialog: LiveIdentifyQueueDialog? = null
    private var rejectDialog: AppDialog? = null
    internal var liveRoomGoodsListDialog: LiveRoomGoodsListDialog? = null
    /**
     * Runs the timed red packet countdown together with countdownTime, which holds the ticks left;
     * a cancelled Timer cannot be scheduled again, so startLiveCouponCountDown creates a new one
     * on each start.
     */
    internal var timer: Timer? = null
    internal var countdownTime = 0L
    /**
     * Coupon known from the entry request or from a non-task IM message;
     * addLiveCouponViewAndStartAnimation and the entrance tap read this field rather than any
     * argument.
     */
    private var couponEntity: CouponEntity? = null
    /**
     * Latest server detail for a coupon, written by requestLiveCouponDetail whatever display
     * strategy was chosen.
     */
    internal var couponEntityDetail: CouponEntity? = null
    /**
     * Guide overlay added by showLiveRoomAudienceGuideIfNeed; while it is still attached, the
     * coupon overlay is inserted below it.
     */
    internal var guideView: View? = null
    /**
     * True while a coupon overlay is attached; it stops the entrance tap from opening a second
     * overlay and decides whether a new coupon first removes the old one.
     */
    private var isShowingLiveCoupon = false
    private var liveCouponContainer: FrameLayout? = null
    internal var liveCouponView: LiveCouponView? = null
    private var quitDialog: AppDialog? = null
    private var identifyResultDialog: IdentifyResultDialog? = null
    /**
     * Last result shown in the identify result dialog, kept so that repeat messages with the same
     * appraisalId are skipped.
     */
    private var identifyResultEntity: IdResultEntity? = null
    /**
     * IM path from the cart response; the contact button is shown only when this is non-empty.
     */
    internal var imPath: String? = null
    /**
     * Wall-clock milliseconds taken in onEnterLiveRoom and used to ignore identify results older
     * than this visit; it stays 0 until then.
     */
    private var enterRoomTime = 0L
    private val pageUbc = PageUbc("livepage")
    /**
     * Room kind read from the host's ext info on the first host info callback; it gates goods buy
     * messages and the apply button.
     */
    internal var liveType: Int? = 0
    /**
     * True while this user is the sender in a video chat; onChangePlayerViewOnStart sets it and
     * onChangePlayerViewOnStop clears it.
     */
    private var isIdentifying: Boolean? = false

    companion object {
        /**
         * Held in the companion, so every instance shares one task buoy. onQuitCurrentLive
         * destroys it and sets it to null, so the next matching room builds a fresh one.
         */
        var timerBuoyComponent: TimerBuoyComponent? = null
    }

    /**
     * Tells requestLiveCouponDetail what to do with the fetched detail: NEVER only stores it,
     * IF_NOT_RECEIVED adds the overlay unless the detail status is 1, and ALWAYS adds it in every
     * case.
     */
    enum class CouponAutoDisplayStrategy { NEVER, IF_NOT_RECEIVED, ALWAYS }

    /**
     * Built on first use without locking (LazyThreadSafetyMode.NONE), so every access has to come
     * from a single thread, as the click and room callbacks here do.
     */
    internal val liveRoomController: LiveRoomController by lazy(LazyThreadSafetyMode.NONE, LiveRoomControllerFactory(this))

    /**
     * The layout is inflated into this view before setUpView runs, because setUpView looks up the
     * inflated children by id.
     */
    init {
        inflate(context, R.layout.live_audience_view, this)
        // MATCH_PARENT on both axes makes the audience layer fill whatever container the room adds
        // it to.
        this.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        setUpView()
        pageUbc.mValue = "user"
    }

    /**
     * Binds each click and touch entry point once, at construction. Each handler only forwards to
     * a method here, to liveRoomController or to an action object, so the behaviour lives in those
     * targets.
     */
    private fun setUpView() {
        findViewById<LiveAudienceBottomView>(R.id.live_audience_bottom)?.setOnLiveAudienceBottomCommentClickCallback {
            showInputView()
        }

        findViewById<LiveAudienceBottomView>(R.id.live_audience_bottom)?.setOnLiveAudienceBottomShareClickCallback {
            liveRoomController.showShareView()
        }

        // Returning false leaves the touch unconsumed, so children and the room still receive it
        // after the keyboard is hidden.
        findViewById<FrameLayout>(R.id.live_room_root)?.setOnTouchListener { _, _ ->
            context?.getActivity()?.hideInputMethod()
            false
        }

        findViewById<AnchorAvatarFollowView>(R.id.live_room_avatar)
            .setOnClickListener { liveRoomController.showUserInfoDialog() }

        findViewById<FCImageView?>(R.id.live_room_close)
            ?.setOnClickListener { closeLiveRoom() }

        findViewById<LiveRoomMessageView>(R.id.live_room_message_view)
            ?.setOnLiveRoomMessageItemListener { liveRoomController.showLiveMessageDialog(it) }

        findViewById<LiveAudienceBottomView>(R.id.live_audience_bottom)
            ?.setOnLiveAudienceBottomIdentifyClickCallback {
                // The identify button opens either the apply dialog or the queue status, based on
                // the bottom bar's waiting flag and on whether applications are open; a null
                // isApply counts as closed.
                showAudienceApplyStatus(
                    findViewById<LiveAudienceBottomView>(R.id.live_audience_bottom)?.isWaitingIdentify() ?: false,
                    isApply == true
                )
            }

        findViewById<LiveAudienceBottomView>(R.id.live_audience_bottom)
            ?.setOnLiveAudienceBottomShoppingCartClickCallBack {
                LiveAudienceViewSetUpShopCartAction(this@LiveAudienceView).invoke()
            }

        findViewById<LiveAudienceBottomView>(R.id.live_audience_bottom)
            ?.setOnLiveAudienceBottomContactClickCallBack {
                val path = imPath
                // A missing or empty path means there is no contact target, so the tap is ignored.
                if (path.isNullOrEmpty()) {
                    return@setOnLiveAudienceBottomContactClickCallBack
                }
                // 跳转到IM页面
                AppInvokeManager.invokeIM(ctx, path)
            }

        // These two listeners are assigned on the shared floating view manager, so the audience
        // view constructed last owns them. Closing the floating window pauses this room's player
        // before the service stops.
        LiveRoomFloatingViewManager.onClickViewListener = {
            startLiveMiddleActivity(context) // 打开主播间
        }

        LiveRoomFloatingViewManager.onClickCloseViewListener = {
            audienceLiveRoom?.getLiveAudiencePlayerView()?.pausePlay() // 停止直播流
            LiveRoomFloatingViewManager.stopFloatingViewService(FortuneCatApplication.getContext()) // 关闭悬浮窗
        }

        findViewById<LiveRoomTopGoodsView>(R.id.live_room_goods_top_view)
            ?.onClickTopViewListener = {
                jumpGoodsDetailPage(it)
            }

        // A tap on the entrance is ignored while an overlay is already showing, so this path opens
        // at most one overlay.
        findViewById<LiveCouponEntranceView>(R.id.live_coupon_entrance_view)?.onLiveCouponEntranceListener = {
            if (!isShowingLiveCoupon) {
                requestLiveCouponDetailByLoginStatus()
            }
        }
    }

    /**
     * Logged-out users get an overlay built from the stored couponEntity for types 1 and 2, with
     * no server call; type 3 or a null type does nothing. Logged-in users fetch the detail and
     * always see the overlay.
     */
    private fun requestLiveCouponDetailByLoginStatus() {
        if (!PassportManager.isLogin()) {
            val integer = couponEntity?.couponType
            when {
                integer == null -> { }
                integer == 2 -> addLiveCouponViewAndStartAnimation()
                integer == 1 -> addLiveCouponViewAndStartAnimation()
            }
        } else {
            requestLiveCouponDetail(couponEntity, CouponAutoDisplayStrategy.ALWAYS)
        }
    }

    /**
     * Fetches the server detail for the coupon in this room, stores it in couponEntityDetail and
     * then applies the strategy. A missing liveId is sent as an empty string. The failure callback
     * is empty, so a failed request leaves the current overlay and fields unchanged.
     */
    internal fun requestLiveCouponDetail(
        couponEntity: CouponEntity?,
        displayStrategy: CouponAutoDisplayStrategy
    ) {
        FCHttpRequestUtility.reqLiveCouponDetail(
            liveId ?: "",
            couponEntity?.couponId.toString(),
            {
                couponEntityDetail = it
                // A task coupon whose status is not 1 drops any overlay already shown before the
                // strategy runs. With IF_NOT_RECEIVED or ALWAYS the old overlay is therefore
                // replaced rather than stacked, and with NEVER none is left.
                if (it?.couponType == 3 && it.status != 1) {
                    removeDisplayingCouponView()
                }
                when (displayStrategy) {
                    CouponAutoDisplayStrategy.NEVER -> { }
                    CouponAutoDisplayStrategy.IF_NOT_RECEIVED -> {
                        // Status 1 stops here with no overlay; the detail was already stored
                        // above.
                        if (it?.status == 1) return@reqLiveCouponDetail
                        addLiveCouponView(it)
                    }
                    CouponAutoDisplayStrategy.ALWAYS -> addLiveCouponView(it)
                }
            },
            {

            }
        )
    }

    /**
     * Undoes addLiveCouponView: it re-enables room scroll and swipe, detaches the current overlay,
     * clears the container background and resets the flag so the entrance can open an overlay
     * again.
     */
    private fun removeDisplayingCouponView() {
        audienceLiveRoom?.setLiveRoomScrollable(true)
        audienceLiveRoom?.setLiveRoomSwipe(true)
        liveCouponView?.visibility = View.GONE
        liveCouponContainer?.removeView(liveCouponView)
        liveCouponContainer
            ?.backgroundColor = Color.TRANSPARENT
        isShowingLiveCoupon = false
    }

    /**
     * Uses the couponEntity field rather than a parameter, so callers must store the coupon first;
     * the appear animation starts after the view is attached.
     */
    private fun addLiveCouponViewAndStartAnimation() {
        addLiveCouponView(couponEntity)
        liveCouponView?.startLiveCouponAppearAnimation()
    }

    /**
     * 是否带了优惠券或者红包
     */
    private fun setLiveCouponEntranceView(couponEntity: CouponEntity?, isIMMessage: Boolean) {
        // Chooses the path by couponType. isIMMessage matters only for type 1: a logged-in user
        // reached through an IM message gets the detail stored but no overlay (NEVER), while the
        // entry request uses IF_NOT_RECEIVED. Unknown types and a null coupon do nothing.
        couponEntity?.let {
            when (it.couponType) {
                1 -> { // live coupon
                    // A live coupon ends any running red packet countdown, so the entrance shows
                    // its ended state before it animates again.
                    cancelLiveCouponCountDown()
                    // A type 3 task overlay stays in place; any other overlay is removed before
                    // the entrance changes.
                    if (isShowingLiveCoupon) {
                        // 如果任务类型状态显示的是任务优惠券,则不隐藏
                        if (liveCouponView?.couponType != 3) {
                            removeDisplayingCouponView()
                        }
                    }
                    findViewById<LiveCouponEntranceView>(R.id.live_coupon_entrance_view)?.visibility =
                        View.VISIBLE
                    findViewById<LiveCouponEntranceView>(R.id.live_coupon_entrance_view)?.startAnimation()
                    if (PassportManager.isLogin()) {
                        requestLiveCouponDetail(
                            it,
                            if (isIMMessage) CouponAutoDisplayStrategy.NEVER
                            else CouponAutoDisplayStrategy.IF_NOT_RECEIVED
                        )
                    } else {
                        // Logged-out users see the overlay at once. It reads the couponEntity
                        // field, which onReceiveCouponMessages and requestLiveCouponCurrentStatus
                        // set for this type before calling here.
                        addLiveCouponViewAndStartAnimation()
                    }
                }
                2 -> { // 限时红包
                    if (isShowingLiveCoupon) {
                        // 如果任务类型状态显示的是任务优惠券,则不隐藏
                        if (liveCouponView?.couponType != 3) {
                            removeDisplayingCouponView()
                        }
                    }
                    findViewById<LiveCouponEntranceView>(R.id.live_coupon_entrance_view)?.visibility =
                        View.VISIBLE
                    findViewById<LiveCouponEntranceView>(R.id.live_coupon_entrance_view)?.startAnimation()
                    // 开始倒计时
                    if (it.planTime > 0) {
                        // A planTime of 0 or less shows the entrance with no countdown;
                        // startLiveCouponCountDown cancels any earlier timer itself.
                        startLiveCouponCountDown(it.planTime)
                    }
                }
                // A task coupon does not show the entrance. Logged-in users get the overlay only
                // when the detail status is not 1. Logged-out users see the stored couponEntity,
                // which IM messages do not replace for type 3, after any current overlay is
                // removed.
                3 -> { // 任务优惠券
                    if (PassportManager.isLogin()) {
                        requestLiveCouponDetail(it, CouponAutoDisplayStrategy.IF_NOT_RECEIVED)
                    } else {
                        if (isShowingLiveCoupon) {
                            removeDisplayingCouponView()
                        }
                        addLiveCouponViewAndStartAnimation()
                    }
                }
            }
        }
    }

    /**
     * Builds a new LiveCouponView on the activity's content view and locks room scroll and swipe
     * while it is up. Each call replaces the liveCouponView reference, so later removals reach
     * only the newest overlay.
     */
    private fun addLiveCouponView(couponEntity: CouponEntity?) {
        audienceLiveRoom?.setLiveRoomScrollable(false)
        audienceLiveRoom?.setLiveRoomSwipe(false)
        isShowingLiveCoupon = true
        liveCouponContainer =
            context.getActivity()?.findViewById<FrameLayout>(android.R.id.content)
        liveCouponView = LiveCouponView(context)
        liveCouponView?.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        liveCouponView?.couponType = couponEntity?.couponType
        // The overlay starts from countdownTime, the ticks left on the entrance countdown. For
        // example, planTime 60 after 15 ticks gives an overlay that starts at 45.
        if (couponEntity?.couponType == 2) {
            // 限时红包，页面展示使用新的初始时间
            liveCouponView?.initialCountTime = countdownTime
        }
        // 显示在引导层之下
        if (guideView != null) {
            // The coupon overlay goes just below the guide layer so the guide stays on top. If
            // the guide was already removed by a click (index -1), the coupon view is added on top.
            val indexOfGuideView = liveCouponContainer?.indexOfChild(guideView) ?: -1
            if (indexOfGuideView >= 0) liveCouponContainer?.addView(liveCouponView, indexOfGuideView)
            else liveCouponContainer?.addView(liveCouponView)
        } else {
            liveCouponContainer?.addView(liveCouponView)
        }

        // Only logged-in users get the coupon's status applied to the overlay.
        if (PassportManager.isLogin()) {
            liveCouponView?.updateLiveCouponStatus(couponEntity)
        }

        // 领取优惠券
        liveCouponView?.onGrabButtonClickedListener = GrabLiveCouponAction(this, couponEntity)
        // Closing repeats the removeDisplayingCouponView steps inline and reads liveCouponView at
        // press time, so the newest overlay is the one detached.
        liveCouponView?.onCloseButtonClickedListener = {
            audienceLiveRoom?.setLiveRoomScrollable(true)
            audienceLiveRoom?.setLiveRoomSwipe(true)
            liveCouponView?.setVisibility(View.GONE)
            liveCouponContainer?.removeView(liveCouponView)
            liveCouponContainer?.backgroundColor = Color.TRANSPARENT
            isShowingLiveCoupon = false
        }
        // An empty click listener makes the full-screen overlay consume taps, so they do not reach
        // the room views beneath it.
        liveCouponView?.setOnClickListener { }
    }

    /**
     * Each call restarts from planTime. The Timer thread only posts work, and only that
     * main-thread work changes countdownTime.
     */
    private fun startLiveCouponCountDown(planTime: Long) {
        countdownTime = planTime
        timer?.cancel()
        timer = Timer()
        // The task runs on the Timer's own thread and hands each tick to the main thread. It
        // first fires with no delay and then every 1000 ms, removing one from countdownTime per
        // tick. For example, planTime 60 reaches 0 after about 60 ticks, and the next tick
        // cancels the countdown.
        timer?.schedule(timerTask {
            dispatchMainLoopWork({
                if (countdownTime > 0L) {
                    --countdownTime
                } else {
                    cancelLiveCouponCountDown()
                }
            }, 0L)
        }, 0L, 1000L)
    }

    /**
     * Works even when no timer exists, since timer may be null. Zeroing the count means a red
     * packet overlay opened later starts from 0, and the entrance is told that its countdown
     * ended.
     */
    private fun cancelLiveCouponCountDown() {
        timer?.cancel()
        countdownTime = 0L
        findViewById<LiveCouponEntranceView>(R.id.live_coupon_entrance_view)
            ?.setLiveEntranceCountEnd()
    }

    /**
     * Reports the goods jump to the server and ignores both outcomes, then asks for overlay
     * permission. Only the first callback acts: it lets the floating manager add its window, hands
     * it the current player, opens the goods detail page, starts the floating service and restarts
     * playback. If ctx is not a FragmentActivity, the cast passes null.
     */
    internal fun jumpGoodsDetailPage(entity: GoodsCardEntity?) {
        entity?.skuId?.let { skuId ->
            FCHttpRequestUtility.reqJumpGoodsDetailInLiveRoom(
                liveId ?: "", skuId,
                {},
                {})
        }
        requestOverlayPermission(ctx as? FragmentActivity, null, {
            // 允许添加悬浮窗
            LiveRoomFloatingViewManager.isStopAddFloatingView = false
            // 设置悬浮窗播放器
            LiveRoomFloatingViewManager.playView = audienceLiveRoom?.getLiveAudiencePlayerView()
            entity?.skuId?.let { goodsId ->
                ctx.startGoodsDetailActivity(goodsId, "live_room")
            }
            LiveRoomFloatingViewManager.startFloatBallService(ctx)
            audienceLiveRoom?.getLiveAudiencePlayerView()?.restartPlay()
        },{

        })
    }

    /**
     * Called for business rooms on the first host info. A null response or a missing couponId
     * leaves couponEntity untouched; otherwise the coupon is stored and shown as a non-IM coupon.
     */
    private fun requestLiveCouponCurrentStatus() {
        FCHttpRequestUtility.reqLiveCouponEnter(
            liveId ?: "",
            {
                if (!it?.couponId?.toString().isNullOrEmpty()) {
                    couponEntity = it
                    setLiveCouponEntranceView(couponEntity, false)
                }
            },
            {

            }
        )
    }

    /**
     * Reads liveType, so onReceiveLiveHostInfo sets it before calling here. The apply button is
     * shown only when liveType equals LIVE_TYPE_IDENTIFY, and it is marked enabled only when the
     * room reports identify open. The queue waiting state is restored last.
     */
    private fun setLiveRoomIdentifyInfo(userInfo: LiveUserInfoEntity?) {
        findViewById<LiveRoomIdentifyInfoView>(R.id.live_identify_info)?.visibility = View.VISIBLE
        findViewById<LiveRoomIdentifyInfoView>(R.id.live_identify_info)?.setLiveUseInfo(userInfo)
        showLiveRoomAudienceIdentifyGuideIfNeed()
        findViewById<LiveAudienceBottomView>(R.id.live_audience_bottom)?.isShowApplyIdentifyButton(
            liveType == LIVE_TYPE_IDENTIFY
        )
        findViewById<LiveAudienceBottomView>(R.id.live_audience_bottom)?.updateIdentifyButtonEnableClick(
            true
        )
        findViewById<LiveAudienceBottomView>(R.id.live_audience_bottom)?.updateIdentifyEnableStatus(
            audienceLiveRoom?.isIdentifyOpen() ?: false
        )
        fetchApplyQueueWaitStatus()
    }

    /**
     * Restores the queue state only when the room id kept in KvStorge matches this room, so a wait
     * from another room is not applied here. WAITING closes the apply dialog, marks the bar as
     * waiting and locks room scrolling. Any other status, including a null result, clears the
     * waiting mark. Errors are ignored.
     */
    private fun fetchApplyQueueWaitStatus() {
        KvStorge.instance?.let {
            val roomId = it.getString(KvStorge.KEY_LIVE_ROOM_ID)
            if (roomId != null && roomId == liveId) {
                audienceLiveRoom?.fetchApplyQueueCallWaitStatus({
                    when (it?.status) {
                        WaitStatus.WAITING -> {
                            applyDialog?.dismiss()
                            findViewById<LiveAudienceBottomView>(R.id.live_audience_bottom)?.updateIdentifyWaitingStatus(
                                true
                            )
                            audienceLiveRoom?.setLiveRoomScrollable(false)
                        }
                        else -> {
                            findViewById<LiveAudienceBottomView>(R.id.live_audience_bottom)?.updateIdentifyWaitingStatus(
                                false
                            )
                        }
                    }
                }, { _, _ -> })
            }
        }
    }

    /**
     * Business rooms show the cart button and the indemnification badge in its false state.
     */
    private fun setLiveRoomBusinessInfo() {
        findViewById<LiveAudienceBottomView>(R.id.live_audience_bottom)?.isShowShoppingCart(true)
        findViewById<LiveRoomIndemnificationView>(R.id.live_room_indemnification)?.visibility =
            View.VISIBLE
        findViewById<LiveRoomIndemnificationView>(R.id.live_room_indemnification)
            .setBusinessLiveIndemnificationState(false)
    }

    /**
     * Loads the cart for this room with an empty second argument and 0, then updates the count,
     * the IM path and the top goods bar from the one response. Only the first list item feeds the
     * top bar; an empty list or a non-GoodsCardEntity item passes null. Errors are ignored.
     */
    private fun requestShoppingCartCount() {
        FCHttpRequestUtility.reqGoodsLiveCart(
            liveId ?: "",
            "",
            0,
            {
                findViewById<LiveAudienceBottomView>(R.id.live_audience_bottom)?.updateShoppingCartCount(
                    it.totalCount.toLong()
                )
                imPath = it.imPath
                findViewById<LiveAudienceBottomView>(R.id.live_audience_bottom)?.isShowContactPlatform(
                    !imPath.isNullOrEmpty()
                )
                //是否显示顶部商品栏
                val latestGoodsTop = it.list.getOrNull(0) as? GoodsCardEntity
                findViewById<LiveRoomTopGoodsView>(R.id.live_room_goods_top_view)?.addLatestGoodsTopGoods(
                    latestGoodsTop
                )
            },
            {

            }
        )
    }

    /**
     * Resets all coupon state when leaving a room: it hides the entrance, detaches the overlay,
     * drops both stored coupons and stops the countdown, so the next room starts with no coupon.
     */
    private fun clearLiveCouponInfoWhenQuit() {
        findViewById<LiveCouponEntranceView>(R.id.live_coupon_entrance_view)?.visibility =
            View.GONE
        liveCouponContainer?.removeView(liveCouponView)
        liveCouponContainer?.backgroundColor = Color.TRANSPARENT
        isShowingLiveCoupon = false
        couponEntity = null
        couponEntityDetail = null
        audienceLiveRoom?.setLiveRoomSwipe(false)
        cancelLiveCouponCountDown()
    }

    /**
     * Unregisters from EventBus only when registered, matching the guarded register in
     * onActivityResume.
     */
    override fun onActivityDestroy() {
        super.onActivityDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onActivityResume() {
        super.onActivityResume()
        //播放器移动悬浮窗后，返回直播间，原来的播放停止,需要重新拿最新去刷新取画面
        if (LiveRoomFloatingViewManager.isAddFloatingViewSuccess) {
            // The floating service stops first. The player is then re-attached and restarted on a
            // later message-queue turn through post, and the flag is reset so this runs once per
            // floating session.
            LiveRoomFloatingViewManager.stopFloatingViewService(ctx)
            post {
                audienceLiveRoom?.setLiveAudiencePlayerView()
                audienceLiveRoom?.getLiveAudiencePlayerView()?.restartPlay()
            }
            LiveRoomFloatingViewManager.isAddFloatingViewSuccess = false
        }

        // EventBus throws when the same subscriber registers twice, so this check lets the page
        // resume many times.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // 唤醒进入, 展示气泡
        if (liveId == AppInvokeManager.taskLiveId) {
            // Only the room the task buoy belongs to resumes it; other rooms leave it paused.
            timerBuoyComponent?.resume()
        }
    }

    /**
     * The buoy is paused before the superclass handles the stop, and again on pause, so it is
     * paused whenever the page stops being shown.
     */
    override fun onActivityStop() {
        // 整个app进入后台
        timerBuoyComponent?.pause()
        super.onActivityStop()
    }

    override fun onActivityPause() {
        // 页面pause, 可能是新页面覆盖当前页面,也可能进入后台
        timerBuoyComponent?.pause()
        super.onActivityPause()
    }

    override fun onActivityStart() {
        super.onActivityStart()
    }

    override fun onReceiveVideoChatMessages(list: List<LiveVideoChatMessageEntity>?) {
        super.onReceiveVideoChatMessages(list)
    }

    /**
     * Audience lists are ignored here; only the count from onReceiveAudiencesCount is shown.
     */
    override fun onReceiveAudienceList(
        list: List<LiveUserInfoEntity>?,
        entity: LiveUserInfoEntity?,
        isFirst: Boolean
    ) {
    }

    override fun onReceiveAudienceListFromMsg(list: List<LiveUserInfoEntity>?) {

    }

    override fun onReceiveAudiencesCount(audiencesCount: Long) {
        findViewById<AnchorAvatarFollowView>(R.id.live_room_avatar)?.setVisitNumber(audiencesCount)
    }

    /**
     * Every call refreshes the controller's user, the message header and the avatar. Only the
     * first call with ext data sets liveType and runs the per-kind setup: 3 loads the business
     * widgets, cart and coupons, 2 sets up the identify widgets and 1 hides the identify info.
     * Other values set liveType but change no widgets.
     */
    override fun onReceiveLiveHostInfo(userInfoEntity: LiveUserInfoEntity?, isFirst: Boolean) {
        liveRoomController.currentLiveUser = userInfoEntity
        findViewById<LiveRoomMessageView>(R.id.live_room_message_view)?.setLiveRoomHostInfo(
            userInfoEntity,
            liveType
        )
        findViewById<AnchorAvatarFollowView>(R.id.live_room_avatar)?.setEntity(
            userInfoEntity,
            isFirst
        )
        if (userInfoEntity?.ext != null && isFirst) {
            liveType = userInfoEntity.getLiveType()
            when (liveType) {
                3 -> {
                    setLiveRoomBusinessInfo()
                    requestShoppingCartCount()
                    requestLiveCouponCurrentStatus()
                }
                2 -> {
                    setLiveRoomIdentifyInfo(userInfoEntity)
                }
                1 -> {
                    findViewById<LiveRoomIdentifyInfoView>(R.id.live_identify_info)?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Both end paths, this one and onQueueVideoChatStoppedByHost, show the same toast and clear
     * the shared queue status.
     */
    override fun onOtherVideoChatStopped() {
        UniversalToast.makeText(
            context,
            resources.getString(R.string.live_audience_identify_end)
        ).showToast()
        LiveRoomIdentifyQueueStatusManager.clear()
    }

    override fun onQueueVideoChatStoppedByHost() {
        UniversalToast.makeText(
            context,
            resources.getString(R.string.live_audience_identify_end)
        ).showToast()
        LiveRoomIdentifyQueueStatusManager.clear()
    }

    override fun onOtherVideoChatConnected(chatId: Long) {

    }

    override fun onOtherVideoChatFailed(errCode: Int, errMsg: String) {

    }

    /**
     * Only the first message decides what happens. A send message adds the whole list to chat,
     * stores the coupon unless it is a task coupon (type 3) and shows it through the IM path. A
     * delete message hides the entrance but leaves any open overlay and the countdown running.
     */
    override fun onReceiveCouponMessages(list: List<LiveCouponMessageEntity>) {
        list.getOrNull(0)?.also {
            when (it.bizMsgType) {
                MSG_BIZ_TYPE_SEND_COUPON_INFO -> {
                    findViewById<LiveRoomMessageView>(R.id.live_room_message_view)?.addLastMessage(
                        list
                    )
                    val currentCouponEntity = it.couponEntity
                    currentCouponEntity?.let {
                        if (it.couponType != 3) {
                            couponEntity = it
                        }
                        setLiveCouponEntranceView(currentCouponEntity, true)
                    }
                }
                MSG_BIZ_TYPE_DEL_COUPON_INFO -> {
                    findViewById<LiveCouponEntranceView>(R.id.live_coupon_entrance_view)?.visibility =
                        View.GONE
                }
            }
        }
    }

    override fun onReceivePraiseCount(count: Int) {

    }

    override fun onReceiveExtMessages(list: List<LiveExtMessageEntity>?) {
        super.onReceiveExtMessages(list)
    }

    override fun onReceivePraiseMessages(list: List<LivePraiseMessageEntity>?) {
        super.onReceivePraiseMessages(list)
    }

    override fun onReceiveAdminAltMessages(list: List<LiveAdminAltMessageEntity>) {
        super.onReceiveAdminAltMessages(list)
    }

    override fun onReceiveWarnHostMessages(list: List<LiveWarnHostMessageEntity>?) {
        super.onReceiveWarnHostMessages(list)
    }

    override fun onReceiveWechatMessages(list: List<LiveWechatMessageEntity>?) {
        super.onReceiveWechatMessages(list)
    }

    /**
     * Share, back-stage, net status, coupon-received and enter messages are added to the chat list
     * unchanged.
     */
    override fun onReceiveShareMessages(list: List<LiveShareMessageEntity>?) {
        findViewById<LiveRoomMessageView>(R.id.live_room_message_view)?.addLastMessage(list)
    }

    override fun onReceiveBackStageTypeMessages(list: List<LiveHostBackStageMessageEntity>) {
        findViewById<LiveRoomMessageView>(R.id.live_room_message_view)?.addLastMessage(list)
    }

    override fun onReceiveLiveNetStatusMessages(list: List<LiveNetStatusMessageEntity>?) {
        findViewById<LiveRoomMessageView>(R.id.live_room_message_view)?.addLastMessage(list)
    }

    override fun onReceiveCouponReceivedMessages(list: List<LiveCouponReceivedMessageEntity>) {
        findViewById<LiveRoomMessageView>(R.id.live_room_message_view)?.addLastMessage(list)
    }

    override fun onReceiveEnterLiveMessages(list: List<LiveEnterRoomMessageEntity>?) {
        findViewById<LiveRoomMessageView>(R.id.live_room_message_view)?.addLastMessage(list)
    }

    /**
     * Notices and chat messages are first tagged by setLiveRoomMessageListByType, with 0 and 3
     * respectively, before they join the list.
     */
    override fun onReceiveNoticeMessages(list: List<LiveNoticeMessageEntity>?) {
        findViewById<LiveRoomMessageView>(R.id.live_room_message_view)?.addLastMessage(
            com.baidu.fortunecat.ui.live.setLiveRoomMessageListByType(
                list,
                0
            )
        )
    }

    /**
     * The apply flag follows the first message, and an empty list makes it null, which reads as
     * closed. While the user is queued, the button keeps its waiting look and is neither enabled
     * nor disabled.
     */
    override fun onReceiveApplyCallStatusChangeMessages(list: List<LiveApplyStatusMessageEntity>) {
        findViewById<LiveRoomMessageView>(R.id.live_room_message_view)?.addLastMessage(list)
        isApply = list.getOrNull(0)?.status
        // 直播间申请图标状态绑定
        if (findViewById<LiveAudienceBottomView>(R.id.live_audience_bottom)?.isWaitingIdentify() == true) {
            // do nothing
        } else {
            findViewById<LiveAudienceBottomView>(R.id.live_audience_bottom)?.updateIdentifyEnableStatus(
                isApply == true
            )
        }
    }

    /**
     * The identify message strip becomes visible on the first change and stays visible.
     */
    override fun onReceiveQueueVideoChatChangedMessages(list: List<LiveChatApplyMessageEntity>) {
        findViewById<LiveRoomIdentifyMessageView>(R.id.live_identify_view)?.visibility =
            View.VISIBLE
        findViewById<LiveRoomIdentifyMessageView>(R.id.live_identify_view)?.addLatestIdentifyMessageList(
            list
        )
    }

    override fun onReceiveBanIMMessages(list: List<LiveBanIMMessageEntity>?) {

    }

    override fun onReceiveChatMessages(list: List<LiveChatMessageEntity>?) {
        findViewById<LiveRoomMessageView>(R.id.live_room_message_view)?.addLastMessage(
            com.baidu.fortunecat.ui.live.setLiveRoomMessageListByType(
                list,
                3
            )
        )
    }

    override fun onReceiveBuyGoodsMessages(list: List<LiveBuyGoodsMessageEntity>?) {
        super.onReceiveBuyGoodsMessages(list)
    }

    override fun onReceiveSelfInfo(entity: LiveUserInfoEntity?, isFirst: Boolean) {
        super.onReceiveSelfInfo(entity, isFirst)
    }

    /**
     * Only the first message's goods replace the top goods bar; an empty list changes nothing.
     */
    override fun onReceiveGoodsTopMessages(list: List<LiveGoodsTopMessageEntity>) {
        list.getOrNull(0)?.let {
            findViewById<LiveRoomTopGoodsView>(R.id.live_room_goods_top_view)?.addLatestGoodsTopGoods(
                it.goodsEntity
            )
        }
    }

    /**
     * Buy messages are shown only in business rooms; other room kinds and empty lists return
     * before the strip is made visible.
     */
    override fun onReceiveGoodsBuyMessages(list: List<LiveGoodsMessageEntity>) {
        if (liveType != LIVE_TYPE_BUSINESS || list.isEmpty()) {
            return
        }
        findViewById<LiveRoomGoodsMessageView>(R.id.live_room_goods_message_view)?.visibility =
            View.VISIBLE
        findViewById<LiveRoomGoodsMessageView>(R.id.live_room_goods_message_view)?.addLatestGoodsMessageList(
            list
        )
    }

    /**
     * The first message's count replaces the cart badge value.
     */
    override fun onReceiveGoodsCountMessages(list: List<LiveGoodsCountChangedMessageEntity>) {
        list.getOrNull(0)?.let {
            findViewById<LiveAudienceBottomView>(R.id.live_audience_bottom)?.updateShoppingCartCount(
                it.count
            )
        }
    }

    /**
     * A failed queue request closes every tracked dialog, just as a host cancel does.
     */
    override fun onQueueVideoChatRequestFailed(errCode: Int, errMsg: String?) {
        dismissDialogWhenCloseRoom()
    }

    /**
     * Delivered on the main thread. Screen-off and a status of homekey pause the player and stop
     * the floating service.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScreenStatusEvent(event: SystemStatusEvent?) {
        event?.apply {
            if (Intent.ACTION_SCREEN_OFF == status ||
                "homekey" == status
            ) {
                pauseLivePlayer()
            }
        }
    }

    override fun onVideoChatRequestCanceledByHost() {
        dismissDialogWhenCloseRoom()
    }

    /**
     * Needs an activity; without one nothing happens. Any queue dialog is closed, and a link-mic
     * dialog that is already showing makes the call a no-op. A new dialog is built only when
     * isIdentifyWaitLinking is false, and it is shown only if the activity is not finishing. The
     * callbacks below are then set on whatever dialog linkMicDialog holds.
     */
    override fun onRequestCallFromHost() {
        val activityContext = context.getActivity()
        activityContext?.let {
            if (queueDialog?.isShowing == true) {
                queueDialog?.dismiss()
            }
            if (linkMicDialog?.isShowing == true) {
                return
            }
            if (!isIdentifyWaitLinking) {
                linkMicDialog = LiveIdentifyLinkMicDialog(it)
                if (context.getActivity()?.isFinishing != true) {
                    linkMicDialog?.show()
                    isIdentifyWaitLinking = true
                }
            }
            // Accepting stops the floating window from being added, clears the waiting mark and
            // tells the shared queue manager that the current anchor is identifying.
            linkMicDialog?.onAcceptClickCallback = {
                // 同意连线
                AcceptHostCallAction(this@LiveAudienceView).invoke()
                UniversalToast.makeText(
                    context,
                    it.resources.getString(R.string.live_identify_linked)
                ).showToast()
                LiveRoomFloatingViewManager.isStopAddFloatingView = true
                findViewById<LiveAudienceBottomView>(R.id.live_audience_bottom)?.updateIdentifyWaitingStatus(
                    false
                )
                LiveRoomIdentifyQueueStatusManager.notifyCurrentAnchorIsIdentifying()
            }
            linkMicDialog?.onRefusedClickCallback = {
                DenyHostCallAction(this@LiveAudienceView).invoke()
                LiveRoomIdentifyQueueStatusManager.clear()
                findViewById<LiveAudienceBottomView>(R.id.live_audience_bottom)?.updateIdentifyWaitingStatus(
                    false
                )
            }
            linkMicDialog?.setOnDismissListener { // 不管是被迫消失还是手动点击消失，都需要把当前状态重置
                isIdentifyWaitLinking = false
            }
        }
    }

    /**
     * Builds a new dialog on each call, with the identify range taken from the current host user.
     */
    private fun showApplyIdentifyDialog() {
        applyDialog = LiveIdentifyApplyBottomDialog(context)
        applyDialog?.identifyRange = getIdentifierRange(liveRoomController.currentLiveUser)
        applyDialog?.onRequestApplyCallback = LiveAudienceViewApplyIdentifyDialogRequest(this)
        applyDialog?.show()
    }

    /**
     * Shows a result dialog only for a new appraisalId whose appraisalTime is not before
     * enterRoomTime. For example, entering at 5000 skips a result stamped 4000 and shows one
     * stamped 6000. A missing time counts as 0, so such a result is shown only before
     * onEnterLiveRoom sets enterRoomTime.
     */
    override fun onQueueVideoChatResult(entity: LiveResultMessageEntity?) {
        val parseIdentifyResultEntity = parseIdentifyResultEntity(entity)
        if (parseIdentifyResultEntity != null) {
            val appraisalTime = parseIdentifyResultEntity.appraisalTime ?: 0L
            if (parseIdentifyResultEntity.appraisalId != identifyResultEntity?.appraisalId && enterRoomTime <= appraisalTime) {
                identifyResultEntity = parseIdentifyResultEntity
                identifyResultDialog = IdentifyResultDialog(context, parseIdentifyResultEntity, true)
                identifyResultDialog?.show()
            }
        }
    }

    /**
     * Stores the room for the controller and keeps its id as a string. Only the room matching
     * AppInvokeManager.taskLiveId looks up the task by the fixed action id; any other room pauses
     * the buoy. A completed task, a finished one or a null state shows nothing, and the activity
     * is looked up inside the asynchronous callback.
     */
    override fun onReceiveLiveRoomInfo(liveRoomEntity: LiveRoomEntity?, isFirst: Boolean) {
        liveRoomController.liveRoomEntity = liveRoomEntity
        liveId = liveRoomEntity?.liveId?.toString()
        if (liveId != null && liveId == AppInvokeManager.taskLiveId) {
            BDPTask.findTaskStateByActionIdAsync("432", object : TaskStateCallback {
                override fun onInvoke(state: TaskState?) {
                    // 任务已完成,不给展示
                    if (state?.taskStatus?.isCompleted == true) {
                        return
                    }
                    // 存在此任务,且未完成,展示任务气泡
                    if (state?.taskStatus?.isFinished == false) {
                        val taskInfo = state.taskInfo
                        context.getActivity()?.let {activity ->
                            val taskDecorView = activity.findViewById<ViewGroup?>(android.R.id.content)
                            taskDecorView?.let {
                                val taskBuoyView = TaskBuoyView(context)
                                // The buoy is created only while the shared component is null and
                                // is attached at the bottom-end of the content view with a 65dp
                                // bottom margin. It starts only if this view's activity is the
                                // current one and the app is in the foreground; otherwise it is
                                // created paused.
                                if (timerBuoyComponent == null) {
                                    timerBuoyComponent =
                                        BuoyComponentFactory.createTimerBuoyComponent(
                                            taskBuoyView,
                                            TimerBuoyViewModel(taskInfo),
                                            taskInfo
                                        )
                                    timerBuoyComponent?.attachToWindow(
                                        it,
                                        LayoutParams(
                                            LayoutParams.WRAP_CONTENT,
                                            LayoutParams.WRAP_CONTENT
                                        ).apply {
                                            gravity = Gravity.BOTTOM or Gravity.END
                                            bottomMargin = 65.dp2px()
                                        }
                                    )
                                    // 还在当前页且在前台，立即展示
                                    if (ActivityStack.getCurrent() == getActivity() && !AppFrontBackHelper.getInstance().mIsBack) {
                                        timerBuoyComponent?.start()
                                    }
                                    // 有可能气泡创建的时候发生在后台, 不能立即展示
                                    else {
                                        timerBuoyComponent?.pause()
                                    }
                                } else {
                                    // An existing buoy follows the same foreground rule, resuming
                                    // or pausing instead of being rebuilt.
                                    if (ActivityStack.getCurrent() == getActivity() && !AppFrontBackHelper.getInstance().mIsBack) {
                                        timerBuoyComponent?.resume()
                                    } else {
                                        timerBuoyComponent?.pause()
                                    }
                                }
                            }
                        }
                    }
                }
            })
        } else {
            timerBuoyComponent?.pause()
        }
    }

    /**
     * Dismisses every dialog held in a field, for all close, fail and cancel paths.
     */
    private fun dismissDialogWhenCloseRoom() {
        queueDialog?.dismiss()
        rejectDialog?.dismiss()
        linkMicDialog?.dismiss()
        applyDialog?.dismiss()
        quitDialog?.dismiss()
        identifyResultDialog?.dismiss()
        liveRoomGoodsListDialog?.dismiss()
    }

    /**
     * Shows the first-visit guide once, as long as KvStorge keeps the flag, which is written as
     * soon as the guide is added rather than when it is closed. A tap removes the guide from the
     * content view, and the field keeps the reference so the coupon overlay can be placed below
     * it.
     */
    private fun showLiveRoomAudienceGuideIfNeed() {
        val hasLiveRoomAudienceGuided = KvStorge.instance?.getBoolean(KvStorge.KEY_LIVE_ROOM_GUIDE, false)
            ?: false
        if (hasLiveRoomAudienceGuided) {
            return
        }
        val guideView = FortuneCatGuideView(context)
        guideView.setGuideText(guideView.context.getString(R.string.live_room_guide_text))
        guideView.setGuideViewBackGround(guideView.context.getColor(R.color.color_CC000000))
        guideView.setOnClickListener {
            // 关闭引导层
            it?.apply {
                context?.getActivity()?.findViewById<ViewGroup?>(android.R.id.content)
                    ?.removeView(this)
            }
        }
        guideView.context.getActivity()?.findViewById<ViewGroup?>(android.R.id.content)?.addView(guideView)
        KvStorge.instance?.setBoolean(KvStorge.KEY_LIVE_ROOM_GUIDE, true)

        this.guideView = guideView
    }

    /**
     * The 5-second hide reads the local guideView when it runs, so it hides the stub inflated
     * below if that work runs after this method. When identify is closed nothing is inflated and
     * the hide does nothing; after the stub is inflated once, the lookup returns null.
     */
    private fun showLiveRoomAudienceIdentifyGuideIfNeed() {
        var guideView: View? = null
        val hasLiveRoomIdentifyGuided =
            KvStorge.instance?.getBoolean(KvStorge.KEY_LIVE_ROOM_IDENTIFY_GUIDE, false) ?: false
        if (hasLiveRoomIdentifyGuided) {
            return
        }
        // 5s后隐藏
        dispatchMainLoopWork({
            guideView?.visibility = View.GONE
        }, 5000L)

        if (audienceLiveRoom?.isIdentifyOpen() == true) {
            guideView =
                findViewById<ViewStub?>(R.id.view_apply_identify_tips)?.inflate()
        }
    }

    /**
     * Confirmation while this user is linked: leaving stops the queue call, which closes the room
     * on success, and staying keeps everything. Tapping outside does not close the dialog.
     */
    private fun showExitLiveRoomWhenIdentifyingDialog() {
        val params = AppDialog.AppDialogParams().apply {
            mBtnCount = 2
            mTitle = resources.getString(R.string.audience_close_live_room_dialog_title)
            mContent = resources.getString(R.string.audience_close_live_room_dialog_tips_when_identify)
            mCancelText = resources.getString(R.string.stay)
            mDoNowText = resources.getString(R.string.leave)
            mDoNowListener = View.OnClickListener { audienceStopApplyIdentify() }
        }
        // Stored in quitDialog so that dismissDialogWhenCloseRoom can close it.
        quitDialog = context?.let { AppDialog.Builder(it).create(params) }
        quitDialog?.setCanceledOnTouchOutside(false)
        quitDialog?.show()
    }

    /**
     * Cancels this user's place in the queue. On success the bar and the shared queue status
     * reset; with needCloseRoom true the room closes, dialogs are dismissed and the toast uses the
     * application context. On failure a toast shows, and the room still closes when needCloseRoom
     * is true. A null needCloseRoom counts as false.
     */
    private fun audienceCancelApplyIdentify(needCloseRoom: Boolean?) {
        audienceLiveRoom?.cancelApplyQueueCall({
            findViewById<LiveAudienceBottomView>(R.id.live_audience_bottom)?.updateIdentifyWaitingStatus(
                false
            )
            findViewById<LiveAudienceBottomView>(R.id.live_audience_bottom)?.updateIdentifyEnableStatus(
                isApply == true
            )
            LiveRoomIdentifyQueueStatusManager.clear()
            if (needCloseRoom == true) {
                doLiveRoomClose()
                UniversalToast.makeText(
                    FortuneCatApplication.getContext(),
                    resources.getString(R.string.live_identify_cancel)
                ).showToast()
                dismissDialogWhenCloseRoom()
            } else {
                UniversalToast.makeText(
                    context,
                    resources.getString(R.string.live_cancel_identify)
                ).showToast()
            }
        }, { _, _ ->
            UniversalToast.makeText(
                FortuneCatApplication.getContext(),
                resources.getString(R.string.live_host_cancel_fail)
            ).showToast()
            if (needCloseRoom == true) {
                doLiveRoomClose()
                dismissDialogWhenCloseRoom()
            }
        })
    }

    /**
     * 结束连线
     */
    private fun audienceStopApplyIdentify() {
        // The room closes only on success; a failed stop keeps the user in the room with no
        // message.
        audienceLiveRoom?.stopQueueCall({
            findViewById<LiveAudienceBottomView>(R.id.live_audience_bottom)?.updateIdentifyWaitingStatus(
                false
            )
            UniversalToast.makeText(
                FortuneCatApplication.getContext(),
                resources.getString(R.string.live_identify_finish)
            ).showToast()
            doLiveRoomClose()
            LiveRoomIdentifyQueueStatusManager.clear()
            dismissDialogWhenCloseRoom()
        }, { _, _ ->

        })
    }

    /**
     * Every close path goes through here; with no room object nothing closes.
     */
    private fun doLiveRoomClose() {
        audienceLiveRoom?.closeLiveRoom()
    }

    /**
     * Confirmation while queued: leaving logs a click event and cancels the queue place with
     * needCloseRoom true. The dialog is built locally and not kept in a field.
     */
    private fun showExitLiveRoomWhenWaitingDialog() {
        val params = AppDialog.AppDialogParams().apply {
            mBtnCount = 2
            mTitle = resources.getString(R.string.audience_close_live_room_dialog_title)
            mContent = resources.getString(R.string.audience_close_live_room_dialog_tips)
            mCancelText = resources.getString(R.string.stay)
            mDoNowText = resources.getString(R.string.leave)
            mDoNowListener = View.OnClickListener {
                // 排队中离开直播间，取消排队
                FortuneCatUbcUtils.mInstance.clickEvent(
                    eventId = "1832",
                    page = "livepage",
                    value = "leave",
                    ext = liveType?.toLiveUBCExt()?.toString()
                )
                audienceCancelApplyIdentify(true)
            }
        }
        context?.let {
            AppDialog.Builder(it).create(params).also { dialog ->
                dialog.setCanceledOnTouchOutside(false)
                dialog.show()
            }
        }
    }

    /**
     * Any queue or link-mic dialog is closed first so the rejection is the only one on screen, and
     * the reason is formatted into the tips string.
     */
    private fun showApplyRejectDialog(rejectReason: String) {
        if (queueDialog?.isShowing == true) {
            queueDialog?.dismiss()
        }
        if (linkMicDialog?.isShowing == true) {
            linkMicDialog?.dismiss()
        }
        val params = AppDialog.AppDialogParams().apply {
            mBtnCount = 1
            mTitle = resources.getString(R.string.apply_reject_dialog_title)
            mContent = resources.getString(R.string.apply_reject_dialog_tips, rejectReason)
            mOkText = resources.getString(R.string.apply_reject_dialog_btn)
            mOkTextColor = resources.getColor(R.color.color_CCAA8B)
        }
        rejectDialog = context?.let { AppDialog.Builder(it).create(params) }
        rejectDialog?.setCanceledOnTouchOutside(false)
        rejectDialog?.show()
    }

    // 未排队且可申请时弹出申请鉴定弹窗，否则查询排队信息并展示
    internal fun showAudienceApplyStatus(isWaiting: Boolean, isApplyEnable: Boolean) {
        // Errors from the status fetch are ignored; a result goes through
        // updateIdentifyStatusView, which may open the queue or rejection dialog.
        if (isWaiting || !isApplyEnable) {
            audienceLiveRoom?.fetchApplyQueueCallWaitStatus(
                {
                    updateIdentifyStatusView(it)
                }, { _, _ -> })

        } else {
            showApplyIdentifyDialog()
        }
    }

    /**
     * Creates the input view on first use, adds it at the bottom of this view and reuses it later.
     * It is set INVISIBLE before the keyboard is requested; onKeyboardVisibilityChanged then
     * passes the keyboard height to liveRoomController for placement.
     */
    internal fun showInputView() {
        if (liveRoomController.inputView == null) {
            liveRoomController.inputView = LiveRoomInputView(context) {
                liveRoomController.handleMessageSend(it)
            }
            val params = FrameLayout.LayoutParams(matchParent, wrapContent)
            params.gravity = Gravity.BOTTOM
            liveRoomController.inputView?.layoutParams = params
            addView(liveRoomController.inputView)
        }
        liveRoomController.inputView?.visibility = View.INVISIBLE
        liveRoomController.inputView?.findViewById<EditText>(R.id.live_room_message_edit)?.let {
            showInputMethod(context, it)
        }
    }

    /**
     * Builds and shows a new queue dialog before setting its fields. A rank below 2, a null rank
     * included, hides the queue number. Otherwise the number of users ahead is shown with 3
     * minutes each, so 4 ahead gives 12 minutes. When cancel is allowed, it logs a click and
     * cancels without closing the room.
     */
    internal fun showQueueInfoDialog(isShowCancel: Boolean, info: LiveWaitInfoEntity?) {
        queueDialog = LiveIdentifyQueueDialog(context)
        queueDialog?.show()
        if ((info?.rank ?: 0) < 2) {
            queueDialog?.showCancel = isShowCancel
            queueDialog?.showQueueNum = false
        } else {
            queueDialog?.showCancel = isShowCancel
            queueDialog?.showQueueNum = true
            queueDialog?.queueNum = info?.queueFrontNum ?: 0
            queueDialog?.lastMinutes = 3 * (info?.queueFrontNum ?: 0)
        }
        if (isShowCancel) {
            queueDialog?.onCancelApplyClickCallback = {
                FortuneCatUbcUtils.mInstance.clickEvent(
                    eventId = "1832",
                    page = "livepage",
                    value = "appraisalcancelbtn",
                    ext = liveType?.toLiveUBCExt()?.toString()
                )
                audienceCancelApplyIdentify(false)
            }
        }
    }

    /**
     * Only the sender side resets the small view, clears isIdentifying, unlocks scrolling and
     * restores the apply controls; both sides reset the full player view last.
     */
    override fun onChangePlayerViewOnStop(
        isSender: Boolean,
        resetFullPlayerView: () -> Unit,
        resetSmallPlayerView: (ViewGroup?) -> Unit
    ) {
        if (isSender) {
            resetSmallPlayerView.invoke(null)
            isIdentifying = false
            audienceLiveRoom?.setLiveRoomScrollable(true)
            findViewById<LiveAudienceBottomView?>(R.id.live_audience_bottom)?.isShowApplyIdentifyButton(
                true
            )
            findViewById<LiveAudienceBottomView?>(R.id.live_audience_bottom)?.updateIdentifyEnableStatus(
                isApply == true
            )
            findViewById<LiveAudienceBottomView?>(R.id.live_audience_bottom)?.isShowAudienceLight(
                false
            )
            findViewById<LiveAudienceBottomView?>(R.id.live_audience_bottom)?.updateIdentifyWaitingStatus(
                false
            )
            LiveRoomIdentifyQueueStatusManager.clear()
        }
        resetFullPlayerView.invoke()
    }

    /**
     * The sender view fills the screen, and the receiver view sits top right at 107 by 161 dp, set
     * below the status bar by 90 dp. For the sender, the bar switches to the in-call state and
     * receives the room reference after one second.
     */
    override fun onChangePlayerViewOnStart(
        isSender: Boolean,
        senderView: View,
        receiverView: View,
        addFullPlayerView: (View, ViewGroup.LayoutParams) -> Unit,
        addSmallPlayerView: (ViewGroup?, View, ViewGroup.LayoutParams) -> Unit
    ) {
        addFullPlayerView.invoke(senderView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val lp = FrameLayout.LayoutParams(107.dp2px(), 161.dp2px())
        lp.gravity = Gravity.TOP or Gravity.RIGHT
        // 10dp + 80dp
        lp.topMargin = 90.dp2px() + Utils.getStatusBarHeight(ActivityStack.peek())
        // 13dp
        lp.rightMargin = 13.dp2px()
        LiveRoomIdentifyQueueStatusManager.clear()
        addSmallPlayerView.invoke(null, receiverView, lp)
        if (isSender) {
            isIdentifying = true
            // 显示正在连麦
            findViewById<LiveAudienceBottomView?>(R.id.live_audience_bottom)?.isShowApplyIdentifyButton(
                false
            )
            findViewById<LiveAudienceBottomView?>(R.id.live_audience_bottom)?.isShowAudienceLight(
                true
            )
            postDelayed({
                findViewById<LiveAudienceBottomView?>(R.id.live_audience_bottom)?.setAudienceLiveRoom(
                    audienceLiveRoom
                )
            }, 1000L)
        }
    }

    /**
     * Back goes through the same confirmation logic as the close button and is always consumed;
     * other keys pass on.
     */
    override fun onKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeLiveRoom()
            true
        } else {
            false
        }
    }

    /**
     * When the keyboard hides, scrolling is locked again while the user is linked or queued, so
     * swiping stays off during identify.
     */
    override fun onKeyboardVisibilityChanged(isVisibility: Boolean, keyboardHeight: Int) {
        liveRoomController.showInputViewByKeyBoardChanged(
            isVisibility,
            keyboardHeight,
            findViewById<LinearLayout>(R.id.fl_live_room_container)
        )
        if (!isVisibility) {
            if (isIdentifying == true ||
                findViewById<LiveAudienceBottomView?>(R.id.live_audience_bottom)?.isWaitingIdentify() == true
            ) {
                audienceLiveRoom?.setLiveRoomScrollable(false)
            }
        }
    }

    /**
     * A null update is ignored; any other update refreshes the bar and may open a dialog.
     */
    override fun onWaitInfoUpdate(info: LiveWaitInfoEntity?) {
        info?.let {
            updateIdentifyStatusView(info)
        }
    }

    /**
     * WAITING opens a queue dialog with cancel. REFUSED shows the reason when one is given and
     * resets the bar. Any other status, a null info included, only resets the bar to not waiting
     * with the current apply flag.
     */
    private fun updateIdentifyStatusView(info: LiveWaitInfoEntity?) {
        when (info?.status) {
            WaitStatus.WAITING -> {
                showQueueInfoDialog(true, info)
            }
            WaitStatus.REFUSED -> {
                info.statusMsg?.let { showApplyRejectDialog(it) }
                findViewById<LiveAudienceBottomView?>(R.id.live_audience_bottom)?.updateIdentifyWaitingStatus(
                    false
                )
                findViewById<LiveAudienceBottomView?>(R.id.live_audience_bottom)?.updateIdentifyEnableStatus(
                    isApply == true
                )
            }
            else -> {
                findViewById<LiveAudienceBottomView?>(R.id.live_audience_bottom)?.updateIdentifyWaitingStatus(
                    false
                )
                findViewById<LiveAudienceBottomView?>(R.id.live_audience_bottom)?.updateIdentifyEnableStatus(
                    isApply == true
                )
            }
        }
    }

    /**
     * Resets the bar and the shared queue status even when there is no reason; a dialog appears
     * only when a reason is given.
     */
    override fun onRefusedCallByHost(reason: String?) {
        if (reason != null) {
            showApplyRejectDialog(reason)
        }
        findViewById<LiveAudienceBottomView?>(R.id.live_audience_bottom)?.updateIdentifyWaitingStatus(
            false
        )
        findViewById<LiveAudienceBottomView?>(R.id.live_audience_bottom)?.updateIdentifyEnableStatus(
            isApply == true
        )
        LiveRoomIdentifyQueueStatusManager.clear()
    }

    /**
     * Delivered on the main thread; the pause event goes through the same active-activity check as
     * the screen event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPauseLiveEvent(event: PauseLiveFloatingViewEvent?) {
        pauseLivePlayer()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>?,
        grantResults: IntArray?
    ) {
    }

    /**
     * Resets what was shown for the room being left: chat, avatar, dialogs, goods lists and coupon
     * state, and it stops the page time flow. The shared buoy is destroyed and nulled so
     * onReceiveLiveRoomInfo can create a new one. needClear is not read.
     */
    override fun onQuitCurrentLive(needClear: Boolean) {
        findViewById<LiveRoomMessageView?>(R.id.live_room_message_view)?.clearMessageList()
        findViewById<AnchorAvatarFollowView?>(R.id.live_room_avatar)?.resetUserInfo()
        liveRoomController.dismissUserInfoDialog()
        findViewById<LiveRoomIdentifyInfoView?>(R.id.live_identify_info)?.visibility = View.GONE
        findViewById<LiveAudienceBottomView?>(R.id.live_audience_bottom)?.updateIdentifyButtonEnableClick(
            false
        )
        findViewById<LiveAudienceBottomView?>(R.id.live_audience_bottom)?.updateShoppingCartCount(0)
        dismissDialogWhenCloseRoom()
        pageUbc.stopUseTimeFlow()

        findViewById<LiveRoomTopGoodsView>(R.id.live_room_goods_top_view)?.clearTopMessageList()
        findViewById<LiveRoomGoodsMessageView>(R.id.live_room_goods_message_view)?.clearGoodsMessageList()
        clearLiveCouponInfoWhenQuit()
        timerBuoyComponent?.destroy()
        timerBuoyComponent = null
    }

    /**
     * Records enterRoomTime, which onQueueVideoChatResult uses to skip older results, and starts
     * the page time tracking that onQuitCurrentLive stops. The pending apply dialog flag is
     * cleared only after the dialog is shown, and only when identify is open.
     */
    override fun onEnterLiveRoom() {
        showLiveRoomAudienceGuideIfNeed()
        FortuneCatUbcUtils.mInstance.ubcEventPvPage("Live page")
        pageUbc.pageShow(liveType?.toLiveUBCExt()?.toString())
        pageUbc.startUseTimeFlow()
        enterRoomTime = System.currentTimeMillis()
        // 唤醒进入时展示
        if (getNeedShowApplyIdentifyDialog() && audienceLiveRoom?.isIdentifyOpen() == true) {
            showApplyIdentifyDialog()
            setNeedShowApplyIdentifyDialog(false)
        }
    }

    override fun getAudienceVideoChatCallback(): IAudienceVideoChatCallback? = this

    override fun getVideoChatType(): Int = VIDEO_CHAT_TYPE_QUEUE

    /**
     * Linked users confirm ending the call, queued users confirm cancelling, and everyone else
     * leaves at once. The shared queue status is cleared in every branch, even when a dialog is
     * shown and the user stays.
     */
    private fun closeLiveRoom() {
        if (isIdentifying == true) { // 自己正在连麦
            showExitLiveRoomWhenIdentifyingDialog()
        } else {
            // 排队中离开直播间需确认
            if (findViewById<LiveAudienceBottomView?>(R.id.live_audience_bottom)?.isWaitingIdentify() == true) {
                showExitLiveRoomWhenWaitingDialog()
            } else {
                doLiveRoomClose()
                dismissDialogWhenCloseRoom()
            }
        }
        LiveRoomIdentifyQueueStatusManager.clear()
    }

    /**
     * Pauses only when the activity is active; both the screen event and the pause event come
     * through here.
     */
    private fun pauseLivePlayer() {
        if (isActivityActive(context?.getActivity())) {
            audienceLiveRoom?.getLiveAudiencePlayerView()?.pausePlay()
            LiveRoomFloatingViewManager.stopFloatingViewService(context)
        }
    }
}

/**
 * Same text as the source passed to startGoodsDetailActivity in jumpGoodsDetailPage.
 */
const val JUMP_FROM_LIVE = "live_room"
