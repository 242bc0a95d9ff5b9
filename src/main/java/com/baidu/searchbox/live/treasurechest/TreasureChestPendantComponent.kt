/*
 * Drives the treasure chest pendant in a live room by reacting to store states and turning view
 * clicks into store actions. subscribe() asks for the chest status once resources load. On a
 * successful status result it prefetches every chest image, loads the first one and posts a
 * message whose handler calls showEntranceView. Clicks on TreasureChestPendantView arrive through
 * onClickListener, which dispatches open requests, login, the web panel or countdown actions.
 * Three flags carry state between these paths (auto-open after a pop login, open pending on login,
 * countdown already sent), and a detach or live close clears all three.
 */
package com.baidu.searchbox.live.treasurechest

import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.ui.imageview.imageloader.ImageLoadListener
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.lib.NetWorkUtils
import com.baidu.searchbox.live.treasurechest.action.LiveDispatchToWebAction
import com.baidu.searchbox.live.treasurechest.action.LiveTreasureChestWebAction
import com.baidu.searchbox.live.treasurechest.data.LiveTreasureChestModel
import com.baidu.searchbox.live.treasurechest.data.LiveTreasureChestParams
import com.baidu.searchbox.live.treasurechest.data.LiveTreasureChestStatus
import com.baidu.searchbox.live.treasurechest.utils.FrescoGifLoader
import com.baidu.searchbox.live.treasurechest.utils.removeRelevantKey
import com.baidu.searchbox.live.treasurechest.utils.treasureChestBindUserId
import com.baidu.searchbox.live.treasurechest.utils.bearPawExchangeGiftGuideShow
import com.baidu.searchbox.live.treasurechest.view.TreasureChestPendantView
import com.baidu.searchbox.live.ubc.LiveUbcExtAction
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.ToastUtils
import com.baidu.searchbox.live.utils.WeakHandler

class TreasureChestPendantComponent : UiComponent(), Subscription<LiveState>, WeakHandler.IWeakHandleMsg {
    /**
     * Shared by the prefetch in downloadGif and by the first-image load that decides when the
     * pendant may be shown.
     */
    private val bdGifLoader: FrescoGifLoader by lazy {
        FrescoGifLoader()
    }
    // 展示挂件时是否先开宝箱
    private var openTreasureChestFirst = false
    // 是否点击过开宝箱
    private var isOpenClicked = false
    // 是否向NA传递了宝箱倒计时时间
    private var hasSendCountDownToNa = false

    /**
     * Assigned in onCreate from the manager; until then it is null and every safe-call dispatch
     * silently does nothing.
     */
    var store: Store<LiveState>? = null
    /**
     * Carries SHOW_TREASURE_CHEST_PENDANT from the image load callback to handleMsg; onDestroy
     * removes any pending message.
     */
    private var mHandler = WeakHandler(this)

    /**
     * Lazy, so onClickListener, declared below, is already initialized by the time the view is
     * first built.
     */
    private val view by lazy {
        TreasureChestPendantView(context).apply {
            listener = onClickListener
        }
    }

    private val onClickListener = object : TreasureChestPendantView.OnClickListener {
        // A null status ends here with no tracking event. When logged in, it checks the network
        // and requests the open at the status level. Otherwise it only sets the flag and asks for
        // login, and the LoginAction.Result branch in subscribe sends the request.
        override fun onClickOpen(liveTreasureChestModel: LiveTreasureChestModel, chestStatus: LiveTreasureChestStatus?) {
            chestStatus?.let {
                store?.dispatch(LiveUbcExtAction.ClickTreasureChestPendant("get", it))
                if (AccountManager.isLogin()) {
                    if (!NetWorkUtils.isNetworkConnected()) {
                        ToastUtils.show(context.resources.getString(
                                R.string.liveshow_shopping_list_no_network), Toast.LENGTH_LONG)
                        return
                    }
                    // Falls back to room id "0" when no liveBean or room id is known; the same
                    // fallback is used in subscribe and showEntranceView.
                    val roomId = store?.state?.liveBean?.roomId ?: "0"
                    store?.dispatch(LiveAction.RequestAction(
                            LiveTreasureChestParams.OpenTreasureChestParams(roomId, liveTreasureChestModel.boxDate, chestStatus.level)
                    ))
                } else {
                    // 记录点击过「开宝箱」按钮
                    isOpenClicked = true
                    store?.dispatch(object : LiveAction.Login {})
                }
            }

        }

        // The tracking event needs a status, but the panel still opens without one as long as
        // treasureChestUrl is set.
        override fun onClickShowPanel(chestStatus: LiveTreasureChestStatus?) {
            chestStatus?.let {
                store?.dispatch(LiveUbcExtAction.ClickTreasureChestPendant("non-get", it))
            }
            val treasureChestUrl = store?.state?.liveBean?.treasureChestUrl
            treasureChestUrl?.let {
                val mPerformer = Uri.parse(it)
                var url: String

                // The orientation flag is appended with the right separator, e.g. "page" becomes
                // "page?orientation=0", while "page?a=1" in HFull becomes
                // "page?a=1&orientation=1".
                val connector = if (TextUtils.isEmpty(mPerformer.query)) {
                    "?"
                } else {
                    "&"
                }

                url = if (store?.state?.screen == Screen.HFull) {
                    "$it${connector}orientation=1"
                } else {
                    "$treasureChestUrl${connector}orientation=0"
                }

                store?.dispatch(LiveAction.CommonWebAction("", 2, url, true))

            }

        }

        // Sends the countdown at most once per cycle; onCountDownFinish and a detach re-arm it.
        // On-demand requests in subscribe bypass this flag.
        override fun onCountDown(level: Int, countDown: Int) {
            // 防止重复发送倒计时
            if (!hasSendCountDownToNa) {
                store?.dispatch(LiveDispatchToWebAction.LiveSendKickTimeToWebAction(countDown, level))
                hasSendCountDownToNa = true
            }
        }

        override fun onCountDownFinish() {
            // 倒计时结束后，重置标志位
            hasSendCountDownToNa = false
        }


        // The pendant is hidden even for an empty url. With a url, a full-screen landscape room is
        // forced to portrait before the received-over action is dispatched.
        override fun treasureChestReceivedOver(url: String) {
            dismissEntranceView()
            if (!TextUtils.isEmpty(url)) {
                if (store?.state?.screen is Screen.HFull) {
                    store?.dispatch(LiveAction.LayoutAction.forcePortrait)
                }
                store?.dispatch(LiveTreasureChestAction.TreasureChestReceivedOver(url))
            }
        }
    }

    /**
     * After changing visibility it dispatches PendantRefresh with the view's position, so the
     * pendant area can be laid out again.
     */
    private fun dismissEntranceView() {
        view.visibility = View.GONE
        store?.dispatch(
                LiveAction.PendantAction.PendantRefresh(view.getPosition())
        )
    }

    override fun createView(): View {
        return view
    }

    /**
     * Starts a fetch, with no listener, for each status image that is not cached yet, so later
     * chest states already have their images.
     */
    private fun downloadGif(treasureChestStatusList: ArrayList<LiveTreasureChestStatus>) {
        for (treasureChestStatus in treasureChestStatusList) {
            if (!bdGifLoader.hasCache(treasureChestStatus.img)) {
                bdGifLoader.loadImage(treasureChestStatus.img, null, null)
            }
        }
    }

    /**
     * Store subscription begins here, so subscribe() receives no states before onCreate runs.
     */
    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
    }

    /**
     * Pending show messages are dropped and the countdown is stopped before unsubscribing, so a
     * late image load cannot show the pendant afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeMessages(SHOW_TREASURE_CHEST_PENDANT)
        view.onDestroyCountDown()
        store?.unsubscribe(this)
    }

    /**
     * Pause and resume keep the view's countdown in step with the component lifecycle.
     */
    override fun onPause() {
        super.onPause()
        view.onPauseCountDown()
    }

    override fun onResume() {
        super.onResume()
        view.onResumeCountDown()
    }

    override fun subscribe(state: LiveState) {
        val action = state.action

        when (action) {
            is LiveAction.CoreAction.ResSuccess -> {
                // Status is requested only when the room's chest switch is on. The false argument
                // matches the one used after error 240000, while 240001 passes true.
                store?.state?.liveBean?.let {
                    if (it.isTreasureChestOpen)
                        store?.dispatch(
                                LiveAction.RequestAction(
                                        LiveTreasureChestParams.FetchTreasureChestStatusParams(false)
                                )
                        )
                }
            }

            is LiveAction.LoginAction.Result -> {
                // The flag is cleared in both branches, so a later login unrelated to the open
                // button never opens a chest.
                if (state.isLogin && isOpenClicked) {
                    isOpenClicked = false
                    if (!NetWorkUtils.isNetworkConnected()) {
                        ToastUtils.show(context.resources.getString(
                            R.string.liveshow_shopping_list_no_network), Toast.LENGTH_LONG)
                        return
                    }

                    // Uses the model and status the view currently holds; if either is null, no
                    // request is sent.
                    val liveTreasureChestModel = view.liveTreasureChestModel
                    liveTreasureChestModel?.let {
                        val chestStatus = view.currentTreasureChestStatus
                        chestStatus?.let {
                            val roomId = store?.state?.liveBean?.roomId ?: "0"
                            store?.dispatch(LiveAction.RequestAction(
                                    LiveTreasureChestParams.OpenTreasureChestParams(roomId, liveTreasureChestModel.boxDate, chestStatus.level)
                            ))
                        }
                    }
                } else {
                    isOpenClicked = false
                }
            }

            is LiveTreasureChestAction.TreasureChestStatusResultSuccess -> {
                // With no liveBean the result is ignored and the pendant keeps its current
                // visibility.
                val liveBean = store?.state?.liveBean
                if (liveBean != null) {
                    // 宝箱开关打开，且最后一个宝箱状态不为1时，才出现在入场浮层中
                    if (liveBean.isTreasureChestOpen &&
                            action.liveTreasureChestModel.treasureChestStatusList.size > 0 && action.liveTreasureChestModel.treasureChestStatusList[action.liveTreasureChestModel.treasureChestStatusList.lastIndex].status != 1) {
                        downloadGif(action.liveTreasureChestModel.treasureChestStatusList)
                        // Shows the reset toast and clears local records, yet continues loading so
                        // the pendant is still shown.
                        if (action.isReset) {
                            ToastUtils.show(
                                R.string.live_treasure_chest_receive_error_reset
                            )
                            // 清除相关的本地记录
                            removeRelevantKey()
                        }
                        // The pendant is shown only after the first status image has loaded. The
                        // model travels as the message obj, and the actual showing happens in
                        // handleMsg.
                        bdGifLoader.loadImage(action.liveTreasureChestModel.treasureChestStatusList[0].img, null, object : ImageLoadListener {
                            // A failed load is ignored, so no show message is posted and the
                            // pendant is not shown for this result.
                            override fun onLoadingFail(url: String?) {}

                            override fun onLoadingComplete(url: String?, bitmap: Bitmap?) {
                                mHandler.sendMessage(Message().apply {
                                    what = SHOW_TREASURE_CHEST_PENDANT
                                    obj = action.liveTreasureChestModel
                                })
                            }
                        })
                    } else {
                        dismissEntranceView()
                    }
                }
            }

            is LiveTreasureChestWebAction.NotifyTreasureChestOpend -> {
                // The index from the web notification is passed as the level, with success fixed
                // to true.
                view.openTreasureChest(true, action.index)
            }

            is LiveDispatchToWebAction.LiveRequestTimeToWebAction -> {
                // Answers a web request with the view's live countdown and the current level;
                // nothing is sent if the view has no current status.
                val treasureChestStatus = view.currentTreasureChestStatus
                treasureChestStatus?.let {
                    store?.dispatch(LiveDispatchToWebAction.LiveSendKickTimeToWebAction(
                            view.currentCountDown,
                            treasureChestStatus.level))
                }
            }

            is LiveTreasureChestAction.OpenTreasureChestError -> {
                // 240000 shows the has-received toast and refetches with false. 240001 refetches
                // with true and no toast. Both refetch only while the chest switch is on, and any
                // other code only shows the generic receive error.
                if (action.errorType == 240000) {
                    ToastUtils.show(R.string.live_treasure_chest_pop_has_received)
                    val liveBean = store?.state?.liveBean
                    if (liveBean != null && liveBean.isTreasureChestOpen) {
                        store?.dispatch(
                                LiveAction.RequestAction(
                                        LiveTreasureChestParams.FetchTreasureChestStatusParams(false)
                                )
                        )
                    }
                } else if (action.errorType == 240001) {
                    val liveBean = store?.state?.liveBean
                    if (liveBean != null && liveBean.isTreasureChestOpen) {
                        store?.dispatch(
                                LiveAction.RequestAction(
                                        LiveTreasureChestParams.FetchTreasureChestStatusParams(true)
                                )
                        )
                    }
                } else {
                    ToastUtils.show(R.string.live_treasure_chest_receive_error)
                }
            }

            is LiveTreasureChestAction.TreasureChestPopLoginSuccess -> {
                // Consumed by showEntranceView the next time a status result shows the pendant,
                // which then opens level 1 automatically.
                openTreasureChestFirst = true
            }

            is LiveTreasureChestAction.OpenTreasureChestSuccess -> {
                // The user id is stored right after the view update, so local chest records are
                // tied to the account that opened it.
                view.openTreasureChest(action.isSuccess, action.level)
                // 领取宝箱后，记录绑定的用户id
                treasureChestBindUserId = AccountManager.getUid()

                // 开宝箱成功后判断是否弹出领取窗口
                val liveBean = state.liveBean
                // The bear paw guide is triggered only if both room switches are on and the guide
                // has not been shown yet.
                if (liveBean != null && liveBean.isBearPawExchangeGiftGuideOpen
                    && liveBean.isPresentServiceOpen && !bearPawExchangeGiftGuideShow) {
                    store?.dispatch(LiveAction.LiveBearPawAction.ReceiveBearPawSuccess)
                }
            }

            is LiveAction.CoreAction.Detach,
            is LiveAction.IMAction.IMPushLiveClose -> {
                // Leaving the room stops the countdown, hides the pendant and resets all three
                // flags, so the next room starts clean.
                view.onPauseCountDown()
                dismissEntranceView()
                openTreasureChestFirst = false
                isOpenClicked = false
                hasSendCountDownToNa = false

            }
        }
    }

    /**
     * Other message codes and a null message are ignored; obj is cast without a check, as only the
     * image callback posts this code.
     */
    override fun handleMsg(msg: Message?) {
        if (msg != null && msg.what == SHOW_TREASURE_CHEST_PENDANT) {
            showEntranceView(msg.obj as LiveTreasureChestModel)
        }
    }

    private fun showEntranceView(liveTreasureChestModel: LiveTreasureChestModel) {
        // An empty status list shows nothing and leaves the auto-open flag untouched.
        if (liveTreasureChestModel.treasureChestStatusList.size != 0) {
            view.onEnterRoom(liveTreasureChestModel)
            view.visibility = View.VISIBLE
            store?.dispatch(
                    LiveAction.PendantAction.PendantRefresh(view.getPosition())
            )
            store?.dispatch(LiveUbcExtAction.ShowTreasureChestPendant)

            // For example, after TreasureChestPopLoginSuccess the next shown result requests an
            // open at level 1, routes to bearPawScheme when it is non-empty, and then clears the
            // flag.
            if (openTreasureChestFirst) {
                if (!NetWorkUtils.isNetworkConnected()) {
                    ToastUtils.show(context.resources.getString(
                        R.string.liveshow_shopping_list_no_network), Toast.LENGTH_LONG)
                    // Returning here keeps openTreasureChestFirst set, so the next
                    // showEntranceView tries the automatic open again.
                    return
                }

                val roomId = store?.state?.liveBean?.roomId ?: "0"
                store?.dispatch(LiveAction.RequestAction(
                        LiveTreasureChestParams.OpenTreasureChestParams(roomId, liveTreasureChestModel.boxDate, 1)
                ))
                if (!TextUtils.isEmpty(liveTreasureChestModel.bearPawScheme))
                    store?.dispatch(LiveAction.RouterAction(liveTreasureChestModel.bearPawScheme))
                openTreasureChestFirst = false
            }
        }
    }

    companion object {
        /**
         * The only message code handleMsg accepts.
         */
        private const val SHOW_TREASURE_CHEST_PENDANT: Int = 1
    }
}
