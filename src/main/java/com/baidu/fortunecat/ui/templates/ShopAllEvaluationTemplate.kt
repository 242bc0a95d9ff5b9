/*
 * Shows one goods evaluation: avatar, name, publish time, star rating, text, images and the first
 * reply. Assigning shopEvaluationEntity stores the entity and pushes its fields into a view
 * binding. That binding is inflated and attached the first time rootView is read. Null or empty
 * text values leave the text already on screen in place, so a reused view can keep an earlier
 * entity's text.
 */
package com.baidu.fortunecat.ui.templates

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.databinding.TemplateShopAllEvaluationItemBinding
import com.baidu.fortunecat.model.GoodsEvaluateEntity
import com.baidu.fortunecat.utils.extensions.setImageResource
import kotlin.collections.getOrNull

class ShopAllEvaluationTemplate : LinearLayout {

    constructor(context: Context) : super(context) {
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    /**
     * LazyThreadSafetyMode.NONE skips synchronization, so this binding should only be touched from
     * the UI thread. Inflating with attachToRoot false and then calling addView inside also
     * attaches the root exactly once.
     */
    private val rootView: TemplateShopAllEvaluationItemBinding by lazy(LazyThreadSafetyMode.NONE) {
        TemplateShopAllEvaluationItemBinding.inflate(LayoutInflater.from(context), this, false)
            .also {
                addView(it.root)
            }
    }

    private fun setupView() {

    }

    private fun setUpdateEntity(shopEvaluationEntity: GoodsEvaluateEntity?) {
        // A null entity returns before touching any view, so the previous content stays visible.
        if (shopEvaluationEntity == null) return

        // With no avatar URL, the default portrait is set directly and no network load happens.
        if(shopEvaluationEntity.avatar != null && shopEvaluationEntity.avatar!!.isNotEmpty()) {
            NetImgUtils.mInstance.displayImage(shopEvaluationEntity.avatar, rootView.evaluationInfo.fcAvatar, COMMON_IMAGE_PLACEHOLDER_DRAWABLE)
        } else {
            rootView.evaluationInfo.fcAvatar.setImageResource(R.mipmap.my_default_portrait)
        }

        if(shopEvaluationEntity.nickname != null && shopEvaluationEntity.nickname!!.isNotEmpty()) {
            rootView.evaluationInfo.tvName.text = shopEvaluationEntity.nickname
        }

        if(shopEvaluationEntity.pubTime != null && shopEvaluationEntity.pubTime!!.isNotEmpty()) {
            rootView.evaluationInfo.tvData.text = shopEvaluationEntity.pubTime
        }

        // Score is scaled by 20, so a score of 4 passes 80 as progress against a max progress of
        // 100. Star space is 3 * 3 = 9.
        rootView.evaluationInfo.fcRatingBar.run {
            this.setStarCount(5)
            this.setStarSize(30)
            this.setStarSpace(3 * 3)
            this.setShowStroke(false)
            this.setStarFillColor(Color.parseColor("#E0E0E0"))
            this.starMaxProgress = 100f
            this.setStarProgress(shopEvaluationEntity.score * 20f)
            // The start and end colors are identical, so the gradient fill looks solid.
            this.setStartColor(Color.parseColor("#FD503E"))
            this.setEndColor(Color.parseColor("#FD503E"))
            this.setCoverDir(0)
            this.setUseGradient(true)
            this.setCanTouch(false)
        }

        if(shopEvaluationEntity.content != null && shopEvaluationEntity.content!!.isNotEmpty()) {
            rootView.tvDesc.setText(shopEvaluationEntity.content)
        }

        // The image grid collapses when the list is null or empty, and is shown again only when
        // images exist.
        if(shopEvaluationEntity.imgs != null && shopEvaluationEntity.imgs!!.isNotEmpty()) {
            rootView.evaluationImages.imageEntityList = shopEvaluationEntity.imgs
            rootView.evaluationImages.visibility = View.VISIBLE
        } else {
            rootView.evaluationImages.visibility = View.GONE
        }

        // Only the first reply is used. With a null or empty reply list the method returns here,
        // and llReply keeps its previous visibility and text.
        val evaluationReplyEntity = shopEvaluationEntity.reply?.getOrNull(0) ?: return

        // Type 1 shows the reply row and types 0 and 2 hide it. Any other type leaves the
        // visibility as it was.
        when(evaluationReplyEntity.type) {
            0 -> {
                rootView.llReply.visibility = View.GONE
            }
            1 -> {
                rootView.llReply.visibility = View.VISIBLE
            }
            2 -> {
                rootView.llReply.visibility = View.GONE
            }
            else -> {}
        }

        if(evaluationReplyEntity.content != null && evaluationReplyEntity.content!!.isNotEmpty()) {
            rootView.tvReply.text = evaluationReplyEntity.content
        }
    }

    var shopEvaluationEntity: GoodsEvaluateEntity? = null
        set(value) {
            field = value
            setUpdateEntity(value)
        }
}
