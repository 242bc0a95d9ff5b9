/*
 * Dark variant of FeedFunctionBar that supplies a dark layout, dark like icons and a dark
 * like-animation file through the parent's override hooks.
 */
package com.baidu.fortunecat.ui.templates.views

import android.content.Context
import android.util.AttributeSet

import com.baidu.fortunecat.R

class FeedFunctionBarDark : FeedFunctionBar {

    /**
     * Delegates to the two-argument constructor, so initView runs once with either constructor.
     */
    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
        initView()
    }

    fun initView() {
        super.setupViews()
    }

    override fun getLayoutId(): Int {
        return R.layout.view_feed_function_bar_dark
    }

    override fun likeIconId(isSelected: Boolean) =
        if (isSelected) R.mipmap.ic_feed_like_selected_dark else R.mipmap.ic_feed_like_unselected_dark

    override fun likeLottieJson() = "like/vbar/data_dark.json"
}
