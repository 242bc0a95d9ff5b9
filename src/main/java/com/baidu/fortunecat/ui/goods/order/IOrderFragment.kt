/*
 * Lets a helper such as OrderPaymentHelper drive payment through a fragment's loading indicator,
 * host Fragment, pay info and goods entity.
 */
package com.baidu.fortunecat.ui.goods.order

import androidx.fragment.app.Fragment
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.model.OrderPayInfoEntity

interface IOrderFragment {
    fun hideLoading()
    fun showLoading()
    fun getFragment(): Fragment
    fun getPayInfo(): OrderPayInfoEntity?
    fun getGoodsEntity(): GoodsCardEntity?
}
