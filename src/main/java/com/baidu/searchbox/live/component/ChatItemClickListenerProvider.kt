/*
 * Builds the listener that a chat list adapter calls when a user taps or long-presses parts of a
 * chat message or its guide items, and turns each gesture into actions dispatched to the
 * component's store. Every handler reads the current state through component.manager.store with
 * null-safe calls, so with no store nothing is dispatched. Taps on a user pass a chain of guards
 * in order: the room's user-protect flag, then an anonymity suffix on the name, then an
 * "anonymity" flag in the message's task JSON. Some handlers also set flags on the component to
 * record that a guide item was clicked.
 */
package com.baidu.searchbox.live.component

import android.text.TextUtils
import com.baidu.live.utils.StringUtils
import com.baidu.searchbox.live.adapter.LiveChatListAdapter
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.lib.imx.utils.NetWorkUtils
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.service.LiveAudioChatService
import com.baidu.searchbox.live.utils.LiveUtils
import com.baidu.searchbox.live.utils.ToastUtils
import org.json.JSONObject

/**
 * Each invoke call returns a new anonymous listener bound to the same component, so the provider
 * can be passed wherever a function returning the listener is expected.
 */
class ChatItemClickListenerProvider(val component: LiveChatComponent) : Function0<LiveChatListAdapter.LiveChatItemClickListener> {

    override fun invoke(): LiveChatListAdapter.LiveChatItemClickListener {
        return object : LiveChatListAdapter.LiveChatItemClickListener {
            override fun onAvatarClick(message: LiveMessageBean) {
                // While protection is on, only the current user's own avatar gets through; a tap
                // on anyone else shows a toast and dispatches nothing.
                if (component.manager.store?.state?.liveBean?.isSwitchUserProtect == true
                        && !LiveUtils.isSelfByUid(message.uid)) {
                    ToastUtils.show(R.string.liveshow_user_info_has_protected)
                    return
                }
                //点击匿名要屏蔽
                val isAnonymity = message.name.endsWith(component.context.getString(R.string.liveshow_audio_chat_anonymity_suffix))
                if (isAnonymity) {
                    ToastUtils.show(R.string.liveshow_audio_chat_anonymity_click_user)
                    return
                }
                try {
                    //点击匿名要屏蔽
                    JSONObject(message.data.taskServiceInfo).optInt("anonymity").takeIf { it == 1 }?.let {
                        ToastUtils.show(R.string.liveshow_audio_chat_anonymity_click_user)
                        return
                    }
                } catch (e: Exception) {
                }

                // Clicked is sent only when both uid and name are non-empty, so a message missing
                // either does nothing even after passing the guards.
                if (!TextUtils.isEmpty(message.uid) && !TextUtils.isEmpty(message.name)) {
                    component.manager.store?.dispatch(LiveAction.FollowAction.Clicked(message.uid, message.name, false, message))
                }
            }

            override fun onItemClick(message: LiveMessageBean) {
                // Only messages of type "107" or "live_question" react, and among them only
                // service types 422 and 710; everything else is ignored.
                if (TextUtils.equals(107.toString(), message.type)
                        || TextUtils.equals("live_question", message.type)) {
                    val serviceType = message.data.serviceType
                    if (serviceType == 422) {
                        val extInfo = message.data.taskServiceInfo
                        var askId = ""
                        var consultAskSource = 0
                        var exception: Exception? = null
                        // If the JSON cannot be parsed, askId stays "" and consultAskSource stays
                        // 0, and the code below still runs with those defaults.
                        try {
                            JSONObject(extInfo).apply {
                                askId = optString("ask_id")
                                consultAskSource = optInt("ask_source")
                            }
                        } catch (e: Exception) {
                            exception = e
                        }
                        exception?.also {
                            // The parse error is printed only in debug builds and dropped
                            // otherwise.
                            if (LiveSdkRuntime.isDebug) {
                                it.printStackTrace()
                            }
                        }
                        // In a consult live, an ask source of 1 does nothing and any other source
                        // opens the consult list panel; otherwise, or when no live bean is loaded,
                        // the ask-answer page is requested with askId, which may be empty.
                        component.manager.store?.state?.liveBean?.also {
                            if (it.isConsultLive) {
                                if (consultAskSource == 1) {
                                    return
                                }
                                component.manager.store?.dispatch(LiveAction.ConsultAction.OpenConsultListPanel)
                                return
                            }
                        }
                        component.manager.store?.dispatch(LiveAction.LiveAskAnswerPageAction.RequestShowAskAnswerPage(askId))
                    } else if (serviceType == 710) {
                        try {
                            // optInt yields 0 when aggr_id is missing, so the question page still
                            // opens with 0; only a parse failure skips the dispatch.
                            val aggr_id = JSONObject(message.data.taskServiceInfo).optInt("aggr_id")
                            component.manager.store?.dispatch(LiveAction.LiveAskAnswerPageAction.ChatClickOpenQuestionPage(aggr_id))
                        } catch (e: Exception) {
                        }
                    }
                }
            }

            override fun onItemFollowGuideClick() {
                component.manager.store?.state?.liveBean?.also {
                    it.anchorUserInfo.let { info ->
                        val followId = info.followId ?: ""
                        val uk = info.uk ?: ""
                        val uid = info.uid ?: ""
                        val followType = info.followType ?: ""
                        val isFollow = component.manager.store?.state?.followStatus
                        // The follow request asks for the opposite of the current follow status,
                        // while the click report below carries the status as it was before the
                        // click.
                        component.manager.store?.dispatch(LiveAction.FollowAction.Follow(followId, uid, uk, followType, !isFollow!!))
                        component.manager.store?.dispatch(LiveAction.FollowBtnUbcAction.FollowBtnClick(
                                component.manager.store?.state?.liveBean?.anchorUserInfo?.uid ?: "",
                                isFollow!!, 5
                        ))
                        // Set only when a live bean exists, because the whole block runs inside
                        // its also.
                        component.isFollowGuideClicked = true
                    }
                }
            }

            override fun onItemLongClick(message: LiveMessageBean): Boolean {
                if (component.manager.store?.state?.liveBean?.isSwitchUserProtect == true
                        && !LiveUtils.isSelfByUid(message.uid)) {
                    ToastUtils.show(R.string.liveshow_user_info_has_protected)
                    return false
                }
                // Opens the soft input with the long-click source label and the pressed message;
                // the handler returns true after this and false when protection blocks the press.
                component.manager.store?.dispatch(LiveAction.InputAction.RequestShowSoftInput(component.context.getString(R.string.liveshow_chatlist_longclick_source),
                        1, message))
                return true
            }

            override fun onItemQueryAskClick(message: LiveMessageBean) {
                // The flag is set before any check, so it is recorded even when the network check
                // below returns early.
                component.isQueryAskGuideClicked = true
                //有askScheme时上报advisory，否则上报ask
                val extInfo = component.manager.store?.state?.intent?.schemeData?.extParams
                        ?.optJSONObject("ext")
                val scheme = extInfo?.optString("askScheme")
                // fromType is "ask" when the room's ext params carry no askScheme and "advisory"
                // when they do; the same test later chooses between a Questioning action and
                // routing to that scheme.
                val fromType = if (StringUtils.isNull(scheme)) "ask" else "advisory"
                val source = component.manager.store?.state?.intent?.schemeData?.source ?: ""
                val uid = component.manager.store?.state?.liveBean?.anchorUserInfo?.uid ?: ""
                // A logged-out user gets a login request instead of the question, yet the click
                // report at the end is still dispatched; only a missing network returns before
                // that report.
                if (component.manager.store?.state?.isLogin == true) {
                    if (!NetWorkUtils.isNetworkConnected(component.context)) {
                        ToastUtils.show(R.string.liveshow_error_network)
                        return
                    }
                    component.manager.store?.state?.liveBean?.also {
                        if (StringUtils.isNull(scheme)) {
                            component.manager.store?.dispatch(LiveAction.InputAction.Questioning(it.roomId, message.content, "queryAsk"))
                        } else {
                            component.manager.store?.dispatch(LiveAction.RouterAction(scheme))
                        }
                    }

                } else {
                    component.manager.store?.dispatch(object : LiveAction.Login {})
                }
                component.manager.store?.dispatch(LiveAction.QueryAskAction.ClickQueryAskView(message.content, fromType, source, uid))
            }

            override fun onItemQueryAskExit(message: LiveMessageBean?) {
                // A null message is ignored.
                message?.also {
                    component.manager.store?.dispatch(LiveAction.QueryAskAction.QueryAskMessage(message))
                }
            }

            override fun onItemShareGuideClick() {
                // With no audio chat service, or when the user is neither in nor paying for an
                // audio chat, the guide shares the room and reports the share click.
                val service = component.manager?.getService(LiveAudioChatService::class.java)
                if (service == null || (!service.isInAudioChat && !service.isPayAudioChat)) {
                    component.manager.store?.dispatch(LiveAction.ShareAction.Share)
                    component.manager.store?.dispatch(LiveAction.ShareBtnUbcAction.ShareBtnClick(1))
                } else if (service.isPayAudioChat && service.isWaitAudioChat) {
                    component.manager.store?.dispatch(LiveAction.VoiceAction.LiveAcceleratAudioChatQuitLiveRoomQuitQueue)
                } else if (service.isInAudioChat) {
                    component.manager.store?.dispatch(LiveAction.VoiceAction.LiveAudioChatClickStopChat())
                }
            }

            override fun onNickNameClick(message: LiveMessageBean) {
                // Same guard chain as onAvatarClick: protection, then the name suffix, then the
                // anonymity flag, ending in the same Clicked dispatch.
                if (component.manager.store?.state?.liveBean?.isSwitchUserProtect == true
                        && !LiveUtils.isSelfByUid(message.uid)) {
                    ToastUtils.show(R.string.liveshow_user_info_has_protected)
                    return
                }
                //点击匿名要屏蔽
                val isAnonymity = message.name.endsWith(component.context.getString(R.string.liveshow_audio_chat_anonymity_suffix))
                if (isAnonymity) {
                    ToastUtils.show(R.string.liveshow_audio_chat_anonymity_click_user)
                    return
                }
                try {
                    //点击匿名要屏蔽
                    JSONObject(message.data.taskServiceInfo).optInt("anonymity").takeIf { it == 1 }?.let {
                        ToastUtils.show(R.string.liveshow_audio_chat_anonymity_click_user)
                        return
                    }
                } catch (e: Exception) {
                }

                if (!TextUtils.isEmpty(message.uid) && !TextUtils.isEmpty(message.name)) {
                    component.manager.store?.dispatch(LiveAction.FollowAction.Clicked(message.uid, message.name, false, message))
                }
            }


            override fun onNickNameLongClick(message: LiveMessageBean): Boolean {
                // Checks protection only: it returns false with a toast for another user's name
                // while protection is on, true otherwise, and dispatches nothing.
                if (component.manager.store?.state?.liveBean?.isSwitchUserProtect == true
                        && !LiveUtils.isSelfByUid(message.uid)) {
                    ToastUtils.show(R.string.liveshow_user_info_has_protected)
                    return false
                }
                return true
            }

            /**
             * Content taps do nothing.
             */
            override fun onContentClick(message: LiveMessageBean) {
            }
        }
    }
}
