/*
 * Drives the search entry screen: an input box with suggestions, a saved search history and a list
 * of hot keywords, then hands the chosen word to the aggregated result activity. History is kept
 * in the key-value store as a JSON list. It is loaded into historyDataList when the view is built
 * and rewritten on a serial worker after each search or clear. Hot words and suggestions are
 * requested per searchCategory, which setSelectedType derives from the tab in the arguments, so
 * setArguments must run before the view is created. Every path that searches ends in doSearch, and
 * isAggregationContainerEnter decides whether the input is prefilled and the history and hot
 * sections are hidden.
 */
package com.baidu.fortunecat.ui.search.fragment

import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.showInputMethod
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.daoKV
import com.baidu.fortunecat.core.base.reqSearchHotKeywords
import com.baidu.fortunecat.core.base.reqSearchRecKeywords
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.db.table.SearchHistoryEntity
import com.baidu.fortunecat.model.SearchHotWordEntity
import com.baidu.fortunecat.ui.base.FCFragment
import com.baidu.fortunecat.ui.search.SEARCH_SOURCE
import com.baidu.fortunecat.ui.search.SearchAggregationResultActivity
import com.baidu.fortunecat.ui.search.SearchCategoryParam
import com.baidu.fortunecat.ui.search.adapter.SearchHistoryAdapter
import com.baidu.fortunecat.ui.search.adapter.SearchHotAdapter
import com.baidu.fortunecat.ui.search.adapter.SearchSugAdapter
import com.baidu.fortunecat.ui.search.views.flowview.FlowLayout
import com.baidu.fortunecat.ui.search.views.flowview.TagAdapter
import com.baidu.fortunecat.ui.search.views.flowview.TagFlowLayout
import com.baidu.fortunecat.ui.setPaddingStatusBarHeight
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.fortunecat.utils.async.dispatchSerialWork
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.internalStartActivity
import com.baidu.searchbox.common.runtime.AppRuntime
import com.baidu.ugc.utils.NetworkUtils
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.reflect.Type

private const val MAX_SEARCH_HISTORY_LINES = 2//搜索历史记录最大保存行数
private const val DAO_KEY_SEARCH_HISTORY = "dao_key_search_history"//搜索历史记录存储KEY

class SearchInitFragment : FCFragment() {
    companion object {
        @JvmStatic
        val TAG: String = "SearchInitFragment"
    }

    // 搜索类型: 由tab决定
    private var searchCategory = -1

    /**
     * Tab index from the arguments. Bundle.getInt yields 0 when the key is missing.
     */
    private var selectedTab = -1
    private var searchWord: String? = null//传递过来的搜索关键词

    /**
     * Origin of the search, forwarded unchanged to the result page. The value 0 enables reading
     * searchCategoryParam, and 1 or 2 make initView open the keyboard even when a word was passed
     * in.
     */
    private var searchSource = -1

    /**
     * Also set by SearchAggregationResultBackEvent. When true, the input is prefilled with
     * searchWord and the history and hot sections stay hidden.
     */
    private var isAggregationContainerEnter = false //是否从聚合搜索结果页进入

    //联想词的关键词
    private var keyWord: String? = null

    /**
     * Read only when searchSource is 0. doSearch sets its isParamValid before forwarding it.
     */
    private var searchCategoryParam: SearchCategoryParam? = null

    private lateinit var historyAdapter: TagAdapter<SearchHistoryEntity>

    /**
     * Also used as the search word when the box is submitted empty, and compared in doSearch to
     * set isParamValid.
     */
    private var historySearchWorld: String? = null //搜索框为空时的hint文案

    private lateinit var hotAdapter: SearchHotAdapter

    private lateinit var sugAdapter: SearchSugAdapter

    /**
     * Backing list shared with historyAdapter, with the newest entry at index 0.
     */
    private val historyDataList = ArrayList<SearchHistoryEntity>()

    private val hotDataList = ArrayList<SearchHotWordEntity>()

    private val sugDataList = ArrayList<SearchHotWordEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The result page's back event reaches onSearchAggregationResultBackEvent below.
        setEnableEventBus(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search_init, container, false)
    }

    override fun onResume() {
        super.onResume()

        // With no network, a toast is shown and hot words are not fetched. Once the hot list is
        // non-empty, later resumes do not fetch it again.
        if (!NetworkUtils.isNetworkConnected(activity)) {
            UniversalToast.makeText(
                AppRuntime.getApplication(),
                "网络不给力，请稍后重试"
            )
                .showToast()
        } else {
            if (hotDataList.isEmpty()) {
                getHotData(searchCategory)
            }
        }

        /**
         * 不是从聚合搜索结果页进入时，清空输入框上次遗留的文字
         */
        if (!isAggregationContainerEnter) {
            view?.findViewById<EditText>(R.id.et_search)?.setText("")
            view?.findViewById<ImageView>(R.id.tv_clear_keywords)?.visibility =
                View.GONE
            searchFocused()
            // An empty keyword hides the suggestion list and shows again whichever of the history
            // and hot sections has data.
            requestSug("")
        }

        /**
         * 延迟50毫秒后让输入框获取焦点
         */
        view?.findViewById<EditText>(R.id.et_search)
            ?.postDelayed(object : Runnable {
                override fun run() {
                    searchFocused()
                }
            }, 50)
        // The touch listener is reinstalled on every resume. setOnTouchListener replaces the
        // previous one.
        val focusView = requireView().findViewById<View>(R.id.et_search)
        registerInterceptTouchEvent(focusView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPaddingStatusBarHeight(this.view?.findViewById<View>(R.id.ll_search_bar))
        // Must run before initView and before onResume fetches hot words, so both use the mapped
        // searchCategory rather than -1.
        setSelectedType()
        initView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchAggregationResultBackEvent(event: SearchAggregationResultBackEvent) {
        // Only updates the flag. The next onResume reads it to decide whether the input is
        // cleared.
        isAggregationContainerEnter = event.isBack
    }

    /**
     * 读取搜索参数
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        // A null bundle leaves every field at its default (-1, null or false).
        if (args != null) {
            selectedTab = args.getInt(SELECT_SEARCH_RESULT_TAB)
            searchWord = args.getString("search_word")
            searchSource = args.getInt(SEARCH_SOURCE)
            isAggregationContainerEnter =
                args.getBoolean(KEY_IS_SEARCH_CONTAINER_ENTER)
            historySearchWorld = args.getString(KEY_IS_HISTORY_SEARCH_WORD)

            if (searchSource == 0) {
                searchCategoryParam =
                    args.getSerializable(KEY_SEARCH_CATEGORY_PARAM) as? SearchCategoryParam
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    private fun initView() {
        setupView()
        initHistoryView()
        initHotView()
        initSugView()
        getHistoryData()
        // Opens the keyboard when no word was passed in, or when one was passed and the source is
        // 1 or 2. Other sources with a word skip this step, although onResume still focuses the
        // box after 50 ms.
        if (!searchWord.isNullOrEmpty()) {
            if (searchSource == 1 ||
                searchSource == 2
            ) {
                //搜索框获得焦点，键盘弹起
                enterSearchInitFragment()
            }
        } else {
            //搜索框获得焦点，键盘弹起
            enterSearchInitFragment()
        }
        // Deleting hides the section and wipes both the in-memory list and the stored copy.
        view?.findViewById<ImageView>(R.id.iv_search_delete)?.setOnClickListener {
            view?.findViewById<LinearLayout>(R.id.ll_search_history)?.visibility = View.GONE
            clearHistoryData()
        }
    }

    private fun setupView() {
        view?.findViewById<ImageView>(R.id.btn_back)?.setOnClickListener { activity?.finish() }
        view?.findViewById<TextView>(R.id.tv_search)
            ?.setOnClickListener {
                var searchWord =
                    view?.findViewById<EditText>(R.id.et_search)?.text?.toString()
                // Submitting the same word that opened this page just finishes the activity
                // instead of searching again. An empty box falls back to historySearchWorld, and
                // doSearch falls back further to the hint label when that is blank too.
                if (searchWord != null && searchWord == this@SearchInitFragment.searchWord) {
                    activity?.finish()
                } else {
                    if (searchWord != null && searchWord.isEmpty()) {
                        searchWord = historySearchWorld
                    }
                    doSearch(searchWord)
                    ubcForSearchSend(searchWord)
                }
            }
        //搜索框具有焦点
        view?.findViewById<LinearLayout>(R.id.search_container)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    this@SearchInitFragment.searchFocused()
                }
            })

        view?.findViewById<ImageView>(R.id.tv_clear_keywords)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    view?.findViewById<EditText>(R.id.et_search)?.setText("")
                    view?.findViewById<ImageView>(R.id.tv_clear_keywords)?.visibility =
                        View.GONE
                    searchFocused()
                    requestSug("")
                }
            })
        /**
         * 从聚合搜索结果页进入时，将搜索词设置到EditText上
         */
        if (isAggregationContainerEnter) {
            view?.findViewById<EditText>(R.id.et_search)?.setText(searchWord)
            view?.findViewById<ImageView>(R.id.tv_clear_keywords)?.visibility =
                View.VISIBLE
            searchFocused()
            // Loads suggestions for the prefilled word. Their arrival hides the history and hot
            // sections.
            requestSug(searchWord)
        } else {
            if (!searchWord.isNullOrEmpty()) {
                // Otherwise the passed word only becomes the hint, and the box stays empty.
                view?.findViewById<EditText>(R.id.et_search)?.hint = searchWord
            }
        }

        view?.findViewById<EditText>(R.id.et_search)
            ?.addTextChangedListener(object : TextWatcher {
                // Every edit re-queries suggestions, including the setText calls made in this
                // class. Clearing the box restores historySearchWorld as the hint.
                override fun afterTextChanged(s: Editable?) {
                    val keywords = s?.toString()
                    if (keywords != null && !keywords.isEmpty()) {
                        view?.findViewById<ImageView>(R.id.tv_clear_keywords)?.visibility =
                            View.VISIBLE
                    } else {
                        view?.findViewById<ImageView>(R.id.tv_clear_keywords)?.visibility =
                            View.GONE
                        view?.findViewById<EditText>(R.id.et_search)?.hint =
                            historySearchWorld
                    }
                    requestSug(keywords)
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })
        view?.findViewById<EditText>(R.id.et_search)
            ?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(
                    v: TextView?,
                    actionId: Int,
                    event: KeyEvent?
                ): Boolean {
                    // Returns true only when a search was started. The same-word case finishes the
                    // activity and returns false, as do all other actions.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        var searchWord =
                            view?.findViewById<EditText>(R.id.et_search)?.text?.toString()
                        if (searchWord != null && searchWord == this@SearchInitFragment.searchWord) {
                            activity?.finish()
                            return false
                        }
                        if (searchWord?.isEmpty() == true) {
                            searchWord = historySearchWorld
                        }
                        doSearch(searchWord)
                        ubcForSearchSend(searchWord)
                        return true
                    }
                    return false
                }
            })
    }

    /**
     * 初始化搜索历史view，采用的是TagFlowLayout+TagAdapter
     */
    private fun initHistoryView() {
        view?.findViewById<FlowLayout>(R.id.tfl_search_history)?.setMaxHeight(42.dp2px() * 2)
        historyAdapter = SearchHistoryAdapter(context, historyDataList)
        view?.findViewById<TagFlowLayout>(R.id.tfl_search_history)?.setAdapter(historyAdapter)
        view?.findViewById<TagFlowLayout>(R.id.tfl_search_history)
            ?.setOnTagClickListener { view, position, parent ->
                val searchWord = historyDataList[position].keyword
                if (searchWord != null) {
                    doSearchAction(searchWord)
                }
                // The last argument tags the click origin for the ubc event: 4 for history here, 3
                // for hot words, 2 for suggestions and the default 1 for a typed submit.
                ubcForSearchSend(searchWord, 4)
            }
    }

    /**
     * 初始化热门搜索view，采用FlexboxLayoutManager
     */
    private fun initHotView() {
        hotAdapter = SearchHotAdapter(context, hotDataList)
        view?.findViewById<RecyclerView>(R.id.rv_search_hot)?.setAdapter(hotAdapter)

        view?.findViewById<RecyclerView>(R.id.rv_search_hot)?.apply {
            // Row direction with wrapping lays hot words out as tags across as many lines as
            // needed.
            layoutManager = FlexboxLayoutManager(this@SearchInitFragment.context).apply {
                flexDirection = FlexDirection.ROW
                flexWrap = FlexWrap.WRAP
            }
        }
        view?.findViewById<RecyclerView>(R.id.rv_search_hot)?.apply {
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Each item gets 8dp on its right and 10dp below, which gives horizontal gaps
                    // between tags and vertical gaps between lines.
                    outRect.left = 0
                    outRect.right =
                        this@SearchInitFragment.resources.getDimensionPixelSize(R.dimen.dimens_8dp) //条目之间的间隙
                    outRect.top = 0
                    outRect.bottom =
                        this@SearchInitFragment.resources.getDimensionPixelSize(R.dimen.dimens_10dp)
                }
            })
        }

        hotAdapter.onOnItemClickCallback = {
            doSearchAction(it)
            ubcForSearchSend(it, 3)
        }
    }

    private fun initSugView() {
        sugAdapter = SearchSugAdapter(context, sugDataList)
        val sugLayoutManager = LinearLayoutManager(context)
        sugLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        view?.findViewById<RecyclerView>(R.id.rv_search_sug)?.setLayoutManager(
            sugLayoutManager
        )
        view?.findViewById<RecyclerView>(R.id.rv_search_sug)?.setAdapter(sugAdapter)
        sugAdapter.onOnItemClickCallback = {
            doSearchAction(it)
            ubcForSearchSend(it, 2)
        }
    }

    private fun enterSearchInitFragment() {
        // Puts the passed word on the hint label, which doSearch uses as the fallback when the box
        // is submitted empty. The focus and touch setup repeat what onResume does.
        view?.findViewById<TextView>(R.id.tv_search_hint)?.text = searchWord
        view?.findViewById<EditText>(R.id.et_search)
            ?.postDelayed(object : Runnable {
                override fun run() {
                    searchFocused()
                }
            }, 50)
        val focusView = requireView().findViewById<View>(R.id.et_search)
        registerInterceptTouchEvent(focusView)
    }

    private fun getHistoryData() {
        // Parses the stored JSON, then posts onQuerySearchHistory as a separate main-loop task. A
        // missing key gives an empty list, which hides the history section.
        dispatchMainLoopWork {
            var histories: List<SearchHistoryEntity> = emptyList()
            val rawJson = daoKV.getValueByKey("dao_key_search_history")
            if (rawJson != null) {
                // TypeToken keeps the generic element type, so Gson builds SearchHistoryEntity
                // objects instead of generic maps.
                val listType: Type =
                    object : TypeToken<List<SearchHistoryEntity>>() {}.type
                histories = Gson().fromJson(rawJson, listType)
            }

            dispatchMainLoopWork { onQuerySearchHistory(histories) }
        }
    }

    fun onQuerySearchHistory(list: List<SearchHistoryEntity>) {
        // Appends the loaded entries. The section is shown only when the list is non-empty and the
        // page was not entered from the result page.
        historyDataList.addAll(list)
        if (historyDataList.size > 0) {
            if (isAggregationContainerEnter) {
                view?.findViewById<LinearLayout>(R.id.ll_search_history)?.visibility =
                    View.GONE
            } else {
                view?.findViewById<LinearLayout>(R.id.ll_search_history)?.visibility =
                    View.VISIBLE
            }
            historyAdapter.notifyDataChanged()
        } else {
            view?.findViewById<LinearLayout>(R.id.ll_search_history)?.visibility =
                View.GONE
        }

    }

    private fun getHotData(searchCategory: Int) {
        FCHttpRequestUtility.reqSearchHotKeywords(searchCategory, { list ->
            onReqHotSuccess(list)
        })
    }

    private fun onReqHotSuccess(list: List<SearchHotWordEntity>?) {
        // A null or empty reply hides the hot section. Otherwise the list is replaced wholesale,
        // and the section stays hidden when the page was entered from the result page.
        if (list == null || list.isEmpty()) {
            view?.findViewById<LinearLayout>(R.id.ll_search_hot)?.visibility = View.GONE
        } else {
            if (isAggregationContainerEnter) {
                view?.findViewById<LinearLayout>(R.id.ll_search_hot)?.visibility =
                    View.GONE
            } else {
                view?.findViewById<LinearLayout>(R.id.ll_search_hot)?.visibility =
                    View.VISIBLE
            }
            hotDataList.clear()
            hotDataList.addAll(list)
            hotAdapter.notifyDataSetChanged()
        }
    }

    fun requestSug(keyword: String?) {
        // keyWord always holds the latest requested text and is the reference for discarding late
        // replies.
        keyWord = keyword
        if (keyWord == null || keyWord!!.isEmpty()) {
            view?.findViewById<RecyclerView>(R.id.rv_search_sug)?.visibility = View.GONE
            if (historyDataList.size > 0) {
                view?.findViewById<LinearLayout>(R.id.ll_search_history)?.visibility =
                    View.VISIBLE
            }
            if (hotDataList.size > 0) {
                view?.findViewById<LinearLayout>(R.id.ll_search_hot)?.visibility =
                    View.VISIBLE
            }
        } else {
            val requestedKeyWord = keyWord!!
            FCHttpRequestUtility.reqSearchRecKeywords(requestedKeyWord, searchCategory, { list ->
                if (requestedKeyWord == keyWord) {
                    onReqSugSuccess(list)
                }
            })
        }
    }

    private fun onReqSugSuccess(list: List<SearchHotWordEntity>?) {
        // A suggestion reply takes over the area even when its list is empty or null: suggestions
        // are shown, and history and hot words are hidden.
        view?.findViewById<RecyclerView>(R.id.rv_search_sug)?.visibility = View.VISIBLE
        view?.findViewById<LinearLayout>(R.id.ll_search_history)?.visibility = View.GONE
        view?.findViewById<LinearLayout>(R.id.ll_search_hot)?.visibility = View.GONE
        sugAdapter.setKeyWord(keyWord)
        sugAdapter.setData(list)
        sugAdapter.notifyDataSetChanged()
    }

    /**
     * 输入框获取焦点并弹出软键盘
     */
    private fun searchFocused() {
        view?.findViewById<EditText>(R.id.et_search)?.visibility = View.VISIBLE
        // The hint label is hidden whenever the box is focused, yet doSearch still reads its text
        // as the last fallback word.
        view?.findViewById<TextView>(R.id.tv_search_hint)?.visibility = View.GONE
        val editContent = view?.findViewById<EditText>(R.id.et_search)?.text
        if (editContent != null && !editContent.isEmpty()) {
            // Moves the cursor to the end of the existing text so further typing appends to it.
            view?.findViewById<EditText>(R.id.et_search)
                ?.setSelection(requireView().findViewById<EditText>(R.id.et_search).length())
            view?.findViewById<ImageView>(R.id.tv_clear_keywords)?.visibility =
                View.VISIBLE
        }
        view?.findViewById<EditText>(R.id.et_search)?.isCursorVisible = true
        activity?.let { showInputMethod(it, requireView().findViewById<View>(R.id.et_search)) }
    }

    /**
     * 在输入框EditText上注册触摸监听
     */
    private fun registerInterceptTouchEvent(focusView: View) {
        // Asks the parent views not to intercept the gesture so it reaches the input box.
        // Returning false lets the EditText still handle the touch itself.
        focusView.setOnTouchListener { v, _ ->
            v.parent?.requestDisallowInterceptTouchEvent(true)
            false
        }
    }

    private fun clearHistoryData() {
        view?.findViewById<LinearLayout>(R.id.ll_search_history)?.visibility = View.GONE
        historyDataList.clear()
        // Stores an empty JSON array rather than removing the key, so the next load parses it to
        // an empty list.
        dispatchSerialWork {
            daoKV.saveValueByKey(
                "dao_key_search_history" to Gson().toJson(emptyList<SearchHistoryEntity>())
            )
        }
    }

    fun insertHistoryData(searchWord: String) {
        var data: SearchHistoryEntity? = null
        // Finds any entry with the same keyword so it can be removed before the word is put first.
        // Example: [a, b, c] and a search for c gives [c, a, b].
        for (bean in historyDataList) {
            if (bean.keyword == searchWord) {
                data = bean
            }
        }
        data?.let {
            historyDataList.remove(it)
        }
        historyDataList.add(0, SearchHistoryEntity(searchWord))
        historyAdapter.notifyDataChanged()
        // A copy is serialized on the serial worker, so later changes to historyDataList cannot
        // alter what is written.
        val historySnapshot = ArrayList(historyDataList)
        dispatchSerialWork {
            val historyStr = Gson().toJson(historySnapshot)
            daoKV.saveValueByKey("dao_key_search_history" to historyStr)
        }
    }

    /**
     * 点击搜索词的统一调用入口
     */
    private fun doSearchAction(arg: String?) {
        doSearch(arg)
    }

    /**
     * 根据选中的tab设置搜索类型
     */
    private fun setSelectedType() {
        // Tabs 0 and 2 both map to category 2, and tab 1 maps to category 1. Any other tab keeps
        // -1.
        when (selectedTab) {
            0, 2 -> {
                searchCategory = 2
            }
            1 -> {
                searchCategory = 1
            }

        }
    }

    private fun ubcForSearchSend(
        arg: String? = null,
        searchSource: Int? = 1
    ) {
        // The first four values are fixed event identifiers. Only the word and the click origin
        // vary between calls.
        FortuneCatUbcUtils.mInstance
            .ubcInteractionForSearch("3297", "midsearchpage", "clk", "search", arg, searchSource)
    }

    /**
     * 聚合搜索，跳转到聚合搜索结果页
     */
    private fun doSearch(searchWord: String?) {
        //searchWord为空时，取搜索框的提示文字作为搜索词
        var searchWord = searchWord ?: ""
        // A blank word falls back to the trimmed text of the hint label. If that is empty too,
        // nothing is searched, stored or launched.
        if (searchWord.isBlank()) {
            val searchHintWord =
                view?.findViewById<TextView>(R.id.tv_search_hint)?.text.toString().trim()
            searchWord = searchHintWord
            if (searchWord.isEmpty()) {
                return
            }
        }
        // Puts the final word into the box and records it at the top of history before launching.
        view?.findViewById<EditText>(R.id.et_search)?.setText(searchWord)
        insertHistoryData(searchWord)
        view?.findViewById<EditText>(R.id.et_search)
            ?.setSelection(requireView().findViewById<EditText>(R.id.et_search).length())
        searchCategoryParam?.also {
            // isParamValid is true only when the searched word equals historySearchWorld.
            it.isParamValid = searchWord == historySearchWorld
        }
        // The result activity receives the source, word, tab, hint word and category param under
        // the same keys that setArguments reads.
        context?.let {
            it.internalStartActivity(
                SearchAggregationResultActivity::class.java,
                SEARCH_SOURCE to searchSource,
                "search_word" to searchWord,
                SELECT_SEARCH_RESULT_TAB to selectedTab,
                KEY_IS_HISTORY_SEARCH_WORD to historySearchWorld,
                KEY_SEARCH_CATEGORY_PARAM to searchCategoryParam
            )
        }
    }

}
