/*
 * Runs the person-card popup for a user in a live room. It subscribes to the live store, and when
 * a follow-click action arrives it records the chat message and user id the card was opened from.
 * It then re-renders the popup on every state change except a hide request. Clicks inside the
 * popup become store actions for follow, mention input, silence, report, homepage and level card.
 * onCreate wires the store and the dismiss listener, and each dismissal clears the recorded
 * message and shows the panel again.
 */
package com.baidu.searchbox.live.component

import android.content.res.Configuration
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.PopupWindow
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.author.AuthorLevelAction
import com.baidu.searchbox.live.data.bean.UserInfoBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.service.LiveAudioChatService
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.ToastUtils
import com.baidu.searchbox.live.view.AuthorPopView
import com.baidu.searchbox.live.view.AuthorPopWindow
import java.io.IOException
import org.json.JSONException

class AuthorPopPlugin : AbsPlugin(), Subscription<LiveState> {
    /**
     * The window is built lazily on first access, in onCreate or subscribe, after construction. By
     * then reportListener, declared below it, is already initialized when it is passed in.
     */
    private val popWindow: AuthorPopWindow by lazy {
        AuthorPopWindow(this.context, createClickListener(), reportListener)
    }
    /**
     * Id taken from the last FollowAction.Clicked and used only for person-card UBC events.
     * Several methods declare a local uid that shadows it.
     */
    private var uid: String? = null
    /**
     * Chat message the card was opened from, or null. It is cleared on every dismiss and decides
     * whether a report targets the message.
     */
    private var msg: LiveMessageBean? = null
    private var store: Store<LiveState>? = null
    /**
     * Starts true and is overwritten on each ResSuccess. It becomes false whenever the "home_page"
     * switch info is missing.
     */
    private var homePageSwitch = true
    /**
     * Only logs the report entrance. It sends code 2 when a message is set, otherwise 1 for the
     * host, and nothing for other users.
     */
    private val reportListener = object : AuthorPopView.OnReportOperatorListener {
        override fun onReportShow(userBean: UserInfoBean) {
            when {
                msg != null -> {
                    store?.let {
                        it.dispatch(LiveAction.ViolationReportAction.Ubc.EntranceClick(2))
                    }
                }
                userBean.isHost -> {
                    store?.let {
                        it.dispatch(LiveAction.ViolationReportAction.Ubc.EntranceClick(1))
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Routes each click by view id. The view is force-unwrapped, so a null view throws.
     */
    private fun createClickListener(): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(view: View?) {
                when (view!!.id) {
                    R.id.account_follow_view -> {
                        // Missing follow ids and uk become empty strings. Follow is sent with the
                        // inverse of hasFollowed so each click toggles, while the UBC event
                        // records the state before the click.
                        val state = store?.state
                        val info = state?.userBean
                        info?.let {
                            val userId = info.followId ?: ""
                            val userName = info.uk ?: ""
                            val isFollow = info.hasFollowed
                            val uid = info.uid
                            store?.let {
                                val followType = info.followType ?: ""
                                it.dispatch(LiveAction.FollowAction.Follow(userId, uid, userName, followType, !isFollow))
                            }
                            store?.dispatch(LiveAction.FollowBtnUbcAction.FollowBtnClick(uid ?: "", isFollow, 2))
                        }
                    }
                    R.id.account_chat_view -> {
                        store?.let {
                            // The click is logged before the checks, so it is counted even when
                            // the input cannot open.
                            it.dispatch(LiveAction.PersonCardUbcAction.PersonCardAteClick(uid ?: ""))
                        }
                        val isChatRoomServiceOpen = store?.state?.liveBean?.isChatRoomServiceOpen()
                        val state = store?.state
                        // isChatRoomServiceOpen is nullable and must be exactly true. A null
                        // liveBean or a false value shows the toast instead.
                        if (state != null && state.canJoinIM() && isChatRoomServiceOpen == true) {
                            val userBean = store?.state?.userBean
                            if (userBean != null) {
                                store?.dispatch(LiveAction.LiveRankAction.CloseRankWindow)
                                // The mention target carries the card user's nickname and uid with
                                // an empty original message string. The rank window is closed
                                // before the input opens.
                                val bean = LiveMessageBean().apply {
                                    this.name = userBean.nickName
                                    this.uid = userBean.uid
                                    this.originMsgStr = ""
                                }
                                store?.dispatch(LiveAction.InputAction.RequestShowSoftInput(context.getString(R.string.liveshow_userlayer_ate_source), 1, bean))
                                popWindow.dismiss()
                            }
                        } else {
                            ToastUtils.show(R.string.liveshow_ate_cannot_comment)
                        }
                    }
                    R.id.account_silence_zones -> {
                        val userInfo = store?.state?.userBean
                        userInfo?.let {
                            store?.dispatch(LiveAction.ForwardAction.Silence(it.uid, it.roomId, it.nickName))
                        }
                    }
                    R.id.account_report_zones -> {
                        reportLiveOrUser()
                    }
                    R.id.account_user_img, R.id.account_user_img_parent,
                    R.id.account_user_name, R.id.account_user_name_zones,
                    R.id.account_homepage_view -> {
                        // Queue quitting takes priority. If paid chat is supported, the login user
                        // has paid chat and an audio chat request is waiting, the queue is left
                        // instead of opening the homepage.
                        var isNoSeat = store?.state?.liveBean?.loginUserInfo?.isChatPay() ?: false
                        val isSupportAudioLive = store?.state?.liveBean?.isSupportPayLiveChat() ?: false
                        val isRequestAudioChat = manager?.getService(LiveAudioChatService::class.java)?.isWaitAudioChat
                        var shouldDismiss = false
                        if (isSupportAudioLive && isNoSeat && isRequestAudioChat == true) {
                            store?.dispatch(LiveAction.VoiceAction.LiveAcceleratAudioChatQuitLiveRoomQuitQueue)
                            shouldDismiss = true
                        }else if (homePageSwitch) {
                            store?.state?.userBean?.let {
                                store?.dispatch(LiveAction.ForwardAction.PersonalDetail(it.personalPageScheme))
                            }
                            shouldDismiss = true
                        }
                        if (shouldDismiss) {
                            popWindow.dismiss()
                        }
                    }
                    R.id.liveshow_author_pop_view_bg -> {
                        popWindow.dismiss()
                    }
                    R.id.liveshow_author_level_badge -> {
                        // A missing uid ends onClick without showing the level card.
                        val uid = store?.state?.userBean?.uid ?: return
                        store?.dispatch(AuthorLevelAction.ShowAuthorLevelCard(uid))
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * A user who is not logged in gets a Login action and no report. Otherwise the report targets
     * the message, the room or the user, in that order of checks.
     */
    private fun reportLiveOrUser() {
        if (!AccountManager.isLogin()) {
            store?.dispatch(object : LiveAction.Login {})
        } else {
            val uid = AccountManager.getUid() ?: ""
            val fromUserName = AccountManager.getAccount()?.displayname ?: ""
            val userBean = store?.state?.userBean ?: return
            // Local copy so the mutable property can be smart-cast after the null check.
            val msg = msg
            var needReportUser = false
            // Only messages whose type and message_type are both "0" are reported as message
            // content. For example, when content is empty the text comes from message_body's word,
            // or "" when that is missing too.
            if (msg != null && msg.type == "0" && msg.message_type == "0") {
                val content = if (TextUtils.isEmpty(msg.content)) {
                    msg.message_body?.txt?.word ?: ""
                } else {
                    msg.content ?: ""
                }
                popWindow.dismiss()
                store?.dispatch(LiveAction.ViolationReportAction.Ubc.EntranceClick(2))
                store?.dispatch(LiveAction.ViolationReportAction.RequestReportUserViolation(userBean.roomId, userBean.uid, userBean.nickName,
                        content, msg.time.toString(), msg.msgId.toString(), fromUserName, uid))
                // Marks the report as done so the room and user branches below are skipped.
                needReportUser = true
            }
            if (!needReportUser) {
                when {
                    // The host's card reports the whole room with code 1. Any other user is
                    // reported with empty content and the message time and id when a message
                    // exists.
                    userBean.isHost -> {
                        popWindow.dismiss()
                        store?.dispatch(LiveAction.ViolationReportAction.Ubc.EntranceClick(1))
                        store?.dispatch(LiveAction.ViolationReportAction.RequestReportRoomViolation(uid, fromUserName, userBean.uid,
                                userBean.nickName, userBean.roomId))
                    }
                    else -> {
                        popWindow.dismiss()
                        store?.dispatch(LiveAction.ViolationReportAction.Ubc.EntranceClick(2))
                        store?.dispatch(LiveAction.ViolationReportAction.RequestReportUserViolation(userBean.roomId, userBean.uid, userBean.nickName,
                                "", msg?.time?.toString() ?: "", msg?.msgId?.toString() ?: "", fromUserName, uid))
                    }
                }
            }
        }
    }

    /**
     * The popup is dismissed on any configuration change rather than re-laid out.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        if (popWindow.isShowing) {
            popWindow.dismiss()
        }
    }

    override fun onCreate() {
        // Subscribing here means subscribe only starts receiving states after onCreate has run.
        store = manager.getStore()
        store?.let {
            it.subscribe(this)
        }
        popWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                // Resetting msg makes a later card opened without a message report the room or
                // user instead of a stale message.
                msg = null
                store?.dispatch(LiveAction.PanelVisibleAction.Show(true))
                store?.dispatch(LiveAction.PersonCardUbcAction.PersonCardDismiss(uid ?: ""))
            }
        })
    }


    @Throws(IOException::class, JSONException::class)
    override fun onDestroy() {
        super.onDestroy()
        // Unsubscribes so the destroyed plugin no longer receives states or renders.
        store?.let {
            it.unsubscribe(this)
        }
    }

    override fun onNewIntent(intent: Intent) {
        popWindow.dismiss()
    }

    override fun subscribe(state: LiveState) {
        when (state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                // A liveBean or funcSwitchInfo that is null yields false, which turns off homepage
                // navigation.
                homePageSwitch = state.liveBean?.funcSwitchInfo?.isSwitchOpen("home_page") ?: false
            }
            is LiveAction.FollowAction.Clicked -> {
                msg = state.action.msg
                // Sets the id for the PersonCardShow event sent next and for the later dismiss
                // event.
                this.uid = state.action.id
                store?.dispatch(LiveAction.PersonCardUbcAction.PersonCardShow(this.uid ?: ""))
            }
            is LiveAction.FollowAction.ShowAuthor -> {
                val userBean = state.userBean
                userBean?.let {
                    // Logs the follow button exposure with the card user's current follow state,
                    // using code 2 as the click path does.
                    store?.dispatch(LiveAction.FollowBtnUbcAction.FollowBtnShow(it.uid, it.hasFollowed, 2))
                }
                val action = state.action as LiveAction.FollowAction.ShowAuthor
                val user = action.bean.uid
                if (!TextUtils.isEmpty(user)) {
                    val uid = state.liveBean?.loginUserInfo?.uid
                    // When the shown user is the logged-in user, their medal list is copied onto
                    // loginUserInfo. Empty ids skip this.
                    if (user == uid) {
                        state.liveBean?.loginUserInfo?.medalList = state.action.bean.medalList
                    }
                }
            }
            is LiveAction.ExtAction.HidePersonCard -> {
                popWindow.dismiss()
                // Returning skips setFromLiveChatMsg and render, so a hide request does not
                // refresh the window it just dismissed.
                return
            }
            else -> {
            }
        }
        // The message is set before render so the window sees the current source message for this
        // state.
        popWindow.setFromLiveChatMsg(msg)
        popWindow.render(state)
    }
}
