/*
 * Runs the audience side of a live room under the common scheduler base class. Lifecycle and room
 * events (enter, info refresh, IM messages, audience list, quit, destroy) come in, the
 * AlaLiveShowData is turned into entities, and those are pushed to the IAudienceLiveView that
 * LiveProvider builds lazily. init creates one of two video-chat controllers, picked by the chat
 * type the view reports, and later lifecycle calls reach whichever one exists through null-safe
 * calls. mLastPraiseCount keeps the shown praise count from going down while the viewer stays in a
 * room, and it is reset on quit and on destroy. The many callback fields form a registry, read and
 * replaced through paired get/set functions.
 */
package com.baidu.lemon.live.controller

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.baidu.lemon.live.IAudienceLiveView
import com.baidu.lemon.live.LiveProvider
import com.baidu.lemon.live.chat.AudienceVideoChatCallback
import com.baidu.lemon.live.chat.QueueAudienceVideoChatCallback
import com.baidu.lemon.live.model.AlaLiveData
import com.baidu.lemon.live.model.LiveResultMessageEntity
import com.baidu.lemon.live.model.LiveUserInfoEntity
import com.baidu.lemon.live.model.LiveWaitInfoEntity
import com.baidu.lemon.live.room.AudienceLiveRoom
import com.baidu.lemon.live.utils.saveKeyboardHeight
import com.baidu.lemon.live.utils.alaLiveAudienceListData2LiveUserList
import com.baidu.lemon.live.utils.alaLiveShowData2AlaLiveData
import com.baidu.lemon.live.utils.alaLiveShowData2CurLoginUserEntity
import com.baidu.lemon.live.utils.alaLiveShowData2LiveRoomEntity
import com.baidu.lemon.live.utils.alaLiveShowData2LiveUserEntity
import com.baidu.lemon.live.utils.checkSaveCurLiveShowData
import com.baidu.lemon.live.utils.handleMessages
import com.baidu.lemon.live.utils.MSG_CONTENT_TYPE_ZAN
import com.baidu.lemon.live.utils.VIDEO_CHAT_TYPE_NORMAL
import com.baidu.lemon.live.utils.VIDEO_CHAT_TYPE_QUEUE
import com.baidu.live.adp.base.IScrollableHelper
import com.baidu.live.data.AlaLiveAudienceListData
import com.baidu.live.data.AlaLiveShowData
import com.baidu.live.im.data.ChatMessage
import com.baidu.live.liveroom.scheduler.AbstractAudienceLiveStateCommonScheduler
import com.baidu.live.liveroom.view.OnLiveViewScrollListener
import com.baidu.live.player.ISdkLivePlayer
import com.baidu.live.tbadk.TbPageContext
import com.baidu.live.videochat.DirectSenderLiveVideoChatController
import com.baidu.live.videochat.LiveVideoChatConfig
import com.baidu.live.videochat.queue.QueueSenderLiveVideoChatController
import com.baidu.tieba.ala.liveroom.zan.AlaZanViewController
import org.json.JSONException
import org.json.JSONObject

/**
 * Takes a LiveProvider, which builds both the live view and the end view. The AudienceLiveRoom and
 * the two chat-callback classes are all constructed with this controller.
 */
class AudienceLiveStateController(private val provider: LiveProvider) : AbstractAudienceLiveStateCommonScheduler() {
    /**
     * Rebuilt from every AlaLiveShowData by alaLiveShowData2AlaLiveData, which is also given the
     * previous value. It is null after a quit until the next enter. It supplies the login user id,
     * the praise baseline and the ids used by praise().
     */
    private var mCurLiveData: AlaLiveData? = null
    /**
     * Holds the data of the room just quit, copied in onQuitCurrentLive, so the next buildEndView
     * can pass it once to checkSaveCurLiveShowData before clearing it.
     */
    private var mLastSavedLiveData: AlaLiveData? = null

    /**
     * 点赞功能相关
     */
    private var mAlaLiveZanViewController: AlaZanViewController? = null

    /**
     * Room context wrapping this controller. It is handed to the provider for the live and end
     * views, and init stores in it whichever video-chat controller it creates.
     */
    private val mAudienceContext = AudienceLiveRoom(this)

    /**
     * 保存最新的点赞数，刷新时如果数据比现有数据小则用现有数据，
     * 退出房间时重置
     */
    private var mLastPraiseCount = 0

    /**
     * 视频连麦相关
     */
    private var mVideoChatController: DirectSenderLiveVideoChatController? = null
    /**
     * At most one of mVideoChatController and this field is set, and only by init. Every later use
     * goes through ?. so the missing one is skipped.
     */
    private var mQueueVideoChatController: QueueSenderLiveVideoChatController? = null
    /**
     * These callback objects get the current live container and player each time onEnterLiveRoom
     * runs.
     */
    private var mAudienceVideoChatCallback: AudienceVideoChatCallback? = null
    private var mQueueAudienceVideoChatCallback: QueueAudienceVideoChatCallback? = null

    /**
     * 排队连麦相关回调
     */
    @set:JvmName("assignQueueVideoChatRequestFromHostCallback")
    internal var queueVideoChatRequestFromHostCallback: ((info: LiveUserInfoEntity?) -> Unit)? = null
    @set:JvmName("assignQueueVideoChatRefusedByHostCallback")
    internal var queueVideoChatRefusedByHostCallback: ((pkId: String) -> Unit)? = null
    @set:JvmName("assignQueueVideoChatInfoUpdatedCallback")
    internal var queueVideoChatInfoUpdatedCallback: ((info: LiveResultMessageEntity?) -> Unit)? = null
    @set:JvmName("assignQueueVideoChatWaitInfoCallback")
    internal var queueVideoChatWaitInfoCallback: ((waitInfo: LiveWaitInfoEntity) -> Unit)? = null
    @set:JvmName("assignQueueVideoChatWaitInfoFailedCallback")
    internal var queueVideoChatWaitInfoFailedCallback: ((errCode: Int, errMsg: String) -> Unit)? = null
    @set:JvmName("assignQueueVideoChatApplySuccessCallback")
    internal var queueVideoChatApplySuccessCallback: ((waitInfo: LiveWaitInfoEntity) -> Unit)? = null
    @set:JvmName("assignQueueVideoChatApplyFailedCallback")
    internal var queueVideoChatApplyFailedCallback: ((errCode: Int, errMsg: String) -> Unit)? = null
    @set:JvmName("assignQueueVideoChatAcceptSuccessCallback")
    internal var queueVideoChatAcceptSuccessCallback: (() -> Unit)? = null
    @set:JvmName("assignQueueVideoChatAcceptFailedCallback")
    internal var queueVideoChatAcceptFailedCallback: ((errCode: Int, errMsg: String) -> Unit)? = null
    @set:JvmName("assignQueueVideoChatRejectSuccessCallback")
    internal var queueVideoChatRejectSuccessCallback: (() -> Unit)? = null
    @set:JvmName("assignQueueVideoChatRejectFailedCallback")
    internal var queueVideoChatRejectFailedCallback: ((errCode: Int, errMsg: String) -> Unit)? = null
    @set:JvmName("assignQueueVideoChatCancelSuccessCallback")
    internal var queueVideoChatCancelSuccessCallback: (() -> Unit)? = null
    @set:JvmName("assignQueueVideoChatCancelFailedCallback")
    internal var queueVideoChatCancelFailedCallback: ((errCode: Int, errMsg: String) -> Unit)? = null
    /**
     * In the queue mode, init assigns only the request-from-host, refused-by-host and info-updated
     * callbacks. The rest stay null until someone assigns them through their setters.
     */
    @set:JvmName("assignQueueVideoChatOnStartCallback")
    internal var queueVideoChatOnStartCallback: ((pkId: Long) -> Unit)? = null
    @set:JvmName("assignQueueVideoChatStopSuccessCallback")
    internal var queueVideoChatStopSuccessCallback: (() -> Unit)? = null
    @set:JvmName("assignQueueVideoChatStopFailedCallback")
    internal var queueVideoChatStopFailedCallback: ((errCode: Int, errMsg: String) -> Unit)? = null
    @set:JvmName("assignQueueVideoChatOnStopCallback")
    internal var queueVideoChatOnStopCallback: ((pkId: Long) -> Unit)? = null
    @set:JvmName("assignQueueVideoChatOnConnectedCallback")
    internal var queueVideoChatOnConnectedCallback: ((pkId: Long, user: LiveUserInfoEntity) -> Unit)? = null

    /**
     * 普通连麦相关回调
     */
    @set:JvmName("assignVideoChatCancelSuccessCallback")
    internal var videoChatCancelSuccessCallback: (() -> Unit)? = null
    @set:JvmName("assignVideoChatCancelFailedCallback")
    internal var videoChatCancelFailedCallback: ((errCode: Int, errMsg: String) -> Unit)? = null
    /**
     * For the direct mode none of these fields is assigned in this class, so each one is null
     * until a setter is called.
     */
    @set:JvmName("assignVideoChatConnectSuccessCallback")
    internal var videoChatConnectSuccessCallback: ((pkId: Long) -> Unit)? = null
    @set:JvmName("assignVideoChatConntectFailedCallback")
    internal var videoChatConntectFailedCallback: ((errCode: Int, errMsg: String) -> Unit)? = null
    @set:JvmName("assignVideoChatStartSuccessCallback")
    internal var videoChatStartSuccessCallback: (() -> Unit)? = null
    @set:JvmName("assignVideoChatStartFailedCallback")
    internal var videoChatStartFailedCallback: ((errCode: Int, errMsg: String) -> Unit)? = null
    @set:JvmName("assignVideoChatStoppedCallback")
    internal var videoChatStoppedCallback: (() -> Unit)? = null
    @set:JvmName("assignVideoChatStopFailedCallback")
    internal var videoChatStopFailedCallback: ((errCode: Int, errMsg: String) -> Unit)? = null

    /**
     * Built on first read from the base class's activity and mAudienceContext.
     * LazyThreadSafetyMode.NONE means no locking is done around that first build.
     */
    val mLiveView: IAudienceLiveView? by lazy(LazyThreadSafetyMode.NONE) {
        val liveView = provider.getAudienceLiveView(this.activity, mAudienceContext)
        // The provider's result must also be a View, because onEnterLiveRoom casts it and attaches
        // it to a parent. Any other object fails here with UnsupportedOperationException instead.
        return@lazy when (liveView) {
            is View -> liveView
            else -> throw UnsupportedOperationException("liveView must be a view")
        }
    }

    /**
     * Marks whether an audience list has already been delivered for the current room. It drives
     * the "first" flag passed to onReceiveAudienceList and is cleared in onQuitCurrentLive.
     */
    private var isOnAudienceDataCalled = false

    /**
     * Applies the app-level swipe-clear setting on each room enter. When the setting is off, the
     * view is first scrolled back to its origin without animation and then swiping is disabled.
     */
    private fun checkEnableSwipeClear() {
        if (provider.getAppInfo().enableSwipeClearView) {
            liveView.setSwipeClearEnable(true)
        } else {
            liveView.scrollOriginNoAnim()
            liveView.setSwipeClearEnable(false)
        }
    }

    /**
     * 初始化点赞View并添加到直播View
     */
    private fun initAndAddZanView() {
        // When praise animation is off, the zan controller is never created. All later ?. calls on
        // it (scroll visibility, IM updates, praise()) then do nothing.
        if (!provider.getAppInfo().showPraiseAnim) {
            return
        }
        // Created once and reused. onQuitCurrentLive releases it without nulling the field, so the
        // same instance is initialised and added again on the next room enter.
        if (mAlaLiveZanViewController == null) {
            mAlaLiveZanViewController = AlaZanViewController(IScrollableHelper.getBbPageContext(activity) as TbPageContext<*>, null)
        }
        mAlaLiveZanViewController?.initAndAddZanView(getLiveView(), false)
    }

    /**
     * super.init() runs first. Reading mLiveView here builds the view if it has not been built
     * yet, because its chat-callback wrapper decides which controller to create.
     */
    override fun init() {
        super.init()
        // This config, with the back camera, is passed only to the queue controller. The direct
        // controller does not receive it.
        val config = LiveVideoChatConfig().apply {
            isFrontCamera = false
        }
        // 根据连麦类型创建对应的连麦控制器：0 为直连连麦，1 为排队连麦
        mLiveView?.getAudienceVideoChatCallback()?.let { videoChatCallbackWrapper ->
            when (videoChatCallbackWrapper.getVideoChatType()) {
                // Direct mode: the callback wraps this controller and the view's wrapper, and the
                // controller gets the player and that callback. If the type matches neither
                // branch, both controllers stay null.
                VIDEO_CHAT_TYPE_NORMAL -> {
                    mAudienceVideoChatCallback =
                        AudienceVideoChatCallback(this, videoChatCallbackWrapper)
                    mVideoChatController = DirectSenderLiveVideoChatController(activity)
                    mVideoChatController?.let { controller ->
                        controller.setLivePlayer(livePlayer)
                        controller.setLiveVideoChatCallback(mAudienceVideoChatCallback)
                    }
                    mAudienceContext.mVideoChatController = mVideoChatController
                }
                // Queue mode: the controller gets the player, the config and the queue callback.
                VIDEO_CHAT_TYPE_QUEUE -> {
                    mQueueAudienceVideoChatCallback =
                        QueueAudienceVideoChatCallback(this, videoChatCallbackWrapper)
                    mQueueVideoChatController = QueueSenderLiveVideoChatController(activity)
                    mQueueVideoChatController?.let { controller ->
                        controller.setLivePlayer(livePlayer)
                        controller.initConfig(config)
                        controller.setQueueLiveVideoChatCallback(mQueueAudienceVideoChatCallback)
                    }
                    // These three assignments replace any values set earlier through the matching
                    // setters, and route the events straight to the live view.
                    queueVideoChatRequestFromHostCallback = {
                        mLiveView?.onRequestCallFromHost()
                    }
                    queueVideoChatRefusedByHostCallback = {
                        mLiveView?.onRefusedCallByHost(it)
                    }
                    queueVideoChatInfoUpdatedCallback = {
                        mLiveView?.onQueueVideoChatResult(it)
                    }
                    mAudienceContext.mQueueVideoChatController = mQueueVideoChatController
                }
            }
        }
    }

    /**
     * Applies a floor to the room's praise count before the view sees it. Example: with 120 stored
     * and 100 from the server, the entity carries 120; with 150 from the server, both the stored
     * value and the entity become 150. A null entity skips the floor but is still passed to the
     * view.
     */
    private fun updLiveInfo(data: AlaLiveShowData?, isFirst: Boolean) {
        val liveRoomEntity = alaLiveShowData2LiveRoomEntity(data)
        liveRoomEntity?.let {
            mLastPraiseCount = Math.max(it.praiseCount, mLastPraiseCount)
            it.praiseCount = mLastPraiseCount
        }
        // The room, host and self entities all receive the same isFirst flag.
        mLiveView?.onReceiveLiveRoomInfo(liveRoomEntity, isFirst)
        mLiveView?.onReceiveLiveHostInfo(alaLiveShowData2LiveUserEntity(data), isFirst)
        mLiveView?.onReceiveSelfInfo(alaLiveShowData2CurLoginUserEntity(data), isFirst)
    }

    /**
     * The view is detached from any current parent first, because Android throws when a view that
     * already has a parent is added again. Full-screen views go to the base class's rootView, and
     * all others go to getLiveView().
     */
    fun addView(view: View, isFullScreen: Boolean) {
        removeView(view)
        if (isFullScreen)
            rootView.addView(view)
        else
            getLiveView().addView(view)
    }

    /**
     * Hides the praise view while the live view is scrolling. When the scroll ends, the view is
     * shown only if isShow is true.
     */
    private val mLiveViewScrollListener = object : OnLiveViewScrollListener {

        override fun onScrollStart() {
            mAlaLiveZanViewController?.setZanViewVisibility(false)
        }

        override fun onScrollEnd(isShow: Boolean) {
            if (isShow) {
                mAlaLiveZanViewController?.setZanViewVisibility(true)
            } else {
                mAlaLiveZanViewController?.setZanViewVisibility(false)
            }
        }
    }

    /**
     * Hands the new data, together with the data kept from the quit room, to
     * checkSaveCurLiveShowData. It then clears the kept data, so only the first end view built
     * after a quit sees it.
     */
    override fun buildEndView(ctx: Context, data: AlaLiveShowData?, isForceClose: Boolean): View {
        checkSaveCurLiveShowData(data, mLastSavedLiveData)
        mLastSavedLiveData = null
        val liveRoomEntity = alaLiveShowData2LiveRoomEntity(data)
        val liveUserEntity = alaLiveShowData2LiveUserEntity(data)
        // The end view uses only the room and host entities converted from the given data.
        // isForceClose is not used here.
        return provider.getAudienceEndLiveView(ctx, mAudienceContext, liveRoomEntity, liveUserEntity)
    }

    fun closeLiveRoom() {
        doDirectlyCloseLiveRoom()
    }

    /**
     * Returns the base class's livePlayer, which may be null.
     */
    fun getLivePlayerView(): ISdkLivePlayer? {
        return livePlayer
    }

    /**
     * The get/set pairs below only read and replace the callback fields. A getter returns null for
     * any event no one has registered, so callers must check it before invoking.
     */
    fun getQueueVideoChatAcceptFailedCallback(): ((Int, String) -> Unit)? {
        return queueVideoChatAcceptFailedCallback
    }

    fun getQueueVideoChatAcceptSuccessCallback(): (() -> Unit)? {
        return queueVideoChatAcceptSuccessCallback
    }

    fun getQueueVideoChatApplyFailedCallback(): ((Int, String) -> Unit)? {
        return queueVideoChatApplyFailedCallback
    }

    fun getQueueVideoChatApplySuccessCallback(): ((LiveWaitInfoEntity) -> Unit)? {
        return queueVideoChatApplySuccessCallback
    }

    fun getQueueVideoChatCancelFailedCallback(): ((Int, String) -> Unit)? {
        return queueVideoChatCancelFailedCallback
    }

    fun getQueueVideoChatCancelSuccessCallback(): (() -> Unit)? {
        return queueVideoChatCancelSuccessCallback
    }

    fun getQueueVideoChatInfoUpdatedCallback(): ((LiveResultMessageEntity?) -> Unit)? {
        return queueVideoChatInfoUpdatedCallback
    }

    fun getQueueVideoChatOnConnectedCallback(): ((Long, LiveUserInfoEntity) -> Unit)? {
        return queueVideoChatOnConnectedCallback
    }

    fun getQueueVideoChatOnStartCallback(): ((Long) -> Unit)? {
        return queueVideoChatOnStartCallback
    }

    fun getQueueVideoChatOnStopCallback(): ((Long) -> Unit)? {
        return queueVideoChatOnStopCallback
    }

    fun getQueueVideoChatRefusedByHostCallback(): ((String) -> Unit)? {
        return queueVideoChatRefusedByHostCallback
    }

    fun getQueueVideoChatRejectFailedCallback(): ((Int, String) -> Unit)? {
        return queueVideoChatRejectFailedCallback
    }

    fun getQueueVideoChatRejectSuccessCallback(): (() -> Unit)? {
        return queueVideoChatRejectSuccessCallback
    }

    fun getQueueVideoChatRequestFromHostCallback(): ((LiveUserInfoEntity?) -> Unit)? {
        return queueVideoChatRequestFromHostCallback
    }

    fun getQueueVideoChatStopFailedCallback(): ((Int, String) -> Unit)? {
        return queueVideoChatStopFailedCallback
    }

    fun getQueueVideoChatStopSuccessCallback(): (() -> Unit)? {
        return queueVideoChatStopSuccessCallback
    }

    fun getQueueVideoChatWaitInfoCallback(): ((LiveWaitInfoEntity) -> Unit)? {
        return queueVideoChatWaitInfoCallback
    }

    fun getQueueVideoChatWaitInfoFailedCallback(): ((Int, String) -> Unit)? {
        return queueVideoChatWaitInfoFailedCallback
    }

    fun getVideoChatCancelFailedCallback(): ((Int, String) -> Unit)? {
        return videoChatCancelFailedCallback
    }

    fun getVideoChatCancelSuccessCallback(): (() -> Unit)? {
        return videoChatCancelSuccessCallback
    }

    fun getVideoChatConnectSuccessCallback(): ((Long) -> Unit)? {
        return videoChatConnectSuccessCallback
    }

    fun getVideoChatConntectFailedCallback(): ((Int, String) -> Unit)? {
        return videoChatConntectFailedCallback
    }

    fun getVideoChatStartFailedCallback(): ((Int, String) -> Unit)? {
        return videoChatStartFailedCallback
    }

    fun getVideoChatStartSuccessCallback(): (() -> Unit)? {
        return videoChatStartSuccessCallback
    }

    fun getVideoChatStopFailedCallback(): ((Int, String) -> Unit)? {
        return videoChatStopFailedCallback
    }

    fun getVideoChatStoppedCallback(): (() -> Unit)? {
        return videoChatStoppedCallback
    }

    /**
     * Removes the logged-in user from the audience list and passes that user separately. Example:
     * with users [A, me, B] and login id "me", the view gets [A, B] with self = me. If the login
     * id is missing or the list is null or empty, the list passes through unchanged and self is
     * null.
     */
    override fun onAudienceData(data: AlaLiveAudienceListData?) {
        var liveUserList: List<LiveUserInfoEntity>? = alaLiveAudienceListData2LiveUserList(data)
        var selfLiveUserEntity: LiveUserInfoEntity? = null
        val loginUserId = mCurLiveData?.loginUserId
        if (loginUserId != null && liveUserList != null && liveUserList.isNotEmpty()) {
            val liveRoomUserListCopy = ArrayList<LiveUserInfoEntity>()
            // If the login id appears more than once, the last match becomes self and every copy
            // is dropped from the list.
            liveUserList.forEach() {
                if (it.userId == loginUserId) {
                    selfLiveUserEntity = it
                }
                if (it.userId != loginUserId) {
                    liveRoomUserListCopy.add(it);
                }
            }
            liveUserList = liveRoomUserListCopy
        }
        // The "first" argument is true only for the first list after entering a room, because the
        // flag is set right after this call.
        mLiveView?.onReceiveAudienceList(liveUserList, selfLiveUserEntity, !isOnAudienceDataCalled)
        if (!isOnAudienceDataCalled) {
            isOnAudienceDataCalled = true
        }
        // A null data object reports a count of 0.
        mLiveView?.onReceiveAudiencesCount(data?.count ?: 0L)
    }

    /**
     * Resets the praise floor and tears down both chat controllers, the praise view and the live
     * view after the base class has run its own teardown.
     */
    override fun onDestroy(isSwitchBackground: Boolean) {
        super.onDestroy(isSwitchBackground)
        mLastPraiseCount = 0
        mVideoChatController?.onDestroy()
        mQueueVideoChatController?.onDestroy()
        mAlaLiveZanViewController?.stopAndRemoveZanView()
        mLiveView?.onActivityDestroy()
    }

    /**
     * Order matters in this method. The data is converted first, so later praise and IM handling
     * have ids and a baseline. The view is attached before the swipe and scroll setup uses it. The
     * callbacks get the container and player before the controllers enter the room.
     */
    override fun onEnterLiveRoom(data: AlaLiveShowData?) {
        mCurLiveData = alaLiveShowData2AlaLiveData(data, mCurLiveData)
        // Relies on the lazy check that the live view is a View. It is added only when it has no
        // parent, so entering another room does not attach it twice.
        val view = mLiveView as View
        if (view.parent == null) {
            getLiveView().addView(view)
        }
        checkEnableSwipeClear()
        // 设置liveView滑动监听，滑动时隐藏点赞view
        liveView.setOnLiveViewScrollListener(mLiveViewScrollListener)
        mAudienceVideoChatCallback?.mVideoContainer = liveContainer
        mAudienceVideoChatCallback?.mLivePlayer = livePlayer
        mQueueAudienceVideoChatCallback?.mVideoContainer = liveContainer
        mQueueAudienceVideoChatCallback?.mLivePlayer = livePlayer
        mVideoChatController?.enterLiveRoom(data)
        mQueueVideoChatController?.onEnterLiveRoom(data)
        // The praise view is added before updLiveInfo sends the first room info, with isFirst set
        // to true.
        initAndAddZanView()
        updLiveInfo(data, true)
        mLiveView?.onEnterLiveRoom()
    }

    /**
     * The live view sees the key first. Returning true consumes the key, while false or a null
     * view falls through to the base handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val isCapture = mLiveView?.onKeyEvent(keyCode, event)
        if (isCapture == true) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The keyboard height is saved before the view is told of the change.
     */
    override fun onKeyboardVisibilityChanged(isShowKeyboard: Boolean, keyboardHeight: Int) {
        saveKeyboardHeight(isShowKeyboard, keyboardHeight)
        mLiveView?.onKeyboardVisibilityChanged(isShowKeyboard, keyboardHeight)
    }

    /**
     * Unlike onEnterLiveRoom, the incoming data goes to checkSaveCurLiveShowData along with the
     * current data before mCurLiveData is replaced. The view then gets the refreshed entities with
     * isFirst set to false.
     */
    override fun onLiveInfo(data: AlaLiveShowData?) {
        checkSaveCurLiveShowData(data, mCurLiveData)
        mCurLiveData = alaLiveShowData2AlaLiveData(data, mCurLiveData)
        updLiveInfo(data, false)
        mVideoChatController?.updateLiveInfo(data)
        mQueueVideoChatController?.onUpdateLiveInfo(data)
    }

    override fun onPause() {
        mLiveView?.onActivityPause()
    }

    /**
     * The current data must be copied into mLastSavedLiveData before it is cleared, so the end
     * view can still use it. The audience and praise state is reset so the next room starts fresh,
     * and the scroll listener is removed before the praise view is released.
     */
    override fun onQuitCurrentLive(releaseWhenFinish: Boolean) {
        super.onQuitCurrentLive(releaseWhenFinish)
        mLastSavedLiveData = mCurLiveData
        mCurLiveData = null
        isOnAudienceDataCalled = false
        mLastPraiseCount = 0
        mLiveView?.onQuitCurrentLive(releaseWhenFinish)
        mVideoChatController?.onQuitLiveRoom()
        mQueueVideoChatController?.onQuitLiveRoom()
        liveView.setOnLiveViewScrollListener(null)
        mAlaLiveZanViewController?.stopAndRemoveZanView()
        mAlaLiveZanViewController?.release()
        mAlaLiveZanViewController?.onDestroy()
    }

    /**
     * The view receives every batch, history included. Only live, non-null batches go on to the
     * chat controllers and the praise handling below.
     */
    override fun onReceiveImList(messages: MutableList<ChatMessage>?, fromHistory: Boolean) {
        mLiveView?.let { handleMessages(messages, it, mCurLiveData?.loginUserId, fromHistory) }
        if (fromHistory || messages == null) return
        messages.forEach() {
            mVideoChatController?.updateIMVideoChatInfo(it)
            mQueueVideoChatController?.updateIMVideoChatInfo(it)
            // 点赞消息
            if (it.msgType == MSG_CONTENT_TYPE_ZAN) {
                mAlaLiveZanViewController?.updateZanViewDataByIM(it)
                // objContent may already hold a parsed JSONObject. Otherwise the raw content
                // string is parsed, and content that is not valid JSON skips only this message.
                val jsonObject = if (it.objContent is JSONObject)
                    it.objContent as JSONObject
                else
                    try { JSONObject(it.content) } catch (e: JSONException) { return@forEach }
                // A missing zan_count reads as 0, which never passes the checks below. Example:
                // with a room count of 50 and a floor of 90, a zan_count of 80 is skipped and 100
                // is shown and stored as the new floor.
                val currentTotalPraiseCount: Int = jsonObject.optInt("zan_count", 0)
                val lastTotalPraiseCount: Int = mCurLiveData?.praiseCount ?: 0
                if (currentTotalPraiseCount <= lastTotalPraiseCount) return@forEach
                if (currentTotalPraiseCount <= mLastPraiseCount) return@forEach
                mLiveView?.onReceivePraiseCount(currentTotalPraiseCount)
                mLastPraiseCount = currentTotalPraiseCount
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>?, grantResults: IntArray?) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        mLiveView?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        mLiveView?.onActivityResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun onStart() {
        mVideoChatController?.onStart()
        mLiveView?.onActivityStart()
        mQueueVideoChatController?.onStart()
    }

    override fun onStop() {
        mVideoChatController?.onStop()
        mLiveView?.onActivityStop()
        mQueueVideoChatController?.onStop()
    }

    override fun onScreenSizeChanged(screenWidth: Int, screenHeight: Int, screenMode: Int) {
    }

    override fun onShowEnd(data: AlaLiveShowData?) {
    }

    /**
     * Does nothing unless the current room data has both a live id and a room id. The cast id may
     * be null and is passed as it is.
     */
    fun praise() {
        val liveId = mCurLiveData?.liveId ?: return
        val roomId = mCurLiveData?.roomId ?: return
        val chatMCastId = mCurLiveData?.chatMCastId
        mAlaLiveZanViewController?.onClickConfirm(liveId.toString(), roomId.toString(), chatMCastId)
    }

    override fun onCloseLiveRoom(): Boolean {
        return true
    }

    /**
     * Removes the view from its parent only when it is attached to a ViewGroup, so calling it on a
     * detached view is a no-op.
     */
    fun removeView(view: View) {
        if (view.parent != null && view.parent is ViewGroup)
            (view.parent as ViewGroup).removeView(view)
    }

    /**
     * Detaches the player from the live container, sets its layout params to fill the parent and
     * adds it back. If the player view has no layout params, null is set and passed.
     */
    fun setLivePlayerView() {
        liveContainer?.removePlayer()
        val livePlayerView = livePlayer.livePlayer
        val layoutParams = livePlayerView?.layoutParams?.apply {
            height = ViewGroup.LayoutParams.MATCH_PARENT
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        livePlayerView.layoutParams = layoutParams
        liveContainer.addLivePlayer(livePlayerView, layoutParams)
    }

    /**
     * Every assignment, even one that does not change the value, is forwarded to the base class's
     * mStateCallabck with true as the second argument.
     */
    var liveRoomScrollable: Boolean = true
        set(isScrollable) {
            field = isScrollable
            mStateCallabck.setIsScrollable(isScrollable, true)
        }

    /**
     * Same behaviour as checkEnableSwipeClear, but driven by the caller's flag instead of the app
     * info. Turning it off also resets the scroll position without animation.
     */
    fun setLiveRoomSwipeClear(isSwipeClear: Boolean) {
        if (isSwipeClear)
            liveView.setSwipeClearEnable(true)
        else {
            liveView.scrollOriginNoAnim()
            liveView.setSwipeClearEnable(false)
        }
    }

    /**
     * The setters below replace a field outright. Passing null unregisters the callback, and in
     * queue mode the three fields set in init are overwritten by later setter calls.
     */
    fun setQueueVideoChatAcceptFailedCallback(queueVideoChatAcceptFailedCallback: ((Int, String) -> Unit)?) {
        this.queueVideoChatAcceptFailedCallback = queueVideoChatAcceptFailedCallback
    }

    fun setQueueVideoChatAcceptSuccessCallback(queueVideoChatAcceptSuccessCallback: (() -> Unit)?) {
        this.queueVideoChatAcceptSuccessCallback = queueVideoChatAcceptSuccessCallback
    }

    fun setQueueVideoChatApplyFailedCallback(queueVideoChatApplyFailedCallback: ((Int, String) -> Unit)?) {
        this.queueVideoChatApplyFailedCallback = queueVideoChatApplyFailedCallback
    }

    fun setQueueVideoChatApplySuccessCallback(queueVideoChatApplySuccessCallback: ((LiveWaitInfoEntity) -> Unit)?) {
        this.queueVideoChatApplySuccessCallback = queueVideoChatApplySuccessCallback
    }

    fun setQueueVideoChatCancelFailedCallback(queueVideoChatCancelFailedCallback: ((Int, String) -> Unit)?) {
        this.queueVideoChatCancelFailedCallback = queueVideoChatCancelFailedCallback
    }

    fun setQueueVideoChatCancelSuccessCallback(queueVideoChatCancelSuccessCallback: (() -> Unit)?) {
        this.queueVideoChatCancelSuccessCallback = queueVideoChatCancelSuccessCallback
    }

    fun setQueueVideoChatInfoUpdatedCallback(queueVideoChatInfoUpdatedCallback: ((LiveResultMessageEntity?) -> Unit)?) {
        this.queueVideoChatInfoUpdatedCallback = queueVideoChatInfoUpdatedCallback
    }

    fun setQueueVideoChatOnConnectedCallback(queueVideoChatOnConnectedCallback: ((Long, LiveUserInfoEntity) -> Unit)?) {
        this.queueVideoChatOnConnectedCallback = queueVideoChatOnConnectedCallback
    }

    fun setQueueVideoChatOnStartCallback(queueVideoChatOnStartCallback: ((Long) -> Unit)?) {
        this.queueVideoChatOnStartCallback = queueVideoChatOnStartCallback
    }

    fun setQueueVideoChatOnStopCallback(queueVideoChatOnStopCallback: ((Long) -> Unit)?) {
        this.queueVideoChatOnStopCallback = queueVideoChatOnStopCallback
    }

    fun setQueueVideoChatRefusedByHostCallback(queueVideoChatRefusedByHostCallback: ((String) -> Unit)?) {
        this.queueVideoChatRefusedByHostCallback = queueVideoChatRefusedByHostCallback
    }

    fun setQueueVideoChatRejectFailedCallback(queueVideoChatRejectFailedCallback: ((Int, String) -> Unit)?) {
        this.queueVideoChatRejectFailedCallback = queueVideoChatRejectFailedCallback
    }

    fun setQueueVideoChatRejectSuccessCallback(queueVideoChatRejectSuccessCallback: (() -> Unit)?) {
        this.queueVideoChatRejectSuccessCallback = queueVideoChatRejectSuccessCallback
    }

    fun setQueueVideoChatRequestFromHostCallback(queueVideoChatRequestFromHostCallback: ((LiveUserInfoEntity?) -> Unit)?) {
        this.queueVideoChatRequestFromHostCallback = queueVideoChatRequestFromHostCallback
    }

    fun setQueueVideoChatStopFailedCallback(queueVideoChatStopFailedCallback: ((Int, String) -> Unit)?) {
        this.queueVideoChatStopFailedCallback = queueVideoChatStopFailedCallback
    }

    fun setQueueVideoChatStopSuccessCallback(queueVideoChatStopSuccessCallback: (() -> Unit)?) {
        this.queueVideoChatStopSuccessCallback = queueVideoChatStopSuccessCallback
    }

    fun setQueueVideoChatWaitInfoCallback(queueVideoChatWaitInfoCallback: ((LiveWaitInfoEntity) -> Unit)?) {
        this.queueVideoChatWaitInfoCallback = queueVideoChatWaitInfoCallback
    }

    fun setQueueVideoChatWaitInfoFailedCallback(queueVideoChatWaitInfoFailedCallback: ((Int, String) -> Unit)?) {
        this.queueVideoChatWaitInfoFailedCallback = queueVideoChatWaitInfoFailedCallback
    }

    /**
     * Direct-mode setters behave the same way. The last value assigned is the one that later
     * callers read.
     */
    fun setVideoChatCancelFailedCallback(videoChatCancelFailedCallback: ((Int, String) -> Unit)?) {
        this.videoChatCancelFailedCallback = videoChatCancelFailedCallback
    }

    fun setVideoChatCancelSuccessCallback(videoChatCancelSuccessCallback: (() -> Unit)?) {
        this.videoChatCancelSuccessCallback = videoChatCancelSuccessCallback
    }

    fun setVideoChatConnectSuccessCallback(videoChatConnectSuccessCallback: ((Long) -> Unit)?) {
        this.videoChatConnectSuccessCallback = videoChatConnectSuccessCallback
    }

    fun setVideoChatConntectFailedCallback(videoChatConntectFailedCallback: ((Int, String) -> Unit)?) {
        this.videoChatConntectFailedCallback = videoChatConntectFailedCallback
    }

    fun setVideoChatStartFailedCallback(videoChatStartFailedCallback: ((Int, String) -> Unit)?) {
        this.videoChatStartFailedCallback = videoChatStartFailedCallback
    }

    fun setVideoChatStartSuccessCallback(videoChatStartSuccessCallback: (() -> Unit)?) {
        this.videoChatStartSuccessCallback = videoChatStartSuccessCallback
    }

    fun setVideoChatStopFailedCallback(videoChatStopFailedCallback: ((Int, String) -> Unit)?) {
        this.videoChatStopFailedCallback = videoChatStopFailedCallback
    }

    fun setVideoChatStoppedCallback(videoChatStoppedCallback: (() -> Unit)?) {
        this.videoChatStoppedCallback = videoChatStoppedCallback
    }
}
