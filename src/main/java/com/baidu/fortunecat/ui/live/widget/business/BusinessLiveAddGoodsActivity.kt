/*
 * Hosts the goods-picking fragment in adding mode. It hands the fragment the shops and the
 * selected-goods list held on BusinessLiveSettingActivity, so a confirmed selection is written
 * into that shared list.
 */
package com.baidu.fortunecat.ui.live.widget.business

import android.os.Bundle

import com.baidu.fortunecat.R
import com.baidu.fortunecat.model.ShopEntity
import com.baidu.fortunecat.ui.base.FCActivity

class BusinessLiveAddGoodsActivity : FCActivity() {
    private var goodsFragment: BusinessLiveAddGoodsFragment? = null
    /**
     * Read once, when the activity is constructed. If it is null, setupView adds no fragment and
     * the container stays empty.
     */
    private val shops: List<ShopEntity>? = BusinessLiveSettingActivity.shops

    private fun setupView() {
        shops?.let {
            val fragment = BusinessLiveAddGoodsFragment(GOODS_PAGE_TYPE_ADDING, BusinessLiveSettingActivity.selectedGoods , it)
            goodsFragment = fragment
            addFragmentToView(R.id.fragment_container, fragment)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_business_live_add_goods)
        setupView()
    }

    override fun isAutoPadding(): Boolean = true
}
