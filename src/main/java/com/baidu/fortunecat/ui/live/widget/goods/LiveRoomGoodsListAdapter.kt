/*
 * Backs the goods list with an adapter that shares, rather than copies, the list passed to its
 * constructor, so edits made through dataList change what is shown. Paging appends through
 * addDataToBottom and a refresh replaces the rows through addDataToTop. Rows are bound only for
 * GoodsCardEntity items, and clicks go to two optional callbacks.
 */
package com.baidu.fortunecat.ui.live.widget.goods

import android.view.View
import android.view.ViewGroup
import com.baidu.fortunecat.baseui.adapter.GenericRecyclerAdapter
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.utils.ArrayUtils

/**
 *  goods list adapter
 */
class LiveRoomGoodsListAdapter(dataList: MutableList<CardEntity>, private val isHost: Boolean?) : GenericRecyclerAdapter<CardEntity>(dataList) {

    /**
     * This is the same list object the constructor received; the dialog edits it in place for
     * pinning and then calls notifyDataSetChanged.
     */
    private val mutableDataList = dataList

    val dataList: MutableList<CardEntity>
        get() = mutableDataList

    var onItemClickListener: ((entity: GoodsCardEntity) -> Unit)? = null
    var onButtonClickListener: ((entity: GoodsCardEntity) -> Unit)? = null

    /**
     * 添加下一页数据
     */
    fun addDataToBottom(list: ArrayList<CardEntity>) {

        if (!ArrayUtils.isEmpty(list)) {
            mutableDataList += list
            notifyDataSetChanged()
        }

    }

    /**
     * 再次刷新
     */
    fun addDataToTop(list: ArrayList<CardEntity>) {

        // The clear runs only when the new list has items, so an empty refresh result keeps the
        // old rows on screen.
        if (!ArrayUtils.isEmpty(list)) {
            mutableDataList.clear()
            mutableDataList += list
            notifyDataSetChanged()
        }

    }

    override fun onBindInnerViewHolder(holder: RecyclerAdapter.RecyclerViewHolder, position: Int) {

        // Positions -1 and size both pass this check; getOrNull then returns null for them, so
        // those rows are left unbound.
        if (position < -1 || position > dataList.size) {
            return
        }

        val template = holder.itemView as? LiveRoomGoodsListTemplate
        dataList.getOrNull(position)?.let {
            if (it is GoodsCardEntity) {

                template?.apply {
                    setGoodsCardEntity(it)
                    updateButtonStyle(isHost, it, position)
                    // The callbacks are read when the click happens, so listeners assigned after
                    // binding still work; a null listener makes the click do nothing.
                    setOnViewClickListener {
                        onItemClickListener?.invoke(it)
                    }
                    setOnButtonClickListener {
                        onButtonClickListener?.invoke(it)
                    }
                }

            }
        }
    }

    override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerAdapter.RecyclerViewHolder {
        val template = LiveRoomGoodsListTemplate(parent.context)
        return Holder(template)
    }

    inner class Holder(itemView: View) : RecyclerAdapter.RecyclerViewHolder(itemView)
}
