/*
 * Shows one theme section as a small clickable card whose image comes from the section's cover URL
 * and whose height follows its width. Setting cardSectionEntity loads the image. A click reads the
 * same stored entity for both the navigation scheme and the tracking id, so the entity must be set
 * before clicks do anything.
 */
package com.baidu.fortunecat.ui.goods.home.activity

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.ThemeSectionEntity
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.goods.home.jumpToPageBySchema
import com.baidu.fortunecat.utils.extensions.dp2px

/**
 * 首页 主题主打卡
 */
class GoodsSpecialActivitySmallCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null): FrameLayout(context, attrs) {

    init {
        setupView()
    }

    /**
     * A null entity, or a missing or empty cover URL, skips the load, so the image view keeps
     * whatever it showed before.
     */
    var cardSectionEntity: ThemeSectionEntity? = null
        set(value) {
            field = value
            val cover = value?.cover?.imageUrl
            if (!cover.isNullOrEmpty()) {
                NetImgUtils.mInstance.displayRoundImage(cover, findViewById<NetImgView>(R.id.iv_special_card),
                        COMMON_IMAGE_PLACEHOLDER_DRAWABLE, 7.dp2px()
                )
            }
        }

    private fun setupView() {
        inflate(context, R.layout.goods_special_activity_small_card, this)
        setOnClickListener {
            // With no scheme there is neither navigation nor a click event; the fast-click check
            // only runs once a scheme exists.
            val scheme = cardSectionEntity?.scheme ?: return@setOnClickListener
            if (isFastClick()) return@setOnClickListener
            jumpToPageBySchema(scheme)
            FortuneCatUbcUtils.mInstance.goodsHomeThemeCardUbcEvent(
                "3279",
                "clk",
                "activity",
                cardSectionEntity?.id
            )
        }
    }

    /**
     * Height is forced exact at width divided by the ratio, truncated: a card 290 px wide gets a
     * height of 200 px.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
            (MeasureSpec.getSize(widthMeasureSpec) / SPECIAL_SMALL_CARD_WIDTH_HEIGHT_RATIO).toInt(),
            MeasureSpec.EXACTLY
        ))
    }
}

/**
 * 主题主打卡 small_card 的 宽高比例
 */
const val SPECIAL_SMALL_CARD_WIDTH_HEIGHT_RATIO = 1.45f
