/*
 * Serves a goods live tab and a live list through the shared request helper, always handing
 * results to the caller on the main loop. The Boolean passed to each callback marks cached data
 * (true) versus network data (false). The tab request first reads the labels and banner from local
 * storage on a serial worker and delivers them. It then fetches fresh data, stores any non-empty
 * lists and delivers again.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.GoodsTabLiveInfoResult
import com.baidu.fortunecat.bean.LiveInfoCardListResult
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.fortunecat.utils.async.dispatchSerialWork

fun FCHttpRequestUtility.Companion.reqGoodsLiveInfo(
    callback: (GoodsTabLiveInfoResult.Data, Boolean) -> Unit,
    failCallBack: ((ErrorInfo) -> Unit)? = null
) {
    val cb: (GoodsTabLiveInfoResult) -> Unit = {
        it.data.labels?.let { labels ->
            if (labels.isNotEmpty())
                // Empty lists are skipped, so a blank response leaves the stored tab data as it
                // was.
                daoLiveLabel.saveGoodsLiveTabList(labels, true)
        }

        it.data.banner?.let { banner ->
            if (banner.isNotEmpty())
                // These key arguments must match the query below, or cached banners would never be
                // read back.
                daoBanner.saveList(13, "-1", banner, true)
        }

        dispatchMainLoopWork {
            callback(it.data, false)
        }
    }

    val failCb: (ErrorInfo) -> Unit = {
        dispatchMainLoopWork {
            failCallBack?.invoke(it)
        }
    }

    // Deliver cached data first, then refresh from the network
    dispatchSerialWork {
        val labels = daoLiveLabel.queryGoodsLiveTabList()
        val banner = daoBanner.queryList(13, "-1")

        val dstData = GoodsTabLiveInfoResult.Data()
        dstData.labels = labels
        dstData.banner = banner
        dispatchMainLoopWork {
            callback(dstData, true)
            // The network request starts only after the cached callback runs, so the cached result
            // always reaches the caller first.
            FCRequest({ service.reqGoodsTabLiveInfo() }, cb, failCb)
        }
    }
}

fun FCHttpRequestUtility.Companion.reqLiveList(
    cardId: String = "",
    base: String = "",
    rn: Int = 0,
    callback: (LiveInfoCardListResult.LiveInfoCardData, Boolean) -> Unit,
    failCallBack: ((ErrorInfo) -> Unit)? = null
) {
    val cb: (LiveInfoCardListResult) -> Unit = {
        dispatchMainLoopWork {
            callback(it.liveInfoCardData, false)
        }
    }

    val failCb: (ErrorInfo) -> Unit = {
        dispatchMainLoopWork {
            failCallBack?.invoke(it)
        }
    }

    // No cache is read or written here, so the callback only ever gets false.
    FCRequest({ service.reqGoodsLiveList(cardId, base) }, cb, failCb)
}
