/*
 * Sends goods-evaluation requests and routes their results back to callers. Each function wraps
 * the caller's callbacks so they are handed to dispatchMainLoopWork, then queues an FCRequest
 * through dispatchSerialWork with a lambda that calls the matching service method. Creating an
 * evaluation posts a JSON body; the list and pre-evaluate calls pass ids and unwrap the response's
 * data field.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CommonDetailResult
import com.baidu.fortunecat.bean.CommonListResult
import com.baidu.fortunecat.bean.GoodsEvaluateResult
import com.baidu.fortunecat.model.GoodsEvaluateEntity
import com.baidu.fortunecat.model.GoodsPreEvaluateEntity
import com.baidu.fortunecat.model.ImageEntity
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.fortunecat.utils.async.dispatchSerialWork
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

fun FCHttpRequestUtility.Companion.reqCreateEvaluate(orderId: String,
                                                      goodsScore: Int,
                                                      descScore: Int,
                                                      serviceScore: Int,
                                                      deliveryScore: Int,
                                                      content: String?,
                                                      imgList: List<ImageEntity>?,
                                                      callback: ((lr: GoodsEvaluateResult) -> Unit),
                                                      failCallBack: ((msg: String) -> Unit)? = null) {

    // A null content still adds the key, since Gson stores a null string as JsonNull.
    val rawJson = JsonObject().apply {
        addProperty("order_id", orderId)
        addProperty("goods_score", goodsScore)
        addProperty("desc_score", descScore)
        addProperty("service_score", serviceScore)
        addProperty("delivery_score", deliveryScore)
        addProperty("content", content)

        // img_list is always sent: a null or empty imgList gives an empty array, and each image is
        // serialized by coverToJson.
        val imgArray = JsonArray()
        imgList?.forEach {
            imgArray.add(it.coverToJson())
        }
        add("img_list", imgArray)
    }

    val body = rawJson.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
    // Results are delivered on the main loop
    val cb: ((GoodsEvaluateResult) -> Unit) = {
        lr -> dispatchMainLoopWork({ callback.invoke(lr)})
    }
    // Only the error message reaches the caller here; with no failCallBack the failure is dropped,
    // though a main-loop task is still posted.
    val failCb: ((ErrorInfo) -> Unit) = {
        lr -> dispatchMainLoopWork({ failCallBack?.invoke(lr.errorMsg)})
    }

    // The service call sits in a lambda, so it is not invoked here but handed to FCRequest, which
    // is built inside the serial work.
    dispatchSerialWork({ FCRequest({ service.reqCreateEvaluate(body)}, cb, failCb) })
}

fun FCHttpRequestUtility.Companion.reqGoodsEvaluateList(skuId: String, base: String,
                                                        callback: ((lr: CommonListResult.Data<GoodsEvaluateEntity>) -> Unit),
                                                        failCallBack: ((err: ErrorInfo) -> Unit)? = null) {

    // Success unwraps the data field, so callers never see the outer list result; failures pass
    // the whole ErrorInfo, unlike reqCreateEvaluate.
    val cb: ((CommonListResult<GoodsEvaluateEntity>) -> Unit) = {
        lr -> dispatchMainLoopWork({ callback.invoke(lr.data)})
    }
    val failCb: ((ErrorInfo) -> Unit) = {
        lr -> dispatchMainLoopWork({ failCallBack?.invoke(lr)})
    }

    dispatchSerialWork({ FCRequest({ service.reqEvaluateList(skuId, base)}, cb, failCb) })
}

fun FCHttpRequestUtility.Companion.reqGoodsPreEvaluate(skuId: String,
                                                            callback: ((lr: CommonDetailResult.Data<GoodsPreEvaluateEntity>) -> Unit),
                                                            failCallBack: ((err: ErrorInfo) -> Unit)? = null) {

    // Same pattern as the list request, unwrapping CommonDetailResult.data before calling back.
    val cb: ((CommonDetailResult<GoodsPreEvaluateEntity>) -> Unit) = {
        lr -> dispatchMainLoopWork({ callback.invoke(lr.data)})
    }
    val failCb: ((ErrorInfo) -> Unit) = {
        lr -> dispatchMainLoopWork({ failCallBack?.invoke(lr)})
    }

    dispatchSerialWork({ FCRequest({ service.reqPreEvaluate(skuId)}, cb, failCb) })
}
