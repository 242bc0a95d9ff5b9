/*
 * A bottom-anchored, full-screen input dialog for asking the anchor a paid question. It shows the
 * price, with a struck-through original and any coupon deduction, an anonymity toggle and a length
 * counter that gates the submit button. The host calls setData and the listener setters before
 * showing it. onCreateView binds the views, onViewCreated wires them and fills them from the
 * stored data, onActivityCreated sizes the window and hooks dismissal, and onResume raises the
 * keyboard. Both dismiss overrides hide the keyboard and notify listeners themselves, so a flag
 * stops the dialog's own dismiss listener from notifying a second time.
 */
package com.baidu.searchbox.live.consult.paylink.ask

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface.OnDismissListener
import android.content.res.Configuration
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.baidu.live.utils.UtilHelper
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.consult.ConsultAction
import com.baidu.searchbox.live.consult.paylink.consultlist.data.LiveConsultListConfInfo
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.utils.StringUtils
import com.baidu.searchbox.live.widget.BDCommentEditText
import com.facebook.drawee.view.SimpleDraweeView

import org.json.JSONObject

/**
 * 直播间问一问输入窗口
 */
class ConsultAskDialog : DialogFragment() {
    private lateinit var mAnchorPortrait: SimpleDraweeView
    private lateinit var mAnoymousIcon: ImageView
    private lateinit var mAnonymousTip: TextView
    private lateinit var mFeeText: TextView
    private lateinit var mFeeSPText: TextView
    private lateinit var mEdittext: BDCommentEditText
    private lateinit var mSubmitBtn: Button
    private lateinit var mUserPortrait: SimpleDraweeView
    private lateinit var mNumTip: TextView
    private lateinit var mCloseBtn: ImageView
    private lateinit var mPlaceHolder: RelativeLayout
    /**
     * Flipped by both the icon and the tip text, and sent as "anonymous" in the submit report; the
     * host can also read or preset it.
     */
    var isAnonymity: Boolean = false
    /**
     * Sent as "sales" in every report: 0 by default, 1 when is_sp is 1 with a non-zero
     * android_sp_fee, and 2 when is_sp is 1 with a zero android_sp_fee.
     */
    private var mAskStatus: Int = 0
    private var mListener: InputDialogListener? = null
    private var mKeyboardListener: OnKeyBoardListener? = null
    private var mDismissListener: OnDismissListener? = null
    private var mData: LiveConsultListConfInfo? = null
    private var mLiveBean: LiveBean? = null
    /**
     * Set by releaseBeforeDismiss and never reset; once set, the dismiss listener installed in
     * setDialogListener stops forwarding to mDismissListener.
     */
    private var mDismissHandled = false

    /**
     * Runs before super in both dismiss overrides, so the keyboard is hidden and the keyboard
     * listener told while the view still exists.
     */
    private fun releaseBeforeDismiss() {
        mDismissHandled = true
        hideInput(mEdittext)
        mKeyboardListener?.onInputMethodHide()
    }

    interface InputDialogListener {
        fun onPublishClicked(data: LiveConsultListConfInfo)
        fun onUbc(action: ConsultAction)
    }

    interface OnKeyBoardListener {
        fun onInputMethodShow(keyboardHeight: Int)
        fun onInputMethodHide()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect if called before the dialog is created, hence here in
        // onCreate.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.liveshow_dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.liveshow_consult_ask_input_panel_layout, container, false)
        mUserPortrait = view.findViewById(R.id.mUserPortrait)
        mAnchorPortrait = view.findViewById(R.id.mAnchorPortrait)
        mAnoymousIcon = view.findViewById(R.id.anoynous_icon)
        mAnonymousTip = view.findViewById(R.id.anoynous_tip)
        mFeeText = view.findViewById(R.id.mAskFee)
        mFeeSPText = view.findViewById(R.id.mAskSpFee)
        mEdittext = view.findViewById(R.id.mEtInputBox)
        mNumTip = view.findViewById(R.id.mTvMinLengthText)
        mCloseBtn = view.findViewById(R.id.mCloseBtn)
        mSubmitBtn = view.findViewById(R.id.mBtnPublish)
        mPlaceHolder = view.findViewById(R.id.mPlaceHolder)
        // mFeeText holds the original price when a lower price is shown beside it, so it is drawn
        // struck through.
        val paint = mFeeText.paint
        // Strike-through is added to the flags the paint already had.
        paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        return view
    }

    private fun setDialogListener() {
        // The lambda replaces the dialog's dismiss listener, so it calls the fragment's own
        // onDismiss first to keep that handling.
        this.dialog?.setOnDismissListener { di ->
            this@ConsultAskDialog.onDismiss(di)
            // The dismiss overrides already notify mDismissListener, so this fires only when the
            // dialog closed by another route.
            if (!mDismissHandled) mDismissListener?.onDismiss(this@ConsultAskDialog.dialog)
        }
    }

    private fun setPlaceHolderListener() {
        // Unlike the close button, tapping the placeholder dismisses without sending a report.
        mPlaceHolder.setOnClickListener { dismissAllowingStateLoss() }
        mCloseBtn.setOnClickListener {
            val json = JSONObject().put("sales", mAskStatus)
            mListener?.onUbc(ConsultAction.UBCReportConsultAskClick(value = "close_btn", ext = json))
            dismissAllowingStateLoss()
        }
    }

    private fun setSendListener() {
        mSubmitBtn.setOnClickListener {
            val data = mData
            // isActivated is the length gate set by changeWordLimitText; the button stays
            // clickable, but taps are ignored until the text length is valid. The callback gets
            // the config object, not the typed text, which getInputText returns.
            if (data != null && mSubmitBtn.isActivated) {
                val json = JSONObject().put("sales", mAskStatus)
                json.put("anonymous", isAnonymity)
                mListener?.onUbc(ConsultAction.UBCReportConsultAskClick(value = "Submit_btn", ext = json))
                mListener?.onPublishClicked(data)
            }
        }
    }

    private fun setupWindow() {
        val window = dialog?.window
        // ADJUST_RESIZE lets the full-height window shrink when the keyboard opens, so the
        // bottom-anchored panel stays above it.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val lp = window?.attributes
        lp?.gravity = Gravity.BOTTOM
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = lp
    }

    /**
     * 弹出输入法
     */
    private fun showInput(view: View?) {
        view?.isFocusableInTouchMode = true
        view?.requestFocus()
        // The service comes from the application context, not the fragment's context.
        val immm = LiveSdkRuntime.getAppContext()
            ?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        view?.let { immm.showSoftInput(it, 0) }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupWindow()
        setDialogListener()
    }

    /**
     * Fees are in hundredths and shown with two decimals, for example 990 becomes "9.90". In
     * landscape both fee labels are hidden, and the button carries the sp price when is_sp is 1,
     * else the regular price. In portrait the labels carry the prices, and the button has fixed
     * text.
     */
    private fun updateUI(bean: LiveBean?, data: LiveConsultListConfInfo?) {
        if (data != null) {
            mAskStatus = 0
            var fee = String.format("%.2f", data.android_sp_fee / 100f)
            val feeSP = String.format("%.2f", data.android_fee / 100f)
            if (UtilHelper.getRealScreenOrientation(context) == Configuration.ORIENTATION_LANDSCAPE) {
                mFeeSPText.visibility = View.GONE
                mFeeText.visibility = View.GONE
                val mSinglePriceFormat = resources
                    .getString(R.string.liveshow_consult_ask_panel_submit_landscape)
                if (data.is_sp == 1) {
                    mSubmitBtn.text = String.format(mSinglePriceFormat, fee)
                } else {
                    mSubmitBtn.text = String.format(mSinglePriceFormat, feeSP)
                }
            } else {
                val mSinglePriceFormat = resources
                    .getString(R.string.liveshow_consultlist_bottom_one_time)
                val mSpSinglePriceFormat = resources
                    .getString(R.string.liveshow_consultlist_bottom_one_sp_time_unit)
                if (data.is_sp == 1) {
                    mFeeSPText.visibility = View.VISIBLE
                    mFeeText.visibility = View.VISIBLE
                    var price = data.android_sp_fee
                    // The elvis binds tighter than >, so a coupon applies only when its fee is
                    // positive. For example, android_sp_fee 990 with a coupon of 200 shows "7.90"
                    // next to the struck-through android_fee.
                    if (data.askCouponInfo != null && data.askCouponInfo?.getPriceFee(bean?.isUseYYCoin()) ?: 0 > 0) {
                        price -= data.askCouponInfo?.getPriceFee(bean?.isUseYYCoin())!!
                    }
                    fee = String.format("%.2f", price / 100f)
                    mFeeSPText.text = String.format(mSinglePriceFormat, fee)
                    mFeeText.text = String.format(mSpSinglePriceFormat, feeSP)
                } else {
                    // Without sp pricing, a positive coupon is taken off android_fee. With no
                    // coupon only the regular price shows, and the struck-through label is hidden.
                    if (data.askCouponInfo != null && data.askCouponInfo?.getPriceFee(bean?.isUseYYCoin()) ?: 0 > 0) {
                        mFeeSPText.visibility = View.VISIBLE
                        mFeeText.visibility = View.VISIBLE
                        val price = data.android_fee - data.askCouponInfo?.getPriceFee(bean?.isUseYYCoin())!!
                        val couponFee = String.format("%.2f", price / 100f)
                        mFeeSPText.text = String.format(mSinglePriceFormat, couponFee)
                        mFeeText.text = String.format(mSpSinglePriceFormat, feeSP)
                    } else {
                        mFeeSPText.visibility = View.VISIBLE
                        mFeeText.visibility = View.GONE
                        mFeeSPText.text = String.format(mSpSinglePriceFormat, feeSP)
                    }
                }
                mSubmitBtn.text = resources.getString(R.string.liveshow_consult_ask_panel_submit)
            }
            if (data.is_sp == 1) {
                mAskStatus = if (data.android_sp_fee == 0) 2 else 1
            }
            // setText fires mInputWatcher, so a prefilled title already sets the counter and the
            // submit state; the cursor is then placed at its end.
            mEdittext.setText(data.title)
            mEdittext.setSelection(data.title.length)
        }
        // Portraits are set only when image33 is non-empty, otherwise the layout's image is kept.
        bean?.anchorUserInfo?.let {
            if (it.portraitInfo != null && !TextUtils.isEmpty(it.portraitInfo.image33)) {
                mAnchorPortrait.setImageURI(it.portraitInfo.image33)
            }
        }
        bean?.loginUserInfo?.let {
            if (it.portraitInfo != null && !TextUtils.isEmpty(it.portraitInfo.image33)) {
                mUserPortrait.setImageURI(it.portraitInfo.image33)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Posting defers the keyboard request until the edit text has run through its message
        // queue after resuming, rather than asking before the view is ready.
        mEdittext.post(object : Runnable {
            override fun run() {
                showInput(mEdittext)
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPlaceHolderListener()
        setSendListener()
        mAnoymousIcon.setOnClickListener {
            isAnonymity = !isAnonymity
            if (isAnonymity) {
            mAnoymousIcon.setImageResource(R.drawable.liveshow_audio_chat_anonymity_checked)
            } else mAnoymousIcon.setImageResource(R.drawable.liveshow_consult_ask_input_unchecked)

        }
        mAnonymousTip.setOnClickListener{
            isAnonymity = !isAnonymity
            if (isAnonymity) {
                mAnoymousIcon.setImageResource(R.drawable.liveshow_audio_chat_anonymity_checked)
            } else mAnoymousIcon.setImageResource(R.drawable.liveshow_consult_ask_input_unchecked)

        }
        // The watcher is added before updateUI, so the prefilled title runs through
        // changeWordLimitText.
        mEdittext.addTextChangedListener(mInputWatcher)
        mEdittext.setBackListener(mBackListener)
        // These defaults hold only if updateUI leaves the text unchanged; a non-null config
        // overwrites them through setText.
        mSubmitBtn.isActivated = false
        mNumTip.isActivated = true
        // Reads whatever setData stored before the view was created; a later setData call does not
        // refresh the views.
        updateUI(mLiveBean, mData)
        // Set after updateUI, so the prefilled title is not passed through this filter, only later
        // edits are.
        mEdittext.filters = arrayOf<InputFilter>(StringUtils.getEmojiInput())
        val json = JSONObject().put("sales", mAskStatus)
        // Sent after updateUI so "sales" reflects the loaded pricing.
        mListener?.onUbc(action = ConsultAction.UBCReportConsultAskShow(value = "wordsInput_float", ext = json))
    }

    /**
     * With MIN_NUMBERS 10 and MAX_NUMBERS 40, a length of 5 shows the minimum hint and disables
     * submit, and 25 shows "25/40" and enables it. A length of 45 shows the over-length message
     * with 5 and disables it. Both 10 and 40 count as valid.
     */
    fun changeWordLimitText(nowLength: Int) {
        mNumTip.visibility = View.VISIBLE
        when {
            nowLength < MIN_NUMBERS -> {
                mSubmitBtn.isActivated = false;
                mNumTip.setText(R.string.liveshow_question_send_minlength_hint)
                mNumTip.isActivated = true
            }
            nowLength <= MAX_NUMBERS -> {
                mSubmitBtn.isActivated = true;
                mNumTip.setText(nowLength.toString() + "/" + MAX_NUMBERS)
                mNumTip.isActivated = true
            }
            else -> {
                mSubmitBtn.isActivated = false;
                mNumTip.text = context?.resources?.getString(R.string.liveshow_question_send_over_length, nowLength - MAX_NUMBERS)
                mNumTip.isActivated = false
            }
        }
    }

    private val mInputWatcher = object : TextWatcher {
        @SuppressLint("SetTextI18n")
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // The length is in UTF-16 chars, so a character outside the basic plane counts twice.
            val length = s.toString().length
            changeWordLimitText(length)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun afterTextChanged(s: Editable?) {

        }
    }
    fun clearClipboard() {
        mEdittext.clearClipboard()
    }

    private val mBackListener = object : BDCommentEditText.BDCommitBackListener {
        override fun back(view: EditText) {
            // Goes through the dismiss override, so keyboard hiding and listener callbacks still
            // happen.
            this@ConsultAskDialog.dismiss()
        }
    }

    fun getInputText(): String? = mEdittext.text.toString()

    fun setInputDialogListener(listener: InputDialogListener) {
        mListener = listener

    }

    /**
     * 关闭输入法
     */
    fun hideInput(view: View?) {
        val inputMethodManager = LiveSdkRuntime.getAppContext()
            ?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Skipped when the service reports inactive or no view is given; the view's application
        // window token picks the window to hide from.
        if (inputMethodManager.isActive && view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.applicationWindowToken, 0);
        }
    }

    fun setOnKetBoardStatusChangeListener(listener: OnKeyBoardListener) {
        mKeyboardListener = listener
    }

    /**
     * Must be called before the view is created, because onViewCreated is the only caller of
     * updateUI.
     */
    fun setData(liveBean: LiveBean, data: LiveConsultListConfInfo) {
        mData = data
        mLiveBean = liveBean
    }

    override fun dismiss() {
        releaseBeforeDismiss()
        super.dismiss()
        // Called after super.dismiss, with mDismissHandled already set, so the dialog's listener
        // does not repeat this.
        mDismissListener?.onDismiss(this.dialog)

    }

    override fun dismissAllowingStateLoss() {
        releaseBeforeDismiss()
        super.dismissAllowingStateLoss()
        mDismissListener?.onDismiss(this.dialog)

    }

    fun setDismissListener(listener: OnDismissListener) {
        mDismissListener = listener
    }

    /**
     * Drops the host callbacks and data so the fragment no longer holds them after destruction,
     * and releases the edit text.
     */
    override fun onDestroy() {
        super.onDestroy()
        mListener = null
        mKeyboardListener = null
        mDismissListener = null
        mEdittext.release()
        mData = null
        mLiveBean = null
    }

    companion object {
        /**
         * Companion values are shared by every instance. MIN_NUMBERS can be set only inside the
         * class, while MAX_NUMBERS can be changed from outside and then affects the counter and
         * the gate.
         */
        var MIN_NUMBERS = 10
            private set
        var MAX_NUMBERS = 40
    }

}
