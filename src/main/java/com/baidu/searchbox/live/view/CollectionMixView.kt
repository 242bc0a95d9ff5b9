/*
 * A scrolling two-column grid shows collection entries, with a shimmer placeholder and an error
 * view laid over the same inflated layout. setData passes the entry list to CollectionAdapter and
 * shows the shimmer only when there is no list or it is empty. The adapter binds each entry and
 * reports clicks and first displays through OnClickItemListener, which the view forwards to the
 * OnCollectionListener given to setListener. The shimmer and error views are created on first use.
 * Showing the error hides the shimmer, and setData hides the error.
 */
package com.baidu.searchbox.live.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.searchbox.live.data.bean.CollectionMixModel
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.utils.NumberUtils
import com.baidu.searchbox.live.utils.SkinUtils
import com.baidu.searchbox.live.widget.BrifCollectionErrorView
import com.baidu.searchbox.live.widget.LiveTagView
import com.baidu.searchbox.live.widget.shimmer.BdShimmerView
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView

class CollectionMixView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {
    /**
     * Assigned in initView from the init block, so it is ready once construction finishes.
     */
    private lateinit var recycleView: RecyclerView
    /**
     * Null until showLoading(true) first runs; it is then reused and only toggled between visible
     * and gone.
     */
    private var loadingView: BdShimmerView? = null
    private var errorView: BrifCollectionErrorView? = null
    /**
     * Until setListener is called, clicks and first-display events from the adapter are dropped.
     */
    private var listener: OnCollectionListener? = null
    /**
     * Typed as LinearLayoutManager but holds a GridLayoutManager, which is a subclass.
     */
    private lateinit var layoutManager: LinearLayoutManager
    private var adapter: CollectionAdapter? = null

    init {
        initView()
    }

    private fun initView() {
        // Passing this as root attaches the layout as the scroll view's only child, which the
        // overlay code later reaches with getChildAt(0).
        LayoutInflater.from(context).inflate(R.layout.liveshow_cmp_collection2, this)
        recycleView = findViewById(R.id.liveshow_collection_list)
        layoutManager = GridLayoutManager(context, 2)
        recycleView.layoutManager = layoutManager
        adapter = CollectionAdapter(context)
        recycleView.adapter = adapter
        // The bridge reads listener when each event fires, so a listener set after construction
        // still gets events.
        adapter?.setCollectionListener(object : CollectionAdapter.OnClickItemListener {
            override fun onClickItem(model: CollectionMixModel.ItemMix, position: Int) {
                listener?.onClickItem(model, position)
            }
            override fun onItemInflate(model: CollectionMixModel.ItemMix, position: Int) {
                listener?.onItemInflate(model, position)
            }
        })
    }

    private fun showLoading(show: Boolean) {
        if (show) {
            if (loadingView == null) {
                loadingView = BdShimmerView(context)
                // Like the error view, the shimmer goes into the inflated layout.
                (getChildAt(0) as ViewGroup).addView(loadingView)
            }
            // The shimmer type is picked from the host's night-mode flag, and it is set again each
            // time the shimmer is shown.
            loadingView?.setType(
                if (!LiveSdkRuntime.getLiveContext().isNightMode) 1 else 0)
            loadingView?.visibility = View.VISIBLE
            loadingView?.startShimmerAnimation()
        } else {
            // Hiding only stops the animation and keeps the view for later reuse.
            loadingView?.visibility = View.GONE
            loadingView?.stopShimmerAnimation()
        }
    }

    /**
     * Traces: a null model or null list leaves the adapter as it is and shows the shimmer. An
     * empty list clears the adapter and still shows the shimmer. A list of 5 entries fills the
     * grid and hides the shimmer. Each call hides the error view.
     */
    fun setData(model: CollectionMixModel?) {
        val size: Int? = model?.lists?.size
        if (size != null && size >= 0) {
            adapter?.setData(model!!.lists)
        }
        showLoading(size == null || size == 0)
        showCollectionError(false)
    }

    fun setListener(listener: OnCollectionListener) {
        this.listener = listener
    }

    /**
     * Showing the error also hides the shimmer. Hiding the error leaves the shimmer as it is.
     */
    fun showCollectionError(show: Boolean) {
        if (show) {
            if (errorView == null) {
                errorView = BrifCollectionErrorView(context)
                // A scroll view holds one child, so the error view goes into the inflated layout.
                (getChildAt(0) as ViewGroup).addView(errorView)
            }
            errorView?.visibility = View.VISIBLE
            errorView?.showError(false)
            showLoading(false)
        } else {
            errorView?.visibility = View.GONE
        }
    }

    interface OnCollectionListener {
        fun onPagerSelected(isBrif: Boolean)
        fun onTabClickListener(isBrif: Boolean)
        fun onClickItem(model: CollectionMixModel.ItemMix, position: Int)
        fun onItemInflate(model: CollectionMixModel.ItemMix, position: Int)
    }

    class CollectionAdapter(val context: Context) : RecyclerView.Adapter<CollectionAdapter.CollectionItemHolder>() {
        private var lists: List<CollectionMixModel.ItemMix>? = null
        private var listener: OnClickItemListener? = null
        /**
         * The 8dp radius is converted to pixels once, at construction, using this context's
         * display density.
         */
        private var round: Float = DeviceUtil.ScreenInfo.dp2px(context, 8f).toFloat()    //圆角弧度

        override fun getItemCount(): Int {
            // Before any setData call, the count is 0 and the grid is empty.
            return lists?.size ?: 0
        }

        fun setCollectionListener(listener: OnClickItemListener?) {
            this.listener = listener
        }

        /**
         * Keeps a reference to the caller's list, not a copy, and asks for a full rebind of every
         * visible item.
         */
        fun setData(lists: List<CollectionMixModel.ItemMix>) {
            this.lists = lists
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: CollectionItemHolder, position: Int) {
            // If the entry is null, the holder is not rebound and keeps its previous content.
            val model = lists?.get(position)
            model?.let {
                holder.itemPoster.setImageURI(model.cover)
                // All four poster corners get the same radius, and it is applied again on every
                // bind.
                val rounding = RoundingParams.fromCornersRadii(round, round, round, round)
                val hierarchy = holder.itemPoster.hierarchy
                hierarchy.roundingParams = rounding

                holder.itemAvatar.setImageURI(model.hostAvatar)
                holder.itemUsername.text = model.hostName
                holder.itemUsername.setTextColor(
                    SkinUtils.getColor(context.resources, R.color.liveshow_alc55)
                )
                holder.itemTitle.text = model.title
                //选中状态判断
                if (model.isCurrentRoom) {
                    holder.itemTitle.setTextColor(context.resources.getColor(R.color.liveshow_collection_item_title_selected_text_color))
                } else {
                    holder.itemTitle.setTextColor(context.resources.getColor(R.color.liveshow_collection_item_title_normal_text_color))
                }
                // The viewer count appears only when userCount is non-empty and status is not "0".
                // For example, userCount "1200" with status "3" gives convertNumber(1200) inside
                // liveshow_s_watch. Every other case gives an empty string.
                val peopleCount =
                    if (!TextUtils.isEmpty(model.userCount) && model.status != 0.toString()) {
                        context.getString(R.string.liveshow_s_watch, NumberUtils.convertNumber(model.userCount!!.toLong()))
                    } else {
                        ""
                    }
                holder.liveStatusView.setPersonNum(peopleCount)
                // status is compared as a string: "0" is live, "3" is replay and "4" is preview.
                // Any other value hides the tag, because holders are recycled.
                holder.liveStatusView.visibility = View.VISIBLE
                if (model.status == 0.toString()) {
                    holder.liveStatusView.setLivingInfoNoBg(
                        context.resources.getString(R.string.liveshow_collection_tag_live)
                    )
                } else if (model.status == 3.toString()) {
                    holder.liveStatusView.setReplayInfo(
                        context.resources.getString(R.string.liveshow_collection_tag_back)
                    )
                } else if (model.status == 4.toString()) {
                    holder.liveStatusView.setReserveInfo(
                        context.resources.getString(R.string.liveshow_collection_tag_preview)
                    )
                } else {
                    holder.liveStatusView.visibility = View.GONE
                }
                // The position is captured at bind time, so a click reports the index the entry
                // had when it was last bound.
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        listener?.onClickItem(model, position)
                    }
                })
                // The hasDisplay flag lives on the model, so onItemInflate fires once per model
                // object, not once per bind. A new list of fresh models reports each entry again.
                if (!model.hasDisplay) {
                    listener?.onItemInflate(model, position)
                }
                model.hasDisplay = true
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionItemHolder {
            // The view is not attached here (false), because the RecyclerView adds it itself.
            val view = LayoutInflater.from(context).inflate(R.layout.liveshow_collection_item2, parent, false)
            return CollectionItemHolder(view)
        }

        /**
         * Looks up the child views once per holder, so binds do not repeat the findViewById calls.
         */
        class CollectionItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Refers to the same view as the inherited itemView.
             */
            val view = itemView
            var itemTitle: TextView = itemView.findViewById(R.id.collection_item_title)
            var itemPoster: SimpleDraweeView = itemView.findViewById(R.id.collection_item_poster)
            var itemAvatar: SimpleDraweeView = itemView.findViewById(R.id.collection_item_avatar)
            var itemUsername: TextView = itemView.findViewById(R.id.collection_item_username)
            var liveStatusView: LiveTagView = itemView.findViewById(R.id.collection_item_status)
        }

        interface OnClickItemListener {
            //点击收藏页具体直播间
            fun onClickItem(model: CollectionMixModel.ItemMix, position: Int)

            //创建ItemView时列表曝光
            fun onItemInflate(model: CollectionMixModel.ItemMix, position: Int)
        }
    }
}
