/*
 * Binds each LiveUserInfoEntity in the list to a new LiveRoomIdentifyQueueItemView created per
 * holder. Binding passes the zero-based position to setData, but reports clicks through
 * identifyListItemClick with a one-based position: the first item reports 1.
 */
package com.baidu.fortunecat.ui.live.widget.identify

import android.view.View
import android.view.ViewGroup
import com.baidu.fortunecat.baseui.adapter.GenericRecyclerAdapter
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.lemon.live.model.LiveUserInfoEntity

class LiveRoomIdentifyListAdapter(private val dataList: List<LiveUserInfoEntity>) :
    GenericRecyclerAdapter<LiveUserInfoEntity>(dataList) {

    public override fun onBindInnerViewHolder(viewHolder: RecyclerAdapter.RecyclerViewHolder, position: Int) {
        // If the holder's view is not a queue item view, the cast gives null and nothing is bound.
        val itemView = viewHolder.itemView as? LiveRoomIdentifyQueueItemView
        dataList.getOrNull(position)?.let {
            itemView?.setData(position, it)
            // The listener captures the position at bind time, so the reported index stays what it
            // was until the row is bound again.
            itemView?.setOnClickListener {
                identifyListItemClick?.invoke(position + 1, dataList.getOrNull(position))
            }
        }

    }

    /**
     * This is read when a click happens, not at bind time, so it can be set after rows are bound.
     */
    var identifyListItemClick: ((position: Int, data: LiveUserInfoEntity?) -> Unit)? = null

    public override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerAdapter.RecyclerViewHolder {
        return Holder(LiveRoomIdentifyQueueItemView(parent.context))
    }

    inner class Holder(itemView: View) : RecyclerAdapter.RecyclerViewHolder(itemView)
}
