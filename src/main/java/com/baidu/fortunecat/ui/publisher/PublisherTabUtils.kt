/*
 * Builds a tab strip on a MagicIndicator for three fixed tabs: album, shoot video and take photo.
 * A CommonNavigator's adapter supplies a rounded line indicator and bold title views. A title
 * click passes that tab's index to the optional callback. The function binds no pager, so the
 * caller learns of selection changes only through that callback.
 */
package com.baidu.fortunecat.ui.publisher

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue

import com.baidu.fortunecat.R
import com.baidu.fortunecat.utils.extensions.getOpaque
import com.baidu.fortunecat.utils.extensions.dp2px

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * The array order fixes the index given to click callbacks (0 album, 1 video, 2 photo) and also
 * the tab count.
 */
private val tabs = arrayOf("相册", "拍视频", "拍照")

fun setupPublisherTabMagicIndicator(
    indicator: MagicIndicator,
    itemClickListener: ((Int) -> Unit)?
) {
    val tabNavigator = CommonNavigator(indicator.context).apply {
        // With adjustMode on, the three titles share the navigator's width instead of scrolling.
        adjustMode = true // 自适应大小
        adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabs.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context).apply {
                    setColors(context.resources.getColor(R.color.color_primary))
                    // The line is as wide as the title text, 2dp thick and raised 10dp from the
                    // bottom edge.
                    mode = LinePagerIndicator.MODE_WRAP_CONTENT
                    lineHeight = dp2px(2).toFloat()
                    yOffset = dp2px(10).toFloat()
                    roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                }
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val resource = context.resources
                return SimplePagerTitleView(context).apply {
                    text = tabs[index]
                    normalColor = getOpaque(0x999999)
                    selectedColor = context.resources.getColor(R.color.color_222222)
                    // The size is given in pixels because getDimension already converts the dp
                    // resource, so it is not scaled a second time.
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, resource.getDimension(R.dimen.dimens_16dp))
                    typeface = Typeface.DEFAULT_BOLD
                    setOnClickListener {
                        // The lambda captures the adapter position; a null listener makes taps do
                        // nothing.
                        itemClickListener?.invoke(index)
                    }
                }
            }
        }
    }

    indicator.navigator = tabNavigator
}
