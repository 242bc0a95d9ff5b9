/*
 * Pages one BusinessLiveAddGoodsChildFragment per shop in a ViewPager, passing every page the same
 * pageType and staged goods list. It remembers which page's fragment is currently primary, so
 * callers can reach it through curFragment.
 */
package com.baidu.fortunecat.ui.live.adapter

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.model.ShopEntity
import com.baidu.fortunecat.ui.live.widget.business.BusinessLiveAddGoodsChildFragment

class BusinessSettingPageAdapter(
    fragmentManager: FragmentManager, private val pageType: Int,
    private val shops: List<ShopEntity>, private val stagedGoods: List<GoodsCardEntity>
) : FragmentStatePagerAdapter(fragmentManager) {

    override fun getCount() = shops.size

    override fun getItem(position: Int): Fragment =
        BusinessLiveAddGoodsChildFragment(pageType, shops.getOrNull(position), stagedGoods)

    /**
     * Returning POSITION_NONE for every object makes notifyDataSetChanged destroy and rebuild all
     * pages rather than keep the existing fragments.
     */
    override fun getItemPosition(`object`: Any) = POSITION_NONE

    var curFragment: BusinessLiveAddGoodsChildFragment? = null

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)
        curFragment = `object` as? BusinessLiveAddGoodsChildFragment
    }

}
