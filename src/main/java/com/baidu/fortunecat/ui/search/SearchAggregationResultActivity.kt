/*
 * Hosts a search result fragment beside a right-hand drawer for filtering results by price.
 * onCreate reads the intent extras, and setupView wires the drawer before creating the fragment
 * from those same values. Price tags load into a list that the grid adapter shares. Tag taps,
 * confirm and reset all end in the fragment's doSearchRequest, while text watchers on the two
 * price fields keep tag highlighting matched to the typed values. The drawer stays locked closed
 * except between openDrawerLayout and its next close, and closing it updates the fragment's filter
 * button style.
 */
package com.baidu.fortunecat.ui.search

import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.hideInputMethod
import com.baidu.fortunecat.baseui.hideKeyboardByClick
import com.baidu.fortunecat.baseui.showInputMethod
import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout
import com.baidu.fortunecat.baseui.loadstate.LoadDataModeState
import com.baidu.fortunecat.baseui.loadstate.LoadDataState
import com.baidu.fortunecat.bean.CommonListResult
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqGoodsSearchPriceTags
import com.baidu.fortunecat.model.SearchPriceTagEntity
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.ui.search.adapter.PriceFilterAdapter
import com.baidu.fortunecat.ui.search.fragment.KEY_IS_HISTORY_SEARCH_WORD
import com.baidu.fortunecat.ui.search.fragment.KEY_SEARCH_CATEGORY_PARAM
import com.baidu.fortunecat.ui.search.fragment.SELECT_SEARCH_RESULT_TAB
import com.baidu.fortunecat.ui.search.fragment.SearchAggregationResultFragment

class SearchAggregationResultActivity : FCActivity() {
    private lateinit var mSearchResultFragment: SearchAggregationResultFragment

    private var searchWord: String? = null

    /**
     * Overwritten in onCreate, where a missing extra gives 1; the category param is read only when
     * this is 0.
     */
    private var searchSource = -1

    /**
     * 搜索的其他参数
     */
    private var searchCategoryParam: SearchCategoryParam? = null


    private var selectedTab = 0

    /**
     * 是否是历史搜索词
     */
    private var historySearchWorld: String? = null

    /**
     * Created in setShopResultFilterViews over searchPriceItemData, so it stays null until
     * setupView runs.
     */
    private var priceFilterAdapter: PriceFilterAdapter? = null

    /**
     * 价格标签配置信息
     */
    private var searchPriceItemData: MutableList<SearchPriceTagEntity> = mutableListOf()

    /**
     * Tag last tapped in the drawer, or null; it may differ from selectedPriceTypeSubmit until a
     * request is built.
     */
    private var selectedPriceType: SearchPriceTagEntity? = null

    /**
     * Tag applied with the last request; setFilterPriceOldValue uses its id to restore the
     * highlight after a reload.
     */
    private var selectedPriceTypeSubmit: SearchPriceTagEntity? = null

    //起步价格
    private var lowPrice = ""

    //结束价格
    private var highPrice = ""

    //是否有价格筛选条件
    private var isPriceFilterLight = false

    /**
     * Runs the same transition pair as onCreate so that entry and exit match.
     */
    override fun finish() {
        forceFinish()
        overridePendingTransition(R.anim.anim_none_zero, R.anim.anim_none_zero)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(R.anim.anim_none_zero, R.anim.anim_none_zero)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        searchWord = intent?.getStringExtra("search_word")

        selectedTab = intent.getIntExtra(
            SELECT_SEARCH_RESULT_TAB,
            0
        )
        searchSource = intent.getIntExtra(
            SEARCH_SOURCE,
            1
        )
        historySearchWorld = intent?.getStringExtra(KEY_IS_HISTORY_SEARCH_WORD)
        // Only search source 0 carries a category param, which initFragment forwards to the
        // fragment.
        if (searchSource == 0) {
            searchCategoryParam =
                intent?.getSerializableExtra(KEY_SEARCH_CATEGORY_PARAM) as? SearchCategoryParam
        }
        setupView()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Checks only ACTION_DOWN, once per gesture; the event always goes on to super, so views
        // still get the touch.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            //点击EditText以外区域 隐藏键盘
            if (hideKeyboardByClick(ev, currentFocus, this)) {
                hideInputMethod(this)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun setupView() {
        // The drawer views are wired before the fragment exists. This is fine because their
        // callbacks touch mSearchResultFragment only after user input; a callback firing during
        // setup would throw on the uninitialized lateinit.
        setShopResultFilterViews()
        initFragment()
    }

    /**
     * 商店搜索需要加上品类的限制
     */
    private fun initFragment() {
        mSearchResultFragment = SearchAggregationResultFragment()

        val args = Bundle()
        // The keyword goes in under "key_keyword", while the other values reuse the same keys the
        // activity read from its intent.
        args.putInt(SEARCH_SOURCE, searchSource)
        args.putString("key_keyword", searchWord)
        args.putInt(SELECT_SEARCH_RESULT_TAB, selectedTab)
        args.putString(KEY_IS_HISTORY_SEARCH_WORD, historySearchWorld)
        if (searchCategoryParam != null) {
            args.putSerializable(
                KEY_SEARCH_CATEGORY_PARAM,
                searchCategoryParam
            )
        }
        mSearchResultFragment.arguments = args
        supportFragmentManager.beginTransaction()
            .replace(com.baidu.ugc.R.id.container, mSearchResultFragment)
            .commit()
    }

    /**
     * 设置商店搜索过滤条件
     */
    private fun setShopResultFilterViews() {
        //设置Drawer的加载View样式
        findViewById<LoadDataLayout>(R.id.drawer_loading_view)?.apply {
            setMode(LoadDataModeState.BROWN)
            loadDataDisplay(R.color.color_3A3430)
        }?.setRetryClickCallback {
            requestDrawerLayoutData()
        }

        // A tap sets both fields from the tag's bounds, or clears them if the tap left it
        // unselected. Those setText calls fire the watchers below, which re-mark matching tags.
        // The trimmed fields are then read back and a search runs at once, e.g. tag 100–500 gives
        // lowPrice "100", highPrice "500".
        priceFilterAdapter = PriceFilterAdapter(searchPriceItemData, onItemClickCallback = { item: SearchPriceTagEntity? ->
            selectedPriceType = item
            setInputPriceFocus()
            if (selectedPriceType != null && selectedPriceType!!.isSelected) {
                findViewById<EditText>(R.id.low_price)?.setText(selectedPriceType!!.lowPrice)
                findViewById<EditText>(R.id.high_price)?.setText(selectedPriceType!!.highPrice)
            } else {
                findViewById<EditText>(R.id.low_price)?.setText("")
                findViewById<EditText>(R.id.high_price)?.setText("")
            }
            lowPrice = findViewById<EditText>(R.id.low_price).text.toString().trim()
            highPrice = findViewById<EditText>(R.id.high_price).text.toString().trim()
            getSearchRequestData()
        })

        findViewById<RecyclerView>(R.id.rv_price)?.apply {
            adapter = priceFilterAdapter
            layoutManager = GridLayoutManager(FortuneCatApplication.getContext(), 3)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val density = view.resources.displayMetrics.density
                    // Every cell gets a 16dp top gap, so at density 3 that is 48px.
                    outRect.top = (16f * density).toInt()
                    val position = parent.getChildAdapterPosition(view)
                    // Adds a 12dp right gap except on every third cell. Positions 2, 5 and 8
                    // satisfy (position+1)%3==0 and get none, which keeps the right column flush.
                    // NO_POSITION (-1) also gives 0 and gets no gap.
                    if ((position + 1) % 3 != 0) {
                        outRect.right = (12f * density).toInt()
                    }
                }
            })
        }

        priceFilterAdapter?.notifyDataSetChanged()

        //已选择价格设置为只读，点击时获取焦点
        findViewById<EditText>(R.id.low_price)?.let {
            it.setOnClickListener {
                if (findViewById<EditText>(R.id.low_price)?.text?.isNotEmpty() == true) {
                    findViewById<EditText>(R.id.low_price)?.setSelection(findViewById<EditText>(R.id.low_price).length())
                }
                // Taking focusability away from the other field means only the tapped field can
                // take focus and the keyboard.
                findViewById<EditText>(R.id.high_price)?.isFocusable = false
                findViewById<EditText>(R.id.high_price)?.isFocusableInTouchMode = false
                findViewById<EditText>(R.id.low_price)?.setFocusable(true)
                findViewById<EditText>(R.id.low_price)?.setFocusableInTouchMode(true)
                showInputMethod(this, findViewById(R.id.low_price))
                findViewById<EditText>(R.id.low_price)?.isCursorVisible = true
            }
        }
        //已选择价格设置为只读，点击时获取焦点
        findViewById<EditText>(R.id.high_price)?.let {
            it.setOnClickListener {
                if (findViewById<EditText>(R.id.high_price)?.text?.isNotEmpty() == true) {
                    findViewById<EditText>(R.id.high_price)?.setSelection(findViewById<EditText>(R.id.high_price).length())
                }
                // Mirrors the low-price handler with the roles of the two fields swapped.
                findViewById<EditText>(R.id.low_price)?.isFocusable = false
                findViewById<EditText>(R.id.low_price)?.isFocusableInTouchMode = false
                findViewById<EditText>(R.id.high_price)?.setFocusable(true)
                findViewById<EditText>(R.id.high_price)?.setFocusableInTouchMode(true)
                showInputMethod(this, findViewById(R.id.high_price))
                findViewById<EditText>(R.id.high_price)?.isCursorVisible = true
            }
        }
        //注册筛选类型
        findViewById<EditText>(R.id.low_price)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Uses the untrimmed edited text but the trimmed other field. setFilterListStyle
            // compares strings exactly, so "100" matches a tag's "100" and "100.0" does not.
            override fun afterTextChanged(s: Editable?) {
                var objLPrice = ""
                if (s != null && s.isNotEmpty()) {
                    objLPrice = s.toString()
                }
                var objHPrice = findViewById<EditText>(R.id.high_price)?.text.toString().trim()
                setFilterListStyle(objLPrice, objHPrice)
            }
        })

        findViewById<EditText>(R.id.high_price)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                var objHPrice = ""
                if (s != null && s.isNotEmpty()) {
                    objHPrice = s.toString()
                }
                var objLPrice = findViewById<EditText>(R.id.low_price)?.text.toString().trim()
                setFilterListStyle(objLPrice, objHPrice)
            }
        })
        //禁止手势拉开Drawer
        findViewById<DrawerLayout>(R.id.drawer_view)?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        //关闭时更新筛选按钮样式
        findViewById<DrawerLayout>(R.id.drawer_view)?.addDrawerListener(object :
            DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerOpened(drawerView: View) {

            }

            // Locks again so a swipe cannot reopen the drawer. The filter button is lit when any
            // applied bound or applied tag remains.
            override fun onDrawerClosed(drawerView: View) {
                findViewById<DrawerLayout>(R.id.drawer_view)?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                if (lowPrice.isEmpty() && highPrice.isEmpty() && selectedPriceTypeSubmit == null) {
                    mSearchResultFragment.setFilterStyle(false)
                } else {
                    mSearchResultFragment.setFilterStyle(true)
                }
            }

            override fun onDrawerStateChanged(newState: Int) {
            }
        })

        findViewById<TextView>(R.id.filter_reset)?.setOnClickListener {
            // Clears the state first, so the search runs with empty bounds and no tag.
            resetFilterData()
            mSearchResultFragment.doSearchRequest(
                lowPrice, highPrice, searchCategoryParam
            )
        }
        findViewById<TextView>(R.id.filter_confirm)?.setOnClickListener {
            lowPrice = findViewById<EditText>(R.id.low_price)?.text.toString().trim()
            highPrice = findViewById<EditText>(R.id.high_price)?.text.toString().trim()
            // A blank or unparsable field counts as 0.0, but only for this comparison; the strings
            // themselves are what get sent.
            val objLPrice = if (lowPrice.isNotEmpty()) lowPrice.toDoubleOrNull() ?: 0.0 else 0.0
            val objHPrice = if (highPrice.isNotEmpty()) highPrice.toDoubleOrNull() ?: 0.0 else 0.0
            // Swaps only when the high field has text. Low "500" with high "100" becomes
            // "100"/"500". Low "500" with an empty high stays as it is, because an empty high
            // means no upper bound. The setText calls also fire the watchers.
            if (objLPrice > objHPrice && highPrice.isNotEmpty()) {
                //起步价格高于结束价格时交换两者
                val temp: String = lowPrice
                lowPrice = highPrice
                highPrice = temp
                findViewById<EditText>(R.id.low_price)?.setText(lowPrice)
                findViewById<EditText>(R.id.high_price)?.setText(highPrice)
            }
            // Search runs before the drawer closes, so onDrawerClosed sees the final lowPrice,
            // highPrice and applied tag.
            getSearchRequestData()
            findViewById<DrawerLayout>(R.id.drawer_view)?.closeDrawer(findViewById<View>(R.id.search_right))
        }
    }

    private fun getSearchRequestData() {
        // Must come first because it may overwrite lowPrice and highPrice with the applied tag's
        // bounds or clear them.
        setFilterSubmitData()
        mSearchResultFragment.doSearchRequest(lowPrice, highPrice, searchCategoryParam)
    }

    private fun setFilterListStyle(lPrice: String?, hPrice: String?) {
        // Marks every tag whose low and high strings both equal the given pair and unmarks all
        // others, so the highlight follows typed values as well as taps.
        for (item in searchPriceItemData) {
            if (item.lowPrice == lPrice && item.highPrice == hPrice) {
                item.isSelected = true
                isPriceFilterLight = true
                priceFilterAdapter?.notifyDataSetChanged()
            } else {
                item.isSelected = false
                isPriceFilterLight = false
                priceFilterAdapter?.notifyDataSetChanged()
            }
        }
    }

    //获取物品价格列表
    fun requestDrawerLayoutData() {
        // A null result returns early and leaves the loading state showing. A failure switches to
        // NETWORK_FAILED, whose retry callback calls this again.
        findViewById<LoadDataLayout>(R.id.drawer_loading_view)?.setState(LoadDataState.LOADING)
        FCHttpRequestUtility.reqGoodsSearchPriceTags({ result: CommonListResult.Data<SearchPriceTagEntity>? ->
            if (result == null) {
                return@reqGoodsSearchPriceTags
            }
            searchPriceItemData.clear()
            if (result.list.isNullOrEmpty()) {
                findViewById<LoadDataLayout>(R.id.drawer_loading_view)?.setState(LoadDataState.EMPTY)
            } else {
                findViewById<LoadDataLayout>(R.id.drawer_loading_view)?.setState(LoadDataState.SUCCESS)
                searchPriceItemData.addAll(result.list)
                //设置价格筛选的原值
                if (!setFilterPriceOldValue()) {
                    priceFilterAdapter?.notifyDataSetChanged()
                }
            }
        }, {
            findViewById<LoadDataLayout>(R.id.drawer_loading_view)?.setState(LoadDataState.NETWORK_FAILED)
        })
    }

    /**
     * 打开价格筛选布局
     */
    fun openDrawerLayout() {
        // Unlocks so the user can swipe the open drawer shut; onDrawerClosed locks it again.
        findViewById<DrawerLayout>(R.id.drawer_view)?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        findViewById<DrawerLayout>(R.id.drawer_view)?.openDrawer(findViewById<View>(R.id.search_right))
    }

    //重置价格筛选
    private fun resetFilterData() {
        // Clearing the fields fires the watchers with two empty strings, and clearSelect then
        // drops any tag selection.
        findViewById<EditText>(R.id.low_price)?.setText("")
        findViewById<EditText>(R.id.high_price)?.setText("")
        lowPrice = ""
        highPrice = ""
        selectedPriceType = null
        selectedPriceTypeSubmit = null
        isPriceFilterLight = false
        priceFilterAdapter?.clearSelect()
    }

    /**
     * 恢复价格的原值信息
     */
    private fun setFilterPriceOldValue(): Boolean {
        //刷新子页面输入框的自定义筛选选项
        findViewById<EditText>(R.id.low_price).setText(lowPrice)
        findViewById<EditText>(R.id.high_price).setText(highPrice)

        // An applied tag with id -1 skips index restoration and returns true.
        if (selectedPriceTypeSubmit?.id != null && selectedPriceTypeSubmit!!.id == -1) {
            return true
        }

        if (selectedPriceTypeSubmit != null) {
            // The id is used directly as a list index, so it must be a valid position in the
            // reloaded list.
            searchPriceItemData[selectedPriceTypeSubmit!!.id].isSelected =
                selectedPriceTypeSubmit!!.isSelected == true
        }
        return false
    }

    /**
     * 记录最新的价格
     */
    private fun setFilterSubmitData() {
        // Reconciles the tapped tag with the applied one, then settles the bounds to send. For
        // example, tapping tag 100–500 with nothing applied makes it the applied tag, lights the
        // filter, and because the fields hold "100"/"500" sets lowPrice and highPrice from it.
        if (selectedPriceType != selectedPriceTypeSubmit) {
            //选择项改变
            if (selectedPriceTypeSubmit == null) {
                isPriceFilterLight = true
            }
            selectedPriceTypeSubmit = selectedPriceType
        } else {
            //选择项未改变价格是否被修改
            if (findViewById<EditText>(R.id.low_price).text.toString().trim() == selectedPriceTypeSubmit?.lowPrice && findViewById<EditText>(
                    R.id.high_price
                ).text.toString().trim() == selectedPriceTypeSubmit?.highPrice
            ) {
                //未修改
                if (selectedPriceTypeSubmit != null) {
                    // Same tag and untouched bounds toggles the light instead of setting it.
                    isPriceFilterLight = !isPriceFilterLight
                }
            } else {
                // Edited bounds no longer describe the tag, so both tag fields drop it and the
                // typed values stand.
                selectedPriceTypeSubmit = null
                selectedPriceType = selectedPriceTypeSubmit
                isPriceFilterLight = false
            }
        }

        // Two empty fields mean no filter at all, so bounds and both tag fields are cleared
        // whatever was chosen above.
        if (findViewById<EditText>(R.id.low_price)?.text.toString().trim() == "" &&
            findViewById<EditText>(R.id.high_price)?.text.toString().trim() == ""
        ) {
            lowPrice = ""
            highPrice = ""
            selectedPriceType = null
            selectedPriceTypeSubmit = null
        } else {
            if (selectedPriceTypeSubmit != null) {
                // A null bound on the tag keeps the value already held in lowPrice or highPrice.
                selectedPriceTypeSubmit!!.lowPrice?.let {
                    lowPrice = it
                }
                selectedPriceTypeSubmit!!.highPrice?.let {
                    highPrice = it
                }
            }
        }
    }

    /**
     * 收起键盘，光标移到末尾并隐藏输入框光标
     */
    private fun setInputPriceFocus() {
        // Runs on each tag tap so the values the tap fills in don't look like active typing. The
        // keyboard is closed, and each field's cursor goes to its end and is hidden; the click
        // listeners show it again.
        hideInputMethod(this)
        if (findViewById<EditText?>(R.id.low_price)?.text?.isNotEmpty() == true) {
            findViewById<EditText?>(R.id.low_price)?.setSelection(findViewById<EditText>(R.id.low_price).length())
        }

        findViewById<EditText>(R.id.low_price)?.isCursorVisible = false

        if (findViewById<EditText?>(R.id.high_price)?.text?.isNotEmpty() == true) {
            findViewById<EditText?>(R.id.high_price)?.setSelection(findViewById<EditText>(R.id.high_price).length())
        }

        findViewById<EditText?>(R.id.high_price)?.isCursorVisible = false
    }

    /**
     * Always returns false, for whichever status bar style FCActivity applies from this hook.
     */
    override fun isLightStatusBar(): Boolean {
        return false
    }

}
