/*
 * Adds one nullable skuId to the members inherited from BaseBean.
 */
package com.baidu.fortunecat.bean

class GoodsEvaluateResult : BaseBean() {
    var skuId: String? = null
}
