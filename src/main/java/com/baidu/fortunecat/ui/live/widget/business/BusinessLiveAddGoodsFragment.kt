/*
 * Shows one view-pager page per shop, each listing goods to tick, and keeps the ticked goods in a
 * staged copy until confirm copies them into the caller's list. Shops come from the constructor
 * or, when absent, from a delayed reqGoodsLiveSettings request whose success builds the pages.
 * EventBus events refresh the count label, the confirm button and the select-all state, and an
 * import event closes the screen. The page type, kept in the arguments, switches the title, hides
 * the footer and changes what back does.
 */
package com.baidu.fortunecat.ui.live.widget.business

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.postDelayed
import androidx.viewpager.widget.ViewPager

import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.loadstate.LoadDataState
import com.baidu.fortunecat.baseui.setupBusinessMagicIndicator
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqGoodsLiveSettings
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.model.ShopEntity
import com.baidu.fortunecat.ui.base.FCFragment
import com.baidu.fortunecat.ui.live.GoodsImportedEvent
import com.baidu.fortunecat.ui.live.GoodsItemChangedEvent
import com.baidu.fortunecat.ui.live.adapter.BusinessSettingPageAdapter
import com.baidu.fortunecat.ui.setPaddingStatusBarHeight
import com.baidu.fortunecat.utils.extensions.dp2px

import kotlinx.android.synthetic.main.fragment_business_live_add_goods.*

import net.lucode.hackware.magicindicator.ViewPagerHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * selectedGoods is the caller's list and is written only on confirm. A null or empty shops list
 * triggers a network load.
 */
class BusinessLiveAddGoodsFragment(fromPage: Int = GOODS_PAGE_TYPE_SETTING, private val selectedGoods: MutableList<GoodsCardEntity>? = null, private var shops: List<ShopEntity>? = null) : FCFragment() {
    init {
        // The page type goes into the arguments, so the fragment that the framework recreates
        // through the no-argument constructor keeps it.
        arguments = Bundle().apply { putInt(ARG_FROM_PAGE, fromPage) }
    }

    /**
     * getInt returns 0 when the key is absent, which is also GOODS_PAGE_TYPE_SETTING, so both
     * fallbacks give the setting type.
     */
    private val fromPage: Int
        get() = arguments?.getInt(ARG_FROM_PAGE) ?: GOODS_PAGE_TYPE_SETTING

    private var rootView: View? = null
    /**
     * Working copy handed to the page adapter. The count label and the confirm button read its
     * size.
     */
    private val stagedGoods: MutableList<GoodsCardEntity> = ArrayList<GoodsCardEntity>().apply {
        selectedGoods?.let { addAll(it) }
    }
    private var pageAdapter: BusinessSettingPageAdapter? = null
    private var selectedTab: Int = 0
    private var allChecked: Boolean = false

    private val totalCount: Int
        get() = stagedGoods.size

    /**
     * On success it stores the shops and builds the pages only if the view still exists. On
     * failure it shows the network-failed state, whose retry button calls this again.
     */
    private fun request() {
        loading_view?.state = LoadDataState.LOADING
        FCHttpRequestUtility.reqGoodsLiveSettings(
            {
                loading_view?.state = LoadDataState.SUCCESS
                shops = it.shops
                if (view != null) initFragments()
            },
            {
                loading_view?.state = LoadDataState.NETWORK_FAILED
            })
    }

    private val checkedBg: GradientDrawable by lazy {
        GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.parseColor("#D64B4C"))
        }
    }

    private val uncheckedBg = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setStroke(2, Color.parseColor("#E0E0E0"))
    }

    /**
     * Switches the icon, the circle background and the label together. Resource id 0 clears the
     * icon.
     */
    private fun updateCheckAllButton(allChecked: Boolean) {
        if (allChecked) {
            iv_check?.setImageResource(R.mipmap.ic_checked)
            btn_check?.background = checkedBg
            tv_select_all?.text = getString(R.string.cancel_select_all)
        } else {
            iv_check?.setImageResource(0)
            btn_check?.background = uncheckedBg
            tv_select_all?.text = getString(R.string.select_all)
        }
    }

    private fun updateConfirmButtonState() {
        // Confirm is enabled and fully opaque only with at least one staged item; otherwise it is
        // disabled at half alpha.
        val isEnabled = stagedGoods.isNotEmpty()
        btn_confirm?.isEnabled = isEnabled
        btn_confirm?.alpha = if (isEnabled) 1.0f else 0.5f
    }

    private fun setupView() {
        updateTotalCount()
        updateConfirmButtonState()
        updateCheckAllButton(false)

        // Import mode shows its own title and hides the footer that holds the count and confirm
        // controls.
        if (fromPage == GOODS_PAGE_TYPE_IMPORTING) {
            title_bar_title?.text = getString(R.string.business_live_import_goods)
            foot_rl?.visibility = View.GONE
            setPaddingStatusBarHeight(rootView)
        }
        loading_view?.setRetryClickCallback {
            request()
        }
        title_bar_back?.setOnClickListener {
            // In import mode, back removes only this fragment and leaves the activity running.
            // Otherwise it finishes the activity.
            activity?.apply {
                if (fromPage == GOODS_PAGE_TYPE_IMPORTING)
                    supportFragmentManager.beginTransaction()
                            .remove(this@BusinessLiveAddGoodsFragment)
                            .commit()
                else finish()
            }
        }
        btn_confirm?.setOnClickListener {
            // Replaces the caller's list contents in place with the staged items, then closes. If
            // selectedGoods is null, nothing is written back.
            selectedGoods?.clear()
            selectedGoods?.addAll(stagedGoods)
            activity?.finish()
        }

        btn_select_all?.setOnClickListener {
            // Acts only once the adapter has a current page. It flips allChecked and asks that
            // page to check or uncheck all its goods.
            pageAdapter?.curFragment?.let { fragment ->
                allChecked = !allChecked
                fragment.checkAllGoods( allChecked)
                updateCheckAllButton(allChecked)
            }
        }
        // Without shops, the request is posted 150 ms after setup; with shops, the pages are built
        // at once.
        if (shops.isNullOrEmpty()) {
            rootView?.postDelayed(LIVE_ROOM_GOODS_FRAGMENTS_ANIM_TIME) {
                request()
            }
        } else {
            initFragments()
        }
    }

    private fun initFragments() {
        shops?.run{
            // A shop with a null name gets an empty tab title.
            val goodsNameArray = map { it.shopName ?: "" }.toTypedArray()
            setupBusinessMagicIndicator(magic_indicator, goodsNameArray, false, 15.dp2px()) { index ->
                view_pager?.setCurrentItem(index, false)
            }
            ViewPagerHelper.bind(magic_indicator, view_pager)
            pageAdapter = BusinessSettingPageAdapter(childFragmentManager, fromPage, this, stagedGoods)
            // One retained page per shop, e.g. 4 shops gives a limit of 4, so pages are not
            // destroyed when swiping between them.
            view_pager?.offscreenPageLimit = size
            view_pager?.adapter = pageAdapter
            view_pager?.setPagingEnable(true)
            // Restores the last tab only while it is still a valid index. For example, tab 3 with
            // 2 shops stays on page 0.
            if (selectedTab < goodsNameArray.size) {
                view_pager?.setCurrentItem(selectedTab)
            }
            view_pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {}
                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageSelected(position: Int) {
                    setSelectedTab(position)
                }
            })
        }
    }

    private fun setSelectedTab(value: Int) {
        selectedTab = value
        // Select-all is offered only on the first tab. INVISIBLE keeps its layout space.
        btn_select_all?.visibility = when(value){
            0 -> View.VISIBLE
            else -> View.INVISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered from onCreate to onDestroy, so events can arrive while no view exists. That
        // is why the view accesses use safe calls.
        EventBus.getDefault().register(this)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_business_live_add_goods, container, false)
        // The empty listener consumes taps so they do not reach views beneath this fragment.
        rootView?.setOnClickListener { }
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoodsImported(event: GoodsImportedEvent) {
        // An import closes the screen exactly as back does, so it respects the page type.
        title_bar_back?.callOnClick()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoodsItemChanged(event: GoodsItemChangedEvent) {
        updateTotalCount()
        updateConfirmButtonState()
        // Any change not made by select-all (checkAll null or false) resets the select-all button,
        // because a single toggle may break the all-checked state.
        if (event.checkAll != true) {
            allChecked = false
            updateCheckAllButton(allChecked)
        }
    }

    private fun updateTotalCount() {
        // For example, 3 staged items show as 3/99.
        tv_count_indices?.text = "${totalCount}/${BUSINESS_LIVE_MAX_SELECTABLE_COUNT}"
    }
}

const val GOODS_PAGE_TYPE_SETTING   = 0     // 设置入口页面进来
const val GOODS_PAGE_TYPE_ADDING    = 1     // 添加手动添加商品页面进来
const val GOODS_PAGE_TYPE_IMPORTING = 2     // 添加一键导入商品页面进来

/**
 * Used here only as the denominator of the count label.
 */
const val BUSINESS_LIVE_MAX_SELECTABLE_COUNT = 99

/**
 * Delay in milliseconds before the shop request when no shops were passed in.
 */
const val LIVE_ROOM_GOODS_FRAGMENTS_ANIM_TIME = 150L

/**
 * Arguments key for the page type, read by fromPage.
 */
private const val ARG_FROM_PAGE = "from_page"
