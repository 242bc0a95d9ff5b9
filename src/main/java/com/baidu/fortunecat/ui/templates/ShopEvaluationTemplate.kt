/*
 * Renders one shop review row: assigning an evaluation entity lazily inflates the item layout into
 * this LinearLayout and copies avatar, name, date, star rating, body text, photos and the first
 * merchant reply into its views. All filling happens in the setter's call to setUpdateEntity, so
 * nothing is inflated until the first non-null entity arrives. Text fields are written only when
 * the new value is non-empty, so a reused row keeps its earlier text for missing fields.
 */
package com.baidu.fortunecat.ui.templates

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.databinding.TemplateShopEvaluationItemBinding
import com.baidu.fortunecat.model.GoodsEvaluateEntity
import com.baidu.fortunecat.utils.extensions.imageResource

class ShopEvaluationTemplate : LinearLayout {

    constructor(context: Context) : super(context) {
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    /**
     * Inflated on first access and attached as the only child; NONE mode skips locking, so it must
     * only be touched on the UI thread.
     */
    private val rootView by lazy(LazyThreadSafetyMode.NONE) {
        TemplateShopEvaluationItemBinding.inflate(LayoutInflater.from(context)).apply {
            this@ShopEvaluationTemplate.apply {
                addView(root)
            }
        }
    }


    /**
     * Assigning null stores null but leaves the views showing the previous entity.
     */
    var shopEvaluationEntity: GoodsEvaluateEntity? = null
        set(value) {
            field = value
            setUpdateEntity(value)
        }

    private fun setUpdateEntity(entity: GoodsEvaluateEntity?) {
        if (entity == null) {
            return
        }
        //头像
        val showAvatar = entity.avatar
        // A null or empty avatar URL falls back to the local default portrait instead of the
        // network placeholder.
        if (showAvatar != null && showAvatar.isNotEmpty()) {
            NetImgUtils.mInstance.displayImage(
                entity.avatar,
                rootView.evaluationInfo.fcAvatar,
                COMMON_IMAGE_PLACEHOLDER_DRAWABLE
            )
        } else {
            rootView.evaluationInfo.fcAvatar.imageResource = R.mipmap.my_default_portrait
        }
        //name
        val nickName = entity.nickname
        if (nickName != null && nickName.isNotEmpty()) {
            rootView.evaluationInfo.tvName.text = entity.nickname
        }
        //date
        val pubTime = entity.pubTime
        if (pubTime != null && pubTime.isNotEmpty()) {
            rootView.evaluationInfo.tvData.text = entity.pubTime
        }

        // 评价分数 rating bar
        val ratingScore = entity.score
        // Every style property is reapplied on each bind; the score becomes the star count, and
        // progress is set equal to its maximum of 100.
        rootView.evaluationInfo.run {
            fcRatingBar.setStarCount(ratingScore)
            fcRatingBar.setStarSize(30)
            fcRatingBar.setStarSpace(14)
            fcRatingBar.setShowStroke(false)
            fcRatingBar.setStarFillColor(Color.parseColor("#DDDDDD"))
            fcRatingBar.starMaxProgress = 100F
            fcRatingBar.setStarProgress(100F)
            fcRatingBar.setStartColor(Color.parseColor("#FE6666"))
            fcRatingBar.setEndColor(Color.parseColor("#EF4546"))
            fcRatingBar.setCoverDir(0)
            fcRatingBar.setUseGradient(true)
            fcRatingBar.setCanTouch(false)
        }

        //desc
        val showDesc = entity.content
        if (showDesc != null && showDesc.isNotEmpty()) {
            rootView.tvDesc.text = entity.content
        }

        //img
        rootView.evaluationImages.isShowBigPic = true
        // The photo grid is removed from layout when the list is null or empty.
        if (!entity.imgs.isNullOrEmpty()) {
            rootView.evaluationImages.imageEntityList = entity.imgs
            rootView.evaluationImages.visibility = View.VISIBLE
        } else {
            rootView.evaluationImages.visibility = View.GONE
        }

        // reply
        entity.reply?.getOrNull(0)?.apply {

            // Type 1 shows the reply, 0 and 2 hide it, and any other type leaves visibility
            // unchanged.
            when (type) {
                0 -> {
                    rootView.tvReply.visibility = View.GONE
                }
                1 -> {
                    rootView.tvReply.visibility = View.VISIBLE
                }
                2 -> {
                    rootView.tvReply.visibility = View.GONE
                }
            }
            // The text is set even when the type hides the view, and kept from the prior bind when
            // content is empty.
            if (content != null && content!!.isNotEmpty()) {

                rootView.tvReply.text = Html.fromHtml("<b>商家回复：</b>${content}")

            }
        }
    }

    private fun setupView() {

    }

}
