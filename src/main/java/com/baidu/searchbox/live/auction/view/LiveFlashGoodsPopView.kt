/*
 * Shows a flash-sale goods card over the live room, either a large card with a countdown or a
 * small bubble, both inflated from one layout in init. Callers set mFlashPopViewListener, then
 * call show(data), which fades the large card in and fills it through update(); later update()
 * calls refresh the content in place. The large card restarts a CountDownTimer from the model's
 * duration, keeps each tick's text for curTime(), and on finish notifies the listener and calls
 * release(). release() hides the card, drops the timer and clears isShow, so a later show() starts
 * from a clean state. Taps on the card's parts go to separate listener callbacks.
 */
package com.baidu.searchbox.live.auction.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.CharacterStyle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.baidu.live.arch.frame.ext.ReduxView
import com.baidu.live.utils.TextHelper
import com.baidu.live.utils.UtilHelper
import com.baidu.searchbox.live.auction.model.LiveFlashGoodsPopModel
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.shopping.goods.view.ShoppingTagTextView
import com.baidu.searchbox.live.utils.DateTimeUtils
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.utils.NumberUtils
import com.baidu.searchbox.live.utils.SkinUtils
import com.facebook.drawee.view.SimpleDraweeView

import java.text.DecimalFormat

import kotlin.jvm.JvmOverloads
import kotlin.math.absoluteValue

/**
 * 闪购控制逻辑
 * 1.添加带有倒计时的闪购UI
 * 2.添加不带倒计时的小气泡闪购UI
 */
class LiveFlashGoodsPopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), ReduxView<LiveState>, View.OnClickListener{

    /**
     * Container of both cards, looked up once in init; the large and small roots below are found
     * inside it.
     */
    private lateinit var mRootView: View
    private lateinit var mLargeRootView: View
    private lateinit var mSmallRootView: View

    private lateinit var mShoppingImage: SimpleDraweeView
    private lateinit var mTvShoppingIndex: TextView
    private lateinit var mTagShoppingTitle: ShoppingTagTextView
    private lateinit var mTvAction:TextView
    private lateinit var mTvPrice: TextView
    /**
     * Shown and cleared by the countdown; its text stays empty when the duration is negative or
     * the timer has ended.
     */
    internal lateinit var mTvCountDown: TextView

    /*小气泡视图*/
    private lateinit var mSmallIndex: TextView
    private lateinit var mSmallTag: ShoppingTagTextView
    private lateinit var mSmallPrice:TextView
    private lateinit var mSmallImageView: SimpleDraweeView

    private var mScreen: Screen? = null
    /**
     * Holds at most one running countdown, because startTiming and release cancel and null it
     * before anything else.
     */
    private var mTimer: CountDownTimer? = null
    var mFlashPopViewListener: IFlashGoodsPopListener? = null

    /**
     * Chooses which card update() fills; it starts as true, so the large card is the default.
     */
    private var isLargerType = true
    /**
     * UI 是否展示
     */
    var isShow = false
    /**
     * Last countdown text written by onTick, returned by curTime() and reset to empty by
     * release().
     */
    private var mCurrentTime: String = ""
    /**
     * 展示时的渐显动画
     */
    private var mAnimator: ObjectAnimator? = null

    companion object {
        const val MSG_SMALL_TYPE = 1
        const val MSG_LARGE_TYPE = 2
    }

    /**
     * Pattern 0.00 always prints two decimals, for example 12.5 becomes 12.50.
     */
    private lateinit var mFloatFormat: DecimalFormat

    /**
     * Inflation must come first, because the init helpers and registerListener look up views
     * inside the inflated layout.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.liveshow_flash_buy_pop_view, this)
        mRootView = findViewById(R.id.flash_goods_container)
        initLargeView()
        initSmallView()
        registerListener()
        mFloatFormat = DecimalFormat("0.00")
    }

    private fun getPriceText(allText: String?): SpannableString? {
        if (allText == null) {
            return null
        }
        val priceText = SpannableString(allText)
        UtilHelper.setSpan(priceText, allText, "¥", object :
            CharacterStyle() {
            override fun updateDrawState(tp: TextPaint) {
                tp.color = SkinUtils.getColor(context.resources, R.color.liveshow_alc86)
                tp.bgColor = Color.TRANSPARENT
                tp.textSize = LiveUIUtils.dp2px(12f).toFloat()
                tp.setUnderlineText(false)
            }
        })
        return priceText
    }

    private fun getYen(): String {
        // Stays empty if decoding throws, so setPrice then shows the bare number and its size span
        // covers no characters.
        var yuanStr = ""
        try {
            yuanStr = Html.fromHtml("&yen").toString()
        } catch (e: Exception) {

        }
        return yuanStr
    }

    private fun handlePriceNum(num: Double): String {
        // Prices within 0.000001 of zero give an empty string, so a missing or zero price shows
        // only the currency symbol.
        val price = if (num.absoluteValue <= 0.000001) {
            ""
        } else {
            // NumberUtils decides the branch from the string form; a value treated as integer goes
            // through toInt, which truncates toward zero.
            if (!NumberUtils.isInteger(num.toString())
                && NumberUtils.isDecimal(num.toString())
            ) {
                //小数价格，需要保留2位小数
                mFloatFormat.format(num)
            } else {
                num.toInt().toString()
            }
        }
        return price
    }

    private fun initLargeView() {
        mLargeRootView = mRootView.findViewById(R.id.liveshow_shopping_goods_pop_container_large)
        mShoppingImage = mLargeRootView.findViewById(R.id.liveshow_shopping_goods_pop_image_large)
        mTvShoppingIndex = mLargeRootView.findViewById(R.id.liveshow_shopping_item_index_large)
        mTagShoppingTitle = mLargeRootView.findViewById(R.id.liveshow_goods_base_title_large)
        mTvCountDown = mLargeRootView.findViewById(R.id.liveshow_shopping_goods_pop_count_down)
        mTvPrice = mLargeRootView.findViewById(R.id.liveshow_shopping_goods_pop_price_large)

        mTvAction = mLargeRootView.findViewById(R.id.liveshow_flash_goods_pop_action_large)

        SkinUtils.setBackgroundResource(mLargeRootView, R.drawable.liveshow_goods_pop_bg_new)
    }

    private fun initSmallView() {
        mSmallRootView = mRootView.findViewById(R.id.liveshow_shopping_goods_pop_container_small)
        mSmallImageView = mSmallRootView.findViewById(R.id.liveshow_shopping_goods_pop_image_small)
        mSmallIndex = mSmallRootView.findViewById(R.id.liveshow_shopping_item_index_small)
        mSmallTag = mSmallRootView.findViewById(R.id.liveshow_shopping_goods_pop_introduce_small)
        mSmallPrice = mSmallRootView.findViewById(R.id.liveshow_shopping_goods_pop_price_small)
    }

    private fun registerListener() {
        // The child views below have their own listeners and take their own taps, so onCardClick
        // fires only for taps elsewhere on the large card.
        mLargeRootView.setOnClickListener(this)
        mTvAction.setOnClickListener(this)
        mShoppingImage.setOnClickListener(this)
        mTagShoppingTitle.setOnClickListener(this)
    }

    private fun startTiming(leftTime: Int) {
        // Cancelling the earlier timer keeps repeated updates from running two countdowns that
        // would both call onTimeEnd and release; a negative duration then only clears the label.
        mTimer?.cancel()
        mTimer = null
        // A duration of exactly zero passes this check; CountDownTimer then calls onFinish at
        // once, so onTimeEnd and release run right away.
        if (leftTime < 0){
            mTvCountDown.text = ""
            return
        }
        mTvCountDown.visibility = View.VISIBLE
        // Duration is in seconds: 5 becomes 5000 ms with one tick per 1000 ms, each formatted by
        // DateTimeUtils.
        mTimer = object : CountDownTimer((leftTime * 1000).toLong(), 1000) {
            override fun onFinish() {
                // The listener is told before release(), so it can still read curTime() before the
                // stored text is reset.
                mFlashPopViewListener?.onTimeEnd()
                mTvCountDown.text = ""
                release()
            }

            override fun onTick(millisUntilFinished: Long) {
                val timeDesc = DateTimeUtils.convertMs2Str(millisUntilFinished)
                mCurrentTime = timeDesc
                mTvCountDown.text = timeDesc
            }
        }.apply {
            start()
        }
    }

    private fun updateLargeView(data: LiveFlashGoodsPopModel) {
        // Views are reused between updates, so an empty image path or action name keeps what the
        // previous model showed.
        if (!TextUtils.isEmpty(data.picPath)) {
            mShoppingImage.setImageURI(data.picPath)
        }
        if (!TextUtils.isEmpty(data.actionName)) {
            mTvAction.text = data.actionName
        }
        // A null price becomes 0.0, which handlePriceNum turns into an empty number.
        setPrice(data.price ?: 0.00)
        // The truncated name is written back into the model, so the caller's object is changed by
        // this call.
        data.name = TextHelper.interceptString(data.name ?: "", 14)
        mTagShoppingTitle.setTagTextView("闪购中", data.name)
        mTagShoppingTitle.setTagTextViewLineModel(1)
        mTvShoppingIndex.text = "${data.index}"
        SkinUtils.setViewTextColor(mTvPrice, R.color.liveshow_alc86)
        SkinUtils.setBackgroundResource(mLargeRootView, R.drawable.liveshow_goods_pop_bg_new)
        // Each update restarts the countdown from the model's full duration, not from the time
        // left.
        startTiming(data.duration)
    }

    private fun updateSmallView(data: LiveFlashGoodsPopModel) {
        if (!TextUtils.isEmpty(data.picPath)) {
            mSmallImageView.setImageURI(data.picPath)
        }
        setPrice(data.price ?: 0.00)
        data.name = TextHelper.interceptString(data.name ?: "", 10)
        mSmallTag.setTagTextView("闪购中", data.name)
        mTvShoppingIndex.text = "${data.index}"
        SkinUtils.setViewTextColor(mSmallPrice, R.color.liveshow_alc86)
        SkinUtils.setBackgroundResource(mSmallRootView, R.drawable.liveshow_goods_pop_bg_new)
    }

    fun curTime(): String {
        return mCurrentTime
    }

    override fun onClick(v: View?) {
        // Dispatch compares view identity, so each registered view maps to exactly one callback.
        if (v == mTvAction) {
            mFlashPopViewListener?.onClickAction()
        } else if (v == mShoppingImage) {
            mFlashPopViewListener?.onImgClick()
        } else if (v == mLargeRootView) {
            mFlashPopViewListener?.onCardClick()
        } else if (v == mTagShoppingTitle) {
            mFlashPopViewListener?.onTitleClick()
        }
    }

    fun release() {
        // Null-safe throughout, so calling it twice, or before any timer exists, does nothing
        // more.
        mTimer?.cancel()
        mCurrentTime = ""
        mLargeRootView.visibility = View.GONE
        isShow = false
        mTimer = null
    }

    fun setLargeContainerWidth(width:Int) {
        val layoutParams = mLargeRootView.layoutParams
        layoutParams.width = width
        // Assigning the params object back makes the view request a new layout with the new width.
        mLargeRootView.layoutParams = layoutParams
    }

    fun setPrice(num:Double) {
        val spannableString = SpannableString.valueOf(getYen() + handlePriceNum(num))
        val sizeSpan =
            AbsoluteSizeSpan(LiveUIUtils.dp2px(11f))
        // The 11dp size applies only to the symbol's characters, for example the first character
        // of symbol plus 12.50, leaving the number at the view's own size.
        spannableString.setSpan(sizeSpan, 0, getYen().length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        mTvPrice.text = spannableString
    }


    /**
     * onClick triggers the four click callbacks, show() triggers onShow, and the countdown's
     * finish triggers onTimeEnd.
     */
    interface IFlashGoodsPopListener {
        fun onImgClick()
        fun onTitleClick()
        fun onClickAction()
        fun onCardClick()

        fun onShow()
        fun onTimeStart()
        fun onTimeEnd()
    }

    fun show(data: LiveFlashGoodsPopModel) {
        // Visibility and the fade start before content is filled, so the animation runs while the
        // first update draws.
        show()
        update(data)
    }

    fun update(data: LiveFlashGoodsPopModel) {
        if (isLargerType) {
            updateLargeView(data)
        } else {
            updateSmallView(data)
        }
    }

    fun show() {
        mRootView.visibility = View.VISIBLE
        mLargeRootView.visibility = View.VISIBLE
        // Alpha is reset to zero first so each show fades in from fully transparent, passing 0.5
        // on its way to 1 over 1000 ms.
        mLargeRootView.setAlpha(0F)
        mAnimator = ObjectAnimator.ofFloat(mLargeRootView, "alpha", 0f, 0.5f, 1f)
        mAnimator?.duration = 1000
        mAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                // isShow turns true when the fade begins, not when show() is called.
                isShow = true
            }

            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                // The listener removes itself once the fade ends.
                mAnimator?.removeListener(this)
            }
        })
        mAnimator?.start()
        mFlashPopViewListener?.onShow()
    }

    /**
     * Renders the view to match the supplied state.
     *
     * @param state Object state.
     */
    override fun render(state: LiveState) {
        // Only the screen value is kept from the state.
        mScreen = state.screen
    }
}
