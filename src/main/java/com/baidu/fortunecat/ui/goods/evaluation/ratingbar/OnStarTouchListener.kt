package com.baidu.fortunecat.ui.goods.evaluation.ratingbar

/**
 * Callback for star touches, passed touchCount as a whole number.
 */
interface OnStarTouchListener {
    fun onStarTouch(touchCount: Int)
}
