/*
 * Provides a title bar that inflates toolbar_layout into itself and exposes its back button,
 * title, left text, right text, right icon and divider as properties. Each setter looks the child
 * view up by id, updates it, then stores the value, so a field only mirrors the last assignment.
 * Clicks on the four buttons all route through onClick, which calls whichever optional lambda is
 * registered for that id. Showing either the right text or the right icon hides the other.
 */
package com.baidu.fortunecat.baseui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import com.baidu.fortunecat.utils.R
import com.baidu.fortunecat.utils.extensions.setTextColor

//====== ActionBar View =====================================
/**
 * 自定义的ActionBar，见 toolbar_layout.xml
 * 1. 左侧返回按钮，可以设置图标，默认是返回
 * 2. 居中的标题，可以设置字
 * 3. 右侧按钮，可以显示文字或者图标
 */
class TitleBarView : RelativeLayout, View.OnClickListener {

    constructor(context: Context?) : super(context) {
        setupViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    /**
     * Called from both constructors. Every getter and setter below relies on these inflated
     * children, and the view itself is the single click listener for all four buttons.
     */
    private fun setupViews() {
        View.inflate(context, R.layout.toolbar_layout, this)
        findViewById<ImageButton>(R.id.title_bar_back).setOnClickListener(this)
        findViewById<ImageButton>(R.id.title_bar_right_icon).setOnClickListener(this)
        findViewById<TextView>(R.id.title_bar_right_text).setOnClickListener(this)
        findViewById<TextView>(R.id.title_bar_left_text).setOnClickListener(this)
    }

    /**
     * Looked up on every access rather than cached, so it only works once setupViews has inflated
     * the layout.
     */
    val leftBackIcon: ImageButton
        get() = findViewById<ImageButton>(R.id.title_bar_back)

    val rightBtn: TextView
        get() = findViewById<TextView>(R.id.title_bar_right_text)


    fun getRightImageButton(): ImageButton {
        return findViewById<ImageButton>(R.id.title_bar_right_icon)
    }

    /**
     * A click with no registered callback, or on any other id, does nothing. Callbacks are read at
     * click time, so they can be replaced at any moment.
     */
    override fun onClick(v: View?) {
        //执行点击操作
        //：）这个只有接口，用户可根据自己需要自己设定规则，回调的时候才检测callback！！
        v?.let {
            when (v.id) {
                R.id.title_bar_back ->
                    onClickLeftIconCallback?.invoke()
                R.id.title_bar_right_icon ->
                    onClickRightIconCallback?.invoke()
                R.id.title_bar_right_text ->
                    onClickRightTextCallback?.invoke()
                R.id.title_bar_left_text ->
                    onClickLeftTextCallback?.invoke()
                else -> Unit
            }
        }
    }

    // ================== ActionBar 包装方法start =========================
    /**
     * 左上角返回按钮,设置图片
     */
    var leftIcon: Drawable? = null
        /**
         * Set the icon "back" image button and ActionBar.
         */
        set(value) {
            // Default initializers write the backing field directly, so this and the other
            // properties do not touch the views until they are assigned; until then the layout's
            // own values show.
            findViewById<ImageButton>(R.id.title_bar_back).setImageDrawable(value)
            field = value
        }

    /**
     * 标题
     */
    var title: String? = null
        /**
         * Set the title of the ActionBar.
         */
        set(value) {
            findViewById<TextView>(R.id.title_bar_title).let {
                it.text = value
                field = value
            }
        }

    /**
     * 标题字体大小，单位像素px
     */
    var textSize: Float = 0.0f
        /**
         * Set the text size of title.
         */
        set(value) {
            // Applied in raw pixels, not sp, so callers must pass a px size.
            findViewById<TextView>(R.id.title_bar_title).setTextSize(TypedValue.COMPLEX_UNIT_PX, value)
            field = value
        }

    /**
     * 设置右上角按钮显示文字
     */
    var rightText: String? = null
        /**
         * Set the right button text.
         */
        set(value) {
            findViewById<TextView>(R.id.title_bar_right_text).run {
                // Null or empty text hides the right text. This does not show or hide the right
                // icon.
                visibility = if (TextUtils.isEmpty(value)) View.GONE else {
                    this@TitleBarView.findViewById<TextView>(R.id.title_bar_right_text).text = value
                    View.VISIBLE
                }
            }
            field = value
        }

    /**
     * 设置左上按钮显示文字
     */
    var leftText: String? = null
        /**
         * Set the left button text.
         */
        set(value) {
            findViewById<TextView>(R.id.title_bar_left_text).run {
                // Same rule as rightText: null or empty hides the left text, and anything else
                // sets it and shows it.
                visibility = if (TextUtils.isEmpty(value)) View.GONE else {
                    this@TitleBarView.findViewById<TextView>(R.id.title_bar_left_text).text = value
                    View.VISIBLE
                }
            }
            field = value
        }

    /**
     * Set the left text color.
     */
    var leftTextColor: Int = 0
        set(value) {
            setTextColor(findViewById<TextView>(R.id.title_bar_left_text), value)
            field = value
        }

    /**
     * 说明：右侧按钮，是显示文字还是icon
     * 也就是文字和icon两者，可以自由切换
     */
    var showRightText: Boolean = false
        /**
         * 是否显示右上按钮的 TEXT
         */
        set(value) {
            // Showing the text also hides the icon. Hiding it leaves the icon untouched, so
            // setting both flags to false hides both.
            findViewById<TextView>(R.id.title_bar_right_text).visibility = if (value) {
                findViewById<ImageButton>(R.id.title_bar_right_icon).visibility = View.GONE
                View.VISIBLE
            } else {
                View.GONE
            }
            field = value
        }

    /**
     * 是否显示右上按钮的 PIC
     */
    var showRightIcon: Boolean = false
        set(value) {
            // Mirror of showRightText: true shows the icon and hides the text, and false hides
            // only the icon.
            findViewById<ImageButton>(R.id.title_bar_right_icon).visibility = if (value) {
                findViewById<TextView>(R.id.title_bar_right_text).visibility = View.GONE
                View.VISIBLE
            } else {
                View.GONE
            }
            field = value
        }

    /**
     * 设置右上按钮图标
     */
    var rightIcon: Drawable? = null
        set(value) {
            findViewById<ImageButton>(R.id.title_bar_right_icon).run {
                // A null drawable clears the image but leaves visibility unchanged. A non-null
                // drawable shows the icon and hides the right text.
                setImageDrawable(value)
                value?.let {
                    this@TitleBarView.findViewById<TextView>(R.id.title_bar_right_text).visibility = View.GONE
                    this.visibility = View.VISIBLE
                }
            }
            field = value
        }

    /**
     * Set the title text color.
     */
    var titleColor: Int = 0
        set(value) {
            setTextColor(findViewById<TextView>(R.id.title_bar_title), value)
            field = value
        }

    var titleAlpha: Float = 1.0f
        set(value) {
            findViewById<TextView>(R.id.title_bar_title).alpha = value
            field = value
        }

    /**
     * Set the textColor by ColorRes Id
     */
    @ColorRes
    var rightTextColorId: Int = 0
        set(value) {
            // The resource id is resolved to a color at assignment time, and the stored field
            // keeps the id, not the color.
            setTextColor(findViewById<TextView>(R.id.title_bar_right_text), resources.getColor(value))
            field = value
        }

    /**
     * Set the right text color.
     */
    var rightTextColor: Int = 0
        set(value) {
            setTextColor(findViewById<TextView>(R.id.title_bar_right_text), value)
            field = value
        }

    var showBottomDivider: Boolean = true
        set(value) {
            // Declared true, but the divider follows the layout's own visibility until this is
            // assigned.
            findViewById<View>(R.id.title_bar_divider).visibility = if (value) View.VISIBLE else View.GONE
            field = value
        }

    /**
     * 左上角按钮点击后，此处会执行相应的操作，动态注册
     */
    var onClickLeftIconCallback: (() -> Unit)? = null

    /**
     * 右侧按钮的操作(Icon)，动态注册
     */
    var onClickRightIconCallback: (() -> Unit)? = null

    /**
     * 右侧按钮的操作(Text)，动态注册
     */
    var onClickRightTextCallback: (() -> Unit)? = null

    /**
     * 左侧按钮的操作(Text)，动态注册
     */
    var onClickLeftTextCallback: (() -> Unit)? = null

    /**
     * set theme and style to dark
     */
    fun setDarkTheme() {
        // Goes through the property setters so each change reaches the views. The right button and
        // the title text are left as they were.
        leftIcon = resources.getDrawable(R.drawable.ic_white_back)
        titleColor = Color.WHITE
        showBottomDivider = false
    }
}
