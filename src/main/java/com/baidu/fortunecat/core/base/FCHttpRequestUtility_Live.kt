/*
 * Extends FCHttpRequestUtility's companion with one function for each live-streaming and
 * live-coupon endpoint. Every function builds an FCRequest from three lambdas: suspendFunc calls
 * the matching service method, cb receives the successful result and failCb receives an ErrorInfo.
 * Both callbacks are wrapped in dispatchMainLoopWork, so the caller's lambdas run through that
 * dispatcher rather than directly inside FCRequest. Some functions reshape the result first, such
 * as unwrapping a count or a coupon entity, and the coupon-receive call also rewrites two error
 * messages. The functions share no state with each other and can be called in any order.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CommonListResult
import com.baidu.fortunecat.bean.CommonResult
import com.baidu.fortunecat.bean.CouponReceiveResult
import com.baidu.fortunecat.bean.LiveCouponCheckResult
import com.baidu.fortunecat.bean.LiveCreateResult
import com.baidu.fortunecat.bean.LiveDetailResult
import com.baidu.fortunecat.bean.LiveEndRecResult
import com.baidu.fortunecat.bean.LivePrepareResult
import com.baidu.fortunecat.model.CouponEntity
import com.baidu.fortunecat.model.LivePage
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.searchbox.common.runtime.AppRuntime
import com.baidu.sofire.ac.FH

// 请求-提醒列表
fun FCHttpRequestUtility.Companion.reqLiveHomeMark(
        callback: (data: Int) -> Unit,
        failCallBack: ((errorInfo: ErrorInfo?) -> Unit)? = null
) {
    // Only the count is passed on: when the response has no data, or data has no liveCnt, the
    // callback receives 0, so callers cannot tell an empty reply from a real count of zero.
    FCRequest(
            suspendFunc = {
                service.reqLiveHomeMark()
            },
            cb = {
                dispatchMainLoopWork { callback(it.data?.liveCnt ?: 0) }
            },
            failCb = {
                dispatchMainLoopWork { failCallBack?.invoke(it) }
            }
    )
}

// 直播中推荐列表
fun FCHttpRequestUtility.Companion.reqLivingRec(
    liveId: String,
    liveType: Int,
    pn: Int,
    rn: Int = 0,
    callback: (data: CommonListResult<LivePage>) -> Unit,
    failCallBack: ((errorInfo: ErrorInfo?) -> Unit)? = null
) {
    // liveId, liveType and pn are sent to the service, and the whole list result reaches the
    // callback unchanged.
    FCRequest(
        suspendFunc = {
            service.reqLivingRec(liveId, liveType, pn)
        },
        cb = {
            dispatchMainLoopWork { callback(it) }
        },
        failCb = {
            dispatchMainLoopWork { failCallBack?.invoke(it) }
        }
    )
}

// 创建直播
fun FCHttpRequestUtility.Companion.reqLiveCreate(
        type: Int,
        callback: (data: LiveCreateResult) -> Unit,
        failCallBack: ((errorMsg: String?) -> Unit)? = null
) {
    // Unlike the other functions here, the failure path passes only the error message, so callers
    // of this function never see the error code.
    FCRequest(
            suspendFunc = {
                service.reqLiveCreate(type)
            },
            cb = {
                dispatchMainLoopWork { callback(it) }
            },
            failCb = {
                dispatchMainLoopWork { failCallBack?.invoke(it.errorMsg) }
            }
    )
}

// 直播准备页信息接口
fun FCHttpRequestUtility.Companion.reqLivePrepare(
        type: Int,
        callback: (data: LivePrepareResult) -> Unit,
        failCallBack: ((errorInfo: ErrorInfo?) -> Unit)? = null
) {
    // Success and failure results are both passed through untouched; failCallBack may be null, and
    // in that case failures are dropped silently.
    FCRequest(
            suspendFunc = {
                service.reqLivePrepare(type)
            },
            cb = {
                dispatchMainLoopWork { callback(it) }
            },
            failCb = {
                dispatchMainLoopWork { failCallBack?.invoke(it) }
            }
    )
}

// 直播详情数据
fun FCHttpRequestUtility.Companion.reqLiveDetail(
    data: String,
    type: Int,
    liveId: String,
    entry: Int,
    preNum: Int,
    nextNum: Int,
    onSuccess: (data: LiveDetailResult) -> Unit,
    onError: ((errorInfo: ErrorInfo?) -> Unit)? = null
) {
    // All six arguments go to service.reqLiveDetail in the same order; the function adds no checks
    // of its own, so empty ids or zero counts reach the server as given.
    FCRequest(
        suspendFunc = {
        service
            .reqLiveDetail(data, type, liveId, entry, preNum, nextNum)
    },
        cb = {
            dispatchMainLoopWork { onSuccess(it) }
        },
        failCb = {
            dispatchMainLoopWork { onError?.invoke(it) }
        }
    )
}

// 直播结束页推荐数据
fun FCHttpRequestUtility.Companion.reqLiveEndRec(
        liveId: String,
        callback: (data: LiveEndRecResult) -> Unit,
        failCallBack: ((errorInfo: ErrorInfo?) -> Unit)? = null
) {
    FCRequest(
        suspendFunc = {
        service.reqLiveEndRec(liveId)
    },
        cb = {
            dispatchMainLoopWork { callback(it) }
        },
        failCb = {
            dispatchMainLoopWork { failCallBack?.invoke(it) }
        }
    )
}

// 优惠券使用弹窗
fun FCHttpRequestUtility.Companion.reqLiveCouponCheck(
        liveId: String,
        couponId: String,
        type: Int,
        callback: (data: LiveCouponCheckResult) -> Unit,
        failCallBack: ((errorInfo: ErrorInfo?) -> Unit)? = null
) {
    // The service takes type before couponId, the reverse of this function's parameter order, so
    // keep that mapping when editing either signature.
    FCRequest(
            suspendFunc = {
                service.reqLiveCouponCheck(liveId, type, couponId)
            },
            cb = {
                dispatchMainLoopWork { callback(it) }
            },
            failCb = {
                dispatchMainLoopWork { failCallBack?.invoke(it) }
            }
    )
}

// 领取优惠券
fun FCHttpRequestUtility.Companion.reqLiveCouponReceive(
        liveId: String,
        couponId: String,
        couponType: Int,
        callback: (data: CouponReceiveResult) -> Unit,
        failCallBack: ((errorInfo: ErrorInfo?) -> Unit)? = null
) {
    // zid is computed once, synchronously, when this function is called, from the app context and
    // the passport uid. It is then captured by the suspend lambda, so it reflects the user signed
    // in at call time.
    val zid = FH.gzfi(
        AppRuntime.getAppContext(),
        PassportManager.getPassportUid(),
        3199
    )
    FCRequest(
        suspendFunc = {
        service.reqLiveCouponReceive(
            zid, liveId, couponId, couponType
        )
    },
        cb = {
            dispatchMainLoopWork { callback(it) }
        },
        failCb = {
            when (it.errorCode) {
                // Codes 50013 and 50014 get a fixed local message (wrong coupon ID; no coupons
                // left to issue) in place of the server's. The ErrorInfo is changed before
                // dispatch, so failCallBack sees the replaced text, and any other code keeps its
                // original message.
                50013 -> {
                    it.errorMsg = "优惠券ID有误"
                }
                50014 -> {
                    it.errorMsg = "优惠券可发放数量为0"
                }
            }
            dispatchMainLoopWork { failCallBack?.invoke(it) }
        }
    )
}

// 使用优惠券
fun FCHttpRequestUtility.Companion.reqLiveCouponSend(
        liveId: String,
        couponId: String,
        type: Int,
        callback: (data: CommonResult) -> Unit,
        failCallBack: ((errorInfo: ErrorInfo?) -> Unit)? = null
) {
    // As with the coupon check, type goes to the service before couponId; the success callback
    // receives a plain CommonResult with nothing unwrapped.
    FCRequest(
            suspendFunc = {
                service.reqLiveCouponSend(liveId, type, couponId)
            },
            cb = {
                dispatchMainLoopWork { callback(it) }
            },
            failCb = {
                dispatchMainLoopWork { failCallBack?.invoke(it) }
            }
    )
}

// 优惠券列表-进入优惠券列表页
fun FCHttpRequestUtility.Companion.reqLiveCouponEnter(
        liveId: String,
        callback: (data: CouponEntity) -> Unit,
        failCallBack: ((errorInfo: ErrorInfo?) -> Unit)? = null
) {
    // On success only data.couponEntity is delivered; if it is null, neither callback nor
    // failCallBack runs, so the caller gets no notice at all.
    FCRequest(
            suspendFunc = {
                service.reqLiveCouponEnter(liveId)
            },
            cb = {
                dispatchMainLoopWork { it.data.couponEntity?.let { data -> callback(data) } }
            },
            failCb = {
                dispatchMainLoopWork { failCallBack?.invoke(it) }
            }
    )
}

// 优惠券详情
fun FCHttpRequestUtility.Companion.reqLiveCouponDetail(
        liveId: String,
        couponId: String,
        callback: (data: CouponEntity) -> Unit, failCallBack: ((errorInfo: ErrorInfo?) -> Unit)? = null
) {
    // Same unwrapping as the coupon-list call: a response without couponEntity triggers no
    // callback of either kind.
    FCRequest(
        suspendFunc = {
        service.reqLiveCouponDetail(liveId, couponId)
    },
        cb = {
            dispatchMainLoopWork { it.data.couponEntity?.let { data -> callback(data) } }
        },
        failCb = {
            dispatchMainLoopWork { failCallBack?.invoke(it) }
        }
    )
}

// 直播鉴定数量
fun FCHttpRequestUtility.Companion.reqLiveAppraisalCnt(
        callback: (data: Int) -> Unit, failCallBack: ((errorInfo: ErrorInfo?) -> Unit)? = null
) {
    // Reads the same liveCnt field as the reminder-count call and likewise falls back to 0 when it
    // is missing.
    FCRequest(
            suspendFunc = {
                service.reqLiveAppraisalCnt()
            },
            cb = {
                dispatchMainLoopWork { callback(it.data?.liveCnt ?: 0) }
            },
            failCb = {
                dispatchMainLoopWork { failCallBack?.invoke(it) }
            }
    )
}
