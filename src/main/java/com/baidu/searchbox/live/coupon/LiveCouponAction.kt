/*
 * Defines the coupon feature's messages as immutable data classes and one object, all nested under
 * a single sealed class. Request outcomes come in pairs (Success with Error, Fail or Failure), and
 * the failure side keeps enough of the request to locate the affected item. User taps such as
 * follow, share, praise and watch carry only an Int type. Data classes give every message value
 * equality, so two identical payloads compare equal.
 */
package com.baidu.searchbox.live.coupon

import com.baidu.live.arch.frame.State
import com.baidu.searchbox.live.coupon.data.LiveBuyModel
import com.baidu.searchbox.live.coupon.data.LiveCouponItemInfo
import com.baidu.searchbox.live.coupon.data.LiveCouponListModel
import com.baidu.searchbox.live.coupon.data.LiveCouponParams
import com.baidu.searchbox.live.coupon.data.LiveCouponPendantInfo
import com.baidu.searchbox.live.coupon.data.LiveCouponPendantListModel
import com.baidu.searchbox.live.frame.LiveAction

import java.util.ArrayList

/**
 * 控制层Action
 */
sealed class LiveCouponAction : LiveAction() {
    /**
     * Every type from here through TaskReceiveError also implements State. Each nested type
     * extends LiveAction directly, not LiveCouponAction, so a when over LiveCouponAction does not
     * list them.
     */
    data class CouponEntranceClicked(val couponType: Int) : LiveAction(), State

    data class CouponListResultSuccess(val source: String, val liveCouponListModel: LiveCouponListModel) : LiveAction(), State

    data class CouponListResultError(val source: String) : LiveAction(), State

    /**
     * position and coupon_id identify which list entry the receive attempt targeted. The error
     * variant adds an Int errorType.
     */
    data class ReceiveCouponResultSuccess(val source: String, val position: Int, val coupon_id: String) : LiveAction(), State

    data class ReceiveCouponResultError(val errorType: Int, val source: String, val position: Int, val coupon_id: String) : LiveAction(), State

    data class FetchCouponInfoResultSuccess(val liveCouponInfo: LiveCouponItemInfo) : LiveAction(), State

    data class FetchCouponInfoResultError(val reason: String?) : LiveAction(), State

    data class FetchCouponJumpUrlSuccess(val jumpUrl: String?) : LiveAction(), State

    data class FetchCouponJumpUrlError(val reason: String?) : LiveAction(), State

    /**
     * coupon_id is nullable here, unlike the list-based receive results above.
     */
    data class ReceiveSingleCouponResultSuccess(val coupon_id: String?) : LiveAction(), State

    data class ReceiveSingleCouponResultError(val errorType: Int, val coupon_id: String?) : LiveAction(), State

    data class TaskInfoResultError(val source: String) : LiveAction(), State

    data class TaskReceiveSuccess(val source: String, val coupon_id: String) : LiveAction(), State

    data class TaskReceiveError(val errorType: Int, val source: String, val coupon_id: String) : LiveAction(), State

    data class ClickFollow(val type: Int) : LiveAction()

    data class ClickShare(val type: Int) : LiveAction()

    data class ClickPraise(val type: Int) : LiveAction()

    data class ClickWatch(val type: Int) : LiveAction()

    data class WatchTime(val isOk: Boolean, val time: String) : LiveAction()

    /**
     * It is an object because it carries no payload, so every instance is the same one.
     */
    object LookMoreAward : LiveAction()

    data class RefreshCouponStyle(val couponParams: LiveCouponPendantInfo) : LiveAction()

    data class CouponListTaskStatus(val position: Int, val taskType: Int, val couponId: String) : LiveAction()

    data class ReportResultSuccess(val taskType: String, val couponId: String) : LiveAction()

    data class ReportResultError(val taskType: String, val couponId: String) : LiveAction()

    data class CouponPendantStatus(val currPendant: LiveCouponPendantInfo?, val ext: String) : LiveAction()

    data class CouponPendantClick(val currPendant: LiveCouponPendantInfo?, val ext: String) : LiveAction()

    data class ReceiveCouponPendantSuccess(val data: LiveCouponPendantListModel) : LiveAction()

    /**
     * The original pendant request params travel with the exception, so a handler knows which
     * fetch failed.
     */
    data class ReceiveCouponPendantFailure(val param: LiveCouponParams.FetchCouponPendantParams, val exception: Exception) : LiveAction()

    /**
     * tasks is nullable, so null and an empty list are distinct cases for a handler.
     */
    data class CouponTaskList(val tasks: ArrayList<LiveCouponPendantInfo>?) : LiveAction()

    data class FetchUseParamsSuccess(val model: LiveBuyModel) : LiveAction()

    data class FetchUseParamsFail(val exception: Exception) : LiveAction()
}
