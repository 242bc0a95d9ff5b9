/*
 * Shows the audio-chat connection list as a popup and keeps it in step with the live room's state
 * store. The plugin subscribes to the store in onCreate and reacts in subscribe. A bottom-bar
 * click opens the list, list, queue and connection results update the page, and close, detach,
 * destroy and configuration changes dismiss it. Clicks on the page go through onPageEventListener,
 * which mostly dispatches store actions back into subscribe. Record-audio permission is checked
 * first, and a denied request may end in the system settings screen. The popup window is created
 * once, while a new LiveAudioChatListPage is built on every show.
 */
package com.baidu.live.chat

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.chat.data.LiveAudioChatListInfo
import com.baidu.live.chat.data.LiveAudioChatParams
import com.baidu.live.chat.model.LiveAudioChatModelAction
import com.baidu.live.chat.ubc.AudioChatUbcAction
import com.baidu.live.chat.view.LiveAudioChatListPage
import com.baidu.live.component.chat.audio.R
import com.baidu.live.exclusion.PopupExclusionManagerMap
import com.baidu.live.utils.PermissionUtil
import com.baidu.searchbox.live.data.pojo.LiveConstants
import com.baidu.searchbox.live.data.pojo.LiveUserInfo
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.lib.NetWorkUtils
import com.baidu.searchbox.live.service.IAudioChatMute
import com.baidu.searchbox.live.service.LiveAudioChatService
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.widget.LivePopupWindow

/**
 * 非常驻拉盖式连线列表Plugin
 */
class LiveAudioChatPopListPlugin : AbsPlugin(), Subscription<LiveState> {

    /**
     * Set in onCreate from the plugin manager. Every null-safe read through it yields defaults
     * such as false, 0 or an empty room id when the store or liveBean is absent.
     */
    var store: Store<LiveState>? = null
    /**
     * A new page is built on each show; it stays referenced after dismiss, so later page calls
     * reach the last page built.
     */
    private var audioChatListPage: LiveAudioChatListPage? = null
    /**
     * Created once in onCreate and reused for every show; content, size and animation are reset in
     * showAudioChatListPop.
     */
    private var popWindow: LivePopupWindow? = null
    /**
     * Last successful list result, cached so hasSetPayItem can check its pay items after the popup
     * has been rebuilt.
     */
    private var audioChatListInfo: LiveAudioChatListInfo? = null

    /**
     * Subscribes before anything else, so store actions reach subscribe from this point on.
     */
    override fun onCreate() {
        store = manager.getStore()
        store?.subscribe(this)
        popWindow = LivePopupWindow()
        // Focusable and outside-touchable with a transparent background let a tap outside the list
        // dismiss the window.
        popWindow?.isFocusable = true
        popWindow?.isTouchable = true
        popWindow?.isOutsideTouchable = true
        popWindow?.setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    context,
                    R.color.liveshow_transparent
                )
            )
        )
        // Only a first listener: showAudioChatListPop replaces it on every show with one that
        // releases the exclusion slot.
        popWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                dismissAudioChatListPop()
            }
        })
    }

    /**
     * One branch per action type; if none match, nothing happens. Most view updates are guarded by
     * popWindow.isShowing, so results that arrive while the list is closed change no page state.
     */
    override fun subscribe(state: LiveState) {
        // A null liveBean and a false switch both skip every action, including the close and
        // detach dismissals below.
        if (state.liveBean?.isSwitchAudioChat() != true) return

        val action = state.action
        // A room close push and a core detach both tear the list down through
        // dismissAudioChatListPop.
        if (action is LiveAction.IMAction.IMPushLiveClose) {
            dismissAudioChatListPop()
        } else if (action is LiveAction.CoreAction.Detach) {
            dismissAudioChatListPop()
        } else if (action is LiveAction.BottomBarAction.AudioChatActionClicked) {
            showAudioChatListPop()
        } else if (action is LiveAudioChatModelAction.LiveAudioChatListResultSuccess) {
            // Copies the pay flags from the list result into the store's login user, so isChatPay
            // reads the new values in the lines below and in later handlers.
            store?.state?.liveBean?.loginUserInfo?.isPayedChat = action.audioChatListInfo.loginUserInfo?.isPayedChat
            store?.state?.liveBean?.loginUserInfo?.audioChatPayMoney = action.audioChatListInfo.loginUserInfo?.audioChatPayMoney
            // Cached before the isShowing check, so hasSetPayItem sees it even when the list is
            // closed.
            audioChatListInfo = action.audioChatListInfo

            if (popWindow != null && popWindow!!.isShowing) {
                val isChatPay =
                    store?.state?.liveBean?.loginUserInfo?.isChatPay() ?: false
                val isSupportPayLiveChat =
                    store?.state?.liveBean?.isSupportPayLiveChat() ?: false

                audioChatListPage?.setResult(
                    action.audioChatListInfo,
                    isChatPay,
                    isSupportPayLiveChat && hasSetPayItem()
                )

                // Prices default to 0 and 0L when liveSpeechData is missing.
                if (store?.state?.liveBean?.isSupportPayLiveChat() ?: false) {
                    audioChatListPage?.updataPrice(
                        store?.state?.liveBean?.liveSpeechData?.priceRmb ?: 0,
                        store?.state?.liveBean?.liveSpeechData?.priceTdou ?: 0L
                    )
                }
            }
        } else if (action is LiveAudioChatModelAction.LiveAudioChatListResultError) {
            // A failed fetch puts the page into its error state only while it is visible.
            if (popWindow != null && popWindow!!.isShowing) {
                audioChatListPage?.setOnError()
            }
        } else if (action is LiveAction.VoiceAction.LiveAudioChatClickJoinChat) {
            // Unlike most branches this is not gated on the window showing; it starts the free
            // join request with the room id, anonymityStatus ("1" or "0") and the service's
            // rtcType ("" if the service is absent).
            audioChatListPage?.hideNoPower()
            audioChatListPage?.showRequestLoading()

            val service = manager.getService(LiveAudioChatService::class.java)
            val rtcType = service?.rtcType ?: ""

            // The lambda parameter shadows the field, so the room id is read from the same
            // non-null store that dispatches.
            store?.let { store ->
                store.dispatch(
                    LiveAction.RequestAction(
                        LiveAudioChatParams.FetchJoinAudioChatQueue(
                            store.state?.liveBean?.getRoomId() ?: "",
                            anonymityStatus(),
                            rtcType
                        ))
                )
            }
        } else if (action is LiveAction.VoiceAction.LivePayAudioChatClickJoinChat) {
            // The same join request as the free branch above, sent with identical parameters.
            audioChatListPage?.hideNoPower()
            audioChatListPage?.showRequestLoading()

            val service = manager.getService(LiveAudioChatService::class.java)
            val rtcType = service?.rtcType ?: ""

            store?.let { store ->
                store.dispatch(
                    LiveAction.RequestAction(
                        LiveAudioChatParams.FetchJoinAudioChatQueue(
                            store.state?.liveBean?.getRoomId() ?: "",
                            anonymityStatus(),
                            rtcType
                        ))
                )
            }

        } else if (action is LiveAction.VoiceAction.LiveAudioChatClickStopChatConfirm) {
            // Confirming stop-chat or quit-queue shows loading; the matching refund results below
            // hide it again.
            if (popWindow != null && popWindow!!.isShowing) {
                audioChatListPage?.showRequestLoading()
            }
        } else if (action is LiveAction.VoiceAction.LiveAudioChatClickQuitQueueConfirm) {
            if (popWindow != null && popWindow!!.isShowing) {
                audioChatListPage?.showRequestLoading()
            }
        } else if (action is LiveAudioChatModelAction.LiveAccelerateAudioChatApplyRefundSuccess || action is LiveAudioChatModelAction.LiveAccelerateAudioChatApplyRefundFail) {
            // Either refund outcome of the accelerated pay path ends the loading state.
            if (popWindow != null && popWindow!!.isShowing) {
                audioChatListPage?.hideRequestLoading()
            }
        } else if (action is LiveAudioChatModelAction.LiveAudioChatJoinQueueSuccess) {
            val isChatPay =
                store?.state?.liveBean?.loginUserInfo?.isChatPay() ?: false
            val isSupportPayLiveChat =
                store?.state?.liveBean?.isSupportPayLiveChat() ?: false
            // A non-zero errorNo means the join was refused, so the page drops back to
            // LIVE_IN_NORMAL while still showing the anonymity data returned.
            if (action.result.errorNo != 0) {
                if (popWindow != null && popWindow!!.isShowing) {
                    audioChatListPage?.updateCurrentUserInfo(
                        action.result.isAnonymity,
                        action.result.anonymityName
                    )
                    audioChatListPage?.updateUserConnectStatus(
                        LiveConstants.LIVE_IN_NORMAL,
                        isChatPay,
                        isSupportPayLiveChat
                    )
                }
            } else {
                // On success the user is shown as queued and page 1 is fetched again with an empty
                // session, so the list includes the user.
                if (popWindow != null && popWindow!!.isShowing) {
                    audioChatListPage?.updateCurrentUserInfo(
                        action.result.isAnonymity,
                        action.result.anonymityName
                    )
                    audioChatListPage?.updateUserConnectStatus(
                        LiveConstants.LIVE_IN_CHAT_QUEUE,
                        isChatPay,
                        isSupportPayLiveChat
                    )
                    this.store?.let {
                        val roomId = it.state?.liveBean?.getRoomId() ?: ""
                        it.dispatch(
                            LiveAction.RequestAction(
                                LiveAudioChatParams.FetchAudioChatListInfo(
                                    "1",
                                    "",
                                    roomId
                                )
                            )
                        )
                    }
                }
            }
            // The order id is dispatched whatever the errorNo and whether or not the window is
            // showing.
            store?.dispatch(
                LiveChatServiceAction.AudioChatOrderId(
                    action.result?.orderId
                )
            )
        } else if (action is LiveAudioChatModelAction.LiveAudioChatJoinQueueFail) {
            // A failed join request returns the page to LIVE_IN_NORMAL.
            if (popWindow != null && popWindow!!.isShowing) {
                val isChatPay =
                    store?.state?.liveBean?.loginUserInfo?.isChatPay() ?: false
                val isSupportPayLiveChat =
                    store?.state?.liveBean?.isSupportPayLiveChat() ?: false
                audioChatListPage?.updateUserConnectStatus(
                    LiveConstants.LIVE_IN_NORMAL,
                    isChatPay,
                    isSupportPayLiveChat
                )
            }
        } else if (action is LiveAudioChatModelAction.LiveAudioChatQuitQueueSuccess) {
            // Mirrors the join handling: a non-zero errorNo keeps the user in LIVE_IN_CHAT_QUEUE,
            // and zero returns them to LIVE_IN_NORMAL.
            val isChatPay =
                store?.state?.liveBean?.loginUserInfo?.isChatPay() ?: false
            val isSupportPayLiveChat =
                store?.state?.liveBean?.isSupportPayLiveChat() ?: false
            if (action.result.errorNo != 0) {
                if (popWindow != null && popWindow!!.isShowing) {
                    audioChatListPage?.updateUserConnectStatus(
                        LiveConstants.LIVE_IN_CHAT_QUEUE,
                        isChatPay,
                        isSupportPayLiveChat
                    )
                }
            } else {
                if (popWindow != null && popWindow!!.isShowing) {
                    audioChatListPage?.updateUserConnectStatus(
                        LiveConstants.LIVE_IN_NORMAL,
                        isChatPay,
                        isSupportPayLiveChat
                    )
                }
            }
        } else if (action is LiveAudioChatModelAction.LiveAudioChatQuitQueueFail) {
            // A failed quit leaves the user shown as still queued.
            if (popWindow != null && popWindow!!.isShowing) {
                val isChatPay =
                    store?.state?.liveBean?.loginUserInfo?.isChatPay() ?: false
                val isSupportPayLiveChat =
                    store?.state?.liveBean?.isSupportPayLiveChat() ?: false
                audioChatListPage?.updateUserConnectStatus(
                    LiveConstants.LIVE_IN_CHAT_QUEUE,
                    isChatPay,
                    isSupportPayLiveChat
                )
            }
        } else if (action is LiveAction.VoiceAction.LiveAudioChatInviteRejected) {
            // A rejected invite puts the user back to LIVE_IN_NORMAL.
            if (popWindow != null && popWindow!!.isShowing) {
                val isChatPay =
                    store?.state?.liveBean?.loginUserInfo?.isChatPay() ?: false
                val isSupportPayLiveChat =
                    store?.state?.liveBean?.isSupportPayLiveChat() ?: false
                audioChatListPage?.updateUserConnectStatus(
                    LiveConstants.LIVE_IN_NORMAL,
                    isChatPay,
                    isSupportPayLiveChat
                )
            }
        } else if (action is LiveAction.VoiceAction.LiveAudioChatStartConnect) {

        } else if (action is LiveAction.VoiceAction.LiveAudioChatConnectFail) {
            // A failed connect keeps the user queued instead of resetting to normal.
            if (popWindow != null && popWindow!!.isShowing) {
                val isChatPay =
                    store?.state?.liveBean?.loginUserInfo?.isChatPay() ?: false
                val isSupportPayLiveChat =
                    store?.state?.liveBean?.isSupportPayLiveChat() ?: false
                audioChatListPage?.updateUserConnectStatus(
                    LiveConstants.LIVE_IN_CHAT_QUEUE,
                    isChatPay,
                    isSupportPayLiveChat
                )
            }
        } else if (action is LiveAction.VoiceAction.LiveAudioChatConnected) {
            // Connected and disconnected map to LIVE_IN_CHAT and LIVE_IN_NORMAL respectively.
            if (popWindow != null && popWindow!!.isShowing) {
                val isChatPay =
                    store?.state?.liveBean?.loginUserInfo?.isChatPay() ?: false
                val isSupportPayLiveChat =
                    store?.state?.liveBean?.isSupportPayLiveChat() ?: false
                audioChatListPage?.updateUserConnectStatus(
                    LiveConstants.LIVE_IN_CHAT,
                    isChatPay,
                    isSupportPayLiveChat
                )
            }
        } else if (action is LiveAction.VoiceAction.LiveAudioChatDisConnected) {
            if (popWindow != null && popWindow!!.isShowing) {
                val isChatPay =
                    store?.state?.liveBean?.loginUserInfo?.isChatPay() ?: false
                val isSupportPayLiveChat =
                    store?.state?.liveBean?.isSupportPayLiveChat() ?: false
                audioChatListPage?.updateUserConnectStatus(
                    LiveConstants.LIVE_IN_NORMAL,
                    isChatPay,
                    isSupportPayLiveChat
                )
            }
        } else if (action is LiveAudioChatModelAction.LiveAccelerateAudioChatPaySuccess) {
            // Only errorNo 0 refreshes or opens the list and locks the live list's scrolling.
            if (action.result.errorNo == 0) {
                // If the list is already open, only page 1 is fetched again.
                if (popWindow?.isShowing!!) {
                    store?.let {
                        val roomId = it.state?.liveBean?.getRoomId() ?: ""
                        it.dispatch(
                            LiveAction.RequestAction(
                                LiveAudioChatParams.FetchAudioChatListInfo(
                                    "1",
                                    "",
                                    roomId
                                )
                            )
                        )
                    }
                } else {
                    // If it is closed it is opened first; showAudioChatListPop already fetches
                    // page 1, so this path sends that request twice.
                    showAudioChatListPop()
                    store?.let {
                        val roomId = it.state?.liveBean?.getRoomId() ?: ""
                        it.dispatch(
                            LiveAction.RequestAction(
                                LiveAudioChatParams.FetchAudioChatListInfo(
                                    "1",
                                    "",
                                    roomId
                                )
                            )
                        )
                    }
                }
                // Scrolling stays disabled after a successful accelerated payment; the fail
                // branches below turn it back on.
                store?.dispatch(LiveAction.ChangeLiveListScrollable(false))
            }
            // As with joining, the order id is dispatched even when errorNo is non-zero.
            store?.dispatch(
                LiveChatServiceAction.AudioChatOrderId(
                    action.result?.orderId
                )
            )
        } else if (action is LiveAudioChatModelAction.LiveAccelerateAudioChatPayFail) {
            // Both pay-fail actions re-enable scrolling, while pay successes with errorNo 0
            // disable it.
            store?.dispatch(LiveAction.ChangeLiveListScrollable(true))
        } else if (action is LiveAudioChatModelAction.AudioChatPaySuccess) {
            if (action.result.errorNo == 0) {
                store?.dispatch(LiveAction.ChangeLiveListScrollable(false))
            }
        } else if (action is LiveAudioChatModelAction.AudioChatPayFail) {
            store?.dispatch(LiveAction.ChangeLiveListScrollable(true))
        } else if (action is LiveAudioChatModelAction.PayAudioChatRefundSuccess || action is LiveAudioChatModelAction.PayAudioChatRefundFail) {
            // Refund results of the plain pay path hide the loading indicator, like the
            // accelerated refunds above.
            if (popWindow != null && popWindow!!.isShowing) {
                audioChatListPage?.hideRequestLoading()
            }
        }
    }

    /**
     * The guards mean a missing room id or an already visible window make this a no-op. Otherwise
     * it builds and configures a fresh page, sizes the window, and asks the exclusion manager to
     * show it. It then dispatches tracking and show-state actions, fetches page 1 and hides the
     * bottom panel.
     */
    private fun showAudioChatListPop() {
        //判断房间ID是否存在
        val chatId = store?.state?.liveBean?.getRoomId()
        // TextUtils.isEmpty treats both null and "" as missing, so no list opens without a room.
        if (TextUtils.isEmpty(chatId)) {
            return
        }

        if (popWindow != null && popWindow!!.isShowing) {
            return
        }

        // isMute stays null when the mute service is not registered, and is passed to the page as
        // it is.
        val service = manager.getService(IAudioChatMute::class.java)
        val isMute = service?.isMute()
        // Each show gets a fresh page. The previous one was already destroyed in
        // dismissAudioChatListPop.
        audioChatListPage = LiveAudioChatListPage(context)
        audioChatListPage?.setCurrentChatMute(isMute)
        if (store?.state?.liveBean?.isSupportPayLiveChat() ?: false) {
            audioChatListPage?.updataPrice(
                store?.state?.liveBean?.liveSpeechData?.priceRmb ?: 0,
                store?.state?.liveBean?.liveSpeechData?.priceTdou ?: 0L
            )
        }
        audioChatListPage?.setCurrentUserInfo(
            store?.state?.liveBean?.loginUserInfo
        )
        audioChatListPage?.setUserInfoProtectedEnable(
            store?.state?.liveBean?.isSwitchUserProtect() ?: false
        )

        audioChatListPage?.setAnonymityAudioChatEnable(
            store?.state?.liveBean?.isSwitchAnonymityAudioChat() ?: false
        )

        // HFull picks a 360dp side panel anchored to the end edge at full height; any other screen
        // gets a full-width, 430dp bottom sheet.
        val isFullScreen = store?.state?.screen == Screen.HFull
        popWindow?.contentView = audioChatListPage?.getRootView()
        audioChatListPage?.setPageResources(isFullScreen)
        if (isFullScreen) {
            popWindow?.width =
                DeviceUtil.ScreenInfo.dp2px(context, 360f)
            popWindow?.height = ViewGroup.LayoutParams.MATCH_PARENT
            popWindow?.animationStyle = R.style.liveshow_audio_chat_list_full_ani
        } else {
            // 430dp is converted to pixels for this context, so the physical height follows the
            // display density.
            popWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
            val displayHeight = 430f
            val height3: Int = DeviceUtil.ScreenInfo.dp2px(context, displayHeight)
            popWindow?.height = height3
            popWindow?.animationStyle = R.style.liveshow_audio_chat_list_half_ani
        }

        // Replaces the onCreate listener: on dismiss it frees the live_home slot taken below and
        // reports the list as closed.
        popWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                PopupExclusionManagerMap.getInstance()
                    .unDisplay(
                        "live_home",
                        PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL
                    )
                store?.dispatch(LiveAction.VoiceAction.LiveAudioChatListShowState(false))
            }
        })

        // The window is shown only through the exclusion manager's onShow callback under the
        // live_home key, so it competes with other LIVE_HOME_PANEL popups.
        PopupExclusionManagerMap.getInstance().display(
            "live_home",
            object : PopupExclusionManagerMap.Operation(
                PopupExclusionManagerMap.ExclusionType.LIVE_HOME_PANEL,
                3,
                true,
                true,
                true,
                System.currentTimeMillis()
            ) {
                // Checked again here because the window may have been shown between the request
                // and this callback.
                override fun onShow(haveWaited: Boolean) {
                    if (popWindow?.isShowing == true) {
                        return
                    }
                    // Anchored to the activity's decor view; if the context is not an Activity the
                    // anchor passed is null.
                    popWindow?.let {
                        it.showAtLocation(
                            (context as? Activity)?.window?.decorView,
                            if (isFullScreen) Gravity.END else Gravity.BOTTOM,
                            0,
                            0
                        )
                    }
                }
            })
        // The tracking value is 1 when the user has chat pay and the room supports paid chat,
        // otherwise 0.
        if (isPayAcceleratChat()) {
            store?.dispatch(AudioChatUbcAction.AudioChatListShow(1))
        } else {
            store?.dispatch(AudioChatUbcAction.AudioChatListShow(0))
        }

        //连麦列表打开状态展示
        store?.dispatch(LiveAction.VoiceAction.LiveAudioChatListShowState(true))

        // The toast only warns the user; the list still opens and the fetch below is still sent.
        if (!NetWorkUtils.isNetworkConnected()) {
            LiveSdkRuntime.getAppContext()?.let {
                LiveUIUtils.showToast(it.resources.getString(R.string.liveshow_audio_chat_list_no_network))
            }
        }

        // The listener is attached to the new page after the window is requested, but before the
        // first fetch is dispatched.
        audioChatListPage?.setOnPageEventListener(onPageEventListener)
        // The first page always starts at pn "1" with an empty session; later pages come from
        // loadDataAction.
        store?.dispatch(
            LiveAction.RequestAction(
                LiveAudioChatParams.FetchAudioChatListInfo(
                    "1",
                    "",
                    store?.state?.liveBean?.getRoomId() ?: ""
                )
            )
        )

        //连麦列表打开时隐藏面板
        store?.dispatch(LiveAction.PanelVisibleAction.Show(false))
    }

    /**
     * Turns page clicks into store actions. Several of these, such as join, quit and stop, come
     * back through subscribe, which sends the network requests and updates the page.
     */
    private val onPageEventListener = object : LiveAudioChatListPage.OnPageEventListener {
        // Paging values come from the page, defaulting to "1" and "" when it is null; the room id
        // is read from liveBean.roomId here instead of getRoomId().
        override fun loadDataAction() {
            store?.let {
                it.dispatch(LiveAction.RequestAction(
                    LiveAudioChatParams.FetchAudioChatListInfo(
                        audioChatListPage?.getPn() ?: "1",
                        audioChatListPage?.getSessionInfo() ?: "",
                        it.state?.liveBean?.roomId ?: ""
                    )
                ))
            }
        }

        override fun onBindItem(item: LiveUserInfo) {}

        // Sends a follow-click action for the tapped user along with a "head" tracking click.
        override fun onClickItem(item: LiveUserInfo) {
            store?.dispatch(
                LiveAction.FollowAction.Clicked(
                    item.uid, item.nickname, false
                )
            )
            store?.dispatch(AudioChatUbcAction.AudioChatListClick("head"))
        }

        override fun onClickQuitQueue(item: LiveUserInfo?) {
            store?.dispatch(LiveAction.VoiceAction.LiveAudioChatClickQuitQueue)
            store?.dispatch(AudioChatUbcAction.AudioChatListClick("cancel"))
        }

        // The list is dismissed before stop-chat is dispatched, so the confirm step that follows
        // runs with the list closed.
        override fun onClickStopChat(item: LiveUserInfo?) {
            dismissAudioChatListPop()
            store?.dispatch(LiveAction.VoiceAction.LiveAudioChatClickStopChat(true))
            store?.dispatch(AudioChatUbcAction.AudioChatListClick("end"))
        }

        // Without record-audio permission nothing is dispatched; a request is made instead, and
        // its result arrives in onRequestPermissionsResult.
        override fun onClickJoinQueue(item: LiveUserInfo?) {
            if (PermissionUtil.checkRecodeAudio(LiveSdkRuntime.getAppContext())) {
                // A pay item of type "1" routes joining through ApplyPayAudioChat(1); otherwise
                // the free join action is handled in subscribe.
                if (hasSetPayItem()) {
                    store?.dispatch(LiveAction.VoiceAction.ApplyPayAudioChat(1))
                    store?.dispatch(AudioChatUbcAction.AudioChatListClick("link"))
                } else {
                    store?.dispatch(LiveAction.VoiceAction.LiveAudioChatClickJoinChat)
                    store?.dispatch(AudioChatUbcAction.AudioChatListClick("link"))
                }
            } else {
                // When the context is not an Activity, the permission cannot be requested and the
                // click does nothing.
                if (context is Activity)
                    PermissionUtil.requestRecordAudioPermission(context as Activity, LiveConstants.LIVE_AUDIO_SET_AUDIO_RECORD_REQUEST_CODE)
            }
        }

        // Accelerated joining always goes through payment with type 2.
        override fun onClickAccelerat(item: LiveUserInfo?) {
            store?.dispatch(LiveAction.VoiceAction.ApplyPayAudioChat(2))
            store?.dispatch(AudioChatUbcAction.AudioChatListClick("paylink"))
        }

        override fun onClickMute(isMute: Boolean) {
            store?.dispatch(LiveAction.VoiceAction.LiveAudioChatMuteAction(isMute))
        }

        // If permission is already granted the notice is just hidden. If
        // checkAudioRecodePermissionForbidden reports true, the app settings screen is opened;
        // otherwise the system dialog is shown again.
        override fun onClickRequestAudioPermission() {
            if (PermissionUtil.checkRecodeAudio(LiveSdkRuntime.getAppContext()))
                audioChatListPage?.hideNoPower()
            else if (context is Activity) {
                if (PermissionUtil.checkAudioRecodePermissionForbidden(context as Activity)) {
                    goToSettings(context as Activity)
                } else {
                    PermissionUtil.requestRecordAudioPermission(context as Activity, LiveConstants.LIVE_AUDIO_SET_AUDIO_RECORD_REQUEST_CODE)
                }
            }
        }
    }

    /**
     * Returning from the settings screen opened by goToSettings rechecks the permission; if it is
     * still denied, the notice stays up.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == LiveConstants.REQUEST_PERMISSION_SETTING_REQUEST_CODE) {
            if (PermissionUtil.checkRecodeAudio(LiveSdkRuntime.getAppContext())) {
                audioChatListPage?.hideNoPower()
            }
        }
    }

    /**
     * Handles the request made from onClickJoinQueue or onClickRequestAudioPermission, both with
     * LIVE_AUDIO_SET_AUDIO_RECORD_REQUEST_CODE.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //处理权限问题
        if (requestCode == LiveConstants.LIVE_AUDIO_SET_AUDIO_RECORD_REQUEST_CODE) {
            // An empty result array, as when the request is interrupted, counts as denied and
            // shows the no-permission notice.
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                audioChatListPage?.showNoPower()
            } else {
                // The join is sent only when isConsultLive is exactly false, so a null liveBean
                // skips it. It sends the free join request directly, without the hasSetPayItem
                // check used in onClickJoinQueue.
                if (store?.state?.liveBean?.isConsultLive() == false) {
                    audioChatListPage?.hideNoPower()
                    audioChatListPage?.showRequestLoading()
                    val service = manager.getService(LiveAudioChatService::class.java)
                    val rtcType = service?.rtcType ?: ""
                    store?.let { store ->
                        store.dispatch(
                            LiveAction.RequestAction(
                                LiveAudioChatParams.FetchJoinAudioChatQueue(
                                    store.state?.liveBean?.getRoomId() ?: "",
                                    anonymityStatus(),
                                    rtcType
                                ))
                        )
                    }
                }
            }
        }
    }

    /**
     * Opens this app's details page in system settings; the result comes back to onActivityResult
     * under REQUEST_PERMISSION_SETTING_REQUEST_CODE.
     */
    private fun goToSettings(activity: Activity) {//跳转到应用详情引导用户修改授权
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri: Uri = Uri.fromParts("package", activity.packageName, null)
        intent.data = uri
        activity.startActivityForResult(intent, LiveConstants.REQUEST_PERMISSION_SETTING_REQUEST_CODE)
    }

    /**
     * 获取匿名状态，1是匿名入麦，0是非匿名
     */
    fun anonymityStatus(): String {
        // Returns "0" when no page exists, so a join sent before the list was ever opened is
        // non-anonymous.
        return if (audioChatListPage?.anonymityStatus() == true) {
            "1"
        } else {
            "0"
        }
    }

    /**
     * Called from the close, detach, stop-chat, destroy and configuration paths, and safe to call
     * repeatedly.
     */
    private fun dismissAudioChatListPop() {
        // The panel is restored only when a visible window was actually dismissed, which pairs
        // with the hide at the end of showAudioChatListPop.
        if (popWindow != null && popWindow!!.isShowing) {
            popWindow?.dismiss()
            //关闭列表时恢复面板显示
            store?.dispatch(LiveAction.PanelVisibleAction.Show(true))
        }
        // Runs even when the window was not showing, so the page is released on every call,
        // including repeated ones.
        audioChatListPage?.onDestroy()
    }

    /**
     * Unsubscribes before dismissing, so no further actions can reopen or update the list during
     * teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
        dismissAudioChatListPop()
    }

    /**
     * Size, gravity and animation were fixed from the screen mode at show time, so the list is
     * closed instead of resized.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        dismissAudioChatListPop()
    }

    /**
     * True if any cached pay item has type "1". For example, types ["2","1"] give true, and a null
     * info or list gives false.
     */
    private fun hasSetPayItem(): Boolean {
        audioChatListInfo?.payAudioChatItemBeanList?.forEach {
            if (it.type == "1") {
                return true
            }
        }
        return false
    }

    /**
     * Both flags default to false, so a missing login user or liveBean yields false.
     */
    private fun isPayAcceleratChat(): Boolean {
        val isChatPay = store?.state?.liveBean?.loginUserInfo?.isChatPay() ?: false
        val isSupportPayLiveChat =
            store?.state?.liveBean?.isSupportPayLiveChat() ?: false
        return isChatPay && isSupportPayLiveChat
    }
}
