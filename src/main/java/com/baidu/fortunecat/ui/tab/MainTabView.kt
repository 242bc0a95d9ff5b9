/*
 * Builds the bottom tab bar as a horizontal row with one child per key of
 * mainTabPageViewConfigMap, where each child's index matches its key's position in the map. Clicks
 * assign currentPage. Its setter reports every assignment to onPageSelectedCallback, then moves
 * the selected state between children through selectPage. The bar listens on EventBus for config
 * updates, which show or hide the goods and authenticate tabs, and for mine red-dot events. The
 * mine dot is also persisted in KvStorge across instances. onActivityDestroy must be wired to a
 * Lifecycle to release the EventBus registration.
 */
package com.baidu.fortunecat.ui.tab

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.baidu.fortunecat.R
import com.baidu.fortunecat.configs.GlobalConfigManager
import com.baidu.fortunecat.core.ioc.config.OnConfigUpdatedEvent
import com.baidu.fortunecat.data.KvStorge
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.setBottomPadding
import com.baidu.fortunecat.utils.extensions.setTextColorResource
import com.baidu.fortunecat.utils.extensions.setTextResource
import com.baidu.fortunecat.utils.extensions.setTextSizeDimen

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *
 * 页面Item显示格式
 * 第一个字段：文本资源ID
 * 第二个字段：图标资源ID(selector类型)
 *
 */

val mainTabPageViewConfigMap = mapOf(
    MainTabPages.PAGE_HOME to listOf(R.string.main_tab_home, R.drawable.main_tab_home_selector),
    MainTabPages.PAGE_GOODS to listOf(R.string.main_tab_goods, R.drawable.main_tab_goods_selector),
    MainTabPages.PAGE_PUBLISHER to null,
    MainTabPages.PAGE_AUTHENTICATE to listOf(
        R.string.main_tab_authenticate, R.drawable.main_tab_authenticate_selector
    ),
    MainTabPages.PAGE_MINE to listOf(R.string.main_tab_mine, R.drawable.main_tab_mine_selector)
)

class MainTabView : LinearLayout, View.OnClickListener, LifecycleObserver {

    // 切换页签时先回调，发布页签不会成为当前页
    var currentPage: MainTabPages = MainTabPages.PAGE_UNKNOWN
        set(value) {
            // The callback runs even when the same tab is tapped again, a case that changes
            // nothing else.
            onPageSelectedCallback?.invoke(field, value)
            if (value == MainTabPages.PAGE_PUBLISHER || field == value) {
                return
            }
            // selectPage runs before field is assigned because it reads currentPage to find the
            // tab to deselect; for example, HOME to MINE deselects child 0 and selects child 4.
            selectPage(value)
            field = value
        }

    // Sized as a 5dp square in createMineTabView; starts hidden and is shown from the stored flag
    // or by MainTabRedDotEvent.
    private val tvMineRedDot: TextView =
        TextView(context).apply {
            setBackgroundResource(R.drawable.red_dot_e74445)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f)
            setTextColorResource(R.color.color_white)
            visibility = GONE
            gravity = Gravity.CENTER
        }

    // Starts visible because no visibility is set here; hiding it in selectPage is not stored, so
    // a new MainTabView shows it again.
    private val tvIdentifyRedDot: TextView =
        TextView(context).apply {
            setBackgroundResource(R.drawable.red_dot_free)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f)
            includeFontPadding = false
            setTextColorResource(R.color.color_white)
            text = resources.getText(R.string.identify_free)
            gravity = Gravity.CENTER
            setPadding(3.dp2px(), 1.dp2px(), 3.dp2px(), 1.dp2px())
            gravity = Gravity.CENTER
        }

    // Wraps the tab text in a RelativeLayout so the badge can sit after the text's end edge; the
    // id lets END_OF refer to the text, and the -5dp start margin pulls the badge back over it.
    private fun createIdentifyTabView(page: MainTabPages) = RelativeLayout(context).apply {
        val tabView = createNormalTabView(page).apply {
            id = R.id.main_tab_tv_identify_count
            layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT).apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            }
        }
        addView(tabView)
        addView(
            tvIdentifyRedDot,
            RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                addRule(
                    RelativeLayout.END_OF,
                    R.id.main_tab_tv_identify_count
                )
                setMargins(
                    (-5).dp2px(),
                    3.dp2px(),
                    0,
                    0
                )
            }
        )
    }

    // Same wrapping as the authenticate tab, with the fixed 5dp dot overlapping the text's end by
    // 1dp.
    private fun createMineTabView(page: MainTabPages) = RelativeLayout(context).apply {
        val tabView = createNormalTabView(page).apply {
            id = R.id.main_tab_tv_mine_count
            layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT).apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            }
        }
        addView(tabView)
        addView(
            tvMineRedDot,
            RelativeLayout.LayoutParams(5.dp2px(), 5.dp2px()).apply {
                addRule(RelativeLayout.END_OF, R.id.main_tab_tv_mine_count)
                setMargins((-1).dp2px(), 2.dp2px(), 0, 0)
            }
        )
    }

    // Zero width with weight 1 makes the normal tabs share equally whatever width the fixed 76dp
    // publisher tab leaves.
    private fun createNormalTabLayoutParams() = LinearLayout.LayoutParams(0, MATCH_PARENT).apply {
        weight = 1f
    }

    private fun createNormalTabView(page: MainTabPages) = TextView(context).apply {
        gravity = Gravity.CENTER
        // Index 1 of the page's config list is the icon, drawn above the text; a page with a null
        // or absent entry gets no icon.
        mainTabPageViewConfigMap[page]?.getOrNull(1)?.let { drawable ->
            val resDrawable = resources.getDrawable(drawable, null)
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set to
            // its intrinsic size or the icon has empty bounds.
            resDrawable.bounds = Rect(0, 0, resDrawable.intrinsicWidth, resDrawable.intrinsicHeight)
            setCompoundDrawables(null, resDrawable, null, null)
        }
        setPadding(0, 4.dp2px(), 0, 0)
        mainTabPageViewConfigMap[page]?.getOrNull(0)?.let {
            setTextResource(it)
        }
        // The colour selector follows the selected state that selectPage sets on this view or on
        // its wrapper, since a ViewGroup passes setSelected to its children.
        setTextColor(resources.getColorStateList(R.color.main_tab_text_color_selector, null))
        setTextSizeDimen(R.dimen.main_tab_name_size)
        includeFontPadding = false

    }

    private fun createPublisherTabLayoutParams() = LinearLayout.LayoutParams(76.dp2px(), MATCH_PARENT)

    private fun createPublisherTabView() = ImageView(context).apply {
        gravity = Gravity.CENTER
        scaleType = ImageView.ScaleType.CENTER
        setImageResource(R.mipmap.main_tab_publisher)
    }

    private var onPageSelectedCallback: ((oldPage: MainTabPages, newPage: MainTabPages) -> Unit)? =
        null

    // Property initialisers have already run when a constructor body starts, so the dot views
    // exist when setupViews adds them.
    constructor(context: Context?) : super(context) {
        setupViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    private fun selectPage(pageType: MainTabPages) {
        // getChildAt returns null for -1, the index of PAGE_UNKNOWN, so the first selection
        // deselects nothing.
        getChildAt(mainTabPageViewConfigMap.keys.indexOf(currentPage))?.isSelected = false
        getChildAt(mainTabPageViewConfigMap.keys.indexOf(pageType))?.isSelected = true
        // Opening the mine tab clears its dot and stores false, so setupViews does not restore it
        // on the next construction.
        if (pageType == MainTabPages.PAGE_MINE && tvMineRedDot.visibility == VISIBLE) {
            setMineRedDotVisible(false)
            KvStorge.getInstance().setBoolean(KvStorge.KEY_MAIN_TAB_MINE_RED_DOT, false)
        }
        if (pageType == MainTabPages.PAGE_AUTHENTICATE && tvIdentifyRedDot.visibility == VISIBLE) {
            // 选中认证页签后隐藏角标
            tvIdentifyRedDot.visibility = GONE
        }
    }

    private fun setupViews() {
        orientation = HORIZONTAL
        // mapOf keeps insertion order, so the children are HOME 0, GOODS 1, PUBLISHER 2,
        // AUTHENTICATE 3 and MINE 4, which every indexOf lookup relies on.
        mainTabPageViewConfigMap.keys.forEach {
            (if (it == MainTabPages.PAGE_PUBLISHER) {
                createPublisherTabView().apply {
                    this@MainTabView.addView(this, createPublisherTabLayoutParams())
                }
            } else if (it == MainTabPages.PAGE_MINE) {
                createMineTabView(it).apply {
                    this@MainTabView.addView(this, createNormalTabLayoutParams())
                }
            } else if (it == MainTabPages.PAGE_AUTHENTICATE) {
                createIdentifyTabView(it).apply {
                    this@MainTabView.addView(this, createNormalTabLayoutParams())
                }
            } else {
                createNormalTabView(it).apply {
                    this@MainTabView.addView(this, createNormalTabLayoutParams())
                }
            }).apply {
                // Applied to each tab's outer view, so for the mine and authenticate tabs the tag
                // read by onClick and the listener sit on the wrapper.
                setBottomPadding(10.dp2px())
                tag = it
                setOnClickListener(this@MainTabView)
            }
        }

        // 未开启商城时隐藏商城和认证页签
        if (GlobalConfigManager.getValueByKey("sp_key_show_mall") != "true") {
            // Any value other than the exact string "true", null included, hides both tabs; with
            // GONE, the weighted tabs widen to fill the space.
            getChildAt(mainTabPageViewConfigMap.keys.indexOf(MainTabPages.PAGE_GOODS))?.visibility =
                    GONE
            getChildAt(mainTabPageViewConfigMap.keys.indexOf(MainTabPages.PAGE_AUTHENTICATE))?.visibility =
                    GONE
        }

        // EventBus throws when a subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this@MainTabView)) {
            EventBus.getDefault().register(this@MainTabView)
        }
        if (KvStorge.getInstance().getBoolean(KvStorge.KEY_MAIN_TAB_MINE_RED_DOT, false)) {
            setMineRedDotVisible(true)
        }
    }

    fun getOnPageSelectedCallback() = onPageSelectedCallback

    fun setOnPageSelectedCallback(value: ((oldPage: MainTabPages, newPage: MainTabPages) -> Unit)?) {
        onPageSelectedCallback = value
    }

    // Runs only if this view is added as an observer of a Lifecycle; otherwise the registration
    // from setupViews remains.
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    // Views without a MainTabPages tag are ignored; assigning currentPage runs the setter's
    // callback and selection.
    override fun onClick(v: View?) {
        v ?: return
        val tag = v.tag
        val pageType = (tag as? MainTabPages) ?: return
        currentPage = pageType
    }

    // Any config update triggers this on the main thread, and the mall flag is re-read each time.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConfigUpdate(event: OnConfigUpdatedEvent) {
        if (GlobalConfigManager.getValueByKey("sp_key_show_mall") == "true") {
            getChildAt(mainTabPageViewConfigMap.keys.indexOf(MainTabPages.PAGE_GOODS))?.visibility =
                    VISIBLE
            getChildAt(mainTabPageViewConfigMap.keys.indexOf(MainTabPages.PAGE_AUTHENTICATE))?.visibility =
                    VISIBLE
        } else {
            getChildAt(mainTabPageViewConfigMap.keys.indexOf(MainTabPages.PAGE_GOODS))?.visibility =
                    GONE
            getChildAt(mainTabPageViewConfigMap.keys.indexOf(MainTabPages.PAGE_AUTHENTICATE))?.visibility =
                    GONE
            // A hidden tab cannot stay selected, so the bar falls back to HOME through the setter,
            // which also calls the callback with the old page and PAGE_HOME.
            if (currentPage == MainTabPages.PAGE_GOODS || currentPage == MainTabPages.PAGE_AUTHENTICATE) {
                currentPage = MainTabPages.PAGE_HOME
            }
        }
    }

    // Changes only the view; the stored flag is written in selectPage.
    fun setMineRedDotVisible(visible: Boolean) {
        tvMineRedDot.visibility = if (visible) VISIBLE else GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showRedDot(event: MainTabRedDotEvent) {
        // show maps straight to the dot's visibility; count is not used.
        if (event.type == MainTabPages.PAGE_MINE) {
            setMineRedDotVisible(event.show)
        }
    }
}
