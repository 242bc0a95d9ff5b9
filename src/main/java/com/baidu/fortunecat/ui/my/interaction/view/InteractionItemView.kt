/*
 * Fan and follow list row that swaps in its own layout and makes its interaction_btn call the
 * inherited setInteractionStatus when tapped.
 */
package com.baidu.fortunecat.ui.my.interaction.view

import android.content.Context
import android.widget.TextView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.ui.base.BaseFansItemView

/**
 * 粉丝关注列表item
 */
class InteractionItemView : BaseFansItemView {

    constructor(context: Context) : super(context)

    override fun setupViews() {
        super.setupViews()

        findViewById<TextView?>(R.id.interaction_btn)?.setOnClickListener {
            setInteractionStatus()
        }
    }

    override fun getLayoutId() = R.layout.interaction_list_item_layout

}
