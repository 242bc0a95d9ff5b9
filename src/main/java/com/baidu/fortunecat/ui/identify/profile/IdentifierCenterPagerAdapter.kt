/*
 * Builds the profile pager's pages by turning each tab into a new fragment chosen by that tab's
 * type, all bound to the same userId. The pager asks getItem for a page only when it needs one,
 * and FragmentStatePagerAdapter keeps only nearby pages alive. Returning POSITION_NONE marks every
 * existing page as stale on notifyDataSetChanged, so a replaced tabs list rebuilds all pages.
 */
package com.baidu.fortunecat.ui.identify.profile

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.baidu.fortunecat.model.TabEntity
import com.baidu.fortunecat.ui.goods.live.PersonalLiveFragment
import com.baidu.fortunecat.ui.identify.profile.fragment.IdentifyListFragment
import com.baidu.fortunecat.ui.identify.profile.fragment.TYPE_DYNAMIC
import com.baidu.fortunecat.ui.identify.profile.fragment.TYPE_IDENTIFY
import com.baidu.fortunecat.ui.identify.profile.fragment.TYPE_IDENTIFY_HISTORY
import com.baidu.fortunecat.ui.identify.profile.fragment.TYPE_LIKE
import com.baidu.fortunecat.ui.identify.profile.fragment.TYPE_LIVE
import com.baidu.fortunecat.ui.my.personal.fragment.PersonalDynamicFragment

class IdentifierCenterPagerAdapter(manager: FragmentManager, private val tabs: ArrayList<TabEntity>,
private val userId: String?) : FragmentStatePagerAdapter(manager) {

    override fun getCount(): Int {
        return tabs.size
    }

    /**
     * Types 2, 4 and 5 all use IdentifyListFragment, which picks its request from the type passed
     * here. Any type other than the five constants throws.
     */
    override fun getItem(position: Int): Fragment {
        return when (tabs[position].type) {
            TYPE_DYNAMIC -> PersonalDynamicFragment.newInstance(userId)
            TYPE_IDENTIFY_HISTORY -> IdentifyListFragment.newInstance(userId, TYPE_IDENTIFY_HISTORY)
            TYPE_IDENTIFY -> IdentifyListFragment.newInstance(userId, TYPE_IDENTIFY)
            TYPE_LIKE -> IdentifyListFragment.newInstance(userId, TYPE_LIKE)
            TYPE_LIVE -> PersonalLiveFragment.newInstance(userId)
            else -> throw Exception("unSupport fragment")
        }
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
