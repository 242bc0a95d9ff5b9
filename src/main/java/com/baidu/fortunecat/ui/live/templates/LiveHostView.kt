/*
 * Drives the broadcaster's on-screen overlay for a live room. It inflates the host layout, wires
 * the bottom bar and header controls, and reacts to callbacks from the host room as both the
 * live-view listener and the queued video-chat listener. Room and host info arrive through
 * onReceiveLiveRoomInfo and onReceiveLiveHostInfo and set liveId and liveType. Those two values
 * later decide the identify or business widgets, the cart lookups and the exit path. Most incoming
 * message lists are appended to the message view, while queue events refresh the waiting list and
 * add or remove a link-mic layer attached to the activity's content root. Leaving goes through
 * liveRoomExit, which may close an add-goods fragment first and otherwise asks for confirmation
 * before closing the room.
 */
package com.baidu.fortunecat.ui.live.templates

import android.content.Context
import android.os.CountDownTimer
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity

import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.showInputMethod
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqGoodsLiveCartCount
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.core.ubc.PageUbc
import com.baidu.fortunecat.modelconst.LIVE_TYPE_BUSINESS
import com.baidu.fortunecat.modelconst.LIVE_TYPE_IDENTIFY
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.setPaddingStatusBarHeight
import com.baidu.fortunecat.ui.identify.report.view.IdentifyResultDialog
import com.baidu.fortunecat.ui.live.LiveCreateSuccessEvent
import com.baidu.fortunecat.ui.live.LiveHostFunctionDialog
import com.baidu.fortunecat.ui.live.getLiveType
import com.baidu.fortunecat.ui.live.parseIdentifyResultEntity
import com.baidu.fortunecat.ui.live.setLiveRoomMessageListByType
import com.baidu.fortunecat.ui.live.toLiveUBCExt
import com.baidu.fortunecat.ui.live.coupon.LiveDistributeCouponsView
import com.baidu.fortunecat.ui.live.widget.LiveRoomInputView
import com.baidu.fortunecat.ui.live.widget.business.BusinessLiveAddGoodsFragment
import com.baidu.fortunecat.ui.live.widget.goods.LiveRoomGoodsListDialog
import com.baidu.fortunecat.ui.live.widget.identify.LiveHostLinkMicLayerView
import com.baidu.fortunecat.utils.dialog.AppDialog
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.getActivity
import com.baidu.lemon.live.IHostLiveView
import com.baidu.lemon.live.liveZcmExtra
import com.baidu.lemon.live.enterLiveId
import com.baidu.lemon.live.chat.IHostVideoChatCallback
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
import com.baidu.lemon.live.model.LiveWarnHostMessageEntity
import com.baidu.lemon.live.model.LiveWechatMessageEntity
import com.baidu.lemon.live.room.HostLiveRoom
import com.baidu.lemon.live.utils.MSG_BIZ_TYPE_SEND_COUPON_INFO
import com.baidu.lemon.live.utils.VIDEO_CHAT_TYPE_QUEUE
import com.baidu.lemon.live.utils.getKeyboardHeight

import kotlinx.android.synthetic.main.live_host_view.view.*

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Full-screen host overlay. It returns itself from getHostVideoChatCallback, so the same instance
 * receives both live-room and queued video-chat events. hostLiveRoom may be null, and then room
 * actions such as the beauty panel, settings, queue toggling and closing do nothing.
 */
class LiveHostView(val ctx: Context, val hostLiveRoom: HostLiveRoom?) : FrameLayout(ctx), IHostLiveView,
    IHostVideoChatCallback {

    /**
     * Built on first access by LiveRoomControllerFactory(this) in NONE mode, which has no
     * synchronization, so that first access must not race across threads. It holds the room
     * entity, host user and input view used below.
     */
    private val liveRoomController by lazy(LazyThreadSafetyMode.NONE, LiveRoomControllerFactory(this))
    /**
     * Set from the host info in setLiveBasicData. It is compared with LIVE_TYPE_IDENTIFY and
     * LIVE_TYPE_BUSINESS to pick the exit behavior and to decide whether goods purchase messages
     * are shown, and it is passed to the UBC extension helper.
     */
    private var liveType: Int? = 0
    /**
     * Kept as a string from the room entity. The cart dialog needs it, and the cart count request
     * sends an empty string while it is still null.
     */
    internal var liveId: String? = null
    /**
     * Starts false and becomes true after the first host info, so setLiveBasicData runs once per
     * view.
     */
    private var isFirstSettingBaseInfo: Boolean? = false
    /**
     * Size of the last fetched queue list, or null when the fetch returned no list. A positive
     * value makes exit in an identify live show the close tips toast.
     */
    private var currentIdentifyCount: Int? = 0
    /**
     * Page statistics for "livepage". The time flow starts in onPushing and stops in
     * onLiveFinished.
     */
    private var pageUbc = PageUbc("livepage")
    /**
     * The three-second pre-start countdown. Confirming exit in the dialog cancels it as well.
     */
    private var timer: CountDownTimer? = null


    init {
        // Inflation must come before setupView and the padding call, because the synthetic view
        // properties resolve to children of the inflated layout.
        View.inflate(context, R.layout.live_host_view, this)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setupView()
        fl_live_room_container.setPaddingStatusBarHeight()
        pageUbc.mValue = "anchor"
    }

    override fun getHostVideoChatCallback(): IHostVideoChatCallback? {
        return this
    }

    override fun getVideoChatType(): Int {
        return VIDEO_CHAT_TYPE_QUEUE
    }

    override fun onReceiveAudienceListFromMsg(audienceList: List<LiveUserInfoEntity>?) {
    }


    override fun onReceiveAudienceList(audienceList: List<LiveUserInfoEntity>?, selfIn: LiveUserInfoEntity?, isFirst: Boolean) {

    }

    override fun onChangePlayerViewOnStart(
        selfView: View?,
        audienceView: View?,
        addFullPlayerView: (View?, ViewGroup.LayoutParams) -> Unit,
        addSmallPlayerView: (View?, ViewGroup.LayoutParams?) -> Unit
    ) {
        identifyIng = true
        // The remote audience view fills the screen. The host's own view becomes a 107 by 161 dp
        // box anchored top-right, with a 115 dp top margin and a 13 dp right margin.
        addFullPlayerView.invoke(
            audienceView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        val params = LayoutParams(107.dp2px(), 161.dp2px())
        params.gravity = Gravity.TOP or Gravity.RIGHT
        params.topMargin = 115.dp2px()
        params.rightMargin = 13.dp2px()
        addSmallPlayerView.invoke(selfView, params)
        // addLiveHostLinkMicLayerView gives the link-mic layer the same box, so it sits over the
        // host's small view. The queue list stays hidden while the call runs.
        addLiveHostLinkMicLayerView()
        live_room_queue_view?.visibility = View.GONE
        liveHostLinkMicLayerView?.linkMicSuccess()
    }

    /**
     * Overlay for an ongoing link-mic call. It lives in the activity's content root rather than
     * inside this view, and the reference is kept after removal until the next add replaces it.
     */
    internal var liveHostLinkMicLayerView: LiveHostLinkMicLayerView? = null

    internal fun addLiveHostLinkMicLayerView() {
        val hostLinkIn = 107.dp2px()
        val hostLinkInHeight = 161.dp2px()
        val params = LayoutParams(hostLinkIn, hostLinkInHeight)
        params.gravity = Gravity.TOP or Gravity.RIGHT
        params.topMargin = 115.dp2px()
        params.rightMargin = 13.dp2px()
        // The layer is attached to the first child of android.R.id.content. If the context has no
        // activity, or that child is not a ViewGroup, nothing is added.
        val anotherContainer = getActivity(context)?.findViewById<View>(android.R.id.content) as? ViewGroup
        val childContainer = anotherContainer?.getChildAt(0) as? ViewGroup
        // The previous instance is removed first, so repeated calls do not stack layers.
        childContainer?.removeView(liveHostLinkMicLayerView)
        liveHostLinkMicLayerView = LiveHostLinkMicLayerView(context)
        childContainer?.addView(liveHostLinkMicLayerView, params)
        // Both buttons run their queue action with this view and then refetch the queue, so the
        // list and the count reflect the change.
        liveHostLinkMicLayerView?.liveHostHangupClickListener = {
            StopQueueCallApplyAction(this).invoke()
            fetchQueueCallApplyList()
        }
        liveHostLinkMicLayerView?.liveHostCancelCallClickListener = {
            CancelQueueCallApplyAction(this).invoke()
            fetchQueueCallApplyList()
        }
    }

    internal fun removeLiveHostLinkMicLayerView() {
        // Looks up the same parent as addLiveHostLinkMicLayerView, so the layer is taken off where
        // it was put.
        val anotherContainer = getActivity(context)?.findViewById<View>(android.R.id.content) as? ViewGroup
        val childContainer = anotherContainer?.getChildAt(0) as? ViewGroup
        childContainer?.removeView(liveHostLinkMicLayerView)
        childContainer?.requestLayout()
    }

    /**
     * appraisalId of the last result dialog shown, used to drop repeated result messages.
     */
    private var identifyResultId: String? = null
    private var identifyIng = false
    override fun onReceiveQueueVideoChatChangedMessages(chatApplyEntity: List<LiveChatApplyMessageEntity>) {
        // The identify view is made visible on update and receives the whole changed list.
        live_room_identify_view?.visibility = View.VISIBLE
        live_room_identify_view?.addLatestIdentifyMessageList(chatApplyEntity)
    }

    override fun onQueueCountChanged() {
        fetchQueueCallApplyList()
    }

    /**
     * The callback gets the latest queue list. currentIdentifyCount follows its size (null when
     * there is no list), the count badge is set only for a non-null list, and the list itself is
     * passed on even when null.
     */
    internal fun fetchQueueCallApplyList() {
        hostLiveRoom?.fetchQueueCallApplyList {
            currentIdentifyCount = it?.size
            it?.let { list -> live_room_queue_view?.setIdentifyNum(list.size) }
            live_room_queue_view?.updateIdentifyQueueList(it)
        }
    }

    override fun onQueueVideoChatResult(entity: LiveResultMessageEntity?) {
        // Unparseable results are ignored. For example, two messages carrying appraisalId "a1"
        // show the dialog once; the second one returns at the id check.
        val result = parseIdentifyResultEntity(entity) ?: return
        if (result.appraisalId == identifyResultId) return
        identifyResultId = result.appraisalId
        IdentifyResultDialog(this.context, result, true).show()
    }

    override fun onUserChatWaiting(userInfo: LiveUserInfoEntity?) {
    }

    override fun onQueueVideoChatWaitFailed(errCode: Int, errMsg: String?) {
        // Any failure refreshes the queue, removes the link-mic layer and brings the queue list
        // back. Codes 4 and 5 also show the refusal and timeout toasts; other codes show nothing
        // more.
        fetchQueueCallApplyList()
        removeLiveHostLinkMicLayerView()
        live_room_queue_view?.visibility = View.VISIBLE
        when (errCode) {
            3 -> {
                removeLiveHostLinkMicLayerView()
            }
            4 -> {
                UniversalToast.makeText(context, "持宝人已拒绝连麦鉴定").showToast()
            }
            5 -> {
                UniversalToast.makeText(context, "连麦超时").showToast()
            }
            else -> {}
        }
    }

    override fun onAudienceStopVideoChat() {
        // Ends the call state: the layer goes away, the queue list returns, and the host is told
        // the appraisal has ended.
        identifyIng = false
        removeLiveHostLinkMicLayerView()
        live_room_queue_view?.visibility = VISIBLE
        UniversalToast.makeText(context, "鉴定已结束").showToast()
    }

    override fun onChangePlayerViewOnStop(
        selfView: View?,
        audienceView: View?,
        resetFullPlayerView: (View?) -> Unit,
        resetSmallPlayerView: (View?) -> Unit
    ) {
        // Both views are handed back through the room's reset callbacks, small view first.
        resetSmallPlayerView.invoke(selfView)
        resetFullPlayerView.invoke(audienceView)
        hostLiveRoom?.liveRecorderContainer?.removeView(liveHostLinkMicLayerView)
    }

    /**
     * Back is always consumed and routed into the same exit flow as the close button. Other keys
     * return false so they are handled elsewhere.
     */
    override fun onKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                liveRoomExit()
                return true
            }
            else -> {
                false
            }
        }
    }

    private fun liveRoomExit() {
        // The end-live click is logged before any branch, so it is recorded even when back only
        // closes the add-goods fragment.
        FortuneCatUbcUtils.mInstance.clickEvent(
            "1832",
            "livepage",
            "clk",
            "endlive",
            liveType?.toLiveUBCExt()?.toString()
        )

        if (liveType == LIVE_TYPE_IDENTIFY) {
            // In an identify live with people still queued, the tips toast is shown, but the flow
            // still continues to the exit dialog.
            if ((currentIdentifyCount ?: 0) > 0) {
                UniversalToast.makeText(context, resources.getString(R.string.host_close_live_room_tips)).showToast()
            }
        } else if (liveType == LIVE_TYPE_BUSINESS) {
            (ctx as? FragmentActivity)?.supportFragmentManager?.findFragmentById(android.R.id.content)?.let {
                if (it is BusinessLiveAddGoodsFragment) {
                    (ctx as? FragmentActivity)?.supportFragmentManager
                        ?.beginTransaction()
                        ?.setCustomAnimations(
                            R.anim.fragment_enter_anim,
                            R.anim.fragment_out_anim,
                        )
                        ?.remove(it)
                        ?.commitAllowingStateLoss()
                    return
                }
            }
        }
        // The user info dialog is dismissed before the confirmation dialog opens.
        liveRoomController.dismissUserInfoDialog()
        showLiveRoomExitDialog()
    }

    override fun onReceiveApplyCallStatusChangeMessages(applyStatusMessages: List<LiveApplyStatusMessageEntity>) {
        live_room_message_view?.addLastMessage(applyStatusMessages)
    }


    override fun onKeyboardVisibilityChanged(visibility: Boolean, keyboardHeight: Int) {
        // While the coupon panel is showing, keyboard changes are ignored and the comment input is
        // not moved. Otherwise the controller places the input view using the keyboard height and
        // the room container.
        if (distributeCouponView?.visibility == View.VISIBLE) {
            return
        }
        liveRoomController.showInputViewByKeyBoardChanged(visibility, keyboardHeight, fl_live_room_container)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>?, grantResults: IntArray?) {

    }

    private fun setupView() {

        live_host_bottom?.setOnLiveHostBottomCommentClickCallback {
            showInputView()
        }

        live_host_bottom?.setOnLiveHostBottomBeautyClickCallback {
            hostLiveRoom?.showBeautyPanel()
        }

        live_host_bottom?.setOnLiveHostBottomSettingClickCallback {
            hostLiveRoom?.let {
                LiveHostFunctionDialog(context, it).show()
            }
        }

        live_host_bottom?.setOnLiveHostBottomShareClickCallback {
            liveRoomController.showShareView()
        }

        live_room_avatar?.setOnClickListener {
            liveRoomController.showUserInfoDialog()
        }

        live_room_close?.setOnClickListener {
            liveRoomExit()
        }

        live_room_message_view?.setOnLiveRoomMessageItemListener {
            liveRoomController.showLiveMessageDialog(it)
        }

        // Sets queue applications to the opposite of the room's current flag. A null room counts
        // as disabled, so the tap tries to enable.
        live_host_bottom?.setOnLiveHostBottomIdentifyClickCallback {
            if (hostLiveRoom?.isQueueApplyEnable == true) {
                isHostQueueApplyQueueEnable(false)
            } else {
                isHostQueueApplyQueueEnable(true)
            }
        }

        // The accept and refuse actions for queued users are built with this view.
        live_room_queue_view?.liveHostStartIdentify = AcceptCallApplyAction(this)

        live_room_queue_view?.liveHostRefuseIdentify = RefuseCallApplyAction(this)

        live_host_bottom?.setOnLiveHostBottomGoodsAddClickCallback {
            // Opens the add-goods fragment over the activity's content. liveRoomExit looks for
            // this fragment so that back closes it.
            val businessFragment = BusinessLiveAddGoodsFragment(2)
            (ctx as? FragmentActivity)?.supportFragmentManager
                ?.beginTransaction()
                ?.setCustomAnimations(
                    R.anim.fragment_enter_anim,
                    R.anim.fragment_out_anim,
                )
                ?.replace(android.R.id.content, businessFragment)
                ?.commitAllowingStateLoss()
        }

        live_host_bottom?.setOnLiveHostBottomShoppingCartClickCallback {
            // Does nothing until onReceiveLiveRoomInfo has set liveId.
            liveId?.let { LiveRoomGoodsListDialog(context, it, true).show() }
        }
        live_host_bottom?.setOnLiveHostBottomCouponClickCallback(ShowDistributeCouponsAction(this))
    }

    internal var distributeCouponView: LiveDistributeCouponsView? = null


    /**
     * Both widgets switch to the requested state before the request is made. The first callback
     * does nothing. The second sets both widgets back to !isEnable and shows the open or close
     * failure toast. For example, a call with true that reaches the second callback shows the
     * open-fail text and restores the closed state.
     */
    private fun isHostQueueApplyQueueEnable(isEnable: Boolean) {
        live_host_bottom?.isOpenIdentify(isEnable)
        live_room_queue_view?.updateIdentifyStatus(isEnable)
        hostLiveRoom?.let {
            it.setEnableQueueCallApply(isEnable, {

            }, { success: Boolean, errorCode: Int, errorMsg: String? ->
                live_host_bottom?.isOpenIdentify(!isEnable)
                live_room_queue_view?.updateIdentifyStatus(!isEnable)
                if (isEnable) {
                    UniversalToast.makeText(context, resources.getString(R.string.live_host_identify_open_fail))
                        .setMaxLines(2)
                        .showToast()
                } else {
                    UniversalToast.makeText(context, resources.getString(R.string.live_host_identify_close_fail))
                        .setMaxLines(2)
                        .showToast()
                }
            })
        }
    }

    private fun showInputView() {
        // The input view is created once and added to this view, and it sends through the
        // controller's handleMessageSend. A stored non-zero keyboard height sets its bottom margin
        // in advance.
        if (liveRoomController.inputView == null) {
            liveRoomController.inputView = LiveRoomInputView(context, liveRoomController::handleMessageSend)
            if (getKeyboardHeight() != 0) {
                liveRoomController.setInputViewBottomMargin(getKeyboardHeight())
            }
            addView(liveRoomController.inputView)
        }
        // The view stays hidden here while the soft keyboard is requested for its edit field.
        // onKeyboardVisibilityChanged later passes the keyboard's visibility and height to the
        // controller.
        liveRoomController.inputView?.visibility = View.GONE
        liveRoomController.inputView?.findViewById<EditText>(R.id.live_room_message_edit)
            ?.let { showInputMethod(context, it) }
    }

    private fun showLiveRoomExitDialog() {
        val params = AppDialog.AppDialogParams()
        // The dialog has two buttons, and the do-now button carries the only listener set here.
        // That listener closes the room with false, hides the countdown and cancels the timer.
        params.mBtnCount = 2
        params.mCancelText = this.context.getString(R.string.live_room_exit_confirm)
        params.mDoNowText = this.context.getString(R.string.live_room_exit_cancel)
        params.mTitle = this.context.getString(R.string.live_room_exit_content)
        params.mCancelTextColor = this.context?.getColor(R.color.color_CCAA8B) ?: 0
        params.mDoNowTextColor = this.context?.getColor(R.color.color_000000) ?: 0
        params.mDoNowListener = OnClickListener {
            hostLiveRoom?.let { room ->
                room.closeLiveRoom(false)
            }
            live_room_count_down?.visibility = View.GONE
            timer?.cancel()
        }
        // The dialog needs an activity from the context; without one, no dialog appears. Touches
        // outside the dialog do not dismiss it.
        context?.let {
            getActivity(it)?.let {
                val builder = AppDialog.Builder(it)
                val dialog = builder.create(params)
                dialog.setCanceledOnTouchOutside(false)
                dialog.show()
            }
        }
    }

    private fun startLiveRoomCountDown() {
        live_room_count_down?.visibility = View.VISIBLE
        // Runs three seconds with one-second ticks. The label shows whole remaining seconds plus
        // one, so a tick at 2995 ms shows 2 + 1 = 3 and a tick at 995 ms shows 0 + 1 = 1.
        timer = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                live_room_count_down?.text = (millisUntilFinished / 1000 + 1).toString()
            }

            // When the timer finishes, the label is hidden.
            override fun onFinish() {
                live_room_count_down?.visibility = View.GONE
                timer?.cancel()
            }
        }
        timer?.start()

    }

    override fun onLiveHostCrashWhenConnect(info: LiveUserInfoEntity?) {
        // After a one-second delay, the queue is refetched and the identify toggle and queue
        // status are resynced from the room flag. The flag is treated as true when the room is
        // null, and isOpenIdentify gets false as its second argument here.
        postDelayed({
            fetchQueueCallApplyList()
            live_host_bottom?.isOpenIdentify(hostLiveRoom?.isQueueApplyEnable ?: true, false)
            live_room_queue_view?.updateIdentifyStatus(hostLiveRoom?.isQueueApplyEnable ?: true)
        }, 1000)
    }

    override fun onLivePreviousStart() {
        // The host's name and avatar come from the signed-in account, before any host info
        // arrives.
        PassportManager.getNickName()?.let {
            live_room_avatar?.setName(it)
        }
        PassportManager.getPortraitUrl()?.let {
            live_room_avatar?.setImageURI(it)
        }

        // clientParams must be valid JSON, since the JSONObject constructor throws JSONException
        // otherwise. live_type 2 sets up the identify widgets, 3 sets up the business widgets with
        // live_goods_count (0 when absent), and any other value changes nothing.
        hostLiveRoom?.clientParams?.let { it ->
            when (JSONObject(it).optInt("live_type", 0)) {
                2 -> {
                    setIdentifyLiveBasicView()
                }
                3 -> {
                    setBusinessLiveBasicView(JSONObject(it).optLong("live_goods_count", 0))
                }
                else -> {

                }
            }
        }

        // The visitor count resets to 0 and the countdown starts.
        live_room_avatar?.setVisitNumber(0)
        startLiveRoomCountDown()
    }


    override fun onPushing() {
        // The page-show extension is derived from the current liveType.
        val liveUBCExt = liveType?.toLiveUBCExt()?.toString()
        pageUbc.pageShow(liveUBCExt)
        pageUbc.startUseTimeFlow()
        FortuneCatUbcUtils.mInstance.ubcEventPvPage("Live page")
    }

    override fun onLiveFinished() {
        pageUbc.stopUseTimeFlow()
        liveRoomController.dismissUserInfoDialog()
    }

    override fun onReceiveLiveNetStatusMessages(netStatusMessages: List<LiveNetStatusMessageEntity>?) {
        live_room_message_view?.addLastMessage(netStatusMessages)
    }

    override fun onReceiveLiveHostInfo(hostUserInfo: LiveUserInfoEntity?, isFirst: Boolean) {
        // The controller keeps the host info for its dialogs. The basic data for the live type is
        // applied only on the first call.
        liveRoomController.currentLiveUser = hostUserInfo
        live_room_message_view?.setLiveRoomHostInfo(hostUserInfo)
        live_room_avatar?.setEntity(hostUserInfo, isFirst)
        if (false == isFirstSettingBaseInfo) {
            setLiveBasicData(hostUserInfo)
            isFirstSettingBaseInfo = true
        }
    }

    override fun onReceiveLiveRoomInfo(room: LiveRoomEntity?, isFirst: Boolean) {
        liveRoomController.liveRoomEntity = room
        // liveId is stored as a string for the cart calls, and the shared enterLiveId as a long,
        // which is 0 when absent.
        liveId = room?.liveId?.toString()
        enterLiveId = room?.liveId?.toLong() ?: 0
    }

    override fun onActivityResume() {
        super.onActivityResume()
    }

    override fun onActivityPause() {
        super.onActivityPause()
    }

    override fun onActivityStop() {
        super.onActivityStop()
    }

    override fun onActivityDestroy() {
        super.onActivityDestroy()
    }

    override fun onReceiveEnterLiveMessages(enterRoomMessages: List<LiveEnterRoomMessageEntity>?) {
        live_room_message_view?.addLastMessage(enterRoomMessages)
    }

    override fun onReceiveChatMessages(chatMessages: List<LiveChatMessageEntity>?) {
        // Chat lists are tagged with type 3 through setLiveRoomMessageListByType before display;
        // notice lists get type 0 the same way.
        live_room_message_view?.addLastMessage(setLiveRoomMessageListByType(chatMessages, 3))
    }

    override fun onReceiveBanIMMessages(banIMMessages: List<LiveBanIMMessageEntity>?) {
        live_room_message_view?.addLastMessage(banIMMessages)
    }

    override fun onReceiveWarnHostMessages(warnHostMessages: List<LiveWarnHostMessageEntity>?) {
        live_room_message_view?.addLastMessage(warnHostMessages)
    }

    override fun onReceiveNoticeMessages(noticeMessages: List<LiveNoticeMessageEntity>?) {
        live_room_message_view?.addLastMessage(setLiveRoomMessageListByType(noticeMessages, 0))
    }

    override fun onReceiveShareMessages(shareMessages: List<LiveShareMessageEntity>?) {
        live_room_message_view?.addLastMessage(shareMessages)
    }

    override fun onReceiveCouponMessages(couponMessages: List<LiveCouponMessageEntity>) {
        // Only the first message's biz type is checked. When it is the send-coupon-info type, the
        // whole list is shown; otherwise nothing is.
        if (couponMessages.getOrNull(0)?.bizMsgType == MSG_BIZ_TYPE_SEND_COUPON_INFO) {
            live_room_message_view?.addLastMessage(couponMessages)
        }
    }

    override fun onReceiveCouponReceivedMessages(couponReceivedMessages: List<LiveCouponReceivedMessageEntity>) {
        live_room_message_view?.addLastMessage(couponReceivedMessages)
    }

    override fun onReceiveGoodsCountMessages(goodsCountMessage: List<LiveGoodsCountChangedMessageEntity>) {
        // 更新购物车购物车列表数量
        val message = goodsCountMessage.getOrNull(0) ?: return
        // Only the first message's count is used, and an empty list returns before this.
        updateShoppingCart(message.count)
    }

    override fun onReceiveGoodsBuyMessages(goodsBuyMessages: List<LiveGoodsMessageEntity>) {
        //业务直播
        if (liveType != LIVE_TYPE_BUSINESS || goodsBuyMessages.isNullOrEmpty()) {
            return
        }
        // Purchase messages are shown only in business lives and only for non-empty lists.
        live_room_goods_message_view?.visibility = VISIBLE
        live_room_goods_message_view?.addLatestGoodsMessageList(goodsBuyMessages)
    }

    private fun updateShoppingCart(count: Long?) {
        live_host_bottom?.updateShoppingCartCount(count)
    }

    private fun requestShoppingCartCount() {
        // A failure is ignored. On success, the bottom bar cart count is set from cartCount.
        FCHttpRequestUtility.reqGoodsLiveCartCount(
            liveId ?: "",
            liveZcmExtra,
            { updateShoppingCart(it.cartCount) },
            { }
        )
    }

    private fun setLiveBasicData(info: LiveUserInfoEntity?) {
        // Runs only when the host info and its ext are non-null, and reads the live type from the
        // info. Type 2 shows the identify info. Type 3 sets up the business view with count 0 and
        // then fetches the real cart count. Other types hide the identify info.
        info?.ext?.toString()?.let {
            liveType = info.getLiveType()
            when (liveType) {
                2 -> {
                    live_identify_info?.visibility = VISIBLE
                    live_identify_info?.setLiveUseInfo(info)
                    setIdentifyLiveBasicView()
                }
                3 -> {
                    //业务直播
                    setBusinessLiveBasicView(0)
                    requestShoppingCartCount()
                }
                else -> {
                    live_identify_info?.visibility = GONE
                }
            }
        }
    }

    private fun setIdentifyLiveBasicView() {
        // Puts the bottom bar and the identify info into host identify mode and shows the queue
        // list marked as first.
        live_host_bottom?.isIdentifyLive(true)
        live_room_queue_view?.visibility = VISIBLE
        live_room_queue_view?.setIdentifyFirst(true)
        live_identify_info?.isLiveHost(true)
    }

    private fun setBusinessLiveBasicView(goodsCount: Long?) {
        // Business setup can run from both onLivePreviousStart and setLiveBasicData. Each call
        // posts a LiveCreateSuccessEvent on the default EventBus and sets the cart count.
        live_host_bottom?.isBusinessLive(true)
        live_room_indemnification?.visibility = VISIBLE
        live_room_indemnification.setBusinessLiveIndemnificationState(true)
        EventBus.getDefault().post(LiveCreateSuccessEvent())
        live_host_bottom?.updateShoppingCartCount(goodsCount)
    }

    override fun onReceiveGoodsTopMessages(goodsTopMessages: List<LiveGoodsTopMessageEntity>) {
        super.onReceiveGoodsTopMessages(goodsTopMessages)
    }

    override fun onReceiveWechatMessages(wechatMessages: List<LiveWechatMessageEntity>?) {
        super.onReceiveWechatMessages(wechatMessages)
    }

    override fun onReceiveBuyGoodsMessages(buyGoodsMessages: List<LiveBuyGoodsMessageEntity>?) {
        super.onReceiveBuyGoodsMessages(buyGoodsMessages)
    }

    override fun onReceiveVideoChatMessages(videoChatMessages: List<LiveVideoChatMessageEntity>?) {

    }

    override fun onReceiveAdminAltMessages(adminAltMessages: List<LiveAdminAltMessageEntity>) {
        super.onReceiveAdminAltMessages(adminAltMessages)
    }

    override fun onReceiveExtMessages(extMessages: List<LiveExtMessageEntity>?) {
        super.onReceiveExtMessages(extMessages)
    }

    override fun onReceivePraiseMessages(praiseMessages: List<LivePraiseMessageEntity>?) {
        super.onReceivePraiseMessages(praiseMessages)
    }

    override fun onReceiveAudiencesCount(audienceCount: Long) {
        // The audience count from the room replaces the visitor number on the avatar.
        live_room_avatar?.setVisitNumber(audienceCount)
    }

    override fun onReceivePraiseCount(audienceCount: Int) {

    }

    override fun onReceiveBackStageTypeMessages(backStageTypeMessages: List<LiveHostBackStageMessageEntity>) {
        live_room_message_view?.addLastMessage(backStageTypeMessages)
    }
}

/**
 * Total countdown length in milliseconds, the same 3000 that the timer in startLiveRoomCountDown
 * uses.
 */
const val LIVE_ROOM_COUNT_DOWN_ALL_TIME = 3000L
