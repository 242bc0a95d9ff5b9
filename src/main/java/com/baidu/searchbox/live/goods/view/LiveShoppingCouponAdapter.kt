/*
 * Feeds a RecyclerView with coupon rows. addNew replaces the whole backing list and rebinds
 * everything. onCreateViewHolder wraps the coupon item layout in a full-width FrameLayout and
 * gives it to a LiveCouponItemHolder along with the current click listener. onBindViewHolder
 * passes each position and its coupon to that holder. Call setOnItemClickListener before rows are
 * created, because each holder gets the listener only when it is made.
 */
package com.baidu.searchbox.live.goods.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.coupon.adapter.LiveCouponAdapter
import com.baidu.searchbox.live.coupon.adapter.LiveCouponItemHolder
import com.baidu.searchbox.live.coupon.data.LiveCouponItemInfo

import java.util.ArrayList

class LiveShoppingCouponAdapter(val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mCouponList: ArrayList<LiveCouponItemInfo> =
        ArrayList()
    private var mOnItemClickListener: LiveCouponAdapter.OnItemClickListener? = null

    /**
     * A null list is ignored and the current rows stay, an empty list clears them, and any other
     * list replaces the contents instead of appending.
     */
    fun addNew(list: List<LiveCouponItemInfo>?) {
        if (list == null) {
            return
        }


        mCouponList.clear()
        mCouponList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mCouponList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns LiveCouponItemHolder
        // instances.
        val itemHolder = holder as LiveCouponItemHolder
        val itemInfo = mCouponList[position]
        itemHolder.setData(position, itemInfo)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemRoot = FrameLayout(parent.context)
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        itemRoot.layoutParams = layoutParams
        View.inflate(parent.context, R.layout.liveshow_coupon_list_item, itemRoot)
        return LiveCouponItemHolder(itemRoot, mOnItemClickListener)
    }

    fun setOnItemClickListener(l: LiveCouponAdapter.OnItemClickListener?) {
        mOnItemClickListener = l
    }

    companion object {

        private val TAG = "LiveShoppingCouponAdapter"
    }
}
