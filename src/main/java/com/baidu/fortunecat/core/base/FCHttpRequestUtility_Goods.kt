/*
 * Extension functions on FCHttpRequestUtility.Companion that load goods-tab data. Most of them
 * read cached rows from the local DAOs on the serial worker and hand them to the caller on the
 * main loop with isLastResult true. They then run an FCRequest whose success callback writes the
 * fresh response back to the DAOs and reports it with isLastResult false. Failures are passed to
 * the optional failCallBack on the main loop, so a caller's callback may run twice for one call.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CardListResult
import com.baidu.fortunecat.bean.CommonListResult
import com.baidu.fortunecat.bean.GoodsHomeMixedCardListResult
import com.baidu.fortunecat.bean.GoodsTabHomeInfoResult
import com.baidu.fortunecat.bean.MyOrderStatusResult
import com.baidu.fortunecat.model.GoodsCateEntity
import com.baidu.fortunecat.model.GoodsHomeThemeSectionEntity
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.utils.GsonUtils
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.fortunecat.utils.async.dispatchSerialWork
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import okhttp3.FormBody

/**
 * Storage keys for the paging cursors of the last tab-1 list response, read back when the cached
 * first page is restored.
 */
private const val KEY_LAST_GOODS_LIST_BASE = "key_last_goods_list_base"
private const val KEY_LAST_GOODS_LIST_LIVE_BASE = "key_last_goods_list_live_base"

/**
 * The cache read and the network request start independently here, so this function does not fix
 * which of the two callbacks arrives first.
 */
fun FCHttpRequestUtility.Companion.reqGoodsCate(callback: (List<GoodsCateEntity>?, isLastResult: Boolean) -> Unit,
                                                failCallBack: ((lastResult: ErrorInfo) -> Unit)? = null) {
    val cb: (CommonListResult<GoodsCateEntity>?) -> Unit = { lastResult ->
        lastResult?.data?.list?.run {
            if (this.isNotEmpty()) {
                // Only a non-empty response replaces the cache; a null or empty list keeps the old
                // categories but is still passed to the callback.
                daoGoodsCate.saveGoodsCateList(this, true)
            }
        }
        dispatchMainLoopWork { callback(lastResult?.data?.list, false) }
    }
    val failCb: (ErrorInfo) -> Unit = { lastResult ->
        dispatchMainLoopWork { failCallBack?.invoke(lastResult) }
    }
    dispatchSerialWork {
        // The cached list is reported with isLastResult true even when it is empty.
        val list = daoGoodsCate.queryGoodsCateList()
        dispatchMainLoopWork { callback(list, true) }
    }
    FCRequest(
        { service.reqGoodsCateList() },
        cb, failCb
    )
}

fun FCHttpRequestUtility.Companion.reqGoodsInfo(callback: (GoodsTabHomeInfoResult.Data, isLastResult: Boolean) -> Unit,
                                                failCallBack: ((lastResult: ErrorInfo) -> Unit)? = null) {
    // When getUid returns null this becomes an empty string, and that same value keys the follow
    // list on save and on read.
    val buid = PassportManager.getUid() ?: ""
    val cb: (GoodsTabHomeInfoResult) -> Unit = { lastResult ->
        lastResult.data.banner?.run {
            if (this.isNotEmpty()) {
                daoBanner.saveList(12, "-1", this, true)
            } else {
                daoBanner.deleteBannerByPage(12, "-1")
            }
        }
        if (lastResult.data.bigPromotion != null) {
            lastResult.data.bigPromotion?.also {
                daoBanner.saveList(16, "-1", listOf(it), true)
            }
        } else {
            daoBanner.deleteBannerByPage(16, "-1")
        }
        if (lastResult.data.topResource != null) {
            lastResult.data.topResource?.also {
                daoBanner.saveList(17, "-1", listOf(it), true)
            }
        } else {
            daoBanner.deleteBannerByPage(17, "-1")
        }
        if (lastResult.data.liveScheme .isNullOrEmpty()) {
            daoKV.deleteByKey("goods_tab_home_top_live_scheme")
        } else {
            daoKV.saveValueByKey("goods_tab_home_top_live_scheme" to lastResult.data.liveScheme.toString())
        }
        if (lastResult.data.themeSection.isNotEmpty()) {
            // The theme sections are kept as one JSON string in the key-value store; if
            // serialization fails, the stack trace is printed and the previous value stays.
            try {
                val str = GsonUtils.gson.toJson(lastResult.data.themeSection)
                daoKV.saveValueByKey("theme_section" to str)
                str
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            daoKV.deleteByKey("theme_section")
        }
        lastResult.data.cate?.also {
            if (it.isNotEmpty()) {
                daoGoodsCate.saveGoodsTabList(it, true)
            } else {
                daoGoodsCate.deleteCateByPage(12, "-1")
            }
        }
        lastResult.data.follow?.also {
            if (it.isNotEmpty()) {
                daoUser.saveFocusFollowList(buid, it, true)
            } else {
                daoUser.deleteFocusFollowList(buid)
            }
        }
        dispatchMainLoopWork { callback(lastResult.data, false) }
    }
    val failCb: (ErrorInfo) -> Unit = { lastResult ->
        dispatchMainLoopWork { failCallBack?.invoke(lastResult) }
    }
    dispatchSerialWork {
        val list = daoBanner.queryList(12, "-1")
        val bigPromotion = daoBanner.queryList(16, "-1")
        val topResource = daoBanner.queryList(17, "-1")
        // A missing or unparsable stored value gives an empty list instead of failing the cached
        // read.
        val themeSection = try {
            fcGson.fromJson<List<GoodsHomeThemeSectionEntity>>(daoKV.getValueByKey("theme_section"),
                object : TypeToken<List<GoodsHomeThemeSectionEntity>>() {}.type) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
        val liveScheme = daoKV.queryByKey("goods_tab_home_top_live_scheme")?.value
        val cateList = daoGoodsCate.queryGoodsTabList()
        val followList = daoUser.queryFocusFollowList(buid)
        val tabHomeData = GoodsTabHomeInfoResult.Data().apply {
            this.banner = list
            this.bigPromotion = bigPromotion.getOrNull(0)
            this.topResource = topResource.getOrNull(0)
            this.themeSection = themeSection
            this.liveScheme = liveScheme
            this.cate = cateList
            this.follow = followList
        }
        dispatchMainLoopWork {
            // Cached data is delivered only if some section has rows; cate and liveScheme are not
            // checked, so a cache holding only those is not shown.
            if (list.isNotEmpty() || bigPromotion.isNotEmpty() || topResource.isNotEmpty()
                || themeSection.isNotEmpty() || followList.isNotEmpty()
            ) {
                callback(tabHomeData, true)
            }
            // The request is issued after the cached callback on the main loop, so the cached
            // result always comes before the fresh one.
            FCRequest(
                { service.reqGoodsTabHomeInfo() },
                cb, failCb
            )
        }
    }
}

/**
 * An empty base marks a first-page request; only tab selfCateId 1 is written to or read from the
 * cache.
 */
fun FCHttpRequestUtility.Companion.reqGoodsList(cateId: Long,
                                                selfCateId: Long,
                                                base: String = "",
                                                liveBase: String = "0",
                                                isFirstReq: Boolean= false,
                                                callback: (CardListResult.Data, liveBase: String, isLastResult: Boolean) -> Unit,
                                                failCallBack: ((lastResult: ErrorInfo) -> Unit)? = null) {
    val dataJo = JsonObject()
    dataJo.addProperty("tab_id", selfCateId.toString())
    // The tab id goes in the form body as JSON and is also passed as an argument to reqGoodsList.
    val body = FormBody.Builder().add("data", dataJo.toString()).build()
    val cb: (GoodsHomeMixedCardListResult) -> Unit = { lastResult ->
        if (selfCateId == 1L) {
            // Both cursors are saved on every tab-1 response, even when the list is empty.
            daoKV.saveValueByKey(KEY_LAST_GOODS_LIST_BASE to lastResult.data.base.orEmpty())
            daoKV.saveValueByKey(KEY_LAST_GOODS_LIST_LIVE_BASE to lastResult.liveBase.orEmpty())
            if (lastResult.data.list.isNotEmpty()) {
                // The second argument is true only for the first page, when base is empty.
                daoCard.saveTabGoodsList(lastResult.data.list, base.isEmpty())
            }
        }
        dispatchMainLoopWork { callback(lastResult.data, lastResult.liveBase.orEmpty(), false) }
    }
    val failCb: (ErrorInfo) -> Unit = { lastResult ->
        dispatchMainLoopWork { failCallBack?.invoke(lastResult) }
    }
    // The suspend block is built once and shared by the cached and the uncached paths.
    val field = suspend { service.reqGoodsList(body, cateId, selfCateId, base, liveBase) }
    if (selfCateId == 1L && base.isEmpty()) {
        dispatchSerialWork {
            val list = daoCard.queryTabGoodsList()
            val data = CardListResult.Data()
            val lastBase = daoKV.getValueByKey(KEY_LAST_GOODS_LIST_BASE)
            // This local shadows the liveBase parameter; the request still uses the parameter,
            // captured in field.
            val liveBase = daoKV.getValueByKey(KEY_LAST_GOODS_LIST_LIVE_BASE)
            data.list = list
            dispatchMainLoopWork {
                // For example, with three cached cards and isFirstReq true, the caller gets them
                // with the saved cursor and hasMore forced true so paging can continue; otherwise
                // only the network result arrives.
                if (data.list.size > 0 && isFirstReq) {
                    data.base = lastBase ?: ""
                    data.hasMore = true
                    callback(data, liveBase.orEmpty(), true)
                }
                FCRequest(
                    field,
                    cb, failCb
                )
            }
        }
    } else {
        FCRequest(
            field,
            cb, failCb
        )
    }

}

fun FCHttpRequestUtility.Companion.reqMyOrderStatus(callback: (MyOrderStatusResult.Data, isLastResult: Boolean) -> Unit,
                                                    failCallBack: ((lastResult: ErrorInfo) -> Unit)? = null) {
    val cb: (MyOrderStatusResult) -> Unit = { lastResult ->
        dispatchMainLoopWork { callback(lastResult.data, false) }
    }
    val failCb: (ErrorInfo) -> Unit = { lastResult ->
        dispatchMainLoopWork { failCallBack?.invoke(lastResult) }
    }
    // Nothing is cached here, so the callback runs only once, with isLastResult false; the request
    // is merely started from the serial worker.
    dispatchSerialWork {
        FCRequest(
            { service.reqMyOrderStatus() },
            cb, failCb
        )
    }
}
