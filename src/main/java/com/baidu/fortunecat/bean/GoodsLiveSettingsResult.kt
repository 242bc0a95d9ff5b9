/*
 * Holds nullable lists of shops, categories and live labels, plus maxLabelCount, in a Serializable
 * Data object.
 */
package com.baidu.fortunecat.bean

import com.baidu.fortunecat.model.GoodsCateEntity
import com.baidu.fortunecat.model.GoodsLiveLabelEntity
import com.baidu.fortunecat.model.ShopEntity

import java.io.Serializable

class GoodsLiveSettingsResult : BaseBean() {
    var data: Data = Data()

    class Data : Serializable {
        // Reads as 1, not 0, when it is never assigned.
        var maxLabelCount: Int = 1
        var shops: List<ShopEntity>? = null
        var cates: List<GoodsCateEntity>? = null
        var labels: List<GoodsLiveLabelEntity>? = null
    }
}
