/*
 * Runs a horizontally swiping carousel of pendant views that can loop endlessly and advance on its
 * own. updateViewList loads the views, rebuilds the dot indicator and shows or hides the pager,
 * divider and indicator. With two or more views, the adapter adds an extra page at each end. When
 * the user or the timer lands on one of those edge pages, the page listener jumps without
 * animation to the real page that shows the same view; otherwise it moves the indicator dot. A
 * handler message re-posts itself every CUSTOM_NEXT_DURATION milliseconds to advance the page, and
 * detach or a new list cancels it.
 */
package com.baidu.searchbox.live.view

import android.os.Handler
import android.os.Message
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveState

class LivePendantViewPager(
    private val viewPager: ViewPager,
    private val indicator: LivePendantViewPagerIndicator,
    private val divider: View) {

    companion object {
        /**
         * Delay in milliseconds between automatic page advances.
         */
        const val CUSTOM_NEXT_DURATION = 3000L
    }

    /**
     * The real views in display order; pager positions are this list shifted by one, with an edge
     * page on each side.
     */
    internal val viewList: MutableList<View> by lazy { mutableListOf<View>() }
    /**
     * Each message advances one page, and setNextPage posts the next message itself, so one
     * message keeps the cycle going. The Handler binds to the looper of the thread that creates
     * this object.
     */
    private val handler = Handler {
        setNextPage()
        true
    }
    private val pagerAdapter by lazy {
        object : PagerAdapter() {

            // With more than one view, a copy of the last view is put first and a copy of the first view last
            override fun getCount(): Int {
                return if (viewList.size == 1) {
                    1
                } else {
                    viewList.size + 2
                }
            }

            override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
                return arg0 === arg1
            }

            override fun getItemPosition(obj: Any): Int {
                // Returning POSITION_NONE makes notifyDataSetChanged rebuild every page, so a new
                // list shows at once.
                return POSITION_NONE
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // The same View object serves both an edge page and its real page, so it is
                // detached from whichever container holds it before being added here.
                val view = getViewByPosition(position, count)
                (view.parent as? ViewGroup)?.removeView(view)
                container.addView(view)
                return view
            }

            /**
             * Nothing is removed here; pages stay attached until instantiateItem moves their view
             * or updateViewList removes all pager children.
             */
            override fun destroyItem(container: ViewGroup, position: Int, view: Any) {

            }
        }
    }

    init {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            override fun onPageSelected(position: Int) {
                if (viewList.size > 1) {
                    // Jump from the copied edge pages back to the matching real page
                    when (position) {
                        // Example with three views: landing on position 0 (view 2 again) jumps to
                        // position 3, and landing on 4 jumps to 1; the jump selects a real page,
                        // whose own selection then updates the indicator.
                        0 -> viewPager.setCurrentItem(viewList.size, false)
                        viewList.size + 1 -> viewPager.setCurrentItem(1, false)
                        else -> setIndicator(position)
                    }
                    if (LiveSdkRuntime.isDebug()) {
                        val message = "onPageSelected: $position"
                    }
                }
            }
        })
    }

    /**
     * Position 0 shows the last view, count - 1 shows the first, and any other position p shows
     * view p - 1; with count 1 the single view fills the only page.
     */
    internal fun getViewByPosition(position: Int, count: Int): View {
        return when {
            count == 1 -> viewList[0]
            position == 0 -> viewList[viewList.size - 1]
            position == count - 1 -> viewList[0]
            else -> viewList[position - 1]
        }
    }

    /**
     * Converts a pager position to a dot index with the same shift as getViewByPosition, so edge
     * pages light the dot of the view they show.
     */
    private fun setIndicator(position: Int) {
        when {
            position == 0 -> indicator.selectedPosition(viewList.size - 1)
            position == viewList.size + 1 -> indicator.selectedPosition(0)
            else -> indicator.selectedPosition(position - 1)
        }
    }

    /**
     * From the leading edge page it moves to position 1. From the trailing edge page, which shows
     * the first view again, it skips to 2, the page after the first view. With one view it stops
     * the cycle instead of re-posting.
     */
    private fun setNextPage() {
        if (viewList.size != 1) {
            when {
                viewPager.currentItem == 0 -> viewPager.setCurrentItem(1, true)
                viewPager.currentItem == pagerAdapter.count - 1 -> viewPager.setCurrentItem(2, true)
                else -> viewPager.setCurrentItem(viewPager.currentItem + 1, true)
            }
            // Re-posting here keeps the timer running until the messages are removed.
            handler.sendMessageDelayed(Message.obtain(handler), CUSTOM_NEXT_DURATION)
        } else {
            handler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Stops the auto-advance cycle by dropping every pending handler message.
     */
    fun detach(pendant: LiveState) {
        handler.removeCallbacksAndMessages(null)
    }

    fun hideDivider() {
        divider.visibility = View.GONE
    }

    fun hideViewPagerView() {
        indicator.visibility = View.GONE
        viewPager.visibility = View.GONE
        divider.visibility = View.GONE
    }

    /**
     * True only when there is at least one view and the pager itself is visible; the indicator and
     * divider are not checked.
     */
    val isVisibility: Boolean
        get() = viewList.size > 0 && viewPager.visibility == View.VISIBLE

    fun measureHeight(): Int? = viewPager?.measuredHeight

    /**
     * The indicator is shown only for two or more views; with one view it keeps the hidden state
     * that resetIndicator gave it.
     */
    fun showViewPagerView() {
        when {
            viewList.size == 1 -> {
                viewPager.visibility = View.VISIBLE
                divider.visibility = View.VISIBLE
            }
            viewList.size > 1 -> {
                indicator.visibility = View.VISIBLE
                viewPager.visibility = View.VISIBLE
                divider.visibility = View.VISIBLE
            }
            else -> {
                indicator.visibility = View.GONE
                viewPager.visibility = View.GONE
                divider.visibility = View.GONE
            }
        }
    }

    fun updateViewList(viewList: List<View>) = updateViewList(viewList, false)

    /**
     * Replaces the displayed views; customNext turns on the automatic advance, which only starts
     * with more than one view.
     */
    fun updateViewList(viewList: List<View>, customNext: Boolean) {
        if (LiveSdkRuntime.isDebug()) {
            for (i in viewList) {
                val message = "updateViewList: $i"
            }
        }
        // Pending advances are dropped first so none can act on the list while it is being
        // replaced.
        handler.removeCallbacksAndMessages(null)
        this.viewList.clear()

        if (viewList.isEmpty()) {
            hideViewPagerView()
            return
        }

        this.viewList.addAll(viewList)
        // The indicator gets one dot per view before any page is selected.
        indicator.resetIndicator(this.viewList.size)
        viewPager.removeAllViews()
        showViewPagerView()
        viewPager.adapter = pagerAdapter
        pagerAdapter.notifyDataSetChanged()

        if (this.viewList.size > 1) {
            // Position 1 is the first real view; position 0 would show the last view's edge page.
            viewPager.setCurrentItem(1, false)
        } else {
            viewPager.setCurrentItem(0)
        }

        if (this.viewList.size > 1 && customNext) {
            handler.sendMessageDelayed(Message.obtain(handler), CUSTOM_NEXT_DURATION)
        }
    }

}
