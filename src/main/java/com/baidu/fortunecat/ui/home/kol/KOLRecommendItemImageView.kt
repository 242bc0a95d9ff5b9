/*
 * Draws one recommended-content tile: a square frame of MultiImageComposer.PIC_WIDTH on each side
 * that opens the detail page for its card when tapped. Assigning cardEntity refreshes both the
 * content-type badge and the cover. The cover's corner rounding depends on itemPosition, so the
 * position has to be set before the card for the rounding to match. Positions 0 and 2 get two
 * rounded corners each and position 1 gets none.
 */
package com.baidu.fortunecat.ui.home.kol

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.baidu.fortunecat.DARK_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.ui.templates.focus.MultiImageComposer
import com.baidu.fortunecat.ui.templates.redirectDetailPage
import com.baidu.fortunecat.utils.extensions.dp2px

class KOLRecommendItemImageView constructor(
    context: Context
) : FrameLayout(context) {

    /**
     * Setting a card, including null, reruns updateData at once; with null the badge is cleared
     * and the cover is left unchanged.
     */
    var cardEntity: CardEntity? = null
        set(value) {
            field = value
            updateData()
        }

    var itemPosition: Int = 0

    init {
        View.inflate(context, R.layout.view_kol_recom_item, this)
        layoutParams = FrameLayout.LayoutParams(MultiImageComposer.PIC_WIDTH, MultiImageComposer.PIC_WIDTH)
        this.setOnClickListener{
            // Taps while no card is bound do nothing.
            cardEntity?.let { redirectDetailPage(context,it)}
        }
    }

    private fun updateData() {
        updateContentTag()
        updateCover()
    }

    private fun updateContentTag() {
        val contentType = cardEntity?.contentType
        // 1: article, 4: video
        when (contentType) {
            1 -> {
                findViewById<ImageView>(R.id.iv_content_tag)?.setImageResource(R.drawable.focus_interested_article)
            }
            4 -> {
                findViewById<ImageView>(R.id.iv_content_tag)?.setImageResource(R.drawable.focus_interested_video)
            }
            else -> {
                // Clearing the badge matters when a recycled view moves from an article or video
                // card to a card of any other type.
                findViewById<ImageView>(R.id.iv_content_tag)?.setImageDrawable(null)
            }
        }
    }

    private fun updateCover() {
        cardEntity?.cover?.let {
            // A missing image URL skips loading, leaving whatever cover the view already showed.
            val url = it.imageUrl?:return@let
            // Position 0 passes 8dp as the first and third radius arguments, position 2 passes it
            // as the second and fourth, and position 1 passes all zeros; any other position loads
            // no cover at all.
            when (itemPosition) {
                0 -> {
                    NetImgUtils.mInstance.displayRoundImage(
                        url,
                        findViewById<NetImgView>(R.id.iv_cover),
                        DARK_IMAGE_PLACEHOLDER_DRAWABLE,
                        dp2px(8f),
                        0f,
                        dp2px(8f),
                        0f
                    )
                }
                1 -> {
                    NetImgUtils.mInstance.displayRoundImage(
                        url,
                        findViewById<NetImgView>(R.id.iv_cover),
                        DARK_IMAGE_PLACEHOLDER_DRAWABLE,
                        0f,
                        0f,
                        0f,
                        0f
                    )
                }
                2 -> {
                    NetImgUtils.mInstance.displayRoundImage(
                        url,
                        findViewById<NetImgView>(R.id.iv_cover),
                        DARK_IMAGE_PLACEHOLDER_DRAWABLE,
                        0f,
                        dp2px(8f),
                        0f,
                        dp2px(8f)
                    )
                }
            }
        }
    }

}
