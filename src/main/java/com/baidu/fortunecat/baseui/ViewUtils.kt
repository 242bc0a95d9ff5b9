/*
 * Sets up the app's tab strips and drives the soft keyboard. Each setup function makes a
 * CommonNavigator and gives it an adapter that reads the tab labels by index. It builds a styled
 * indicator line and a title view for each tab, and only then attaches the navigator to the
 * MagicIndicator. A title click only reports its index to itemClickListener; nothing here switches
 * the page, so the caller must do that. Where an itemCreateListener is passed, its return value
 * replaces the title view built here. The keyboard helpers go through the InputMethodManager
 * system service.
 */
package com.baidu.fortunecat.baseui

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.baidu.fortunecat.utils.R
import com.baidu.fortunecat.utils.extensions.dip2px
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.textColor
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * 隐藏输入法
 */
@JvmName("hideInputMethodExt")
fun Activity?.hideInputMethod(): Boolean = hideInputMethod(this)

/**
 * Hides the keyboard for whichever view in the activity holds focus and returns the result of
 * hideSoftInputFromWindow. A null activity, or a window with no focused view, gives false without
 * touching the keyboard.
 */
fun hideInputMethod(activity: Activity?): Boolean {
    activity ?: return false
    val imm: InputMethodManager =
        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    if (activity.currentFocus != null) {
        return imm.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0);
    }
    return false
}

/**
 * Meant to be called from a touch handler. It hides the keyboard and returns true when the touched
 * view is an EditText and the event lies above or below it. Only the vertical band is checked, so
 * a touch beside the field at its height keeps the keyboard. Example: a top of 200 and a height of
 * 100 give a bottom of 300. A rawY of 350 hides the keyboard and returns true, while a rawY of 250
 * returns false. True means hiding was attempted, not that it succeeded.
 */
fun hideKeyboardByClick(event: MotionEvent, view: View?, activity: Activity?): Boolean {
    try {
        if (view is EditText) {
            // getLocationInWindow fills index 0 with x and index 1 with y, so only index 1 is read
            // below.
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            view.getLocationInWindow(leftTop)
            val top = leftTop[1]
            val bottom = top + view.height
            if (event.rawY < top || event.rawY > bottom) {
                hideInputMethod(activity)
                return true
            }
        }
    } catch (e: Exception) {
        // Any exception during the check is printed and treated as no hide, so the method goes on
        // to return false.
        e.printStackTrace()
    }
    return false
}

/**
 * 设置商业标签
 */
fun setupBusinessMagicIndicator(
    indicator: MagicIndicator,
    tabs: Array<String>,
    adjustMode: Boolean = true,
    padding: Int = 0,
    itemCreateListener: ((Int, IPagerTitleView) -> IPagerTitleView)? = null,
    itemClickListener: ((Int) -> Unit)?
) {
    val commonNavigator = CommonNavigator(indicator.context)
    // With adjust mode on, CommonNavigator shares its width among the titles instead of letting
    // them scroll; the parameter defaults to true.
    commonNavigator.isAdjustMode = adjustMode
    // The adapter holds the tabs array itself and reads its size and entries on every call, rather
    // than working from a snapshot.
    commonNavigator.adapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return tabs.size
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = LinePagerIndicator(context)
            // One color for the whole line. MODE_EXACTLY keeps the line at lineWidth whatever the
            // width of the title.
            indicator.setColors(context.resources.getColor(R.color.color_C9B273))
            indicator.mode = LinePagerIndicator.MODE_EXACTLY
            val height = dp2px(2)
            indicator.lineWidth = dp2px(35).toFloat()
            indicator.lineHeight = height.toFloat()
            // Float division keeps half pixels. If dp2px(3) returns 9 and dp2px(1) returns 3, the
            // line is lifted 4.5 + 3 = 7.5 px from the bottom edge.
            indicator.yOffset = (dp2px(3).toFloat() / 2) + dp2px(1)
            indicator.roundRadius = dp2px(1).toFloat()
            return indicator
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val resources = context.resources
            val simplePagerTitleView = FcPagerTitleView(context)
            simplePagerTitleView.text = tabs[index]
            simplePagerTitleView.normalColor = resources.getColor(R.color.color_979797)
            simplePagerTitleView.selectedColor = resources.getColor(R.color.color_303030)
            simplePagerTitleView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.dimens_14dp)
            )
            // Only the left and right padding come from the caller; the vertical padding is always
            // zero.
            simplePagerTitleView.setPadding(padding, 0, padding, 0)
            // A click only passes the position on; selecting the page is left to the listener.
            simplePagerTitleView.setOnClickListener {
                itemClickListener?.invoke(index)
            }
            // When itemCreateListener is given, whatever it returns is used as the title view. It
            // receives the view with colors, size, padding and click handling already applied, so
            // it may wrap, adjust or swap it.
            itemCreateListener?.let {
                return it.invoke(index, simplePagerTitleView)
            }
            return simplePagerTitleView
        }
    }
    // Attaching makes the navigator build its title and indicator views from the adapter, so the
    // adapter has to be set before this line.
    indicator.navigator = commonNavigator
}

/**
 * 设置商品子标签
 */
fun setupGoodsSubMagicIndicator(
    indicator: MagicIndicator?,
    tabs: List<String>,
    itemCreateListener: ((Int, IPagerTitleView) -> IPagerTitleView)? = null,
    itemClickListener: ((Int) -> Unit)?
) {
    // A null indicator makes the whole setup a no-op.
    indicator ?: return
    val headCommonNavigator = CommonNavigator(indicator.context)
    headCommonNavigator.leftPadding = dip2px(2f).toInt()
    headCommonNavigator.rightPadding = dip2px(2f).toInt()
    // CommonNavigator uses this fraction of its width as the point toward which it scrolls the
    // selected title, here a little left of center.
    headCommonNavigator.scrollPivotX = 0.35f
    headCommonNavigator.adapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return tabs.size
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = LinePagerIndicator(context)
            indicator.setColors(context.resources.getColor(R.color.color_C9A687))
            indicator.mode = LinePagerIndicator.MODE_EXACTLY
            indicator.lineWidth = dp2px(13.5f).toFloat()
            indicator.lineHeight = dp2px(2.6f).toFloat()
            indicator.roundRadius = dp2px(1.5f).toFloat()
            return indicator
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val simplePagerTitleView = SimplePagerTitleView(context)
            simplePagerTitleView.text = tabs[index]
            simplePagerTitleView.normalColor = Color.parseColor("#B9B1A7")
            simplePagerTitleView.selectedColor = Color.parseColor("#C9A687")
            simplePagerTitleView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimension(R.dimen.dimens_14dp)
            )

            // Fixed 8.5 dp side padding is used here, since this function takes no padding
            // parameter.
            simplePagerTitleView.setPadding(dp2px(8.5f), 0, dp2px(8.5f), 0)
            simplePagerTitleView.gravity = Gravity.CENTER
            simplePagerTitleView.includeFontPadding = false
            simplePagerTitleView.setOnClickListener {
                itemClickListener?.invoke(index)
            }

            // Returning here skips the selection listener below. A view that comes back from
            // itemCreateListener therefore gets no bold toggling unless that listener adds its
            // own.
            itemCreateListener?.let {
                return it.invoke(index, simplePagerTitleView)
            }
            simplePagerTitleView.setOnPagerTitleChangeListener(object :
                SimplePagerTitleView.OnPagerTitleChangeListener {
                // Fake bold thickens the painted strokes without needing a bold typeface. Only
                // full selection and deselection change the weight; the scroll-progress callbacks
                // are left empty.
                override fun onSelected(index: Int, totalCount: Int) {
                    simplePagerTitleView.paint.isFakeBoldText = true
                }

                override fun onLeave(
                    index: Int,
                    totalCount: Int,
                    leavePercent: Float,
                    leftToRight: Boolean
                ) {
                }

                override fun onDeselected(index: Int, totalCount: Int) {
                    simplePagerTitleView.paint.isFakeBoldText = false
                }

                override fun onEnter(
                    index: Int,
                    totalCount: Int,
                    enterPercent: Float,
                    leftToRight: Boolean
                ) {
                }
            })
            return simplePagerTitleView
        }
    }
    indicator.navigator = headCommonNavigator
}

/**
 * 自定义显示（字体加粗+GradientLinePagerIndicator）
 */
/** Sets up this indicator's tabs as setupMagicIndicator does and selects tab index. */
fun MagicIndicator?.setupMagicIndicator(
    tabs: List<String>,
    adjustMode: Boolean = true,
    index: Int = 0,
    itemClickListener: ((Int) -> Unit)?
) {
    // A null receiver is ignored.
    this ?: return
    // Copying tabs into a new ArrayList makes this call resolve to the ArrayList overload at the
    // end of the file, with its LinePagerIndicator and bold titles. Later edits to the caller's
    // list do not reach the adapter.
    setupMagicIndicator(this, ArrayList(tabs), adjustMode, itemClickListener = itemClickListener)
    // Passes index to the navigator as though the pager had selected it, so the strip shows that
    // tab straight away.
    onPageSelected(index)
}

/** Sets up this indicator's tabs as setupMagicIndicator does and selects tab index. */
fun MagicIndicator?.setupMagicIndicator(
    tabs: Array<String>,
    adjustMode: Boolean = true,
    index: Int = 0,
    itemClickListener: ((Int) -> Unit)?
) {
    this ?: return
    // An Array argument resolves to the Array overload below, which uses
    // GradientLinePagerIndicator and size-animated titles. This extension therefore looks
    // different from the List version above.
    setupMagicIndicator(this, tabs, adjustMode, itemClickListener = itemClickListener)
    onPageSelected(index)
}

fun setupMagicIndicator(
    indicator: MagicIndicator,
    tabs: Array<String>,
    adjustMode: Boolean = true,
    padding: Int = 0,
    itemCreateListener: ((Int, IPagerTitleView) -> IPagerTitleView)? = null,
    itemClickListener: ((Int) -> Unit)?
) {
    val commonNavigator = CommonNavigator(indicator.context)
    commonNavigator.isAdjustMode = adjustMode
    commonNavigator.adapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return tabs.size
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = GradientLinePagerIndicator(context)
            indicator.yOffset = dp2px(1).toFloat()
            indicator.indicatorDrawable = context.getDrawable(R.drawable.ic_tab_indicator)
            return indicator
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val resources = context.resources
            val commonTitleView = CommonPagerTitleView(context)
            val textView = TextView(context)
            textView.gravity = Gravity.CENTER
            textView.text = tabs[index]
            // Every title starts at the dimens_17dp size. Only onEnter and onLeave change it
            // later; onSelected and onDeselected change just the color and weight.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.dimens_17dp))
            commonTitleView.addView(textView)
            // Unlike the other setups, this listener is attached before itemCreateListener runs,
            // so the title view that listener receives already carries the selection behavior.
            commonTitleView.setOnPagerTitleChangeListener(object :
                CommonPagerTitleView.OnPagerTitleChangeListener {
                override fun onSelected(index: Int, totalCount: Int) {
                    textView.textColor = resources.getColor(R.color.color_CCAA8B)
                    textView.paint.isFakeBoldText = true
                }

                override fun onDeselected(index: Int, totalCount: Int) {
                    textView.textColor = resources.getColor(R.color.color_8E8880)
                    textView.paint.isFakeBoldText = false
                }

                override fun onEnter(
                    index: Int,
                    totalCount: Int,
                    enterPercent: Float,
                    leftToRight: Boolean
                ) {
                    // Entering grows the text from dimens_14dp toward dimens_14dp plus dimens_3dp
                    // as enterPercent goes from 0 to 1. At 0.5 the size is dimens_14dp plus half
                    // of dimens_3dp.
                    val initSize =
                        resources.getDimension(R.dimen.dimens_14dp)
                    val increSize =
                        resources.getDimension(R.dimen.dimens_3dp) * enterPercent
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, initSize + increSize)
                }

                override fun onLeave(
                    index: Int,
                    totalCount: Int,
                    leavePercent: Float,
                    leftToRight: Boolean
                ) {
                    // Leaving mirrors onEnter, starting from dimens_17dp and shrinking by
                    // leavePercent of dimens_3dp. At a leavePercent of 1 it reaches dimens_17dp
                    // minus dimens_3dp.
                    val initSize =
                        resources.getDimension(R.dimen.dimens_17dp)
                    val decre =
                        resources.getDimension(R.dimen.dimens_3dp) * leavePercent
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, initSize - decre)
                }
            })

            commonTitleView.setOnClickListener {
                itemClickListener?.invoke(index)
            }
            itemCreateListener?.let {
                return it.invoke(index, commonTitleView)
            }
            return commonTitleView
        }
    }
    indicator.navigator = commonNavigator
}

/**
 * 自定义显示
 */
fun setupOriginalMagicIndicator(
    indicator: MagicIndicator,
    tabs: ArrayList<String>,
    adjustMode: Boolean = true,
    padding: Int = 0,
    itemClickListener: ((Int) -> Unit)?
) {
    val commonNavigator = CommonNavigator(indicator.context)
    commonNavigator.isAdjustMode = adjustMode
    commonNavigator.adapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return tabs.size
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = LinePagerIndicator(context)
            indicator.setColors(context.resources.getColor(R.color.color_C9A687))
            indicator.mode = LinePagerIndicator.MODE_EXACTLY
            // The line height goes through the library's UIUtil.dip2px with this context, while
            // the width and offset use dp2px.
            val height = UIUtil.dip2px(context, 3.0)
            indicator.lineWidth = dp2px(14).toFloat()
            indicator.lineHeight = height.toFloat()
            // A negative yOffset moves the line below the position it would take at zero offset.
            indicator.yOffset = (-dp2px(1)).toFloat()
            indicator.roundRadius = UIUtil.dip2px(context, 1.5).toFloat()
            return indicator
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val resources = context.resources
            val simplePagerTitleView = FcPagerTitleView(context)
            simplePagerTitleView.text = tabs[index]
            simplePagerTitleView.normalColor = resources.getColor(R.color.color_666666)
            simplePagerTitleView.selectedColor = resources.getColor(R.color.color_000000)

            simplePagerTitleView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.dimens_16dp)
            )
            simplePagerTitleView.setPadding(padding, 0, padding, 0)
            simplePagerTitleView.setOnClickListener {
                itemClickListener?.invoke(index)
            }
            // This setup has no itemCreateListener, so the title built here is always the one
            // returned.
            return simplePagerTitleView
        }
    }
    indicator.navigator = commonNavigator
}

/**
 * 设置搜索标签
 */
fun setupSearchMagicIndicator(
    indicator: MagicIndicator?,
    tabs: Array<String>,
    itemCreateListener: ((Int, IPagerTitleView) -> IPagerTitleView)? = null,
    itemClickListener: ((Int) -> Unit)?
) {
    // Adjust mode is never set on this navigator, so the library's default applies.
    indicator ?: return
    val headCommonNavigator = CommonNavigator(indicator.context)
    headCommonNavigator.adapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return tabs.size
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = LinePagerIndicator(context)
            indicator.setColors(context.resources.getColor(R.color.color_C9A687))
            indicator.mode = LinePagerIndicator.MODE_EXACTLY
            indicator.lineWidth = dp2px(17).toFloat()
            indicator.lineHeight = dp2px(2).toFloat()
            indicator.yOffset = dp2px(8).toFloat()
            indicator.roundRadius = dp2px(1).toFloat()
            return indicator
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val simplePagerTitleView = SimplePagerTitleView(context, 18)
            simplePagerTitleView.text = tabs[index]
            simplePagerTitleView.normalColor = Color.parseColor("#8E8880")
            simplePagerTitleView.selectedColor = Color.parseColor("#E6BE9A")
            simplePagerTitleView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimension(R.dimen.dimens_13dp)
            )
            simplePagerTitleView.gravity = Gravity.CENTER
            simplePagerTitleView.includeFontPadding = false
            simplePagerTitleView.setOnClickListener {
                itemClickListener?.invoke(index)
            }

            // As in setupGoodsSubMagicIndicator, returning early here leaves the bold selection
            // listener unset on the returned view.
            itemCreateListener?.let {
                return it.invoke(index, simplePagerTitleView)
            }
            simplePagerTitleView.setOnPagerTitleChangeListener(object :
                SimplePagerTitleView.OnPagerTitleChangeListener {
                override fun onSelected(index: Int, totalCount: Int) {
                    simplePagerTitleView.paint.isFakeBoldText = true
                }

                override fun onLeave(
                    index: Int,
                    totalCount: Int,
                    leavePercent: Float,
                    leftToRight: Boolean
                ) {
                }

                override fun onDeselected(index: Int, totalCount: Int) {
                    simplePagerTitleView.paint.isFakeBoldText = false
                }

                override fun onEnter(
                    index: Int,
                    totalCount: Int,
                    enterPercent: Float,
                    leftToRight: Boolean
                ) {
                }
            })
            return simplePagerTitleView
        }
    }
    indicator.navigator = headCommonNavigator
}

fun setupWrapMagicIndicator(
    indicator: MagicIndicator?,
    tabs: List<String>,
    itemCreateListener: ((Int, IPagerTitleView) -> IPagerTitleView)? = null,
    itemClickListener: ((Int) -> Unit)?
) {
    indicator ?: return
    val headCommonNavigator = CommonNavigator(indicator.context)
    // Only the left padding is set on this navigator; the right side keeps its default.
    headCommonNavigator.leftPadding = dip2px(10f).toInt()
    headCommonNavigator.scrollPivotX = 0.35f
    headCommonNavigator.adapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return tabs.size
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            // The indicator is a WrapPagerIndicator given a single fill color; no line size,
            // offset or mode is configured here.
            val wrapLinePagerIndicator = WrapPagerIndicator(context)
            wrapLinePagerIndicator.setFillColor(Color.parseColor("#6C635D"))
            return wrapLinePagerIndicator
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val simplePagerTitleView = SimplePagerTitleView(context, 15)
            simplePagerTitleView.text = tabs[index]
            simplePagerTitleView.normalColor = Color.parseColor("#8E8880")
            simplePagerTitleView.selectedColor = Color.WHITE
            simplePagerTitleView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimension(R.dimen.dimens_11dp)
            )

            simplePagerTitleView.gravity = Gravity.CENTER
            simplePagerTitleView.includeFontPadding = false
            simplePagerTitleView.setOnClickListener {
                itemClickListener?.invoke(index)
            }

            // No selection listener follows, so in this strip the text weight never changes on
            // selection.
            itemCreateListener?.let {
                return it.invoke(index, simplePagerTitleView)
            }
            return simplePagerTitleView
        }
    }
    indicator.navigator = headCommonNavigator
}

fun setupWrapMagicIndicatorGradient(
    indicator: MagicIndicator?,
    tabs: List<String>,
    itemCreateListener: ((Int, IPagerTitleView) -> IPagerTitleView)? = null,
    itemClickListener: ((Int) -> Unit)?
) {
    indicator ?: return
    val headCommonNavigator = CommonNavigator(indicator.context)
    // Uses the same gradient drawable indicator as the Array overload of setupMagicIndicator, but
    // with a scrolling navigator rather than adjust mode.
    headCommonNavigator.leftPadding = dip2px(2f).toInt()
    headCommonNavigator.scrollPivotX = 0.35f
    headCommonNavigator.adapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return tabs.size
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = GradientLinePagerIndicator(context)
            indicator.yOffset = dp2px(1).toFloat()
            indicator.indicatorDrawable = context.getDrawable(R.drawable.ic_tab_indicator)
            return indicator
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val resources = context.resources
            // No page-change listener is attached here; only the base size, the two colors and 10
            // dp side padding are set before the view is returned.
            val simplePagerTitleView = ScalePagerTitleView(context)
            simplePagerTitleView.text = tabs[index]

            simplePagerTitleView.normalColor = Color.parseColor("#DDDDDD")
            simplePagerTitleView.selectedColor = Color.parseColor("#E6BE9A")
            simplePagerTitleView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.dimens_17dp)
            )

            simplePagerTitleView.setPadding(dp2px(10f), 0, dp2px(10f), 0)
            simplePagerTitleView.setOnClickListener {
                itemClickListener?.invoke(index)
            }

            itemCreateListener?.let {
                return it.invoke(index, simplePagerTitleView)
            }
            return simplePagerTitleView
        }
    }
    indicator.navigator = headCommonNavigator
}

/**
 * 显示键盘
 */
fun showInputMethod(context: Context, v: View) {
    // The view is focused first so that the keyboard request targets it. SHOW_IMPLICIT marks the
    // request as not directly asked for by the user, and the result of showSoftInput is ignored.
    v.requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
        v,
        InputMethodManager.SHOW_IMPLICIT
    ) //显示键盘
}

/**
 * 自定义显示（字体加粗+LinePagerIndicator）
 */
fun setupMagicIndicator(
    indicator: MagicIndicator,
    tabs: ArrayList<String>,
    adjustMode: Boolean = true,
    padding: Int = 0,
    itemCreateListener: ((Int, IPagerTitleView) -> IPagerTitleView)? = null,
    itemClickListener: ((Int) -> Unit)?
): CommonNavigatorAdapter {
    val commonNavigator = CommonNavigator(indicator.context)
    commonNavigator.isAdjustMode = adjustMode
    // Because the adapter reads the ArrayList by reference, the caller can add or remove entries
    // in tabs and then call notifyDataSetChanged on the returned adapter to refresh the strip.
    commonNavigator.adapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return tabs.size
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = LinePagerIndicator(context)
            indicator.setColors(context.resources.getColor(R.color.color_FD503E))
            indicator.mode = LinePagerIndicator.MODE_EXACTLY
            // The line height uses UIUtil.dip2px; no yOffset or corner radius is set, so both keep
            // the library defaults.
            val height = UIUtil.dip2px(context, 2.0)
            indicator.lineWidth = dp2px(24).toFloat()
            indicator.lineHeight = height.toFloat()
            return indicator
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val resources = context.resources
            val simplePagerTitleView = GoodsDetailPagerTitleView(context)
            simplePagerTitleView.text = tabs[index]
            simplePagerTitleView.normalColor = resources.getColor(R.color.color_555555)
            simplePagerTitleView.selectedColor = resources.getColor(R.color.color_FD503E)
            simplePagerTitleView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.dimens_14dp)
            )
            simplePagerTitleView.setPadding(padding, 0, padding, 0)
            simplePagerTitleView.gravity = Gravity.CENTER
            simplePagerTitleView.includeFontPadding = false
            simplePagerTitleView.setOnClickListener {
                itemClickListener?.invoke(index)
            }

            // Returning early skips the bold listener below, as in the other setups that attach it
            // after this point.
            itemCreateListener?.let {
                return it.invoke(index, simplePagerTitleView)
            }
            simplePagerTitleView.setOnPagerTitleChangeListener(object :
                SimplePagerTitleView.OnPagerTitleChangeListener {
                override fun onSelected(index: Int, totalCount: Int) {
                    simplePagerTitleView.paint.isFakeBoldText = true
                }

                override fun onLeave(
                    index: Int,
                    totalCount: Int,
                    leavePercent: Float,
                    leftToRight: Boolean
                ) {
                }

                override fun onDeselected(index: Int, totalCount: Int) {
                    simplePagerTitleView.paint.isFakeBoldText = false
                }

                override fun onEnter(
                    index: Int,
                    totalCount: Int,
                    enterPercent: Float,
                    leftToRight: Boolean
                ) {
                }
            })
            return simplePagerTitleView
        }
    }
    indicator.navigator = commonNavigator
    // Returns the adapter just installed on the navigator, so the caller can refresh the titles
    // later.
    return commonNavigator.adapter
}
