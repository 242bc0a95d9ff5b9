/*
 * The pages are the given views, built once and reused. Showing a page attaches its view and
 * dropping it detaches the view, so each list view keeps its contents across swipes.
 */
package com.baidu.searchbox.live.rank.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/** The user rank's pages (room, day, week), one list view a page. */
class UserRankPagerAdapter(private val views: List<View>) : PagerAdapter() {
    override fun getCount(): Int = views.size

    /**
     * instantiateItem returns the view itself, so identity decides which view belongs to a page.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        views[position].also { container.addView(it) }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
