/*
 * Creates one fragment per tab by tab type, each given the same userId, and the page count follows
 * the tabs list. Because getItemPosition always returns POSITION_NONE, every notifyDataSetChanged
 * makes the pager rebuild all pages, which lets the tabs var be replaced.
 */
package com.baidu.fortunecat.ui.my.personal.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.baidu.fortunecat.model.TabEntity
import com.baidu.fortunecat.ui.goods.live.PersonalLiveFragment
import com.baidu.fortunecat.ui.my.personal.TAB_PERSONAL_DYNAMIC
import com.baidu.fortunecat.ui.my.personal.TAB_PERSONAL_LIKE
import com.baidu.fortunecat.ui.my.personal.TAB_PERSONAL_LIVE
import com.baidu.fortunecat.ui.my.personal.fragment.PersonalDynamicFragment
import com.baidu.fortunecat.ui.my.personal.fragment.PersonalLikeFragment

class PersonalCenterPagerAdapter(
    manager: FragmentManager,
    var tabs: ArrayList<TabEntity>, private val userId: String?
) : FragmentStatePagerAdapter(manager) {

    override fun getCount(): Int {
        return tabs.size
    }

    override fun getItem(position: Int): Fragment {
        return when (tabs[position].type) {
            TAB_PERSONAL_DYNAMIC -> PersonalDynamicFragment.newInstance(userId)
            TAB_PERSONAL_LIKE -> PersonalLikeFragment.newInstance(userId)
            TAB_PERSONAL_LIVE -> PersonalLiveFragment.newInstance(userId)
            else -> {
                // Any tab type other than the three TAB_PERSONAL_* constants fails here when its
                // page is created.
                throw Exception("unSupport fragment")
            }
        }
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

}
