/*
 * Draws one question-and-answer card row from a LiveQaCardInfoBean and reports taps to a
 * CardItemClickListener. The constructor inflates the row and wires both click paths once. Callers
 * then set the listener, the replay flag and a ScreenOri, and call update with a bean, which is
 * stored and drawn by updateLiving. The screen shape is only read while drawing, so it must be set
 * before update to take effect. Both click paths report whatever bean the last update stored,
 * including null.
 */
package com.baidu.searchbox.live.consult.component.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.data.bean.LiveQaCardInfoBean
import com.baidu.searchbox.live.qacard.view.LiveTagTextView
import com.baidu.searchbox.live.utils.DateTimeUtils

class ConsultQaCardListItemView : FrameLayout {

    private var liveTagTextView: LiveTagTextView? = null
    private var playerCount: TextView? = null
    private var timeText: TextView? = null
    private var goDetail: TextView? = null
    /**
     * Set only by update and read by both click listeners; it is null before the first update.
     */
    private var mCardInfoBean: LiveQaCardInfoBean? = null
    private var cardItemClickListener: CardItemClickListener? = null
    private var screenOri: ScreenOri? = null
    private var isReplaying: Boolean = false

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        val view: View = LayoutInflater.from(context).inflate(R.layout.liveshow_qa_card_list_item, this)
        liveTagTextView = view.findViewById(R.id.liveshow_qa_title) as LiveTagTextView?
        playerCount = view.findViewById(R.id.liveshow_playback_count) as TextView?
        timeText = view.findViewById(R.id.liveshow_time_title) as TextView?
        goDetail = view.findViewById(R.id.liveshow_jump_qa_detail) as TextView?
        goDetail?.setOnClickListener(object : OnClickListener {
            // The detail label forwards the stored bean through onClickDetail.
            override fun onClick(view: View) {
                if (cardItemClickListener != null) {
                    cardItemClickListener!!.onClickDetail(mCardInfoBean)
                }
            }
        })
        // Taps on the rest of the row report the same stored bean through onClickItem.
        setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                if (cardItemClickListener != null) {
                    cardItemClickListener!!.onClickItem(mCardInfoBean)
                }
            }
        })
    }

    /**
     * Draws the stored bean onto the four child views. With a null bean nothing runs, so every
     * view keeps what the previous update drew.
     */
    private fun updateLiving() {
        mCardInfoBean?.let {

            it.apply {
                // Writes the clamped count back into the bean, so a count of 0 or a negative count
                // is shown, and kept, as 1.
                viewNums = Math.max(1, viewNums)
                // A status of "1" gets the person-count wording. Other non-theme cards get the
                // play-count wording, and theme cards hide the count.
                if (status == "1") {//正在回答
                    playerCount?.visibility = View.VISIBLE
                    playerCount?.text = String.format(context.resources.getString(R.string.liveshow_consult_watch_count_person), viewNums)
                } else {
                    if (!isThemeCard) {
                        playerCount?.visibility = View.VISIBLE
                        playerCount?.text = String.format(context.resources.getString(R.string.liveshow_playcount_qa), viewNums)
                    } else {
                        playerCount?.visibility = View.GONE
                    }
                }

                // The duration shows only for non-theme cards that are not answering and have a
                // positive duration, so a duration of 0 hides it.
                if (!isThemeCard && status != "1" && duration > 0) {
                    timeText?.visibility = View.VISIBLE
                    timeText?.text = DateTimeUtils.secToTime(duration)
                } else {
                    timeText?.visibility = View.GONE
                }
                if (isThemeCard) {
                    // With no ScreenOri set, the label is shown.
                    if (screenOri != null && screenOri!!.isHFull()) {
                        goDetail?.visibility = View.GONE
                    } else {
                        goDetail?.visibility = View.VISIBLE
                    }
                    goDetail?.text = "查看详细"
                    // Clearing clickability after the constructor attached a listener stops this
                    // label from handling taps itself.
                    goDetail?.isClickable = false
                } else {
                    goDetail?.visibility = View.GONE
                }

                // The tag is chosen in order: theme card first, then status "1", then the bean's
                // isPlaying flag picks between the two replay labels.
                if(isThemeCard){
                    liveTagTextView?.noStatusTag(content)
                }else if(status == "1"){
                    liveTagTextView?.livingStatusTextViewNoBg("讲解中", content)
                }else{
                    if(isPlaying){
                        liveTagTextView?.livingStatusTextViewNoBg("回放中", content)
                    }else{
                        liveTagTextView?.normalStatusTextView("回放", content)
                    }
                }
            }
        }
    }

    private fun updateReplaying() {
        // Delegates entirely to updateLiving, so the replay flag does not change what is drawn.
        updateLiving()
    }

    fun setCardItemClickListener(cardItemClickListener: CardItemClickListener) {
        this.cardItemClickListener = cardItemClickListener
    }

    fun setReplaying(replaying: Boolean) {
        isReplaying = replaying
    }

    @JvmName("setScreenOri")
    fun setScreenOri(screen: ScreenOri) {
        screenOri = screen
    }

    fun update(cardInfoBean: LiveQaCardInfoBean?) {
        mCardInfoBean = cardInfoBean
        if (isReplaying) {
            updateReplaying()
        } else {
            updateLiving()
        }
    }

    interface CardItemClickListener {
        fun onClickItem(card: LiveQaCardInfoBean?)
        fun onClickDetail(card: LiveQaCardInfoBean?)
    }

    interface ScreenOri {
        fun isHFull(): Boolean
    }


}
