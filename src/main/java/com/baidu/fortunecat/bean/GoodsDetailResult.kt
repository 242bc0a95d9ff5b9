/*
 * Gathers a goods detail response into one Data object: the goods card, evaluations with a
 * separate evaluateCount, the shop, a coupon, messages, guarantees and three nullable text fields.
 */
package com.baidu.fortunecat.bean

import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.model.GoodsDetailMessageEntity
import com.baidu.fortunecat.model.GoodsEvaluateEntity
import com.baidu.fortunecat.model.GoodsGuaranteeEntity
import com.baidu.fortunecat.model.GoodsSendCouponEntity
import com.baidu.fortunecat.model.ShopEntity

import java.io.Serializable

class GoodsDetailResult : BaseBean() {
    var data: Data = Data()

    /**
     * Data is Serializable, so any entity it holds must also be Serializable; otherwise writing it
     * fails with NotSerializableException.
     */
    class Data : Serializable {
        var goods: GoodsCardEntity? = null
        var evaluateList: List<GoodsEvaluateEntity>? = null
        var evaluateCount: Int = 0
        var shop: ShopEntity? = null
        var sendCoupon: GoodsSendCouponEntity? = null
        var message: List<GoodsDetailMessageEntity>? = null
        var guaranteeList: List<GoodsGuaranteeEntity>? = null
        var notice: String? = null
        var guarantee: String? = null
        var shipping: String? = null
    }
}
