/*
 * Sticky success event carrying the skuId and the possibly null detail data.
 */
package com.baidu.fortunecat.ui.goods.detail

import com.baidu.fortunecat.bean.GoodsDetailResult

class RequestSuccessEvent(var skuId: String, var data: GoodsDetailResult.Data?)
