/*
 * Wraps the live-room endpoints as extension functions on FCHttpRequestUtility's companion, and
 * every function follows the same shape. A success lambda and a failure lambda are built first,
 * and each forwards its argument through dispatchMainLoopWork to the caller's callback. Then,
 * inside dispatchSerialWork, a request is formed and handed with both lambdas to FCRequest. Some
 * endpoints form the request as a suspend lambda over a request function, and others as an
 * instance of a request class. Success callbacks receive either the whole result or one field
 * pulled out of it, depending on the endpoint.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CardListResult
import com.baidu.fortunecat.bean.CommonResult
import com.baidu.fortunecat.bean.GoodsLiveCartCountResult
import com.baidu.fortunecat.bean.GoodsLiveSettingsResult
import com.baidu.fortunecat.bean.LiveCartCardListResult
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.model.GoodsLiveLabelEntity
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.fortunecat.utils.async.dispatchSerialWork

/**
 * 直播间 Api Request Methods
 */

/**
 * 直播间 设置
 */
fun FCHttpRequestUtility.Companion.reqGoodsLiveSettings(
    callback: (GoodsLiveSettingsResult.Data) -> Unit,
    failCallBack: ((ErrorInfo) -> Unit)? = null
) {
    // Unwraps the result to its data field before passing it through dispatchMainLoopWork, so
    // callers see only GoodsLiveSettingsResult.Data.
    val requestSuccessCB: (GoodsLiveSettingsResult) -> Unit = {
        dispatchMainLoopWork({

            callback(it.data)
        })
    }
    val requestFailCB: (ErrorInfo) -> Unit = {
        dispatchMainLoopWork({

            // With failCallBack left at its null default, the ?.invoke does nothing and the error
            // is dropped without notice; every function below behaves this way.
            failCallBack?.invoke(it)
        })
    }

    dispatchSerialWork {
        // Building the suspend lambda does not call goodsLiveSettingsRequest; the request runs
        // only when the lambda is invoked.
        val request = suspend { goodsLiveSettingsRequest() }
        FCRequest(request, requestSuccessCB, requestFailCB)
    }
}

/**
 * 直播间 上传 商品列表
 */
fun FCHttpRequestUtility.Companion.reqGoodsLiveHostList(
    liveId: Long,
    shopId: String,
    base: String = "",
    rn: Int = 0,
    callback: (CardListResult.Data) -> Unit,
    failCallBack: ((ErrorInfo) -> Unit)? = null
) {
    val requestSuccessCB: (CardListResult) -> Unit = {
        dispatchMainLoopWork({

            // Only the data field of CardListResult reaches the caller.
            callback(it.data)
        })
    }
    val requestFailCB: (ErrorInfo) -> Unit = {
        dispatchMainLoopWork({

            failCallBack?.invoke(it)
        })
    }

    dispatchSerialWork {
        // This endpoint builds its request from a request class, given liveId, shopId and base,
        // instead of a suspend lambda.
        val request = ReqGoodsLiveHostListCoroutine(liveId, shopId, base)
        FCRequest(request, requestSuccessCB, requestFailCB)
    }
}

/**
 * 直播间 上传 直播
 */
fun FCHttpRequestUtility.Companion.reqGoodsLivePost(
    liveId: String,
    cateId: Long,
    labelList: List<GoodsLiveLabelEntity>,
    goodsList: List<GoodsCardEntity>,
    callback: (CommonResult) -> Unit,
    failCallBack: ((ErrorInfo) -> Unit)? = null
) {
    val requestSuccessCB: (CommonResult) -> Unit = {
        dispatchMainLoopWork({

            // The whole CommonResult is passed through unchanged, not a field of it.
            callback(it)
        })
    }
    val requestFailCB: (ErrorInfo) -> Unit = {
        dispatchMainLoopWork({

            failCallBack?.invoke(it)
        })
    }

    dispatchSerialWork {
        // The comma-joined sku list is built inside the serial work block, not on the caller's
        // thread.
        val goods = StringBuilder()
        goodsList.forEachIndexed { index, card ->
            card.skuId?.let {
                // A card with a null skuId adds no text but still gets its comma, so skus A, null,
                // B become "A,,B".
                goods.append(it)
            }
            // Comparing against lastIndex keeps a trailing comma off; an empty goodsList yields an
            // empty string.
            if (index != goodsList.lastIndex) {
                goods.append(",")
            }
        }
        // Label ids are joined the same way, so ids 3 and 7 give "3,7".
        val h5Labels = StringBuilder()
        labelList.forEachIndexed { index, button ->
            h5Labels.append(button.labelId)
            if (index != labelList.lastIndex) {
                h5Labels.append(",")
            }
        }

        // The lambda captures both joined builders, and they are sent only when the request runs.
        val request = suspend { goodsLivePostRequest(liveId, cateId, h5Labels, goods) }
        FCRequest(request, requestSuccessCB, requestFailCB)
    }
}

/**
 * 直播间 购物车
 */
fun FCHttpRequestUtility.Companion.reqGoodsLiveCart(
    liveId: String,
    base: String = "",
    rn: Int = 20,
    callback: (LiveCartCardListResult.LiveCardData) -> Unit,
    failCallBack: ((ErrorInfo) -> Unit)? = null
) {
    val requestSuccessCB: (LiveCartCardListResult) -> Unit = {
        dispatchMainLoopWork({

            // The cart payload is read from liveCartData, which is the field
            // LiveCartCardListResult exposes here, rather than a data field.
            callback(it.liveCartData)
        })
    }
    val requestFailCB: (ErrorInfo) -> Unit = {
        dispatchMainLoopWork({

            failCallBack?.invoke(it)
        })
    }

    dispatchSerialWork {
        val request = ReqGoodsLiveCartCoroutine(liveId, base)
        FCRequest(request, requestSuccessCB, requestFailCB)
    }
}

/**
 * 直播间 导入到直播间
 */
fun FCHttpRequestUtility.Companion.reqGoodsLiveImport(
    liveId: String,
    skuId: String,
    callback: (CommonResult) -> Unit,
    failCallBack: ((ErrorInfo) -> Unit)? = null
) {
    val requestSuccessCB: (CommonResult) -> Unit = {
        dispatchMainLoopWork({

            callback(it)
        })
    }
    val requestFailCB: (ErrorInfo) -> Unit = {
        dispatchMainLoopWork({

            failCallBack?.invoke(it)
        })
    }

    dispatchSerialWork {
        // The import is keyed by liveId and skuId only, and the caller gets the raw CommonResult
        // back.
        val request = ReqGoodsLiveImportCoroutine(liveId, skuId)
        FCRequest(request, requestSuccessCB, requestFailCB)
    }
}

/**
 * 直播间 购物车角标
 */
fun FCHttpRequestUtility.Companion.reqGoodsLiveCartCount(
    liveId: String,
    zcmExtra: String,
    callback: (GoodsLiveCartCountResult.Data) -> Unit,
    failCallBack: ((ErrorInfo) -> Unit)? = null
) {
    val requestSuccessCB: (GoodsLiveCartCountResult) -> Unit = {
        dispatchMainLoopWork({

            // The badge data is unwrapped from GoodsLiveCartCountResult before dispatch.
            callback(it.data)
        })
    }
    val requestFailCB: (ErrorInfo) -> Unit = {
        dispatchMainLoopWork({

            failCallBack?.invoke(it)
        })
    }

    dispatchSerialWork {
        // zcmExtra is forwarded to the count request exactly as the caller gave it.
        val request = ReqGoodsLiveCartCountCoroutine(liveId, zcmExtra)
        FCRequest(request, requestSuccessCB, requestFailCB)
    }
}

/**
 * 直播间 购物车置顶
 */
fun FCHttpRequestUtility.Companion.reqGoodsLiveSetTop(
    liveId: String,
    skuId: String,
    callback: (CommonResult) -> Unit,
    failCallBack: ((ErrorInfo) -> Unit)? = null
) {
    val requestSuccessCB: (CommonResult) -> Unit = {
        dispatchMainLoopWork({

            callback(it)
        })
    }
    val requestFailCB: (ErrorInfo) -> Unit = {
        dispatchMainLoopWork({

            failCallBack?.invoke(it)
        })
    }

    dispatchSerialWork {
        // Set-top goes through a suspend lambda, while cancel-top below uses a request class; both
        // take the same liveId and skuId pair.
        val request = suspend { goodsLiveSetTopRequest(liveId, skuId) }
        FCRequest(request, requestSuccessCB, requestFailCB)
    }
}

/**
 * 直播间 购物车取消置顶
 */
fun FCHttpRequestUtility.Companion.reqGoodsLiveCancelTop(
    liveId: String,
    skuId: String,
    callback: (CommonResult) -> Unit,
    failCallBack: ((ErrorInfo) -> Unit)? = null
) {
    val requestSuccessCB: (CommonResult) -> Unit = {
        dispatchMainLoopWork({

            callback(it)
        })
    }
    val requestFailCB: (ErrorInfo) -> Unit = {
        dispatchMainLoopWork({

            failCallBack?.invoke(it)
        })
    }

    dispatchSerialWork {
        val request = ReqGoodsLiveCancelTopCoroutine(liveId, skuId)
        FCRequest(request, requestSuccessCB, requestFailCB)
    }
}

/**
 * 直播间 从直播间跳转商品详情
 */
fun FCHttpRequestUtility.Companion.reqJumpGoodsDetailInLiveRoom(
    liveId: String,
    skuId: String,
    callback: (CommonResult) -> Unit,
    failCallBack: ((ErrorInfo) -> Unit)? = null
) {
    val requestSuccessCB: (CommonResult) -> Unit = {
        dispatchMainLoopWork({

            callback(it)
        })
    }
    val requestFailCB: (ErrorInfo) -> Unit = {
        dispatchMainLoopWork({

            failCallBack?.invoke(it)
        })
    }

    dispatchSerialWork {
        // The jump to goods detail is reported through the same CommonResult path as set-top, so
        // the caller gets the raw result.
        val request = suspend { jumpGoodsDetailRequest(liveId, skuId) }
        FCRequest(request, requestSuccessCB, requestFailCB)
    }
}
