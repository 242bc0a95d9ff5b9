/*
 * Error and empty-state placeholder that inflates a fixed layout into itself and exposes
 * properties that push image, title and retry-button settings straight into the inflated child
 * views. Each setter writes to its view at once, so the views must already be bound, which the
 * constructor does through init(). Retry taps go to retryClickCallback. setEmptyMarginWeight
 * reshapes the spacer views above and below the content.
 */
package com.baidu.fortunecat.baseui.loadstate

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.DrawableRes

import com.baidu.fortunecat.utils.R
import com.baidu.fortunecat.utils.extensions.backgroundResource

class CommonErrorView : RelativeLayout {

    /**
     * 提示图片
     */
    @DrawableRes
    var imageId = 0
        set(value) {
            // Property initializers such as the 0 above write the backing field without calling
            // the setter, so views are only touched when a caller assigns a value later.
            tipsImageView.setImageResource(value)
            field = value
        }

    /**
     * 提示图片是否显示
     */
    var imageVisible = false
        set(value) {
            tipsImageView.visibility = if (value) View.VISIBLE else View.GONE
            field = value
        }

    /**
     * 标题
     */
    var title: String? = null
        set(value) {
            // Null and "" both hide the title view; any other text is shown, e.g. title = "Oops"
            // makes the view visible with that text.
            if (TextUtils.isEmpty(value)) {
                titleView.visibility = View.GONE
            } else {
                titleView.text = value
                titleView.visibility = View.VISIBLE
            }

            field = value
        }

    /**
     * 标题字号
     */
    var titleTextSize = 0f
        set(value) {
            // The size is in raw pixels, so 42f draws 42 px on every screen density.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value)
            field = value
        }

    /**
     * 标题文字颜色
     */
    var titleTextColor = 0
        set(value) {
            titleView.setTextColor(value)
            field = value
        }

    /**
     * 重试按钮回调
     */
    var retryClickCallback: (() -> Unit)? = null

    /**
     * 重试按钮文案
     */
    var retryText: String? = null
        set(value) {
            // A non-empty text makes the button visible even after retryVisible = false was set,
            // while retryVisible keeps reporting false.
            if (TextUtils.isEmpty(value)) {
                retry.visibility = View.GONE
            } else {
                retry.text = value
                retry.visibility = View.VISIBLE
            }
            field = value
        }

    /**
     * 重试按钮文字大小
     */
    var retryTextSize = 0f
        set(value) {
            retry.setTextSize(TypedValue.COMPLEX_UNIT_PX, value)
            field = value
        }

    /**
     * 重试按钮是否显示
     */
    var retryVisible = true
        set(value) {
            retry.visibility = if (value) View.VISIBLE else View.GONE
            field = value
        }

    /**
     * 重试按钮文字颜色
     */
    var retryTextColor = 0
        set(value) {
            retry.setTextColor(value)
            field = value
        }

    /**
     * 重试按钮文字背景色区域
     */
    var retryBackgroundRes = 0
        set(value) {
            field = value
            retry.backgroundResource = value
        }

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null) : super(context, attrs) {
        init()
    }

    private fun init() {
        // With this as root, the layout is attached here and the root is returned, so the lookups
        // below search the whole inflated tree.
        val view = View.inflate(context, R.layout.view_common_error, this)
        tipsImageView = view.findViewById(R.id.error_image_view)
        titleView = view.findViewById(R.id.error_title_view)
        retry = view.findViewById(R.id.retry_button)
        topMarginView = view.findViewById(R.id.error_margin_top)
        bottomMarginView = view.findViewById(R.id.error_margin_bottom)
        // The callback is read at tap time, so it can be assigned after construction; while it is
        // null, a tap does nothing.
        retry.setOnClickListener { retryClickCallback?.invoke() }
        // Being clickable lets this view consume touches, so views behind it do not react.
        isClickable = true
    }

    /**
     * 配置上下留空区域权重
     */
    fun setEmptyMarginWeight(top: Float, bottom: Float) {
        // If either weight is negative, neither spacer is changed.
        if (top < 0 || bottom < 0) {
            return
        }
        // A height of 0 plus a weight lets a LinearLayout parent share spare height by weight: top
        // 1 and bottom 2 give the top spacer one third of it.
        topMarginView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                0, top)
        bottomMarginView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                0, bottom)
    }

    fun setVisibility(visibility: Int, state: LoadDataState) {
        changeState(state)
        setVisibility(visibility)
    }

    private fun changeState(state: LoadDataState) {
    }

    private lateinit var tipsImageView: ImageView
    private lateinit var titleView: TextView
    private lateinit var retry: TextView
    private lateinit var topMarginView: View
    private lateinit var bottomMarginView: View
}
