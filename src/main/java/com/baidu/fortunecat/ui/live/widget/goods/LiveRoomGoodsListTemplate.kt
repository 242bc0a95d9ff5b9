package com.baidu.fortunecat.ui.live.widget.goods

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.databinding.TemplateLiveRoomGoodsBinding
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.ui.utils.transPriceUnit
import com.baidu.fortunecat.utils.extensions.dp2px

/**
 * One goods row of the live room's goods list: cover, position, name, price, sales and free
 * shipping; its button buys for viewers and pins or unpins for the host.
 */
class LiveRoomGoodsListTemplate(context: Context) : FrameLayout(context) {

    private val binding = TemplateLiveRoomGoodsBinding.inflate(LayoutInflater.from(context), this, true)

    private var goodsCardEntity: GoodsCardEntity? = null

    fun setGoodsCardEntity(entity: GoodsCardEntity) {
        goodsCardEntity = entity
        NetImgUtils.mInstance.displayRoundImage(
            entity.cover?.imageUrl, binding.ivCover, COMMON_IMAGE_PLACEHOLDER_DRAWABLE, 4.dp2px()
        )
        binding.goodsName.text = entity.title
        binding.goodsPrice.text = resources.getString(R.string.goods_price, transPriceUnit(entity.finalPrice))
        binding.tvCount.text = resources.getString(R.string.live_room_goods_sold_count, entity.paymentNum)
        binding.tvFreeShipping.visibility = if (entity.postage.compareTo(0.0) == 0) View.VISIBLE else View.GONE
        binding.tvFreeShipping.setText(R.string.live_room_goods_free_shipping)
        // The pinned goods carries the first-place tag.
        binding.ivGoodsFirstTag.visibility = if (entity.isTop) View.VISIBLE else View.GONE
    }

    /** The list counts from 1; the host's button pins a goods or takes the pin off again. */
    fun updateButtonStyle(isHost: Boolean?, entity: GoodsCardEntity, position: Int) {
        binding.goodsPosition.text = (position + 1).toString()
        binding.goodsButton.setText(
            when {
                isHost != true -> R.string.live_room_goods_buy
                entity.isTop -> R.string.live_room_goods_cancel_top
                else -> R.string.live_room_goods_set_top
            }
        )
        binding.goodsButton.isEnabled = isHost == true || entity.isAvailable
    }

    fun setOnViewClickListener(listener: () -> Unit) {
        setOnClickListener { listener() }
    }

    fun setOnButtonClickListener(listener: () -> Unit) {
        binding.goodsButton.setOnClickListener { listener() }
    }
}
