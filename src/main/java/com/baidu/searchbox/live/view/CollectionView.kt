/*
 * Shows a horizontally scrolling strip of collection items under an optional title, using an
 * inflated layout. The constructor builds a horizontal LinearLayoutManager and a
 * CollectionAdapter. It also routes the adapter's item clicks to this view's own
 * OnCollectionListener. setData pushes the title and item list into the views and swaps in a fresh
 * item decoration that spaces items by their position. It then posts a scroll to
 * model.currentPosition. The adapter binds each item's poster, title, viewer count and a type tag,
 * and sets hasDisplay on every item it binds.
 */
package com.baidu.searchbox.live.view

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.baidu.searchbox.live.data.bean.CollectionModel
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.sdk.R
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView

class CollectionView : RelativeLayout {
    private var listener: OnCollectionListener? = null
    private lateinit var titleView: TextView
    private lateinit var dividerView: View
    private lateinit var recycleView: RecyclerView
    private var layoutManager: LinearLayoutManager? = null
    private var adapter: CollectionAdapter? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * initView must run before updateUI, because updateUI touches the lateinit titleView and
     * dividerView; reversing them would throw UninitializedPropertyAccessException.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
        updateUI()
    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.liveshow_cmp_collection, this)
        titleView = view.findViewById(R.id.liveshow_collection_title)
        dividerView = view.findViewById(R.id.liveshow_collection_divider)
        recycleView = view.findViewById(R.id.liveshow_collection_list)
        layoutManager = LinearLayoutManager(context)
        layoutManager?.orientation = LinearLayoutManager.HORIZONTAL
        recycleView.layoutManager = layoutManager
        adapter = CollectionAdapter(context)
        recycleView.adapter = adapter
        // A click travels from the holder's root view to this bridge and then to the outer
        // listener. That listener stays null until setListener is called, so earlier clicks are
        // dropped.
        adapter?.setCollectionListener(object : CollectionAdapter.OnClickItemListener {
            override fun onClickItem(model: CollectionModel.Item, position: Int) {
                listener?.onClickItem(model, position)
            }
        })
    }

    /**
     * Runs only from the constructor, so these two colours are set once and never re-applied by
     * setData.
     */
    private fun updateUI() {
        titleView.setTextColor(context.resources.getColor(R.color.liveshow_collection_title_text_color))
        dividerView.setBackgroundColor(context.resources.getColor(R.color.liveshow_collection_divider_color))
    }

    fun setData(model: CollectionModel) {

        // TextUtils.isEmpty is true for both null and "", so either value hides the title instead
        // of showing a blank line.
        if (TextUtils.isEmpty(model.title)) {
            titleView.visibility = View.GONE
        } else {
            titleView.text = model.title
            titleView.visibility = View.VISIBLE
        }

        adapter?.setData(model.lists)
        // Each setData adds a decoration that captures that call's model, so older ones are
        // removed first; without this, offsets from every call would stack up.
        while (recycleView.itemDecorationCount > 0) {
            recycleView.removeItemDecorationAt(0)
        }
        recycleView.addItemDecoration(object : RecyclerView.ItemDecoration(){
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Offsets are left and right only: the first item gets the left margin on its
                // start side, the last gets the right margin on its end side, and all others get
                // the middle margin on both sides. With three items: 0 gets (left, middle), 1 gets
                // (middle, middle), 2 gets (middle, right). A single item matches the first branch
                // and returns, so it gets (left, middle) and never the right margin.
                val position = parent.getChildLayoutPosition(view)
                if (position == 0) {
                    outRect.set(context.resources.getDimensionPixelSize(R.dimen.liveshow_collection_item_left_margin),
                            0, context.resources.getDimensionPixelSize(R.dimen.liveshow_collection_item_middle_margin), 0)
                    return
                }
                if (position == model.lists.size - 1) {
                    outRect.set(context.resources.getDimensionPixelSize(R.dimen.liveshow_collection_item_middle_margin),
                            0, context.resources.getDimensionPixelSize(R.dimen.liveshow_collection_item_right_margin), 0)
                    return
                }
                outRect.set(context.resources.getDimensionPixelSize(R.dimen.liveshow_collection_item_middle_margin),
                        0, context.resources.getDimensionPixelSize(R.dimen.liveshow_collection_item_middle_margin), 0)
            }
        })
        // Posting defers the scroll until after the current message has finished, giving the
        // adapter change a chance to be processed first. Offset 0 places the current item's start
        // edge at the list's start.
        post { layoutManager?.scrollToPositionWithOffset(model.currentPosition, 0) }

    }

    fun setListener(listener: OnCollectionListener) {
        this.listener = listener
    }

    class CollectionAdapter : RecyclerView.Adapter<CollectionAdapter.CollectionItemHolder> {
        companion object {
            /**
             * These codes are compared as strings against item.type in onBindViewHolder.
             */
            const val COLLECTION_TYPE_PREVIEW = "1"
            const val COLLECTION_TYPE_LIVE = "2"
            const val COLLECTION_TYPE_BACK = "3"
        }

        /**
         * Corner radius is 3dp converted to pixels, computed once in the constructor and used for
         * all four corners of every poster.
         */
        private var round: Float = 0f
        private var listener: OnClickItemListener? = null
        val context: Context
        private var lists: List<CollectionModel.Item>? = null

        constructor(context: Context) : super() {
            this.context = context
            round = DeviceUtil.ScreenInfo.dp2px(context, 3F).toFloat()
        }

        override fun getItemCount(): Int {
            // Before the first setData, lists is null and the list shows zero items.
            return lists?.size ?: 0
        }

        fun setCollectionListener(listener: OnClickItemListener?) {
            this.listener = listener
        }

        fun setData(lists: List<CollectionModel.Item>) {
            this.lists = lists
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: CollectionItemHolder, position: Int) {
            // item is null only when lists is null; in that case the holder is left unbound.
            val item = lists?.get(position)
            if (item != null) {
                holder.itemPoster.setImageURI(item.poster)
                val roundingParams = RoundingParams.fromCornersRadii(round, round, round, round)
                holder.itemPoster.hierarchy.roundingParams = roundingParams
                holder.itemTitle.text = item.title
                if (item.isCurrentRoom) {
                    holder.itemTitle.setTextColor(context.resources.getColor(R.color.liveshow_collection_item_title_selected_text_color))
                } else {
                    holder.itemTitle.setTextColor(context.resources.getColor(R.color.liveshow_collection_item_title_normal_text_color))
                }

                // The literal "1" equals COLLECTION_TYPE_PREVIEW, so preview items never show a
                // viewer count, even when userNum is set.
                if (TextUtils.isEmpty(item.userNum) || item.type == "1") {
                    holder.itemJoinNum.visibility = View.GONE
                } else {
                    holder.itemJoinNum.text = item.userNum
                    holder.itemJoinNum.visibility = View.VISIBLE
                    holder.itemJoinNum.setTextColor(context.resources.getColor(R.color.liveshow_collection_item_join_num_text_color))
                }

                // Holders are recycled, so each branch sets the visibility of both the static tag
                // image and the Lottie view. This keeps a state left over from an earlier item
                // from showing through.
                if (item.type == COLLECTION_TYPE_LIVE) {
                    holder.itemTagLayout.background = context.resources.getDrawable(R.drawable.liveshow_collection_item_tag_live_bg)
                    holder.itemTagImg.visibility = View.GONE
                    holder.itemTagImg.setImageDrawable(null)
                    holder.itemTagImgAni.visibility = View.VISIBLE
                    // Night mode chooses which Lottie asset to load. Any exception from reading
                    // the live context or loading the asset hides only the animation; the "live"
                    // tag text below is still set.
                    try {
                        if (LiveSdkRuntime.getLiveContext().isNightMode) {
                            holder.itemTagImgAni.setAnimation("lottie/liveshow_collection_live_night.json")
                        } else {
                            holder.itemTagImgAni.setAnimation("lottie/liveshow_collection_live_ani.json")
                        }
                        holder.itemTagImgAni.playAnimation()
                    } catch (e: Exception) {
                        holder.itemTagImgAni.visibility = View.GONE
                    }
                    holder.itemTagText.text = context.resources.getString(R.string.liveshow_collection_tag_live)
                    holder.itemTagText.setTextColor(context.resources.getColor(R.color.liveshow_collection_item_tag_text_color))
                } else if (item.type == COLLECTION_TYPE_BACK) {
                    holder.itemTagLayout.background = context.resources.getDrawable(R.drawable.liveshow_collection_item_tag_back_bg)
                    holder.itemTagImgAni.visibility = View.GONE
                    holder.itemTagImg.visibility = View.VISIBLE
                    holder.itemTagImg.setImageDrawable(context.resources.getDrawable(R.drawable.liveshow_collection_item_tag_back))
                    holder.itemTagText.text = context.resources.getString(R.string.liveshow_collection_tag_back)
                    holder.itemTagText.setTextColor(context.resources.getColor(R.color.liveshow_collection_item_tag_text_color))
                } else if (item.type == COLLECTION_TYPE_PREVIEW) {
                    holder.itemTagLayout.background = context.resources.getDrawable(R.drawable.liveshow_collection_item_tag_preview_bg)
                    holder.itemTagImgAni.visibility = View.GONE
                    holder.itemTagImg.visibility = View.VISIBLE
                    holder.itemTagImg.setImageDrawable(context.resources.getDrawable(R.drawable.liveshow_collection_item_tag_preview))
                    holder.itemTagText.text = context.resources.getString(R.string.liveshow_collection_tag_preview)
                    holder.itemTagText.setTextColor(context.resources.getColor(R.color.liveshow_collection_item_tag_text_color))
                }
                // The lambda captures the item and the position at bind time. The listener itself
                // is read when the click happens, so a listener set later still receives the
                // click.
                holder.itemRootView.setOnClickListener {
                    listener?.onClickItem(item, position)
                }
                // The flag is set on every bind, including rebinds after scrolling or
                // notifyDataSetChanged, not just on the first display.
                item.hasDisplay = true
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionItemHolder {
            // attachToRoot is false because RecyclerView attaches item views itself; parent is
            // passed only so the item's layout params are resolved.
            val view = LayoutInflater.from(context).inflate(R.layout.liveshow_collection_item, parent, false)
            return CollectionItemHolder(view)
        }

        /**
         * All subviews are looked up once when the holder is created, so each later bind reuses
         * them instead of searching the view tree again.
         */
        class CollectionItemHolder(val view: View) : RecyclerView.ViewHolder(view) {
             var itemRootView: RelativeLayout = view.findViewById(R.id.collection_item_container)
             var itemTitle: TextView = view.findViewById(R.id.collection_item_title)
             var itemPoster: SimpleDraweeView = view.findViewById(R.id.collection_item_poster)
             var itemJoinNum: TextView = view.findViewById(R.id.collection_item_num)
             var itemTagLayout: RelativeLayout = view.findViewById(R.id.collection_item_tag_layout)
             var itemTagImg: ImageView = view.findViewById(R.id.collection_item_tag_img)
             var itemTagImgAni: LottieAnimationView = view.findViewById(R.id.collection_item_tag_img_ani)
             var itemTagText: TextView = view.findViewById(R.id.collection_item_tag_text)
        }

        interface OnClickItemListener {
            fun onClickItem(model: CollectionModel.Item, position: Int)
        }
    }

    /**
     * Host-facing callback. It receives the same item and bound position that the adapter's
     * OnClickItemListener reports.
     */
    interface OnCollectionListener {

        fun onClickItem(model: CollectionModel.Item, position: Int)

    }
}
