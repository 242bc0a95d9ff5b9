/*
 * Shows a themed-activity card made of a single rounded cover image taken from a
 * ThemeSectionEntity. Assigning cardSectionEntity loads the cover. A tap navigates through the
 * entity's scheme and then logs a click event with the entity id. Both constructors inflate the
 * layout first so the setter can find the image view. onMeasure makes the card taller than it is
 * wide.
 */
package com.baidu.fortunecat.ui.goods.home.activity

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.ThemeSectionEntity
import com.baidu.fortunecat.ui.goods.home.jumpToPageBySchema
import com.baidu.fortunecat.utils.extensions.dp2px

class GoodsSpecialActivityLargeCard : FrameLayout {
    var cardSectionEntity: ThemeSectionEntity? = null
        set(value) {
            field = value
            // Only the cover is read from the entity, and an empty or null URL leaves the current
            // image in place.
            value?.cover?.imageUrl?.let {
                if (it.isNotEmpty()) {
                    // 7dp is passed to displayRoundImage as its rounding argument.
                    NetImgUtils.getMInstance().displayRoundImage(
                        it,
                        findViewById<NetImgView>(R.id.iv_special_card),
                        COMMON_IMAGE_PLACEHOLDER_DRAWABLE,
                        7.dp2px()
                    )
                }
            }
        }

    constructor(context: Context) : super(context) {
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    private fun setupView() {
        inflate(context, R.layout.goods_special_activity_large_card, this)
        this.setOnClickListener {
            // Navigation happens before the click event is logged. Both calls read
            // cardSectionEntity at tap time and pass its fields even when they are null.
            jumpToPageBySchema(cardSectionEntity?.scheme)
            FortuneCatUbcUtils.getMInstance().goodsHomeThemeCardUbcEvent("3279", "clk",
                "activity", cardSectionEntity?.id)
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Because the ratio is below 1, the height exceeds the width. For example, a width of
        // 350px gives a height of 500px.
        super.onMeasure(
            widthMeasureSpec,
            View.MeasureSpec.makeMeasureSpec(
                (View.MeasureSpec.getSize(widthMeasureSpec) / SPECIAL_LARGE_CARD_WIDTH_HEIGHT_RATIO).toInt(),
                View.MeasureSpec.EXACTLY
            )
        )
    }

}

const val SPECIAL_LARGE_CARD_WIDTH_HEIGHT_RATIO = 0.7f // 宽高比
