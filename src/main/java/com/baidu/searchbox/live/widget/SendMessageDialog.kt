/*
 * Shows a bottom-anchored, full-screen chat input dialog with a text box, a switch between the
 * soft keyboard and an emotion panel, a character counter, a publish button and an optional row of
 * quick chat phrases. onViewCreated wires the view listeners and the emotion panel, and onResume
 * posts the call that raises the keyboard. Text changes flow through mInputWatcher into the
 * counter, the publish button state and line-count height reports. Keyboard and panel changes
 * update isSoftKeyShowing and mEmotionShowing, which decide when OnKeyBoardListener is told to
 * show, hide or resize. Every dismiss or cancel path first runs releaseBeforeDismiss to reset that
 * shared state.
 */
package com.baidu.searchbox.live.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.ImmersionUtils
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.utils.SkinUtils
import com.baidu.searchbox.live.view.LiveShortcutChatView
import com.baidu.spswitch.utils.BDEmotionPanelManager
import com.baidu.spswitch.utils.Emotion
import com.baidu.spswitch.utils.SPSwitchConflictUtil
import com.baidu.spswitch.utils.SoftInputUtil
import com.baidu.spswitch.view.SPSwitchRootLinearLayout

import java.util.ArrayList

/**
 * Callers supply the model, listeners and sending flag through the setters; clicks and keyboard
 * events are reported back through InputDialogListener and OnKeyBoardListener.
 */
class SendMessageDialog : DialogFragment() {

    private var mDismissListener: DialogInterface.OnDismissListener? = null
    private var mListener: InputDialogListener? = null
    private var shortcutChatView: LiveShortcutChatView? = null
    private var isShortcutDataEmpty = true
    /**
     * Holds the last height reported for the input area; FIRST_INPUT_INIT means no height has been
     * recorded since the keyboard was last shown.
     */
    private var mPreInputHeight = FIRST_INPUT_INIT
    private var isSoftKeyShowing = false
    private var mEmotionShowing = false
    /**
     * While true, typing never turns the publish button on, though it can still turn it off.
     */
    private var mIsSending = false
    private var mKeyboardListener: OnKeyBoardListener? = null
    private var mModel: InputDialogModel? = null
    /**
     * Kept so onDestroy can detach the same listener that initEmotionPanel attached.
     */
    private var mGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * A back press delivered by the edit text closes the dialog through dismiss, so the keyboard
     * state is reset first.
     */
    private val mBackListener = object : BDCommentEditText.BDCommitBackListener {
        override fun back(editText: EditText) {
            dismiss()
        }
    }

    /**
     * 监听文本输入框输入字数改变
     */
    private val mInputWatcher = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        @SuppressLint("SetTextI18n")
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Examples: 201 characters disables publishing; three spaces trim to empty and disable
            // it; "hi" enables it unless mIsSending is set, in which case the button keeps its
            // current state.
            val length = s.toString().length
            changeLengthHint(length)
            dispatchTextLineChanged(s)
            if (length >200) {
                unableSendStatus()
            } else if (length == 0) {
                unableSendStatus()
            } else {
                val newStr = s.toString().trim()
                if (TextUtils.isEmpty(newStr)) {
                    unableSendStatus()
                } else if (!mIsSending) {
                    enableSendStatus()
                }
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    /**
     * In landscape, the quick chat row stays visible only if phrases exist and the decor view's
     * visible bottom, minus the status bar height when immersion can be used, is at least 81dp. In
     * portrait, only the presence of phrases decides.
     */
    private fun adjustLandScapeInput() {
        val configuration = resources
        if (configuration.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val rect = Rect()
            dialog?.window!!.decorView.getGlobalVisibleRect(rect)
            val naviBarHeight = if (ImmersionUtils.canUseImmersion()) {
                ImmersionUtils.getStatusBarHeight()
            } else {
                0
            }
            val keyboardHeight = rect.bottom - naviBarHeight
            val keyBoardCannotShowQuickChat = LiveUIUtils.dp2px(81f)
            if (keyboardHeight >= keyBoardCannotShowQuickChat && !isShortcutDataEmpty) {
                shortcutChatView?.visibility = View.VISIBLE
            } else {
                shortcutChatView?.visibility = View.GONE
            }
        } else {
            if (!isShortcutDataEmpty) {
                shortcutChatView?.visibility = View.VISIBLE
            } else {
                shortcutChatView?.visibility = View.GONE
            }
        }
    }

    /**
     * Maps the line count to an input height and reports a change only while the keyboard is up.
     * For example, "a\nb" splits into 2 parts and gives INPUT_EDIT_MIN_HEIGHT, while 4 lines are
     * capped at 3 and give INPUT_EDIT_MAX_HEIGHT.
     */
    private fun dispatchTextLineChanged(s: CharSequence?) {
        if (!isSoftKeyShowing) {
            return
        }
        val count = s?.toString()?.split("\n")?.size ?: 1
        val tempCount = if (count >= 3) 3 else count
        val tempHeight = when (tempCount) {
            1 -> INPUT_EDIT_MIN_HEIGHT
            2 -> INPUT_EDIT_MIN_HEIGHT
            3 -> INPUT_EDIT_MAX_HEIGHT
            else -> INPUT_EDIT_MAX_HEIGHT
        }
        // The first measurement after a reset only sets the baseline, so a listener hears about a
        // height change only after an earlier value exists.
        if (mPreInputHeight != tempHeight && mPreInputHeight != FIRST_INPUT_INIT) {
            mKeyboardListener?.onInputEditHeightChanged(SoftInputUtil.getSoftInputHeight(context), tempHeight)
        }
        mPreInputHeight = tempHeight
    }

    private fun handlerUiStyle() {
        // A REPLNORMAL model with a name gets the reply prefix plus the name and a colon as its
        // hint. Otherwise the model's defaultHint is used, and a null model or an empty hint falls
        // back to the generic hint resource.
        val defaultHint = if (mModel?.sendType == REPLNORMAL && !TextUtils.isEmpty(mModel?.name)) {
            resources.getString(R.string.liveshow_send_ate_text) + mModel?.name + ":"
        } else {
            mModel?.defaultHint
        }
        if (TextUtils.isEmpty(defaultHint)) {
            setEditHint(resources.getString(R.string.liveshow_send_msg_edit_hint))
        } else {
            setEditHint(defaultHint ?: "")
        }
    }

    private fun initEmotionPanel() {
        dialog?.window?.let {
            val contentView = it.decorView.findViewById(android.R.id.content) as ViewGroup
            // Hiding the keyboard reports onInputMethodHide only when the emotion panel is not
            // open, because the panel then takes its place at the bottom.
            val softInputListener = object : SoftInputUtil.OnSoftInputShowingListener {
                override fun onSoftInputShowing(isShowing: Boolean) {
                    if (isShowing) {
                        isSoftKeyShowing = true
                        mKeyboardListener?.onInputMethodShow(SoftInputUtil.getSoftInputHeight(context), INPUT_EDIT_MIN_HEIGHT)
                        adjustLandScapeInput()
                    } else {
                        isSoftKeyShowing = false
                        if (!mEmotionShowing) {
                            mKeyboardListener?.onInputMethodHide()
                        }
                    }
                }
            }
            // Binds the root layout, switcher icon and edit box to the emotion panel; the listener
            // swaps the switcher icon and reports a show when the panel opens without the
            // keyboard.
            val spLayout = Emotion.setEmotionPanelAndInit(requireView().findViewById(R.id.mDialogLayout) as SPSwitchRootLinearLayout?,
                    this.activity, requireView().findViewById(R.id.mIvSwitcher) as ImageView,
                    requireView().findViewById(R.id.mEtInputBox) as BDCommentEditText, LiveSdkRuntime.getLiveContext().isDebug,
                    LiveSdkRuntime.getLiveContext().isNightMode,
                    null, object : SPSwitchConflictUtil.SwitchClickListener {
                override fun onClickSwitch(view: View, isShowing: Boolean) {
                    if (isShowing) {
                        mEmotionShowing = true
                        SkinUtils.setImageResource(requireView().findViewById(R.id.mIvSwitcher), R.drawable.liveshow_keyboard_icon)
                        if (!isSoftKeyShowing) {
                            mKeyboardListener?.onInputMethodShow(SoftInputUtil.getSoftInputHeight(context), INPUT_EDIT_MIN_HEIGHT)
                        }
                    } else {
                        mEmotionShowing = false
                        SkinUtils.setImageResource(requireView().findViewById(R.id.mIvSwitcher), R.drawable.liveshow_emoji_switcher)
                    }
                }
                }, null)
            mGlobalLayoutListener = SoftInputUtil.attach(this.activity, contentView, spLayout, softInputListener)
        }

        // The switcher icon is hidden entirely when running in the Tieba host.
        if (requireView().findViewById<ImageView>(R.id.mIvSwitcher) != null && LiveSdkRuntime.isTieba()) {
            requireView().findViewById<ImageView>(R.id.mIvSwitcher).visibility = View.GONE
        }
    }

    /**
     * Shared by dismiss, dismissAllowingStateLoss and onCancel. It hides the keyboard, resets the
     * flags and height baseline, and marks quick chat data as empty so it stays hidden until
     * showShortCutChat is called again.
     */
    private fun releaseBeforeDismiss() {
        hideInput(requireView().findViewById(R.id.mEtInputBox))
        isSoftKeyShowing = false
        mEmotionShowing = false
        isShortcutDataEmpty = true
        mPreInputHeight = FIRST_INPUT_INIT
        mKeyboardListener?.onInputMethodHide()
    }

    private fun setConsultListener() {
        requireView().findViewById<TextView>(R.id.mWordsConsult).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        mListener?.onClickConsult()
                    }
                }
        )
    }

    private fun setDialogListener() {
        dialog?.let {
            // Setting this listener replaces the one DialogFragment installs on its dialog, so the
            // fragment's own onDismiss is called by hand after the external listener runs.
            it.setOnDismissListener { dialogInterface ->
                mDismissListener?.let { listener ->
                    listener.onDismiss(dialog)
                }
                this@SendMessageDialog.onDismiss(dialogInterface)
            }
        }
    }

    private fun setEditHint(hint: String) {
        (requireView().findViewById(R.id.mEtInputBox) as EditText).hint = hint
        (requireView().findViewById(R.id.mEtInputBox) as BDCommentEditText).setHintTextColor(SkinUtils.getColor(resources, R.color.liveshow_alc52))
    }

    private fun setInputListener() {
        requireView().findViewById<BDCommentEditText>(R.id.mEtInputBox).setOnClickListener(object : View.OnClickListener {
            // Tapping the box while the emotion panel is open goes back to the keyboard after an
            // 80 ms delay and restores the emoji icon.
            override fun onClick(v: View?) {
                (requireView().findViewById(R.id.mEtInputBox) as EditText).isCursorVisible = true
                if(mEmotionShowing) {
                    mEmotionShowing = false
                    SoftInputUtil.showSoftInputDelay((requireView().findViewById(R.id.mEtInputBox) as BDCommentEditText), 80L)
                    SkinUtils.setImageResource(requireView().findViewById(R.id.mIvSwitcher), R.drawable.liveshow_emoji_switcher)
                }
            }
        })
    }

    private fun setPlaceHolderListener() {
        requireView().findViewById<RelativeLayout>(R.id.mPlaceHolder).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Taps on the placeholder area outside the input close the dialog even if state
                // has already been saved.
                dismissAllowingStateLoss()
            }
        })
    }

    private fun setSendListener() {
        requireView().findViewById<TextView>(R.id.mBtnPublish).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mListener?.onPublishClicked(requireView().findViewById(R.id.mBtnPublish) as TextView)
            }
        })
    }

    /**
     * Runs from onActivityCreated, after the dialog exists. The window resizes for the keyboard
     * and fills the screen, with its content anchored to the bottom.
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
     * Focus is requested before asking the input method manager to show the keyboard, and the
     * listener is told afterwards.
     */
    private fun showInput(view: View?) {
        view?.isFocusableInTouchMode = true
        view?.requestFocus()
        val manager = LiveSdkRuntime.getAppContext()?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        view?.let { manager.showSoftInput(it, 0) }
        mListener?.onShowInput()
    }

    /**
     * For example, 150 characters shows "150/200" with the hint activated, while 205 characters
     * shows the over-limit text with 5 and the hint deactivated.
     */
    fun changeLengthHint(nowLength: Int) {
        requireView().findViewById<TextView>(R.id.mTvLengthHint)?.visibility = View.VISIBLE
        if (nowLength <= MAX_NUMBERS) {
            requireView().findViewById<TextView>(R.id.mTvLengthHint)?.text = "$nowLength/$MAX_NUMBERS"
            requireView().findViewById<TextView>(R.id.mTvLengthHint)?.isActivated = true
        } else {
            requireView().findViewById<TextView>(R.id.mTvLengthHint)?.text = "超${nowLength - MAX_NUMBERS}字"
            requireView().findViewById<TextView>(R.id.mTvLengthHint)?.isActivated = false
        }
    }

    override fun dismiss() {
        releaseBeforeDismiss()
        super.dismiss()
    }

    override fun dismissAllowingStateLoss() {
        releaseBeforeDismiss()
        super.dismissAllowingStateLoss()
    }

    override fun onCancel(dialog: DialogInterface) {
        releaseBeforeDismiss()
        super.onCancel(dialog)
    }

    override fun onDestroyView() {
        // Uses the nullable view because the view may already be gone at this point.
        view?.findViewById<BDCommentEditText>(R.id.mEtInputBox)?.release()
        super.onDestroyView()
    }

    fun enableSendStatus() {
        requireView().findViewById<TextView>(R.id.mBtnPublish)?.isActivated = true
    }

    fun getInputText(): String? {
        return requireView().findViewById<EditText>(R.id.mEtInputBox)?.text.toString()
    }

    fun hideInput(view: View?) {
        val manager = LiveSdkRuntime.getAppContext()?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The hide request is skipped when the input method manager reports that it is not active.
        if (manager.isActive) {
            view?.let { manager.hideSoftInputFromWindow(it.applicationWindowToken, 0) }
        }
    }

    fun isQuickChatVisible(): Boolean {
        return shortcutChatView != null && shortcutChatView!!.visibility == View.VISIBLE
    }

    /**
     * The window setup and the dismiss listener need the dialog, which exists only after
     * super.onActivityCreated.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupWindow()
        setDialogListener()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.liveshow_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val mRootView = inflater.inflate(R.layout.liveshow_sendmsg_dialog_layout, container, false)
        shortcutChatView =
                mRootView.findViewById<LiveShortcutChatView>(R.id.liveshow_shortcut_chat)
        // Clicks and impressions of quick chat items are forwarded to InputDialogListener with the
        // text and its position.
        shortcutChatView?.chatListener = object : LiveShortcutChatView.OnItemClickListener {
            override fun onItemClick(text: String, position: Int) {
                mListener?.onClickShortCutChat(text, position)
            }

            override fun onItemShow(text: String, position: Int) {
                mListener?.onShowShortCutChat(text, position)
            }

        }
        return mRootView
    }

    /**
     * Detaches the layout listener added in initEmotionPanel and drops all callbacks so nothing
     * fires after destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        SoftInputUtil.detach(this.activity, mGlobalLayoutListener)
        // Also closes any panel still held by the shared emotion panel manager instance.
        BDEmotionPanelManager.getInstance().dismiss()
        mListener = null
        mKeyboardListener = null
        mDismissListener = null
    }

    override fun onResume() {
        super.onResume()
        if (requireView().findViewById<BDCommentEditText>(R.id.mEtInputBox) != null) {
            // Posted so that the keyboard request runs on a later pass of the main loop, after the
            // resumed view is in place.
            requireView().findViewById<BDCommentEditText>(R.id.mEtInputBox).post(object : Runnable {
                override fun run() {
                    showInput(requireView().findViewById<BDCommentEditText>(R.id.mEtInputBox))

                }

            })
        }
    }

    /**
     * Listeners are attached before initEmotionPanel and the styling, and the publish button
     * starts inactive until text arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPlaceHolderListener()
        setSendListener()
        setConsultListener()
        requireView().findViewById<BDCommentEditText>(R.id.mEtInputBox).addTextChangedListener(mInputWatcher)
        requireView().findViewById<BDCommentEditText>(R.id.mEtInputBox).setBackListener(mBackListener)
        setInputListener()
        initEmotionPanel()
        handlerUiStyle()
        updateUI()
        requireView().findViewById<TextView>(R.id.mBtnPublish).isActivated = false
    }

    fun setDismissListener(listener: DialogInterface.OnDismissListener) {
        mDismissListener = listener
    }

    fun setInputDialogListener(listener: InputDialogListener) {
        this.mListener = listener
    }

    fun setInputModel(model: InputDialogModel) {
        mModel = model
    }

    fun setIsSending(isSending: Boolean) {
        mIsSending = isSending
    }

    fun setOnKetBoardStatusChangeListener(listener: SendMessageDialog.OnKeyBoardListener) {
        mKeyboardListener = listener
    }

    fun setWordsConsultVisible(isVisible: Boolean) {
        if (isVisible) {
            requireView().findViewById<TextView>(R.id.mWordsConsult)?.visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.mWordsConsult)?.visibility = View.GONE
        }
    }

    fun showShortCutChat(data: ArrayList<String>?) {
        // A null or empty list hides the row and records it as empty, which adjustLandScapeInput
        // checks later.
        isShortcutDataEmpty = data?.isEmpty() ?: true
        if (isShortcutDataEmpty) {
            shortcutChatView?.visibility = View.GONE
        } else {
            shortcutChatView?.visibility = View.VISIBLE
            shortcutChatView?.setData(data)
        }
    }

    fun unableSendStatus() {
        requireView().findViewById<TextView>(R.id.mBtnPublish)?.isActivated = false
    }

    fun updateUI() {
        // Skin colours are applied only when the dialog and the root layout exist.
        if (dialog == null) return
        if (requireView().findViewById<SPSwitchRootLinearLayout>(R.id.mDialogLayout) != null) {
            SkinUtils.setBackgroundColor(requireView().findViewById(R.id.mInputLayout), R.color.liveshow_alc50)
            SkinUtils.setBackgroundResource(requireView().findViewById(R.id.mEtInputBox), R.drawable.liveshow_send_msg_edit_bg)

            SkinUtils.setViewTextColor(requireView().findViewById(R.id.mEtInputBox), R.color.liveshow_alc51)
            SkinUtils.setImageResource(requireView().findViewById(R.id.mIvSwitcher), R.drawable.liveshow_emoji_switcher)
            SkinUtils.setViewTextColor(requireView().findViewById(R.id.mBtnPublish), R.color.liveshow_send_msg_btn_txt_color)


            SkinUtils.setBackgroundColor(requireView().findViewById(R.id.mBottomLine), R.color.liveshow_alc56)
            SkinUtils.setBackgroundColor(requireView().findViewById(R.id.mTopLine), R.color.liveshow_alc56)
            SkinUtils.setViewTextColor(requireView().findViewById(R.id.mTvLengthHint), R.color.liveshow_send_msg_lengthhint_txt_color)

        }
    }

    /**
     * sendType is compared against the companion constants; name and defaultHint feed the hint
     * text in handlerUiStyle.
     */
    data class InputDialogModel(
            val sendType: Int,
            var name: String?,
            var defaultHint: String?
    )

    interface InputDialogListener {
        fun onClickConsult()
        fun onClickShortCutChat(text: String, position: Int)
        fun onPublishClicked(view: View)
        /**
         * 对话框onResume后弹出输入法时回调
         */
        fun onShowInput()

        fun onShowShortCutChat(text: String, position: Int)
    }

    companion object {

        const val MAX_NUMBERS = 200
        /**
         * The minimum and maximum input heights are converted from dp to pixels once, when the
         * companion is initialised.
         */
        var INPUT_EDIT_MIN_HEIGHT = LiveUIUtils.dp2px(67f)
        var INPUT_EDIT_MAX_HEIGHT = LiveUIUtils.dp2px(80f)

        /**
         * Marks that no input height has been recorded yet, so the next line-count change only
         * sets the baseline.
         */
        const val FIRST_INPUT_INIT = -1
        const val NORMAL = 0
        const val REPLNORMAL = 1
        const val REPLYROBOT = 2
    }

    interface OnKeyBoardListener {

        /**
         * 输入框高度变化回调
         */
        fun onInputEditHeightChanged(height: Int, inputHeight: Int)

        /**
         * 收起键盘
         */
        fun onInputMethodHide()

        /**
         * 弹起键盘
         */
        fun onInputMethodShow(height: Int, inputHeight: Int)

    }
}
