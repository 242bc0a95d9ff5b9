/*
 * A small centered tag with white 10dp text that shows an identification result. status sets the
 * text and visibility, and backgroundStatus picks one of two backgrounds. Status 4 also forces
 * bg_identification_tag_real, so whichever property is set last decides the background.
 */
package com.baidu.fortunecat.ui.templates.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.baidu.fortunecat.R
import com.baidu.fortunecat.utils.extensions.backgroundResource
import com.baidu.fortunecat.utils.extensions.textColor

class IdentificationStatusTag : AppCompatTextView {

    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    private fun setupViews() {
        textColor = Color.WHITE
        // The size is in dp, so the text does not follow the system font scale.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
        gravity = Gravity.CENTER
        includeFontPadding = false
    }

    /**
     * 2 使用 bg_identification_tag_real 背景
     * 1 使用 bg_identification_tag_real_corner 背景
     */
    var backgroundStatus: Int? = 2
        set(status) {
            // The initializer 2 does not run this setter, so no background is applied until the
            // property is assigned. Values other than 1 and 2, including null, are stored but
            // leave the current background unchanged.
            field = status
            when(status) {
                2 -> {
                    backgroundResource = R.drawable.bg_identification_tag_real
                }
                1 -> {
                    backgroundResource = R.drawable.bg_identification_tag_real_corner
                }
            }
        }


    /**
     * 0 不展示
     * 1 正品
     * 2 假货
     * 3 无法鉴定
     * 4 等待鉴定
     */
    var status: Int? = 0
        set(status) {
            field = status
            // Cases 1 to 3 change only the text, and 4 also resets the background. Any other
            // value, including 0 and null, hides the tag but keeps its old text.
            when (status) {
                1 -> {
                    visibility = View.VISIBLE
                    text = "鉴定为真"
                    textColor = Color.WHITE
                }
                2 -> {
                    visibility = View.VISIBLE
                    text = "鉴定为假"
                    textColor = Color.WHITE
                }
                3 -> {
                    visibility = View.VISIBLE
                    text = "无法鉴定"
                    textColor = Color.WHITE
                }
                4 -> {
                    visibility = View.VISIBLE
                    // This overrides a corner background chosen through backgroundStatus.
                    backgroundResource = R.drawable.bg_identification_tag_real
                    text = "等待鉴定"
                    textColor = Color.WHITE
                }
                else -> {
                    visibility = View.GONE
                }
            }
        }

}
