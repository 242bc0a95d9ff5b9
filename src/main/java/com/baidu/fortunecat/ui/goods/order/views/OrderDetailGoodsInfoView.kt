/*
 * Shows one order item's goods info: both constructors inflate the layout into this view, and the
 * property setters then push data into its children. Setting goodsCardEntity fills the title,
 * cover, price and refund tag, count writes the quantity text, and counterEnable chooses between
 * the counter widget and that text. Initial property values are stored without running their
 * setters, so the views keep the layout's own state until each property is first assigned.
 */
package com.baidu.fortunecat.ui.goods.order.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.utils.extensions.savePlainTwoDecimal
import kotlinx.android.synthetic.main.view_order_detail_goods_info.view.*

class OrderDetailGoodsInfoView : LinearLayout {
  // Shows exactly one of goods_counter and tv_final_count.
  var counterEnable: Boolean = false
    set(value) {
      if (value) {
        goods_counter?.apply { visibility = View.VISIBLE }
        tv_final_count?.apply { visibility = View.GONE }
      } else {
        goods_counter?.apply { visibility = View.GONE }
        tv_final_count?.apply { visibility = View.VISIBLE }
      }
      field = value
    }
  // Each assignment rewrites every child from the entity; a null entity clears the name and price
  // text and hides the refund tag.
  var goodsCardEntity: GoodsCardEntity? = null
    set(value) {
      tv_goods_name?.apply {
        text = value?.title
      }
      // fall back to the first image when the cover has no url
      var coverUrl = value?.cover?.imageUrl
      if (TextUtils.isEmpty(coverUrl)) {
        coverUrl = value?.images?.getOrNull(0)?.imageUrl
      }
      iv_goods_cover?.apply {
        // Skips reloading when the URL equals the one last shown, so rebinding the same entity
        // does not restart the load, and the zero fade makes a new cover appear without animation.
        if (currentCoverURL != coverUrl) {
          hierarchy?.setFadeDuration(0)
          NetImgUtils.mInstance.displayImage(coverUrl, this, COMMON_IMAGE_PLACEHOLDER_DRAWABLE)
          currentCoverURL = coverUrl
        }
      }
      tv_price?.apply {
        text = value?.finalPrice?.savePlainTwoDecimal()
      }
      // Only a value of exactly 1 shows the tag; null or any other value hides it.
      if (1 == value?.sendRefund) {
        tv_send_refund?.apply { visibility = View.VISIBLE}
      } else {
        tv_send_refund?.apply { visibility = View.GONE}
      }
      field = value
    }
  var count: Int = 1
    set(value) {
      // For example, count = 3 shows "x3".
      tv_final_count?.apply { text = "x${value}" }
      field = value
    }

  // Starts null, so a null cover on the first bind triggers no image load.
  private var currentCoverURL : String? = null

  constructor(context: Context?) : super(context) {
    setupViews()
  }

  constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
    setupViews()
  }

  private fun setupViews() {
    inflate(context, R.layout.view_order_detail_goods_info, this)
  }
}
