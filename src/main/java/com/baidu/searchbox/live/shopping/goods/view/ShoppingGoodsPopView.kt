/*
 * Shows a floating goods card over a live stream in a large and a small layout, and walks it
 * through a timed sequence chosen by the model's cardType. show fills the views from a
 * LiveGoodsPopModel, fades the card in and posts the first step to a main-looper Handler. Each
 * step method then drops every pending message and posts the next one, so the step it posts
 * replaces whatever was queued. Visibility changes are reported to the Store as
 * ShoppingMarkGoodsPopShow actions and to OnGoodsPopClickListener. hideGoodsComponent fades the
 * card out, and release stops the timer, the animator and the messages.
 */
package com.baidu.searchbox.live.shopping.goods.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.net.Uri
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.CharacterStyle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.ext.ReduxView
import com.baidu.live.utils.UtilHelper
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.data.pojo.LiveFuncSwitchInfo
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.goods.data.LiveGoodsPopModel
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.utils.DateTimeUtils
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.utils.SkinUtils
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView

class ShoppingGoodsPopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), ReduxView<LiveState>, View.OnClickListener {

    /**
     * The MSG_ codes are the what values the Handler dispatches. The mutable intervals live in the
     * companion object, so every instance shares them and refreshConfig on one view changes the
     * timing of all.
     */
    companion object {
        /**
         * Passed as the source argument of every ShoppingMarkGoodsPopShow dispatch in this class.
         */
        const val SHOPPING_SOURCE_POP = "shopping"

        const val MSG_SWITCH_TO_SMALL_CARD = 1
        const val MSG_SWITCH_TO_LARGE_CARD = 2
        const val MSG_HIDE_CARD = 3
        const val MSG_SHOW_CARD = 4
        const val MSG_HIDE_NEW_GOODS_CARD = 5
        const val MSG_SHOW_NEW_GOODS_CARD = 6
        const val MSG_HIDE_CARD_SECKILL_TIMEOUT = 7
        /**
         * Fade-in and fade-out duration in milliseconds.
         */
        private const val LIVE_GOODS_POP_DISPLAY = 300
        /*小卡 大卡轮播间隔时间*/
        var SWITCH_TO_SMALL_INTERVAL = 10
        /**
         * All intervals are in seconds and are turned into milliseconds with * 1000L when posted;
         * this one is how long the small card stays before the large one returns.
         */
        var SWITCH_TO_LARGE_INTERVAL = 5
        /**
         * How long a cardType 2 card stays before it is hidden.
         */
        var HIDE_CARD_INTERVAL = 15
        /**
         * Number of times a cardType 2 card is shown: hideNoIntroduceCard reshows only while its
         * counter is below this, so the default 1 gives a single showing.
         */
        var HIDE_CARD_COUNT = 1
        /**
         * How long each showing of a cardType 3 card lasts.
         */
        var HIDE_NEW_GOODS_INTERVAL = 10
    }

    private lateinit var mRootView: View
    private lateinit var mSmallContainer: View
    private lateinit var mSmallImage: SimpleDraweeView
    private lateinit var mSmallTag: ShoppingTagTextView
    private lateinit var mSmallPriceView: TextView
    private lateinit var mSmallIndex: TextView

    private lateinit var mLargeContainer: View
    private lateinit var mLargeImage: SimpleDraweeView
    private lateinit var mLargeTagTitle: ShoppingTagTextView
    private lateinit var mLargePriceView: TextView
    private lateinit var mLargeIndex: TextView
    private lateinit var mLargeActionBtn: TextView
    private lateinit var mSeckillCountDown: TextView

    /**
     * Holds whichever fade is current, in or out; show and release strip its listeners before
     * cancelling it.
     */
    private var mAnimator: ObjectAnimator? = null
    /**
     * Countdown for promotionType 5 and 7 items, replaced on each show.
     */
    private var mTimer: CountDownTimer? = null

    /**
     * Receives show, click and end callbacks; while it is null those calls are skipped.
     */
    var listener: OnGoodsPopClickListener? = null
    var store: Store<LiveState>? = null
    private var screen: Screen? = null
    private var liveBean: LiveBean? = null
    /**
     * Set by show and read by the step methods and onClick; release sets it to null.
     */
    var currentModel: LiveGoodsPopModel? = null
    // 当前是否为小卡
    var isSmallCard = false
    // 当前卡片获得焦点的次数（实际展示的次数）
    private var currentCount = 0

    // 当前无讲解状态展示的次数
    private var noIntroduceCurrentCount = 0

    // 当前新讲解展示的次数
    private var newsGoodsCurrentCount = 0
    /**
     * True from show until the fade-out ends, hideNoIntroduceCard runs, release runs or
     * hideGoodsComponent finds the root already hidden; showNoIntroduceCard sets it again when a
     * cardType 2 card reappears.
     */
    var mPopShowing = false

    /**
     * Bound to the main looper, so every step and its view changes run on the UI thread; each what
     * value maps to one step method and other values are ignored.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_SWITCH_TO_SMALL_CARD -> {//切换小卡展示
                    switchToSmallCard()
                }
                MSG_SWITCH_TO_LARGE_CARD -> {//切换大卡展示
                    switchToLargeCard()
                }
                MSG_HIDE_CARD -> { //隐藏大卡
                    hideNoIntroduceCard()
                }
                MSG_SHOW_CARD -> {//重新展示大卡
                    showNoIntroduceCard()
                }
                MSG_HIDE_NEW_GOODS_CARD -> { //隐藏大卡
                    hideNewGoodsCard()
                }
                MSG_SHOW_NEW_GOODS_CARD -> {//重新展示大卡
                    showNewGoodsCard()
                }
                MSG_HIDE_CARD_SECKILL_TIMEOUT -> {
                    hideCardSecKillTimeout()
                }
            }
        }
    }

    init {
        initView()
    }

    /**
     * 秒杀商品倒计时结束后隐藏卡片
     */
    fun hideCardSecKillTimeout() {
        // Queued steps are dropped first so none of them brings the card back.
        removeAllMessage()
        // Hides at once with no fade; unlike hideGoodsComponent it neither clears the images nor
        // calls listener.end.
        visibility = View.GONE
        store?.dispatch(LiveAction.ShoppingGoodsAction.ShoppingMarkGoodsPopShow(false, isSmallCard, SHOPPING_SOURCE_POP))
    }

    /**
     * 淡出隐藏讲解卡片
     */
    fun hideGoodsComponent() {
        // 容错
        if (mRootView.visibility != View.VISIBLE) {
            // The card can already be gone, for example after hideNoIntroduceCard ended a cardType
            // 2 cycle; then only the flag is cleared, with no dispatch and no end callback.
            mPopShowing = false
            return
        }

        // This also returns while the fade-in from show() is still running. The fade-in's end
        // calls onShowed, which asks for the hide again while a pop is queued.
        if (mAnimator?.isRunning == true) {
            return
        }

        // Stops the step timeline so a queued switch cannot make the card visible again during or
        // after the fade.
        removeAllMessage()
        // Pins the starting alpha at full opacity so the fade always begins from 1.
        mRootView.alpha = 1f
        // Keyframes 1, 0.5 and 0 spread over LIVE_GOODS_POP_DISPLAY, 300 ms.
        mAnimator = ObjectAnimator.ofFloat(mRootView, "alpha", 1.0f,0.5f, 0.0f).apply {
            duration = LIVE_GOODS_POP_DISPLAY.toLong()
        }
        mAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                mAnimator?.removeListener(this)
                // Only once the fade completes is the root hidden, both images cleared, the flag
                // reset, the store told and listener.end given the model that ended.
                mRootView.visibility = View.GONE
                mSmallImage.setImageURI("")
                mLargeImage.setImageURI("")
                mPopShowing = false //没有展示讲解
                store?.dispatch(LiveAction.ShoppingGoodsAction.ShoppingMarkGoodsPopShow(false, isSmallCard, SHOPPING_SOURCE_POP))
                listener?.end(currentModel)
            }
        })
        mAnimator?.start()
    }

    /**
     * Null input returns null, which clears the price TextView. Otherwise the text is wrapped in a
     * SpannableString and UtilHelper.setSpan is asked to apply, for the ¥ character, a style with
     * the alc86 skin colour, no background, 12 dp text and no underline.
     */
    private fun getPriceText(allText: String?): SpannableString? {
        allText?.let {
            val noHtml = it
            val spannableString = SpannableString(it)
            UtilHelper.setSpan(spannableString, noHtml, "\u00a5", object : CharacterStyle() {
                override fun updateDrawState(tp: TextPaint) {
                    tp.color = SkinUtils.getColor(context.resources, R.color.liveshow_alc86)
                    tp.bgColor = 0
                    tp.textSize = LiveUIUtils.dp2px(12f).toFloat()
                    tp.isUnderlineText = false
                }
            })
            return spannableString
        } ?: let {
            return null
        }
    }


    /**
     * Maps the tapped view and cardType to a listener call. isBtnClick is true only for
     * mLargeActionBtn, and count is currentCount for cardType 1 and always 1 for cardType 2. Taps
     * on mRootView, or with any other cardType, reach no listener.
     */
    override fun onClick(p0: View?) {
        if (p0 == mLargeContainer && currentModel?.cardType == 1) {
            listener?.onClick(currentModel, false, isSmallCard, currentCount)
        } else if (p0 == mLargeContainer && currentModel?.cardType == 2) {
            listener?.onClick(currentModel, false, isSmallCard, 1)
        } else if(p0 == mLargeActionBtn && currentModel?.cardType == 1) {
            listener?.onClick(currentModel, true, isSmallCard, currentCount)
        } else if(p0 == mLargeActionBtn && currentModel?.cardType == 2) {
            listener?.onClick(currentModel, true, isSmallCard, 1)
        } else if(p0 == mSmallContainer && currentModel?.cardType == 1) {
            listener?.onClick(currentModel, false, isSmallCard, currentCount)
        } else if(p0 == mSmallContainer && currentModel?.cardType == 2) {
            listener?.onClick(currentModel, false, isSmallCard, 1)
        }
    }

    /**
     * Inflates the layout into this view and caches its children. Both images get the same Fresco
     * hierarchy: a 1 px border in alc58, 7.83 dp rounded corners and a centred progress image.
     */
    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.liveshow_shopping_goods_pop_container_layout, this)
        mRootView = findViewById(R.id.liveshow_shopping_goods_pop_container)
        // The root, both containers and the action button all send taps to onClick.
        mRootView.setOnClickListener(this)

        mSmallContainer = findViewById(R.id.liveshow_shopping_goods_pop_container_small)
        mSmallContainer.setOnClickListener(this)
        mSmallImage = findViewById(R.id.liveshow_shopping_goods_pop_image_small)
        mSmallImage.hierarchy = GenericDraweeHierarchyBuilder.DEFAULT_SCALE_TYPE.let { scalingType ->
            GenericDraweeHierarchyBuilder(mSmallImage.resources).let { builder ->
                RoundingParams().let { params ->
                    params.setBorder(SkinUtils.getColor(resources, R.color.liveshow_alc58), 1F)
                    params.setCornersRadius(DeviceUtil.ScreenInfo.dp2pxf(context, 7.83F))
                    builder.setRoundingParams(params)
                    builder.setProgressBarImageScaleType(ScalingUtils.ScaleType.CENTER)
                    builder
                }
            }.build()
        }
        mSmallTag = findViewById(R.id.liveshow_shopping_goods_pop_introduce_small)
        mSmallPriceView = findViewById(R.id.liveshow_shopping_goods_pop_price_small)
        mSmallIndex = findViewById(R.id.liveshow_shopping_item_index_small)

        mLargeContainer = findViewById(R.id.liveshow_shopping_goods_pop_container_large)
        mLargeContainer.setOnClickListener(this)
        mLargeImage = findViewById(R.id.liveshow_shopping_goods_pop_image_large)

        mLargeImage.hierarchy = GenericDraweeHierarchyBuilder.DEFAULT_SCALE_TYPE.let { scalingType ->
            GenericDraweeHierarchyBuilder(mLargeImage.resources).let { builder ->
                RoundingParams().let { params ->
                    params.setBorder(SkinUtils.getColor(resources, R.color.liveshow_alc58), 1F)
                    params.setCornersRadius(DeviceUtil.ScreenInfo.dp2pxf(context, 7.83F))
                    builder.setRoundingParams(params)
                    builder.setProgressBarImageScaleType(ScalingUtils.ScaleType.CENTER)
                    builder
                }
            }.build()
        }
        mLargeTagTitle = findViewById(R.id.liveshow_goods_base_title_large)
        mLargePriceView = findViewById(R.id.liveshow_shopping_goods_pop_price_large)
        mLargeIndex = findViewById(R.id.liveshow_shopping_item_index_large)
        mLargeActionBtn = findViewById(R.id.liveshow_shopping_goods_pop_action_large)
        mLargeActionBtn.setOnClickListener(this)
        mSeckillCountDown = findViewById(R.id.liveshow_shopping_goods_pop_count_down)
    }

    /**
     * Writes companion fields, so the new timings apply to every instance, and only to delays
     * posted after this call; messages already queued keep their old delays. The large-card
     * duration becomes SWITCH_TO_SMALL_INTERVAL because that is how long the large card waits
     * before switching to small.
     */
    fun refreshConfig(template: LiveFuncSwitchInfo.LiveGoodsTemplate) {
        template.introduceGoodLargeDuration.let {
            SWITCH_TO_SMALL_INTERVAL = it
        }
        template.introduceGoodSmallDuration.let {
            SWITCH_TO_LARGE_INTERVAL = it
        }
        template.firstGoodDisplayDuration.let {
            HIDE_CARD_INTERVAL = it
        }
    }

    /**
     * Stops the countdown, clears the model and images, hides the root without a fade and removes
     * queued steps; it calls no listener and dispatches nothing.
     */
    fun release() {
        mTimer?.cancel()
        currentModel = null
        mSmallImage.setImageURI("")
        mLargeImage.setImageURI("")
        mRootView.visibility = View.GONE
        mAnimator?.removeAllUpdateListeners()
        mAnimator?.removeAllListeners()
        if (mAnimator?.isRunning == true) {
            // The listeners are removed first, so a fade-out cut short here dispatches no state
            // and calls no listener.
            mAnimator?.cancel()
        }
        mPopShowing = false
        removeAllMessage()
    }

    /**
     * Removes every what value the Handler handles. Each step method calls this before posting its
     * own next step.
     */
    fun removeAllMessage() {
        mHandler.removeMessages(MSG_SWITCH_TO_SMALL_CARD)
        mHandler.removeMessages(MSG_SWITCH_TO_LARGE_CARD)
        mHandler.removeMessages(MSG_HIDE_CARD)
        mHandler.removeMessages(MSG_SHOW_CARD)
        mHandler.removeMessages(MSG_HIDE_NEW_GOODS_CARD)
        mHandler.removeMessages(MSG_SHOW_NEW_GOODS_CARD)
        mHandler.removeMessages(MSG_HIDE_CARD_SECKILL_TIMEOUT)
    }

    /**
     * Reassigning layoutParams makes the view request a new layout; changing the width field alone
     * would not.
     */
    fun setLargeContainerWidth(width: Int) {
        mLargeContainer.layoutParams.width = width
        mLargeContainer.layoutParams = mLargeContainer.layoutParams
    }

    /**
     * Fills both layouts from model, starts the fade-in and posts the first step for
     * model.cardType. The step is posted rather than called, so it runs on a later main-loop pass,
     * after the rest of show has filled the views and started the fade.
     */
    fun show(model: LiveGoodsPopModel) {
        // Listeners go first so that cancelling a running fade-out does not fire its end handler,
        // which would hide this new card and call listener.end.
        mAnimator?.removeAllListeners()
        mAnimator?.cancel()
        // The per-showing counters restart at zero, and the step methods count up from here.
        currentCount = 0
        noIntroduceCurrentCount = 0
        newsGoodsCurrentCount = 0
        currentModel = model
        mPopShowing = true
        mRootView.visibility = View.VISIBLE
        mLargeContainer.visibility = View.VISIBLE
        mSmallContainer.visibility = View.GONE
        // cardType 1 alternates large and small, 2 shows the large card for HIDE_CARD_INTERVAL
        // seconds, and 3 shows the large card twice. Any other value posts nothing, so the large
        // card stays until it is hidden from outside.
        when (model.cardType) {
            1 -> {
                // With the defaults this runs large for 10 s, small for 5 s, large for 10 s, then
                // small with nothing more posted, because switchToSmallCard stops once
                // currentCount reaches 2.
                mHandler.sendEmptyMessage(MSG_SWITCH_TO_LARGE_CARD)
            }
            2 -> {
                mHandler.sendEmptyMessage(MSG_SHOW_CARD)
            }
            3 -> {
                mHandler.sendEmptyMessage(MSG_SHOW_NEW_GOODS_CARD)
            }
        }
        listener?.start()
        store?.dispatch(LiveAction.ShoppingGoodsAction.ShoppingMarkGoodsPopShow(true, isSmallCard, SHOPPING_SOURCE_POP))
        SkinUtils.setBackgroundResource(mRootView, R.drawable.liveshow_goods_pop_bg_new)
        // With an empty image the drawees are not updated here.
        if (!TextUtils.isEmpty(model.image)) {
            mSmallImage.setImageURI(Uri.parse(model.image))
            mLargeImage.setImageURI(Uri.parse(model.image))
        }
        mSmallPriceView.text = getPriceText(model.currentPrice)
        mLargePriceView.text = getPriceText(model.currentPrice)

        SkinUtils.setViewTextColor(mSmallPriceView, R.color.liveshow_alc86)
        SkinUtils.setViewTextColor(mLargePriceView, R.color.liveshow_alc86)
        // The index labels appear only for positive indexes; 0 or a negative value hides both.
        if (model.index > 0) {
            mSmallIndex.visibility = VISIBLE
            mLargeIndex.visibility = VISIBLE
            mSmallIndex.text = model.index.toString()
            mLargeIndex.text = model.index.toString()
        } else {
            mSmallIndex.visibility = GONE
            mLargeIndex.visibility = GONE
        }
        mLargeActionBtn.text = model.actionName

        // Any earlier timer is cancelled first, so only one updates the views.
        mTimer?.cancel()
        // promotionType picks the tag layout. 5 with time left shows a live countdown, 7 with time
        // left changes the tag only when its timer ends, 0 shows the tips tag only during
        // introduction, and any other type always shows tips.
        if (model.promotionType == 5) { // 秒杀商品
            mLargeTagTitle.setTagTextView(model.tips, model.title)
            mSmallTag.setTagTextView(model.tips, "")
            if (model.remainTime > 0) {
                mSeckillCountDown.visibility = View.VISIBLE
                // The title is held to one line while the countdown is visible and set to two
                // lines otherwise.
                mLargeTagTitle.setTagTextViewLineModel(1)

                // remainTime is in seconds and ticks come every 1000 ms. For example, 90 gives a
                // 90000 ms timer, and the label gets the whole seconds left: 90, 89 and so on.
                mTimer = object : CountDownTimer(model.remainTime * 1000, 1000) {
                    // Runs when the time is up. The countdown is hidden, the tag switches to the
                    // fixed introducing label if the model is being introduced or is removed
                    // otherwise, and the button text is replaced. The callbacks use the captured
                    // model, not currentModel.
                    override fun onFinish() {
                        mSeckillCountDown.visibility = View.GONE
                        if (!model.isInIntroduceStatus()) {
                            mLargeTagTitle.hideTag(model.title)
                            mSmallTag.hideTag(model.title)
                            mLargeActionBtn.text = "去购买"
                        } else {
                            mLargeTagTitle.setTagTextView("讲解中", model.title)
                            mSmallTag.setTagTextView("讲解中", "")
                            mLargeActionBtn.text = "去购买"
                        }
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        mSeckillCountDown.text = DateTimeUtils.secToTimeKeepHour((millisUntilFinished / 1000).toInt())
                    }
                }.also {
                    it.start()
                }
            } else {
                mSeckillCountDown.visibility = View.GONE
                // Time already used up: the same end state as onFinish, applied at once.
                mLargeTagTitle.setTagTextViewLineModel(2)
                if (!model.isInIntroduceStatus()) {
                    mLargeTagTitle.hideTag(model.title)
                    mSmallTag.hideTag(model.title)
                    mLargeActionBtn.text = "去购买"
                } else {
                    mLargeTagTitle.setTagTextView("讲解中", model.title)
                    mSmallTag.setTagTextView("讲解中", "")
                    mLargeActionBtn.text = "去购买"
                }
            }
        } else if(model.promotionType == 7){
            mSeckillCountDown.visibility = View.GONE
            mLargeTagTitle.setTagTextViewLineModel(2)
            mLargeTagTitle.setTagTextView(model.tips, model.title)
            mSmallTag.setTagTextView(model.tips, "")

            if (model.remainTime > 0) {
                // Same duration maths as the seckill timer, but ticks draw nothing; only onFinish
                // changes the tag.
                mTimer = object : CountDownTimer(model.remainTime * 1000, 1000) {
                    override fun onFinish() {
                        if (!model.isInIntroduceStatus()) {
                            mLargeTagTitle.hideTag(model.title)
                            mSmallTag.hideTag(model.title)
                            mLargeActionBtn.text = "去购买"
                        } else {
                            mLargeTagTitle.setTagTextView("讲解中", model.title)
                            mSmallTag.setTagTextView("讲解中", "")
                            mLargeActionBtn.text = "去购买"
                        }
                    }
                    override fun onTick(millisUntilFinished: Long) {
                    }
                }.also {
                    it.start()
                }
            } else {
                if (!model.isInIntroduceStatus()) {
                    mLargeTagTitle.hideTag(model.title)
                    mSmallTag.hideTag(model.title)
                    mLargeActionBtn.text = "去购买"
                } else {
                    mLargeTagTitle.setTagTextView("讲解中", model.title)
                    mSmallTag.setTagTextView("讲解中", "")
                    mLargeActionBtn.text = "去购买"
                }
            }
        } else if (model.promotionType == 0) {
            mSeckillCountDown.visibility = View.GONE
            mLargeTagTitle.setTagTextViewLineModel(2)
            if (!model.isInIntroduceStatus()) {
                mLargeTagTitle.hideTag(model.title)
                mSmallTag.hideTag(model.title)
            } else {
                mLargeTagTitle.setTagTextView(model.tips, model.title)
                mSmallTag.setTagTextView(model.tips, "")
            }
        } else {
            mSeckillCountDown.visibility = View.GONE
            mLargeTagTitle.setTagTextViewLineModel(2)
            mLargeTagTitle.setTagTextView(model.tips, model.title)
            mSmallTag.setTagTextView(model.tips, "")
        }
        // Alpha starts at 0 so the card does not flash at full opacity before the first animation
        // frame.
        mRootView.alpha = 0f

        mAnimator = ObjectAnimator.ofFloat(mRootView, "alpha", 0f,0.5f, 1.0f).apply {
            duration = LIVE_GOODS_POP_DISPLAY.toLong()
        }

        // Once the fade-in finishes, this listener removes itself and calls listener.onShowed. A
        // later show strips it before cancelling, so a replaced card never reports onShowed.
        mAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                mAnimator?.removeListener(this)
                listener?.onShowed()
            }

            override fun onAnimationStart(animation: Animator) {

            }
        })
        mAnimator?.start()
    }

    /**
     * 展示新商品大卡
     */
    fun showNewGoodsCard() {
        // Step for cardType 3; unlike showNoIntroduceCard it neither sets mPopShowing nor calls
        // listener.onShow.
        isSmallCard = false
        removeAllMessage()
        mRootView.visibility = View.VISIBLE
        mLargeContainer.visibility = View.VISIBLE
        mSmallContainer.visibility = View.GONE
        // Each showing lasts HIDE_NEW_GOODS_INTERVAL seconds, 10 by default.
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_NEW_GOODS_CARD, HIDE_NEW_GOODS_INTERVAL * 1000L)
        store?.dispatch(LiveAction.ShoppingGoodsAction.ShoppingMarkGoodsPopShow(true, isSmallCard, SHOPPING_SOURCE_POP))
    }

    /**
     * 展示无讲解状态的大卡
     */
    fun showNoIntroduceCard() {
        isSmallCard = false
        mPopShowing = true
        removeAllMessage()
        mRootView.visibility = View.VISIBLE
        mLargeContainer.visibility = View.VISIBLE
        mSmallContainer.visibility = View.GONE
        // With the default HIDE_CARD_INTERVAL of 15 this posts a 15000 ms hide.
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_CARD, HIDE_CARD_INTERVAL * 1000L)
        store?.dispatch(LiveAction.ShoppingGoodsAction.ShoppingMarkGoodsPopShow(true, isSmallCard, SHOPPING_SOURCE_POP))
        // count is always 1 for this card type, matching onClick.
        listener?.onShow(currentModel, isSmallCard, 1)
    }

    /**
     * Hides a cardType 2 card without a fade and counts the showing. With HIDE_CARD_COUNT 1 the
     * counter reaches 1 and no reshow is posted; with 3 the card would show three times with 1 s
     * gaps.
     */
    fun hideNoIntroduceCard() {
        noIntroduceCurrentCount ++
        isSmallCard = false
        mPopShowing =false
        removeAllMessage()
        mRootView.visibility = View.GONE
        mLargeContainer.visibility = View.VISIBLE
        mSmallContainer.visibility = View.GONE
        if (noIntroduceCurrentCount < HIDE_CARD_COUNT) {
            mHandler.sendEmptyMessageDelayed(MSG_SHOW_CARD, 1000)
        }
        store?.dispatch(LiveAction.ShoppingGoodsAction.ShoppingMarkGoodsPopShow(false, isSmallCard, SHOPPING_SOURCE_POP))
    }

    /**
     * Hides a cardType 3 card without a fade. The cap is a fixed 2: the first hide makes the
     * counter 1 and reshows after 1 s, the second makes it 2 and stops, so the card is shown
     * twice.
     */
    fun hideNewGoodsCard() {
        newsGoodsCurrentCount ++
        isSmallCard = false
        removeAllMessage()
        mRootView.visibility = View.GONE
        mLargeContainer.visibility = View.VISIBLE
        mSmallContainer.visibility = View.GONE
        store?.dispatch(LiveAction.ShoppingGoodsAction.ShoppingMarkGoodsPopShow(false, isSmallCard, SHOPPING_SOURCE_POP))
        if (newsGoodsCurrentCount < 2) {
            mHandler.sendEmptyMessageDelayed(MSG_SHOW_NEW_GOODS_CARD, 1000)
        }
    }

    /**
     * Shows the small layout and schedules the return to large only while fewer than two large
     * showings have happened; onShow receives the current count.
     */
    fun switchToSmallCard() {
        // 大卡切小卡逻辑
        isSmallCard = true
        removeAllMessage()
        mLargeContainer.visibility = View.GONE
        mSmallContainer.visibility = View.VISIBLE
        if (currentCount < 2) {
            mHandler.sendEmptyMessageDelayed(MSG_SWITCH_TO_LARGE_CARD, SWITCH_TO_LARGE_INTERVAL * 1000L)
        }
        store?.dispatch(LiveAction.ShoppingGoodsAction.ShoppingMarkGoodsPopShow(true, isSmallCard, SHOPPING_SOURCE_POP))
        listener?.onShow(currentModel, isSmallCard, currentCount)
    }

    /**
     * Counts each large showing before anything else, so the first call from show reports count 1
     * to onShow and onClick. It always schedules the switch to small, so a cardType 1 cycle ends
     * on the small card.
     */
    fun switchToLargeCard() {
        currentCount ++
        // 小卡切大卡逻辑
        isSmallCard = false
        removeAllMessage()
        mLargeContainer.visibility = View.VISIBLE
        mSmallContainer.visibility = View.GONE
        mHandler.sendEmptyMessageDelayed(MSG_SWITCH_TO_SMALL_CARD, SWITCH_TO_SMALL_INTERVAL * 1000L)
        store?.dispatch(LiveAction.ShoppingGoodsAction.ShoppingMarkGoodsPopShow(true, isSmallCard, SHOPPING_SOURCE_POP))
        listener?.onShow(currentModel, isSmallCard, currentCount)
    }


    /**
     * start fires when show begins, onShow on each large or small step with the showing count,
     * onShowed after the fade-in, onClick with whether the action button was tapped, and end after
     * the fade-out with the model that ended.
     */
    interface OnGoodsPopClickListener {
        fun onShow(model: LiveGoodsPopModel?, isSmallCard: Boolean, count: Int)
        fun onShowed()
        fun onClick(model: LiveGoodsPopModel?, isBtnClick: Boolean, isSmallCard: Boolean, count: Int)
        fun start()
        fun end(model: LiveGoodsPopModel?)
    }

    /**
     * Caches the live bean and screen from each state update; it does not change the card.
     */
    override fun render(state: LiveState) {
        liveBean = state.liveBean
        screen = state.screen
    }
}
