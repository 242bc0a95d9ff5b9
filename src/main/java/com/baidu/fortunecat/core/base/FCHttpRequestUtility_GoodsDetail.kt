/*
 * Wraps the goods-detail network calls: fetching the detail, its coupon list, receiving one or
 * several coupons, recommendations and the shipping fare. Each function wraps the caller's
 * callbacks so they run on the main loop. It then builds a task that creates an FCRequest from a
 * `service` call and hands that task to dispatchSerialWork. The two coupon-receive functions also
 * attach a zid from FH.gzfi, built from the app context and the passport uid.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CommonListResult
import com.baidu.fortunecat.bean.CommonResult
import com.baidu.fortunecat.bean.CouponReceiveResult
import com.baidu.fortunecat.bean.GoodsDetailCouponListResult
import com.baidu.fortunecat.bean.GoodsDetailResult
import com.baidu.fortunecat.bean.GoodsProductFareResult
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.goods.GoodsDetailActivityNameManager
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.fortunecat.utils.async.dispatchSerialWork
import com.baidu.searchbox.common.runtime.AppRuntime
import com.baidu.sofire.ac.FH
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

fun FCHttpRequestUtility.Companion.reqGoodsDetail(
    skuId: String,
    callback: Function1<GoodsDetailResult.Data, Unit>,
    failCallBack: Function1<ErrorInfo, Unit>? = null
) {
    // Results and errors are delivered on the main loop
    val reportCallback: (GoodsDetailResult) -> Unit = { lr -> dispatchMainLoopWork { callback(lr.data) } }
    // failCallBack is optional. When it is null, the failure is still posted to the main loop but
    // does nothing there.
    val reportFailCallback: (ErrorInfo) -> Unit = { lr -> dispatchMainLoopWork { failCallBack?.invoke(lr) } }
    // The activity name is read when the caller invokes this function, not when the queued task
    // runs, so later changes to the manager do not affect this request.
    val finalActivityName = GoodsDetailActivityNameManager.activityName
    val requestTask = {
        FCRequest({ service.reqGoodsDetail(skuId, finalActivityName ?: "") }, reportCallback, reportFailCallback)
    }
    // The task runs later through dispatchSerialWork, so this function returns before the request
    // is made.
    dispatchSerialWork(requestTask)
}

fun FCHttpRequestUtility.Companion.reqGoodsDetailCouponList(
    skuId: String,
    base: String = "",
    callback: Function1<GoodsDetailCouponListResult, Unit>,
    failCallBack: Function1<ErrorInfo, Unit>? = null
) {
    val reportCallback: (GoodsDetailCouponListResult) -> Unit = { lr -> dispatchMainLoopWork { callback(lr) } }
    val reportFailCallback: (ErrorInfo) -> Unit = { lr -> dispatchMainLoopWork { failCallBack?.invoke(lr) } }
    val requestTask = {
        FCRequest({ service.reqGoodsCouponList(skuId, base) }, reportCallback, reportFailCallback)
    }
    dispatchSerialWork(requestTask)
}

fun FCHttpRequestUtility.Companion.reqGoodsDetailReceiveCoupon(
    couponId: Long,
    skuId: String,
    amount: Double,
    callback: Function1<CouponReceiveResult, Unit>,
    failCallBack: Function1<ErrorInfo, Unit>? = null
) {
    val reportCallback: (CouponReceiveResult) -> Unit = { lr -> dispatchMainLoopWork { callback(lr) } }
    val reportFailCallback: (ErrorInfo) -> Unit = { lr -> dispatchMainLoopWork { failCallBack?.invoke(lr) } }
    val requestTask = {
        val zid = FH.gzfi(AppRuntime.getAppContext(), PassportManager.getPassportUid(), 3199)
        FCRequest({ service.reqGoodsCouponReceive(couponId, zid, skuId, amount) }, reportCallback, reportFailCallback)
    }
    dispatchSerialWork(requestTask)
}

fun FCHttpRequestUtility.Companion.reqGoodsDetailReceiveCouponList(
    couponList: ArrayList<String>,
    callback: Function1<CommonResult, Unit>,
    failCallBack: Function1<ErrorInfo, Unit>? = null
) {
    val reportCallback: (CommonResult) -> Unit = { lr -> dispatchMainLoopWork { callback(lr) } }
    val reportFailCallback: (ErrorInfo) -> Unit = { lr -> dispatchMainLoopWork { failCallBack?.invoke(lr) } }

    // Unlike the single-coupon call, the zid and body are built on the caller's thread before
    // dispatch, so they reflect the uid at call time.
    val zid = FH.gzfi(AppRuntime.getAppContext(), PassportManager.getPassportUid(), 3199)
    val jsonObject = JSONObject()
    val jsonArray = JSONArray()
    // IDs are added in list order and duplicates are kept; an empty list produces an empty
    // `coupon_list` array.
    couponList.forEach {
        jsonArray.put(it)
    }
    jsonObject.put("coupon_list", jsonArray)
    jsonObject.put("zid", zid)

    // For example, ["a","b"] becomes {"coupon_list":["a","b"],"zid":…} sent as a UTF-8 JSON body.
    val body = jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType())

    val requestTask = {
        FCRequest({ service.reqCouponListReceive(body) }, reportCallback, reportFailCallback)
    }
    dispatchSerialWork(requestTask)
}

fun FCHttpRequestUtility.Companion.reqGoodsDetailRecommend(
    skuId: String,
    base: String,
    callback: Function1<CommonListResult.Data<GoodsCardEntity>, Unit>,
    failCallBack: Function1<ErrorInfo, Unit>? = null
) {
    // The callback receives only the `data` part of the list result, not the wrapper.
    val reportCallback: (CommonListResult<GoodsCardEntity>) -> Unit = { lr -> dispatchMainLoopWork { callback(lr.data) } }
    val reportFailCallback: (ErrorInfo) -> Unit = { lr -> dispatchMainLoopWork { failCallBack?.invoke(lr) } }
    val requestTask = {
        FCRequest({ service.reqGoodsDetailRecommend(skuId, base) }, reportCallback, reportFailCallback)
    }
    dispatchSerialWork(requestTask)
}

fun FCHttpRequestUtility.Companion.reqGoodsProductFare(
    skuId: String,
    code: Long?,
    provinceName: String,
    cityName: String,
    areaName: String,
    callback: Function1<GoodsProductFareResult, Unit>,
    failCallBack: Function1<ErrorInfo, Unit>? = null
) {
    val reportCallback: (GoodsProductFareResult) -> Unit = { lr -> dispatchMainLoopWork { callback(lr) } }
    val reportFailCallback: (ErrorInfo) -> Unit = { lr -> dispatchMainLoopWork { failCallBack?.invoke(lr) } }
    val requestTask = {
        FCRequest({ service.reqGoodsProductFare(skuId, code, provinceName, cityName, areaName) }, reportCallback, reportFailCallback)
    }
    dispatchSerialWork(requestTask)
}
