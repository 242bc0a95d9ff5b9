/*
 * Supplies the immersive detail page's vertical action bar to FeedFunctionBar by overriding its
 * layout id, its like-icon choice and its like animation. The animation hides the given icon and
 * plays two animations on the overlay icons iv_like_icon_normal and iv_like_icon_liked. After 300
 * ms a posted task hides the overlays and shows the given icon again.
 */
package com.baidu.fortunecat.ui.detail.immersive

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.ui.templates.views.FeedFunctionBar
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork

/**
 * 沉浸详情页竖向操作bar
 */
class VerticalFunctionBar : FeedFunctionBar {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun getLayoutId(): Int {
        return R.layout.view_immersive_vertical_function_bar
    }

    /**
     * A true flag maps to the selected like mipmap; false maps to the unselected one.
     */
    override fun likeIconId(isSelected: Boolean): Int {
        return if (isSelected) {
            R.mipmap.ic_immersive_btn_like_selected
        } else {
            R.mipmap.ic_immersive_btn_like_unselected
        }
    }

    /**
     * A null iconView still plays the overlay animations, but skips both hiding and restoring the
     * icon.
     */
    override fun doLikeAnimation(iconView: ImageView?) {
        // 隐藏当前图标
        iconView?.visibility = View.GONE

        // 播放白色点赞->线条小爱心动画
        AnimationUtils.loadAnimation(context, R.anim.like_white)?.let {
            // Each overlay is made visible only if its animation resource loads, so a failed load
            // leaves that overlay hidden.
            findViewById<FCImageView>(R.id.iv_like_icon_normal)?.visibility = View.VISIBLE
            findViewById<FCImageView>(R.id.iv_like_icon_normal)?.startAnimation(it)
        }
        // 粉红色爱心->粉爱心
        AnimationUtils.loadAnimation(context, R.anim.like_red)?.let {
            findViewById<FCImageView>(R.id.iv_like_icon_liked)?.visibility = View.VISIBLE
            findViewById<FCImageView>(R.id.iv_like_icon_liked)?.startAnimation(it)
        }

        // 动画放完后显示指定图标
        dispatchMainLoopWork(
                {
                    // The overlays go back to GONE on each run, so repeated likes start again from
                    // the same hidden state.
                    findViewById<FCImageView>(R.id.iv_like_icon_normal)?.visibility = View.GONE
                    findViewById<FCImageView>(R.id.iv_like_icon_liked)?.visibility = View.GONE
                    iconView?.visibility = View.VISIBLE
                },
                300L)
    }

}
