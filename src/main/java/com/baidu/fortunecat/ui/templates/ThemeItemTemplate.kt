/*
 * Rounded theme card that inflates its layout into itself during construction, with corners of 5
 * dp. Assigning themeCardEntity loads the cover image. A click opens the entity's jumpURL through
 * jumpToPageBySchema. The click handler reads themeCardEntity when the tap happens, so the most
 * recently assigned entity decides the target.
 */
package com.baidu.fortunecat.ui.templates

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.RoundCornerView
import com.baidu.fortunecat.model.ThemeCardEntity
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.goods.home.jumpToPageBySchema
import com.baidu.fortunecat.ui.goods.home.setImageViewResource
import com.baidu.fortunecat.utils.extensions.dp2px
import com.facebook.drawee.view.SimpleDraweeView

class ThemeItemTemplate : RoundCornerView {
    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    private fun setupViews() {

        inflate(context, R.layout.template_theme_item, this)

        // Sets the card to fill the parent's width and wrap its content height.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setCornerRadius(dp2px(5))

        setOnClickListener {
            // When isFastClick() reports true, the tap is ignored and no navigation happens.
            if(isFastClick()) {
                return@setOnClickListener
            }
            jumpToPageBySchema(themeCardEntity?.jumpURL)
        }
    }

    var themeCardEntity: ThemeCardEntity? = null
        set(value) {
            field = value

            // A null entity or null cover leaves the previously loaded cover image showing.
            value?.cover?.let {
                findViewById<SimpleDraweeView>(R.id.iv_cover).setImageViewResource(it)
            }
        }
}
