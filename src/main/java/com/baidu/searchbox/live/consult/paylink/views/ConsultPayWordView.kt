/*
 * Word (text question) variant of the pay view. On a word consult action, render works out the fee
 * to charge, builds request params from the room id and shows the question text with a leading
 * icon. After payment, paySuccess sends those params through the repository and turns the reply
 * into a numeric code for the listener set by setResultListener. render must have run with a word
 * action and a live bean carrying a room id before paySuccess, or params stays null and nothing is
 * sent.
 */
package com.baidu.searchbox.live.consult.paylink.views

import android.content.Context
import android.text.Spannable
import android.text.SpannableString

import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.consult.paylink.ConsultAction
import com.baidu.searchbox.live.consult.paylink.LiveConsultPaylinkRepository
import com.baidu.searchbox.live.consult.paylink.consultlist.data.LiveConsultListConfInfo
import com.baidu.searchbox.live.consult.paylink.data.LiveConsultParams
import com.baidu.searchbox.live.data.OnDataLoaded
import com.baidu.searchbox.live.data.Result
import com.baidu.searchbox.live.frame.LiveState

class ConsultPayWordView (context: Context, var consultInfo: LiveConsultListConfInfo, onbackClickListener: OnClickListener?) : ConsultPayBaseView(context, onbackClickListener){

    /**
     * Built in render; it stays null until then, or when the live bean or room id is missing, and
     * in that case paySuccess does nothing.
     */
    private var params: LiveConsultParams.QuestioningWordParams?=null

    override fun getLayout(): Int {
        return R.layout.liveshow_consult_pay_word_layout
    }

    override fun initViews() {
    }

    fun setInfotText(text: String) {
        // The icon span replaces the first of the two leading spaces (range 0 to 1), and the
        // second space keeps a gap before the text.
        val spannableString: Spannable = SpannableString("  " + text)
        var imageSpan: VerticalImageSpan? = null
        val drawable = context.resources.getDrawable(R.drawable.live_consult_word_image)
        // Without bounds the drawable has zero size inside the span, so it is sized to its own
        // minimum width and height.
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        imageSpan = VerticalImageSpan(drawable)

        spannableString.setSpan(imageSpan, 0, 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        setConsultText(spannableString)
    }

    override fun render(state: LiveState) {
        super.render(state)
        if (state.action is ConsultAction.ConsultPay.WordConsultActon) {
            var fee = consultInfo.fee
            // When is_sp is 1, sp_fee replaces the normal fee as the starting amount.
            if (consultInfo.is_sp == 1) {
                fee = consultInfo.sp_fee
            }
            // A positive coupon price is subtracted and the result is floored at zero: fee 50 with
            // coupon 80 gives 0, and fee 50 with coupon 20 gives 30.
            if (consultInfo.askCouponInfo != null && (consultInfo.askCouponInfo?.price?:0) > 0) {
                fee -= (consultInfo.askCouponInfo?.price?:0)
                if (fee < 0) {
                    fee = 0
                }
            }
                // The adjusted fee goes in as a string, and the anonymity flag becomes "1" or "0";
                // params is null if either the live bean or its room id is null.
                params = state.liveBean?.let {
                val roomId = state.liveBean?.roomId
                    roomId?.let {
                        LiveConsultParams.QuestioningWordParams(
                            it,
                            consultInfo.askContent,
                            "0",
                            "1",consultInfo.model.toString(),fee.toString(), if (consultInfo.isAnonymity) {
                                "1"
                            } else {
                                "0"
                            })
                    }
                }
            setInfotText(consultInfo.askContent)
            formatUiByData(consultInfo, EnumPayType.ASK)
        }
    }

    fun paySuccess(couponId: String?) {
        params?.let {
            liveConsultPaylinkRepository.questioningWord(it,couponId,object : OnDataLoaded<Result<LiveConsultPaylinkRepository.QidData>> {
                override fun onDataLoaded(data: Result<LiveConsultPaylinkRepository.QidData>) {
                    // The pay button is reset before the result is handled, on success and on
                    // error alike.
                    changePayButtonNormal()
                    // Each callback fires only when params.askSource is non-null, and only code 1
                    // carries the returned qid.
                    when(data){
                        is Result.Success ->{
                            if((data as? Result.Success)?.data?.errno == 0) {
                                params?.let {
                                    it.askSource?.let {v ->
                                        listener?.resultCallback(1, v,(data as? Result.Success)?.data?.qid )
                                    }
                                }
                            } else if ((data as? Result.Success)?.data?.errno == 210018){
                                params?.let {
                                    it.askSource?.let {v ->
                                        listener?.resultCallback(2, v, "")
                                    }
                                }
                            }else{
                                params?.let {
                                    it.askSource?.let {v ->
                                        listener?.resultCallback(3, v, "")
                                    }
                                }
                            }
                        }
                        is Result.Error ->{
                            params?.let {
                                it.askSource?.let {v ->
                                    listener?.resultCallback(4, v, "")
                                }
                            }
                        }
                    }
                }
            })

        }
    }
    /**
     * Optional; when it is not set, every result is dropped.
     */
    private var listener: QuestionResultListener?=null
    fun setResultListener(listener: QuestionResultListener){
        this.listener=listener
    }

    /**
     * code: 1 success, 2 errno 210018, 3 other errno, 4 request error
     */
    interface QuestionResultListener {
        fun resultCallback(code: Int, source: String, qid: String?)
    }
}
