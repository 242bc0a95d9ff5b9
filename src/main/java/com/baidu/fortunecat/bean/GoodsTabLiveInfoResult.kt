/*
 * Holds two nullable lists, live labels and banners, inside a Data object that starts non-null.
 */
package com.baidu.fortunecat.bean

import com.baidu.fortunecat.model.BannerEntity
import com.baidu.fortunecat.model.GoodsLiveLabelEntity

class GoodsTabLiveInfoResult : BaseBean() {
    var data: Data = Data()

    class Data {
        var labels: List<GoodsLiveLabelEntity>? = null
        var banner: List<BannerEntity>? = null
    }
}
