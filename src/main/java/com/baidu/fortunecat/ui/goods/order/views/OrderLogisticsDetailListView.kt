/*
 * A vertical list of delivery trace entries. Setting deliveryTraceList stores the list and calls
 * notifyDataSetChanged on the inner adapter, which reads that field directly while binding. Each
 * row treats position 0 as active, which means black text and the active icon. Child entries hide
 * their title and show a dot. Other entries pick an icon from statusIconResIds by status and
 * active flag. The connecting line is hidden on the last row.
 */
package com.baidu.fortunecat.ui.goods.order.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.model.OrderTraceItemEntity
import com.baidu.fortunecat.utils.extensions.imageResource
import com.baidu.fortunecat.utils.extensions.opaque
import com.baidu.fortunecat.utils.extensions.textColor

class OrderLogisticsDetailListView : RecyclerView {
  /**
   * The reference is stored as given, so changing that same list without assigning it again does
   * not refresh the rows.
   */
  var deliveryTraceList: List<OrderTraceItemEntity>? = null
    set(value) {
      field = value
      adapter?.notifyDataSetChanged()
    }
  // per status: inactive icon, active icon
  private val statusIconResIds = arrayOf(
      arrayOf(R.mipmap.ic_logistics_ordered, R.mipmap.ic_logistics_ordered_active),
      arrayOf(R.mipmap.ic_logistics_paid, R.mipmap.ic_logistics_paid_active),
      arrayOf(R.mipmap.ic_logistics_collected, R.mipmap.ic_logistics_collected_active),
      arrayOf(R.mipmap.ic_logistics_shipping, R.mipmap.ic_logistics_shipping_active),
      arrayOf(R.mipmap.ic_logistics_delivering, R.mipmap.ic_logistics_delivering_active),
      arrayOf(R.mipmap.ic_logistics_signed, R.mipmap.ic_logistics_signed_active),
      arrayOf(R.mipmap.ic_logistics_finished, R.mipmap.ic_logistics_finished_active)
  )

  constructor(context: Context) : super(context) {
    setupViews()
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    setupViews()
  }

  /**
   * Set once at construction; the adapter is an inner class, so it can read deliveryTraceList and
   * statusIconResIds.
   */
  private fun setupViews() {
    layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    adapter = DeliveryAdapter()
  }

  inner class DeliveryAdapter : RecyclerView.Adapter<DeliveryListHolder>() {
    override fun getItemCount(): Int {
      // A null list shows no rows.
      return deliveryTraceList?.size ?: 0
    }

    override fun onBindViewHolder(holder: DeliveryListHolder, position: Int) {
      holder.isActive = position == 0
      val item = deliveryTraceList?.getOrNull(position)
      holder.time?.apply { text = item?.time }
      holder.detail?.apply { text = item?.desc }
      holder.statusTitle?.apply { text = item?.node }
      // Only an explicit true counts as a child; null falls through to a normal status row.
      if (true == item?.isChild) {
        holder.statusTitle?.visibility = View.GONE
        holder.statusIcon?.imageResource = R.drawable.ic_delivery_status_dot
      } else {
        holder.statusTitle?.visibility = View.VISIBLE
        // Status picks the row and the active flag picks the column; for example, status 3 at
        // position 0 uses the active icon of row 3, while a status outside 0..6 gets resource id
        // 0.
        val statusId = item?.status ?: 0
        val isActive = position == 0
        holder.statusIcon?.imageResource = statusIconResIds.getOrNull(statusId)?.get(if (isActive) 1 else 0) ?: 0
      }
      // With 4 entries, only position 3 hides the line.
      if (position == deliveryTraceList?.lastIndex) {
        holder.line?.visibility = View.GONE
      } else {
        holder.line?.visibility = View.VISIBLE
      }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeliveryListHolder {
      val view = LayoutInflater.from(context).inflate(R.layout.view_order_logistics_detail_list_item, parent, false)
      return DeliveryListHolder(view)
    }
  }

  /**
   * Looks up the child views once per holder; an id missing from the layout leaves its field null,
   * and the ?. calls then skip it.
   */
  class DeliveryListHolder(val v: View) : RecyclerView.ViewHolder(v) {
    /**
     * Recolors only the title and detail; the time text keeps its layout color.
     */
    var isActive: Boolean = false
      set(value) {
        if (value) {
          this.statusTitle?.textColor = Color.BLACK
          this.detail?.textColor = Color.BLACK
        } else {
          // Inactive rows use this fixed color value, passed through opaque.
          this.statusTitle?.textColor = 10066329.opaque
          this.detail?.textColor = 10066329.opaque
        }
        field = value
      }
    var statusIcon: ImageView? = v.findViewById(R.id.iv_status_icon)
    var statusTitle: TextView? = v.findViewById(R.id.tv_status_title)
    var detail: TextView? = v.findViewById(R.id.tv_detail)
    var time: TextView? = v.findViewById(R.id.tv_time)
    var line: View? = v.findViewById(R.id.line)
  }
}
