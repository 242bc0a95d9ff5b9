/*
 * Lets the user pick a topic: on open it loads a hot-topic list, and as the user types it requests
 * matching suggestions, cancelling any older request and switching between the default view and
 * the suggestion list. Tapping an item in either list stores it through TopicSelectManager and
 * closes the screen. When an "id" extra is passed in and the query is blank, a row is shown that
 * clears the stored selection instead. Scrolling either list hides the keyboard, and finish also
 * hides it and plays the bottom exit animation.
 */
package com.baidu.fortunecat.ui.topic

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.DividerItemDecoration
import com.baidu.fortunecat.baseui.hideInputMethod
import com.baidu.fortunecat.baseui.loadstate.LoadDataState
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqTopicSugHotlist
import com.baidu.fortunecat.core.base.reqTopicSuglist
import com.baidu.fortunecat.model.TopicEntity
import com.baidu.fortunecat.ui.setPaddingStatusBarHeight
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.ui.my.interaction.adapter.MyTopicListAdapter
import com.baidu.fortunecat.ui.topic.adapter.TopicSearchSugAdapter
import com.baidu.fortunecat.utils.EditTextClickListener
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.topic.TopicSelectManager
import kotlinx.android.synthetic.main.activity_topic_select.*
import kotlinx.coroutines.Job

class TopicSelectActivity : FCActivity() {

    private var sugAdapter: TopicSearchSugAdapter? = null

    /**
     * Keeps the running suggestion request so that a newer query, or an emptied query, can cancel
     * it before its result replaces the view.
     */
    private var sugReqJob: Job? = null

    /**
     * Taken from the "id" extra. A non-empty value means a topic is already chosen, which turns on
     * the clear-selection row.
     */
    private var topicId: String? = null

    /**
     * A single listener instance is added to both lists. It is created lazily with no
     * synchronization, so it must only be read from one thread.
     */
    private val rvScrollListener: RecyclerView.OnScrollListener by lazy(LazyThreadSafetyMode.NONE) {
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    // The keyboard is hidden as soon as a list starts dragging or settling. The
                    // idle state does nothing.
                    RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> hideInput()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setNoneStyle()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_topic_select)
        val intent = intent
        topicId = intent?.getStringExtra("id")
        setupView()
        // The loading state lasts until the hot-list request returns. Both callbacks set SUCCESS,
        // so a failed request leaves an empty list rather than an error state.
        loading_view.setState(LoadDataState.LOADING)
        requestHotTopic()
    }

    private fun requestHotTopic() {
        FCHttpRequestUtility.reqTopicSugHotlist({
            loading_view.setState(LoadDataState.SUCCESS)
            setTopicHotList(it.data.list)
        }, {
            loading_view.setState(LoadDataState.SUCCESS)
        })
    }

    private fun setupView() {
        setPaddingStatusBarHeight(root)
        et_search.setOnTouchListener(object : EditTextClickListener() {

            override fun onClick() {
                et_search.requestFocus()
                et_search.isFocusable = true
            }
        })
        // Shows or hides the clear-selection row before any text is typed.
        setSelectedTopicView()
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val searchKeyWorld = s.toString()
                // Every edit, including clearing the field, goes through requestTopicSug.
                requestTopicSug(searchKeyWorld)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        topic_search_delete.setOnClickListener(View.OnClickListener {
            // Clearing the text fires afterTextChanged with an empty string, which returns the
            // screen to the default view.
            et_search.text.clear()
        })

        tv_search_cancel.setOnClickListener(View.OnClickListener {
            hideInputMethod(this)
            finish()
        })

        topic_search_result.setOnClickListener(View.OnClickListener { v: View? ->
            if (!TextUtils.isEmpty(topicId) && TextUtils.isEmpty(et_search.text.toString().trim())) {
                TopicSelectManager.clearSelectTopicData()
                finish()
            }
        })
    }

    private fun requestTopicSug(searchKeyWorld: String) {
        if (TextUtils.isEmpty(searchKeyWorld.trim())) {
            // Cancelling here stops a late response from covering the default view. For example,
            // typing "a" and then deleting it drops the request for "a".
            sugReqJob?.cancel()
            setDefaultView()
            topic_search_delete.visibility = View.GONE
        } else {
            topic_search_delete.visibility = View.VISIBLE
            // Typing "ab" right after "a" cancels the "a" request, so only the newest query's
            // result is shown.
            sugReqJob?.cancel()
            sugReqJob = FCHttpRequestUtility.reqTopicSuglist(searchKeyWorld, {
                setTopicSugData(it.data.list)
            }, {

            })
        }
    }

    private fun setDefaultView() {
        topic_default.visibility = View.VISIBLE
        topic_select_sug_list.visibility = View.GONE
        setSelectedTopicView()
    }

    private fun setSelectedTopicView() {
        if (!TextUtils.isEmpty(topicId)) {
            topic_search_result.visibility = View.VISIBLE
            topic_search_tips_ic.setImageResource(R.drawable.topic_no_add_ic)
            search_result_tips.text =
                resources?.getText(R.string.topic_search_result_delete)
        } else {
            topic_search_result.visibility = View.GONE
        }
    }

    private fun setTopicHotList(list: ArrayList<TopicEntity>?) {
        val myTopicListAdapter = MyTopicListAdapter(list ?: arrayListOf(), false, false) {
            TopicSelectManager.setTopicEntity(it)
            finish()
        }
        topic_select_hot_list.addOnScrollListener(rvScrollListener)
        topic_select_hot_list.adapter = myTopicListAdapter
    }

    private fun setTopicSugData(list: ArrayList<TopicEntity>?) {
        // An empty or null result keeps the default view and reuses the selection row to show the
        // no-result text with its own icon.
        if (list == null || list.isEmpty()) {
            topic_default.visibility = View.VISIBLE
            topic_search_result.visibility = View.VISIBLE
            topic_select_sug_list.visibility = View.GONE
            topic_search_tips_ic.setImageResource(R.drawable.topic_search_delete_ic)
            search_result_tips.text =
                resources?.getText(R.string.topic_search_result_no)
        } else {
            topic_default.visibility = View.GONE
            topic_select_sug_list.visibility = View.VISIBLE
            // The adapter, divider, scroll listener and click handler are set up only on the first
            // non-empty result. Later results only replace the data, so the decoration and
            // listener are not added twice.
            if (sugAdapter == null) {
                sugAdapter = TopicSearchSugAdapter(this, list)
                topic_select_sug_list.adapter = sugAdapter
                topic_select_sug_list.addItemDecoration(
                    DividerItemDecoration(
                        this,
                        1,
                        resources.getDrawable(R.drawable.divider_drawable), dp2px(15)
                    )
                )
                topic_select_sug_list.addOnScrollListener(rvScrollListener)
                // The chosen entity is stored only when it is non-null, but the screen closes in
                // every case.
                sugAdapter?.onItemClickListener = {
                    it?.let { TopicSelectManager.setTopicEntity(it) }
                    finish()
                }
            } else {
                sugAdapter?.setData(list)
            }
        }
    }

    internal fun hideInput() {
        hideInputMethod(this)
    }

    override fun finish() {
        super.finish()
        hideInputMethod(this)
        // A zero enter animation leaves the screen underneath without animation while this one
        // slides out using bottom_out_anim.
        overridePendingTransition(0, R.anim.bottom_out_anim)
    }

    override fun ubcPageName(): String? = "topicselect"
}
