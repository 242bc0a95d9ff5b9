/*
 * Filters pushed IM messages using feature switches read from the room's successful load response.
 * A ResSuccess action records the switches and passes on unchanged. Each later IMPushServer action
 * is scanned, and messages whose service type or embedded content_type belongs to a closed switch
 * are collected. The action is then rebuilt with the remaining messages, or replaced by Consumer
 * when none remain. The switch fields are the only state shared between these two branches, and
 * all other actions go straight to next.
 */
package com.baidu.livegift

import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.Consumer
import com.baidu.live.arch.frame.Middleware
import com.baidu.live.arch.frame.Next
import com.baidu.live.arch.frame.Store
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import org.json.JSONException
import org.json.JSONObject

class GiftMiddleware: Middleware<LiveState> {

    /**
     * All switches start false, so until a ResSuccess arrives every message type checked below is
     * dropped.
     */
    private var isGiftSwitchOpen = false
    private var isAskAnswerSwitchOpen = false
    private var isFollowSwitchOpen = false
    private var isShareSwitchOpen = false
    private var isZanSwitchOpen = false
    private var isConnectSwitchOpen = false

    // 关注召回
    private val contentTypeFollow = "mix_follow_anchor"
    // 分享召回
    private val contentTypeShare = "mix_share"
    // 赞召回
    private val contentTypeZan = "mix_zan"
    // 连麦召回
    private val contentTypeContnetPay = "connect_pay"
    // 连麦召回2
    private val contentTypeConnect = "connect_info"

    /**
     * Returns either the result of next or Consumer, which is returned directly without invoking
     * next.
     */
    override fun apply(store: Store<LiveState>, action: Action, next: Next<LiveState>): Action {
        return when(action){
            is LiveAction.CoreAction.ResSuccess -> {
                isGiftSwitchOpen = action.data.isPresentServiceOpen
                isAskAnswerSwitchOpen = action.data.isAskAnswerServiceOpen
                // The connect switch comes from isSwitchAudioChat and gates both connect content
                // types below.
                isConnectSwitchOpen = action.data.isSwitchAudioChat
                // Follow, share and zan switches change only when funcSwitchInfo is present; a
                // null keeps their previous values.
                action.data.funcSwitchInfo?.let {
                    this.isFollowSwitchOpen = it.isSwitchOpen("follow")
                    this.isShareSwitchOpen = it.isSwitchOpen("share")
                    this.isZanSwitchOpen = it.isSwitchOpen("feedbacks")
                }
                return next.next(store, action)
            }
            is LiveAction.IMAction.IMPushServer -> {
                val messageList = action.data
                // Messages are collected rather than removed during the loop. One message can be
                // added twice, which removeAll below handles the same way.
                val removeList = ArrayList<LiveMessageBean>()
                messageList.forEach {
                    val type = it.type
                    // 107 / 108: room and private messages
                    if (Integer.parseInt(type) == 107 ||
                        Integer.parseInt(type) == 108) {
                        // Example: a type 108 message with serviceType 10024 is dropped while
                        // isGiftSwitchOpen is false; with 422 it depends on isAskAnswerSwitchOpen
                        // instead.
                        if (it.data.serviceType == 10024
                                && !isGiftSwitchOpen) {
                            removeList.add(it)
                        }
                        if (it.data.serviceType == 422 && !isAskAnswerSwitchOpen) {
                            removeList.add(it)
                        }
                    }
                    // Only type 107 messages with serviceType 10013 are checked here; their
                    // taskServiceInfo is parsed as JSON and content.content_type selects the
                    // switch.
                    if(it.type == "107"){
                        if(it.data != null && it.data.serviceType == 10013 && it.data != null){
                            val taskServiceInfo = it.data.taskServiceInfo
                            if(taskServiceInfo != null){
                                // Malformed JSON is swallowed, so such a message is kept.
                                try {
                                    val jsonObject = JSONObject(taskServiceInfo)
                                    val contentObj = jsonObject.optJSONObject("content")
                                    contentObj?.let { content ->
                                        val contentType = content.optString("content_type")
                                        if(contentType == contentTypeFollow){
                                            if(!isFollowSwitchOpen){
                                                removeList.add(it)
                                            }
                                        } else if(contentType == contentTypeShare){
                                            if(!isShareSwitchOpen){
                                                removeList.add(it)
                                            }
                                        } else if(contentType == contentTypeZan){
                                            if(!isZanSwitchOpen){
                                                removeList.add(it)
                                            }
                                        } else if(contentType == contentTypeContnetPay){
                                            if(!isConnectSwitchOpen){
                                                removeList.add(it)
                                            }
                                        } else if(contentType == contentTypeConnect){
                                            if(!isConnectSwitchOpen){
                                                removeList.add(it)
                                            }
                                        }
                                    }
                                } catch (ignored: JSONException) {}
                            }
                        }
                    }
                }
                if(removeList.size > 0) {
                    // Works on a mutable copy, so action.data itself is not modified.
                    val remainList = messageList.toMutableList()
                    remainList.removeAll(removeList)
                    if (remainList.size > 0) {
                        // A new IMPushServer carries the survivors and keeps the original
                        // actionType.
                        return next.next(
                            store,
                            LiveAction.IMAction.IMPushServer(remainList.toList(), action.actionType)
                        )
                    } else {
                        // Every message was filtered out, so Consumer is returned and next is
                        // never called.
                        return Consumer
                    }
                }else{
                    // Nothing was filtered, so the original action instance is forwarded.
                    return next.next(
                        store,
                        action
                    )
                }
            }
            else -> {
                return next.next(store, action)
            }
        }
    }
}
