/*
 * Shows a bottom-anchored, full-screen dialog where the viewer types a question, with a switch
 * between the soft keyboard and an emotion panel. The caller sets the model, listeners and flags
 * before the dialog is shown. onCreateView binds the notice and portrait views, and
 * onActivityCreated sizes the window and routes dismiss events. onViewCreated wires the input,
 * picks the length limits and the button style, and the text watcher then turns the publish
 * buttons on or off through their activated state. Keyboard and emotion-panel visibility live in
 * two flags, which are reported to OnKeyBoardListener and reset by both dismiss paths before the
 * dialog closes.
 */
package com.baidu.searchbox.live.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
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
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.utils.SkinUtils
import com.baidu.spswitch.utils.BDEmotionPanelManager
import com.baidu.spswitch.utils.Emotion
import com.baidu.spswitch.utils.SPSwitchConflictUtil
import com.baidu.spswitch.utils.SoftInputUtil
import com.baidu.spswitch.view.SPSwitchRootLinearLayout
import com.facebook.drawee.view.SimpleDraweeView

import kotlinx.android.synthetic.main.liveshow_send_question_dialog_layout.*

/**
 * 问答输入框
 */
class SendQuestionDialog : DialogFragment() {

    // Supplies the send type, name, default hint and notice text, read by handlerUiStyle and
    // adjustLandScapeInput; when null the dialog falls back to the resource hint and shows no
    // notice.
    private var mModel: SendQuestionDialog.InputDialogModel? = null

    private var mListener: SendQuestionDialog.InputDialogListener? = null

    private var mKeyboardListener: SendQuestionDialog.OnKeyBoardListener? = null

    private var mDismissListener: DialogInterface.OnDismissListener? = null

    // True while the emotion panel is active, so that the keyboard closing in its favour does not
    // report onInputMethodHide to the host.
    private var mEmotionShowing: Boolean = false

    // Set by the soft-input listener; when the panel opens while this is already true,
    // onInputMethodShow is not reported a second time.
    private var isSoftKeyShowing: Boolean = false

    // Returned by SoftInputUtil.attach and kept so that onDestroy can detach the same listener.
    private var mGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    // Read only in onViewCreated, so it must be set before the view is created to take effect.
    var isLiveShopGoodWhiteList: Boolean = false

    private lateinit var mUserPortrait: SimpleDraweeView

    private lateinit var mAnchorPortrait: SimpleDraweeView

    // Once true, the portrait branch of adjustLandScapeInput stops showing the notice again for
    // this instance.
    private var mIsNoticeClosed: Boolean = false

    // While true, the text watcher never activates the publish buttons, but it can still
    // deactivate them.
    private var mIsSending: Boolean = false

    private lateinit var mQuestionTag: ImageView

    private lateinit var mNoticeLayout: ViewGroup

    private lateinit var mNoticeText: TextView

    private lateinit var mNoticeClose: ImageView



    // sendType 1 together with a non-empty name selects the named hint in handlerUiStyle;
    // noticeText feeds the notice banner, truncated at 50 characters.
    data class InputDialogModel(val sendType: Int, var name: String?, var defaultHint: String?,
                                var noticeText: String?)

    // onShowInput fires at the end of showInput; onPublishClicked receives whichever publish view
    // was tapped, the normal button or the whitelist one.
    interface InputDialogListener {

        fun onShowInput()

        fun onPublishClicked(v: View)

        fun onClickShortCutChat(text: String, position: Int)

        fun onShowShortCutChat(text: String, position: Int)

    }

    // keyboardHeight comes from SoftInputUtil.getSoftInputHeight, and it is also reported when the
    // emotion panel opens without a keyboard, so the host can lift its content by the same amount.
    interface OnKeyBoardListener {
        fun onInputMethodShow(keyboardHeight: Int)

        fun onInputMethodHide()
    }


    // Replaces any earlier listener; it is cleared in onDestroy.
    fun setOnKetBoardStatusChangeListener(listener: OnKeyBoardListener) {
        mKeyboardListener = listener
    }

    fun setIsNoticeClosed(isNoticeClosed: Boolean) {
        this.mIsNoticeClosed = isNoticeClosed
    }

    // Takes effect only on the next text change; the current button state is not recomputed here.
    fun setIsSending(isSending: Boolean) {
        this.mIsSending = isSending
    }
    fun setInputModel(model: SendQuestionDialog.InputDialogModel) {
        mModel = model
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses a frameless style with the custom theme, so the window attributes set in
        // setupWindow control placement.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.liveshow_dialog)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // These views are looked up by hand and kept in lateinit fields, while the other views are
        // reached through synthetic properties or requireView lookups.
        val view = inflater.inflate(R.layout.liveshow_send_question_dialog_layout, container, false)
        mNoticeLayout = view.findViewById<View>(R.id.mNoticeLayout) as ViewGroup
        mNoticeClose = view.findViewById<View>(R.id.mNoticeClose) as ImageView
        mNoticeText = view.findViewById<View>(R.id.mNoticeText) as TextView
        mNoticeClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The closed flag is set before the fade so that a later keyboard show does not
                // bring the notice back; onAnimationEnd then sets GONE after the 200 ms fade.
                setIsNoticeClosed(true)
                val animator = ObjectAnimator.ofFloat(mNoticeLayout, "alpha", 1f, 0f).setDuration(200)
                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {
                        mNoticeLayout.visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }
                })
                animator.start()
            }

        })

        mUserPortrait = view.findViewById<View>(R.id.mUserPortrait) as SimpleDraweeView
        mAnchorPortrait = view.findViewById<View>(R.id.mAnchorPortrait) as SimpleDraweeView
        mQuestionTag = view.findViewById<View>(R.id.mQuestionTag) as ImageView
        return view
    }

    // The dialog window exists by this point, which setupWindow and setDialogListener both need.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupWindow()
        setDialogListener()
    }

    private fun setupWindow() {
        var window = getDialog()?.getWindow()
        // ADJUST_RESIZE shrinks the window above the keyboard, which keeps the bottom input row
        // visible.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        var params = window?.getAttributes()
        params?.gravity = Gravity.BOTTOM
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Filling the whole screen lets the placeholder area above the input catch taps, which
        // dismiss the dialog in setPlaceHolderListener.
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.setAttributes(params)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // handlerUiStyle sets a hint first; in the whitelist case the branch below overwrites that
        // hint with the formatted length range.
        setPlaceHolderListener()
        setSendListener()
        mEtInputBox.addTextChangedListener(mInputWatcher)
        mEtInputBox.setBackListener(mBackListener)
        this.setInputListener()
        this.initEmotionPanel()
        this.handlerUiStyle()
        this.updateUI()
        // Both buttons start inactive because the box starts empty and the watcher only runs on
        // later edits.
        mBtnPublish.isActivated = false
        mBtnPublishEc.isActivated = false

        mTvMinLengthText?.isActivated = true

        // These assignments change the shared companion limits, for example 5 to 40 characters in
        // whitelist mode, and affect any other instance that reads them.
        if (isLiveShopGoodWhiteList) {
            MIN_NUMBERS = 5
            MAX_NUMBERS = 40
            val hint = String.format(resources.getString(R.string.liveshow_ask_answer_send_msg_edit_hint2), MIN_NUMBERS, MAX_NUMBERS)
            mEtInputBox.setHint(hint)
            setEcWhitelistQuestionStyle()
        } else {
            MIN_NUMBERS = 10
            MAX_NUMBERS = 100
            setNormalQuestionStyle()
        }

    }

    // Shows the whitelist publish view and tag in place of the normal ones; only this style gives
    // the whitelist view a click listener.
    fun setEcWhitelistQuestionStyle() {
        requireView().findViewById<Button>(R.id.mBtnPublish).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.mQuestionTips).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.mBtnPublishEc).visibility = View.VISIBLE
        mQuestionTag.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.mEcQuestionTag).visibility = View.VISIBLE

        requireView().findViewById<TextView>(R.id.mBtnPublishEc).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                mListener?.onPublishClicked(requireView().findViewById<TextView>(R.id.mBtnPublishEc))
            }
        })
    }

    fun setNormalQuestionStyle() {
        requireView().findViewById<Button>(R.id.mBtnPublish).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.mQuestionTips).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.mBtnPublishEc).visibility = View.GONE
        mQuestionTag.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.mEcQuestionTag).visibility = View.GONE
    }

    // With the normal limits of 10 and 100: 3 spaces give length 3 but trim to empty, so sending
    // is off; 12 letters enable sending unless a send is in progress; 101 characters disable it.
    // Length is counted in UTF-16 chars.
    private val mInputWatcher: TextWatcher = object : TextWatcher {

        @SuppressLint("SetTextI18n")
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            val nowLength = s.toString().length
            changeWordLimitText(nowLength)

            if (nowLength > MAX_NUMBERS) {
                unableSendStatus()
            } else if (nowLength == 0) {
                unableSendStatus()
            } else {
                if (TextUtils.isEmpty(s.toString().trim())) {
                    unableSendStatus()
                    return
                }
                if (nowLength < MIN_NUMBERS) {
                    unableSendStatus()
                    return
                }
                if (!mIsSending) {
                    enableSendStatus()
                }

            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun afterTextChanged(s: Editable) {

        }
    }

    // The edit text's back callback goes through the overridden dismiss, which hides the keyboard
    // and resets the flags first.
    private val mBackListener = object : BDCommentEditText.BDCommitBackListener {
        override fun back(editText: EditText) {
            dismiss()
        }
    }

    /**
     * @param nowLength 输入性文字长度
     */
    fun changeWordLimitText(nowLength: Int) {
        // With limits 10 and 100: length 0 hides the hint; length 4 shows the minimum-length text
        // built from 10; length 57 shows "57/100"; length 103 shows the over-length string built
        // from 3 and clears activated.
        mTvMinLengthText.visibility = View.VISIBLE
        if (nowLength < MIN_NUMBERS) {
            val hintFormat: String = resources.getString(R.string.liveshow_question_send_minlength_hint2)
            val minLengthText = String.format(hintFormat, MIN_NUMBERS)
            mTvMinLengthText.text = minLengthText
            mTvMinLengthText?.isActivated = true
            if (nowLength == 0) {
                mTvMinLengthText.visibility = View.INVISIBLE
            } else {
                mTvMinLengthText.visibility = View.VISIBLE
            }
        } else if (nowLength <= MAX_NUMBERS) {
            mTvMinLengthText?.text = "$nowLength/$MAX_NUMBERS"
            mTvMinLengthText?.isActivated = true
        } else {
            mTvMinLengthText.text = context?.resources?.getString(R.string.liveshow_question_send_over_length, nowLength - MAX_NUMBERS)
            mTvMinLengthText?.isActivated = false
        }
    }

    // Both publish views are updated, because only one of them is visible depending on the chosen
    // style.
    fun enableSendStatus() {
        mBtnPublish?.isActivated = true
        mBtnPublishEc.isActivated = true
    }

    override fun onResume() {
        super.onResume()

        // Posting defers the keyboard request until the view is attached and laid out, which a
        // focus request and showSoftInput need.
        if (mEtInputBox != null) {
            mEtInputBox!!.post {
                showInput(mEtInputBox)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the layout listener from the activity and dismisses the shared emotion panel
        // manager, which would otherwise outlive this fragment.
        SoftInputUtil.detach(activity, mGlobalLayoutListener)
        BDEmotionPanelManager.getInstance().dismiss()
        mListener = null
        mKeyboardListener = null
        mDismissListener = null
    }

    override fun onDestroyView() {
        // Releases the edit text before the view hierarchy is torn down.
        view?.findViewById<BDCommentEditText>(R.id.mEtInputBox)?.release()
        super.onDestroyView()
    }

    private fun initEmotionPanel() {
        // The panel and keyboard tracking are set up only when the dialog has a window; the
        // dialog's content view is the root that SoftInputUtil observes.
        if (dialog != null && dialog?.window != null) {
            val window = dialog?.window
            val contentView = window!!.decorView.findViewById<View>(android.R.id.content) as ViewGroup
            val softInputListener = object : SoftInputUtil.OnSoftInputShowingListener {
                override fun onSoftInputShowing(isShowing: Boolean) {
                    // When the keyboard appears, its height is reported and the layout is adjusted
                    // for orientation; when it hides, a hide is reported only if the emotion panel
                    // is not taking its place.
                    if (isShowing) {
                        isSoftKeyShowing = true
                        mKeyboardListener?.onInputMethodShow(SoftInputUtil.getSoftInputHeight(context))
                        adjustLandScapeInput()
                    } else {
                        isSoftKeyShowing = false
                        if (!mEmotionShowing) {
                            mKeyboardListener?.onInputMethodHide()
                        }
                    }
                }
            }
            val sPSwitchRootLinearLayout = requireView().findViewById<SPSwitchRootLinearLayout>(R.id.mDialogLayout)
            val emotionPanelView = Emotion.setEmotionPanelAndInit(sPSwitchRootLinearLayout, activity, requireView().findViewById(R.id.mIvSwitcher),
                    requireView().findViewById(R.id.mEtInputBox), LiveSdkRuntime.getLiveContext().isDebug, LiveSdkRuntime.getLiveContext().isNightMode, null, object : SPSwitchConflictUtil.SwitchClickListener {
                override fun onClickSwitch(view: View, active: Boolean) {
                    // Active means the panel is now shown, so the switcher shows a keyboard icon
                    // to go back; the host is given the keyboard height only if no keyboard is
                    // already up.
                    if (active) {
                        mEmotionShowing = true
                        SkinUtils.setImageResource(requireView().findViewById(R.id.mIvSwitcher), R.drawable.liveshow_keyboard_icon)
                        if (!isSoftKeyShowing) {
                            mKeyboardListener?.onInputMethodShow(SoftInputUtil.getSoftInputHeight(context))
                        }
                    } else {
                        mEmotionShowing = false
                        SkinUtils.setImageResource(requireView().findViewById(R.id.mIvSwitcher), R.drawable.liveshow_emoji_switcher)
                    }
                }
            }, null)
            mGlobalLayoutListener = SoftInputUtil.attach(activity, contentView, emotionPanelView,
                    softInputListener)
        }
        // When LiveSdkRuntime.isTieba() returns true, the switcher is hidden and the emoji entry
        // is unavailable.
        if (requireView().findViewById<ImageView>(R.id.mIvSwitcher) != null) {
            if (LiveSdkRuntime.isTieba()) {
                requireView().findViewById<ImageView>(R.id.mIvSwitcher).visibility = View.GONE
            }
        }
    }

    // Focus is made possible in touch mode and requested before showSoftInput, which does nothing
    // for an unfocused view; onShowInput is notified even when v is null.
    private fun showInput(v: View?) {
        if (v != null) {
            v.isFocusableInTouchMode = true
        }
        if (v != null) {
            v.requestFocus()
        }
        val imm = LiveSdkRuntime.getAppContext()?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (v != null) {
            imm.showSoftInput(v, 0)
        }
        mListener?.onShowInput()
    }

    // The keyboard is hidden through the view's application window token, and only when the input
    // method is active.
    fun hideInput(v: View?) {
        val imm = LiveSdkRuntime.getAppContext()?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isActive && v != null) {
            imm.hideSoftInputFromWindow(v.applicationWindowToken, 0)
        }
    }


    fun clearClipboard() {
        mEtInputBox?.clearClipboard()
    }

    // Routes the dialog's own dismiss to the fragment's onDismiss and then to the external
    // listener. dismiss() also calls that listener itself, so one close can reach it more than
    // once.
    private fun setDialogListener() {
        val dialog = getDialog()
        dialog?.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface) {
                this@SendQuestionDialog.onDismiss(dialog)
                mDismissListener?.onDismiss(getDialog())
            }
        })
    }

    fun setDismissListener(listener: DialogInterface.OnDismissListener) {
        mDismissListener = listener
    }

    // The keyboard is hidden and the flags are reset before the fragment is removed, while the
    // edit text still has a window token.
    override fun dismiss() {
        releaseBeforeDismiss()
        super.dismiss()
        mDismissListener?.onDismiss(dialog)
    }

    override fun dismissAllowingStateLoss() {
        releaseBeforeDismiss()
        super.dismissAllowingStateLoss()
        mDismissListener?.onDismiss(getDialog())
    }

    // Resets both flags so the next show starts from a clean state, and tells the host to drop any
    // keyboard offset.
    private fun releaseBeforeDismiss() {
        hideInput(mEtInputBox)
        isSoftKeyShowing = false
        mEmotionShowing = false
        mKeyboardListener?.onInputMethodHide()
    }
    
    private fun adjustLandScapeInput() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            var params: ViewGroup.LayoutParams
            requireView().findViewById<RelativeLayout>(R.id.mInputLayout).setPadding(LiveUIUtils.dp2px(60f), 0, LiveUIUtils.dp2px(60f), 0)
            mNoticeLayout.visibility = View.GONE
            mEtInputBox.setSingleLine(true)
            mEtInputBox.gravity = Gravity.CENTER_VERTICAL
            params = mEtInputBox.layoutParams
            params.height = LiveUIUtils.dp2px(36f)
            mEtInputBox.layoutParams = params

            params = requireView().findViewById<RelativeLayout>(R.id.mInputLayout).layoutParams
            params.height = LiveUIUtils.dp2px(110f)
            requireView().findViewById<RelativeLayout>(R.id.mInputLayout).layoutParams = params
        } else {
            mEtInputBox.setSingleLine(false)
            mEtInputBox.gravity = Gravity.TOP
            requireView().findViewById<RelativeLayout>(R.id.mInputLayout).setPadding(LiveUIUtils.dp2px(16f), 0,
                    LiveUIUtils.dp2px(16f), 0)
            val params = mEtInputBox.layoutParams
            params.height = LiveUIUtils.dp2px(46f)
            mEtInputBox.layoutParams = params
            val params1 = requireView().findViewById<RelativeLayout>(R.id.mInputLayout).layoutParams
            params1.height = LiveUIUtils.dp2px(120f)
            requireView().findViewById<RelativeLayout>(R.id.mInputLayout).layoutParams = params1

            // The notice is cut at 50 or more characters: a 60-char notice shows its first 50 plus
            // "...", and so does one of exactly 50. The entry animation replays on every portrait
            // keyboard show.
            if (!mIsNoticeClosed && mModel != null && !TextUtils.isEmpty(mModel?.noticeText)) {
                mNoticeLayout.visibility = View.VISIBLE
                val inputDialogModel = mModel!!
                var notice = inputDialogModel.noticeText!!
                if (notice.length >= 50) {
                    notice = "${notice.substring(0, 50)}..."
                }
                mNoticeText.text = notice
                startNoticeShowAnim(mNoticeLayout)
            } else {
                mNoticeLayout.visibility = View.GONE
            }
        }
    }

    // With sendType 1 and a name, the hint is the "@"-style resource text plus the name and a
    // colon; otherwise the model's default hint is used. An empty result falls back to the generic
    // resource hint.
    private fun handlerUiStyle() {
        var hint: String? = null
        if (mModel != null) {
            // send type 1: addressing a named user with "@name:"
            hint = if (mModel!!.sendType == 1 && !TextUtils.isEmpty(mModel?.name)) {
                resources.getString(R.string.liveshow_send_ate_text) + mModel?.name + ":"
            } else {
                mModel?.defaultHint
            }
        }
        if (TextUtils.isEmpty(hint)) {
            hint = resources.getString(R.string.liveshow_ask_answer_send_msg_edit_hint)
        }
        setEditHint(hint ?: "")
    }

    private fun setEditHint(hint: String) {
        mEtInputBox.hint = hint
        mEtInputBox.setHintTextColor(SkinUtils.getColor(resources, R.color.liveshow_alc55))
    }

    // Without a dialog this returns early; otherwise it applies skin-aware backgrounds, colours
    // and the switcher icon.
    fun updateUI() {
        if (dialog == null) {
            return
        }
        if (requireView().findViewById<SPSwitchRootLinearLayout>(R.id.mDialogLayout) != null) {
            SkinUtils.setBackgroundResource(requireView().findViewById<RelativeLayout>(R.id.mInputLayout), R.drawable.liveshow_send_question_bg)
            SkinUtils.setViewTextColor(requireView().findViewById<BDCommentEditText>(R.id.mEtInputBox), R.color.liveshow_alc51)
            SkinUtils.setImageResource(requireView().findViewById(R.id.mIvSwitcher), R.drawable.liveshow_emoji_switcher)
            SkinUtils.setViewTextColor(requireView().findViewById<TextView>(R.id.mQuestionTips), R.color.liveshow_alc51)
            SkinUtils.setViewTextColor(requireView().findViewById<Button>(R.id.mBtnPublish), R.color.liveshow_send_msg_btn_txt_color)
            SkinUtils.setBackgroundColor(requireView().findViewById(R.id.mBottomLine), R.color.liveshow_alc56)
            SkinUtils.setViewTextColor(requireView().findViewById<TextView>(R.id.mTvMinLengthText), R.color.liveshow_send_msg_lengthhint_txt_color)
        }
    }

    // The banner slides from 250 dp below to 20 dp above while fading in, then settles back to 0
    // after the fade. AnimatorSet.setDuration(500) overrides the child durations, so each phase
    // runs 500 ms and the whole sequence takes about 1000 ms.
    private fun startNoticeShowAnim(view: View) {
        val translationYAnimator = ObjectAnimator.ofFloat(view, "translationY",
                LiveUIUtils.dp2px(250f).toFloat(), -LiveUIUtils.dp2px(20F).toFloat()).setDuration(300)
        val alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(300)
        val shrinkAnimator = ObjectAnimator.ofFloat(view, "translationY",
                -LiveUIUtils.dp2px(20F).toFloat(), 0f).setDuration(200)
        val animatorSet = AnimatorSet()
        animatorSet.play(translationYAnimator)?.with(alphaAnimator)
        animatorSet.play(shrinkAnimator)?.after(alphaAnimator)
        animatorSet.setDuration(500)
        animatorSet.start()
    }

    // Forwards the normal publish button itself to the listener; sending and validation are left
    // to the listener.
    private fun setSendListener() {
        requireView().findViewById<Button>(R.id.mBtnPublish).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                mListener?.onPublishClicked(requireView().findViewById<Button>(R.id.mBtnPublish))
            }
        })
    }

    // The area outside the input closes the dialog with state loss allowed, so a tap after state
    // saving does not throw.
    private fun setPlaceHolderListener() {
        requireView().findViewById<RelativeLayout>(R.id.mPlaceHolder).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                dismissAllowingStateLoss()
            }
        })
    }

    private fun setInputListener() {
        requireView().findViewById<BDCommentEditText>(R.id.mEtInputBox).setOnClickListener(object : View.OnClickListener {

            // Tapping the box while the panel is open switches back to the keyboard after an 80 ms
            // delay and restores the emoji icon.
            override fun onClick(v: View) {
                requireView().findViewById<BDCommentEditText>(R.id.mEtInputBox).isCursorVisible = true
                if (mEmotionShowing) {
                    mEmotionShowing = false
                    SoftInputUtil.showSoftInputDelay(requireView().findViewById<BDCommentEditText>(R.id.mEtInputBox), 80)
                    SkinUtils.setImageResource(requireView().findViewById(R.id.mIvSwitcher), R.drawable.liveshow_emoji_switcher)
                }
            }
        })
    }

    fun setInputDialogListener(listener: SendQuestionDialog.InputDialogListener) {
        mListener = listener
    }

    // Returns the box's current text; it needs the view to exist because requireView is used.
    fun getInputText(): String? {
        return requireView().findViewById<BDCommentEditText>(R.id.mEtInputBox)?.text.toString()
    }

    // Loads image33 for the anchor and the logged-in user when present; it must run after
    // onCreateView has set the lateinit portrait views.
    fun setPortrait(bean: LiveBean) {
        if (bean.anchorUserInfo != null) {
            val userInfo = bean.anchorUserInfo
            if (userInfo!!.portraitInfo != null) {
                if (!TextUtils.isEmpty(userInfo!!.portraitInfo!!.image33)) {
                    mAnchorPortrait.setImageURI(userInfo!!.portraitInfo!!.image33)
                }
            }
        }
        if (bean.loginUserInfo != null) {
            val userInfo = bean.loginUserInfo
            if (userInfo!!.portraitInfo != null) {
                if (!TextUtils.isEmpty(userInfo!!.portraitInfo!!.image33)) {
                    mUserPortrait.setImageURI(userInfo!!.portraitInfo!!.image33)
                }
            }
        }
    }

    // Deactivates both publish views, whichever one is visible.
    fun unableSendStatus() {
        mBtnPublish?.isActivated = false
        mBtnPublishEc.isActivated = false
    }

    // These limits are shared by every instance. The whitelist branch in onViewCreated assigns 5
    // and 40, and the normal branch sets them back to 10 and 100.
    companion object {
        var MIN_NUMBERS = 10
        var MAX_NUMBERS = 100
    }
}
