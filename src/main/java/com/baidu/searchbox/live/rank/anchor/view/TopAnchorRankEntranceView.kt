/*
 * Shows an anchor rank entrance that stays hidden until it gets a non-empty rank string. For ranks
 * 1 to 10 the text names the hourly position, and for any other number it falls back to a generic
 * title. A tap anywhere on the view calls the optional listener. hideAnchorRankView returns the
 * view to its hidden state.
 */
package com.baidu.searchbox.live.rank.anchor.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.searchbox.live.business.R

class TopAnchorRankEntranceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private lateinit var hourRank: TextView
    private lateinit var rootRank: LinearLayout
    /**
     * Read at click time; when it is null, taps are ignored.
     */
    var listener: OnClickListener? = null
    init {
        initViews()
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.liveshow_anchor_rank_entrance_view_layout, this)
        hourRank = findViewById(R.id.live_anchor_rank_entrance_tv)
        rootRank = findViewById(R.id.live_anchor_rank_entrance_marquee_root)
        setOnClickListener({
            listener?.onRootClick()
        })
        // Starts hidden; hourRank keeps its layout visibility here, but setMarqueeData makes it
        // visible anyway.
        visibility = View.GONE
        rootRank.visibility = View.GONE


    }

    fun hideAnchorRankView() {
        visibility = View.GONE
        rootRank.visibility = View.GONE
        hourRank.visibility = View.GONE
    }

    fun setMarqueeData(rank:String){
        // An empty rank returns early and leaves the current visibility and text unchanged; it
        // does not hide the view.
        if(TextUtils.isEmpty(rank)){
            return
        }
        visibility = View.VISIBLE
        rootRank.visibility = View.VISIBLE
        hourRank.visibility = View.VISIBLE
        // parseInt throws NumberFormatException on non-numeric text. For example, "3" gives the
        // hourly tip containing "3", while "0" or "15" gives the generic title.
        val parseIntRank = Integer.parseInt(rank)
        if (1 > parseIntRank || 10 < parseIntRank){
            hourRank.text = context.getString(R.string.liveshow_anchor_rank_title_bar)
        } else {
            hourRank.text = context.getString(R.string.liveshow_anchor_rank_hour_tips, rank)
        }
    }

    interface OnClickListener {
        fun onRootClick()
    }
}
