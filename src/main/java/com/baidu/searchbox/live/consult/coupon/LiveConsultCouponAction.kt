/*
 * Defines the messages of the consult coupon flow: entrance clicks, discount price switching,
 * coupon list load results, pendant visibility, countdown ticks and finish, and single-coupon
 * claim results. Each message is both a LiveAction and a State, so one object can be dispatched
 * and then read back as the current state. Messages with a payload are data classes, while list
 * failure and countdown finish carry none and are singleton objects.
 */
package com.baidu.searchbox.live.consult.coupon

import com.baidu.live.arch.frame.State
import com.baidu.searchbox.live.consult.coupon.data.LiveConsultCouponItemInfo
import com.baidu.searchbox.live.consult.coupon.data.LiveConsultCouponListModel
import com.baidu.searchbox.live.consult.coupon.model.LiveConsultCouponListRepository
import com.baidu.searchbox.live.consult.paylink.consultlist.data.LiveConsultListConfInfo
import com.baidu.searchbox.live.consult.paylink.consultlist.data.StatusType
import com.baidu.searchbox.live.consult.paylink.views.EnumPayType
import com.baidu.searchbox.live.frame.LiveAction

/**
 * The nested types extend LiveAction directly, not this sealed class, so a when over
 * LiveConsultCouponAction does not cover them, and consumers match on each nested type itself.
 */
sealed class LiveConsultCouponAction : LiveAction() {
    //优惠券入口点击事件
    data class CouponEntranceClicked(var consultInfo: LiveConsultListConfInfo?, var enumPayType: EnumPayType) : LiveAction(), State
    //切换更新折扣价
    data class ChangePlatformDiscountPrice(var consultItemInfo: LiveConsultCouponItemInfo?, var enumPayType: EnumPayType?) : LiveAction(), State
    //获取优惠券数据列表成功
    data class ConsultCouponListResultSuccess(val liveCouponListModel: LiveConsultCouponListModel) : LiveAction(), State
    //获取优惠券数据列表失败
    object ConsultCouponListResultError : LiveAction(), State
    //优惠券浮窗显隐
    data class ConsultCouponPendantClickShow(val status: StatusType) : LiveAction(), State
    //倒计时每秒回调
    data class ConsultCouponCountDownOnTick(val second: Int) : LiveAction(), State
    //倒计时结束
    object ConsultCouponCountDownOnFinish : LiveAction(), State
    //领取单张优惠券成功
    data class ConsultReceiveSingleCouponResultSuccess(val coupon_discount: String?) : LiveAction(), State
    //领取单张优惠券失败
    data class ConsultReceiveSingleCouponResultError(val data: LiveConsultCouponListRepository.ParsedData?) : LiveAction(), State
}
