/*
 * A clickable entry view that inflates its own layout, colors both texts, and reports taps through
 * its listener only while the inflated root is visible. As a priority pendant it offers itself as
 * its only view, asks to be shown only while it is itself visible, and ranks with priority 70 in
 * the FIRST position. setData fills the subtitle with a vote count that is formatted by its size.
 */
package com.baidu.searchbox.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.frame.LiveState

class VotingEntranceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener, IPriorityPendant {

    interface OnClickListener {
        fun onClick()
    }

    private lateinit var mRootLayout: View
    private lateinit var mTitle: TextView
    private lateinit var mSubtitle: TextView
    var listener: OnClickListener? = null

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(
            R.layout.liveshow_voting_entrance_view,
            this
        )

        mRootLayout = findViewById(R.id.liveshow_voting_entrance_root_layout)
        mTitle = findViewById<View>(R.id.liveshow_voting_entrance_title) as TextView
        mSubtitle = findViewById<View>(R.id.liveshow_voting_entrance_subtitle) as TextView
        mTitle.setTextColor(context.resources.getColor(R.color.liveshow_voting_entrance_title_color))
        mSubtitle.setTextColor(
            context
                .resources
                .getColor(R.color.liveshow_voting_entrance_title_color)
        )

        mRootLayout.setOnClickListener(this)
    }

    override fun getView(): List<View> {
        return listOf(this)
    }

    /**
     * The result depends only on this view's visibility; the passed state is not consulted.
     */
    override fun needShow(state: LiveState): Boolean {
        return visibility == View.VISIBLE
    }

    override fun getPriority(): Int {
        return 70
    }

    override fun getPosition() = IPriorityPendant.PendantPosition.FIRST

    override fun onClick(v: View?) {
        if (mRootLayout.visibility != View.VISIBLE) {
            return
        }
        listener?.onClick()
    }

    /**
     * Below 10000 the count is used as is. Below a million it is shown in ten-thousands with one
     * truncated decimal, which is dropped when zero: 123456 gives 12.3 and 120000 gives 12. Larger
     * counts use a fixed string.
     */
    fun setData(voteNum: Int){
        val content = when {
            voteNum < 10000 -> context.resources.getString(R.string.liveshow_vote_num_suffix, voteNum)
            voteNum < 1000000 -> {
                val prefixInt = voteNum / 10000
                val suffixInt = voteNum / 1000 % 10
                val content = if (suffixInt == 0) prefixInt.toString() else "$prefixInt.$suffixInt"
                context.resources.getString(R.string.liveshow_vote_num_suffix_over_ten_thousand, content)
            }
            else -> context.resources.getString(R.string.liveshow_vote_num_over_million)
        }
        mSubtitle.text = content
    }

}
