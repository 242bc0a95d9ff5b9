/*
 * Helpers for the goods home screen: loading images, filling in goods prices, opening live rooms
 * or scheme pages, and sending view and click statistics events through FortuneCatUbcUtils.
 * goodsHomeViewShowUbcEvent queues its work with dispatchSerialWork. That work sends one view
 * event for each part of the page data that is present, then one per theme section through
 * themeCardUbcEvent. getActivityThemeType turns the theme section count into an
 * ActivityThemeCardType.
 */
package com.baidu.fortunecat.ui.goods.home

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.text.TextPaint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.baidu.fortune.live.enterLiveRoom
import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.DARK_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.R
import com.baidu.fortunecat.bean.GoodsTabHomeInfoResult
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.model.GoodsHomeThemeSectionEntity
import com.baidu.fortunecat.model.GoodsSectionEntity
import com.baidu.fortunecat.model.ImageEntity
import com.baidu.fortunecat.model.LiveSectionEntity
import com.baidu.fortunecat.model.SearchHotWordEntity
import com.baidu.fortunecat.model.ThemeSectionEntity
import com.baidu.fortunecat.ui.startLiveSpecialActivity
import com.baidu.fortunecat.ui.utils.parseSchemeIntentData
import com.baidu.fortunecat.ui.utils.transPriceUnit
import com.baidu.fortunecat.utils.isActivityActive
import com.baidu.fortunecat.utils.async.dispatchSerialWork
import com.baidu.fortunecat.utils.extensions.activity
import com.bumptech.glide.Glide
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView

//获取默认搜索内容
fun getDefaultGoodsQuery(): MutableList<SearchHotWordEntity> {
    // A new list holding one hot word is built on every call, so callers may change it without
    // affecting later calls.
    val themeSection = mutableListOf<SearchHotWordEntity>()
    val entity = SearchHotWordEntity()
    entity.word = "翡翠"
    themeSection.add(entity)
    return themeSection
}

fun goodsHomeViewShowUbcEvent(data: GoodsTabHomeInfoResult.Data?) {
    dispatchSerialWork(
        {
            try {
                // A null data or livingId counts as 0, so the live icon event is sent only for a
                // non-zero id. Any exception in this block is swallowed by the empty catch below,
                // which also skips the events after it.
                if ((data?.livingId?.toInt() ?: 0) != 0) {
                    FortuneCatUbcUtils.mInstance
                        .goodsHomeUbcEvent("3270", "view", "liveicon")
                }
                if (!data?.topResource?.cover?.imageUrl.isNullOrEmpty()) {
                    FortuneCatUbcUtils.mInstance
                        .goodsHomeUbcEvent("3273", "view", "adsense")
                }

                if (!data?.bigPromotion?.cover?.imageUrl.isNullOrEmpty()) {
                    FortuneCatUbcUtils.mInstance
                        .goodsHomeUbcEvent("3276", "view", "banner")
                }
                // Both takeIf checks pass only for a non-empty list, and each section then sends
                // its own view event.
                data?.themeSection?.takeIf { !it.isNullOrEmpty() }?.takeIf { it.size > 0 }?.forEach {
                    themeCardUbcEvent(it)
                }

            } catch (e: Exception) {
            }
        },
        500
    )
}

fun Context?.loadImageViewUrl(url: String?, imageView: ImageView) {
    val context = this
    if (url == null) {
        return
    }
    // Nothing is loaded when the context is null or its activity is not active, so imageView keeps
    // whatever it showed before.
    if (context != null && isActivityActive(context.activity)) {
        Glide.with(context)
            .load(url)
            .placeholder(COMMON_IMAGE_PLACEHOLDER_DRAWABLE)
            .into(imageView)
    }
}

private fun themeCardUbcEvent(themeSectionEntity: GoodsHomeThemeSectionEntity) {
    // All three section types share event id 3280 and action "view" and differ only in the type
    // string. Any other subtype sends nothing.
    when (themeSectionEntity) {
        is LiveSectionEntity -> {
            FortuneCatUbcUtils.mInstance.goodsHomeThemeCardUbcEvent(
                "3280",
                "view",
                "malllive",
                themeSectionEntity.id
            )
        }

        is GoodsSectionEntity -> {
            FortuneCatUbcUtils.mInstance.goodsHomeThemeCardUbcEvent(
                "3280",
                "view",
                "commodity",
                themeSectionEntity.id
            )
        }

        is ThemeSectionEntity -> {
            FortuneCatUbcUtils.mInstance.goodsHomeThemeCardUbcEvent(
                "3280",
                "view",
                "activity",
                themeSectionEntity.id
            )
        }
    }
}

fun SimpleDraweeView.setImageViewResource(imageEntity: ImageEntity?) {
    // Format 2 is loaded through a Fresco controller that plays animations automatically. Any
    // other format, or a null entity, goes through NetImgUtils with the dark placeholder, and a
    // null entity passes a null url.
    if (2 == imageEntity?.format) {
        val controller = Fresco.newDraweeControllerBuilder()
            .setUri(imageEntity.imageUrl)
            .setAutoPlayAnimations(true)
            .build()
        this.controller = controller
    } else {
        NetImgUtils.mInstance.displayImage(imageEntity?.imageUrl,
            this, DARK_IMAGE_PLACEHOLDER_DRAWABLE)
    }
}

fun setGoodsBasicInfo(
    goodsCardEntity: GoodsCardEntity?,
    goods_cover: NetImgView,
    tv_price: TextView?,
    tv_original_price: TextView?
) {

    if (goodsCardEntity == null) {
        return
    }

    val cover = goodsCardEntity.cover
    val paint: TextPaint? = tv_original_price?.paint
    // The cover is loaded only for a non-empty url, otherwise goods_cover keeps its previous
    // image.
    cover?.imageUrl?.takeIf {
        it.isNotEmpty()
    }?.also {
        NetImgUtils.mInstance.displayImage(
            it, goods_cover,
            COMMON_IMAGE_PLACEHOLDER_DRAWABLE
        )
    }
    // ORing the strike-through flag leaves it unchanged when it is already set, so repeated
    // binding of the same view is harmless.
    paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
    when {
        // Any couponPrice of 0 or more takes this branch. The coupon price becomes the main price,
        // and finalPrice is shown struck through unless it is exactly 0. For example, couponPrice
        // 80 and finalPrice 100 show 80 with 100 struck through, while finalPrice 0 hides the
        // second view.
        goodsCardEntity.couponPrice >= 0 -> {
            tv_price?.text = FortuneCatApplication.context.resources.getString(
                R.string.goods_original_number,
                transPriceUnit(goodsCardEntity.couponPrice)
            )
            if (goodsCardEntity.finalPrice.compareTo(0.0) != 0) {
                tv_original_price?.visibility = View.VISIBLE
                tv_original_price?.text = FortuneCatApplication.context.resources.getString(
                    R.string.goods_price,
                    transPriceUnit(goodsCardEntity.finalPrice)
                )
            } else {
                tv_original_price?.visibility = View.GONE
            }
        }

        else -> {
            // A negative couponPrice lands here: finalPrice is the main price and originalPrice is
            // the struck-through one. For example, final 90 and original 120 keep both visible,
            // while final 120 and original 120 hide the original.
            tv_price?.text = FortuneCatApplication.context.resources.getString(
                R.string.goods_original_number,
                transPriceUnit(goodsCardEntity.finalPrice)
            )
            tv_original_price?.text = FortuneCatApplication.context.resources.getString(
                R.string.goods_original_number,
                transPriceUnit(goodsCardEntity.originalPrice)
            )

            // 任一价格为0，或优惠价不低于原价时，不显示原价
            if (goodsCardEntity.finalPrice.compareTo(0.0) == 0
                || goodsCardEntity.originalPrice.compareTo(0.0) == 0
                || goodsCardEntity.finalPrice >= goodsCardEntity.originalPrice
            ) {
                tv_original_price?.visibility = View.GONE
            } else {
                tv_original_price?.visibility = View.VISIBLE
            }
        }
    }

}

//点击跳转直播间
fun Context?.jumpToLiveRoom(liveSectionEntity: LiveSectionEntity?) {
    val context = this

    // A multiple-live section opens the special live list by title and id. A single one enters the
    // room only when its liveScheme is non-null.
    if (liveSectionEntity?.isMultipleLive == true) {
        // 多直播间
        if (context != null) {
            context.startLiveSpecialActivity(liveSectionEntity.titleWord, liveSectionEntity.id)
        }
    } else {
        //单个直播间
        if (context != null && liveSectionEntity != null) {
            liveSectionEntity.liveScheme?.let {
                enterLiveRoom(context, it)
            }
        }
    }
    // The click event is sent on every call, even when the context is null or no page was opened,
    // and its id may be null.
    FortuneCatUbcUtils.mInstance.goodsHomeThemeCardUbcEvent(
        "3279",
        "clk",
        "malllive",
        liveSectionEntity?.id
    )
}

//按 scheme 跳转页面
fun jumpToPageBySchema(schema: String?) {
    if (schema == null) {
        return
    }
    // Intent.parseUri throws URISyntaxException for a malformed string. That exception is not
    // caught here and reaches the caller.
    val intent = Intent.parseUri(schema, Intent.URI_INTENT_SCHEME)
    parseSchemeIntentData(FortuneCatApplication.context, intent)
}

fun getActivityThemeType(data: GoodsTabHomeInfoResult.Data): ActivityThemeCardType {
    // Only sizes 1 to 3 map to a card count. An empty list or more than three sections, such as 4,
    // give CARD_NUMBER_NONE.
    when (data.themeSection.size) {
        3 -> {
            return ActivityThemeCardType.CARD_NUMBER_THREE
        }
        2 -> {
            return ActivityThemeCardType.CARD_NUMBER_TWO
        }
        1 -> {
            return ActivityThemeCardType.CARD_NUMBER_ONE
        }
        else -> {
            return ActivityThemeCardType.CARD_NUMBER_NONE
        }
    }

}
