/*
 * Builds the goods home header from one GoodsTabHomeInfoResult.Data: a banner carousel, a main
 * event image, one of three theme cards and a follow list. setupView inflates the layout into this
 * view, and every later step finds its child views by id. Assigning data runs
 * setBasicHeadViewInfo, which sets each section's visibility and content in a fixed order. The
 * banner is handled first because the event entry's top margin depends on whether the banner is
 * shown. bigPromotionTopMargin is the only state kept between updates.
 */
package com.baidu.fortunecat.ui.goods.home

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.baidu.fortunecat.R
import com.baidu.fortunecat.bean.GoodsTabHomeInfoResult
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.ui.goods.focus.FocusLiveListView
import com.baidu.fortunecat.ui.goods.home.card.GoodsActivityOneThemeTypeCard
import com.baidu.fortunecat.ui.goods.home.card.GoodsActivityThreeThemeTypeCard
import com.baidu.fortunecat.ui.goods.home.card.GoodsActivityTwoThemeTypeCard
import com.baidu.fortunecat.ui.goods.view.GoodsBannerView
import com.baidu.fortunecat.ui.utils.RateLayout

class GoodsHeaderView : FrameLayout {
    // Top margin of the main event entry as first laid out, kept for when a banner is shown.
    private var bigPromotionTopMargin: Int? = null

    /**
     * Each assignment, null included, redraws the header straight away. With null, the banner,
     * event entry and follow list are hidden, while the theme cards keep their last state.
     */
    var data: GoodsTabHomeInfoResult.Data? = null
        set(value) {
            field = value
            setBasicHeadViewInfo(value)
        }

    constructor(context: Context) : super(context) {
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    private fun setBasicHeadViewInfo(data: GoodsTabHomeInfoResult.Data?) {
        //处理轮播图
        if (!data?.banner.isNullOrEmpty()){
            // The banner is shown only for a non-null, non-empty list, and its list is replaced
            // only in that case.
            findViewById<GoodsBannerView>(R.id.goods_banner)?.visibility = View.VISIBLE
            findViewById<GoodsBannerView>(R.id.goods_banner)?.bannerList = data?.banner
        } else {
            findViewById<GoodsBannerView>(R.id.goods_banner)?.visibility = View.GONE
        }

        //处理活动主会场
        val bigPromotionEntity = data?.bigPromotion
        // The event entry is shown only when its cover has a non-empty image URL; a missing cover
        // or URL hides it.
        if (bigPromotionEntity?.cover?.imageUrl.isNullOrEmpty().not()){
            findViewById<RateLayout>(R.id.rl_big_promotion)?.visibility = View.VISIBLE

            //填充活动主会场信息
            bigPromotionEntity?.cover?.let {
                findViewById<NetImgView>(R.id.iv_big_promotion).setImageViewResource(it)
            }

            //处理发主会场没有轮播图时，距离顶部间距
            val bigPromotionParams = findViewById<RateLayout>(R.id.rl_big_promotion)?.layoutParams as? ViewGroup.MarginLayoutParams
            // The margin is captured only on the first pass, before it is ever zeroed. This keeps
            // the inflated value available to restore once a later update brings the banner back.
            if (bigPromotionTopMargin == null) bigPromotionTopMargin = bigPromotionParams?.topMargin
            // The banner's visibility was already set above for this same data. For example, an
            // empty banner gives a margin of 0, and a later update with banners puts the captured
            // margin back.
            if (findViewById<GoodsBannerView>(R.id.goods_banner)?.visibility == View.GONE) {
                bigPromotionParams?.topMargin = 0
            } else {
                bigPromotionTopMargin?.let { bigPromotionParams?.topMargin = it }
            }
            // The changed params are assigned back to the view so the new margin is applied.
            bigPromotionParams?.let { findViewById<RateLayout>(R.id.rl_big_promotion)?.layoutParams = it }
        } else {
            findViewById<RateLayout>(R.id.rl_big_promotion)?.visibility = View.GONE
        }

        //主会场设置点击事件
        findViewById<NetImgView>(R.id.iv_big_promotion)?.setOnClickListener {
            // The listener is replaced on every update and reads the schema from that update's
            // data. A null entity or schema makes a click do nothing, with no jump and no log
            // event.
            val schema = bigPromotionEntity?.schema ?: return@setOnClickListener
            jumpToPageBySchema(schema)
            FortuneCatUbcUtils.getMInstance().goodsHomeUbcEvent(
                eventId = "3277",
                type = "clk",
                value = "banner")
        }

        //处理不同主题会场
        when (data?.let { getActivityThemeType(it) }) {
            // In every non-null case exactly one theme card is visible, and only that card is
            // given themeSection.
            ActivityThemeCardType.CARD_NUMBER_NONE -> {
                findViewById<GoodsActivityOneThemeTypeCard>(R.id.card_theme_one)?.visibility = View.GONE
                findViewById<GoodsActivityThreeThemeTypeCard>(R.id.card_theme_three)?.visibility = View.GONE
                findViewById<GoodsActivityTwoThemeTypeCard>(R.id.card_theme_two)?.visibility = View.GONE
            }
            ActivityThemeCardType.CARD_NUMBER_ONE -> {
                findViewById<GoodsActivityOneThemeTypeCard>(R.id.card_theme_one)?.visibility = View.VISIBLE
                findViewById<GoodsActivityThreeThemeTypeCard>(R.id.card_theme_three)?.visibility = View.GONE
                findViewById<GoodsActivityTwoThemeTypeCard>(R.id.card_theme_two)?.visibility = View.GONE

                findViewById<GoodsActivityOneThemeTypeCard>(R.id.card_theme_one)?.sectionList = data?.themeSection
            }
            ActivityThemeCardType.CARD_NUMBER_TWO -> {
                findViewById<GoodsActivityOneThemeTypeCard>(R.id.card_theme_one)?.visibility = View.GONE
                findViewById<GoodsActivityThreeThemeTypeCard>(R.id.card_theme_three)?.visibility = View.GONE
                findViewById<GoodsActivityTwoThemeTypeCard>(R.id.card_theme_two)?.visibility = View.VISIBLE

                findViewById<GoodsActivityTwoThemeTypeCard>(R.id.card_theme_two)?.sectionList = data?.themeSection
            }
            ActivityThemeCardType.CARD_NUMBER_THREE -> {
                findViewById<GoodsActivityOneThemeTypeCard>(R.id.card_theme_one)?.visibility = View.GONE
                findViewById<GoodsActivityThreeThemeTypeCard>(R.id.card_theme_three)?.visibility = View.VISIBLE
                findViewById<GoodsActivityTwoThemeTypeCard>(R.id.card_theme_two)?.visibility = View.GONE

                findViewById<GoodsActivityThreeThemeTypeCard>(R.id.card_theme_three)?.sectionList = data?.themeSection
            }
            // No data: the cards stay as they are.
            null -> {}
        }

        //处理关注列表信息
        val followList = data?.follow
        // The follow list needs more than two entries: three entries show it, while two, none or
        // null hide it.
        if (followList != null && followList.size > 2) {
            findViewById<FocusLiveListView>(R.id.focus_live_list)?.visibility = View.VISIBLE
            findViewById<FocusLiveListView>(R.id.focus_live_list)?.updateDataList(followList)
        } else {
            findViewById<FocusLiveListView>(R.id.focus_live_list)?.visibility = View.GONE
        }
    }

    private fun setupView() {
        // Inflating with this view as parent attaches the children, so the findViewById calls in
        // setBasicHeadViewInfo can resolve them. Both constructors call it.
        View.inflate(context, R.layout.goods_search_hearder_view_layout, this)
    }
}
