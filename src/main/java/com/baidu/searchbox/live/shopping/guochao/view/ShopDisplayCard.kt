/*
 * A full-screen dimmed overlay that shows one product card with a cover image, a name with an
 * optional tag, a sale price with an icon, a struck-through original price, a countdown and an
 * action button. bindGoodData fills the views, and action and close clicks pass through a
 * fast-click filter before reaching OnShopCardEventListener. A touch outside the content container
 * starts a two-stage dismiss animation, and the listener hears onAnimationEnd when it finishes.
 * showLoading and cancelLoading swap the action button's text for a spinning progress view and
 * back.
 */
package com.baidu.searchbox.live.shopping.guochao.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.text.style.LeadingMarginSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.shopping.guochao.model.GuoChaoSimpleGoodData
import com.baidu.searchbox.live.utils.FastClickHelper
import com.baidu.searchbox.player.utils.BdPlayerUtils
import com.baidu.spswitch.utils.UIUtils
import com.facebook.drawee.view.SimpleDraweeView

class ShopDisplayCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var mRootView: View
    private var mCloseBtn: ImageView? = null
    private var mActionBtn: TextView? = null
    private var mGoodCover: SimpleDraweeView? = null
    private var mGoodMiaoShaTag: ImageView? = null
    private var mGoodNameTv: TextView? = null
    private var mMiaoShaPriceValue: TextView? = null
    private var mOriginalPriceVale: TextView? = null
    private var mCountDownTimeValueTv: TextView? = null
    private var mMiaoShaPriceLabel: TextView? = null
    private lateinit var followProgress: View
    private var mContentContainerLayout: RelativeLayout? = null

    var shopCardEventListener: OnShopCardEventListener? = null

    /**
     * End offset for the dismiss move: half the display height minus 66dp, in pixels. For example,
     * a 2000px display at density 3 gives 1000 - 198 = 802f, so the content slides down by 802px.
     */
    val TRANS_Y: Float = (DeviceUtil.ScreenInfo.getDisplayHeight(context) / 2 -
            UIUtils.dp2px(context, 66F)).toFloat()

    private var mGuoChaoGoodInfo: GuoChaoSimpleGoodData? = null

    /**
     * Holds the second-stage set once dismissal begins, so dispatchTouchEvent can skip starting it
     * again while it runs.
     */
    private var mDismissAnim: Animator? = null

    /**
     * Built on first use. It spins the loading view a full turn about its centre every 500ms and
     * repeats until cancelLoading cancels it.
     */
    private val followAnim by lazy {
        RotateAnimation(
            0f,
            360f,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5f,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            duration = 500
            repeatCount = RotateAnimation.INFINITE
            repeatMode = RotateAnimation.RESTART
        }
    }

    init {
        // With this as parent and attach enabled, inflate returns this card itself, so mRootView
        // is the card and the background below dims the whole overlay.
        mRootView = LayoutInflater.from(context)
            .inflate(R.layout.liveshow_coupon_shop_pop_layout, this)
        // Half-transparent black. dismissAnimation fades from this same colour to fully
        // transparent.
        mRootView.background = ColorDrawable(Color.parseColor("#80000000"))

        mCloseBtn = mRootView.findViewById(R.id.liveshow_coupon_close)
        mActionBtn = mRootView.findViewById(R.id.liveshow_action_use)
        // Clicks arriving too soon after another are dropped by FastClickHelper before anything is
        // forwarded.
        mActionBtn?.setOnClickListener {
            //借用fast click 过滤 click 事件
            if (FastClickHelper.isFastClick()) {
                return@setOnClickListener
            }

            // Forwards the jump URL of the stored good data, or null when none is stored.
            shopCardEventListener?.onGoAction(mGuoChaoGoodInfo?.jumpUrl)
        }
        mCloseBtn?.setOnClickListener {
            //借用fast click 过滤 click 事件
            if (FastClickHelper.isFastClick()) {
                return@setOnClickListener
            }

            shopCardEventListener?.onClickClose()
        }

        mGoodCover = mRootView.findViewById(R.id.liveshow_coupon_shop_prompt)
        mGoodMiaoShaTag = mRootView.findViewById(R.id.liveshow_coupon_shop_tag)
        mGoodNameTv = mRootView.findViewById(R.id.liveshow_coupon_shop_content)
        mMiaoShaPriceValue = mRootView.findViewById(R.id.liveshow_miaosha_price)
        mOriginalPriceVale = mRootView.findViewById(R.id.liveshow_original_price)
        mCountDownTimeValueTv = mRootView.findViewById(R.id.liveshow_shop_dissmiss_time)
        mMiaoShaPriceLabel = mRootView.findViewById(R.id.liveshow_miaosha_price_label)
        followProgress = mRootView.findViewById(R.id.loading)
        mContentContainerLayout = mRootView.findViewById(R.id.liveshow_container_layout)
    }

    /**
     * Compares raw screen coordinates with the view's on-screen box, built from its measured size,
     * with both edges inclusive. A null view is never hit. For example, a 300x400 view at
     * (100,200) accepts x in 100..400 and y in 200..600.
     */
    private fun isTouchPointInView(view: View?, x: Int, y: Int): Boolean {
        if (view == null) return false;
        val location = IntArray(2);
        view.getLocationOnScreen(location);
        val left = location[0];
        val top = location[1];
        val right = left + view.measuredWidth;
        val bottom = top + view.measuredHeight;
        if (y in top..bottom && x in left..right) {
            return true;
        }
        return false;
    }

    /**
     * A leading space acts as a placeholder, and index 0..1 is replaced by the 7x13dp money icon.
     * So "99" becomes " 99" and shows as icon plus 99. A null price leaves the old text.
     */
    private fun setSalePrice(price: String?) {
        price?.apply {
            val spannableStringBuilder = SpannableStringBuilder(" $this")
            val drawable = resources.getDrawable(R.drawable.liveshow_shop_money_icon)
            drawable.setBounds(
                0, 0, DeviceUtil.ScreenInfo.dp2px(context, 7F),
                DeviceUtil.ScreenInfo.dp2px(context, 13F)
            )
            val cImage = ImageSpan(drawable)
            spannableStringBuilder.setSpan(cImage, 0, 1, 1)
            mMiaoShaPriceValue?.text = spannableStringBuilder
        }
    }

    /**
     * With the tag hidden, the name is set as plain text. Otherwise only the first line is
     * indented by marginLength and later lines start at 0. A null name with the tag shown leaves
     * the old text.
     */
    private fun updateGoodName(content: String?, marginLength: Int) {
        if (mGoodMiaoShaTag?.visibility == GONE) {
            mGoodNameTv?.text = content
        } else {
            content?.let {
                val sp = SpannableStringBuilder(it)
                sp.setSpan(
                    LeadingMarginSpan.Standard(marginLength, 0),
                    0, it.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                mGoodNameTv?.text = sp
            }
        }
    }

    /**
     * A null good changes nothing. An empty image or action name keeps whatever was shown before.
     */
    fun bindGoodData(good: GuoChaoSimpleGoodData?) {
        good?.apply {
            if (!TextUtils.isEmpty(this.image)) {
                mGoodCover?.setImageURI(this.image)
            }

            // Type 5 shows both the price label and the tag. Any other type hides both.
            if (this.promotionType == 5) {
                mMiaoShaPriceLabel?.visibility = View.VISIBLE
                mGoodMiaoShaTag?.visibility = View.VISIBLE
            } else {
                mMiaoShaPriceLabel?.visibility = View.GONE
                mGoodMiaoShaTag?.visibility = View.GONE
            }

            if (!TextUtils.isEmpty(this.actionName)) {
                mActionBtn?.text = this.actionName
            }

            if (!TextUtils.isEmpty(this.price)) {
                mMiaoShaPriceValue?.visibility = View.VISIBLE
                setSalePrice(this.price)
            } else {
                mMiaoShaPriceValue?.visibility = View.GONE
            }

            if (!TextUtils.isEmpty(this.originPrice)) {
                // OR-ing the strike-through flag is idempotent, so rebinding does not toggle it
                // off.
                mOriginalPriceVale?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
                mOriginalPriceVale?.visibility = View.VISIBLE
                // The original price gets a currency prefix, while the sale price uses the icon
                // from setSalePrice.
                mOriginalPriceVale?.text = "¥${this.originPrice}"
            } else {
                mOriginalPriceVale?.visibility = View.GONE
            }

            // This must come after the tag visibility is set above, because updateGoodName reads
            // it to pick the plain or indented form.
            updateGoodName(this.title, BdPlayerUtils.dp2px(this@ShopDisplayCard, 37F))

            // pickUpTime is shown as the countdown value.
            updateCountDownTime(this.pickUpTime)
        }
    }

    /**
     * Restores a fixed button label and hides the spinner. clearAnimation detaches the rotation
     * from the view, and cancel stops the shared instance.
     */
    fun cancelLoading() {
        mActionBtn?.setText("立即购买")
        followProgress.visibility = GONE
        followProgress.clearAnimation()
        followAnim.cancel()
    }

    /**
     * Two stages: first, for 240ms, the dim fades out while the content scales to 0.68. Then, for
     * 400ms, the content scales from 0.68 to 0 while moving down by TRANS_Y and left by 160dp.
     * Starting the second set also runs the first before it through after(), so the whole run
     * takes about 640ms.
     */
    fun dismissAnimation() {
        val backgroundAnim = AnimatorSet().apply {
            duration = 240
            this.playTogether(
                ObjectAnimator.ofInt(
                    mRootView,
                    "backgroundColor",
                    Color.parseColor("#80000000"),
                    Color.parseColor("#00000000")
                ).apply {
                    // ArgbEvaluator blends each colour channel. Without it the packed int would be
                    // interpolated as a plain number and flash through unrelated colours.
                    setEvaluator(ArgbEvaluator())
                },
                ObjectAnimator.ofFloat(mContentContainerLayout, "scaleX", 1f, 0.68f).apply {
                    interpolator = LinearInterpolator()
                },
                ObjectAnimator.ofFloat(mContentContainerLayout, "scaleY", 1f, 0.68f).apply {
                    interpolator = LinearInterpolator()
                }
            )
        }
        val contentViewAnim = AnimatorSet().apply {
            duration = 400
            this.play(
                ObjectAnimator.ofFloat(mContentContainerLayout, "scaleX", 0.68f, 0f).apply {
                    interpolator = LinearInterpolator()
                }
            ).with(
                ObjectAnimator.ofFloat(mContentContainerLayout, "scaleY", 0.68f, 0f).apply {
                    interpolator = LinearInterpolator()
                }
            ).with(
                ObjectAnimator.ofFloat(mContentContainerLayout, "translationY", 0F, TRANS_Y)
            ).with(
                ObjectAnimator.ofFloat(
                    mContentContainerLayout, "translationX", 0F,
                    UIUtils.dp2px(getContext(), -160F).toFloat()
                )
            ).after(backgroundAnim)
        }

        // The listener is only on the second stage, so onAnimationEnd fires once the content has
        // fully shrunk away.
        contentViewAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                shopCardEventListener?.onAnimationEnd()
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        mDismissAnim = contentViewAnim
        contentViewAnim.start()
    }

    /**
     * Touches inside the content go through normal dispatch. All others are consumed, so nothing
     * beneath the overlay receives them, and an up or cancel outside starts dismissal unless it
     * has already started.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val x = ev.rawX.toInt()
        val y = ev.rawY.toInt()

        // 判断是否显示在优惠券范围内
        if (isTouchPointInView(mContentContainerLayout, x, y)) {
            return super.dispatchTouchEvent(ev)
        } else if (ev.action == MotionEvent.ACTION_UP ||
            ev.action == MotionEvent.ACTION_CANCEL
        ) {
            //背景点击隐藏
            if (mDismissAnim?.isStarted != true) {
                dismissAnimation()
            }
        }
        return true
    }

    /**
     * Returns the inflated root, which is this card, rather than the window's top view.
     */
    override fun getRootView(): View {
        return mRootView
    }

    /**
     * Clears the label so only the spinning view shows. cancelLoading undoes this.
     */
    fun showLoading() {
        mActionBtn?.text = ""
        followProgress.visibility = VISIBLE
        followProgress.startAnimation(followAnim)
    }

    /**
     * Formats the int into the countdown string resource. It is public so callers can refresh it
     * after bindGoodData.
     */
    fun updateCountDownTime(countDown: Int) {
        mCountDownTimeValueTv?.apply {
            val text1 = resources.getString(R.string.liveshow_consult_countdown_time)
            val text = String.format(text1, countDown)
            this.text = text
        }
    }

    /**
     * Callbacks for the finished dismiss animation, the close button and the action button with
     * its jump URL.
     */
    interface OnShopCardEventListener {
        fun onAnimationEnd()
        fun onClickClose()
        fun onGoAction(jumpUrl: String?)
    }
}
