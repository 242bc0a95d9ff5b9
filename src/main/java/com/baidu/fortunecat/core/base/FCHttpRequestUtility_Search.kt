/*
 * Search request helpers on FCHttpRequestUtility's companion: each one builds its parameters, runs
 * the matching service call through FCRequest, and wraps the caller's success and failure
 * callbacks so they are re-posted with dispatchMainLoopWork before they run. The hot-keyword and
 * recommended-keyword helpers start their request inside dispatchSerialWork, so they return before
 * the request is issued. The only shared state is currentRecWordReq: reqSearchRecKeywords cancels
 * the Job stored there and then stores the Job of its own new request.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CardListResult
import com.baidu.fortunecat.bean.CommonListResult
import com.baidu.fortunecat.bean.MixedCardListResult
import com.baidu.fortunecat.bean.SearchHotQueryResult
import com.baidu.fortunecat.model.SearchHotWordEntity
import com.baidu.fortunecat.model.SearchPriceTagEntity
import com.baidu.fortunecat.model.UserEntity
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.fortunecat.utils.async.dispatchSerialWork
import kotlinx.coroutines.Job

// The pending recommended-keyword request, cancelled when a newer one starts
private var currentRecWordReq: Job? = null

/**
 * Builds a goods search map that always holds base and adds each filter only when it is set; on
 * success the caller gets the response data, and failures go to failCallBack if one was given.
 */
fun FCHttpRequestUtility.Companion.reqGoodsSearch(base: String = "",
                                        priceStart: Double = -1.0,
                                        priceEnd: Double = -1.0,
                                        sortByPrice: Int = 0,
                                        tagName: String? = null,
                                        title: String? = null,
                                        fatherId: Long? = null,
                                        sonId: Long? = null,
                                        callback: (CardListResult.Data?, Boolean) -> Unit,
                                        failCallBack: ((ErrorInfo) -> Unit)? = null) {
    val cb: (MixedCardListResult) -> Unit = { lr: MixedCardListResult ->
        dispatchMainLoopWork {
            // The second callback argument is always false here.
            callback(lr.data, false)
        }
    }
    val failCb: (ErrorInfo) -> Unit = { lr: ErrorInfo ->
        dispatchMainLoopWork {
            failCallBack?.invoke(lr)
        }
    }

    val map = hashMapOf<String, String>().also {
        map -> map["base"] = base
    }
    // Prices are sent multiplied by 100 and truncated, so 12.345 becomes "1234". Values of zero or
    // below, including the -1.0 default, leave the key out, so a zero price is never sent.
    if (priceStart > 0) {
        map["price_start"] = (priceStart * 100).toLong().toString()
    }
    if (priceEnd > 0) {
        map["price_end"] = (priceEnd * 100).toLong().toString()
    }

    // Only 0, 1 and 2 are forwarded, so the default 0 is sent, while any other value, such as 3,
    // leaves sort_by_price out.
    when (sortByPrice) {
        1,
        2,
        0 -> map["sort_by_price"] = sortByPrice.toString()
    }

    // A null or empty tag leaves tag_name out.
    if (tagName != null && tagName.isNotEmpty()) {
        map["tag_name"] = tagName
    }

    //标题搜索不允许传递分类
    if (title != null && title.isNotEmpty()) {
        map["title"] = title
    } else {
        // Each id is added on its own, so sonId can be sent without fatherId.
        if (fatherId != null) {
            map["father_id"] = fatherId.toString()
        }
        if (sonId != null) {
            map["son_id"] = sonId.toString()
        }
    }

    FCRequest({ service.reqGoodsSearch(map) }, cb, failCb)
}


fun FCHttpRequestUtility.Companion.reqGoodsSearchPriceTags(
        callback: (CommonListResult.Data<SearchPriceTagEntity>?) -> Unit,
        failCallBack: ((ErrorInfo) -> Unit)? = null) {

    // A null result reaches the callback as null data.
    val cb: (CommonListResult<SearchPriceTagEntity>?) -> Unit = { result: CommonListResult<SearchPriceTagEntity>? ->
        dispatchMainLoopWork { callback(result?.data) }
    }

    val failCb: (ErrorInfo) -> Unit = { lr: ErrorInfo ->
        dispatchMainLoopWork {
            failCallBack?.invoke(lr)
        }
    }

    FCRequest({ service.reqSearchPriceTag() }, cb, failCb)
}

const val SEARCH_KEYWORD_TYPE_GOODS = 1
const val SEARCH_KEYWORD_TYPE_CONTENT = 2

fun FCHttpRequestUtility.Companion.reqSearchHotKeywords(category: Int,
                                              callback: (List<SearchHotWordEntity>?) -> Unit,
                                              failCallBack: ((ErrorInfo) -> Unit)? = null) {
    val cb: (CommonListResult<SearchHotWordEntity>) -> Unit = { lr: CommonListResult<SearchHotWordEntity> ->
        dispatchMainLoopWork {
            callback(lr.data.list)
        }
    }
    val failCb: (ErrorInfo) -> Unit = { lr: ErrorInfo ->
        dispatchMainLoopWork {
            failCallBack?.invoke(lr)
        }
    }

    // The request runs on the serial queue, not in the caller's thread.
    dispatchSerialWork { FCRequest({ service.reqSearchHotKeywords(category) }, cb, failCb) }
}

fun FCHttpRequestUtility.Companion.reqSearchHotQuery(category: Int,
                                           callback: (String) -> Unit,
                                           failCallBack: ((ErrorInfo) -> Unit)? = null) {
    val cb: (SearchHotQueryResult) -> Unit = { lr: SearchHotQueryResult ->
        dispatchMainLoopWork {
            // A null query reaches the callback as an empty string, so the callback never receives
            // null.
            callback(lr.data.query.orEmpty())
        }
    }
    val failCb: (ErrorInfo) -> Unit = { lr: ErrorInfo ->
        dispatchMainLoopWork {
            failCallBack?.invoke(lr)
        }
    }
    FCRequest({ service.reqSearchHotQuery(category) }, cb, failCb)
}

fun FCHttpRequestUtility.Companion.reqSearchRecKeywords(input: String,
                                              category: Int,
                                              callback: (List<SearchHotWordEntity>) -> Unit,
                                              failCallBack: ((ErrorInfo) -> Unit)? = null) {

    val cb: (CommonListResult<SearchHotWordEntity>) -> Unit = { lr: CommonListResult<SearchHotWordEntity> ->
        dispatchMainLoopWork {
            callback(lr.data.list)
        }
    }
    val failCb: (ErrorInfo) -> Unit = { lr: ErrorInfo ->
        dispatchMainLoopWork {
            failCallBack?.invoke(lr)
        }
    }
    // This cancels whichever Job was stored last, on the caller's thread. The new Job is stored
    // only when the serial block below runs.
    currentRecWordReq?.cancel()
    dispatchSerialWork {
        currentRecWordReq = FCRequest({ service.reqSearchRecKeywords(input, category) }, cb,
                failCb)
        Unit
    }
}

/**
 * Sends keyword every time. The default of -1 for sortType or sourceType, and a null or empty
 * base, leave that key out, so ("shoes", 2) sends only keyword and sort_type=2.
 */
fun FCHttpRequestUtility.Companion.reqSearchResult(input: String,
                                         sortType: Int = -1,
                                         sourceType: Int = -1,
                                         base: String? = null,
                                         callback: (CardListResult.Data?) -> Unit,
                                         failCallBack: ((ErrorInfo) -> Unit)? = null) {

    val cb: (CardListResult) -> Unit = { lr: CardListResult ->
        dispatchMainLoopWork {
            callback(lr.data)
        }
    }
    val failCb: (ErrorInfo) -> Unit = { lr: ErrorInfo ->
        dispatchMainLoopWork {
            failCallBack?.invoke(lr)
        }
    }

    val map = hashMapOf<String, String>().also {
        map -> map["keyword"] = input
    }
    if (sortType != -1) {
        map["sort_type"] = sortType.toString()
    }

    if (sourceType != -1) {
        map["source_type"] = sourceType.toString()
    }

    if (base != null && base.isNotEmpty()) {
        map["base"] = base
    }

    FCRequest({ service.reqSearchResult(map) }, cb, failCb)
}


/**
 * keyword and base go to the service unchanged, and base defaults to an empty string. The
 * callback's second argument is always false.
 */
fun FCHttpRequestUtility.Companion.reqUserSearch(keyword: String, base: String = "",
        callback: (CommonListResult.Data<UserEntity>?, Boolean) -> Unit,
        failCallBack: ((ErrorInfo) -> Unit)? = null) {
    val cb: (CommonListResult<UserEntity>?) -> Unit = { result: CommonListResult<UserEntity>? ->
        dispatchMainLoopWork {
            callback(result?.data, false)
        }
    }
    val failCb: (ErrorInfo) -> Unit = { lr: ErrorInfo ->
        dispatchMainLoopWork {
            failCallBack?.invoke(lr)
        }
    }

    FCRequest({ service.reqSearchUser(keyword, base) }, cb, failCb)
}
