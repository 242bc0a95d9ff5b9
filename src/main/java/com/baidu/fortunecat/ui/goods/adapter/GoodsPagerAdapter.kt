/*
 * Serves one GoodsTabFragment per tab id and keeps each tab's loaded card list when its fragment
 * is destroyed. destroyItem saves a page's mDataList in fragmentData, and getItem seeds the next
 * fragment at that position with it. The fragments map tracks live pages for getFragment and
 * refreshCurrentFragment.
 */
package com.baidu.fortunecat.ui.goods.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.baidu.fortunecat.core.base.SupportListFragment
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.ui.goods.GoodsTabFragment
import java.util.ArrayList

class GoodsPagerAdapter(private val manager: FragmentManager, private val tabIds: ArrayList<Long>, private val mTabNames: ArrayList<String>, private val isCache: Boolean) : FragmentStatePagerAdapter(manager) {

    override fun getItem(position: Int): Fragment {
        // tabIds and mTabNames are read by the same index, so mTabNames must be at least as long
        // as tabIds.
        val tabId = tabIds[position]
        val tabName = mTabNames[position]
        val fragment = GoodsTabFragment.newInstance(tabId, tabName, isCache)
        fragmentData[position]?.let {
            fragment.mDataList.addAll(it)
        }
        fragments[position] = fragment
        return fragment
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = super.instantiateItem(container, position)
        (item as? Fragment)?.let { fragments[position] = it }
        return item
    }

    override fun getCount(): Int {
        return tabIds.size
    }

    private val fragments = hashMapOf<Int, Fragment>()

    fun getFragment(position: Int): Fragment? {
        return fragments[position]
    }

    private val fragmentData = hashMapOf<Int, MutableList<CardEntity>?>()

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The saved list is null when the page is not a SupportListFragment, and the next getItem
        // for that position then starts empty.
        fragmentData[position] = (`object` as? SupportListFragment<CardEntity>)?.mDataList
        fragments.remove(position)
        super.destroyItem(container, position, `object`)
    }

    override fun getItemPosition(`object`: Any): Int {
        // Returning POSITION_NONE makes every page be recreated on notifyDataSetChanged.
        return POSITION_NONE
    }

    fun refreshCurrentFragment(position: Int) {
        (getFragment(position) as? GoodsTabFragment)?.tryRefresh()
    }
}
