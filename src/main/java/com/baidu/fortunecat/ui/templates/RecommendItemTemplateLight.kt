/*
 * Light-styled recommend card that fills in the hooks declared by RecommendItemTemplate: it names
 * its own layout and placeholder, and decides how the like icon, the content-type badge and the
 * cover aspect ratio are drawn. Each override looks its views up by id when it runs instead of
 * holding references.
 */
package com.baidu.fortunecat.ui.templates

import android.content.Context
import android.graphics.drawable.Drawable
import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.utils.extensions.setImageResource

class RecommendItemTemplateLight(context: Context) : RecommendItemTemplate(context) {

    override fun getLayoutId(): Int {
        return R.layout.template_recommend_item_light
    }

    override fun getPlaceHolderDrawable(): Drawable {
        return COMMON_IMAGE_PLACEHOLDER_DRAWABLE
    }

    /**
     * Liking with animation hands the icon to the base likeAnimation together with the selected
     * icon. Unliking first cancels and hides likeLottieView, so a like animation that is still
     * running does not stay visible over the unselected icon.
     */
    override fun setIsLike(targetState: Boolean, withAnimation: Boolean) {
        if (targetState) {
            if (withAnimation) {
                likeAnimation(findViewById<FCImageView>(R.id.iv_like_icon), R.mipmap.ic_like_selected)
            } else {
                findViewById<FCImageView>(R.id.iv_like_icon)?.setImageResource(R.mipmap.ic_like_selected)
            }
        } else {
            likeLottieView?.cancelAnimation()
            likeLottieView?.visibility = GONE
            findViewById<FCImageView>(R.id.iv_like_icon)?.setImageResource(R.mipmap.ic_like_unselected)
        }
    }

    /**
     * Each content type sets a badge icon and a cover ratio. A nonzero getCoverRate() is used as
     * the ratio; otherwise a default applies: 0.66 for types 1 and 2, 1.33 for 4, 6 and 8, and 1
     * for 3 and 5. For example, type 6 with a cover rate of 0 gets the video badge and ratio 1.33.
     * Any other type, including null, leaves the badge and ratio unchanged.
     */
    override fun updateCardStyle(contentType: Int?) {
        when (contentType) {
            1 -> {
                findViewById<FCImageView>(R.id.iv_card_type)?.setImageResource(R.mipmap.ic_feed_type_image)
                val imageRate = getCoverRate()
                if(imageRate != 0f) {
                    setImageRatio(imageRate)
                } else {
                    setImageRatio(0.66f)
                }
            }
            2 -> {
                findViewById<FCImageView>(R.id.iv_card_type)?.setImageResource(R.mipmap.ic_feed_type_video)
                val imageRate = getCoverRate()
                if(imageRate != 0f) {
                    setImageRatio(imageRate)
                } else {
                    setImageRatio(0.66f)
                }
            }
            4, 6, 8 -> {
                findViewById<FCImageView>(R.id.iv_card_type)?.setImageResource(R.mipmap.ic_feed_type_video)
                val imageRate = getCoverRate()
                if(imageRate != 0f) {
                    setImageRatio(imageRate)
                } else {
                    setImageRatio(1.33f)
                }
            }
            3, 5 -> {
                findViewById<FCImageView>(R.id.iv_card_type)?.setImageResource(R.mipmap.ic_feed_type_mutli_image)
                val imageRate = getCoverRate()
                if(imageRate != 0f) {
                    setImageRatio(imageRate)
                } else {
                    setImageRatio(1f)
                }
            }
        }
    }
}
