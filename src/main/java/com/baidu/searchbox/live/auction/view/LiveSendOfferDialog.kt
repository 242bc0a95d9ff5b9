/*
 * Provides a dialog fragment, placed at the bottom of the screen, where the user types a numeric
 * offer after a yen prefix, up to 10 characters. Lifecycle order matters. onCreate sets the style,
 * onCreateView binds the views, and onViewCreated attaches the back listener, text watcher, prefix
 * and length filter. onActivityCreated then configures the window and click listeners, and
 * onResume posts the keyboard request. The host registers an ISendOfferDialogListener, which hears
 * about each numeric edit, each numeric send and each non-numeric send, plus an optional dismiss
 * listener. Every dismissal path goes through dismiss(), which hides the keyboard first.
 */
package com.baidu.searchbox.live.auction.view

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction

import com.baidu.live.utils.UtilHelper
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.widget.BDCommentEditText

/**
 * Bottom input dialog for entering a numeric offer
 */
class LiveSendOfferDialog : DialogFragment() {

    /**
     * These views are bound in onCreateView, so sendEnable, getInputText and dismiss rely on the
     * view having been created.
     */
    private lateinit var mTvSendIcon : TextView
    private lateinit var mEtInputView : BDCommentEditText
    private lateinit var mTvSendBtn: TextView
    private lateinit var mFmPlaceView : FrameLayout

    /**
     * Enforced by the LengthFilter installed in onViewCreated.
     */
    private val LIMIT_LENGTH = 10

    /**
     * Converts the HTML yen entity into the currency symbol shown before the input. Any exception
     * is caught here, so the prefix is simply left empty rather than crashing.
     */
    private fun getYen(): String {
        return try {
            Html.fromHtml("&yen").toString()
        } catch (e: Exception) {
            ""
        }
    }


    /**
     * Optional extra dismiss callback. It is forwarded before the fragment's own onDismiss runs.
     */
    private var mDismissListener: DialogInterface.OnDismissListener? = null
    private var mListener : ISendOfferDialogListener? = null

    interface ISendOfferKeyBoardListener {
        /**
         * input edittext height changed
         * @param newHeight
         * @param oldHeight
         */
        fun onInputEditHeightChanged(newHeight: Int, oldHeight: Int)

        /**
         * input method show
         * @param showHeight
         * @param oldHeight
         */
        fun onInputMethodShow(showHeight:Int, oldHeight: Int)

        /**
         * input method hide
         */
        fun onInputMethodHide()
    }

    /**
     * onInputBack fires on every non-empty edit that UtilHelper.isNumeric accepts. onClickSend and
     * onInputError cover the send button for non-empty input, and onShowInput fires after the
     * keyboard is requested.
     */
    interface ISendOfferDialogListener {

        /**
         * user click send button with a numeric input
         * @param msgContent send content
         */
        fun onClickSend(msgContent: String?)

        /**
         * input text changed to a numeric value
         * @param msgContent temp input data
         */
        fun onInputBack(msgContent: String?)

        /**
         * user click send button with a non-numeric input
         */
        fun onInputError(msgContent: String?)

        /**
         * input method shown
         */
        fun onShowInput()
    }

    private fun setDialogListener () {
        dialog?.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(di: DialogInterface) {
                if (mDismissListener != null) {
                    mDismissListener?.onDismiss(dialog)
                }
                this@LiveSendOfferDialog.onDismiss(di)
            }
        })

        // Tapping the placeholder area around the input closes the dialog through dismiss(), which
        // also hides the keyboard.
        mFmPlaceView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })

        mTvSendBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val msgContent = getInputText()
                // An empty field does nothing: no callback and no error.
                if (TextUtils.isEmpty(msgContent)) {
                    return
                }

                // If UtilHelper.isNumeric accepts the text, it is sent as an offer; otherwise the
                // raw text goes to onInputError.
                if (UtilHelper.isNumeric(msgContent)) {
                    mListener?.onClickSend(getInputText())
                } else {
                    mListener?.onInputError(msgContent)
                }
            }
        })
    }

    /**
     * The listener is read only when the dialog is dismissed, so it can be set at any time before
     * then.
     */
    fun setDismissListener(dismissListener: DialogInterface.OnDismissListener) {
        mDismissListener = dismissListener
    }

    /**
     * Callbacks are looked up at event time through a safe call, so events that happen before this
     * is set are silently dropped.
     */
    fun setInputDialogListener(listener: ISendOfferDialogListener) {
        mListener = listener
    }

    /**
     * ADJUST_RESIZE makes the window shrink above the keyboard. Bottom gravity with full width and
     * height keeps the input pinned to the lower edge.
     */
    private fun setupWindow() {
        val window = dialog?.window
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val lp = window?.attributes
        lp?.gravity = Gravity.BOTTOM
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = lp
    }

    /**
     * Focusing the view first gives showSoftInput a focused target. onShowInput is reported even
     * when view is null.
     */
    private fun showInput(view: View?) {
        view?.isFocusableInTouchMode = true
        view?.requestFocus()

        val imm = LiveSdkRuntime.appContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (view != null) {
            imm.showSoftInput(view, 0)
        }
        mListener?.onShowInput()
    }

    /**
     * Hides the keyboard only if the input method is active and a view supplies a window token.
     */
    fun hideInput(view: View?) {
        val imm = LiveSdkRuntime.appContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isActive && view != null) {
            imm.hideSoftInputFromWindow(view.applicationWindowToken, 0)
        }
    }

    /**
     * The keyboard is hidden before the dialog goes away, so it does not stay open over the screen
     * beneath.
     */
    override fun dismiss() {
        hideInput(mEtInputView)
        super.dismiss()
    }

    fun sendEnable(isEnable : Boolean) {
        mTvSendBtn.isEnabled = isEnable
    }

    /**
     * At this point the dialog and its window exist and onCreateView and onViewCreated have
     * already run, so both helpers can safely touch the window and the bound views.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupWindow()
        setDialogListener()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set in onCreate, before the dialog is created, for the no-frame style and custom
        // theme to take effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.liveshow_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = inflater.inflate(R.layout.liveshow_send_offer_layout, container)
        mTvSendIcon = contentView.findViewById(R.id.tv_icon)
        mEtInputView = contentView.findViewById(R.id.et_input_box)
        mTvSendBtn = contentView.findViewById(R.id.tv_send)
        mFmPlaceView = contentView.findViewById(R.id.mPlaceHolder)
        return contentView
    }

    /**
     * Posting defers the keyboard request until the input is attached and laid out. Because it
     * runs in onResume, the keyboard is requested again on every resume.
     */
    override fun onResume() {
        super.onResume()
        mEtInputView.post(object : Runnable {
            override fun run() {
                showInput(mEtInputView)
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mEtInputView.setBackListener(mBackListener)
        mEtInputView.addTextChangedListener(mEditWatcher)
        mTvSendIcon.text = getYen()
        // Assigning the array replaces any filters that came from the layout, leaving only the
        // length limit.
        mEtInputView.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(LIMIT_LENGTH))
    }

    /**
     * Contexts other than a FragmentActivity are silently ignored. Flushing pending transactions
     * makes isAdded reflect an earlier show that is still queued, which stops two quick calls from
     * adding the fragment twice.
     */
    fun show(context: Context?) {
        if (context is FragmentActivity) {
            val fm = context.supportFragmentManager
            fm.executePendingTransactions()
            if (!isAdded) {
                val ft = fm.beginTransaction()
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                show(ft, "ft")
            }
        }
    }

    /**
     * Returns the field's current text. toString() never gives null here, so an empty field yields
     * an empty string.
     */
    fun getInputText(): String? {
        return mEtInputView.text.toString()
    }

    /**
     * A back press from the edit text closes the dialog through dismiss(), so the keyboard is
     * hidden too.
     */
    private val mBackListener = object : BDCommentEditText.BDCommitBackListener{
        override fun back(view: EditText) {
            dismiss()
        }
    }

    private val mEditWatcher = object : TextWatcher {
        // Clearing the field sends no callback. Non-numeric text is ignored here and is reported
        // only when send is pressed.
        override fun afterTextChanged(s: Editable?) {
            if (s == null || s.isEmpty()) {
                return
            }
            val msgContent = s.toString()
            if (UtilHelper.isNumeric(msgContent)) {
                mListener?.onInputBack(msgContent)
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }
}
