/*
 * Gives one top-level goods page for each entry of the goods_tab_ids array and builds it from its
 * index.
 */
package com.baidu.fortunecat.ui.goods.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.baidu.fortunecat.R
import com.baidu.fortunecat.ui.goods.GoodsBaseFragment

class GoodsTopTabPageAdapter(private val context: Context, fm: FragmentManager) : FragmentPagerAdapter(fm) {
    /**
     * Only the array's length is used, and it is read from resources on each call.
     */
    override fun getCount(): Int = context.resources.getStringArray(R.array.goods_tab_ids).size

    override fun getItem(position: Int): Fragment = GoodsBaseFragment.newInstance(position)
}
