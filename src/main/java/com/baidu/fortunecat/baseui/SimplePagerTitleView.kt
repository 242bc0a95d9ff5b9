/*
 * Extends the library title view so that each selection and scroll call first does the library's
 * own handling and then goes unchanged to one optional listener. The extra constructor converts a
 * dp padding to pixels.
 */
package com.baidu.fortunecat.baseui

import android.content.Context

/**
 * A text tab title of the MagicIndicator navigators (selected / normal colour) that also reports
 * its selection changes to a listener.
 */
open class SimplePagerTitleView(context: Context) :
    net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView(context) {

    /**
     * Mirrors the four title callbacks, so a listener can react to selection and to partial scroll
     * progress without subclassing.
     */
    interface OnPagerTitleChangeListener {
        fun onSelected(index: Int, totalCount: Int)
        fun onDeselected(index: Int, totalCount: Int)
        fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean)
        fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean)
    }

    /**
     * Holds at most one listener; setting another replaces it, and null removes it.
     */
    private var onPagerTitleChangeListener: OnPagerTitleChangeListener? = null

    /** A title with paddingDp dp of padding left and right (instead of the navigator's 10 dp). */
    constructor(context: Context, paddingDp: Int) : this(context) {
        // Converts dp to px, rounding to nearest: 11 dp at density 1.5 is 16.5, and adding 0.5
        // before toInt truncates gives 17.
        val padding = (paddingDp * context.resources.displayMetrics.density + 0.5f).toInt()
        // Top and bottom padding are set to zero.
        setPadding(padding, 0, padding, 0)
    }

    fun setOnPagerTitleChangeListener(listener: OnPagerTitleChangeListener?) {
        onPagerTitleChangeListener = listener
    }

    override fun onSelected(index: Int, totalCount: Int) {
        // super runs first, so the listener sees the title after the library has applied the
        // change.
        super.onSelected(index, totalCount)
        onPagerTitleChangeListener?.onSelected(index, totalCount)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        onPagerTitleChangeListener?.onDeselected(index, totalCount)
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        super.onLeave(index, totalCount, leavePercent, leftToRight)
        onPagerTitleChangeListener?.onLeave(index, totalCount, leavePercent, leftToRight)
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        super.onEnter(index, totalCount, enterPercent, leftToRight)
        onPagerTitleChangeListener?.onEnter(index, totalCount, enterPercent, leftToRight)
    }
}
