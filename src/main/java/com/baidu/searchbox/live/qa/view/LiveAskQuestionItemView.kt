/*
 * Renders one question card in the live Q&A list from a `LiveAskQuestionItemInfo`. Assigning
 * `questionModel` redraws the whole card: publish time, heat and then a state label and content
 * chosen by `status`. Status 0 and 2 prefix the content with a rank badge, status 1 plays a Lottie
 * indicator and prefixes red "讲解中" text, and status 3 shows the plain content. Only status 2 makes
 * the label tappable, which hands the model to `goReplayCallback`. A null model or any other
 * status updates just the time, the heat and the animation reset.
 */
package com.baidu.searchbox.live.qa.view

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.qa.data.LiveAskQuestionItemInfo
import com.baidu.searchbox.live.qa.data.convertPublishTime
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.widget.RadiusBackgroundSpan

class LiveAskQuestionItemView :LinearLayout{

    /**
     * All three constructors do the same setup: vertical orientation, the card background, and
     * inflating the item layout into this view.
     */
    constructor(context: Context):super(context){
        orientation = VERTICAL
        setBackgroundResource(R.drawable.liveshow_ask_question_card_bg)
        inflate(context, R.layout.liveshow_ask_question_itemview_layout,this)
    }
    constructor(context: Context, attrs: AttributeSet?):super(context,attrs){
        orientation = VERTICAL
        setBackgroundResource(R.drawable.liveshow_ask_question_card_bg)
        inflate(context, R.layout.liveshow_ask_question_itemview_layout,this)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context,attrs,defStyleAttr){
        orientation = VERTICAL
        setBackgroundResource(R.drawable.liveshow_ask_question_card_bg)
        inflate(context, R.layout.liveshow_ask_question_itemview_layout,this)
    }

    /**
     * Invoked with the bound model when the status-2 state label is tapped.
     */
    var goReplayCallback: ((LiveAskQuestionItemInfo)->Unit)? = null
    var questionModel:LiveAskQuestionItemInfo? = null
        set(value){
            // The backing field is stored before any views are updated, so the getter already
            // returns the new model while they are being filled.
            field = value
            val tmp = value
            val questiontimeTV = findViewById<TextView>(R.id.txt_ask_question_time)
            questiontimeTV.text = convertPublishTime(tmp?.createTime ?: 0)
            // Heat is shown as at least 1. For example, a null model, 0 or -5 all display 1.
            var questionheat = tmp?.heat ?: 1
            if(questionheat < 1){
                questionheat = 1
            }
            val questionheatTV = findViewById<TextView>(R.id.txt_ask_question_heat)
            questionheatTV.text = context?.resources?.getString(R.string.liveshow_ask_question_heat,questionheat)
            val ingAnnView = findViewById<LottieAnimationView>(R.id.ask_question_ing_ani_view)
            // The indicator is reset and hidden before branching, so a card rebound from status 1
            // to another status does not keep the previous indicator visible.
            ingAnnView.clearAnimation()
            val ingIMGView = findViewById<ImageView>(R.id.ask_question_ing_ani_view)
            ingIMGView.visibility = View.GONE
            // A status outside 0 to 3 falls through every branch and leaves the state label and
            // content from the previous binding.
            when(tmp?.status){
                0->{
                    val stateMeatText = findViewById<TextView>(R.id.txt_ask_question_state)
                    stateMeatText.visibility = View.VISIBLE
                    context?.resources?.let{
                        stateMeatText.background = null
                        stateMeatText.setTextColor(Color.parseColor("#858585"))
                        stateMeatText.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        stateMeatText.text = it.getString(R.string.liveshow_ask_question_wait_explain_state)
                    }
                    stateMeatText.setOnClickListener(null)
                    // A non-null status implies a non-null `tmp`, so `!!` holds here; the rank is
                    // converted to text for the badge.
                    setRankQuestionContent(findViewById(R.id.txt_ask_question_content),tmp!!.content,"${tmp!!.rank}")
                }
                1->{
                    val stateMeatText = findViewById<TextView>(R.id.txt_ask_question_state)
                    stateMeatText.visibility = View.INVISIBLE
                    stateMeatText.setOnClickListener(null)
                    // If loading or playing the Lottie asset throws, the indicator is hidden again
                    // and the content is still filled in below.
                    try{
                        ingIMGView.visibility = View.VISIBLE
                        ingAnnView.setAnimation("lottie/liveshow_ask_question_ing_anim.json")
                        ingAnnView.playAnimation()
                    }catch (e:Exception){
                        ingIMGView.visibility = View.GONE
                        ingAnnView.clearAnimation()
                    }
                    setIngQuestionContent(findViewById(R.id.txt_ask_question_content),tmp!!.content)
                }
                2->{
                    val stateMeatText = findViewById<TextView>(R.id.txt_ask_question_state)
                    stateMeatText.visibility = View.VISIBLE
                    context?.resources?.let{
                        stateMeatText.background = it.getDrawable(R.drawable.liveshow_ask_question_state_bg)
                        stateMeatText.setTextColor(Color.parseColor("#1F1F1F"))
                        stateMeatText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        stateMeatText.text = it.getString(R.string.liveshow_ask_question_look_explain_state)
                    }
                    // The click lambda captures this binding's model. Statuses 0, 1 and 3 set the
                    // listener to null, so a rebound card cannot fire a stale replay.
                    stateMeatText.setOnClickListener {

                        tmp?.let {
                            goReplayCallback?.invoke(it)
                        }
                    }
                    setRankQuestionContent(findViewById(R.id.txt_ask_question_content),tmp!!.content,"${tmp!!.rank}")
                }
                3->{
                    val stateMeatText = findViewById<TextView>(R.id.txt_ask_question_state)
                    stateMeatText.visibility = View.VISIBLE
                    context?.resources?.let{
                        stateMeatText.background = null
                        stateMeatText.setTextColor(Color.parseColor("#858585"))
                        stateMeatText.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        stateMeatText.text = it.getString(R.string.liveshow_ask_question_verify_ing_state)
                    }
                    stateMeatText.setOnClickListener(null)
                    val contentTV = findViewById<TextView>(R.id.txt_ask_question_content)
                    // Under review the content is shown without any rank or status prefix.
                    contentTV.text = tmp!!.content
                }
            }
        }

    /**
     * Builds the text "14dp gap, red 讲解中, 3dp gap, question". Each gap is a placeholder character
     * replaced by an `ImageSpan` whose drawable width sets the space. If `context` or its
     * resources are null, the gaps are left out.
     */
    private fun setIngQuestionContent(textView: TextView,questionContent:String?){
        val ssb = SpannableStringBuilder()
        context?.resources?.let{
            val placeholderSpan = SpannableString("占")
            val placeDrawable = it.getDrawable(R.drawable.liveshow_ask_question_holder_bg)
            // Bounds are 14dp wide and 0 tall, so the drawable adds horizontal space without
            // changing the line height.
            placeDrawable.setBounds(0,0,LiveUIUtils.dp2px(14F),0)
            placeholderSpan.setSpan(ImageSpan(placeDrawable), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            ssb.append(placeholderSpan)
        }
        val explainSpan = SpannableString("讲解中")
        explainSpan.setSpan(ForegroundColorSpan(Color.parseColor("#FF3333")),0,explainSpan.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.append(explainSpan)
        context?.resources?.let{
            val placeholderSpan1 = SpannableString("占")
            val placeDrawable1 = it.getDrawable(R.drawable.liveshow_ask_question_holder_bg)
            placeDrawable1.setBounds(0,0,LiveUIUtils.dp2px(3F),0)
            placeholderSpan1.setSpan(ImageSpan(placeDrawable1), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            ssb.append(placeholderSpan1)
        }
        ssb.append(questionContent)
        textView.text = ssb
    }

    /**
     * Puts the rank text inside a bold `RadiusBackgroundSpan` badge and appends the question
     * directly after it. For example, rank 3 with content "Q" becomes "3Q", with the badge
     * covering only "3".
     */
    private fun setRankQuestionContent(textView: TextView,questionContent:String?,rank:String){
        val ssb = SpannableStringBuilder()
        val rankSpan = SpannableString(rank)
        val placeDrawable1 = RadiusBackgroundSpan(LiveUIUtils.dp2px(10F),Color.parseColor("#FF4D4D"),Color.parseColor("#FFE6E6"),LiveUIUtils.dp2px(16F),LiveUIUtils.dp2px(16F),LiveUIUtils.dp2px(6F),LiveUIUtils.dp2px(7F),Paint.Style.FILL)
        placeDrawable1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        rankSpan.setSpan(placeDrawable1, 0, rank.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.append(rankSpan)
        ssb.append(questionContent)
        textView.text = ssb
    }

    /**
     * Clears the indicator's animation when the card leaves the window, so a removed or recycled
     * card does not keep it running.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val ingAnnView = findViewById<LottieAnimationView>(R.id.ask_question_ing_ani_view)
        ingAnnView?.clearAnimation()
    }
}
