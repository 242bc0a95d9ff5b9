/*
 * Extension functions on FCHttpRequestUtility's companion that fetch identify-related data through
 * FCRequest and the shared service. Each builds a success and a failure handler that hand the
 * result to the caller on the main loop. The Boolean passed to the caller is false for network
 * results and true for results read from the local store. reqIdentifyList (first page only) and
 * reqIdentityHomeTabData read cached data on a serial worker, deliver it, and then start the
 * network request from the main loop. Successful network responses also update the local store
 * (saved lists, key-value entries, or a deleted card).
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.bean.CardListResult
import com.baidu.fortunecat.bean.CommonListResult
import com.baidu.fortunecat.bean.CommonResult
import com.baidu.fortunecat.bean.IdentifyDetailResult
import com.baidu.fortunecat.bean.IdentifyTabHomeResult
import com.baidu.fortunecat.db.FortuneCatDatabase
import com.baidu.fortunecat.model.IdCateEntity
import com.baidu.fortunecat.model.IdQualificationEntity
import com.baidu.fortunecat.model.IdentifierEntity
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.fortunecat.utils.async.dispatchSerialWork

/**
 * Only base reaches the service call. The caller receives the page data with false, marking it as
 * a fresh network result.
 */
fun FCHttpRequestUtility.Companion.reqIdentifierList(base: String = "", rn: Int = 0, callback: (CommonListResult.Data<IdentifierEntity>, Boolean) -> Unit, failCallBack: ((ErrorInfo) -> Unit)? = null) {
    val callSucc: (result: CommonListResult<IdentifierEntity>) -> Unit = {
        dispatchMainLoopWork { callback(it.data, false) }
    }
    val callFail: (result: ErrorInfo) -> Unit = {
        dispatchMainLoopWork { failCallBack?.invoke(it) }
    }
    // FCRequest gets the service call as a lambda along with both handlers, so the request itself
    // is made inside FCRequest rather than here.
    FCRequest({ service.reqIdentifierList(base) }, callSucc, callFail)
}

fun FCHttpRequestUtility.Companion.reqIdentifierTypeList(cateId: Long, callback: (CommonListResult.Data<IdentifierEntity>?) -> Unit, failCallBack: ((ErrorInfo) -> Unit)? = null) {
    val callSucc: (result: CommonListResult<IdentifierEntity>?) -> Unit = {
        dispatchMainLoopWork { callback(it?.data) }
    }
    val callFail: (result: ErrorInfo) -> Unit = {
        dispatchMainLoopWork { failCallBack?.invoke(it) }
    }
    FCRequest({ service.reqIdentifierTypeList(cateId) }, callSucc, callFail)
}

fun FCHttpRequestUtility.Companion.reqIdentifyDelete(cardId: String?, contentType: Int?, cardVersion: String?, callback: (CommonResult, Boolean) -> Unit, failCallBack: ((ErrorInfo) -> Unit)? = null) {
    // An empty or null id, or a missing type or version, returns without calling either callback,
    // so the caller gets no signal at all.
    if (cardId.isNullOrEmpty() || contentType == null || cardVersion == null) {
        return
    }
    // The local copy of the card is removed before the main-loop dispatch. A screen that reloads
    // from the store inside the callback therefore no longer sees it.
    val callSucc: (result: CommonResult) -> Unit = {
        FortuneCatDatabase.getInstance(FortuneCatApplication.getContext()).cardDao
            .deleteMyIdentifyListById(PassportManager.getUid() ?: "", cardId)
        dispatchMainLoopWork { callback(it, false) }
    }
    val callFail: (result: ErrorInfo) -> Unit = {
        dispatchMainLoopWork { failCallBack?.invoke(it) }
    }
    FCRequest({ service.reqIdentifyDel(cardId, contentType, cardVersion) }, callSucc, callFail)
}

fun FCHttpRequestUtility.Companion.reqIdentifyDetailRecommend(cardId: String?, contentType: Int?, from: Int = 0, base: String = "", callback: (CardListResult.Data?, Boolean) -> Unit, failCallBack: ((ErrorInfo) -> Unit)? = null) {
    // A null cardId or contentType makes the function return silently, the same as the checks that
    // follow.
    if (cardId == null) {
        return
    }
    if (contentType == null) {
        return
    }
    val callSucc: (result: CardListResult) -> Unit = {
        dispatchMainLoopWork { callback(it.data, false) }
    }
    val callFail: (result: ErrorInfo) -> Unit = {
        dispatchMainLoopWork { failCallBack?.invoke(it) }
    }
    FCRequest({ service.reqIdentifyDetailRecommend(cardId, contentType, from, base) }, callSucc, callFail)
}

fun FCHttpRequestUtility.Companion.reqIdentifyList(cateId: Long = 0L, base: String = "", rn: Int = 0, callback: (CardListResult.Data?, Boolean) -> Unit, failCallBack: ((ErrorInfo) -> Unit)? = null) {
    val callSucc: (result: CardListResult) -> Unit = {
        if (cateId == 0L && it.data.list.isNotEmpty()) {
            daoCard.saveTabIdentifyList(it.data.list, base.isEmpty())
        }
        dispatchMainLoopWork { callback(it.data, false) }
    }
    val callFail: (result: ErrorInfo) -> Unit = {
        dispatchMainLoopWork { failCallBack?.invoke(it) }
    }
    if (cateId == 0L && base.isEmpty()) {
        // first page: show the cached list, then refresh from the network
        dispatchSerialWork {
            val result = CardListResult.Data()
            result.list = daoCard.queryTabIdentifyList()
            dispatchMainLoopWork {
                // An empty cache is not delivered, so the caller's first callback is the network
                // result. A non-empty cache produces two callbacks: the cached list (true) and
                // then the network data (false).
                if (result.list.size > 0) {
                    callback(result, true)
                }
                // The request starts only after the cached callback has run on the main loop, so
                // cached data always reaches the caller before network data.
                FCRequest({ service.reqIdentifyList(cateId, base) }, callSucc, callFail)
            }
        }
    } else {
        FCRequest({ service.reqIdentifyList(cateId, base) }, callSucc, callFail)
    }
}

fun FCHttpRequestUtility.Companion.reqIdentifyQualification(buid: String?, pn: Int, callback: (CommonListResult.Data<IdQualificationEntity>?, Boolean) -> Unit, failCallBack: ((ErrorInfo) -> Unit)? = null) {
    // A null buid returns without calling either callback.
    if (buid == null) {
        return
    }
    val callSucc: (result: CommonListResult<IdQualificationEntity>) -> Unit = {
        dispatchMainLoopWork { callback(it.data, false) }
    }
    val callFail: (result: ErrorInfo) -> Unit = {
        dispatchMainLoopWork { failCallBack?.invoke(it) }
    }
    FCRequest({ service.reqIdentifyQualification(buid, pn) }, callSucc, callFail)
}

fun FCHttpRequestUtility.Companion.reqIdentityDetail(cardId: String?, contentType: Int?, cardVersion: String, callback: (IdentifyDetailResult, Boolean) -> Unit, failCallBack: ((ErrorInfo) -> Unit)? = null) {
    // Requests with a missing cardId or contentType are dropped with no callback.
    if (cardId == null) {
        return
    }
    if (contentType == null) {
        return
    }
    val callSucc: (result: IdentifyDetailResult) -> Unit = {
        dispatchMainLoopWork { callback(it, false) }
    }
    val callFail: (result: ErrorInfo) -> Unit = {
        dispatchMainLoopWork { failCallBack?.invoke(it) }
    }
    FCRequest({ service.reqIdentifyDetail(cardId, contentType, cardVersion) }, callSucc, callFail)
}

fun FCHttpRequestUtility.Companion.reqIdentityHomeTabData(callback: (IdentifyTabHomeResult.Data?, Boolean) -> Unit, failCallBack: ((ErrorInfo) -> Unit)? = null) {
    // Each part of the response is persisted only when present and non-empty. Empty lists
    // therefore never overwrite cached ones.
    val callSucc: (result: IdentifyTabHomeResult) -> Unit = {
        val identifierList = it.data.identifierList
        if (identifierList != null && identifierList.isNotEmpty()) {
            daoIdentifier.saveIdentifyTabList(identifierList, true)
        }
        val categories = it.data.categories
        if (categories != null && categories.isNotEmpty()) {
            daoIdCate.saveIdentifyTabList(categories, true)
        }
        val count = it.data.count
        if (count != null && count.length > 0) {
            daoKV.saveValueByKey("identify_tab_home_count" to count)
        }
        daoKV.saveValueByKey("identify_tab_home_has_more_identifier" to (it.data.hasMoreIdentifier).toString())
        dispatchMainLoopWork { callback(it.data, false) }
    }
    val callFail: (result: ErrorInfo) -> Unit = {
        dispatchMainLoopWork { failCallBack?.invoke(it) }
    }

    // show the cached tab data, then refresh from the network
    dispatchSerialWork {
        val cate: List<IdCateEntity> = daoIdCate.queryIdentifyTabList()
        val identify: List<IdentifierEntity> = daoIdentifier.queryIdentifyTabList()
        val count: String? = daoKV.getValueByKey("identify_tab_home_count")
        val hasMoreIdStr = daoKV.getValueByKey("identify_tab_home_has_more_identifier")
        // hasMoreIdentifier is stored as text and parsed back here. A missing key gives 0.
        val hasMore = hasMoreIdStr?.toInt() ?: 0
        val result = IdentifyTabHomeResult.Data().apply {
            // The cached categories are copied into a new ArrayList rather than assigned directly.
            categories = arrayListOf<IdCateEntity>().apply { addAll(cate) }
            this.count = count
            identifierList = identify
            hasMoreIdentifier = hasMore
        }
        dispatchMainLoopWork {
            // Unlike reqIdentifyList, the cached tab data is delivered even when every part is
            // empty. A second callback with false follows once the network request completes.
            callback(result, true)
            FCRequest({ service.reqIdentifyHomeData() }, callSucc, callFail)
        }
    }
}
