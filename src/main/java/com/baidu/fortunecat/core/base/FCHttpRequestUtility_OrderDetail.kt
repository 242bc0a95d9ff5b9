/*
 * Issues the order-flow network calls as extensions on FCHttpRequestUtility's companion: product
 * info, placing, cancelling, notice, coupon check, price calculation, detail, pay result and
 * confirmation. Three private helpers flatten an address, a coupon list and a goods-to-count map
 * into the strings the service methods take. Most calls do this preparation and build their
 * FCRequest inside dispatchSerialWork, then send success or failure back through
 * dispatchMainLoopWork. reqOrderCancel, reqOrderNotice and reqOrderConfirm build their FCRequest
 * on the caller's thread instead. Where a result type has a data field, the success callback runs
 * only when data is non-null, so a reply without data triggers neither callback.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CommonResult
import com.baidu.fortunecat.bean.CouponEffectiveResult
import com.baidu.fortunecat.bean.OrderDetailResult
import com.baidu.fortunecat.bean.OrderPayResult
import com.baidu.fortunecat.bean.OrderPlaceResult
import com.baidu.fortunecat.bean.OrderProductInfoResult
import com.baidu.fortunecat.model.CouponEntity
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.passport.PassAddressModel
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.fortunecat.utils.async.dispatchSerialWork
import com.baidu.searchbox.common.runtime.AppRuntime
import com.baidu.sofire.ac.FH
import org.json.JSONArray
import org.json.JSONObject

/**
 * Serialises the address into a JSON object string with keys user_name, region, tel_number (taken
 * from secretPhoneNum), detail_info and city_code. A null address, or any exception while building
 * the JSON, yields an empty string, so callers always get a String.
 */
private fun addressModel2DeliveryInfo(addressModel: PassAddressModel?): String {
    if (addressModel == null) {
        return ""
    }
    return try {
        JSONObject().run {
            put("user_name", addressModel.name)
            put("region", addressModel.addressRegion)
            put("tel_number", addressModel.secretPhoneNum)
            put("detail_info", addressModel.addressDetail)
            put("city_code", addressModel.cityCode)
            toString()
        }
    } catch (e: Exception) {
        ""
    }
}

/**
 * Joins the non-null coupon ids with commas; for example ids "a", null, "b" give "a,b". A null
 * list, an empty list or a list of only null ids gives "".
 */
private fun couponList2CouponIdList(usedCouponList: List<CouponEntity>? = null): String {
    if (usedCouponList == null) {
        return ""
    }
    return try {
        val result = StringBuilder()
        for (couponEntity in usedCouponList) {
            val couponId = couponEntity.couponId
            // Skipping null ids here keeps an empty slot such as "a,,b" out of the joined string.
            if (couponId == null) {
                continue
            }
            result.append(couponId).append(',')
        }
        var callCouponIds = result.toString()
        // drop the trailing comma
        if (callCouponIds.isNotEmpty()) {
            callCouponIds = callCouponIds.substring(0, callCouponIds.length - 1)
        }
        callCouponIds
    } catch (e: Exception) {
        ""
    }
}

/**
 * Builds a JSON array with one object per map key, holding the card's sku_id and, as count, that
 * key's map value. For example {card with skuId "s1" -> 2} gives [{"sku_id":"s1","count":2}]. A
 * null map or an exception gives "".
 */
private fun goodsCardEntityList2DealVos(selectedGoods: Map<GoodsCardEntity, Int>?): String {
    if (selectedGoods == null) {
        return ""
    }
    return try {
        val result = JSONArray()
        // The order of the array follows the iteration order of the map that is passed in.
        for (card in selectedGoods.keys) {
            result.put(JSONObject().apply {
                // A card whose skuId is null or empty still adds an object, but an empty {}, so
                // the array length always equals the map size.
                if (card?.skuId?.isNotEmpty() == true) {
                    put("sku_id", card.skuId)
                    put("count", selectedGoods[card])
                }
            })
        }
        result.toString()
    } catch (e: Exception) {
        ""
    }
}

/**
 * Fetches product info for a single sku and passes only its data to callback.
 */
fun FCHttpRequestUtility.Companion.reqOrderProductInfo(
    skuId: String,
    callback: (OrderProductInfoResult.Data) -> Unit,
    failCallBack: ((ErrorInfo) -> Unit)? = null) {
    dispatchSerialWork {
        // The id from FH.gzfi, built from the app context and the passport uid, is sent as fhId.
        // It is computed on the serial worker, not on the caller's thread.
        val fhId = FH.gzfi(AppRuntime.getAppContext(), PassportManager.passportUid, 3199)
        FCRequest<OrderProductInfoResult>(
            {
                service.reqOrderProductInfo(skuId, fhId)
            },
            { lr ->
                dispatchMainLoopWork { lr.data?.let { callback(it) } }
            }, { e ->
            dispatchMainLoopWork {
                failCallBack?.invoke(e)
            }
        })
    }
}

/**
 * Places an order from the selected goods, the delivery address, the chosen coupons and the user's
 * flags, and returns OrderPlaceResult data.
 */
fun FCHttpRequestUtility.Companion.reqOrderPlace(usedCouponList: List<CouponEntity>? = null,
                                                 bizChannel: String?,
                                                 remark: String?,
                                                 autoFollow: Boolean,
                                                 addressModel: PassAddressModel?,
                                                 selectedGoods: Map<GoodsCardEntity, Int>?,
                                                 callback: (OrderPlaceResult.Data) -> Unit,
                                                 failCallBack: ((ErrorInfo) -> Unit)? = null) {
    dispatchSerialWork {
        // Each helper turns a null input into "", so the service gets empty strings rather than
        // nulls for goods, address and coupons.
        val dealVos = goodsCardEntityList2DealVos(selectedGoods)
        val deliveryInfo = addressModel2DeliveryInfo(addressModel)
        val usedCouponIds = couponList2CouponIdList(usedCouponList)
        // The Boolean is sent as 1 for true and 0 for false.
        val autoFollowInt = if (autoFollow) 1 else 0
        val fhId = FH.gzfi(AppRuntime.getAppContext(), PassportManager.passportUid, 3199)
        FCRequest<OrderPlaceResult>({
            // The address goes out as its id as well as in its JSON form in deliveryInfo.
            service.reqOrderPlace(
                usedCouponIds,
                bizChannel,
                remark,
                deliveryInfo,
                dealVos,
                addressModel?.addressId ?: "",
                autoFollowInt,
                fhId
            )
        }, { lr ->
            dispatchMainLoopWork { lr.data?.let { callback(it) } }
        }, { e ->
            dispatchMainLoopWork { failCallBack?.invoke(e) }
        })
    }
}

/**
 * Unlike the serial-work calls, this builds FCRequest on the caller's thread. The whole
 * CommonResult reaches callback with no data check.
 */
fun FCHttpRequestUtility.Companion.reqOrderCancel(orderId: String,
                                                  callback: (CommonResult) -> Unit,
                                                  failCallBack: ((ErrorInfo) -> Unit)? = null) {
    FCRequest<CommonResult>({
        service.reqOrderCancel(orderId)
    }, {lr ->
        dispatchMainLoopWork { callback(lr) }
    }, {e ->
        dispatchMainLoopWork { failCallBack?.invoke(e) }
    })
}

/**
 * Uses the same pattern as reqOrderCancel: the request is built on the caller's thread and the
 * full CommonResult goes to callback.
 */
fun FCHttpRequestUtility.Companion.reqOrderNotice(orderId: String,
                                                  callback: (CommonResult) -> Unit,
                                                  failCallBack: ((ErrorInfo) -> Unit)? = null) {
    FCRequest<CommonResult>({
        service.reqOrderNotice(orderId)
    }, {lr ->
        dispatchMainLoopWork { callback(lr) }
    }, {e ->
        dispatchMainLoopWork { failCallBack?.invoke(e) }
    })
}

/**
 * Sends only the address and the goods to reqOrderEffective, with no coupon ids and no fhId.
 */
fun FCHttpRequestUtility.Companion.reqOrderCouponsEffective(
    addressModel: PassAddressModel?,
    selectedGoods: Map<GoodsCardEntity, Int>?,
    callback: (CouponEffectiveResult.Data) -> Unit,
    failCallBack: ((ErrorInfo) -> Unit)? = null) {
    dispatchSerialWork {
        val deliveryInfo = addressModel2DeliveryInfo(addressModel)
        val dealVos = goodsCardEntityList2DealVos(selectedGoods)
        FCRequest<CouponEffectiveResult>(
            {
                service.reqOrderEffective(deliveryInfo, dealVos)
            },
            {lr ->
                dispatchMainLoopWork { lr.data?.let { callback(it) } }
            }, { e ->
                dispatchMainLoopWork { failCallBack?.invoke(e) }
            }
        )
    }
}

/**
 * Recalculates the order for the current address, goods and coupon choice. The reply has the same
 * OrderProductInfoResult.Data type as reqOrderProductInfo.
 */
fun FCHttpRequestUtility.Companion.reqOrderCalculate(addressModel: PassAddressModel?,
                                                     selectedGoods: Map<GoodsCardEntity, Int>?,
                                                     isUsingCoupon: Boolean,
                                                     usedCouponList: List<CouponEntity>? = null,
                                                     callback: (OrderProductInfoResult.Data) -> Unit,
                                                     failCallBack: ((ErrorInfo) -> Unit)? = null) {
    dispatchSerialWork {
        val deliveryInfo = addressModel2DeliveryInfo(addressModel)
        val dealVos = goodsCardEntityList2DealVos(selectedGoods)
        val callCoupons = couponList2CouponIdList(usedCouponList)
        // The use-coupon flag is sent apart from the coupon ids, so an empty id list with 1 and
        // with 0 are distinct requests.
        val useCoupon = if (isUsingCoupon) 1 else 0
        val fhId = FH.gzfi(AppRuntime.getAppContext(), PassportManager.passportUid, 3199)
        FCRequest<OrderProductInfoResult>(
            {
                service.reqOrderCalculate(
                    deliveryInfo,
                    dealVos,
                    callCoupons,
                    useCoupon,
                    fhId
                )
            },
            { lr ->
                dispatchMainLoopWork { lr.data?.let { callback(it) } }
            }, { e ->
                dispatchMainLoopWork { failCallBack?.invoke(e) }
            }
        )
    }
}

/**
 * Loads one order's details on the serial worker and delivers non-null data on the main loop.
 */
fun FCHttpRequestUtility.Companion.reqOrderDetail(orderId: String,
                                                  callback: (OrderDetailResult.Data) -> Unit,
                                                  failCallBack: ((ErrorInfo) -> Unit)? = null) {
    dispatchSerialWork {
        FCRequest<OrderDetailResult>({ service.reqOrderDetail(orderId) }, { lr ->
            dispatchMainLoopWork { lr.data?.let { callback(it) } }
        }, { e ->
            dispatchMainLoopWork { failCallBack?.invoke(e) }
        })
    }
}

/**
 * Queries the pay result for an order, following the same serial-then-main-loop pattern.
 */
fun FCHttpRequestUtility.Companion.reqPayResult(orderId: String,
                                                callback: (OrderPayResult.Data) -> Unit,
                                                failCallBack: ((ErrorInfo) -> Unit)? = null) {
    dispatchSerialWork {
        FCRequest<OrderPayResult>(
            { service.reqOrderPayResult(orderId) },
            { lr ->
                dispatchMainLoopWork { lr.data?.let { callback(it) } }
            }, { e ->
                dispatchMainLoopWork { failCallBack?.invoke(e) }
            })
    }
}

/**
 * Like reqOrderCancel, this confirms the order without dispatchSerialWork and passes the full
 * CommonResult to callback.
 */
fun FCHttpRequestUtility.Companion.reqOrderConfirm(orderId: String,
                                                   callback: (CommonResult) -> Unit,
                                                   failCallBack: ((ErrorInfo) -> Unit)? = null) {
    FCRequest<CommonResult>(
        {
            service.reqOrderConfirm(orderId)
        }, {lr ->
            dispatchMainLoopWork { callback(lr) }
        }, {e ->
            dispatchMainLoopWork { failCallBack?.invoke(e) }
        })
}
