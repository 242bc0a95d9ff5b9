/*
 * Pager adapter that gives one page per entry of tabs, each built by TopicListFragment.newInstance
 * for the same topic id.
 */
package com.baidu.fortunecat.ui.topic.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.baidu.fortunecat.ui.topic.fragment.TopicHotListFragment
import com.baidu.fortunecat.ui.topic.fragment.TopicLatestListFragment
import com.baidu.fortunecat.ui.topic.fragment.TopicListFragment

class TopicDetailPageAdapter(manager: FragmentManager, private val tabs: IntArray, private val topId: String?) : FragmentStatePagerAdapter(manager) {

    override fun getCount(): Int {
        return tabs.size
    }

    override fun getItem(position: Int): Fragment {
        // A tab value of 0 picks the hot list. Every other value, such as 1 or 7, picks the latest
        // list.
        return if (this.tabs[position] == 0) {
            TopicListFragment.newInstance(this.topId, TopicHotListFragment::class.java)
        } else {
            TopicListFragment.newInstance(this.topId, TopicLatestListFragment::class.java)
        }

    }

    // Always recreate pages when the data set changes
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
