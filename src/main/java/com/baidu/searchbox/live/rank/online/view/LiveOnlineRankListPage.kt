/*
 * Hosts an online rank list under a title bar with a rule button, and inflates and skins the bar
 * when it is constructed. It wraps a list view that it creates itself. Store state reaches that
 * list through render, and requestList and onDestroy are passed straight on to it. Rule button
 * taps go to an optional listener held by the page.
 */
package com.baidu.searchbox.live.rank.online.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.live.arch.frame.ext.ReduxView
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.utils.SkinUtils

class LiveOnlineRankListPage @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, val mStore: LiveStore) : LinearLayout(context, attrs, defStyleAttr), ReduxView<LiveState> {

    /**
     * Declared above init so the delegate exists when initView first reads it; the list view is
     * built on that first access with the shared store.
     */
    private val liveRankListView: LiveOnlineRankListView by lazy {
        LiveOnlineRankListView(context, liveStore = mStore)
    }

    /**
     * Runs in declaration order, after the lazy delegate; the lateinit fields below have no
     * initializer, so values assigned here remain.
     */
    init {
        initView()
    }

    private lateinit var mRootView: View
    private lateinit var mTitle: TextView
    private lateinit var mRule: ImageView
    private lateinit var mDivider: View

    private var listener: OnClickListener? = null
    private lateinit var mListView : ViewGroup

    private fun initView() {
        // With this page as root, inflate attaches the layout here and returns the page itself, so
        // mRootView is this view.
        mRootView = LayoutInflater.from(context)
                .inflate(R.layout.liveshow_online_rank_list, this)
        mTitle = mRootView.findViewById(R.id.live_online_rank_list_bar_title)
        mRule = mRootView.findViewById(R.id.live_online_rank_list_bar_rule)
        mRule.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Read at tap time, so a listener set after construction is used; if none is set,
                // the tap does nothing.
                listener?.onRuleClick()
            }

        })
        mDivider = mRootView.findViewById(R.id.live_online_rank_list_bar_divider)
        mListView = mRootView.findViewById(R.id.live_online_rank_list_view)
        mListView.addView(liveRankListView)
        updateUI()
    }

    private fun updateUI(){
        SkinUtils.setBackgroundResource(mRootView, R.drawable.liveshow_rank_list_title_bar_bg)
        SkinUtils.setBackgroundColor(mListView, R.color.liveshow_alc60)
        SkinUtils.setViewTextColor(mTitle, R.color.liveshow_alc51)
        SkinUtils.setBackgroundColor(mDivider, R.color.liveshow_alc56)
    }

    override fun getRootView(): View {
        return mRootView
    }

    fun hideRuleView(){
        mRule.visibility = View.GONE
    }

    /**
     * Passing false restores the same default background that updateUI applies.
     */
    fun isScreenHFull(isHFull : Boolean){
        if(isHFull){
            SkinUtils.setBackgroundResource(mRootView, R.drawable.liveshow_rank_list_title_bar_bg_hfull)
        }else{
            SkinUtils.setBackgroundResource(mRootView, R.drawable.liveshow_rank_list_title_bar_bg)
        }
    }

    fun onDestroy (){
        liveRankListView.onDestroy()
    }

    fun requestList (){
        liveRankListView.requestList()
    }

    fun setOnRuleClickListener (listener : OnClickListener){
        this.listener = listener
    }

    fun showRuleView(){
        mRule.visibility = View.VISIBLE
    }

    /**
     * Only the inner list consumes state; the bar ignores it.
     */
    override fun render(state: LiveState) {
        liveRankListView.render(state)
    }

    interface OnClickListener {
        fun onRuleClick()
    }
}
