/*
 * Listens to the live store and turns IM push service messages into further store actions. For
 * each message in an IMPushServer action, types 107 and 108 with service type 10024 are turned
 * into chat messages. Type 107 with service type 10013 goes to parse10013, which reads the task
 * JSON and, by content_type, dispatches voice-chat, consult-cancel, mute or room-close actions.
 * The store is cached in onCreate, so dispatches made before onCreate are no-ops.
 */
package com.baidu.searchbox.live.component

import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.data.ala.TbBBAChatMessage
import com.baidu.searchbox.live.data.pojo.LiveSpeechData
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.utils.LiveUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * 处理 im 推送的服务消息
 */
class ImServicePlugin : AbsPlugin(), Subscription<LiveState> {

    var store : Store<LiveState>? = null

    override fun onCreate() {
        super.onCreate()
        store = manager.store
        store?.subscribe(this)
    }

    /**
     * Only IMPushServer actions are handled. Every message in the batch is examined in order.
     */
    override fun subscribe(state: LiveState) {
        val action = state.action
        if (action is LiveAction.IMAction.IMPushServer) {
            val data = action.data
            for (message in data) {
                val type = message.type

                // type must be a numeric string, since parseInt throws on anything else. It is
                // parsed again in the next check.
                if (Integer.parseInt(type) == 107 || Integer.parseInt(type) == 108){
                    // 10024 转换为聊天消息
                    if (message.data.serviceType == 10024) {
                        val msgList = TbBBAChatMessage.translateToAlaChatMessage(message)
                        if (msgList != null) {
                            store?.dispatch(LiveAction.IMAction.IMPushLiveShowMsg(msgList))
                        }
                    }
                }

                // A message has one serviceType, so at most one of these two branches acts on it.
                // For example, a 107 message with service type 10024 only produces chat messages.
                if (Integer.parseInt(type) == 107) {
                    if (message.data?.serviceType == 10013)
                        parse10013(message)
                }

            }
        }
    }

    /**
     * A null taskServiceInfo does nothing. Malformed JSON is caught below and the message is
     * dropped.
     */
    private fun parse10013(it: LiveMessageBean) {
        val taskServiceInfo = it.data?.taskServiceInfo
        taskServiceInfo?.let {
            try {
                val taskJson = JSONObject(taskServiceInfo)
                val contentJson = taskJson.optJSONObject("content")
                contentJson?.let {
                    // optString returns an empty string when content_type is missing, so such
                    // content falls to the empty else branch, as any unknown type does.
                    when (contentJson.optString("content_type")) {
                        "connect_apply_group" -> {
                            val data = LiveSpeechData()
                            data.loadFromJson(contentJson)
                            // Sends through manager.store directly rather than the cached store
                            // field.
                            manager.store?.dispatch(LiveAction.VoiceAction.NewAudioChatImAction(data, data.connectUserId))
                        }
                        "connect_info" -> {
                            dispatchSpeechData(contentJson)
                        }
                        "consult_cancel" -> {
                            // The cancel action is only dispatched when user_id belongs to the
                            // current user.
                            if (LiveUtils.isSelfByUid(contentJson.optString("user_id"))) {
                                val intent = LiveAction.CancelConsultImAction(
                                    contentJson.optInt("order_type"),
                                    contentJson.optString("ask_id"),
                                    contentJson.optString("order_url"),
                                    contentJson.optInt("canecl_type")
                                )
                                manager.store?.dispatch(intent)
                            }
                        }
                        "connect_mute" -> {
                            val messageStore = store
                            if (messageStore != null) {
                                // Only is_mute equal to 1 means muted. A missing value reads as 0
                                // and so as unmuted.
                                val muteData = contentJson.optInt("is_mute") == 1
                                val uid = contentJson.optString("user_id")
                                messageStore.dispatch(LiveAction.VoiceAction.AudioChatMuteData(muteData, uid))
                            }

                        }
                        "mix_room_close"->{
                            val jsonObject = JSONObject()
                            jsonObject.put("source", "im_mix_room_close")
                            // If room_ids is missing or not an array, optJSONArray gives null and
                            // put leaves the key out.
                            jsonObject.put("room_ids", contentJson.optJSONArray("room_ids"))
                            store?.dispatch(LiveAction.CloseRoomAction(jsonObject))
                        }
                        else -> {
                        }
                    }
                    Unit
                }
            } catch (e: JSONException) {
                // 内容格式错误时忽略
            }
        }


    }

    /**
     * Fills a LiveSpeechData from the content object and dispatches it as plain audio-chat data.
     */
    private fun dispatchSpeechData(taskContent: JSONObject) {
        val data = LiveSpeechData()
        data.loadFromJson(taskContent)
        store?.dispatch(LiveAction.VoiceAction.AudioChatData(data))
    }

}
