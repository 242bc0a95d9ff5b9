/*
 * Builds one list fragment per sub-tab id for a pager that saves page state, and keeps each page's
 * loaded cards when the page is destroyed. destroyItem writes that cache by position and getItem
 * reads it, so a fragment rebuilt for the same position starts filled. Returning POSITION_NONE
 * makes the pager recreate every page after a data-set change.
 */
package com.baidu.fortunecat.ui.goods.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.baidu.fortunecat.core.base.SupportListFragment
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.ui.goods.GoodsListTabFragment
import java.util.HashMap

class GoodsListPagerAdapter(private val manager: FragmentManager, private val majorTabId: Int, private val subTabIds: ArrayList<Long>) : FragmentStatePagerAdapter(manager) {

    /**
     * Keyed by page position; a null value means no data to restore.
     */
    private val fragmentData = HashMap<Int?, MutableList<CardEntity>?>()

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // keep the page's loaded data so a recreated fragment can reuse it
        val fragment = obj as? SupportListFragment<CardEntity>
        val data = fragment?.mDataList
        // A destroyed page that is not a list fragment stores null, which clears any list cached
        // earlier for that position.
        fragmentData[position] = data
        super.destroyItem(container, position, obj)
    }

    override fun getCount(): Int = subTabIds.size

    override fun getItem(position: Int): Fragment {
        val subTabId = subTabIds[position]
        val goodsListTabFragment = GoodsListTabFragment.newInstance(majorTabId, subTabId)
        val data = fragmentData[position]

        if (data != null) {
            // The cache entry stays in the map after this copy.
            goodsListTabFragment.mDataList.addAll(data)
        }

        return goodsListTabFragment
    }

    override fun getItemPosition(obj: Any) = POSITION_NONE

    fun refreshAllFragment() {
        // The manager can hold fragments other than these pages, so the cast below skips anything
        // that is not a tab fragment.
        val fragmentList = manager.fragments

        if (fragmentList.isEmpty().not()) {
            fragmentList.forEach {
                val listTabFragment = it as? GoodsListTabFragment

                if (listTabFragment != null && listTabFragment.isAdded) {
                    listTabFragment.startRefresh()
                }
            }
        }
    }

}
