/*
 * Drives a grouped coupon list in which each group shows a header with a fold/expand toggle,
 * followed by GoodsCouponItemView children. Group data and the expanded flag live in the shared
 * mGroups list. expandGroup and collapseGroup flip that flag first and then notify, and
 * getChildrenCount reads it on the next layout. A collapsed group shows at most minChildrenCount
 * children. selectedPosition holds one checked child index per group.
 */
package com.baidu.fortunecat.ui.goods.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.baidu.fortunecat.R
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.ui.goods.coupon.ExpandableGroupEntity
import com.baidu.fortunecat.ui.goods.coupon.GoodsCouponItemView
import com.baidu.fortunecat.ui.grouprv.GroupRecyclerAdapter
import com.baidu.fortunecat.ui.grouprv.GroupViewHolder
import com.baidu.fortunecat.utils.extensions.dp2px

class ExpandableCouponAdapter(private val context: Context, private val mGroups: MutableList<ExpandableGroupEntity>,
                               private val selectedPosition: List<Int>, private val relatedGoods: GoodsCardEntity?,
                               private val itemSelectedCb: ((Int) -> Unit)? = null)
    : GroupRecyclerAdapter(context) {

    /**
     * Cap on visible children for a collapsed group; setMinChildrenCount keeps it at zero or
     * above.
     */
    private var minChildrenCount = 2

    fun collapseGroup(groupPosition: Int) {
        collapseGroup(groupPosition, false)
    }

    fun expandGroup(groupPosition: Int) {
        expandGroup(groupPosition, false)
    }

    /**
     * No layout id is given here; child views are built in code by onCreateChildViewHolder.
     */
    override fun getChildLayout(viewType: Int): Int {
        return 0
    }

    /**
     * Trims a collapsed group to the cap: with five children and a cap of 2 it returns 2 when
     * collapsed and 5 when expanded, while a one-child group returns 1 either way.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        var count = mGroups[groupPosition].children.size
        if (!isExpand(groupPosition) && count > minChildrenCount) {
            count = minChildrenCount
        }
        return count
    }

    override fun getFooterLayout(viewType: Int): Int {
        return 0
    }

    override fun getGroupCount(): Int {
        return mGroups.size
    }

    override fun getHeaderLayout(viewType: Int): Int {
        return R.layout.view_expandable_coupon_header
    }

    override fun hasFooter(groupPosition: Int): Boolean {
        return false
    }

    override fun hasHeader(groupPosition: Int): Boolean {
        return true
    }

    override fun onBindChildViewHolder(holder: GroupViewHolder, groupPosition: Int, childPosition: Int) {
        val children = mGroups[groupPosition].children
        val relatedGoodsList =  holder.itemView as? GoodsCouponItemView
        // Only the first child of each group is marked as recommended.
        relatedGoodsList?.isRecommend = childPosition == 0
        relatedGoodsList?.position = getPositionForChild(groupPosition, childPosition)
        relatedGoodsList?.couponEntity = children.getOrNull(childPosition)

        // setIsChecked is called only when selectedPosition has an entry for this group; the child
        // whose index matches that entry is checked and its siblings are unchecked.
        if (groupPosition in 0 until selectedPosition.size) {
            relatedGoodsList?.setIsChecked(childPosition == selectedPosition[groupPosition])
        }
    }

    override fun onBindFooterViewHolder(holder: GroupViewHolder, groupPosition: Int) {

    }

    override fun onBindHeaderViewHolder(holder: GroupViewHolder, groupPosition: Int) {
        val group = mGroups[groupPosition]
        holder.setText(R.id.header_name, group.header)
        val tv =  holder.get(R.id.header_action) as TextView?
        tv?.text = context.getString(if (group.isExpand == true) R.string.fold else R.string.expand)
        tv?.compoundDrawablePadding = dp2px(3.5f)
        tv?.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context,
                if (group.isExpand == true) R.mipmap.ic_arrow_up else
                    R.mipmap.ic_arrow_down), null)
    }

    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        return GroupViewHolder(GoodsCouponItemView(parent.context, relatedGoods, 1,
                itemSelectedCb = itemSelectedCb))
    }

    fun setMinChildrenCount(childrenCount: Int) {
        // Negative input clamps to 0, so -3 hides every child of a collapsed group; nothing is
        // refreshed here.
        minChildrenCount = if (childrenCount < 0) {
            0
        } else {
            childrenCount
        }
    }

    fun collapseGroup(groupPosition: Int, animate: Boolean = false) {
        // The flag must change before notifying, because getChildrenCount reads it to size the
        // group.
        mGroups[groupPosition].isExpand = false
        if (animate) {
            notifyChildrenRemoved(groupPosition)
        } else {
            notifyDataChanged()
        }
    }

    fun expandGroup(groupPosition: Int, animate: Boolean = false) {
        mGroups[groupPosition].isExpand = true
        if (animate) {
            notifyChildrenInserted(groupPosition)
        } else {
            notifyDataChanged()
        }
    }

    fun isExpand(groupPosition: Int) = mGroups[groupPosition].isExpand == true

}
