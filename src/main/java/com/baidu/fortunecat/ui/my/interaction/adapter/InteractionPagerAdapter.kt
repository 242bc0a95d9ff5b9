/*
 * Builds one fragment per entry of tabs, so the page count is tabs.size. getItem reads the tab
 * code stored at each position, not the position itself, and every page gets the same userId.
 */
package com.baidu.fortunecat.ui.my.interaction.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.baidu.fortunecat.ui.my.interaction.fragment.InteractionFragment
import com.baidu.fortunecat.ui.my.interaction.fragment.MyTopicListFragment
import com.baidu.fortunecat.ui.my.interaction.fragment.TYPE_OF_FOLLOW

class InteractionPagerAdapter(manager: FragmentManager, private val tabs: IntArray, private val userId: String?) :
    FragmentStatePagerAdapter(manager){

    override fun getCount(): Int {
        return tabs.size
    }

    override fun getItem(position: Int): Fragment {
        // Code 0 gives the follow list and 1 the topic list, so tabs = [1, 0] puts topics first.
        // Any other code throws when that page is requested.
        return when(tabs[position]){
            0 -> InteractionFragment.newInstance(userId, TYPE_OF_FOLLOW)
            1 -> MyTopicListFragment.newInstance(userId)
            else -> throw Exception("unSupport fragment")
        }
    }
}
