/*
 * Requests the mall home info, shows or hides the banner by whether it has entries, and hands the
 * categories to GoodsBaseFragment through onReqSuccess. updateTabData turns the categories into
 * tab names and ids. The last good answer is kept in resultData, so a later failed refresh can
 * fall back to it.
 */
package com.baidu.fortunecat.ui.goods

import android.view.View
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.bean.GoodsTabHomeInfoResult
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqGoodsInfo
import com.baidu.fortunecat.model.GoodsCateEntity
import kotlinx.android.synthetic.main.fragment_goods_detail.*

/**
 * The recommend page of GoodsTopTabPageAdapter: the mall's banner and its goods categories as sub
 * tabs (GoodsListTabFragment with GOODS_RECOMMEND_TAB), as GoodsLiveFragment does for lives.
 */
class GoodsRecommendFragment : GoodsBaseFragment<GoodsTabHomeInfoResult.Data, GoodsCateEntity>() {

    override fun requestDetailTabsData(isAllRefresh: Boolean) {
        super.requestDetailTabsData(isAllRefresh)
        // The cache flag from the request is passed through, and lastRefreshTime is set after
        // every answer, cached or not.
        FCHttpRequestUtility.reqGoodsInfo({ data, isCache ->
            if (data.banner.isNullOrEmpty()) {
                goods_banner?.visibility = View.GONE
            } else {
                goods_banner?.visibility = View.VISIBLE
                goods_banner?.bannerList = data.banner
            }
            resultData = data
            cateList = data.cate
            onReqSuccess(data.cate, data.banner.isNullOrEmpty(), isCache)
            lastRefreshTime = System.currentTimeMillis()
        }, {
            // With no categories yet, the page shows the failure state. Otherwise the error
            // message is toasted and the last answer is applied again, marked as cache.
            if (cateList.isNullOrEmpty()) {
                onReqFailed()
            } else {
                activity?.let { ac ->
                    UniversalToast.makeText(ac, it.errorMsg).showToast()
                }
                resultData?.let {
                    onReqSuccess(it.cate, it.banner.isNullOrEmpty(), true)
                }
            }
        })
    }

    // Appends each category's name and id in the same order, so index i of tabNames and tabIds
    // names one category. The returned GOODS_RECOMMEND_TAB marks the sub tabs as recommend tabs.
    override fun updateTabData(tabList: List<GoodsCateEntity>?): Int {
        super.updateTabData(tabList)
        tabList?.forEach { tab ->
            tabNames.add(tab.name)
            tabIds.add(tab.cateId)
        }
        return GOODS_RECOMMEND_TAB
    }
}
