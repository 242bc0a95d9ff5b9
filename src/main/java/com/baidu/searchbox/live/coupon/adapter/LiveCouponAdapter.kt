/*
 * Feeds a RecyclerView with coupon rows followed by one fixed footer row. addNew replaces the
 * backing list, and the two update methods change one field of a single coupon and rebind only
 * that row. Clicks are forwarded to one OnItemClickListener, which each coupon holder receives
 * when it is created. Because the footer is always the last position, data positions map directly
 * onto list indices. setOnItemClickListener must be called before holders are created for them to
 * receive the listener, and onDestroy drops it.
 */
package com.baidu.searchbox.live.coupon.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baidu.searchbox.live.adapter.holder.ClickMovementMethod
import com.baidu.searchbox.live.adapter.holder.LiveChatViewBaseHolder
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.coupon.data.LiveCouponItemInfo
import com.baidu.searchbox.live.data.myCouponScheme
import com.baidu.searchbox.live.utils.SkinUtils

import java.util.ArrayList

class LiveCouponAdapter(val context:Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mList: ArrayList<LiveCouponItemInfo> = arrayListOf()
    private var mOnItemClickListener: OnItemClickListener?=null
    companion object{
        /**
         * Row types: every position except the last is a coupon, and the last is the footer.
         */
        private const val ADAPTER_ITEM_TYPE_DATA = 1
        private const val ADAPTER_ITEM_TYPE_FOOT = 2
        private const val TAG = "LiveCouponAdapter"
    }

    /**
     * 初始化数据
     */
    fun addNew(list: List<LiveCouponItemInfo>?) {
        // A null list is ignored and the current rows stay; an empty list clears them, leaving
        // only the footer.
        if (list == null) {
            return
        }
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * One extra slot holds the footer, so even an empty list shows one row; with 3 coupons the
     * count is 4 and position 3 is the footer.
     */
    override fun getItemCount(): Int  = mList.size+1

    override fun getItemViewType(position: Int): Int = if (position == itemCount-1) ADAPTER_ITEM_TYPE_FOOT else ADAPTER_ITEM_TYPE_DATA

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        when (viewType) {
            // position indexes mList directly, since only the last position, the footer, lies past
            // its end.
            ADAPTER_ITEM_TYPE_DATA -> {
                (viewHolder as LiveCouponItemHolder).setData(position,mList[position])
            }
            ADAPTER_ITEM_TYPE_FOOT -> {
                (viewHolder as FootHolder).run {  }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ADAPTER_ITEM_TYPE_FOOT -> {
                // Each row is wrapped in a FrameLayout as wide as the parent and sized to its
                // content, and the row layout is inflated into it.
                val footRoot = FrameLayout(parent.context)
                footRoot.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                View.inflate(parent.context, R.layout.liveshow_coupon_list_foot, footRoot)
                FootHolder(footRoot)
            }
            else -> {
                val dataRoot = FrameLayout(parent.context)
                dataRoot.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                View.inflate(parent.context, R.layout.liveshow_coupon_list_item, dataRoot)
                // The listener is passed as it stands now, so holders built before
                // setOnItemClickListener receive null here.
                LiveCouponItemHolder(dataRoot,mOnItemClickListener)
            }
        }
    }

    fun onDestroy(){
        // Only the adapter's reference is cleared; the footer's click handler reads this field at
        // click time and then does nothing.
        mOnItemClickListener = null
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    fun updateItemReceiveStatus(position: Int,coupon_id: String) {
        // The bounds check skips the footer position (equal to mList.size) and out-of-range
        // positions; otherwise couponTakeStatus becomes 1 and only that row is rebound.
        if (position < mList.size && position>=0) {
            mList[position]?.couponTakeStatus = 1
            notifyItemChanged(position)
        }
    }
    fun updateItemStockStatus(position:Int,coupon_id: String){
        // Same bounds rule as above; inStock becomes 0 and only that row is rebound.
        if(position< mList.size && position >=0){
            mList[position]?.inStock = 0
            notifyItemChanged(position)
        }
    }

    /**
     * Callbacks for the rows and the footer; in this file only onClickCardVoucher is fired, from
     * the footer's middle text.
     */
    interface OnItemClickListener{
        fun onClickItemReceiveBtn(position:Int,item: LiveCouponItemInfo)
        fun onClickToFinishItem(position:Int,type:Int,couponId:String)
        fun onBindItem(item: LiveCouponItemInfo,position: Int)
        fun onClickCardVoucher()
    }

    inner class FootHolder(val view:View):RecyclerView.ViewHolder(view){
        private lateinit var mFootTv:TextView
        init {
            initView()
        }



        private fun initView(){
            this.mFootTv = view.findViewById(R.id.live_coupon_list_item_foot)
            SkinUtils.setViewTextColor(mFootTv,R.color.liveshow_alc51)
            SkinUtils.setBackgroundColor(this.view,R.color.liveshow_alc57)
            // Builds the footer text from three resource strings: a plain left part and a plain
            // right part, each padded with a space toward the middle, around a clickable middle
            // part.
            val spanStr = SpannableStringBuilder()

            val left = SpannableString(view.context.resources.getString(
                R.string.liveshow_coupon_list_item_foot_left_text)+" ")
            left.setSpan(
                ForegroundColorSpan(
                    itemView.context.resources.getColor(
                        com.baidu.searchbox.live.sdk.R.color.liveshow_alc51
                    )
                ),
                0,
                left.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spanStr.append(left)

            // Created only if a listener was set when this footer holder was built; otherwise the
            // middle span gets a null click listener. The handler reads the field again at click
            // time.
            var clickListener:View.OnClickListener? = if(mOnItemClickListener!=null){ object :View.OnClickListener {
                override fun onClick(v: View?) {
                    mOnItemClickListener?.onClickCardVoucher()
                }
            }} else null

            val center = SpannableString(view.context.resources.getString(R.string.liveshow_coupon_list_item_foot_center_text))
            center.setSpan(
                LiveChatViewBaseHolder.NameClickableSpanClick(
                    view.context.resources.getColor(R.color.liveshow_alc86), clickListener
                ), 0, center.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spanStr.append(center)

            val right = SpannableString(" "+view.context.resources.getString(
                R.string.liveshow_coupon_list_item_foot_right_text))
            right.setSpan(
                ForegroundColorSpan(
                    view.context.resources.getColor(com.baidu.searchbox.live.sdk.R.color.liveshow_alc51)
                ),
                0,
                right.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spanStr.append(right)

            // When myCouponScheme is empty, the footer text view is hidden and the built text is
            // never assigned.
            if(TextUtils.isEmpty(myCouponScheme)){
                mFootTv.visibility = View.GONE
            }else{
                mFootTv.text = spanStr
            }

            mFootTv.setOnTouchListener(ClickMovementMethod())
        }
    }

}
