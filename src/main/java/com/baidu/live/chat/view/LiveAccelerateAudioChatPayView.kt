/*
 * Implements a payment panel for a paid, accelerated audio co-host request in a live room, priced
 * in T豆. The constructor inflates the layout, binds the child views, applies skin colors and fills
 * the three terms paragraphs. Two of those paragraphs get their HTML links rewritten so that a tap
 * goes to the listener instead of opening a URL. The host drives the panel: it sets the listener,
 * then `updataData` and `uptateTDouBalance` fill in amounts. It switches between the pay and
 * charge states with `showPayView` and `showChageView`, and wraps a pending payment in
 * `showPayLoading` and `hidePayLoading`.
 */
package com.baidu.live.chat.view

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.baidu.live.component.chat.audio.R
import com.baidu.searchbox.live.data.pojo.LiveSpeechData
import com.baidu.searchbox.live.utils.SkinUtils
import com.facebook.drawee.view.SimpleDraweeView

class LiveAccelerateAudioChatPayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Holds the inflated layout, which is separate from this LinearLayout. `getRootView` returns
     * it and skins its background.
     */
    private lateinit var mRootView: View
    private lateinit var mAccelerateAudioChatPayLogo: SimpleDraweeView
    private lateinit var mAudioChatPayTitle: TextView
    private lateinit var mAudioChatPayPrice: TextView
    private lateinit var mAccelerateAudioChatPayClose: SimpleDraweeView
    private lateinit var mAudioChatPayTitleDivider: View
    private lateinit var mAudioChatPayBalanceTv: TextView
    private lateinit var mAudioChatPayBalanceNotEnoughTv: TextView
    private lateinit var mAudioChatPayPriceDivider: View
    private lateinit var mAudioChatPayDescriptionTv3: TextView
    private lateinit var mAudioChatPayDescriptionTv2: TextView
    private lateinit var mAudioChatPayDescriptionTv1: TextView
    private lateinit var mAudioChatPayDescriptionTitleTv: TextView
    private lateinit var mAudioChatPayTv: TextView
    private lateinit var mAudioChatPayTotalPriceTv: TextView
    private lateinit var mAudioChatPayButtonTv: TextView
    private lateinit var mAudioChatChageButtonTv: TextView
    private lateinit var mAudioChatPayButton: FrameLayout
    private lateinit var mAudioChatPayProgressBar: ProgressBar
    private lateinit var mAudioChatPayRl: RelativeLayout
    /**
     * Stays null until `setOnPageEventListener` is called and is set back to null by `onDestroy`.
     * Every callback uses a safe call, so taps made while it is null do nothing.
     */
    private var mOnPageEventListener: OnPageEventListener? = null

    override fun onClick(v: View?) {
        // A null view or an unmatched id matches no branch, so the tap is ignored.
        when (v?.id) {
            R.id.accelerate_audio_chat_pay_close -> {
                mOnPageEventListener?.onClickClose()
            }
            R.id.audio_chat_charge_button_tv -> {
                mOnPageEventListener?.onClickCharge()
            }
            R.id.audio_chat_pay_button_fl -> {
                mOnPageEventListener?.onClickPay()
            }
        }
    }

    interface OnPageEventListener {

        fun onClickClose()

        fun onClickPay()

        fun onClickCharge()

        /**
         * Receives the `href` of the tapped link, as collected in `setTextLink`.
         */
        fun onClickAudioChatGuideAndTdouGuide(scheme: String)

    }

    init {
        // Runs during construction, so every lateinit view is bound before any public method can
        // be called.
        this.initView()
    }

    /**
     * Builds the three numbered terms paragraphs. The first and third contain `<a>` anchors, which
     * `setTextLink` turns into listener callbacks. The second has no links and is set as plain
     * text.
     */
    private fun initPayDescription() {
        val description = StringBuilder()
        val description2 = StringBuilder()
        val description3 = StringBuilder()
        description.append("1.连麦加速特权为虚拟服务消费，连麦成功后不支持退款或转让。若未成功连麦则支付T豆退还至您的账户。使用T豆应遵守")
                .append("<a href='").append("https://sv.example/cashliveui/statictHtml.html#/tbeanDesc").append("'>《T豆使用须知》</a>。")
        description2.append("2.直播连麦为您与主播的公开互动，其他用户均可浏览直播或回放视频。")
        description3.append("3.连麦内容不构成任何诊疗/投资/专业建议。了解更多请参见 <a href='").append("https://activity.example/mbox/4a81ad9e62/rule").append("'>《连麦使用须知》</a> 。")
        // A ClickableSpan gets no taps unless the TextView has LinkMovementMethod. Without this
        // line the links would draw but would not respond.
        mAudioChatPayDescriptionTv1.movementMethod = LinkMovementMethod.getInstance()

        mAudioChatPayDescriptionTv1.text = setTextLink(context, description.toString())
        mAudioChatPayDescriptionTv2.text = description2
        mAudioChatPayDescriptionTv3.movementMethod = LinkMovementMethod.getInstance()
        mAudioChatPayDescriptionTv3.text = setTextLink(context, description3.toString())
    }

    private fun initView() {
        // Inflated with a null parent, so layout params from the XML root are not applied. The
        // result is reached only through `mRootView`.
        mRootView = LayoutInflater.from(context).inflate(R.layout.liveshow_accelerate_audio_chat_pay_view, null)
        mAccelerateAudioChatPayLogo = mRootView.findViewById(R.id.accelerate_audio_chat_pay_logo)
        mAudioChatPayTitle = mRootView.findViewById(R.id.audio_chat_pay_title)
        mAudioChatPayPrice = mRootView.findViewById(R.id.audio_chat_pay_price)
        mAccelerateAudioChatPayClose = mRootView.findViewById(R.id.accelerate_audio_chat_pay_close)
        mAudioChatPayTitleDivider = mRootView.findViewById(R.id.audio_chat_pay_title_divider)
        mAudioChatPayBalanceTv = mRootView.findViewById(R.id.audio_chat_pay_balance_tv)
        mAudioChatPayBalanceNotEnoughTv = mRootView.findViewById(R.id.audio_chat_pay_balance_not_enough_tv)
        mAudioChatPayPriceDivider = mRootView.findViewById(R.id.audio_chat_pay_price_divider)
        mAudioChatPayDescriptionTv3 = mRootView.findViewById(R.id.audio_chat_pay_description_tv_3)
        mAudioChatPayDescriptionTv2 = mRootView.findViewById(R.id.audio_chat_pay_description_tv_2)
        mAudioChatPayDescriptionTv1 = mRootView.findViewById(R.id.audio_chat_pay_description_tv_1)
        mAudioChatPayDescriptionTitleTv = mRootView.findViewById(R.id.audio_chat_pay_description_title_tv)
        mAudioChatPayTv = mRootView.findViewById(R.id.audio_chat_pay_tv)
        mAudioChatPayTotalPriceTv = mRootView.findViewById(R.id.audio_chat_pay_total_price_tv)
        mAudioChatPayButtonTv = mRootView.findViewById(R.id.audio_chat_pay_button_tv)
        mAudioChatPayButton = mRootView.findViewById(R.id.audio_chat_pay_button_fl)
        mAudioChatPayRl = mRootView.findViewById(R.id.live_show_pay_rl)
        mAudioChatPayProgressBar = mRootView.findViewById(R.id.audio_chat_pay_button_pb)
        mAudioChatChageButtonTv = mRootView.findViewById(R.id.audio_chat_charge_button_tv)
        // All three controls share the `onClick` above, which dispatches on the view id.
        mAudioChatChageButtonTv.setOnClickListener(this)
        mAudioChatPayButton.setOnClickListener(this)
        mAccelerateAudioChatPayClose.setOnClickListener(this)
        mAudioChatPayButton.isClickable = true
        // `updateUI` and `initPayDescription` dereference the lateinit views, so they must run
        // after every `findViewById` above. Otherwise an UninitializedPropertyAccessException is
        // thrown.
        updateUI()
        initPayDescription()


    }

    // Parses the HTML text and replaces its URL spans with clickable spans that hand the link to the listener.
    private fun setTextLink(context: Context?, answerstring: String?): SpannableStringBuilder {
        // If the input is empty, or the parse does not give a SpannableStringBuilder, the input
        // string is wrapped unchanged at the end.
        if (!TextUtils.isEmpty(answerstring)) {
            var spanned: Spanned
            // On API 24 and later the flags overload is used, and FROM_HTML_MODE_COMPACT puts less
            // spacing between block elements. Older releases only have the one-argument form.
            if (Build.VERSION.SDK_INT >= 24) {
                spanned = Html.fromHtml(answerstring, Html.FROM_HTML_MODE_COMPACT)
            } else {
                spanned = Html.fromHtml(answerstring)
            }
            // Spans are only rewritten on a mutable SpannableStringBuilder. Any other Spanned
            // result falls through to the plain-string return.
            if (spanned is SpannableStringBuilder) {
                val end: Int = spanned.length
                val spans = spanned.getSpans(0, end, URLSpan::class.java)
                if (spans != null && spans.size != 0) {
                    for (i in spans.indices) {
                        val span: URLSpan = spans[i]
                        val start: Int = spanned.getSpanStart(span)
                        val end: Int = spanned.getSpanEnd(span)
                 if (span is URLSpan) {
                                val scheme = span.url
                                // Removing the URLSpan drops its default tap behavior, which opens
                                // the URL in an external app. Only the replacement span below
                                // reacts to taps.
                                spanned.removeSpan(span)
                                // The listener is read when the link is tapped, not when the span
                                // is built. A listener set after construction therefore still
                                // receives link taps.
                                spanned.setSpan(object : ClickableSpan() {
                                    override fun onClick(widget: View) {
                                        mOnPageEventListener?.onClickAudioChatGuideAndTdouGuide(scheme)
                                    }

                                    override fun updateDrawState(ds: TextPaint) {
                                        super.updateDrawState(ds)
                                        // Draws the link text without an underline and in the
                                        // skin's link color.
                                        ds.isUnderlineText = false
                                        ds.color = this@LiveAccelerateAudioChatPayView.resources.getColor(R.color.liveshow_alc93)
                                    }
                                }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            }

                    }
                }
                return spanned
            }
        }
        return SpannableStringBuilder(answerstring)
    }


    /**
     * Overrides View.getRootView, so callers get the inflated panel instead of the window's top
     * view.
     */
    override fun getRootView(): View? = mRootView

    /**
     * Reverses `showPayLoading`: the button label is shown again and the pay button takes taps
     * again.
     */
    fun hidePayLoading() {
        mAudioChatPayButtonTv.visibility = VISIBLE
        mAudioChatPayProgressBar.visibility = GONE
        mAudioChatPayButton.isClickable = true
    }

    /**
     * Drops the listener reference. Clicks and link taps after this are silently ignored.
     */
    fun onDestroy() {
        mOnPageEventListener = null
    }

    fun setOnPageEventListener(listener: OnPageEventListener) {
        mOnPageEventListener = listener
    }

    /**
     * Sets the insufficient-balance state, hiding the pay row and pay button and showing the
     * charge button and warning. `showPayView` sets each of these four views to the opposite
     * visibility.
     */
    fun showChageView() {
        mAudioChatPayRl.visibility = GONE
        mAudioChatPayButton.visibility = GONE
        mAudioChatChageButtonTv.visibility = VISIBLE
        mAudioChatPayBalanceNotEnoughTv.visibility = VISIBLE
    }

    /**
     * Swaps the label for a spinner and makes the button unclickable, so a second pay tap cannot
     * fire while a payment is pending.
     */
    fun showPayLoading() {
        mAudioChatPayButtonTv.visibility = GONE
        mAudioChatPayProgressBar.visibility = VISIBLE
        mAudioChatPayButton.isClickable = false
    }

    fun showPayView() {
        mAudioChatPayRl.visibility = VISIBLE
        mAudioChatPayButton.visibility = VISIBLE
        mAudioChatChageButtonTv.visibility = GONE
        mAudioChatPayBalanceNotEnoughTv.visibility = GONE
    }

    /**
     * Does nothing when `liveSpeechData` is null. Example: with priceTdou 30 and tdouNum "120",
     * the balance reads "T豆余额：120T豆", the total reads "30T豆" and the price reads the prefix string
     * followed by "30T豆".
     */
    fun updataData(liveSpeechData: LiveSpeechData?, tdouNum: String) {
        liveSpeechData?.let {
            mAudioChatPayPrice.text = resources.getString(com.baidu.live.component.chat.audio.R.string.liveshow_audio_chat_pay_price_pre) + liveSpeechData.priceTdou.toString() + "T豆"
            mAudioChatPayBalanceTv.text = "T豆余额：" + tdouNum + "T豆"
            mAudioChatPayTotalPriceTv.text = liveSpeechData.priceTdou.toString() + "T豆"
        }
    }

    fun updateUI() {
        SkinUtils.setBackgroundResource(mRootView, R.drawable.liveshow_accelerate_audio_chat_pay_bar_bg)
        SkinUtils.setImageResource(mAccelerateAudioChatPayLogo, R.drawable.liveshow_accelerate_audio_chat_pay_logo)
        SkinUtils.setImageResource(mAccelerateAudioChatPayClose, R.drawable.live_show_audio_chat_close)
        SkinUtils.setViewTextColor(mAudioChatPayTitle, R.color.liveshow_alc51)
        SkinUtils.setViewTextColor(mAudioChatPayPrice, R.color.liveshow_alc52)
        SkinUtils.setViewTextColor(mAudioChatPayBalanceTv, R.color.liveshow_alc51)
        SkinUtils.setViewTextColor(mAudioChatPayBalanceNotEnoughTv, R.color.liveshow_alc86)
        SkinUtils.setViewTextColor(mAudioChatPayDescriptionTv1, R.color.liveshow_alc52)
        SkinUtils.setViewTextColor(mAudioChatPayDescriptionTv2, R.color.liveshow_alc52)
        SkinUtils.setViewTextColor(mAudioChatPayDescriptionTv3, R.color.liveshow_alc52)
        SkinUtils.setViewTextColor(mAudioChatPayDescriptionTitleTv, R.color.liveshow_alc52)
        SkinUtils.setViewTextColor(mAudioChatPayTv, R.color.liveshow_alc51)
        SkinUtils.setViewTextColor(mAudioChatPayTotalPriceTv, R.color.liveshow_alc86)
        SkinUtils.setViewTextColor(mAudioChatPayButtonTv, R.color.liveshow_alc72)
        SkinUtils.setViewTextColor(mAudioChatChageButtonTv, R.color.liveshow_alc72)
        SkinUtils.setBackgroundColor(mAudioChatPayTitleDivider, R.color.liveshow_alc56)
        SkinUtils.setBackgroundColor(mAudioChatPayPriceDivider, R.color.liveshow_alc56)
        SkinUtils.setBackgroundResource(mAudioChatPayButton, R.drawable.liveshow_accelerateaudio_chat_btn_bg)
        SkinUtils.setBackgroundResource(mAudioChatChageButtonTv, R.drawable.liveshow_accelerateaudio_chat_btn_bg)
    }

    /**
     * Uses the same balance format as `updataData`, so the balance can be refreshed, for example
     * after a charge, without the speech data.
     */
    fun uptateTDouBalance(balance: String) {
        mAudioChatPayBalanceTv?.text = "T豆余额：" + balance + "T豆"
    }

}
