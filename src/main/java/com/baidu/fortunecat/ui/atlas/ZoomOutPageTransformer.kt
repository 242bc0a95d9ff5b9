package com.baidu.fortunecat.ui.atlas

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.view.SimpleDraweeView

class ZoomOutPageTransformer : ViewPager.PageTransformer {

    private val MIN_TRANSLATION = 0.089F
    private val MIN_ALPHA = 0.6f

    /**
     * Only the SimpleDraweeView stored as the page tag is moved and faded. Pages without one are
     * left untouched.
     */
    override fun transformPage(page: View, position: Float) {
        val w = page.width
        val tag = page.tag
        if (tag is SimpleDraweeView) {
            when {
                // Off-screen pages get full alpha back; translationX keeps its last value.
                position < -1.0F -> { // [-Infinity,-1)
                    // This page is way off-screen to the left.
                    tag.alpha = 1.0F
                }
                position <= 0.0F -> { // [-1,0]
                    // Shift the page and fade it as it moves to the left.
                    val v = tag
                    // With w = 1000 and position = -0.5, translationX is 44.5 and alpha is 0.8. At
                    // -1 these become 89 and 0.6.
                    v.translationX = -position * (w * MIN_TRANSLATION)
                    v.alpha = (1 - MIN_ALPHA) * position + 1.0F
                }
                position <= 1.0F -> { // (0,1]
                    // Fade the page out.
                    val v = tag
                    v.translationX = -position * (w * MIN_TRANSLATION)
                    // With w = 1000 and position = 0.5, translationX is -44.5 and alpha is 0.8. At
                    // 1 alpha is 0.6.
                    v.alpha = 1.0F - (1 - MIN_ALPHA) * position
                }
                else -> { // (1,+Infinity]
                    // This page is way off-screen to the right.
                    tag.alpha = 1.0F
                }
            }
        }
    }
}
