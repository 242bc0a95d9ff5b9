/*
 * Builds an anchor rank panel: it inflates a title-bar layout into this LinearLayout, skins it,
 * and places a lazily created hourly LiveRankListView inside it. The list is wired to the shared
 * store passed to the constructor. Store updates arrive through render. requestList and onDestroy
 * are forwarded unchanged to the embedded list. Taps on the rule icon go to an optional listener,
 * and the panel itself has no other click behaviour.
 */
package com.baidu.searchbox.live.rank.anchor.view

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
import com.baidu.searchbox.live.rank.view.LiveRankListView
import com.baidu.searchbox.live.utils.SkinUtils

@Suppress("DEPRECATION")
class LiveAnchorRankListPage @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, val mStore: LiveStore) : LinearLayout(context, attrs, defStyleAttr), ReduxView<LiveState> {
    private lateinit var mRootView: View
    private lateinit var mTitle: TextView
    private lateinit var mRule: ImageView
    private lateinit var mDivider: View
    private lateinit var mListView: ViewGroup
    private var listener: OnClickListener? = null

    // Hourly ranking list backed by the shared store
    private val liveRankListView: LiveRankListView by lazy {
        // Created on first access, which happens in initView when it is added to mListView, so the
        // list exists as soon as construction finishes.
        LiveRankListView(context, null, 0, 1, "hour", mStore, null)
    }

    init {
        initView()
    }

    private fun initView() {
        // With a non-null root, inflate attaches the layout to this view and returns this view, so
        // mRootView refers to this page itself.
        mRootView = LayoutInflater.from(context).inflate(R.layout.liveshow_anchor_rank_list, this)
        mTitle = mRootView.findViewById(R.id.live_anchor_rank_list_bar_title)
        mRule = mRootView.findViewById(R.id.live_anchor_rank_list_bar_rule)
        // The listener is read at click time, so it can be set after construction; until then,
        // taps on the rule icon do nothing.
        mRule.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener?.onRuleClick()
                }

            }
        )
        mDivider = mRootView.findViewById(R.id.live_anchor_rank_list_bar_divider)
        mListView = mRootView.findViewById(R.id.live_anchor_rank_list_view)
        mListView.addView(liveRankListView)
        // Applies the default title-bar background; isScreenHFull can later swap it for the
        // full-screen variant.
        updateUI()
    }

    private fun updateUI() {
        SkinUtils.setBackgroundResource(mRootView, R.drawable.liveshow_rank_list_title_bar_bg)
        SkinUtils.setBackgroundColor(mListView, R.color.liveshow_alc60)
        SkinUtils.setViewTextColor(mTitle, R.color.liveshow_alc51)
        SkinUtils.setBackgroundColor(mDivider, R.color.liveshow_alc56)
    }

    override fun getRootView(): View? {
        return mRootView;
    }

    fun hideRuleView() {
        mRule.visibility = View.GONE
    }

    /**
     * Chooses between the horizontal full-screen background and the default one used by updateUI,
     * so calling it with false restores the initial look.
     */
    fun isScreenHFull(isHFull: Boolean) {
        if (isHFull) {
            SkinUtils.setBackgroundResource(mRootView, R.drawable.liveshow_rank_list_title_bar_bg_hfull)
        } else {
            SkinUtils.setBackgroundResource(mRootView, R.drawable.liveshow_rank_list_title_bar_bg)
        }
    }

    /**
     * Teardown is delegated entirely to the embedded list; the owner must call this, because the
     * page does not hook any lifecycle itself.
     */
    fun onDestroy() {
        liveRankListView.onDestroy()
    }

    fun requestList() {
        liveRankListView.requestList()
    }

    fun setOnRuleClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    fun showRuleView() {
        mRule.visibility = View.VISIBLE
    }

    /**
     * ReduxView callback; the whole state goes to the list view, which handles rendering, while
     * the title bar ignores it.
     */
    override fun render(state: LiveState) {
        liveRankListView.render(state)
    }

    interface OnClickListener {
        fun onRuleClick()
    }
}
