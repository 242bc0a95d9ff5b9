/*
 * Shows a goods item's basic detail section: a property sheet, an HTML description, a video guide
 * and two collapsible tips panels. Assigning goodsCardEntity drives setBasicInfo, which shows or
 * hides each block based on whether its data is present. setupView inflates the layout and wires
 * the tips toggles once, from either constructor, so every later findViewById lookup depends on
 * that inflation. A host can forward video play clicks through playClickCallBack and can refresh
 * the video guide with updateVideoGuideView.
 */
package com.baidu.fortunecat.ui.goods.detail.headerview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.fortune.live.enterLiveRoom
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.hybrid.FCWebView
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.model.ShopLiveEntity
import com.baidu.fortunecat.ui.goods.detail.GoodsDetailDividingRedLineView
import com.baidu.fortunecat.ui.goods.detail.GoodsDetailPropertySheetView
import com.baidu.fortunecat.ui.goods.detail.video.GoodsDetailVideoGuideView

/**
 * 商品详情——商品基本信息布局
 */
class GoodsDetailBasicDetailView : FrameLayout {

  private var currentPosition: Int = 0

  var playClickCallBack: (() -> Unit)? = null

  /**
   * Expanded state of the goods tips panel. It starts true, so the first tap sets it to false,
   * shows the up arrow and hides the description.
   */
  var goodsDetailTips = true
  /**
   * Expanded state of the price tips panel, toggled the same way as goodsDetailTips.
   */
  var goodsDetailPriceTips = true

  /**
   * Each assignment re-renders the section. Assigning null stores null but leaves the views as
   * they were.
   */
  var goodsCardEntity: GoodsCardEntity? = null
    set(value) {
      field = value
      setBasicInfo(value)
    }

  constructor(context: Context) : super(context) {
    setupView()
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    setupView()
  }

  private fun jumpLiveRoomById(data: ShopLiveEntity?) {
    data?.liveScheme?.let { liveScheme ->
      enterLiveRoom(context, liveScheme)
    }
  }

  private fun setBasicInfo(goodsEntity: GoodsCardEntity?) {
    if (goodsEntity == null) {
      return
    }
    // A null or empty property list takes the else branch. That branch hides the title and the
    // sheet but still sets the outer container visible.
    if (goodsEntity.properties?.isNotEmpty() == true) {
      findViewById<LinearLayout>(R.id.ll_goods_detail_property)?.visibility = View.VISIBLE
      findViewById<TextView>(R.id.tv_goods_detail_property)?.visibility = View.VISIBLE
      findViewById<GoodsDetailPropertySheetView>(R.id.goods_detail_property)?.visibility = View.VISIBLE
      findViewById<GoodsDetailPropertySheetView>(R.id.goods_detail_property)?.setProperties(goodsEntity.properties)

    } else {
      findViewById<TextView>(R.id.tv_goods_detail_property)?.visibility = View.GONE
      findViewById<GoodsDetailPropertySheetView>(R.id.goods_detail_property)?.visibility = View.GONE
      findViewById<LinearLayout>(R.id.ll_goods_detail_property)?.visibility = View.VISIBLE
    }

    findViewById<GoodsDetailDividingRedLineView>(R.id.dividing_line_detail)?.title = "商品详情"

    if (goodsEntity.detail?.isNotEmpty() == true) {
      findViewById<LinearLayout>(R.id.ll_goods_detail_url)?.visibility = View.VISIBLE
      // The HTML fragment is wrapped in a zero-margin body. A null base URL is passed, so the
      // content is loaded without any base location.
      findViewById<FCWebView>(R.id.wv_goods_detail)?.loadDataWithBaseURL(
        null,
        "<body style=\"margin: 0\"\">" + goodsEntity.detail + "</body>",
        "text/html",
        "utf-8",
        null
      )
    } else {
      findViewById<LinearLayout>(R.id.ll_goods_detail_url)?.visibility = View.GONE
    }
    if (goodsEntity.detailVideos?.isNotEmpty() == true) {
      findViewById<GoodsDetailVideoGuideView>(R.id.goods_detail_video_guide)?.visibility = View.VISIBLE
      // Only the first video's cover is used. If any link in that chain is null, the cover is set
      // to null.
      findViewById<GoodsDetailVideoGuideView>(R.id.goods_detail_video_guide)?.coverUrl =
        goodsEntity.detailVideos?.getOrNull(0)?.cover?.imageUrl

      findViewById<GoodsDetailVideoGuideView>(R.id.goods_detail_video_guide)?.skuId = goodsEntity.skuId

      // The wrapper reads playClickCallBack when the click happens, so a callback assigned after
      // setBasicInfo still takes effect.
      findViewById<GoodsDetailVideoGuideView>(R.id.goods_detail_video_guide)?.videoPlayClickCallBack = {
        playClickCallBack?.invoke()
      }
    } else {
      // The guide is only made visible again by a later entity that has videos.
      findViewById<GoodsDetailVideoGuideView>(R.id.goods_detail_video_guide)?.visibility = View.GONE
    }
  }

  private fun setupView() {
    // Inflates the layout directly into this FrameLayout. Every findViewById in this class relies
    // on this call having run first.
    inflate(context, R.layout.goods_detail_basic_detail_layout, this)
    // Lets the web view size itself to its content height.
    findViewById<FCWebView>(R.id.wv_goods_detail)?.isWrapContentHeight = true
    // Each tap flips the flag first and then applies the new state. The down arrow together with a
    // visible description means expanded.
    findViewById<LinearLayout>(R.id.ll_shop_detail_tips)?.setOnClickListener {
      goodsDetailTips = !goodsDetailTips
      if (goodsDetailTips) {
        findViewById<FCImageView>(R.id.iv_goods_detail_tips)?.setImageResource(R.drawable.iv_goods_detail_down)
        findViewById<LinearLayout>(R.id.ll_shop_detail_tips_desc)?.visibility = View.VISIBLE
      } else {
        findViewById<FCImageView>(R.id.iv_goods_detail_tips)?.setImageResource(R.drawable.iv_goods_detail_up)
        findViewById<LinearLayout>(R.id.ll_shop_detail_tips_desc)?.visibility = View.GONE
      }
    }
    findViewById<LinearLayout>(R.id.ll_shop_detail_price_tips)?.setOnClickListener {
      goodsDetailPriceTips = !goodsDetailPriceTips
      if (goodsDetailPriceTips) {
        findViewById<FCImageView>(R.id.iv_goods_detail_tips_price)?.setImageResource(R.drawable.iv_goods_detail_down)
        findViewById<LinearLayout>(R.id.ll_shop_detail_price_tips_desc)?.visibility = View.VISIBLE
      } else {
        findViewById<FCImageView>(R.id.iv_goods_detail_tips_price)?.setImageResource(R.drawable.iv_goods_detail_up)
        findViewById<LinearLayout>(R.id.ll_shop_detail_price_tips_desc)?.visibility = View.GONE
      }
    }
  }

  fun updateVideoGuideView() {
    // Forwards the update check only while the guide is shown, so a guide hidden because there are
    // no videos is left alone.
    if (findViewById<GoodsDetailVideoGuideView>(R.id.goods_detail_video_guide)?.visibility == View.VISIBLE) {
      findViewById<GoodsDetailVideoGuideView>(R.id.goods_detail_video_guide)?.checkViewUpdate()
    }
  }
}
