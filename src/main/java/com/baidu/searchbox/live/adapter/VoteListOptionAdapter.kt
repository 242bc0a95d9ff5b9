/*
 * Lists the options of one vote with a result bar for each option, and is owned and driven by
 * VoteListAdapter. setData loads the options and the over flag with animation off. A click on an
 * option records the vote locally and calls the listener, which then calls notifyData to rebind
 * with animation on. Results (percent text and bar) are shown only once the user has voted or the
 * vote is over. The selected option is drawn with the highlight drawable and colors.
 */
package com.baidu.searchbox.live.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.domain.LiveVoteItemInfo
import com.baidu.searchbox.live.utils.SkinUtils
import com.baidu.searchbox.live.utils.SkinUtils.setViewTextColor
import com.baidu.searchbox.live.view.LiveVoteProgressView

/**
 * 投票item的子选项列表
 */
class VoteListOptionAdapter(val context: Context) : RecyclerView.Adapter<VoteListOptionAdapter.VoteOptionItemHolder>() {

    private var listener: OnClickItemOptionListener? = null
    private var lists: ArrayList<LiveVoteItemInfo.VoteItemOption>? = null
    /**
     * True once the user has voted in this vote; set by the outer adapter on each bind and by a
     * local option click.
     */
    var isChecked: Boolean = false
    var isOvered: Boolean = false
    /**
     * True only between notifyData and the next setData, so the reveal animation plays once, just
     * after the user votes.
     */
    var needAni: Boolean = false

    override fun getItemCount(): Int {
        return lists?.size ?: 0
    }

    fun notifyData() {
        needAni = true
        notifyDataSetChanged()
    }

    fun setData(isOvered: Boolean, lists: ArrayList<LiveVoteItemInfo.VoteItemOption>) {
        this.isOvered = isOvered
        this.lists = lists
        this.needAni = false
        notifyDataSetChanged()
    }

    /**
     * @param listener 子选项点击监听器
     */
    fun setVoteOptionListener(listener: OnClickItemOptionListener?) {
        this.listener = listener
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: VoteOptionItemHolder, position: Int) {
        val itemInfo = lists?.get(position)
        itemInfo?.let { model->
            holder.itemTitle.text = model.value
            // Results stay hidden until the user votes or the vote ends; the else branch resets
            // the bar to 0 so a recycled row does not keep old results.
            if (isChecked || isOvered) {
                holder.itemNum.text = "${model.percentNumString()}%"
                holder.itemNum.visibility = View.VISIBLE
                // While animating, the percent text fades in over 600 ms, and the bar drawing is
                // left to itemProgressAnim instead of the ProgressBar.
                if (needAni && !isOvered) {
                    val alphaAni = AlphaAnimation(0.0f, 1.0f)
                    alphaAni.duration = 600
                    holder.itemNum.startAnimation(alphaAni)
                }
                else {
                    holder.itemProgress.progress = model.percentNum()
                }
            }
            else {
                holder.itemNum.visibility = View.GONE
                holder.itemProgress.progress = 0
            }
            // The animation view is hidden by default and shown again further down only when
            // needAni is set.
            holder.itemProgressAnim.visibility = View.GONE
            val resource = context.resources
            if (model.isSelected) {
                holder.itemProgress.progressDrawable = SkinUtils.getDrawable(resource, R.drawable.liveshow_vote_option_progress_selected)
                setViewTextColor(holder.itemTitle, R.color.liveshow_alc86)
                setViewTextColor(holder.itemNum, R.color.liveshow_alc86)
            }
            else {
                holder.itemProgress.progressDrawable = SkinUtils.getDrawable(resource, R.drawable.liveshow_vote_option_progress_default)
                setViewTextColor(holder.itemTitle, R.color.liveshow_alc51)
                setViewTextColor(holder.itemNum, R.color.liveshow_alc51)
            }
            //点击子选项事件
            holder.rootLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // A vote is taken only if the vote is open, nothing has been chosen yet and
                    // this option is not already selected.
                    if (isOvered) {
                        return
                    }
                    if (isChecked) {
                        return
                    }
                    if (model.isSelected) {
                        return
                    }
                    //选中操作
                    model.num = model.num + 1
                    // Every option's total is raised by one so all percentages are computed from
                    // the same new total. For example, counts 3 and 1 with a total of 4 become 3
                    // and 2 with a total of 5 after a vote on the second option.
                    lists?.forEach { it?.totalNum = it.totalNum + 1 }

                    model.isSelected = true
                    isChecked = true

                    // No notifyDataSetChanged is called here; the rebind comes from the outer
                    // listener calling notifyData.
                    listener?.onClickItemOption(model, position)
                }
            })
            if (needAni && !isOvered) {
                // Uses the bar's measured width in pixels; at 300 px and 40 percent, setProgress
                // receives 300 * 40 / 100 = 120f.
                val width = holder.itemProgress.measuredWidth
                holder.itemProgressAnim.visibility = View.VISIBLE
                if (model.isSelected) {
                    // The selected option's animated bar uses the 20 percent alpha color, and the
                    // other options use the 10 percent alpha color.
                    holder.itemProgressAnim.setColor(SkinUtils.getColor(resource, R.color.liveshow_alc86_alpha20))
                }
                else {
                    holder.itemProgressAnim.setColor(SkinUtils.getColor(resource, R.color.liveshow_alc86_alpha10))
                }
                holder.itemProgressAnim.setProgress(width * model.percentNum() * 1f / 100)
                holder.itemProgressAnim.startAnim(width)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoteOptionItemHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.liveshow_vote_option_item, parent, false)
        return VoteOptionItemHolder(view)
    }

    /**
     * Looks up the option row's views once per holder so that rebinding does not call findViewById
     * again.
     */
    class VoteOptionItemHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var rootLayout: View = view.findViewById(R.id.vote_option_root_layout)
        var itemTitle: TextView = view.findViewById(R.id.vote_option_item_title)
        var itemNum: TextView = view.findViewById(R.id.vote_option_item_num)
        var itemProgress: ProgressBar = view.findViewById(R.id.vote_option_num_progress)
        var itemProgressAnim: LiveVoteProgressView = view.findViewById(R.id.vote_option_progress)
    }

    interface OnClickItemOptionListener {
        /**
         * @param itemOption 子选项
         * @param position 在子选项列表的位置
         */
        fun onClickItemOption(itemOption: LiveVoteItemInfo.VoteItemOption, position: Int)
    }

}
