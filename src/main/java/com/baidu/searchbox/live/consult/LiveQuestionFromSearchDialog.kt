/*
 * Shows a frameless dialog where a viewer edits a prefilled question and sends it to a live room,
 * with a character-count hint, a layout that depends on orientation and keyboard, and a login
 * check. Lifecycle order matters: onCreate sets the style, onCreateView inflates the layout, and
 * onViewCreated binds views, fills in the question, wires both publish buttons to one send lambda
 * and subscribes to a private LiveStore. onActivityCreated then sizes the window and attaches the
 * dismiss and keyboard listeners, because it needs the dialog window. Sending dispatches a request
 * through the store, which has LiveAskAnswerMiddleware added, and the store subscription turns
 * result actions into toasts and dismissal. Host code hears about dismissal, login needs, input
 * taps and keyboard changes through listeners registered with the setters.
 */
package com.baidu.searchbox.live.consult

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.DialogFragment

import com.baidu.live.arch.frame.Subscription
import com.baidu.live.arch.frame.Unsubscribe
import com.baidu.live.utils.UtilHelper
import com.baidu.searchbox.live.api.imx.listener.KeyboardChangeListener
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.lib.imx.utils.NetWorkUtils
import com.baidu.searchbox.live.qa.data.LiveAskAnswerParams
import com.baidu.searchbox.live.qa.model.LiveAskAnswerMiddleware
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.utils.ToastUtils
import com.baidu.searchbox.live.widget.BDCommentEditText
import com.facebook.drawee.view.SimpleDraweeView

/**
 * <pre>
 * 该Dialog用于输入提问内容发送
 * </pre>
 */
class LiveQuestionFromSearchDialog(private val question:String, private val anchorAvatar: String?, private val roomId:String) : DialogFragment(), KeyboardChangeListener.KeyBoardListener {

    /**
     * Inclusive bounds checked by changeWordLimitText, counted with String.length (UTF-16 units):
     * 5 to 40 characters activate the publish button, and anything shorter or longer deactivates
     * it.
     */
    companion object {
        const val MIN_NUMBERS = 5
        const val MAX_NUMBERS = 40
    }

    private var mDismissListener: DialogInterface.OnDismissListener? = null
    private var mGoLoginListener: GoLoginListener? = null
    private var mOnInputClickListener: OnInputClickListener? = null
    private var mKeyboardListener: OnKeyBoardListener? = null
    /**
     * Computed once on first access and cached by lazy, so a login that happens after the portrait
     * is shown does not refresh it in this instance.
     */
    private val selfAvatar: String? by lazy {
        AccountManager.getAccount()?.protrait
    }

    /**
     * Built on first use, which is the subscribe call in onViewCreated; the login flag in the
     * initial state is a snapshot, while send() asks AccountManager directly at tap time.
     */
    private val store: LiveStore by lazy {
        LiveStore(
            LiveState("", AccountManager.isLogin(), emptyMap())
        ).apply {
            // 添加提问中间件
            addMiddleware(LiveAskAnswerMiddleware())
        }
    }

    /**
     * The back key inside the edit text goes through the overridden dismiss(), so the keyboard is
     * hidden and the host notified before the dialog closes.
     */
    private val mBackListener = object : BDCommentEditText.BDCommitBackListener {
        override fun back(editText: EditText) {
            dismiss()
        }
    }
    private var keyboardChangeListener: KeyboardChangeListener? = null
    private var unSubscribe: Unsubscribe? = null
    /**
     * Set to true only by showInput; until then changeWordLimitText returns early, so the
     * prefilled question does not show the counter.
     */
    private var isEditState = false     //输入框处于被编辑状态
    private var isSending = false       //消息正在被发出

    private val mInputWatcher = object : TextWatcher {
        @SuppressLint("SetTextI18n")
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // s is the whole text after the change, so this is the total length, not the size of
            // the edit.
            val nowLength = s.toString().length
            changeWordLimitText(nowLength)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun afterTextChanged(s: Editable) {

        }
    }

    /**
     * Example: length 3 shows the minimum hint formatted with 5 and deactivates publish; 25 shows
     * "25/40" and activates it; 43 shows the over-length string with 3 and deactivates it.
     */
    private fun changeWordLimitText(nowLength: Int) {
        if (!isEditState) {
            return
        }
        mTvMinLengthText?.visibility = View.VISIBLE
        if (nowLength < MIN_NUMBERS) {
            mBtnPublish?.isActivated = false
            val messageFmt = resources.getString(R.string.liveshow_question_send_minlength_hint2)
            val message = String.format(messageFmt, MIN_NUMBERS)
            mTvMinLengthText?.text = message
        } else if (nowLength <= MAX_NUMBERS) {
            mBtnPublish?.isActivated = true
            mTvMinLengthText?.text = nowLength.toString() + "/" + MAX_NUMBERS
        } else {
            mBtnPublish?.isActivated = false
            mTvMinLengthText?.text = context?.resources?.getString(R.string.liveshow_question_send_over_length, nowLength - MAX_NUMBERS)
        }
    }

    /**
     * These view lookups must first be read after onCreateView, since lazy caches whatever it
     * gets, including null when view is not yet set.
     */
    private val mEtInputBox: BDCommentEditText? by lazy {
        view?.findViewById<BDCommentEditText>(R.id.mEtInputBox)
    }

    private val mTvMinLengthText: TextView? by lazy {
        view?.findViewById<TextView>(R.id.mTvMinLengthText)
    }

    private val mBtnPublish: TextView? by lazy {
        view?.findViewById<TextView>(R.id.mBtnPublish)
    }

    private val mBtnPublishBottom: TextView? by lazy {
        view?.findViewById<TextView>(R.id.mBtnPublishBottom)
    }

    private val mInputLayout: ConstraintLayout? by lazy {
        view?.findViewById<ConstraintLayout>(R.id.mInputLayout)
    }

    private val mInputRoot: RelativeLayout? by lazy {
        view?.findViewById<RelativeLayout>(R.id.mInputRoot)
    }

    private val mUserPortrait: SimpleDraweeView? by lazy {
        view?.findViewById<SimpleDraweeView>(R.id.mUserPortrait)
    }

    private val mAnchorPortrait: SimpleDraweeView? by lazy {
        view?.findViewById<SimpleDraweeView>(R.id.mAnchorPortrait)
    }

    private val mBottomState: Group? by lazy {
        view?.findViewById<Group>(R.id.group_bottom_state)
    }

    private val mInputState: Group? by lazy {
        view?.findViewById<Group>(R.id.group_input_state)
    }

    /**
     * The watcher observes the dialog window's content view and calls back onKeyboardChange on
     * this fragment; nothing is attached if the window or activity is missing.
     */
    private fun initSoftInputShowingListener() {
        dialog?.window?.let {window ->
            activity?.let {
                val container: ViewGroup = window.decorView.findViewById(android.R.id.content)
                keyboardChangeListener = KeyboardChangeListener(container)
                keyboardChangeListener?.setKeyBoardListener(this)
            }
        }
    }

    /**
     * Reports a keyboard hide to the host on every dismiss, whether or not the keyboard was
     * showing.
     */
    private fun releaseBeforeDismiss() {
        hideInput(mEtInputBox)
        mKeyboardListener?.onInputMethodHide()
    }

    /**
     * Forwards to the registered listener first, then calls DialogFragment.onDismiss so the
     * fragment's own dismissal handling still runs.
     */
    private fun setDialogListener() {
        dialog?.setOnDismissListener {
            mDismissListener?.onDismiss(dialog)
            onDismiss(it)
        }
    }

    /**
     * The window fills the screen and ADJUST_RESIZE lets it shrink above the keyboard; in
     * landscape the input panel is 360dp wide and pinned to the end, and in portrait it is full
     * width and 175dp high at the bottom.
     */
    private fun setupWindow() {
        val window = dialog?.window
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val params = window?.getAttributes()
        val landscapeWidth = DeviceUtil.ScreenInfo.dp2px(context, 360f)
        if (UtilHelper.getRealScreenOrientation(context) == Configuration.ORIENTATION_LANDSCAPE) {
            params?.gravity = Gravity.END
            val layoutParams = RelativeLayout.LayoutParams(landscapeWidth, RelativeLayout.LayoutParams.MATCH_PARENT)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
            mInputLayout?.layoutParams = layoutParams
            mInputLayout?.setBackgroundResource(R.drawable.liveshow_send_question_landscape_bg)
        } else {
            val  height = DeviceUtil.ScreenInfo.dp2px(context, 175f)
            params?.gravity = Gravity.BOTTOM
            val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            mInputLayout?.layoutParams = layoutParams
            mInputLayout?.setBackgroundResource(R.drawable.liveshow_send_question_bg)
        }
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = params
        window?.setWindowAnimations(R.style.liveshow_dialog_anim)
    }

    /**
     * Uses the application context's input manager; edit state and the keyboard request only
     * happen when a view is given.
     */
    private fun showInput(view: View?) {
        view?.isFocusableInTouchMode = true
        view?.requestFocus()
        val imm = LiveSdkRuntime.getAppContext()
            ?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        view?.let {
            isEditState = true
            imm.showSoftInput(it, 0)
        }
    }

    /**
     * The keyboard is hidden before super.dismiss() while the edit text still has a window token.
     */
    override fun dismiss() {
        releaseBeforeDismiss()
        super.dismiss()
        mDismissListener?.onDismiss(dialog)
    }

    /**
     * Does nothing when the view is null or the input manager is not active.
     */
    fun hideInput(view: View?) {
        val imm = LiveSdkRuntime.getAppContext()
            ?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isActive) {
            view?.let {
                imm.hideSoftInputFromWindow(it.applicationWindowToken, 0)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupWindow()
        setDialogListener()
        initSoftInputShowingListener()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.liveshow_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.liveshow_send_question_dialog_layout_from_search, container, false)
    }

    /**
     * Clears host listeners and ends the store subscription so later results do not reach a
     * destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        mKeyboardListener = null
        mDismissListener = null
        mEtInputBox?.release()
        unSubscribe?.unsubscribe()
        unSubscribe = null
        keyboardChangeListener?.destroy()
    }

    /**
     * Only the show case is forwarded to the host; on hide, landscape gets back the 360dp width
     * and landscape background that the input click widened, while the portrait 132dp height is
     * left as is.
     */
    override fun onKeyboardChange(isKeyBoardShow: Boolean, keyboardHeight: Int) {
        if (isKeyBoardShow) {
            mKeyboardListener?.onInputMethodShow(keyboardHeight)
        } else {
            // 键盘隐藏时横屏下还原输入区布局
            val landscapeWidth = DeviceUtil.ScreenInfo.dp2px(context, 360f)
            if (UtilHelper.getRealScreenOrientation(context) == Configuration.ORIENTATION_LANDSCAPE) {
                val layoutParams = RelativeLayout.LayoutParams(landscapeWidth, RelativeLayout.LayoutParams.MATCH_PARENT)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
                mInputLayout?.layoutParams = layoutParams
                mInputLayout?.setBackgroundResource(R.drawable.liveshow_send_question_landscape_bg)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mEtInputBox?.addTextChangedListener(mInputWatcher)
        mEtInputBox?.setBackListener(mBackListener)

        // The first tap swaps the bottom group for the input group and resizes the panel from the
        // RelativeLayout params that setupWindow set: full width in landscape, 132dp instead of
        // 175dp high in portrait.
        mEtInputBox?.setOnClickListener {
            v ->
            mBottomState?.visibility = View.GONE
            // InputState部分为输入框区域
            mInputState?.visibility = View.VISIBLE

            val isLandscape = UtilHelper.getRealScreenOrientation(context) == Configuration.ORIENTATION_LANDSCAPE
            val params: RelativeLayout.LayoutParams = mInputLayout?.layoutParams as RelativeLayout.LayoutParams
            if (isLandscape) {
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT
                mInputLayout?.setBackgroundResource(R.drawable.liveshow_send_question_bg)
            } else {
                params.height = LiveUIUtils.dp2px(132f)
            }
            mInputLayout?.layoutParams = params
            showInput(v)
            mOnInputClickListener?.onClick()
        }
        // isEditState is still false here, so setting the text does not reveal the counter.
        mEtInputBox?.setText(question)
        mUserPortrait?.setImageURI(selfAvatar)
        mAnchorPortrait?.setImageURI(anchorAvatar)
        // A tap on the root area around the panel closes the dialog.
        mInputRoot?.setOnClickListener {
            dismiss()
        }

        // Taps are ignored while isSending is true. The login path leaves it false, so the user
        // can send again after goLogin; a success or error result from the store also clears it.
        val send: () -> Unit = {
            if (!isSending) {
                // Offline taps only show a network toast and dispatch nothing.
                if (context != null && NetWorkUtils.isNetworkConnected(context!!)) {
                    val newQuestionParams = mEtInputBox?.let {
                        // The request carries the room id and the current text as typed; its
                        // length is not checked again here.
                        LiveAskAnswerParams.QuestioningParams(roomId, it.text.toString(), "1", "1")
                    }
                    val requestAction = LiveAction.RequestAction(newQuestionParams as LiveAskAnswerParams.QuestioningParams)
                    // Login is checked at tap time; without it, the host's goLogin is called and
                    // no request is dispatched.
                    if (AccountManager.isLogin()) {
                        store.dispatch(requestAction)
                    } else {
                        isSending = false
                        mGoLoginListener?.goLogin()
                    }
                } else {
                    ToastUtils.show(R.string.liveshow_error_network)
                }
            }
        }

        // Both publish buttons run the same send path, so their behavior stays identical.
        mBtnPublish?.setOnClickListener { send() }
        mBtnPublishBottom?.setOnClickListener { send() }

        // Only the two questioning result actions are handled; other state updates pass through
        // with no effect.
        unSubscribe = store.subscribe(object : Subscription<LiveState> {
            override fun subscribe(state: LiveState) {
                when {
                    state.action is LiveAction.InputAction.QuestioningResultSuccess -> {
                        isSending = false
                        ToastUtils.show(R.string.liveshow_ask_answer_ask_success_wait)
                        dismiss()
                    }
                    state.action is LiveAction.InputAction.QuestioningResultError -> {
                        isSending = false
                        // Error types other than 1 and 2 clear isSending but show no toast.
                        when (state.action.errorType) {
                            1 -> {
                                ToastUtils.show(R.string.liveshow_ask_answer_ask_failed)
                            }
                            2 -> {
                                ToastUtils.show(R.string.liveshow_ask_answer_ask_limited)
                            }
                        }
                    }
                }
            }
        })

    }

    /**
     * Called from both dismiss() and the dialog's dismiss listener.
     */
    fun setDismissListener(listener: DialogInterface.OnDismissListener) {
        mDismissListener = listener
    }

    fun setGoLoginListener(goLoginListener: GoLoginListener) {
        mGoLoginListener = goLoginListener
    }

    fun setOnInputClickListener(listener: OnInputClickListener) {
        mOnInputClickListener = listener
    }

    /**
     * The host gets the keyboard height on show from onKeyboardChange and a hide call only from
     * releaseBeforeDismiss.
     */
    fun setOnKetBoardStatusChangeListener(listener: OnKeyBoardListener) {
        mKeyboardListener = listener
    }

    /**
     * Called after each tap on the input box, once the layout has switched and the keyboard has
     * been requested.
     */
    interface OnInputClickListener {
        fun onClick()
    }

    interface OnKeyBoardListener {
        fun onInputMethodShow(keyBoardHeight: Int)

        fun onInputMethodHide()
    }

    /**
     * Called when the user taps publish while logged out; the dialog stays open.
     */
    interface GoLoginListener {
        fun goLogin()
    }
}
