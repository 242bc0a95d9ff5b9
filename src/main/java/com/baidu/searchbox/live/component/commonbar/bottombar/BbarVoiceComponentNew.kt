/*
 * Keeps the newer voice-chat bottom-bar item in step with store actions and sends its show event
 * at most once per screen orientation. After the base class handles the state, resource-success
 * and orientation actions attempt the log. IM server pushes, other than the first-message fetch,
 * may carry a switch message that shows or hides the icon. Detach and live-close clear both log
 * flags. Switching off also feeds a locally built IM notice back into the store.
 */
package com.baidu.searchbox.live.component.commonbar.bottombar

import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.view.commonbar.bottombar.BaseBarItemView
import com.baidu.searchbox.live.view.commonbar.bottombar.BbarVoiceItemViewNew
import org.json.JSONException
import org.json.JSONObject

class BbarVoiceComponentNew : BaseBottombarItemComponent() {

    /**
     * Set only by initRootView, so the safe calls below do nothing until the root view exists.
     */
    private var voiceView: BbarVoiceItemViewNew? = null
    /**
     * verticalLog records a show event on any screen other than HFull and landLog records one on
     * HFull. Both stay true until a detach or live-close action clears them.
     */
    private var verticalLog: Boolean = false
    private var landLog: Boolean = false

    override fun initRootView(): BaseBarItemView {
        voiceView = BbarVoiceItemViewNew(context)
        // Safe, because the field was assigned just before.
        return voiceView!!
    }

    override fun getBarItemViewId(): Int {
        return R.id.liveshow_bottom_bar_voice
    }

    override fun subscribe(state: LiveState) {
        super.subscribe(state)
        val action = state.action
        if (action is LiveAction.CoreAction.ResSuccess || action is LiveAction.Orientation) {
            ubcShowLog(state)
        } else if (action is LiveAction.IMAction.IMPushServer) {
            // A push tagged FetchFirstMessage returns early and never reaches parseSwitch.
            if (action.actionType is LiveAction.IMAction.FetchFirstMessage) {
                return
            } else {
                // Each message in a copy of the list is parsed in turn, so the final switch
                // message of a push sets the icon.
                val data = action.data.toMutableList()
                data.forEach { parseSwitch(state, it) }
            }
        } else if (action is LiveAction.CoreAction.Detach || action is LiveAction.IMAction.IMPushLiveClose) {
            verticalLog = false
            landLog = false
        }
    }

    /**
     * 解析图标的显示还是消失
     */
    private fun parseSwitch(state: LiveState, message: LiveMessageBean) {
        // Acting requires type "107", data.serviceType 10013, a non-null taskServiceInfo string,
        // and a "content" object whose content_type is "connect_switch". Example: status 1 enables
        // the switch and attempts the log, while status 0, or no status at all (optInt yields 0),
        // disables it and posts the close notice.
        if (message.type == "107") {
            if (message.data?.serviceType == 10013) {
                val taskServiceInfo = message.data?.taskServiceInfo
                if (taskServiceInfo != null) {
                    try {
                        // Invalid JSON raises JSONException. The empty catch absorbs it, and the
                        // switch stays as it was.
                        val jsonObject1 = JSONObject(taskServiceInfo).optJSONObject("content")
                        if (jsonObject1 != null) {
                            if (android.text.TextUtils.equals("connect_switch", jsonObject1
                                    .optString("content_type"))
                            ) {
                                if (jsonObject1.optInt("status") == 1) {
                                    voiceView?.setSwitch(true)
                                    ubcShowLog(state)
                                } else {
                                    voiceView?.setSwitch(false)
                                    addIMCloseMsg(state)
                                }
                            }
                        }
                    } catch (e: JSONException) {
                    }
                }
            }
        }
    }

    /**
     * 下发一条关闭提示消息，ui实现需要
     */
    private fun addIMCloseMsg(state: LiveState) {
        // Fills room id, anchor uid and nickname from liveBean, each of which is null when that
        // data is missing.
        val messageBean = LiveMessageBean()
        messageBean.type = 110013.toString()
        //标示为直播，统一前端本地下发消息
        messageBean.localMsg = true
        messageBean.room_id = state.liveBean?.roomId
        messageBean.uid = state.liveBean?.anchorUserInfo?.uid
        messageBean.name = state.liveBean?.anchorUserInfo?.nickname
        messageBean.content = context.getString(R.string.liveshow_audio_chat_close)
        // This push returns to subscribe as IMPushServer, but type "110013" does not match "107",
        // so parseSwitch ignores it and no loop forms.
        manager.store?.dispatch(LiveAction.IMAction.IMPushServer(listOf(messageBean), state.action))

    }

    /**
     * voice item ubc log
     */
    private fun ubcShowLog(state: LiveState) {
        // Nothing is logged unless liveBean is present and its audio chat switch is on.
        if (state.liveBean != null && state.liveBean!!.isSwitchAudioChat) {
            // Example: after a portrait ResSuccess has logged, an Orientation action to HFull logs
            // once via landLog, and later rotations log nothing until the flags are reset.
            if (state.screen == Screen.HFull) {
                if (!landLog) {
                    landLog = true
                    // isSupportPayLiveChat chooses between the paid and the normal audio-chat show
                    // action.
                    if (state.liveBean?.isSupportPayLiveChat!!) {
                        manager.store?.dispatch(LiveAction.CommonbarUbcAction.PayAudioChatBarShow)
                    } else {
                        manager.store?.dispatch(LiveAction.CommonbarUbcAction.AudioChatBarShow)
                    }
                }
            } else {
                if (!verticalLog) {
                    verticalLog = true
                    if (state.liveBean?.isSupportPayLiveChat!!) {
                        manager.store?.dispatch(LiveAction.CommonbarUbcAction.PayAudioChatBarShow)
                    } else {
                        manager.store?.dispatch(LiveAction.CommonbarUbcAction.AudioChatBarShow)
                    }
                }
            }
        }
    }
}
