/*
 * Shows the votes of a live room as foldable cards, and an expanded card lists its options through
 * a nested VoteListOptionAdapter. setData stores the list and resets the single-vote and
 * first-expand flags; onBindViewHolder then draws each card from its LiveVoteItemInfo. Fold state,
 * checked state and member counts are kept on those item objects and changed in place by the click
 * handlers, so they survive rebinds; each change is followed by notifyDataSetChanged. Card clicks
 * and option clicks are passed on to the OnClickItemListener after the local state has been
 * updated.
 */
package com.baidu.searchbox.live.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.domain.LiveVoteItemInfo
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.utils.NumberUtils
import com.baidu.searchbox.live.utils.SkinUtils.setBackgroundResource
import com.baidu.searchbox.live.utils.SkinUtils.setImageResource
import com.baidu.searchbox.live.utils.SkinUtils.setViewTextColor
import com.baidu.searchbox.live.view.LiveVoteListPage

/**
 * 投票item列表，主要就是遍历投票
 */
class VoteListAdapter(
    val context: Context
) : RecyclerView.Adapter<VoteListAdapter.VoteItemHolder>() {

    private var listener: OnClickItemListener? = null
    /**
     * Items are mutated in place (isFold, isChecked, totalMembers), so whoever passed this list
     * sees those changes on the same objects.
     */
    private var lists: ArrayList<LiveVoteItemInfo>? = null
    /**
     * True when setData received one item or none; it hides the fold arrow and makes card clicks
     * do nothing.
     */
    private var isOnly: Boolean = false
    /**
     * Set again by every setData and cleared the first time position 0 is bound, so only that
     * first bind forces the top card open.
     */
    private var isFirst = true

    override fun getItemCount(): Int {
        return lists?.size ?: 0
    }

    /**
     * 设置投票数据，不超过一个投票时视为仅有一个投票
     */
    fun setData(lists: ArrayList<LiveVoteItemInfo>) {
        this.lists = lists
        this.isFirst = true
        // For example, a list of 1 item gives isOnly true, and a list of 2 gives false.
        this.isOnly = lists.size <= 1
        notifyDataSetChanged()
    }

    /**
     * 设置点击投票监听器
     */
    fun setVoteListener(listener: OnClickItemListener) {
        this.listener = listener
    }

    /**
     * Binds in a fixed order: title and count, over status, checked state, colors, then fold
     * state. setIsFold must run after setChecked, because both set itemResultImage and the up or
     * down arrow chosen by the fold state has to win.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: VoteItemHolder, position: Int) {
        val itemInfo = lists?.get(position)
        itemInfo?.let { model->
            holder.itemTitle.text = model.voteTitle
            setNum(holder, model.totalMembers)
            if (model.isOvered) {
                holder.itemStatus.text = context.resources.getString(R.string.liveshow_vote_list_item_over)
                setViewTextColor(holder.itemStatus, R.color.liveshow_alc54)
                holder.itemStatus.visibility = View.VISIBLE
            }
            else {
                // Hidden explicitly so a recycled holder that showed an over vote does not keep
                // the label.
                holder.itemStatus.visibility = View.GONE
            }
            val resource = context.resources
            setChecked(resource, holder, model.isChecked, model.isOvered)

            setBackgroundResource(holder.rootLayout, R.drawable.liveshow_vote_list_item_bg)
            setViewTextColor(holder.itemTitle, R.color.liveshow_alc51)
            setViewTextColor(holder.itemNum, R.color.liveshow_alc54)

            // Writes isFold = false into the model itself, so the top card stays open on later
            // rebinds until a click folds it.
            if (isFirst && position == 0) {
                model.isFold = false
                isFirst = false
            }
            setIsFold(resource, holder, model, model.isFold)
            // Single-select expand: every item is folded, then the clicked one takes the opposite
            // of its old state. With card 0 open, clicking card 2 folds 0 and opens 2; clicking
            // card 2 again leaves every card folded.
            holder.rootLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (isOnly) {
                        return
                    }
                    //点击展开，单选
                    val isFold = model.isFold
                    lists?.forEach { it?.isFold = true }
                    //取反操作
                    model.isFold = !isFold
                    notifyDataSetChanged()
                    // isFold is the value before the toggle, so true means this click has just
                    // expanded the card. The position is the one captured at bind time, which
                    // stays current because every change rebinds all items.
                    listener?.onClickItem(model, position, isFold)
                }
            })
        }
    }

    /**
     * 设置勾选状态
     */
    private fun setChecked(resource: Resources, holder: VoteItemHolder, isChecked: Boolean, isOvered: Boolean) {
        // Voted gives the done text in alc55 with the done arrow. Not voted and over gives the
        // none text in alc54 with the done arrow. Otherwise the none text is shown in alc1 with
        // the none arrow.
        if (isChecked) {
            setImageResource(holder.itemResultImage, R.drawable.liveshow_vote_result_done_down)
            holder.itemResultText.text = resource.getString(R.string.liveshow_vote_list_item_result_done)
            setViewTextColor(holder.itemResultText, R.color.liveshow_alc55)
        }
        else {
            holder.itemResultText.text = resource.getString(R.string.liveshow_vote_list_item_result_none)
            if (isOvered) {
                setViewTextColor(holder.itemResultText, R.color.liveshow_alc54)
                setImageResource(holder.itemResultImage, R.drawable.liveshow_vote_result_done_down)
            }
            else {
                setViewTextColor(holder.itemResultText, R.color.liveshow_alc1)
                setImageResource(holder.itemResultImage, R.drawable.liveshow_vote_result_none_down)
            }
        }
        //仅有一个投票则隐藏箭头
        if (isOnly) {
            holder.itemResultImage.visibility = View.GONE
        } else {
            holder.itemResultImage.visibility = View.VISIBLE
        }
    }

    /**
     * 设置当前投票是否是展开状态
     */
    private fun setIsFold(resource: Resources, holder: VoteItemHolder, model: LiveVoteItemInfo, isFold: Boolean) {
        // When folded, the option list is hidden. When expanded, the list is shown and its options
        // are bound. In both states, the done arrow variant is used once the user has voted or the
        // vote is over.
        if (isFold) {
            holder.itemOptionList.visibility = View.GONE
            if (!model.isChecked && !model.isOvered) {
                setImageResource(holder.itemResultImage, R.drawable.liveshow_vote_result_none_down)
            }
            else {
                setImageResource(holder.itemResultImage, R.drawable.liveshow_vote_result_done_down)
            }
        }
        else {
            holder.itemOptionList.visibility = View.VISIBLE
            if (!model.isChecked && !model.isOvered) {
                setImageResource(holder.itemResultImage, R.drawable.liveshow_vote_result_none_up)
            }
            else {
                setImageResource(holder.itemResultImage, R.drawable.liveshow_vote_result_done_up)
            }
            //仅有一个投票则隐藏箭头
            if (isOnly) {
                holder.itemResultImage.visibility = View.GONE
            } else {
                holder.itemResultImage.visibility = View.VISIBLE
            }


            // A recycled holder already has its option adapter and item decoration, so they are
            // reused and only the listener and data are swapped. Adding the decoration again would stack the spacing.
            val existingAdapter = holder.itemOptionList.adapter as? VoteListOptionAdapter
            // A layout manager is only needed the first time; a reused holder already has one.
            if (existingAdapter == null) {
                val layoutManager = LinearLayoutManager(context)
                holder.itemOptionList.layoutManager = layoutManager
            }
            val optionAdapter = existingAdapter ?: VoteListOptionAdapter(context)
            // Copies this vote's checked flag into the nested adapter on every bind, because a
            // reused adapter may still hold another vote's flag.
            optionAdapter.isChecked = model.isChecked
            optionAdapter.setVoteOptionListener(object : VoteListOptionAdapter.OnClickItemOptionListener {
                // Assumes the vote succeeds: the arrow, label, member count (for example 99 to
                // 100) and isChecked are updated before the outer listener is told. notifyData
                // then rebinds the options with the reveal animation.
                override fun onClickItemOption(itemOption: LiveVoteItemInfo.VoteItemOption, position: Int) {
                    //item点击，需要更新人数、勾选状态，先假设自己投票成功
                    setChecked(resource, holder, true, model.isOvered)
                    model.totalMembers = model.totalMembers + 1
                    setNum(holder, model.totalMembers)
                    model.isChecked = true

                    listener?.onClickItemOption(model, itemOption, position)
                    optionAdapter.notifyData()
                }
            })
            if (existingAdapter == null) {
                holder.itemOptionList.adapter = optionAdapter
                holder.itemOptionList.addItemDecoration(
                    LiveVoteListPage.ItemDecoration(
                        DeviceUtil.ScreenInfo.dp2px(context, 13f),
                        DeviceUtil.ScreenInfo.dp2px(context, 19f)
                    )
                )
            }
            // setData turns the animation flag off, so an ordinary rebind draws the results
            // without replaying the animation.
            optionAdapter.setData(model.isOvered, model.voteOptionList)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoteItemHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.liveshow_vote_item, parent, false)
        return VoteItemHolder(view)
    }

    @SuppressLint("SetTextI18n")
    private fun setNum(holder: VoteItemHolder, num: Int) {
        // The count is passed through NumberUtils.convertNumber and then put into the item_num
        // format string.
        holder.itemNum.text = String.format(
            context.getResources().getString(R.string.liveshow_vote_list_item_num),
            NumberUtils.convertNumber(num)
        )
    }

    /**
     * Looks up the card's views once per holder so that rebinding does not call findViewById
     * again.
     */
    class VoteItemHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var rootLayout: View = view.findViewById(R.id.vote_item_root_layout)
        var itemTitle: TextView = view.findViewById(R.id.vote_item_title)
        var itemNum: TextView = view.findViewById(R.id.vote_item_num)
        var itemStatus: TextView = view.findViewById(R.id.vote_item_status_text)
        var itemResultImage: ImageView = view.findViewById(R.id.vote_item_result_image)
        var itemResultText: TextView = view.findViewById(R.id.vote_item_result_text)
        var itemOptionList: RecyclerView = view.findViewById(R.id.liveshow_vote_option_list)
    }

    /**
     * onClickItem receives the fold state from before the toggle. onClickItemOption is called
     * after the item has already been marked voted and its count incremented.
     */
    interface OnClickItemListener{
        fun onClickItem(itemInfo: LiveVoteItemInfo, position: Int, isFold: Boolean)
        fun onClickItemOption(itemInfo: LiveVoteItemInfo, itemOption: LiveVoteItemInfo.VoteItemOption, position: Int)
    }

}
