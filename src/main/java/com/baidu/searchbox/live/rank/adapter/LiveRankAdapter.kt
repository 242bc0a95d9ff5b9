/*
 * Shows a rank as one head row, the remaining ranked rows and a footer, all mapped from the flat
 * mList. addNew replaces mList and redraws it, and addListModel supplies the rule text and fixes
 * the countdown's end time. Binding the head starts a CountDownTimer that the adapter keeps and
 * onDestroy cancels. Row clicks, top-three clicks and the countdown's end all go to
 * mOnItemClickListener.
 */
package com.baidu.searchbox.live.rank.adapter

import android.content.Context
import android.os.CountDownTimer
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.rank.data.LiveRankItemInfo
import com.baidu.searchbox.live.rank.data.LiveRankListModel
import com.baidu.searchbox.live.rank.data.LiveRankUserInfo
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The user and anchor rank list: mList[0] is the head (the rule, the countdown to the next
 * ranking and the top three at mList[1..3]), the rows after it are the rest, the last position is
 * the footer.
 */
class LiveRankAdapter(val context: Context, private val rankType: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var mList: ArrayList<LiveRankItemInfo?> = ArrayList()
    /**
     * Rows take this listener when their holders are created, so set it before the list is first
     * laid out; holders made earlier keep the listener they got.
     */
    var mOnItemClickListener: OnItemClickListener? = null
    private var listModel: LiveRankListModel? = null
    /**
     * One timer serves the whole adapter, and each head bind cancels it before starting another,
     * so two never run at once.
     */
    private var timer: CountDownTimer? = null
    private var countdownEnd = 0L

    fun addListModel(model: LiveRankListModel) {
        listModel = model
        // Kept as an end time on the elapsed-realtime clock, so a head that is bound again later
        // resumes from the time left instead of restarting.
        countdownEnd = SystemClock.elapsedRealtime() + model.countdown * 1000L
    }

    fun addNew(list: List<LiveRankItemInfo?>?) {
        // A null list keeps the current rows, while an empty list clears them and leaves only the
        // footer.
        if (list == null) return
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    fun onDestroy() {
        timer?.cancel()
        mOnItemClickListener = null
    }

    // The head holds the top three, so the rows after it start at mList[4].
    private fun rowIndex(position: Int) = if (mList.size > 3 && position > 0) position + 3 else position

    /**
     * For example, 10 entries give the head at position 0, rows mList[4..9] at positions 1..6 and
     * the footer at 7, so 8 items; 2 entries give 3; no entries give just the footer.
     */
    override fun getItemCount(): Int = (if (mList.size > 3) mList.size - 3 else mList.size) + 1

    override fun getItemViewType(position: Int): Int = when {
        // The footer test comes first, so with an empty list position 0 is the footer. Position 0
        // is the head only when mList[0] carries TYPE_HEAD; otherwise it binds as a row.
        position == itemCount - 1 -> TYPE_FOOT
        position == 0 && mList.getOrNull(0)?.itemType == TYPE_HEAD -> TYPE_HEAD
        else -> TYPE_DATA
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View.inflate with a root returns that root, so this full-width frame becomes the
        // holder's item view.
        val frame = FrameLayout(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return when (viewType) {
            TYPE_HEAD -> HeadHolder(View.inflate(parent.context, R.layout.liveshow_rank_list_head, frame))
            TYPE_FOOT -> object : RecyclerView.ViewHolder(View.inflate(parent.context, R.layout.liveshow_rank_list_foot, frame)) {}
            else -> LiveRankItemHolder(View.inflate(parent.context, R.layout.liveshow_rank_list_item, frame), rankType, mOnItemClickListener)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeadHolder -> holder.setData()
            is LiveRankItemHolder -> holder.setData(position, mList[rowIndex(position)])
        }
    }

    interface OnItemClickListener {
        fun onClickUserItem(info: LiveRankUserInfo)
        fun onCountDownTimerFinish()
        fun onClickItem(info: LiveRankItemInfo)
        fun onBindItem(info: LiveRankItemInfo) {}
        fun onClickSupportTa(mIsClickedGoLogin: Boolean)
    }

    inner class HeadHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val adapter: LiveRankAdapter = this@LiveRankAdapter
        private val rule: TextView = view.findViewById(R.id.live_rank_list_item_head_left)
        private val countdown: TextView = view.findViewById(R.id.live_rank_list_item_head_right)
        private val tops = listOf(
            Top(R.id.live_rank_list_item_top_one, R.id.live_rank_list_item_avatar1, R.id.live_rank_list_item_name1, R.id.live_rank_list_item_score1),
            Top(R.id.live_rank_list_item_top_two, R.id.live_rank_list_item_avatar2, R.id.live_rank_list_item_name2, R.id.live_rank_list_item_score2),
            Top(R.id.live_rank_list_item_top_three, R.id.live_rank_list_item_avatar3, R.id.live_rank_list_item_name3, R.id.live_rank_list_item_score3))

        private inner class Top(layout: Int, avatar: Int, name: Int, score: Int) {
            val layout: View = view.findViewById(layout)
            val avatar: SimpleDraweeView = view.findViewById(avatar)
            val name: TextView = view.findViewById(name)
            val score: TextView = view.findViewById(score)
        }

        fun setData() {
            rule.text = listModel?.hourRule ?: ""
            // Seconds left, rounded up: 2,500 ms left gives (2500 + 999) / 1000 = 3. Before any
            // model countdownEnd is 0, so the value is negative and the text is cleared.
            startCountDown(((countdownEnd - SystemClock.elapsedRealtime() + 999) / 1000).toInt())
            view.findViewById<View>(R.id.live_rank_list_item_top_layout).visibility = if (mList.size < 4) View.GONE else View.VISIBLE
            // With three or fewer entries there is no top three, so the block is hidden and no
            // click listeners are set.
            if (mList.size < 4) return
            val clicks = listOf(LiveRankFirstPlaceClickListener(this), LiveRankSecondPlaceClickListener(this), LiveRankThirdPlaceClickListener(this))
            tops.forEachIndexed { i, top ->
                val info = mList[i + 1]
                top.name.text = info?.user_nickname?.takeIf { it.isNotEmpty() } ?: info?.user_name
                top.avatar.setImageURI(info?.portrait)
                top.score.text = info?.score
                top.layout.setOnClickListener(clicks[i])
                // onBindItem fires for each top entry on every head bind, not only the first.
                info?.let { mOnItemClickListener?.onBindItem(it) }
            }
        }

        // Counts down the seconds to the next ranking; at zero the list asks for new data.
        private fun startCountDown(seconds: Int) {
            timer?.cancel()
            if (seconds <= 0) {
                countdown.text = ""
                return
            }
            timer = object : CountDownTimer(seconds * 1000L, 1000L) {
                override fun onTick(left: Long) {
                    val s = left / 1000
                    // left / 1000 drops the partial second; for example, 3,725 s shows 01:02:05.
                    countdown.text = String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                }

                override fun onFinish() {
                    // onDestroy cancels the timer and clears this listener, so no finish is
                    // reported after it.
                    mOnItemClickListener?.onCountDownTimerFinish()
                }
            }.start()
        }
    }

    companion object {
        const val TYPE_HEAD = 1
        const val TYPE_DATA = 2
        const val TYPE_FOOT = 3
    }
}
