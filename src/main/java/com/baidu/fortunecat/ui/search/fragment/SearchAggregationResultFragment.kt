/*
 * Shows search results for one keyword in three pager tabs (content, shop, user) switched by a
 * magic indicator, with the keyword shown in a read-only bar that reopens SearchInitActivity when
 * tapped. setArguments stores the keyword, starting tab, source and category before the view
 * exists; onViewCreated then finishes earlier search activities on the stack and runs initView.
 * initView fills fragmentList through initFragment before building the adapter, and wires
 * indicator, pager and app bar together. Each page change updates currentDisPlayPosition, logs a
 * view event and calls doSearchRequest, which stores the price range and forwards it only to the
 * shop tab.
 */
package com.baidu.fortunecat.ui.search.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.ViewPagerFixed
import com.baidu.fortunecat.baseui.setupSearchMagicIndicator
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.ui.base.FCFragment
import com.baidu.fortunecat.ui.search.SEARCH_SOURCE
import com.baidu.fortunecat.ui.search.SearchAggregationResultActivity
import com.baidu.fortunecat.ui.search.SearchCategoryParam
import com.baidu.fortunecat.ui.search.SearchInitActivity
import com.baidu.fortunecat.ui.search.adapter.SearchTabPageAdapter
import com.baidu.fortunecat.ui.setPaddingStatusBarHeight
import com.baidu.fortunecat.utils.ActivityStack
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.internalStartActivity
import com.google.android.material.appbar.AppBarLayout
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import org.greenrobot.eventbus.EventBus
import kotlin.jvm.JvmStatic
import kotlin.math.abs

class SearchAggregationResultFragment : FCFragment() {
    companion object {
        @JvmStatic
        val TAG: String = "SearchNewResultFragment"
    }

    /**
     * Shown in the search bar and handed to every tab fragment; when null the bar text is left
     * untouched.
     */
    private var keyWord: String? = null
    /**
     * Tab index taken from the arguments, overwritten by doSearchRequest from the current page's
     * fragment type, and passed back to SearchInitActivity.
     */
    private var selectedTab = 0

    /**
     * Last price range; doSearchRequest turns null or empty into "" and page selection replays
     * these values.
     */
    private var lowPrice: String? = null
    private var highPrice: String? = null
    /**
     * Stays -1 until initView copies selectedTab into it; doSearchRequest does nothing while it is
     * -1, and logging only knows positions 0 and 1.
     */
    private var currentDisPlayPosition = -1
    private var historySearchWord: String? = null

    private lateinit var contentFragment: SearchContentResultFragment
    private lateinit var shopFragment: SearchShopResultFragment
    private lateinit var userFragment: SearchUserResultFragment

    private lateinit var searchTabPageAdapter: SearchTabPageAdapter
    /**
     * Order here is the page order: content at 0, shop at 1, user at 2; setFilterStyle relies on
     * the shop tab being at index 1.
     */
    private val fragmentList: MutableList<Fragment> =
        mutableListOf<Fragment>()

    /**
     * Source of the search: 0 reads a category argument, while 1 and 2 take other branches when
     * trimming the stack and clearing keywords.
     */
    private var searchSource: Int = -1

    /**
     * 36dp minus 5dp, so 31dp in pixels; once the app bar has scrolled that far, pager swiping is
     * turned off.
     */
    val appBarScrollHeight = dp2px(36) - dp2px(5)

    private var searchCategoryParam: SearchCategoryParam? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search_new_result, container, false)
    }

    /**
     * Arguments are parsed here rather than in onCreate, so fields are set as soon as a bundle is
     * assigned. Missing int keys read as 0, so a bundle without SEARCH_SOURCE is handled as source
     * 0.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        args?.let {
            keyWord = args.getString("key_keyword")
            selectedTab = args.getInt(SELECT_SEARCH_RESULT_TAB)
            searchSource = args.getInt(SEARCH_SOURCE)
            historySearchWord = args.getString(KEY_IS_HISTORY_SEARCH_WORD)
            // The as? cast leaves the category null when the stored value is absent or of another
            // type.
            if (searchSource == 0) {
                searchCategoryParam =
                    args.getSerializable(KEY_SEARCH_CATEGORY_PARAM) as? SearchCategoryParam
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view?.findViewById<View>(R.id.ll_search_bar).setPaddingStatusBarHeight()
        // Runs on every view creation, so each new result page trims the stack again.
        removeStackUselessActivity()
        initView()
    }

    // Finishes the search pages left on the activity stack by an earlier search
    private fun removeStackUselessActivity() {
        when (searchSource) {
            0 -> {
                // Three entries must be present before indices size-2 and size-3 are read. Both
                // activities are finished only when both types match.
                if (ActivityStack.size() >= 3) {
                    val hasSearchInit =
                        ActivityStack[ActivityStack.size() - 2] is SearchInitActivity
                    val hasSearchResult =
                        ActivityStack[ActivityStack.size() - 3] is SearchAggregationResultActivity
                    if (hasSearchResult && hasSearchInit) {
                        (ActivityStack[ActivityStack.size() - 2] as? SearchInitActivity)?.finish()
                        (ActivityStack[ActivityStack.size() - 3] as? SearchAggregationResultActivity)?.finish()
                    }
                }
            }
            1, 2 -> {
                // Sources 1 and 2 skip the two top entries and look at positions size-3 and
                // size-4, so at least four entries are needed.
                if (ActivityStack.size() >= 4) {
                    val hasSearchResult =
                        ActivityStack[ActivityStack.size() - 3] is SearchAggregationResultActivity
                    val hasSearchInit =
                        ActivityStack[ActivityStack.size() - 4] is SearchInitActivity
                    if (hasSearchResult && hasSearchInit) {
                        (ActivityStack[ActivityStack.size() - 3] as? SearchAggregationResultActivity)?.finish()
                        (ActivityStack[ActivityStack.size() - 4] as? SearchInitActivity)?.finish()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Logs a view each time the page resumes, in addition to the log on every page selection.
        ubcForInteractionSearch("view")
    }

    private fun initView() {
        // Without a context nothing is built and the listeners stay unset.
        context ?: return
        // Copied first so later logging and doSearchRequest use the tab the page opened on.
        currentDisPlayPosition = selectedTab
        keyWord?.let {
            requireView().findViewById<EditText>(R.id.et_search)?.setText(keyWord)
            if (requireView().findViewById<EditText>(R.id.et_search)?.text?.isNotEmpty() == true) {
                requireView().findViewById<ImageView>(R.id.tv_clear_keywords)
                    ?.visibility = View.VISIBLE
            }
        }
        // Must follow setText: it hides the EditText and copies its text into the hint view shown
        // instead.
        searchUnFocused()
        requireView().findViewById<ImageView>(R.id.btn_back)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The back event is posted with false before the activity finishes.
                    EventBus.getDefault().post(SearchAggregationResultBackEvent(false))
                    activity?.finish()
                }
            })

        requireView().findViewById<LinearLayout>(R.id.search_container)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Reopens the input page with the current keyword, tab, source and category,
                // flagged as entered from the search container.
                context?.internalStartActivity(
                    SearchInitActivity::class.java,
                    SEARCH_SOURCE to searchSource,
                    "search_word" to keyWord,
                    SELECT_SEARCH_RESULT_TAB to selectedTab,
                    KEY_IS_SEARCH_CONTAINER_ENTER to true,
                    KEY_IS_HISTORY_SEARCH_WORD to historySearchWord,
                    KEY_SEARCH_CATEGORY_PARAM to searchCategoryParam,
                )
                ubcForInteractionSearch("clk")
            }
        })

        requireView().findViewById<ImageView>(R.id.tv_clear_keywords)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Source 0 sends the keyword and category; sources 1 and 2 send
                    // historySearchWord as the search word and no category; any other source does
                    // nothing.
                    when (searchSource) {
                        0 -> {
                            context?.internalStartActivity(
                                SearchInitActivity::class.java,
                                SEARCH_SOURCE to searchSource,
                                "search_word" to keyWord,
                                SELECT_SEARCH_RESULT_TAB to selectedTab,
                                KEY_IS_HISTORY_SEARCH_WORD to historySearchWord,
                                KEY_SEARCH_CATEGORY_PARAM to searchCategoryParam
                            )
                        }
                        1, 2 -> {
                            context?.internalStartActivity(
                                SearchInitActivity::class.java,
                                SEARCH_SOURCE to searchSource,
                                "search_word" to historySearchWord,
                                SELECT_SEARCH_RESULT_TAB to selectedTab,
                                KEY_IS_HISTORY_SEARCH_WORD to historySearchWord,
                            )
                        }
                    }
                }
            })

        val tabTitleIds = resources.getStringArray(R.array.search_tab_ids)
        requireView().findViewById<ViewPagerFixed>(R.id.search_view_pager)?.let {
            // A tap on an indicator title jumps straight to that page without animation.
            setupSearchMagicIndicator(
                requireView().findViewById(R.id.magic_indicator),
                tabTitleIds
            ) { index ->
                it.setCurrentItem(index, false)
            }
            // Binding keeps the indicator in step with swipes made on the pager itself.
            ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.magic_indicator), it)

        }

        val tabTypeArr = resources.getIntArray(R.array.search_tab_types)

        // Must run before the adapter is created so it receives all three fragments.
        initFragment()
        searchTabPageAdapter = SearchTabPageAdapter(
            childFragmentManager,
            tabTypeArr,
            keyWord,
            fragmentList
        )
        requireView().findViewById<ViewPagerFixed>(R.id.search_view_pager)
            ?.setAdapter(searchTabPageAdapter)

        requireView().findViewById<ViewPagerFixed>(R.id.search_view_pager)
            ?.setOffscreenPageLimit(3)
        requireView().findViewById<ViewPagerFixed>(R.id.search_view_pager)
            ?.setPagingEnable(true)

        // Guards against an index past the titles; for example selectedTab 5 with 3 titles leaves
        // the pager on its first page.
        if (selectedTab < tabTitleIds.size) {
            requireView().findViewById<ViewPagerFixed>(R.id.search_view_pager)
                ?.setCurrentItem(selectedTab)
        }

        // Posted so the listener is attached later on the UI thread; an offset of -20dp keeps
        // swiping on, while -31dp or beyond turns it off.
        requireView().findViewById<AppBarLayout>(R.id.search_app_bar)
            ?.post {
                // Paging is only allowed while the app bar is not scrolled away
                val appBarListener =
                    AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                        if (abs(verticalOffset) < appBarScrollHeight) {
                            view?.findViewById<ViewPagerFixed>(R.id.search_view_pager)
                                ?.setPagingEnable(true)
                        } else {
                            view?.findViewById<ViewPagerFixed>(R.id.search_view_pager)
                                ?.setPagingEnable(false)
                        }
                    }
                view?.findViewById<AppBarLayout>(R.id.search_app_bar)
                    ?.addOnOffsetChangedListener(appBarListener)
            }

        requireView().findViewById<ViewPagerFixed>(R.id.search_view_pager)
            ?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

        override fun onPageSelected(position: Int) {
            // Stored before logging so the view event is reported under the newly selected tab.
            currentDisPlayPosition = position
            ubcForInteractionSearch("view")
            // Replays the last stored price range and category; only the shop tab acts on it.
            doSearchRequest(lowPrice, highPrice, searchCategoryParam)
        }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })

    }

    private fun initFragment() {
        // Every tab gets the keyword; only the shop tab also gets the category.
        contentFragment = SearchContentResultFragment.newInstance(keyWord)
        shopFragment = SearchShopResultFragment.newInstance(keyWord, searchCategoryParam)
        userFragment = SearchUserResultFragment.newInstance(keyWord)
        fragmentList.add(contentFragment)
        fragmentList.add(shopFragment)
        fragmentList.add(userFragment)
    }


    private fun searchUnFocused() {
        requireView().findViewById<EditText>(R.id.et_search)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_search_hint)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_search_hint)
            ?.setText(requireView().findViewById<EditText>(R.id.et_search).text)
        requireView().findViewById<EditText>(R.id.et_search)?.isCursorVisible = false
    }

    private fun ubcForInteractionSearch(stype: String){
        // Only the content (0) and shop (1) tabs have a page name; the user tab and -1 yield ""
        // and nothing is logged.
        val fromref = when (currentDisPlayPosition) {
                    0 -> {
                        "contentsearchpage"
                    }
                    1 -> {
                        "goodssearchpage"
                    }
                    else -> {
                        ""
                    }
                }
        if (fromref.isEmpty()) {
            return
        }
        // Any stype other than "view" or "clk" logs nothing.
        if (stype == "view") {
            FortuneCatUbcUtils.mInstance.ubcInteractionForSearch("3296", fromref, "view", "page")
        } else if (stype == "clk") {
            FortuneCatUbcUtils.mInstance.ubcInteraction("3297", fromref, "query")
        }
    }


    fun doSearchRequest(lowPrice: String?, highPrice: String?, searchCategoryParam :SearchCategoryParam? = null) {
        // Calls made before initView has set a position are ignored.
        if (currentDisPlayPosition == -1) return

        // The fields hold the normalised values, but the shop tab below receives the raw arguments
        // as passed in.
        if (!lowPrice.isNullOrEmpty()) this.lowPrice = lowPrice else this.lowPrice = ""
        if (!highPrice.isNullOrEmpty()) this.highPrice = highPrice else this.highPrice = ""

        // The fragment type, not the position, decides selectedTab, and only the shop fragment is
        // asked to search again.
        when (val fragment: Fragment = searchTabPageAdapter.getItem(currentDisPlayPosition)) {
            is SearchContentResultFragment -> {
                selectedTab = 0
            }
            is SearchShopResultFragment -> {
                fragment.doSearchRequest(lowPrice, highPrice, searchCategoryParam)
                selectedTab = 1
            }
            is SearchUserResultFragment -> {
                selectedTab = 2
            }
        }
    }

    fun setFilterStyle(isSelect: Boolean) {
        (searchTabPageAdapter.getItem(1) as? SearchShopResultFragment)?.setFilterStyle(isSelect)
    }
}

/**
 * Bundle keys and tab indices shared between this page and the activities that open it.
 */
const val KEY_CATEGORY_PARAM = "key_category_param"
const val KEY_KEYWORD = "key_keyword"
/**
 * These indices match the page order built in initFragment.
 */
const val SELECT_SEARCH_CONTENT = 0
const val SELECT_SEARCH_SHOP = 1
const val SELECT_SEARCH_USER = 2
const val SELECT_SEARCH_RESULT_TAB = "select_search_result_tab"
/** 是否是历史记录词条参数 key */
const val KEY_IS_HISTORY_SEARCH_WORD = "is_history_search_word"
/** 是否是搜索页的聚合页参数 key */
const val KEY_IS_SEARCH_CONTAINER_ENTER = "is_search_container_enter"

/**
 * Read back only when the search source is 0.
 */
const val KEY_SEARCH_CATEGORY_PARAM = "search_category_param"
