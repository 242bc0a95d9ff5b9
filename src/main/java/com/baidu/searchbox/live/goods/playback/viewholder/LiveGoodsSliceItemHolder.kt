/*
 * Binds one shopping item into a card backed by a ConstraintLayout, choosing between two layouts
 * on each bind. onBindViewHolder stores the item in currentShoppingModel and then calls
 * layoutIntroGood or layoutNoInfoGood. The intro layout is a wide card with title, buy button,
 * optional coupon, struck-through original price and a looping Lottie indicator. The compact
 * layout shows only the cover and price. Both layouts rewrite constraints and visibilities from a
 * ConstraintSet, so a recycled holder does not keep the other layout's state. The click listeners
 * read currentShoppingModel, so analytics always describe the item bound most recently.
 */
package com.baidu.searchbox.live.goods.playback.viewholder

import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.goods.ubc.LiveGoodsCardUbc
import com.baidu.searchbox.live.goods.view.LiveShoppingItemDate
import com.baidu.searchbox.live.interfaces.service.RouterService
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.view.recycleview.adapter.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView

class LiveGoodsSliceItemHolder(itemView: View) : BaseViewHolder<LiveShoppingItemDate>(itemView) {

    /**
     * Set at the start of every bind and read by all click listeners. When it is null, the
     * reported introduceStatus falls back to 1.
     */
    private var currentShoppingModel: LiveShoppingItemDate? = null
    private var shoppingCover: SimpleDraweeView? = null
    private var priceTv: TextView? = null
    private var introdIngShopping: LinearLayout? = null
    private var shoppingTitle: TextView? = null
    private var goBug: TextView? = null
    private var introdIngShoppingAnmi: LottieAnimationView? = null
    private var introdIngShoppingTv: TextView? = null
    /**
     * Looked up once in init. The buy click dereferences it with !!, so a null lookup result
     * throws only when the buy button is tapped.
     */
    private var routerImpl: RouterService?
    private var shoppingCoupoon: TextView? = null
    private var shoppingOriginalPrice: TextView? = null
    /**
     * Shared by the cover and the title. It tells them apart by view id and reports a different
     * section label for each. It then calls performClick on itemView, so the card's own click
     * handler still runs after the report.
     */
    private var ubcClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.liveshow_good_slice_cover -> {
                    LiveGoodsCardUbc.reportGoodsCardSectionClick(
                        currentShoppingModel, currentShoppingModel?.introduceStatus
                            ?: 1, "product_Image"
                    )
                    itemView.performClick()
                }
                R.id.liveshow_good_title -> {
                    LiveGoodsCardUbc.reportGoodsCardSectionClick(
                        currentShoppingModel, currentShoppingModel?.introduceStatus
                            ?: 1, "title"
                    )
                    itemView.performClick()
                }
            }
        }
    }
    /**
     * Shows the item's index as text; both layouts set it.
     */
    private var mViewCount: TextView? = null

    init {
        routerImpl = ServiceManager.getService(RouterService.SERVICE_REFERENCE)
        shoppingCover = itemView.findViewById(R.id.liveshow_good_slice_cover)
        shoppingCover?.setOnClickListener(ubcClickListener)
        priceTv = itemView.findViewById(R.id.liveshow_shopping_price)
        introdIngShopping = itemView.findViewById(R.id.liveshow_good_introding_layout)
        shoppingTitle = itemView.findViewById(R.id.liveshow_good_title)
        shoppingTitle?.setOnClickListener(ubcClickListener)
        goBug = itemView.findViewById(R.id.liveshow_good_bug)
        // Unlike the cover and title, the buy button does not forward to itemView. It routes the
        // item's cmd, or an empty string when there is no item, and then reports "go_buy".
        goBug?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                routerImpl!!.invoke(context, currentShoppingModel?.cmd ?: "")
                LiveGoodsCardUbc.reportGoodsCardSectionClick(
                    currentShoppingModel, currentShoppingModel?.introduceStatus
                        ?: 1, "go_buy"
                )
            }
        })
        itemView.background = ContextCompat.getDrawable(
            context, R.drawable.liveshow_bg_white_with_corners
        )
        introdIngShopping =
            itemView.findViewById(R.id.liveshow_good_introding_layout)
        introdIngShoppingAnmi =
            itemView.findViewById(R.id.liveshow_introing_animation)
        // Looping with INFINITE repeats keeps the indicator running until the view detaches or the
        // compact layout cancels it.
        introdIngShoppingAnmi?.loop(true)
        introdIngShoppingAnmi?.repeatMode = LottieDrawable.RESTART

        introdIngShoppingAnmi?.repeatCount = LottieDrawable.INFINITE
        shoppingOriginalPrice =
            itemView.findViewById(R.id.liveshow_shopping_original_price)
        shoppingCoupoon = itemView.findViewById(R.id.liveshow_good_coupon)
        mViewCount = itemView.findViewById(R.id.liveshow_good_slice_index)

        // The asset is chosen only here, so a holder keeps the asset for the night-mode setting
        // that was in effect when it was constructed.
        if (LiveSdkRuntime.getLiveContext().isNightMode) {
            introdIngShoppingAnmi?.setAnimation("lottie/liveshow_collection_live_night.json")
        } else {
            introdIngShoppingAnmi?.setAnimation("lottie/liveshow_collection_live_ani.json")
        }
    }

    /**
     * Wide layout, 232dp. Price sits 7dp right of the cover with matching bottoms. Original price
     * sits 5dp right of the price and 2dp left of the buy button. Title, buy button and original
     * price are shown; the coupon shows only when its text is non-empty.
     */
    private fun layoutIntroGood() {
        itemView.layoutParams.width = DeviceUtil.ScreenInfo.dp2px(context, 232.0F)
        val set = ConstraintSet()
        // Starts from the card's current constraints and then clears and reconnects the price
        // views. Without the clear, constraints from a previous compact bind, such as TOP to the
        // cover bottom, would survive recycling.
        set.clone(itemView as? ConstraintLayout)
        //价格 - 商品封面 view
        set.clear(R.id.liveshow_shopping_price)
        set.constrainWidth(
            R.id.liveshow_shopping_price,
            ConstraintSet.MATCH_CONSTRAINT_SPREAD
        )
        set.constrainHeight(
            R.id.liveshow_shopping_price,
            ConstraintSet.WRAP_CONTENT
        )
        set.connect(
            R.id.liveshow_shopping_price,
            ConstraintSet.BOTTOM,
            R.id.liveshow_good_slice_cover, ConstraintSet.BOTTOM
        )
        set.connect(
            R.id.liveshow_shopping_price, ConstraintSet.LEFT,
            R.id.liveshow_good_slice_cover, ConstraintSet.RIGHT,
            DeviceUtil.ScreenInfo.dp2px(context, 7.0F)
        )
        set.clear(R.id.liveshow_shopping_original_price)
        set.constrainWidth(
            R.id.liveshow_shopping_original_price,
            ConstraintSet.MATCH_CONSTRAINT_SPREAD
        )
        set.constrainHeight(
            R.id.liveshow_shopping_original_price,
            ConstraintSet.WRAP_CONTENT
        )
        set.connect(
            R.id.liveshow_shopping_original_price,
            ConstraintSet.BOTTOM,
            R.id.liveshow_good_slice_cover,
            ConstraintSet.BOTTOM
        )
        set.connect(
            R.id.liveshow_shopping_original_price,
            ConstraintSet.LEFT,
            R.id.liveshow_shopping_price,
            ConstraintSet.RIGHT,
            DeviceUtil.ScreenInfo.dp2px(context, 5.0F)
        )
        set.connect(
            R.id.liveshow_shopping_original_price,
            ConstraintSet.RIGHT,
            R.id.liveshow_good_bug,
            ConstraintSet.LEFT,
            DeviceUtil.ScreenInfo.dp2px(context, 2.0F)
        )
        (set.setVisibility(R.id.liveshow_good_title, View.VISIBLE))
        (set.setVisibility(R.id.liveshow_good_bug, View.VISIBLE))
        (set.setVisibility(
            R.id.liveshow_good_coupon,
            if (!TextUtils.isEmpty(model?.coupon)) View.VISIBLE else View.GONE
        ))
        (set.setVisibility(
            R.id.liveshow_shopping_original_price,
            View.VISIBLE
        ))


        set.applyTo(itemView as? ConstraintLayout)

        // The image and its show event depend only on a non-null image. The event describes
        // currentShoppingModel, not the base holder's model.
        if (model?.image != null) {
            shoppingCover?.setImageURI(model?.image)
            currentShoppingModel?.let {
                LiveGoodsCardUbc.reportGoodsCardSectionShow(
                    it, it?.introduceStatus
                        ?: 1, "product_Image"
                )
            }
        }
        // An empty price falls back to originPrice. For example, price "" and originPrice "99"
        // shows "99"; updateOriginalPrice then blanks the original-price view, so the value does
        // not appear twice.
        if (!TextUtils.isEmpty(model?.price)) {
            priceTv?.text = model?.price
        } else {
            priceTv?.text = model?.originPrice
        }

        if (!TextUtils.isEmpty(model?.title)) {
            shoppingTitle?.text = model?.title
            currentShoppingModel?.let {
                LiveGoodsCardUbc.reportGoodsCardSectionShow(
                    it, it?.introduceStatus
                        ?: 1, "title"
                )
            }
        } else {
            // This still assigns the empty or null title, which clears text left by a recycled
            // bind, but no show event is sent.
            shoppingTitle?.text = model?.title

        }
        // Coupon text is written only when non-empty; otherwise the ConstraintSet above has
        // already hidden the view, so stale text stays invisible.
        if (!TextUtils.isEmpty(model?.coupon)) {
            shoppingCoupoon?.text = model?.coupon
        }
        goBug?.text = model?.actionName
        model?.let { mViewCount?.text = it.index.toString() }

        // Runs after the texts are set, passing true so the struck-through original price is
        // filled in.
        updateOriginalPrice(model, true)
        shoppingIntroingStatus(true)
    }

    /**
     * Compact layout, 65dp. Price stretches between the parent edges with 1dp insets, from the
     * cover's bottom to the parent's bottom. Title, buy button, coupon and original price are
     * gone.
     */
    private fun layoutNoInfoGood() {
        itemView.layoutParams.width = DeviceUtil.ScreenInfo.dp2px(context, 65.0F)
        val set = ConstraintSet()
        set.clone(itemView as? ConstraintLayout)
        set.clear(R.id.liveshow_shopping_price)
        set.constrainWidth(
            R.id.liveshow_shopping_price,
            ConstraintSet.MATCH_CONSTRAINT_SPREAD
        )
        set.constrainHeight(
            R.id.liveshow_shopping_price,
            ConstraintSet.MATCH_CONSTRAINT_SPREAD
        )
        set.connect(
            R.id.liveshow_shopping_price,
            ConstraintSet.RIGHT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.RIGHT,
            DeviceUtil.ScreenInfo.dp2px(context, 1.0F)
        )
        set.connect(
            R.id.liveshow_shopping_price,
            ConstraintSet.LEFT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.LEFT,
            DeviceUtil.ScreenInfo.dp2px(context, 1.0F)
        )
        set.connect(
            R.id.liveshow_shopping_price,
            ConstraintSet.TOP,
            R.id.liveshow_good_slice_cover,
            ConstraintSet.BOTTOM
        )
        set.connect(
            R.id.liveshow_shopping_price,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM
        )
        set.setVisibility(R.id.liveshow_shopping_price, View.VISIBLE)
        set.setVisibility(R.id.liveshow_good_title, View.GONE)
        set.setVisibility(R.id.liveshow_good_bug, View.GONE)
        set.setVisibility(R.id.liveshow_good_coupon, View.GONE)
        set.setVisibility(R.id.liveshow_shopping_original_price, View.GONE)
        set.applyTo(itemView as? ConstraintLayout)

        // Unlike the wide layout, the cover is set even when the image is null.
        shoppingCover?.setImageURI(model?.image)
        if (!TextUtils.isEmpty(model?.price)) {
            priceTv?.text = model?.price
        } else {
            priceTv?.text = model?.originPrice
        }
        model?.let { mViewCount?.text = it.index.toString() }

        // Passing false blanks the original-price text for this layout.
        updateOriginalPrice(model, false)
        shoppingIntroingStatus(false)

    }

    /**
     * Toggles the "introducing" indicator. When true, it registers an attach listener that tints
     * and plays the Lottie animation; when false, it hides the indicator and stops it.
     */
    private fun shoppingIntroingStatus(shopping: Boolean) {
        if (shopping) {
            introdIngShopping?.visibility = View.VISIBLE
            introdIngShoppingAnmi?.visibility = View.VISIBLE
            introdIngShoppingTv?.visibility = View.VISIBLE

            // Drop the listener registered by a previous bind
            introdIngShoppingAnmi?.tag?.let {
                introdIngShoppingAnmi?.removeOnAttachStateChangeListener(it as View.OnAttachStateChangeListener)
            }

            // Tint the lottie animation and run it only while attached
            val listener = object : View.OnAttachStateChangeListener{
                override fun onViewAttachedToWindow(v: View) {
                    try {
                        // KeyPath("**") matches every layer, so the SRC_ATOP red filter tints the
                        // whole animation.
                        introdIngShoppingAnmi?.addValueCallback(
                            KeyPath("**"),
                            LottieProperty.COLOR_FILTER
                        ) {
                            PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP)
                        }
                        // Returns when the animation is already running or when the view is null
                        // (comparison with false). This avoids restarting a loop on every attach.
                        if (introdIngShoppingAnmi?.isAnimating != false) {
                            return
                        }
                        introdIngShoppingAnmi?.playAnimation()
                    } catch (e: Exception) {
                        // If tinting or playback throws, the indicator is hidden rather than shown
                        // broken.
                        introdIngShoppingAnmi?.visibility = View.GONE
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {
                    // Stops the infinite loop while the view is off screen; the next attach starts
                    // it again.
                    introdIngShoppingAnmi?.cancelAnimation()
                }
            }
            introdIngShoppingAnmi?.addOnAttachStateChangeListener(listener)
            // The tag keeps the listener so the next bind can remove it, leaving at most one
            // registered listener.
            introdIngShoppingAnmi?.tag = listener
        } else {
            introdIngShopping?.visibility = View.GONE
            introdIngShoppingAnmi?.visibility = View.GONE
            introdIngShoppingTv?.visibility = View.GONE
            introdIngShoppingAnmi?.cancelAnimation()
        }
    }

    /**
     * Blanks the text when the item is not introducing, when there is no item, or when the price
     * is empty. Otherwise it ORs in the strike-through flag, keeping the existing paint flags, and
     * shows originPrice.
     */
    private fun updateOriginalPrice(shoppingItemDate: LiveShoppingItemDate?, introding: Boolean) {
        if (!introding || shoppingItemDate == null || TextUtils.isEmpty(shoppingItemDate.price)) {
            shoppingOriginalPrice?.text = ""
            return
        }
        //设置中划线
        shoppingOriginalPrice?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
        shoppingOriginalPrice?.text = shoppingItemDate.originPrice
    }

    /**
     * The item's introduce status picks the layout. A null item takes the compact layout, where
     * every model access is null-safe.
     */
    override fun onBindViewHolder(model: LiveShoppingItemDate?, position: Int) {
        currentShoppingModel = model
        if (model != null && model.isIntroduceStatus()) {
            layoutIntroGood()
        } else {
            layoutNoInfoGood()
        }
    }

}
