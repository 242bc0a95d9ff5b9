/*
 * Sorts one batch of IM chat messages into typed live-room entities and hands each kind to the
 * live view. Each message is first filtered by its recipient list and then routed by msgType.
 * System and notice messages are parsed from JSON and routed again by their content_type. Every
 * converted entity is stored in the list for its kind, and most kinds also get a bizMsgType
 * stamped on them. Only after the whole batch has been read does the view get one callback per
 * non-empty list, in a fixed order. So a listener receives grouped kinds rather than the order in
 * which the messages arrived.
 */
package com.baidu.lemon.live.utils

import com.baidu.lemon.live.ILiveView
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
import com.baidu.lemon.live.model.LiveMessageEntity
import com.baidu.lemon.live.model.LiveNetStatusMessageEntity
import com.baidu.lemon.live.model.LiveNoticeMessageEntity
import com.baidu.lemon.live.model.LivePraiseMessageEntity
import com.baidu.lemon.live.model.LiveShareMessageEntity
import com.baidu.lemon.live.model.LiveUserInfoEntity
import com.baidu.lemon.live.model.LiveWarnHostMessageEntity
import com.baidu.lemon.live.model.LiveWechatMessageEntity
import com.baidu.live.im.data.ChatMessage
import org.json.JSONObject

/**
 * curUserId drives two things: recipient filtering and dropping the user's own live text messages.
 * When it is null, both are skipped and nothing ever reaches the audience-list callback.
 * isFromHistory limits a batch to text chat only, because every other branch checks it and skips.
 * fromAudience is read only by the network-status branch.
 */
fun handleMessages(msgList: List<ChatMessage>?, liveView: ILiveView, curUserId: Long?, isFromHistory: Boolean, fromAudience: Boolean = true)  {
    // A null list produces no callbacks at all. An empty list also produces none, because every
    // bucket stays empty and each callback is guarded by isNotEmpty.
    if (msgList != null) {
        // 聊天消息
        val chatList = java.util.ArrayList<LiveChatMessageEntity>()
        // 直播网络状态消息
        val netStatusList = java.util.ArrayList<LiveNetStatusMessageEntity>()
        // 主播切入后台消息
        val backStageList = java.util.ArrayList<LiveHostBackStageMessageEntity>()
        // 用户进入直播间消息
        val enterList = java.util.ArrayList<LiveEnterRoomMessageEntity>()
        // 分享直播间
        val shareList = java.util.ArrayList<LiveShareMessageEntity>()
        // 点赞消息
        val praiseList = java.util.ArrayList<LivePraiseMessageEntity>()
        // 购买通知
        val buyGoodsList = java.util.ArrayList<LiveBuyGoodsMessageEntity>()
        // 微信号通知
        val wechatList = java.util.ArrayList<LiveWechatMessageEntity>()
        // 禁言消息
        val banIMList = java.util.ArrayList<LiveBanIMMessageEntity>()
        // 视频警告通知消息
        val warnHostList = java.util.ArrayList<LiveWarnHostMessageEntity>()
        // 管理员通知切换横竖屏
        val adminAltList = java.util.ArrayList<LiveAdminAltMessageEntity>()
        // 其他未定义的消息
        val extList = java.util.ArrayList<LiveExtMessageEntity>()
        // 直播间通知
        val noticeList = java.util.ArrayList<LiveNoticeMessageEntity>()
        // 连线申请状态变化通知
        val pkQueueStatusList = java.util.ArrayList<LiveApplyStatusMessageEntity>()
        // 视频连线消息状态变化通知
        val queueVideoChatList = java.util.ArrayList<LiveChatApplyMessageEntity>()
        // 商品购买通知
        val goodsBuyList = java.util.ArrayList<LiveGoodsMessageEntity>()
        // 商品销量变化消息通知
        val goodsCountList = java.util.ArrayList<LiveGoodsCountChangedMessageEntity>()
        // 商品上下架消息通知
        val goodsTopList = java.util.ArrayList<LiveGoodsTopMessageEntity>()
        // 优惠券新增、删除通知
        val couponList = java.util.ArrayList<LiveCouponMessageEntity>()
        // 优惠券领取成功消息
        val couponReceivedList = java.util.ArrayList<LiveCouponReceivedMessageEntity>()
        // Messages are read in list order, and each bucket keeps that relative order. A message
        // lands in at most one bucket.
        for (chatMessage in msgList) {
            // A message with a non-empty toUserIdList is targeted and is kept only for listed
            // users. For example, with toUserIdList [5, 7], user 7 keeps it and user 9 skips it.
            // With a null curUserId or an empty list the message passes untouched.
            if (curUserId != null && !chatMessage.toUserIdList.isNullOrEmpty()) {
                // 判断是否发给我的消息
                if (!chatMessage.toUserIdList.contains(curUserId)) {
                    continue
                }
            }
            // A msgType that matches none of the four branches is dropped without any callback.
            when (chatMessage.msgType) {
                // 聊天消息
                MSG_CONTENT_TYPE_TXT -> {
                    // The current user's own text is kept only when replaying history. For
                    // example, with curUserId 42 and a message whose userId is 42, a live batch
                    // drops it, while a history batch adds it to chatList. Messages from other
                    // users, or any message when curUserId is null, are always converted.
                    if (curUserId == null || chatMessage.userId != curUserId || isFromHistory) {
                        // A null result means the message could not be converted, so it is skipped
                        // rather than added.
                        val chatMessageEntity = alaChatMessage2LiveChatMessage(chatMessage)
                        if (chatMessageEntity != null) {
                            chatMessageEntity.bizMsgType = MSG_BIZ_TYPE_NORMAL
                            chatList.add(chatMessageEntity)
                        }
                    }
                }
                // 通知类消息
                MSG_CONTENT_TYPE_LIVE_SYETEM -> {
                    // System-type messages are ignored entirely when the batch comes from history.
                    if (!isFromHistory) {
                        // Any exception thrown while parsing or converting is caught below the
                        // try. It discards only this message, and the loop goes on with the next
                        // one.
                        try {
                            // Content that was already parsed into a JSONObject is reused;
                            // otherwise the raw content string is parsed. Writing the result back
                            // to objContent means a later pass over the same ChatMessage takes the
                            // cached branch.
                            val contentJo = if (chatMessage.objContent is JSONObject) chatMessage.objContent as JSONObject else JSONObject(chatMessage.content)
                            chatMessage.objContent = contentJo
                            // A content_type that matches neither of the two cases here is
                            // dropped. Unlike the notice branch, this branch has no fallback to
                            // extension messages.
                            val contentType = contentJo.optString("content_type")
                            when (contentType) {
                                MSG_CONTENT_TYPE_LIVE_NET_STATUS -> {
                                    // Network-status messages are delivered only when fromAudience
                                    // is true. With fromAudience false they are read but
                                    // discarded.
                                    if (fromAudience) {
                                        val message = alaChatMessage2LiveNetStatusMessageEntity(chatMessage, contentJo)
                                        if (message != null) {
                                            message.bizMsgType = MSG_BIZ_TYPE_NET_STATUS
                                            netStatusList.add(message)
                                        }
                                    }
                                }
                                // Back-stage messages are kept regardless of fromAudience.
                                MSG_CONTENT_TYPE_BACKSTAGE_LIVE -> {
                                    val message = alaChatMessage2LiveHostBackStageMessageEntity(chatMessage, contentJo)
                                    if (message != null) {
                                        message.bizMsgType = MSG_BIZ_TYPE_BACK_STAGE
                                        backStageList.add(message)
                                    }
                                }
                            }
                        } catch (e: Throwable) {
                            // 消息内容解析失败时忽略该消息
                        }
                    }
                }
                // 指令类消息
                MSG_CONTENT_TYPE_LIVE_NOTICE -> {
                    // Notice-type messages are also skipped for history batches. The same JSON
                    // caching is applied here as in the system branch.
                    if (!isFromHistory) {
                        // One failing message, such as an unparsable content string or an ext
                        // field that is not a JSON object, is swallowed by the catch below without
                        // affecting the rest of the batch.
                        try {
                            val contentJo = if (chatMessage.objContent is JSONObject) chatMessage.objContent as JSONObject else JSONObject(chatMessage.content)
                            chatMessage.objContent = contentJo
                            val contentType = contentJo.optString("content_type")
                            when (contentType) {
                                // The buy-goods and admin converters receive the parsed contentJo.
                                // The WeChat, enter-room, share and praise converters receive only
                                // the ChatMessage, so they read whatever they need from the
                                // message itself.
                                MSG_CONTENT_TYPE_GOODS -> {
                                    val message = alaChatMessage2LiveBuyGoodsMessageEntity(chatMessage, contentJo)
                                    if (message != null) {
                                        message.bizMsgType = MSG_BIZ_TYPE_BUY_GOODS
                                        buyGoodsList.add(message)
                                    }
                                }
                                MSG_CONTENT_TYPE_WECHAT -> {
                                    val message = alaChatMessage2WechatMessage(chatMessage)
                                    if (message != null) {
                                        message.bizMsgType = MSG_BIZ_TYPE_WECHAT
                                        wechatList.add(message)
                                    }
                                }
                                MSG_CONTENT_TYPE_LIVE_ADMIN -> {
                                    val message = alaChatMessage2LiveAdminAltMessageEntity(chatMessage, contentJo)
                                    if (message != null) {
                                        message.bizMsgType = MSG_BIZ_TYPE_OPT_ADMIN
                                        adminAltList.add(message)
                                    }
                                }
                                MSG_CONTENT_TYPE_REMOVE_VIDEO -> {
                                    val message = alaChatMessage2LiveWarnHostMessageEntity(chatMessage, contentJo)
                                    if (message != null) {
                                        message.bizMsgType = MSG_BIZ_TYPE_WARN_HOST
                                        warnHostList.add(message)
                                    }
                                }
                                MSG_CONTENT_TYPE_BAN_IM -> {
                                    val message = alaChatMessage2LiveBanIMMessageEntity(chatMessage, contentJo)
                                    if (message != null) {
                                        message.bizMsgType = MSG_BIZ_TYPE_BAN_IM
                                        banIMList.add(message)
                                    }
                                }
                                // Entering users collected here feed two callbacks later: the raw
                                // enter list and a derived audience list.
                                MSG_CONTENT_TYPE_ENTER_LIVE -> {
                                    val message = alaChatMessage2EnterRoomMessage(chatMessage)
                                    if (message != null) {
                                        message.bizMsgType = MSG_BIZ_TYPE_ENTER_LIVE
                                        enterList.add(message)
                                    }
                                }
                                MSG_CONTENT_TYPE_SHARE_RMB -> {
                                    val message = alaChatMessage2ShareMessage(chatMessage)
                                    if (message != null) {
                                        message.bizMsgType = MSG_BIZ_TYPE_SHARE
                                        shareList.add(message)
                                    }
                                }
                                MSG_CONTENT_TYPE_ZAN_RMB -> {
                                    val message = alaChatMessage2PraiseMessage(chatMessage)
                                    if (message != null) {
                                        message.bizMsgType = MSG_BIZ_TYPE_PRAISE
                                        praiseList.add(message)
                                    }
                                }
                                // The goods and coupon branches read a nested JSON string stored
                                // under ext and parse it a second time. If ext is absent or is not
                                // a JSON object, the constructor throws and the catch drops the
                                // message. Unlike most other converters, the result is used
                                // without a null check.
                                MSG_CONTENT_TYPE_GOODS_COUNT -> {
                                    // 商品销量变化消息
                                    val ext = JSONObject(contentJo.optString("ext"))
                                    val message = alaGoodsCountInfo2LiveGoodsCountChangedMessageEntity(ext)
                                    message.bizMsgType = MSG_BIZ_TYPE_GOODS_COUNT_INFO
                                    goodsCountList.add(message)
                                }
                                MSG_CONTENT_TYPE_GOODS_TOP -> {
                                    // 商品上下架通知消息
                                    val ext = JSONObject(contentJo.optString("ext"))
                                    val message = alaGoodsTopInfo2LiveGoodsTopMessageEntity(ext)
                                    message.bizMsgType = MSG_BIZ_TYPE_GOODS_TOP_INFO
                                    goodsTopList.add(message)
                                }
                                // Three content types share one converter. The converter receives
                                // contentType so it can tell order, pay and detail notices apart,
                                // while all three get the same bizMsgType.
                                MSG_CONTENT_TYPE_GOODS_ORDER, MSG_CONTENT_TYPE_GOODS_PAY, MSG_CONTENT_TYPE_GOODS_DETAIL -> {
                                    // 商品购买消息
                                    val ext = JSONObject(contentJo.optString("ext"))
                                    val message = alaGoodsInfo2LiveGoodsMessageEntity(contentType, ext)
                                    message.bizMsgType = MSG_BIZ_TYPE_GOODS_INFO
                                    goodsBuyList.add(message)
                                }
                                // Send and delete notices are built by the same converter and
                                // stored in one list. Only bizMsgType tells them apart for the
                                // view.
                                MSG_CONTENT_TYPE_SEND_COUPON, MSG_CONTENT_TYPE_DEL_COUPON -> {
                                    // 优惠券发送或者删除
                                    val ext = JSONObject(contentJo.optString("ext"))
                                    val message = alaCouponInfo2LiveCouponMessageEntity(ext)
                                    // Exactly one of these two assignments runs, because this
                                    // branch is entered only for these two content types.
                                    if (contentType == MSG_CONTENT_TYPE_SEND_COUPON) {
                                        message.bizMsgType = MSG_BIZ_TYPE_SEND_COUPON_INFO
                                    } else if (contentType == MSG_CONTENT_TYPE_DEL_COUPON) {
                                        message.bizMsgType = MSG_BIZ_TYPE_DEL_COUPON_INFO
                                    }
                                    couponList.add(message)
                                }
                                // Coupon-received messages go to a separate list and callback from
                                // coupon add and delete notices.
                                MSG_CONTENT_TYPE_RECEIVE_COUPON -> {
                                    // 用户领取优惠券成功
                                    val ext = JSONObject(contentJo.optString("ext"))
                                    val message = alaCouponInfo2LiveCouponReceivedMessageEntity(ext)
                                    message.bizMsgType = MSG_BIZ_TYPE_RECEIVE_COUPON_INFO
                                    couponReceivedList.add(message)
                                }
                                // The add, end and run queue events are built by one converter
                                // that takes contentType, which lets the entity record which
                                // transition happened.
                                MSG_CONTENT_TYPE_QUEUE_ADD, MSG_CONTENT_TYPE_QUEUE_END, MSG_CONTENT_TYPE_QUEUE_RUN -> {
                                    // 视频聊天有关消息状态变化
                                    val message = alaQueueChanged2LiveChatApplyMessageEntity(contentType, contentJo)
                                    message.bizMsgType = MSG_BIZ_TYPE_QUEUE_CHAT_INFO
                                    queueVideoChatList.add(message)
                                }
                                // Unlike every other branch, no bizMsgType is assigned here.
                                // Entities in pkQueueStatusList keep whatever value the converter
                                // left them with.
                                MSG_CONTENT_TYPE_QUEUE_STATUS -> {
                                    val message = alaQueueApplyStatus2LiveApplyStatusMessageEntity(contentJo)
                                    pkQueueStatusList.add(message)
                                }
                                else -> {
                                    // 未知消息
                                    val extMessageEntity = alaChatMessage2ExtMessage(chatMessage, contentJo)
                                    // Under the notice type, an unrecognised content_type is not
                                    // dropped. It is wrapped as an extension message so the view
                                    // can still handle it through onReceiveExtMessages.
                                    if (extMessageEntity != null) {
                                        extMessageEntity.bizMsgType = MSG_BIZ_TYPE_EXT
                                        extList.add(extMessageEntity)
                                    }
                                }
                            }
                        } catch (e: Throwable) {
                            // 消息内容解析失败时忽略该消息
                        }
                    }
                }
                // 直播间通知
                MSG_CONTENT_TYPE_NOTICE -> {
                    // Live-room notices are read straight from the ChatMessage without JSON
                    // parsing, so this branch has no try block. They are skipped for history
                    // batches.
                    if (!isFromHistory) {
                        val message = alaChatMessage2LiveNoticeMessage(chatMessage)
                        if (message != null) {
                            message.bizMsgType = MSG_BIZ_TYPE_NOTICE
                            noticeList.add(message)
                        }
                    }
                }
            }
        }

        // 回调直播间通知
        if (noticeList.isNotEmpty()) {
            // Dispatch begins only after the loop, and notices go out first, then chat. Each kind
            // gets at most one call per batch, so a view that needs the original cross-kind order
            // cannot rebuild it from these callbacks.
            liveView.onReceiveNoticeMessages(noticeList)
        }

        // 回调聊天消息
        if (chatList.isNotEmpty()) {
            // Live batches have already had the current user's own text removed. History batches
            // include it.
            liveView.onReceiveChatMessages(chatList)
        }

        // 回调直播网络状态
        if (netStatusList.isNotEmpty()) {
            liveView.onReceiveLiveNetStatusMessages(netStatusList)
        }

        // 回调主播切入后台
        if (backStageList.isNotEmpty()) {
            liveView.onReceiveBackStageTypeMessages(backStageList)
        }

        // 回调用户进入
        if (enterList.isNotEmpty()) {
            // The full enter list is delivered first, including the current user's own entry. The
            // audience callback that follows is narrowed.
            liveView.onReceiveEnterLiveMessages(enterList)
            // 以用户列表的方式回调
            val audienceList = java.util.ArrayList<LiveUserInfoEntity>()
            for (message in enterList) {
                // The audience list keeps entries that have user info and excludes the current
                // user. For example, with enter messages from users 3, 42 and 8 and curUserId 42,
                // the audience is [3, 8]. With curUserId null, no entries are kept and the
                // audience callback is skipped.
                if (message.userInfo != null && curUserId != null && message.userInfo!!.userId != curUserId) {
                    audienceList.add(message.userInfo!!)
                }
            }
            // A batch in which only the current user entered still fires
            // onReceiveEnterLiveMessages but not the audience callback.
            if (audienceList.isNotEmpty()) {
                liveView.onReceiveAudienceListFromMsg(audienceList)
            }
        }

        // 回调分享操作用户列表
        if (shareList.isNotEmpty()) {
            liveView.onReceiveShareMessages(shareList)
        }

        // 回调点赞用户列表
        if (praiseList.isNotEmpty()) {
            liveView.onReceivePraiseMessages(praiseList)
        }

        // 回调购买通知
        if (buyGoodsList.isNotEmpty()) {
            liveView.onReceiveBuyGoodsMessages(buyGoodsList)
        }

        // 回调微信号显示
        if (wechatList.isNotEmpty()) {
            liveView.onReceiveWechatMessages(wechatList)
        }

        // 回调禁言状态
        if (banIMList.isNotEmpty()) {
            liveView.onReceiveBanIMMessages(banIMList)
        }

        // 回调视频警告
        if (warnHostList.isNotEmpty()) {
            liveView.onReceiveWarnHostMessages(warnHostList)
        }

        // 回调管理后台切换横竖屏
        if (adminAltList.isNotEmpty()) {
            liveView.onReceiveAdminAltMessages(adminAltList)
        }

        // 回调未定义的消息
        if (extList.isNotEmpty()) {
            liveView.onReceiveExtMessages(extList)
        }

        // 回调连线申请状态变化
        if (pkQueueStatusList.isNotEmpty()) {
            // Queue-status entities reach the view here without the bizMsgType stamping that the
            // other kinds received.
            liveView.onReceiveApplyCallStatusChangeMessages(pkQueueStatusList)
        }

        // 视频聊天相关消息状态变化回调
        if (queueVideoChatList.isNotEmpty()) {
            // The queue add, end and run events arrive together in one list. The view must read
            // each entity to tell the events apart.
            liveView.onReceiveQueueVideoChatChangedMessages(queueVideoChatList)
        }

        // 商品上下架.
        if (goodsTopList.isNotEmpty()) {
            // Goods callbacks run in the order listing change, sales count, then purchase, which
            // differs from the order the branches appear in the loop.
            liveView.onReceiveGoodsTopMessages(goodsTopList)
        }

        // 商品销量变化消息
        if (goodsCountList.isNotEmpty()) {
            liveView.onReceiveGoodsCountMessages(goodsCountList)
        }

        // 商品购买消息回调
        if (goodsBuyList.isNotEmpty()) {
            liveView.onReceiveGoodsBuyMessages(goodsBuyList)
        }

        // 优惠券新增或者删除消息回调
        if (couponList.isNotEmpty()) {
            // Coupon add and delete notices share this single callback, and the bizMsgType set on
            // each entity tells them apart.
            liveView.onReceiveCouponMessages(couponList)
        }

        // 优惠券领取成功回调
        if (couponReceivedList.isNotEmpty()) {
            // Coupon-received messages are dispatched last. No value is returned, so the results
            // reach the view only through these callbacks.
            liveView.onReceiveCouponReceivedMessages(couponReceivedList)
        }
    }
}
