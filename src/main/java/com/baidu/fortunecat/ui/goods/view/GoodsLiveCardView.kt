/*
 * Binds one live card entity into a view-binding layout and keeps the entity. The tap handler is
 * set once in init and opens the scheme of the latest card. setShowUserInfo lets the host hide the
 * anchor row.
 */
package com.baidu.fortunecat.ui.goods.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.baidu.fortune.live.enterLiveRoom
import com.baidu.fortunecat.DARK_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.databinding.ViewGoodsLiveCardSmallBinding
import com.baidu.fortunecat.model.LiveCardEntity
import com.baidu.fortunecat.ui.live.widget.avatar.ANCHOR_AVATAR_NORMAL
import com.baidu.fortunecat.ui.my.avatar.UserAvatarBaiJiaTagSizeType

/**
 * A small live card of the goods pages (view_goods_live_card_small): cover, title, audience count
 * and, when shown, the anchor's avatar and name. A tap enters the live room of the card's scheme.
 */
class GoodsLiveCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val binding = ViewGoodsLiveCardSmallBinding.inflate(LayoutInflater.from(context), this, true)
    private var liveCardEntity: LiveCardEntity? = null

    init {
        setOnClickListener {
            // Read at tap time, so rebinding the card changes the target; with no entity or
            // scheme, the tap does nothing.
            liveCardEntity?.liveScheme?.let { enterLiveRoom(context, it) }
        }
    }

    fun setLiveCardEntity(entity: LiveCardEntity?) {
        liveCardEntity = entity
        // A null entity still runs every line, showing the placeholder and clearing the title and
        // name, so a reused card keeps no old text.
        NetImgUtils.mInstance.displayImage(entity?.cover?.imageUrl, binding.ivCover, DARK_IMAGE_PLACEHOLDER_DRAWABLE)
        binding.fansNum.liveCardEntity = entity
        // INVISIBLE keeps the coupon's space, so the layout does not shift between cards with and
        // without it.
        binding.ivCoupon.visibility = if (entity?.showRedPackage == true) View.VISIBLE else View.INVISIBLE
        binding.tvTitle.text = entity?.title
        binding.tvName.text = entity?.author?.name
        binding.ivAvatar.updateStatue(ANCHOR_AVATAR_NORMAL, userEntity = entity?.author, userAvatarBaiJiaTagSizeType = UserAvatarBaiJiaTagSizeType.SMALL)
    }

    fun setShowUserInfo(show: Boolean) {
        binding.userInfoLayout.visibility = if (show) View.VISIBLE else View.GONE
    }
}
