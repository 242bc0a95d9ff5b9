/*
 * Feeds a RecyclerView with coupon rows followed by one trailing footer row, and keeps a single
 * selection across the rows. addNew replaces the whole list and stores the pay type, then
 * refreshes everything. Each bound data row gets a select callback. On a tap, that callback marks
 * only rows with the matching couponId as selected, records the pick in mSelectData, informs
 * mSelectCallBack and posts a full refresh. Row clicks also reach the outer listener through one
 * shared delegate, so a listener set or cleared later applies to holders that already exist.
 */
package com.baidu.searchbox.live.consult.coupon.adapter

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.consult.coupon.data.LiveConsultCouponItemInfo
import com.baidu.searchbox.live.consult.paylink.views.EnumPayType
import com.baidu.searchbox.live.utils.SkinUtils

class LiveConsultCouponAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Entries may be null; a null entry still takes a position and is bound as a row.
     */
    var mList: ArrayList<LiveConsultCouponItemInfo?> = ArrayList()
    /**
     * Updated when a row that already has isSelect set is bound, and on each user selection.
     */
    var mSelectData: LiveConsultCouponItemInfo? = null
    private var mOnItemClickListener: OnItemClickListener? = null
    private val mItemClickDelegate = object : OnItemClickListener {
        override fun onBindItem(item: LiveConsultCouponItemInfo) {
            mOnItemClickListener?.onBindItem(item)
        }

        override fun onClickItemReceiveBtn(position: Int, item: LiveConsultCouponItemInfo?) {
            mOnItemClickListener?.onClickItemReceiveBtn(position, item)
        }
    }
    private var enumPayType: EnumPayType? = null
    var mSelectCallBack: SelectCallBack? = null

    companion object {
        private const val ADAPTER_ITEM_TYPE_DATA = 1
        private const val ADAPTER_ITEM_TYPE_FOOT = 2
        private const val TAG = "LiveCouponAdapter"
    }

    /**
     * A null list is ignored, leaving both the rows and the stored pay type unchanged. Otherwise
     * the elements are copied into mList, so later changes to the caller's list do not show here.
     */
    fun addNew(enumPayType: EnumPayType?, list: List<LiveConsultCouponItemInfo?>?) {
        if (list == null)
            return
        this.enumPayType = enumPayType
        mList.clear()
        mList!!.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Adds one slot for the footer, so an empty list still shows one row: with 3 coupons the
        // count is 4 and position 3 is the footer.
        return 1 + mList!!.size
    }


    override fun getItemViewType(position: Int): Int {
        // The last position is always the footer; every other position maps to the same index in
        // mList.
        return if (position == itemCount - 1) {
            ADAPTER_ITEM_TYPE_FOOT
        } else ADAPTER_ITEM_TYPE_DATA
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            ADAPTER_ITEM_TYPE_DATA -> {
                val holder = viewHolder as LiveConsultCouponItemHolder
                holder.setData(position, mList[position])
                // A row that arrives already selected becomes mSelectData while it binds, so the
                // stored selection follows the data before any tap.
                if (mList[position]?.isSelect == true) {
                    mSelectData = mList[position]
                }
                // A new callback is attached on every bind, replacing the previous one on this
                // holder.
                holder.setSelectCallBack(object : LiveConsultCouponItemHolder.SelectCallBack {
                    override fun select(position: Int, itemInfo: LiveConsultCouponItemInfo?) {
                        if (itemInfo != null) {
                            itemInfo.isSelect = true
                        }
                        // Radio-style: each non-null row is selected only if its couponId equals
                        // the chosen one, so rows sharing that id all become selected. With a null
                        // itemInfo, only rows whose couponId is also null end up selected.
                        for (info in mList) {
                            if (info != null) {
                                info.isSelect = TextUtils.equals(itemInfo?.couponId, info.couponId)
                            }
                        }
                        mSelectCallBack?.select(position, itemInfo)
                        mSelectData = itemInfo

                        // The refresh is deferred until after the click handling returns.
                        // Handler() uses the current thread's Looper, which for a view click is
                        // the main thread.
                        Handler().post(Runnable { notifyDataSetChanged() })

                    }

                })
            }
            ADAPTER_ITEM_TYPE_FOOT -> {
                val holder = viewHolder as FootHolder
            }
        }
    }

    fun getSelectData():LiveConsultCouponItemInfo?{
        return mSelectData
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder?
        if (viewType == ADAPTER_ITEM_TYPE_FOOT) {
            // Each row is wrapped in a FrameLayout that is match-parent wide and wrap-content
            // high, and the row layout is inflated into that container.
            val container = FrameLayout(parent.context)
            container.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            View.inflate(parent.context, R.layout.liveshow_consult_coupon_list_foot, container)
            holder = FootHolder(container)
        } else {
            val container = FrameLayout(parent.context)
            container.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            View.inflate(parent.context, R.layout.liveshow_consult_coupon_view_item, container)
            // Holders get a delegate that forwards to the current listener, if any.
            holder = LiveConsultCouponItemHolder(container, mItemClickDelegate)
        }
        return holder
    }

    /**
     * All holders stop forwarding clicks once the listener is cleared.
     */
    fun onDestroy() {
        mOnItemClickListener = null
    }

    /**
     * 设置回调监听
     *
     * @param listener
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    interface OnItemClickListener {
        fun onBindItem(item: LiveConsultCouponItemInfo)

        /**
         * 点击领取
         */
        fun onClickItemReceiveBtn(position: Int, item: LiveConsultCouponItemInfo?)
    }

    fun setSelectCallBack(selectCallBack: SelectCallBack) {
        mSelectCallBack = selectCallBack
    }

    interface SelectCallBack {
        fun select(position: Int, itemInfo: LiveConsultCouponItemInfo?)
    }

    /**
     * The footer binds no data; it only looks up its view and gives itself a transparent
     * background through SkinUtils.
     */
    inner class FootHolder(val view: View) : RecyclerView.ViewHolder(view) {
        private lateinit var mFootTv: View

        init {
            initView()
        }

        private fun initView() {
            mFootTv = view.findViewById(R.id.live_coupon_list_item_foot)
            SkinUtils.setBackgroundColor(view, R.color.liveshow_transparent)
        }

    }
}
