/*
 * Serves one fragment page per tab, taking the page count from tabs and each page from
 * fragmentList at the same index.
 */
package com.baidu.fortunecat.ui.search.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class SearchTabPageAdapter(
    fm: FragmentManager,
    private val tabs: IntArray,
    private var keyWord: String?,
    private var fragmentList: List<Fragment>
) : FragmentStatePagerAdapter(fm) {
    override fun getCount(): Int {
        return tabs.size
    }

    /**
     * fragmentList needs at least tabs.size entries, because a shorter list throws
     * IndexOutOfBoundsException when a missing page is requested.
     */
    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getItemPosition(`object`: Any): Int {
        // pages are recreated on every notifyDataSetChanged
        return POSITION_NONE
    }
}
