/*
 * Creates one IdentifyTabFragment per tab id and keeps a page's card list when its fragment is
 * destroyed. A fragment rebuilt later for that position starts with those saved cards.
 * POSITION_NONE makes every page be recreated on notifyDataSetChanged.
 */
package com.baidu.fortunecat.ui.identify.tab.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.baidu.fortunecat.core.base.SupportListFragment
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.ui.identify.tab.IdentifyTabFragment

class IdentifyPagerAdapter(manager: FragmentManager, private val tabIds: ArrayList<Long>, private val isCache: Boolean) : FragmentStatePagerAdapter(manager) {
    /**
     * Keyed by page position, not by tab id. A null entry means the destroyed object was not a
     * SupportListFragment.
     */
    private val fragmentData = HashMap<Int, MutableList<CardEntity>?>()

    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }

    override fun getCount() = tabIds.size

    override fun getItem(position: Int): Fragment {
        val fragment = IdentifyTabFragment.newInstance(tabIds[position], isCache)
        fragmentData[position]?.also {
            // The saved cards are appended to the new fragment's list.
            fragment.mDataList.addAll(it)
        }
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val data = (obj as? SupportListFragment<CardEntity>)?.mDataList
        fragmentData[position] = data
        super.destroyItem(container, position, obj)
    }
}
