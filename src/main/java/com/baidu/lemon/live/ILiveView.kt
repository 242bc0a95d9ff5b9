/*
 * Declares the callbacks that a live-room view receives. These are message batches grouped by
 * message kind, snapshots of the host, room and audience, running counts, and activity, keyboard,
 * key and permission events passed on from the screen. Most message callbacks have empty default
 * bodies, so an implementer overrides only the kinds it shows. The host, room, chat, audience,
 * count, keyboard, key and permission callbacks have no default and must be implemented. The
 * earlier list callbacks accept null, while the later ones take non-null lists.
 */
package com.baidu.lemon.live

import android.view.KeyEvent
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

/**
 * 消息通知
 */
interface ILiveView {
    /**
     * 是否为第一次接收，如果是，可能跟前端打招呼，进行初始化，如果否则仅更新UI
     */

    fun onReceiveLiveHostInfo(info: LiveUserInfoEntity?, isFirst: Boolean)

    /**
     * Follows the same isFirst rule as the host info callback, and the room itself may be null, so
     * implementations need a case for an absent room.
     */
    fun onReceiveLiveRoomInfo(info: LiveRoomEntity?, isFirst: Boolean)

    /**
     * Has no default body, so every view must handle chat batches, including a null list.
     */
    fun onReceiveChatMessages(list: List<LiveChatMessageEntity>?)
    fun onReceiveShareMessages(list: List<LiveShareMessageEntity>?) {}
    /**
     * Delivers the audience list together with the current user's own entry, which may be null
     * whether or not the list is.
     */
    fun onReceiveAudienceList(list: List<LiveUserInfoEntity>?, self: LiveUserInfoEntity?, isFirst: Boolean)
    fun onReceiveNoticeMessages(list: List<LiveNoticeMessageEntity>?) {}
    fun onReceivePraiseCount(count: Int)
    /**
     * The audience count is a Long while the praise count above is an Int.
     */
    fun onReceiveAudiencesCount(audienceCount: Long)
    /**
     * Unlike onReceiveAudienceList, this variant carries no self entry or isFirst flag.
     */
    fun onReceiveAudienceListFromMsg(list: List<LiveUserInfoEntity>?)
    fun onReceivePraiseMessages(list: List<LivePraiseMessageEntity>?) {}
    fun onReceiveEnterLiveMessages(list: List<LiveEnterRoomMessageEntity>?) {}
    fun onReceiveExtMessages(list: List<LiveExtMessageEntity>?) {}
    fun onReceiveBanIMMessages(list: List<LiveBanIMMessageEntity>?) {}
    fun onReceiveLiveNetStatusMessages(list: List<LiveNetStatusMessageEntity>?) {}
    fun onReceiveWarnHostMessages(list: List<LiveWarnHostMessageEntity>?) {}
    fun onReceiveBuyGoodsMessages(list: List<LiveBuyGoodsMessageEntity>?) {}
    fun onReceiveWechatMessages(list: List<LiveWechatMessageEntity>?) {}
    fun onReceiveVideoChatMessages(list: List<LiveVideoChatMessageEntity>?) {}
    /**
     * Takes one result entity, not a list like the surrounding message callbacks.
     */
    fun onQueueVideoChatResult(entity: LiveResultMessageEntity?) {}
    /**
     * Defaults to a no-op, so views with nothing to do on stop need not override it.
     */
    fun onActivityStop() {}

    //商品
    fun onReceiveGoodsBuyMessages(list: List<LiveGoodsMessageEntity>) {}

    /**
     * From the goods callbacks onward the lists are typed non-null, so implementations need no
     * null check on the list itself, though it may still be empty.
     */
    fun onReceiveGoodsTopMessages(list: List<LiveGoodsTopMessageEntity>) {}

    //排队连麦消息
    fun onReceiveQueueVideoChatChangedMessages(list: List<LiveChatApplyMessageEntity>) {}

    //连麦对方挂断
    fun onReceiveApplyCallStatusChangeMessages(list: List<LiveApplyStatusMessageEntity>) {}

    fun onReceiveCouponMessages(list: List<LiveCouponMessageEntity>) {}

    fun onReceiveCouponReceivedMessages(list: List<LiveCouponReceivedMessageEntity>) {}

    fun onReceiveAdminAltMessages(list: List<LiveAdminAltMessageEntity>) {}

    fun onReceiveGoodsCountMessages(list: List<LiveGoodsCountChangedMessageEntity>) {}

    fun onReceiveBackStageTypeMessages(list: List<LiveHostBackStageMessageEntity>) {}

    //事件回调
    fun onKeyboardVisibilityChanged(isVisibility: Boolean, keyboardHeight: Int)

    /**
     * Must be implemented, and the Boolean result reports whether the view handled the key,
     * following the usual Android key callback convention.
     */
    fun onKeyEvent(keyCode: Int, event: KeyEvent): Boolean

    /**
     * Destroy, pause and resume default to no-ops, like stop above, so a view overrides only the
     * stages it reacts to.
     */
    fun onActivityDestroy() {}
    fun onActivityPause() {}
    fun onActivityResume() {}

    /**
     * 权限申请的回调
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>?, grantResults: IntArray?)


}
