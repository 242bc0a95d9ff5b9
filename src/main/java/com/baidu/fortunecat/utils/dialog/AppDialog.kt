/*
 * Builds and shows a themed alert dialog from a parameter object. Builder.create inflates one
 * shared layout, then init reads the AppDialogParams fields to choose which buttons and content
 * areas are visible, set texts, colors and margins, and wire click listeners that capture both the
 * params object and the dialog. init also stores the active action button in okButton and the
 * message view in contentView so callers can reach them later. The overridden show sizes the
 * window to 80 percent of the screen width after showing it.
 */
package com.baidu.fortunecat.utils.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.fortunecat.utils.R
import com.baidu.fortunecat.utils.extensions.getScreenWidth

class AppDialog : Dialog {

    /**
     * Both constructors are private, so instances are made only through Builder.create.
     */
    private constructor(context: Context) : super(context)

    private constructor(context: Context, theme: Int) : super(context, theme)

    /**
     * Set by init to okBtn when mBtnCount is 1 and to notUpdateBtn when it is 2; any other count
     * leaves it null, and only the dialog itself can assign it.
     */
    var okButton: TextView? = null
        private set

    /**
     * The message TextView from the inflated layout, assigned by init even when a custom content
     * view hides it.
     */
    var contentView: TextView? = null

    class Builder (internal var mContext: Context) {

        private var mTheme = 0

        /**
         * AppDialogStyle is applied when params is given, otherwise theme 0; params must be
         * non-null, since it is passed on to init with !!.
         */
        fun create(params: AppDialogParams?): AppDialog {
            if (params != null) {
                mTheme = R.style.AppDialogStyle
            }
            val dialog = AppDialog(mContext, mTheme)
            init(dialog, params!!)
            return dialog
        }

        private fun init(dialog: AppDialog, params: AppDialogParams) {
            // Inflated with a null parent, so its layout params come from the
            // MATCH_PARENT/WRAP_CONTENT pair passed to addContentView below.
            val contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_layout, null)
            val title = contentView.findViewById<View>(R.id.title_text_view) as TextView
            val content = contentView.findViewById<View>(R.id.content_text_view) as TextView
            dialog.contentView = content
            val customContent = contentView.findViewById<View>(R.id.dialog_custom_content) as LinearLayout

            val updateBar = contentView.findViewById<View>(R.id.update_bar) as LinearLayout

            // In the two-button bar, notUpdateBtn starts with the OK label and later takes
            // mCancelText and mCancelListener, while updateImmediatelyBtn starts with the cancel
            // label and serves the mDoNow action.
            val notUpdateBtn = contentView.findViewById<View>(R.id.not_update_text_view) as TextView
            notUpdateBtn.setText(R.string.dialog_operate_ok)
            val updateImmediatelyBtn = contentView.findViewById<View>(R.id.update_now_text_view) as TextView
            updateImmediatelyBtn.setText(R.string.dialog_operate_cancel)
            val okBtn = contentView.findViewById<View>(R.id.ok_text_view) as TextView
            //只有一个按钮，文案与取消按钮一致
            okBtn.setText(R.string.dialog_operate_cancel)
            dialog.addContentView(contentView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // The builder context must be an Activity, or this cast throws ClassCastException.
            dialog.setOwnerActivity(mContext as Activity)

            // A count of 1 hides the whole update bar and leaves only okBtn; 2 hides okBtn and
            // keeps the bar; any other value hides neither.
            if (params.mBtnCount == 1) {
                updateBar.visibility = View.GONE
                dialog.okButton = okBtn
            } else if (params.mBtnCount == 2) {
                okBtn.visibility = View.GONE
                dialog.okButton = notUpdateBtn
            }
            // A color of 0 means unset here and for the other color fields, so a fully transparent
            // color (0) cannot be requested.
            if (params.mContentTextColor != 0) {
                content.setTextColor(params.mContentTextColor)
            }
            //setting内容区域
            if (params.mCustomContentView == null) {
                content.visibility = View.VISIBLE
                customContent.visibility = View.GONE
                if (!TextUtils.isEmpty(params.mContent) || params.mContentSpannableStr != null) {
                    content.visibility = View.VISIBLE
                    content.gravity = params.mContentGravity
                    // The default of -1 keeps the layout's spacing; a value such as 6 adds 6
                    // pixels per line with a multiplier of 1.0.
                    if (params.mContentlineSpacingExtra > -1) {
                        content.setLineSpacing(params.mContentlineSpacingExtra.toFloat(), 1.0f)
                    }
                    if (params.mContentSpannableStr != null) {
                        // LinkMovementMethod makes ClickableSpans respond to taps, and the
                        // transparent highlight hides the press tint on the tapped span.
                        content.movementMethod = LinkMovementMethod.getInstance()
                        content.text = params.mContentSpannableStr
                        content.highlightColor = Color.TRANSPARENT
                    } else {
                        content.text = params.mContent
                    }
                }
            } else {
                // A custom view replaces both the title and the message, and any earlier child of
                // the container is removed first.
                title.visibility = View.GONE
                content.visibility = View.GONE
                customContent.visibility = View.VISIBLE
                customContent.removeAllViews()
                customContent.addView(params.mCustomContentView)
            }

            // These are the views' own layout params objects, so the margin assignments below
            // change them in place without a setLayoutParams call.
            val titleParam = title.getLayoutParams() as LinearLayout.LayoutParams
            val contentParam = content.getLayoutParams() as LinearLayout.LayoutParams

            //设置标题显隐以及间距
            if (params.mTitle.isNullOrEmpty()) {
                contentParam.topMargin = mContext.resources.getDimensionPixelOffset(R.dimen.dimens_12dp)
                contentParam.bottomMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimens_19dp)
            } else {
                title.text = params.mTitle
                titleParam.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimens_24dp)
                if (!params.mContent.isNullOrEmpty() || params.mContentSpannableStr != null) {
                    contentParam.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimens_20dp)
                    contentParam.bottomMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimens_26dp)
                }
            }

            // Runs after the title branch, so with no message the title's 24dp top margin is
            // replaced by 34dp above and 34dp below.
            if (params.mContent.isNullOrEmpty() && params.mContentSpannableStr == null) {
                content.visibility = View.GONE
                titleParam.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimens_34dp)
                titleParam.bottomMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimens_34dp)
            }


            //设置带Span的title内容
            if (!params.titleSpannableString.isNullOrEmpty()) {
                title.text = params.titleSpannableString
            }
            //设置确定文字与styleres
            if (!TextUtils.isEmpty(params.mOkText)) {
                okBtn.text = params.mOkText
            }
            if (params.mOkTextColor != 0) {
                okBtn.setTextColor(params.mOkTextColor)
            }
            // With isAutoDismiss the dialog is dismissed before the listener runs, and both flag
            // and listener are read at click time.
            okBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (params.isAutoDismiss) dialog.dismiss()
                    if (params.mOkListener != null) params.mOkListener!!.onClick(v)
                }
            })
            //设置取消文字与styleres
            if (!TextUtils.isEmpty(params.mCancelText)) {
                notUpdateBtn.text = params.mCancelText
            }
            //设置Dialog内部背景颜色
            if (params.mBackgroundColor != 0) {
                contentView.setBackgroundColor(params.mBackgroundColor)
                updateImmediatelyBtn.setBackgroundColor(params.mBackgroundColor)
                notUpdateBtn.setBackgroundColor(params.mBackgroundColor)
            }
            if (params.mCancelTextColor != 0) {
                notUpdateBtn.setTextColor(params.mCancelTextColor)
            }
            notUpdateBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (params.isAutoDismiss) dialog.dismiss()
                    if (params.mCancelListener != null) params.mCancelListener!!.onClick(v)
                }
            })
            //设置第三个按钮
            if (!TextUtils.isEmpty(params.mDoNowText)) {
                updateImmediatelyBtn.text = params.mDoNowText
            }
            if (params.mDoNowTextColor != 0) {
                updateImmediatelyBtn.setTextColor(params.mDoNowTextColor)
            }
            // Unlike the other two buttons, this one always dismisses, whatever isAutoDismiss
            // holds.
            updateImmediatelyBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog.dismiss()
                    if (params.mDoNowListener != null) params.mDoNowListener!!.onClick(v)
                }
            })
        }
    }

    /**
     * Example: a getScreenWidth result of 1081 gives 864.8, truncated by toInt to 864.
     */
    override fun show() {
        super.show()
        val localAttributes = window?.attributes
        localAttributes?.width = (getScreenWidth() * 0.8).toInt()
        getWindow()?.attributes = localAttributes
    }

    class AppDialogParams {
        @JvmField var mContentGravity = Gravity.CENTER_HORIZONTAL
        var mBackgroundColor: Int = 0
        var titleSpannableString: SpannableStringBuilder? = null
        @JvmField var mTitle: String? = null
        @JvmField var mContent: String? = null
        @JvmField var mContentSpannableStr: SpannableString? = null
        var mOkText: String? = null
        var mOkTextColor: Int = 0
        @JvmField var mContentTextColor: Int = 0
        var mOkListener: View.OnClickListener? = null
        @JvmField var mCancelText: String? = null
        @JvmField var mCancelListener: View.OnClickListener? = null
        @JvmField var mDoNowText: String? = null
        @JvmField var mDoNowTextColor: Int = 0
        @JvmField var mDoNowListener: View.OnClickListener? = null
        /**
         * Only 1 and 2 are handled by init.
         */
        @JvmField var mBtnCount = 1
        @JvmField var mCancelTextColor: Int = 0
        @JvmField var mContentlineSpacingExtra: Int = -1
        var mCustomContentView: View? = null
        var isAutoDismiss = true

        // Callers also set these in the setter form (setMTitle(...) inside apply blocks).
        fun setMTitle(value: String?) { mTitle = value }
        fun setMContent(value: String?) { mContent = value }
        fun setMContentSpannableStr(value: SpannableString?) { mContentSpannableStr = value }
        fun setMContentGravity(value: Int) { mContentGravity = value }
        fun setMContentlineSpacingExtra(value: Int) { mContentlineSpacingExtra = value }
        fun setMContentTextColor(value: Int) { mContentTextColor = value }
        fun setMBtnCount(value: Int) { mBtnCount = value }
        fun setMCancelText(value: String?) { mCancelText = value }
        fun setMCancelTextColor(value: Int) { mCancelTextColor = value }
        fun setMCancelListener(value: View.OnClickListener?) { mCancelListener = value }
        fun setMDoNowText(value: String?) { mDoNowText = value }
        fun setMDoNowTextColor(value: Int) { mDoNowTextColor = value }
        fun setMDoNowListener(value: View.OnClickListener?) { mDoNowListener = value }
    }
}

