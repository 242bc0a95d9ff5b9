/*
 * Shows a two-level category picker: a vertical list of top-level categories beside a three-column
 * grid holding the children of the selected one. The "page_source" extra picks the mode.
 * "liveCategory" gives a light page and returns the tapped child to the caller as an activity
 * result. "shopCategory" gives a dark page, also fetches the list over the network behind a
 * loading layout, and opens search results for the tapped child. Every list enters through
 * setMData, which rebuilds the left list, selects its first entry and fills the grid, whose
 * adapter is created once and afterwards only receives new data.
 */
package com.baidu.fortunecat.ui.live.widget.business

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.TitleBarView
import com.baidu.fortunecat.baseui.loadstate.LoadDataLayout
import com.baidu.fortunecat.baseui.loadstate.LoadDataModeState
import com.baidu.fortunecat.baseui.loadstate.LoadDataState
import com.baidu.fortunecat.core.base.ErrorInfo
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqGoodsCate
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.GoodsCateEntity
import com.baidu.fortunecat.ui.search.SEARCH_SOURCE
import com.baidu.fortunecat.ui.search.fragment.KEY_IS_HISTORY_SEARCH_WORD
import com.baidu.fortunecat.ui.search.fragment.KEY_SEARCH_CATEGORY_PARAM
import com.baidu.fortunecat.ui.search.fragment.SELECT_SEARCH_RESULT_TAB
import com.baidu.fortunecat.ui.setPaddingStatusBarHeight
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.ui.live.adapter.FirstCatalogPageAdapter
import com.baidu.fortunecat.ui.live.adapter.SecondCatalogPageAdapter
import com.baidu.fortunecat.ui.search.SearchAggregationResultActivity
import com.baidu.fortunecat.ui.search.SearchCategoryParam
import com.baidu.fortunecat.utils.extensions.getIntentSerializable
import com.baidu.fortunecat.utils.extensions.internalStartActivity
import com.baidu.fortunecat.utils.extensions.dp2px

import kotlin.collections.getOrNull

const val SEARCH_WORD = "search_word"
// 标识页面来源
const val PAGE_SOURCE = "page_source"
// 从货架过来
const val CLICK_CATEGORY_FROM_GOODS = "shopCategory"
/**
 * Key of the serializable category list; onCreate reads the same literal string, so both must
 * change together.
 */
const val CATE_LIST = "cate_list"
/**
 * Key under which live mode returns the tapped child category; the click handler uses the same
 * literal.
 */
const val CLICK_CHILD_CATE = "click_cate"
// 默认页码
private const val DEFAULT_PAGE = 0

class LiveTypeSelectorActivity : FCActivity() {

    private var mData: List<GoodsCateEntity>? = null

    /**
     * cateId of the currently selected top-level entry, set on auto-select and on each tap and
     * read when shop mode builds its search parameter; it becomes null if the selected wrapper has
     * no data.
     */
    private var mCurrentFirstCateId: Long? = 0

    /**
     * Any value other than the two known sources gets no styling, no request and no click
     * behaviour.
     */
    private var mFrom: String? = null

    override fun isLightStatusBar(): Boolean {
        // Only live mode asks for dark status bar icons over its light page.
        return isLiveCategory()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before setupViews, which branches on the mode.
        mFrom = intent.getStringExtra("page_source")

        setupViews()
        // Must run after setupViews, because setContentView there creates the title bar.
        setPaddingStatusBarHeight(findViewById<TitleBarView?>(R.id.title_bar))
        // A missing extra or a non-List value casts to null, which the builders ignore, leaving
        // the lists empty until a request succeeds.
        setMData(getIntentSerializable("cate_list") as? List<GoodsCateEntity>)
    }

    override fun ubcPageName(): String? {
        return "livetypeselector"
    }

    private fun isLiveCategory() = mFrom == "liveCategory"

    private fun isShopCategory() = mFrom == "shopCategory"

    /**
     * On success the layout is marked SUCCESS even when the list is null, and a null list leaves
     * the views unchanged; on failure the network-failed state and the server message are shown.
     * The isAll flag is not used.
     */
    private fun requestCateList() {
        FCHttpRequestUtility.reqGoodsCate({ list: List<GoodsCateEntity>?, isAll: Boolean ->
            findViewById<LoadDataLayout?>(R.id.category_list_load)?.setState(LoadDataState.SUCCESS)
            setMData(list)
        }, { errorInfo: ErrorInfo ->
            findViewById<LoadDataLayout?>(R.id.category_list_load)?.setState(LoadDataState.NETWORK_FAILED)
            UniversalToast.makeText(this@LiveTypeSelectorActivity, errorInfo.errorMsg).show()
        })
    }

    /**
     * Order matters: the content view must exist before the title bar and containers are styled,
     * and the content layout must be inflated before shop mode puts the load layout into its
     * loading state.
     */
    private fun setupViews() {
        setContentView(R.layout.activity_type_selector)
        if (isLiveCategory()) {
            findViewById<LinearLayout>(R.id.type_selector_layout)?.setBackgroundColor(
                FortuneCatApplication.getContext().resources.getColor(
                    R.color.setting_page_bg))
            findViewById<TitleBarView?>(R.id.title_bar)?.apply {
                setBackgroundColor(this.context.resources.getColor(R.color.color_FFFFFF))
                title = getString(R.string.all_type)
                this@LiveTypeSelectorActivity.findViewById<View?>(R.id.title_bar_line)?.visibility = View.VISIBLE
                showBottomDivider = false
                onClickLeftIconCallback = {
                    finish()
                }
            }
        } else if (isShopCategory()) {
            findViewById<LinearLayout>(R.id.type_selector_layout)?.setBackgroundColor(
                FortuneCatApplication.getContext().resources.getColor(R.color.color_3A3430)
            )
            findViewById<TitleBarView?>(R.id.title_bar)?.apply {
                title = getString(R.string.product_type)
                titleColor = Color.WHITE
                leftIcon = this.resources.getDrawable(R.drawable.ic_white_back)
                this@LiveTypeSelectorActivity.findViewById<View?>(R.id.title_bar_line)?.visibility = View.GONE
                showBottomDivider = false
                onClickLeftIconCallback = {
                    finish()
                }
            }
        }

        findViewById<FrameLayout>(R.id.content)?.let {
            // With a root given, View.inflate attaches the layout and returns the root, so this
            // background is set on the FrameLayout and the nested lookup can find the inflated
            // grid.
            View.inflate(this, R.layout.activity_type_selector_content, it)?.apply {
                if (isLiveCategory()) {
                    setBackgroundColor(context.resources.getColor(R.color.color_F5F5F5))
                    this@LiveTypeSelectorActivity.findViewById<RecyclerView?>(R.id.second_catalog_page_rv)?.let { rv ->
                        rv.setBackgroundColor(rv.context.resources.getColor(R.color.color_FFFFFF))
                    }
                } else if (isShopCategory()) {
                    setBackgroundColor(context.resources.getColor(R.color.color_4C443F))
                    this@LiveTypeSelectorActivity.findViewById<RecyclerView?>(R.id.second_catalog_page_rv)?.let { rv ->
                        rv.setBackgroundColor(rv.context.resources.getColor(R.color.color_3A3430))
                    }
                }
            }
        }

        // Only shop mode fetches; live mode depends entirely on the "cate_list" extra.
        if ("shopCategory" == mFrom) {
            findViewById<LoadDataLayout?>(R.id.category_list_load)?.apply {
                setMode(LoadDataModeState.BROWN)
                this.loadDataDisplay(R.color.color_3A3430)
                setState(LoadDataState.LOADING)
            }
            requestCateList()
        }
    }

    /**
     * Wraps each category in an unselected ItemData and installs a new adapter and layout manager
     * on every call.
     */
    private fun updateFirstCatalogPageView(dataList: List<GoodsCateEntity>?) {
        if (dataList == null) {
            return
        }

        val itemDataList = dataList.map { data: GoodsCateEntity ->
            FirstCatalogPageAdapter.ItemData(data, false)
        }

        // An empty list selects nothing and leaves the grid as it was; otherwise entry 0 is
        // highlighted and its children go to the grid.
        itemDataList.getOrNull(0)?.let { itemData ->
            itemData.isSelected = true
            mCurrentFirstCateId = itemData.data?.cateId
            updateSecondCatalogPageView(itemData.data?.child)
        }

        findViewById<RecyclerView?>(R.id.first_catalog_page_rv)?.let { firstCatalogPageRV ->
            val adapter = FirstCatalogPageAdapter(itemDataList, mFrom)
            // A tap clears every flag, marks the tapped wrapper, and redraws the whole list;
            // tapping index 2 of 4, for example, leaves only item 2 selected and loads its
            // children into the grid.
            adapter.onItemClickListener = { position: Int, data: FirstCatalogPageAdapter.ItemData ->
                itemDataList.forEach { it.isSelected = false }
                data.isSelected = true
                adapter.notifyDataSetChanged()
                val cateData = itemDataList[position].data
                if (cateData != null) {
                    mCurrentFirstCateId = cateData.cateId
                    updateSecondCatalogPageView(cateData.child)
                }
                FortuneCatUbcUtils.mInstance.apply {
                    goodsHomeCateUbcEvent("3262", "clk", "catetab")
                }
            }
            firstCatalogPageRV.adapter = adapter
            firstCatalogPageRV.layoutManager = LinearLayoutManager(
                firstCatalogPageRV.context,
                RecyclerView.VERTICAL,
                false
            )
        }
    }

    /**
     * Null children keep whatever the grid showed before.
     */
    private fun updateSecondCatalogPageView(dataList: List<GoodsCateEntity>?) {
        if (dataList == null) {
            return
        }

        findViewById<RecyclerView?>(R.id.second_catalog_page_rv)?.let { secondCatalogPageRV ->
            if (secondCatalogPageRV.adapter == null) {
                val adapter = SecondCatalogPageAdapter(dataList, mFrom)
                secondCatalogPageRV.addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        (view.layoutParams as? GridLayoutManager.LayoutParams)?.let {
                            // With three spans, spanIndex is always 0, 1 or 2, so every cell, not
                            // just the first row, gets this top offset: 15dp in live mode, 8dp in
                            // shop mode.
                            if (it.spanIndex in 0..2) {
                                if (isLiveCategory()) {
                                    outRect.top = 15.dp2px()
                                } else if (isShopCategory()) {
                                    outRect.top = 8.dp2px()
                                }
                            }
                            // Every cell gets a 20dp bottom offset in both modes.
                            outRect.bottom = 20.dp2px()
                        }
                    }
                })

                // The listener is created once but reads mCurrentFirstCateId when it runs, so it
                // always uses the current top-level selection.
                adapter.onItemClickListener = { position: Int, data: GoodsCateEntity ->
                    if (isLiveCategory()) {
                        // Live mode hands the tapped child back under "click_cate" and closes the
                        // picker.
                        setResult(Activity.RESULT_OK, Intent().apply {
                            putExtra("click_cate", data)
                        })
                        finish()
                    } else if (isShopCategory()) {
                        // Shop mode searches by the child's name, also passed as the history word,
                        // with tab 1, source 0 and a category parameter holding both the parent
                        // and child cateIds.
                        secondCatalogPageRV.context?.let { context ->
                            internalStartActivity(context, SearchAggregationResultActivity::class.java,
                                arrayOf<Pair<String, Any?>>(
                                    Pair("search_word", data.name),
                                    Pair(SELECT_SEARCH_RESULT_TAB, 1),
                                    Pair(SEARCH_SOURCE, 0),
                                    Pair(KEY_SEARCH_CATEGORY_PARAM, SearchCategoryParam().apply {
                                        firstCateId = mCurrentFirstCateId
                                        secondCateId = data.cateId
                                        isParamValid = true
                                    }),
                                    Pair(KEY_IS_HISTORY_SEARCH_WORD, data.name),
                                )
                            )
                        }
                        FortuneCatUbcUtils.mInstance.apply {
                            goodsHomeCateUbcEvent("3263", "clk", "Commoditytype")
                        }
                    }
                }
                secondCatalogPageRV.adapter = adapter
                // The three columns match the 0..2 span range checked by the decoration.
                secondCatalogPageRV.layoutManager = GridLayoutManager(
                    secondCatalogPageRV.context,
                    3,
                )
            } else {
                (secondCatalogPageRV.adapter as? SecondCatalogPageAdapter)?.let {
                    // Replaces the list on the existing adapter, so the decoration and listener
                    // stay in place.
                    it.mDataList = dataList
                    it.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Both the intent extra and the network callback enter here; the list goes straight to the
     * top-level builder.
     */
    private fun setMData(value: List<GoodsCateEntity>?) {
        updateFirstCatalogPageView(value)
    }
}
