/*
 * Loads the live goods page: it requests live info, shows or hides the banner, and passes the
 * labels to the base fragment as tabs, with each label giving one name and one id. Every success
 * forces a tab rebuild, while a failure either shows the network error page or replays the last
 * stored result.
 */
package com.baidu.fortunecat.ui.goods

import android.os.Bundle
import android.view.View
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.bean.GoodsTabLiveInfoResult
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqGoodsLiveInfo
import com.baidu.fortunecat.model.GoodsLiveLabelEntity
import kotlinx.android.synthetic.main.fragment_goods_detail.*

class GoodsLiveFragment : GoodsBaseFragment<GoodsTabLiveInfoResult.Data, GoodsLiveLabelEntity>() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        goods_guarantee_tips?.visibility = View.GONE
    }

    override fun requestDetailTabsData(isAllRefresh: Boolean) {
        super.requestDetailTabsData(isAllRefresh)
        // The success callback gets isCache to mark cached data. Each success passes true to force
        // a rebuild and stamps lastRefreshTime for tryRefresh.
        FCHttpRequestUtility.reqGoodsLiveInfo({ data, isCache ->
            if (data.banner.isNullOrEmpty()) {
                goods_banner?.visibility = View.GONE
            } else {
                goods_banner?.visibility = View.VISIBLE
                goods_banner?.bannerFrom = 2
                goods_banner?.bannerList = data.banner
            }
            resultData = data
            onReqSuccess(data.labels, data.banner.isNullOrEmpty(), isCache, true)
            lastRefreshTime = System.currentTimeMillis()
        }, {
            // When categories exist, a failure shows the error message as a toast and replays
            // resultData without forcing, so the existing tabs stay. With none, the whole page
            // shows NETWORK_FAILED.
            if (cateList.isNullOrEmpty()) {
                onReqFailed()
            } else {
                activity?.let { ac ->
                    UniversalToast.makeText(ac, it.errorMsg).showToast()
                }
                resultData?.let {
                    onReqSuccess(it.labels, it.banner.isNullOrEmpty(), true)
                }
            }
        })
    }

    override fun updateTabData(tabList: List<GoodsLiveLabelEntity>?): Int {
        super.updateTabData(tabList)
        tabList?.forEach { tab ->
            tabNames.add(tab.name)
            tabIds.add(tab.labelId)
        }
        // Returned as the tab type that the base fragment gives to GoodsListPagerAdapter.
        return GOODS_LIVE_TAB
    }


}
