/*
 * Shows a question list page with a loading shimmer, a network-error view, an empty state and a
 * playback mode. setQuestionData flattens the model into one list of title rows and question rows,
 * which the adapter and the spacing decoration both read. Clicks on either publish button, on a
 * list item and on error-view reload are forwarded to the registered OnPageEventListener.
 * setSelectQuestionId must be called before setQuestionData for the list to scroll to that
 * question. The page never hides the loading or error views on its own after new data arrives;
 * callers toggle them.
 */
package com.baidu.searchbox.live.qa.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.live.utils.BdUtilHelper
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.qa.adapter.LiveAskQuestionAdapter
import com.baidu.searchbox.live.qa.data.LiveAskQuestionItemInfo
import com.baidu.searchbox.live.qa.data.LiveAskQuestionListModel
import com.baidu.searchbox.live.utils.SkinUtils
import com.baidu.searchbox.live.view.NetworkErrorView
import com.baidu.searchbox.live.widget.shimmer.BdShimmerView

class LiveAskQuestionListPage : RelativeLayout {

    private lateinit var titlePushQuestionBtn: ImageView
    private lateinit var questionListRv: RecyclerView
    private lateinit var loadingLayout: View
    private lateinit var loadingView: BdShimmerView
    private lateinit var errorView: NetworkErrorView
    private lateinit var emptyLayout: View
    private lateinit var emptyTipTxt: TextView
    private lateinit var emptyPushQuestionBtn: TextView
    private lateinit var rootView: View

    private var questionAdapter: LiveAskQuestionAdapter? = null
    /**
     * Handed to the adapter at construction; setQuestionData clears and refills this same list and
     * then calls notifyDataSetChanged, so it is never reassigned.
     */
    private val questionData: ArrayList<LiveAskQuestionItemInfo> = arrayListOf()
    /**
     * Spacing depends on the row and the row after it. For rows [title, q1, q2, title, q3], the
     * titles get 8dp below, q1 gets 9dp, q2 gets 18dp because a title follows, and q3 gets 9dp as
     * the last row.
     */
    private val itemDecoration: RecyclerView.ItemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val itemPos = parent.getChildAdapterPosition(view)
            (parent.adapter as? LiveAskQuestionAdapter)?.let {
                // view type 0 is a title item
                if (it.getItemViewType(itemPos) == 0) {
                    outRect.bottom = BdUtilHelper.dip2px(context, 8f)
                } else {
                    //当前item是题目时，如果下一个item的类型是标题，则bottom的间距增大；否则bottom间距不变
                    if (itemPos + 1 < it.itemCount && it.getItemViewType(itemPos + 1) == 0) {
                        outRect.bottom = BdUtilHelper.dip2px(context, 18f)
                    } else {
                        outRect.bottom = BdUtilHelper.dip2px(context, 9f)
                    }
                }
            }
        }
    }

    private var onPageEventListener: OnPageEventListener? = null
    /**
     * Read only inside setQuestionData, so changing it afterwards has no effect until data is set
     * again.
     */
    private var selectQuestionId: Int? = null
    private var isPlayBackMode = false

    /**
     * View.inflate with a non-null parent attaches the layout and returns that parent. rootView is
     * therefore this page, and this override returns the page instead of the window's top view.
     */
    override fun getRootView(): View? = rootView

    fun getSelectQuestionId(): Int? = selectQuestionId

    fun isPlayBackMode(): Boolean {
        return this.isPlayBackMode
    }

    /**
     * Each of the three constructors repeats the same inflate and lookups before initView, because
     * initView touches the lateinit views and would throw if any were unset.
     */
    constructor(context: Context) : super(context) {
        rootView = View.inflate(
            context,
            R.layout.liveshow_ask_question_list_page_layout, this)
        titlePushQuestionBtn = rootView.findViewById(R.id.img_live_publish_question)
        questionListRv = rootView.findViewById(R.id.rv_live_ask_question_list)
        loadingLayout = rootView.findViewById(R.id.fl_live_ask_question_loading_layout)
        loadingView = rootView.findViewById(R.id.live_ask_question_loading_view)
        errorView = rootView.findViewById(R.id.live_ask_question_error_view)
        emptyLayout = rootView.findViewById(R.id.ll_live_ask_question_empty_layout)
        emptyTipTxt = rootView.findViewById(R.id.txt_live_ask_question_empty_tip)
        emptyPushQuestionBtn = rootView.findViewById(R.id.txt_live_ask_question_empty_btn)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        rootView = View.inflate(
            context,
            R.layout.liveshow_ask_question_list_page_layout, this)
        titlePushQuestionBtn = rootView.findViewById(R.id.img_live_publish_question)
        questionListRv = rootView.findViewById(R.id.rv_live_ask_question_list)
        loadingLayout = rootView.findViewById(R.id.fl_live_ask_question_loading_layout)
        loadingView = rootView.findViewById(R.id.live_ask_question_loading_view)
        errorView = rootView.findViewById(R.id.live_ask_question_error_view)
        emptyLayout = rootView.findViewById(R.id.ll_live_ask_question_empty_layout)
        emptyTipTxt = rootView.findViewById(R.id.txt_live_ask_question_empty_tip)
        emptyPushQuestionBtn = rootView.findViewById(R.id.txt_live_ask_question_empty_btn)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        rootView = View.inflate(
            context,
            R.layout.liveshow_ask_question_list_page_layout, this)
        titlePushQuestionBtn = rootView.findViewById(R.id.img_live_publish_question)
        questionListRv = rootView.findViewById(R.id.rv_live_ask_question_list)
        loadingLayout = rootView.findViewById(R.id.fl_live_ask_question_loading_layout)
        loadingView = rootView.findViewById(R.id.live_ask_question_loading_view)
        errorView = rootView.findViewById(R.id.live_ask_question_error_view)
        emptyLayout = rootView.findViewById(R.id.ll_live_ask_question_empty_layout)
        emptyTipTxt = rootView.findViewById(R.id.txt_live_ask_question_empty_tip)
        emptyPushQuestionBtn = rootView.findViewById(R.id.txt_live_ask_question_empty_btn)
        initView()
    }

    /**
     * Both publish buttons share the onPushQuestionClick callback. The adapter's item callback
     * passes the clicked item to goReplayClick.
     */
    private fun initView() {
        titlePushQuestionBtn.setOnClickListener {
            onPageEventListener?.onPushQuestionClick()
        }
        emptyPushQuestionBtn.setOnClickListener {
            onPageEventListener?.onPushQuestionClick()
        }

        questionAdapter = LiveAskQuestionAdapter(questionData) {
            onPageEventListener?.goReplayClick(it)
        }
        questionListRv.addItemDecoration(itemDecoration)
        questionListRv.layoutManager = LinearLayoutManager(context)
        questionListRv.adapter = questionAdapter

        // At construction the flag is still false, so this shows both publish buttons and the
        // normal empty tip.
        setPlayBackMode(isPlayBackMode)
    }

    /**
     * After this, every listener call is skipped by the safe calls, including the reload triggered
     * from the error view.
     */
    fun onDestroy() {
        onPageEventListener = null
    }

    fun setPageEventListener(listener: OnPageEventListener) {
        onPageEventListener = listener
    }

    /**
     * This stores the flag and sets button visibility and the empty tip from it.
     */
    fun setPlayBackMode(isPlayBackMode: Boolean) {
        this.isPlayBackMode = isPlayBackMode
        titlePushQuestionBtn.visibility = if (isPlayBackMode) GONE else VISIBLE
        emptyPushQuestionBtn.visibility = if (isPlayBackMode) GONE else VISIBLE
        // Only the tip text changes here; the list contents and its visibility are left as they
        // are.
        emptyTipTxt.text = context?.resources?.getString(
            if (isPlayBackMode) R.string.liveshow_ask_question_playback_empty_tip
            else R.string.liveshow_ask_question_empty_tip)
    }

    /**
     * Builds the list as an optional "my questions" section followed by an optional "all
     * questions" section, each starting with a title row. For 2 own questions and 0 hot ones the
     * list becomes [title, m1, m2]. If the title string resolves to null, that section's questions
     * are still added without a title.
     */
    fun setQuestionData(data: LiveAskQuestionListModel) {
        questionData.clear()
        if (data.myQuestions.isNotEmpty()) {
            this.context?.resources?.getString(R.string.liveshow_ask_question_my_question_title)
                ?.let { questionData.add(LiveAskQuestionItemInfo.createTitleModel(it)) }
            questionData.addAll(data.myQuestions)
        }
        if (data.hotQuestions.isNotEmpty()) {
            this.context?.resources?.getString(R.string.liveshow_ask_question_all_question_title)
                ?.let { questionData.add(LiveAskQuestionItemInfo.createTitleModel(it)) }
            questionData.addAll(data.hotQuestions)
        }
        // The empty layout and the list swap visibility here. The loading and error views are left
        // untouched.
        if (questionData.isNotEmpty()) {
            showEmptyView(false)
            questionListRv.visibility = VISIBLE
            questionAdapter?.notifyDataSetChanged()
            // Scrolls to the first row whose questionId matches. The return leaves the whole
            // method, which is harmless because nothing follows the loop.
            selectQuestionId?.let {
                for (i in questionData.indices) {
                    if (questionData[i].questionId == it) {
                        questionListRv.scrollToPosition(i)
                        return
                    }
                }
            }
        } else {
            questionListRv.visibility = GONE
            showEmptyView(true)
        }
    }

    fun setSelectQuestionId(selectId: Int?) {
        selectQuestionId = selectId
    }

    fun showEmptyView(isShow: Boolean) {
        if (isShow) {
            emptyLayout.visibility = VISIBLE
        } else {
            emptyLayout.visibility = GONE
        }
    }

    /**
     * The icon, texts and reload listener are set again every time the view is shown.
     */
    fun showErrorView(isShow: Boolean) {
        if (isShow) {
            errorView.visibility = VISIBLE
            errorView.setIcon(R.drawable.liveshow_empty_icon_network_error)
            errorView.setTitle(R.string.liveshow_common_emptyview_detail_text)
            errorView.setButtonText(R.string.liveshow_magicbox_on_empty_reload)
            errorView.setButtonTextVisible(View.VISIBLE)
            // A retry swaps the error view for loading before asking the listener to reload.
            // Loading stays visible until a caller calls showLoadingView(false).
            errorView.setReloadClickListener {
                showErrorView(false)
                showLoadingView(true)
                onPageEventListener?.reloadQuestionData()  //retry
            }
        } else {
            errorView.visibility = GONE
        }
    }

    /**
     * The shimmer animation is started and stopped together with the layout's visibility, so it
     * does not keep running while hidden.
     */
    fun showLoadingView(isShow: Boolean) {
        if (isShow) {
            loadingLayout.visibility = VISIBLE
            loadingView.startShimmerAnimation()
        } else {
            loadingLayout.visibility = GONE
            loadingView.stopShimmerAnimation()
        }
    }

    /**
     * Despite its name this is a setter. It picks the background used by both the page and the
     * empty layout, depending on whether the screen is in hfull mode.
     */
    fun isScreenHFull(hfull: Boolean) {
        if (hfull) {
            SkinUtils.setBackgroundResource(rootView, R.drawable.liveshow_ask_answer_list_title_bar_bg_hfull)
            SkinUtils.setBackgroundResource(emptyLayout, R.drawable.liveshow_ask_answer_list_title_bar_bg_hfull)
        } else {
            SkinUtils.setBackgroundResource(rootView, R.drawable.liveshow_ask_answer_list_title_bar_bg)
            SkinUtils.setBackgroundResource(emptyLayout, R.drawable.liveshow_ask_answer_list_title_bar_bg)
        }
    }

    /**
     * Callbacks raised by this page: a publish click from either button, a reload request from the
     * error view, and an item click with the tapped row.
     */
    interface OnPageEventListener {
        fun onPushQuestionClick()
        fun reloadQuestionData()
        fun goReplayClick(questionModel: LiveAskQuestionItemInfo?)
    }
}
