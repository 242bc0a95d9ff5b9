/*
 * Loading indicator that inflates its own layout. startLoading shows the view and spins an image
 * with a loaded animation; stopLoading clears the animation and hides the view. The caption text
 * is set and shown or hidden separately.
 */
package com.baidu.fortunecat.baseui.loadstate

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.baidu.fortunecat.utils.R

class CommonCircleLoadingView : RelativeLayout {
    private var mTextContent: TextView? = null
    private var mLoadingIv: ImageView? = null
    private var mAnimation: Animation? = null

    constructor(context: Context) : this(context, null)
    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        setupView()
    }


    private fun setupView() {
        // Inflating with this as root attaches the layout's views to this view, so the lookups
        // below find them.
        val contentView = View.inflate(context, R.layout.view_common_circle_loading, this)
        mTextContent = contentView?.findViewById(R.id.text)
        mLoadingIv = contentView?.findViewById(R.id.loading_iv)
        // Loaded once here and restarted on the image by every startLoading call.
        mAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_loading)
    }

    /**
     * @param resId content string resource id
     */
    fun setContent(@StringRes resId: Int) {
        mTextContent?.setText(resId)
    }

    fun setContent(content: String) {
        mTextContent?.text = content
    }

    fun setTextVisible(isVisible: Boolean) {
        if (isVisible) {
            mTextContent?.visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the hidden text takes no space.
            mTextContent?.visibility = View.GONE
        }
    }

    fun startLoading() {
        visibility = View.VISIBLE
        mLoadingIv?.startAnimation(mAnimation)
    }

    fun stopLoading() {
        mLoadingIv?.clearAnimation()
        visibility = View.GONE
    }

}
