/*
 * Shows a centered, full-width exit-guide dialog with a looping Lottie animation, a confirm
 * button, a close button and a "don't remind" checkbox, and closes itself after a delay. onCreate
 * inflates the layout, sets up the window, then calls initViews and initResources in that order,
 * because the second reads the lateinit views the first binds. Checkbox changes go to one
 * caller-supplied OnCheckedChangeListener. When the dialog leaves the window, onDetachedFromWindow
 * stops the animation, drops the pending auto-dismiss and clears that listener, so the listener
 * must be set again if a later showing should still report changes.
 */
package com.baidu.searchbox.live.guide.exit

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.utils.SkinUtils
import com.baidu.searchbox.live.utils.TouchStateListener
import com.baidu.searchbox.live.widget.BdBaseImageView
import com.baidu.searchbox.live.widget.BdBaseLottieView

class ExitAlertDialog : Dialog {

    private lateinit var mLiveDialogExitGuideTitle: TextView
    private lateinit var mLiveExitGuideTitlePanel: LinearLayout
    private lateinit var mLiveExitGuideLottie: BdBaseLottieView
    private lateinit var mLiveExitGuideSubTitle: TextView
    private lateinit var mLiveExitGuideButton: TextView
    private lateinit var mLiveExitGuideNotReminder: TextView
    private lateinit var mDialogMessageContent:FrameLayout
    private lateinit var mLiveExitGuideDialogRoot: LinearLayout
    private lateinit var mLiveExitGuideAlertDialog: RelativeLayout
    private lateinit var mLiveExitGuideBottomCloseBt: BdBaseImageView
    private lateinit  var mLiveExitGuideCheckBox: CheckBox
    /**
     * Receives checkbox changes; null until setOnCheckedChangeListener is called and again after
     * detach, in which case changes are simply not reported.
     */
    private var mOnCheckedChangeListener: ExitAlertDialog.OnCheckedChangeListener? = null
    /**
     * Created anew on each show() and used only for the auto-dismiss callback.
     */
    private var mHandler: Handler? = null

    companion object {
        /**
         * Dim amounts for the window behind the dialog, chosen in onCreate: 0.5 in day mode and a
         * darker 0.65 when the live context reports night mode.
         */
        private const val DIALOG_OUTSIDE_BG_ALPHA = 0.5f
        private const val DIALOG_OUTSIDE_BG_ALPHA_NIGHT = 0.65f
    }

    /**
     * Only this constructor applies the guide dialog window style; the other two use whatever the
     * caller passes.
     */
    constructor(context: Context): super(context, R.style.liveshow_guide_dialog_window)

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)


    override fun dismiss() {
        super.dismiss()
    }

    /**
     * Applies skin-aware colors and backgrounds through SkinUtils; must run after initViews, since
     * touching an unbound lateinit view throws UninitializedPropertyAccessException.
     */
    fun initResources() {
        SkinUtils.setBackgroundColor(mLiveExitGuideDialogRoot, R.color.live_exit_guide_transparent)
        SkinUtils.setBackgroundResource(mLiveExitGuideAlertDialog, R.drawable.liveshow_exit_guide_bg)
        SkinUtils.setViewTextColor(mLiveDialogExitGuideTitle, R.color.liveshow_alc51);
        SkinUtils.setViewTextColor(mLiveExitGuideSubTitle, R.color.liveshow_alc54);
        SkinUtils.setViewTextColor(mLiveExitGuideButton, R.color.liveshow_alc72);
        SkinUtils.setViewTextColor(mLiveExitGuideNotReminder, R.color.liveshow_alc55);
        SkinUtils.setBackgroundResource(mLiveExitGuideButton, R.drawable.liveshow_exit_guide_button_new_bg);
    }

    fun initViews() {
        mLiveDialogExitGuideTitle = findViewById(R.id.live_dialog_exit_guide_title)
        mLiveExitGuideTitlePanel = findViewById(R.id.live_exit_guide_title_panel)
        mLiveExitGuideLottie = findViewById(R.id.live_exit_guide_lottie)
        mLiveExitGuideSubTitle = findViewById(R.id.live_exit_guide_sub_title)
        mLiveExitGuideButton = findViewById(R.id.live_exit_guide_button)
        mLiveExitGuideNotReminder = findViewById(R.id.live_exit_guide_not_reminder)
        mDialogMessageContent = findViewById(R.id.live_dialog_message_content)
        mLiveExitGuideAlertDialog = findViewById(R.id.live_exit_guide_alert_dialog)
        mLiveExitGuideBottomCloseBt = findViewById(R.id.live_exit_guide_bottom_close_bt)
        mLiveExitGuideDialogRoot = findViewById(R.id.live_exit_guide_dialog_root)
        mLiveExitGuideCheckBox = findViewById(R.id.live_bd_checkbox)

        mLiveExitGuideBottomCloseBt.setOnTouchListener(TouchStateListener(mLiveExitGuideBottomCloseBt))
        mLiveExitGuideButton.setOnTouchListener(TouchStateListener(mLiveExitGuideButton))
        mLiveExitGuideNotReminder.setOnTouchListener(TouchStateListener(mLiveExitGuideNotReminder))

        // Unchecked before the listener below is attached, so this initial state is never
        // reported.
        mLiveExitGuideCheckBox.setChecked(false)
        // Asset paths for the animation and its images; the INFINITE repeat keeps it looping until
        // cancelAnimation in onDetachedFromWindow.
        mLiveExitGuideLottie.setAnimation("lottie/exitguide/live_exit_guide.json")
        mLiveExitGuideLottie.setImageAssetsFolder("lottie/exitguide/images")
        mLiveExitGuideLottie.setRepeatCount(ValueAnimator.INFINITE)
        mLiveExitGuideLottie.playAnimation()

        mLiveExitGuideCheckBox.setOnCheckedChangeListener{buttonView:CompoundButton?, isChecked:Boolean ->
            mOnCheckedChangeListener?.onCheckedChanged(buttonView, isChecked)
        }
        val drawable = SkinUtils.getDrawable(
            context.resources,
            R.drawable.live_show_checkbox_private
        )
        mLiveExitGuideCheckBox.setButtonDrawable(drawable)
        // The main button and the bottom close button only dismiss; neither reports the checkbox
        // state, so callers learn it through the listener alone.
        mLiveExitGuideButton.setOnClickListener {
            dismiss()
        }
        mLiveExitGuideBottomCloseBt.setOnClickListener {
            dismiss()
        }
        // Tapping the "don't remind" text toggles the checkbox and reports it without a button view
        mLiveExitGuideNotReminder.setOnClickListener{
            // setChecked always flips the state here, so it also fires the checkbox listener
            // above, which forwards with the checkbox as buttonView; the next line then forwards
            // the same state again with null, so the callback sees two calls per tap.
            mLiveExitGuideCheckBox.setChecked(!mLiveExitGuideCheckBox.isChecked)
            mOnCheckedChangeListener?.onCheckedChanged(null,mLiveExitGuideCheckBox.isChecked)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.liveshow_exit_guide_dialog)
        // Full width, content height, centered, with a transparent background and no decor
        // padding, so the layout's own views define the visible card.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        window?.setBackgroundDrawableResource(R.color.sdk_transparent)
        window?.decorView?.setPadding(0, 0, 0, 0)

        if (LiveSdkRuntime.getLiveContext().isNightMode()) {
            window?.setDimAmount(DIALOG_OUTSIDE_BG_ALPHA_NIGHT)
        } else {
            window?.setDimAmount(DIALOG_OUTSIDE_BG_ALPHA)
        }
        // Taps outside the card do not close it; the buttons and the timer close it.
        setCanceledOnTouchOutside(false)
        initViews()
        initResources()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the infinite loop so the animation does not keep running once the dialog is gone.
        if (mLiveExitGuideLottie.isAnimating()) {
            mLiveExitGuideLottie.cancelAnimation()
        }
        // Removing all callbacks drops the pending delayed dismiss if the dialog was closed before
        // it fired.
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = null
        mOnCheckedChangeListener = null
    }

    interface OnCheckedChangeListener{
        fun onCheckedChanged(buttonView:CompoundButton?, isChecked:Boolean)
    }

    fun setOnCheckedChangeListener(listener: ExitAlertDialog.OnCheckedChangeListener){
        mOnCheckedChangeListener = listener
    }

    // Dismisses the dialog automatically after five seconds
    override fun show() {
        super.show()
        // Handler() binds to the looper of the thread calling show(), so show() has to run on a
        // thread with a looper, normally the main thread.
        mHandler = Handler()
        mHandler?.postDelayed(
            Runnable {
                // Skips dismiss when the user already closed the dialog before the delay ended.
                if(isShowing()){
                    dismiss()
                }
            },
            5000,
        )
    }


}
