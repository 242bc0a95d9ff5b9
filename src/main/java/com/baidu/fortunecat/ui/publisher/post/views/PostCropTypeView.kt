/*
 * Builds one `TextView` per entry of `types`, in the same order, so `buttons[i]` belongs to
 * `types[i]`. `setCurDisplayType` hides the buttons that aren't offered and then selects the
 * default one. `select` colours the chosen button white and the rest grey, then reports the
 * change.
 */
package com.baidu.fortunecat.ui.publisher.post.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.fortunecat.utils.extensions.dp2px

// 裁剪时的图片比例设置
val RATIO_TYPE_MARGIN_LEFT = dp2px(15)
/**
 * Button width. `PostCropGuideView` multiplies it by the item index to reach the start of a
 * button.
 */
val RATIO_TYPE_WIDTH = dp2px(44)
val RATIO_TYPE_HEIGHT = dp2px(26)

/**
 * The ratio buttons of the post crop screen: original, 3:4 and 1:1 in that order, of which the
 * display type offers some. Picking one (or the default one when the display type is set, with
 * RATIO_UNKNOWN as the previous type) calls the type-selected callback.
 */
class PostCropTypeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val types = arrayOf(RatioType.RATIO_ORI, RatioType.RATIO_3_4, RatioType.RATIO_1_1)
    private val buttons = types.map { type ->
        TextView(context).apply {
            text = type.title
            gravity = Gravity.CENTER
            setOnClickListener { select(type) }
        }
    }
    // Stays `RATIO_UNKNOWN` until the first `select`.
    private var selectedType = RatioType.RATIO_UNKNOWN
    private var onTypeSelected: ((lastRatioType: RatioType, curRatioType: RatioType) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        // The left padding makes button i start at 15+44·i dp, the same offset the guide computes.
        setPadding(RATIO_TYPE_MARGIN_LEFT, 0, 0, 0)
        buttons.forEach { addView(it, LayoutParams(RATIO_TYPE_WIDTH, RATIO_TYPE_HEIGHT)) }
    }

    fun setOnTypeSelectedCallback(callback: (lastRatioType: RatioType, curRatioType: RatioType) -> Unit) {
        onTypeSelected = callback
    }

    fun setCurDisplayType(displayType: DisplayType) {
        val offered = offeredTypes(displayType)
        types.forEachIndexed { i, type ->
            buttons[i].visibility = if (type in offered) View.VISIBLE else View.GONE
        }
        // For example, `DISPLAY_3_4_WITH_1_1` shows 3:4 and 1:1 and selects 1:1.
        select(getDefaultSelectedType(displayType))
    }

    // The else branch covers `DISPLAY_1_1`, `DISPLAY_3_4_WITH_1_1` and `DISPLAY_ALL`, all of which
    // default to 1:1.
    fun getDefaultSelectedType(displayType: DisplayType): RatioType = when (displayType) {
        DisplayType.DISPLAY_ORI -> RatioType.RATIO_ORI
        DisplayType.DISPLAY_3_4 -> RatioType.RATIO_3_4
        else -> RatioType.RATIO_1_1
    }

    private fun offeredTypes(displayType: DisplayType): List<RatioType> = when (displayType) {
        DisplayType.DISPLAY_ORI -> listOf(RatioType.RATIO_ORI)
        DisplayType.DISPLAY_3_4 -> listOf(RatioType.RATIO_3_4)
        DisplayType.DISPLAY_1_1 -> listOf(RatioType.RATIO_1_1)
        DisplayType.DISPLAY_3_4_WITH_1_1 -> listOf(RatioType.RATIO_3_4, RatioType.RATIO_1_1)
        DisplayType.DISPLAY_ALL -> types.toList()
    }

    // Tapping the already selected button still fires the callback, with last equal to current.
    private fun select(type: RatioType) {
        val last = selectedType
        selectedType = type
        types.forEachIndexed { i, t ->
            buttons[i].setTextColor(if (t == type) Color.WHITE else Color.GRAY)
        }
        onTypeSelected?.invoke(last, type)
    }
}
