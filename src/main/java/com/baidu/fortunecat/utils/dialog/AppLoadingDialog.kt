/*
 * Shows a loading spinner with an optional caption in a dialog styled LoadingDialogStyle. The view
 * and the animation are built once in the constructor, then show starts the animation on the
 * ImageView and dismiss stops it. dismiss hands its work to dispatchMainLoopWork, checks isShowing
 * first so a second call does nothing, and discards any exception thrown while dismissing. The
 * setters return the dialog for chaining.
 */
package com.baidu.fortunecat.utils.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import com.baidu.fortunecat.utils.R
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork

class AppLoadingDialog(context: Context) : Dialog(context, R.style.LoadingDialogStyle) {
    var mTextContent: TextView? = null
    var mLoadingIv: ImageView? = null
    var animation: Animation? = null

    init {
        initView()
    }

    class Builder {
        fun build(context: Context): AppLoadingDialog {
            return AppLoadingDialog(context)
        }
    }

    private fun initView() {
        val view: View = layoutInflater.inflate(R.layout.loading_dialog_layout, null)
        // If the layout lacks these ids, the fields stay null and the content and visibility
        // setters do nothing.
        mTextContent = view.findViewById<View>(R.id.text) as TextView?
        mLoadingIv = view.findViewById<View>(R.id.loading_iv) as ImageView?
        animation = AnimationUtils.loadAnimation(context, R.anim.anim_loading)
        setContentView(view)
    }

    fun setContent(content: String): AppLoadingDialog {
        if (null != mTextContent) {
            mTextContent!!.text = content
        }
        return this
    }

    fun setContent(@StringRes resId: Int): AppLoadingDialog {
        if (null != mTextContent) {
            mTextContent!!.setText(resId)
        }
        return this
    }

    fun setTextVisible(isVisible: Boolean): AppLoadingDialog {
        if (isVisible) {
            mTextContent?.visibility = View.VISIBLE
        } else {
            mTextContent?.visibility = View.GONE
        }
        return this
    }

    fun setDialogCancelable(cancelable: Boolean): AppLoadingDialog {
        setCancelable(cancelable)
        return this
    }

    override fun show() {
        super.show()
        startAnim()
    }

    /**
     * The animation is cleared only when the dialog was showing, right after the dialog is
     * dismissed.
     */
    override fun dismiss() {
        dispatchMainLoopWork {
            try {
                if (isShowing) {
                    super.dismiss()
                    stopAnim()
                }
            } catch (e: Exception) {
            }
        }
    }

    fun startAnim() {
        mLoadingIv?.startAnimation(animation)
    }

    fun stopAnim() {
        mLoadingIv?.clearAnimation()
    }
}
