/*
 * Shows one shop review in a FrameLayout. Assigning shopEvaluationEntity stores the entity and
 * fills a lazily inflated binding with the avatar, nickname, publish time, a read-only star
 * rating, the content text and an image strip. Clicks on the images are passed on through
 * onShopEvaluateImageCallback, and the reply view is always hidden.
 */
package com.baidu.fortunecat.ui.goods.detail

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.databinding.TemplateShopEvaluationItemBinding
import com.baidu.fortunecat.model.GoodsEvaluateEntity

class ShopEvaluationItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {


    /**
     * The binding is inflated and added as the only child on first access, so the layout appears
     * once an entity is bound. LazyThreadSafetyMode.NONE skips synchronization, so it must be
     * touched from one thread.
     */
    private val rootView by lazy(LazyThreadSafetyMode.NONE) {
        TemplateShopEvaluationItemBinding.inflate(LayoutInflater.from(context))
            .also {
                addView(it.root)
            }
    }

    var shopEvaluationEntity: GoodsEvaluateEntity? = null
        set(value) {
            // The field is stored before binding because setDataEntity reads shopEvaluationEntity,
            // not its parameter, for the content and images.
            field = value
            setDataEntity(value)
        }

    var onShopEvaluateImageCallback: (() -> Unit)? = null

    private fun setDataEntity(evaluateEntity: GoodsEvaluateEntity?) {
        // A null entity leaves whatever was shown before.
        evaluateEntity ?: return

        val evaluationInfo = rootView.evaluationInfo
        evaluateEntity.avatar?.let {
            NetImgUtils.mInstance.displayImage(it, evaluationInfo.fcAvatar, COMMON_IMAGE_PLACEHOLDER_DRAWABLE)
        }
        // The text is cleared first so a reused row does not keep the previous reviewer's name
        // when the new one is null or empty.
        evaluationInfo.tvName.text = ""
        evaluateEntity.nickname?.let {
            if (it.isNotEmpty()) {
                evaluationInfo.tvName.text = it
            }
        }
        evaluationInfo.tvData.text = ""
        evaluateEntity.pubTime?.apply {
            if (this.isNotEmpty()) {
                evaluationInfo.tvData.text = this
            }
        }
        evaluateEntity.score.let {
            with(evaluationInfo.fcRatingBar) {
                setStarCount(5)
                setStarSize(30)
                setStarSpace(9)
                setShowStroke(false)
                setStarFillColor(Color.parseColor("#E0E0E0"))
                starMaxProgress = 100f
                // The score is scaled by 20 against a maximum of 100, so a score of 3 gives
                // progress 60, which is three of five stars filled.
                setStarProgress(20f * it)
                setStartColor(Color.parseColor("#FD503E"))
                setEndColor(Color.parseColor("#FD503E"))
                setCoverDir(0)
                setUseGradient(true)
                setCanTouch(false)
            }
        }
        rootView.tvDesc.maxLines = 2
        rootView.tvDesc.text = ""
        if (shopEvaluationEntity?.content.orEmpty().isNotEmpty()) {
            rootView.tvDesc.text = shopEvaluationEntity?.content.orEmpty()
        }

        rootView.evaluationImages.isShowBigPic = false
        shopEvaluationEntity?.let {
            // When imgs is null, the previous image list and visibility stay unchanged.
            it.imgs?.apply {
                rootView.evaluationImages.imageEntityList = this
                if (this.isNotEmpty()) {
                    rootView.evaluationImages.visibility = View.VISIBLE
                } else {
                    rootView.evaluationImages.visibility = View.GONE
                }
            }
        }

        // The lambda reads onShopEvaluateImageCallback when the click happens, so a callback
        // assigned after binding still fires.
        rootView.evaluationImages.onClickCallback = {
            onShopEvaluateImageCallback?.invoke()
        }
        rootView.tvReply.visibility = View.GONE
    }

}
