/*
 * Pager adapter that always reports three pages, where getItem returns a new, empty Fragment for
 * every position.
 */
package com.baidu.fortunecat.ui.publisher

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class TabAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {
	override fun getItem(position: Int): Fragment {
		return Fragment()
	}

	override fun getCount(): Int {
		return 3
	}
}
