/*
 * Shows the graffiti gifts as a horizontal-width-limited row of cells, each with a name, thumbnail
 * and price, and marks at most one cell as selected. The adapter keeps its own copy of the gifts,
 * filled by setData, and an index of the selected cell. On bind, the selected cell gets a
 * highlighted background and a pulsing thumbnail. Every other cell gets a transparent background
 * and its pulse is stopped. A click records the cell's index and forwards the gift to the
 * listener.
 */
package com.baidu.live.giftpanel.graffiti

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.live.component.gift.panel.R
import com.baidu.live.giftdata.AlaGiftItem
import com.baidu.live.utils.ListUtils
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.facebook.drawee.view.SimpleDraweeView

class GraffitiGiftListAdapter constructor(val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only setData changes this list; it is cleared and refilled there, never replaced.
     */
    private var graffitiList: ArrayList<AlaGiftItem> = arrayListOf()

    /**
     * -1 matches no position, so every cell draws unselected until a click or setSelectedPosition
     * sets an index. Changing this value does not redraw anything by itself; the highlight moves
     * only when cells are bound again.
     */
    private var mSelectedPosition: Int = -1

    var listener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        return ListUtils.getCount(graffitiList)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = graffitiList[position]
        (holder as Holder).setData(context, item);
        // The handler captures the position from bind time, so it reports the index this cell had
        // when it was last bound.
        holder.rootLayout?.setOnClickListener {
            mSelectedPosition = position
            listener?.onItemClick(item, position)
        }
        // Holders are recycled, so a holder that last showed the selected gift would keep pulsing
        // at a partial scale. Cancelling before the check clears that state.
        holder.cancelGiftThumbnailAnim()
        if (position == mSelectedPosition) {
            (holder.rootLayout)?.background =
                context.resources.getDrawable(R.drawable.gift_panel_item_selected_bg)
            holder.startGiftThumbnailAnim(holder.itemImage)
        } else {
            (holder.rootLayout)?.background =
                context.resources.getDrawable(R.drawable.sdk_transparent_bg)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view is inflated without a parent, so the root can have null layout params until
        // RecyclerView assigns them. Holder.setData checks for that.
        val inflate = View.inflate(context, R.layout.liveshow_graffiti_item_layout, null)
        val viewHolder = Holder(inflate)
        return viewHolder
    }

    /**
     * Copies the elements, so later changes to the caller's list don't reach the adapter until
     * setData is called again. Every cell is then rebound.
     */
    fun setData(list: ArrayList<AlaGiftItem>) {
        graffitiList.clear()
        graffitiList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * The index is stored without a notify call; callers that need the highlight shown must
     * trigger a rebind.
     */
    fun setSelectedPosition(pos: Int) {
        mSelectedPosition = pos
    }

    class Holder constructor(val view: View) : RecyclerView.ViewHolder(view) {
        var rootLayout: View = view.findViewById<View>(R.id.graffiti_item_root)
        var itemName: TextView = view.findViewById<TextView>(R.id.graffiti_item_name)
        var itemImage: SimpleDraweeView = view.findViewById<SimpleDraweeView>(R.id.graffiti_item_iv)
        var itemPrice: TextView = view.findViewById<TextView>(R.id.graffiti_item_price)
        private var mGiftThumbnailAnim: AnimatorSet? = null

        /**
         * Cancelling leaves the thumbnail at whatever scale it had reached, so the scale is reset
         * to 1. Clearing the reference makes a second call do nothing.
         */
        fun cancelGiftThumbnailAnim() {
            if (mGiftThumbnailAnim != null) {
                mGiftThumbnailAnim!!.cancel()
                itemImage.scaleX = 1f
                itemImage.scaleY = 1f
                mGiftThumbnailAnim = null
            }
        }

        fun setData(context: Context, itemInfo: AlaGiftItem) {
            itemName.text = itemInfo.gift_name
            itemImage.setImageURI(itemInfo.thumbnail_url)
            itemPrice.text =
                context.resources.getString(R.string.ala_gift_price_tdou_label, itemInfo.price)
            val layoutParams = rootLayout.layoutParams
            if (layoutParams != null) {
                // Each cell is a quarter of the screen's shorter side, for example 1080 px gives
                // 270 px. When the params are still null, the width from the XML is kept.
                layoutParams.width = (LiveUIUtils.getScreenMinLen() * 0.25f).toInt()
            }
        }

        /**
         * Shrinks the view to 90% in both axes over 500 ms and grows it back in REVERSE, repeating
         * forever, so one pulse lasts 1 s. It overwrites any running set without cancelling it, so
         * callers cancel first, as onBindViewHolder does.
         */
        fun startGiftThumbnailAnim(view: View) {
            val animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.9f)
                .setDuration(500)
            animatorX.interpolator = AccelerateDecelerateInterpolator()
            animatorX.repeatCount = ValueAnimator.INFINITE
            animatorX.repeatMode = ValueAnimator.REVERSE
            val animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.9f)
                .setDuration(500)
            animatorY.interpolator = AccelerateDecelerateInterpolator()
            animatorY.repeatCount = ValueAnimator.INFINITE
            animatorY.repeatMode = ValueAnimator.REVERSE

            mGiftThumbnailAnim = AnimatorSet()
            mGiftThumbnailAnim!!.play(animatorX).with(animatorY)
            mGiftThumbnailAnim!!.start()
        }
    }

    interface OnItemClickListener {
        fun onItemClick(itemInfo: AlaGiftItem, position: Int)
    }
}
