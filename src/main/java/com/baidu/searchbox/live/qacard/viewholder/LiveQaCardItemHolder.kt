/*
 * Binds one Q&A card row. The row shows a play count filled into a string resource, a duration
 * converted to time text, a detail button, and a title drawn by LiveTagTextView in a live or a
 * normal style. The bound bean is kept in a field, so the button's click handler, set once at
 * construction, always reports the bean bound most recently. A row whose id is "-1" hides the
 * detail button, and every other row shows it.
 */
package com.baidu.searchbox.live.qacard.viewholder

import android.view.View
import android.widget.TextView

import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.data.bean.LiveQaCardInfoBean
import com.baidu.searchbox.live.qacard.view.LiveTagTextView
import com.baidu.searchbox.live.utils.DateTimeUtils
import com.baidu.searchbox.live.view.recycleview.adapter.BaseViewHolder

class LiveQaCardItemHolder(itemView: View) : BaseViewHolder<LiveQaCardInfoBean>(itemView) {

    private var liveTagTextView: LiveTagTextView? = null
    /**
     * This is the last bound bean. If onBindViewHolder received null, it is null and a click
     * passes null to onBtnClick.
     */
    private var mLiveQaCardInfoBean: LiveQaCardInfoBean? = null

    private var playerCount: TextView? = null
    private var timeText: TextView? = null
    private var goDetail: TextView? = null

    init {
        liveTagTextView = itemView.findViewById(R.id.liveshow_qa_title)

        playerCount = itemView.findViewById<TextView>(R.id.liveshow_playback_count)
        timeText = itemView.findViewById<TextView>(R.id.liveshow_time_title)
        goDetail = itemView.findViewById<TextView>(R.id.liveshow_jump_qa_detail)
        // onItemClickListener is read at click time, so a listener assigned after the holder is
        // built still receives clicks.
        goDetail?.setOnClickListener {
            onItemClickListener?.onBtnClick(mLiveQaCardInfoBean)
        }
    }

    override fun onBindViewHolder(model: LiveQaCardInfoBean?, position: Int) {
        mLiveQaCardInfoBean = model
        // A null model updates nothing, so a recycled row keeps the texts from its previous item.
        model?.let { bean ->
            if (bean.id == "-1") {
                playerCount?.let {
                    it.text = String.format(context.resources.getString(R.string.liveshow_playcount_qa), model.viewNums)
                }

                timeText?.let {
                    it.text = DateTimeUtils.secToTime(model.duration)
                }

                goDetail?.let {
                    it.visibility = View.GONE
                }

            } else {
                playerCount?.let {
                    it.text = String.format(context.resources.getString(R.string.liveshow_playcount_qa), model.viewNums)
                }

                timeText?.let {
                    it.text = DateTimeUtils.secToTime(model.duration)
                }

                goDetail?.let {
                    it.visibility = View.VISIBLE
                }
            }
            // isAsking selects the live-status style for the tag and content; otherwise the normal
            // style is used.
            if (bean.isAsking) {
                liveTagTextView?.livingStatusTextView(model.tag, model.content)
            } else {
                liveTagTextView?.normalStatusTextView(model.tag, model.content)
            }
        }
    }

}
