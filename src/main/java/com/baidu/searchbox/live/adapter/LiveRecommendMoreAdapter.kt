/*
 * Adapter for a RecyclerView of recommended live-room cards followed by one footer row that
 * reports load-more state. Items come in through setData, which replaces the backing list, and
 * addNew, which appends to it and inserts the new rows just before the footer. The footer always
 * sits at the last position, and assigning footerStatus re-binds it. setCurrentRoom marks the card
 * whose roomId matches the room being watched with a looping Lottie badge. Clicks and the first
 * binding of each item are passed to the registered OnItemClickListener.
 */
package com.baidu.searchbox.live.adapter

import android.animation.ValueAnimator
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.domain.LiveRecommendMoreInfo
import com.baidu.searchbox.live.lib.DeviceUtil
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.utils.NumberUtils
import com.baidu.searchbox.live.utils.SkinUtils
import com.baidu.searchbox.live.widget.ImageTextView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeController
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder

class LiveRecommendMoreAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list, held by reference rather than copied, so changes made to the caller's list
     * show up here. It stays null until setData is called.
     */
    private var lists: ArrayList<LiveRecommendMoreInfo>? = null
    /**
     * Footer state, one of the MoreFooterHolder STATUS_* values. The default of 1 is STATUS_GONE,
     * which hides the footer. The setter re-binds only the footer row, which is the last position.
     */
    var footerStatus = 1
        set(status) {
            field = status
            notifyItemChanged(itemCount - 1)
        }
    /**
     * Room id matched against each item's roomId to choose which card shows the viewing badge.
     */
    private var currentRoomId: String? = null

    private var listener: OnItemClickListener? = null

    fun setListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    fun addNew(list: ArrayList<LiveRecommendMoreInfo>) {
        // This is the footer's old index. The new rows are inserted there, which pushes the footer
        // down. For example, with 4 items the footer is at 4, 3 rows are inserted at 4..6, and the
        // footer moves to 7.
        val lastPosition = itemCount - 1
        // If setData was never called, lists is null and the new items are dropped without a
        // notification.
        lists?.addAll(list) ?: return
        notifyItemRangeInserted(lastPosition, list.size)
    }

    /**
     * The count is the list size plus one for the footer. A null list counts as 1, so the footer
     * alone is shown.
     */
    override fun getItemCount(): Int {
        lists?.let {
            return it.size + 1
        }
        return 1
    }

    /**
     * Only the last position is the footer. Every other position maps to the list index of the
     * same number.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == itemCount - 1) {
            ITEM_TYPE_FOOTER
        } else {
            ITEM_TYPE_DATA
        }
    }

    /**
     * This is true for the footer position, including position 0 when the list is null or empty.
     */
    fun isBottomView(position: Int): Boolean {
        return getItemViewType(position) == ITEM_TYPE_FOOTER
    }

    fun isEmptyList(): Boolean {
        // A list that was never set counts as empty.
        return lists?.isEmpty() ?: true
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        if (itemViewType == ITEM_TYPE_DATA) {
            // The position is used directly as the list index, because data rows come before the
            // footer.
            val info = lists?.get(position)
            info?.let {
                holder as MoreHolder
                holder.setData(info)
                // The viewing badge is recomputed on every bind, because recycled holders keep the
                // state from their previous item.
                holder.setCurrentViewing(currentRoomId == info.roomId)
                holder.rootLayout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        listener?.onItemClick(info, position)
                    }
                })
                // The showed flag lives on the data object, so onItemShow fires once per item even
                // if the row is bound again after scrolling or notifyDataSetChanged.
                if (!info.showed) {
                    info.showed = true
                    listener?.onItemShow(info, position)
                }
            }
        } else if (itemViewType == ITEM_TYPE_FOOTER){
            (holder as MoreFooterHolder).setStatus(footerStatus)
        }
    }

    /**
     * Any view type other than ITEM_TYPE_DATA gets a footer holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            ITEM_TYPE_DATA -> MoreHolder(View.inflate(context, R.layout.liveshow_recommend_more_item, null))
            else -> {
                val view = View.inflate(context, R.layout.liveshow_recommend_more_footer_item, null)
                MoreFooterHolder(view)
            }
        }
    }

    /**
     * The badge animation is stopped when a card leaves the window. It is restarted by
     * setCurrentViewing in the next bind.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        (holder as? MoreHolder)?.setCurrentViewing(false)
    }

    /**
     * A full refresh happens only when the id actually changes. That refresh re-binds every card,
     * so the old card loses its badge and the new one gains it.
     */
    fun setCurrentRoom(roomId: String?) {
        if (currentRoomId != roomId) {
            currentRoomId = roomId
            notifyDataSetChanged()
        }
    }

    /**
     * Replaces the whole list and refreshes all rows, footer included.
     */
    fun setData(lists: ArrayList<LiveRecommendMoreInfo>) {
        this.lists = lists
        notifyDataSetChanged()
    }

    /**
     * Holder for one recommended-room card. It sizes and rounds the cover once in init, then fills
     * the title, cover, host, watch count, tag and viewing badge on each bind.
     */
    class MoreHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var rootLayout: View = view.findViewById(R.id.liveshow_recommend_more_root_layout)
        var itemTitle: TextView = view.findViewById(R.id.liveshow_recommend_more_title)
        var itemCover: SimpleDraweeView = view.findViewById(R.id.liveshow_recommend_more_cover)
        var itemAvatar: SimpleDraweeView = view.findViewById(R.id.liveshow_recommend_more_avatar)
        var itemAuthor: TextView = view.findViewById(R.id.liveshow_recommend_more_author)
        var liveshowRecommendMoreInfo: TextView =
            view.findViewById(R.id.liveshow_recommend_more_info)
        var liveshowRecommendMorePlaybackIcon: View =
            view.findViewById(R.id.liveshow_recommend_more_playback_icon)
        var bottomTag: ImageTextView = view.findViewById(R.id.liveshow_recommend_more_bottom_tag)
        var liveshowRecommendMoreViewingLottie: LottieAnimationView =
            view.findViewById(R.id.liveshow_recommend_more_viewing_lottie)
        var liveshowRecommendMoreViewingLayout: View =
            view.findViewById(R.id.liveshow_recommend_more_viewing_layout)

        init {
            // 两列封面平分 82% 屏宽减去间距后的宽度
            val itemWidth = LiveUIUtils.getScreenWidth() *0.82f
            val itemPadding = DeviceUtil.ScreenInfo.dp2px(itemCover.context, 37f)
            // Example: a 1080 px screen at density 3 gives 885.6 - 111 = 774.6, truncated to 774,
            // halved to 387 px of cover width.
            val coverWidth = (itemWidth - itemPadding).toInt() / 2f
            itemCover.layoutParams.width = coverWidth.toInt()
            // All four corners of the cover get an 8 dp radius, with a border color set on the
            // same rounding params.
            val roundRadius = DeviceUtil.ScreenInfo.dp2pxf(itemCover.context, 8f)
            val coverParam = RoundingParams.fromCornersRadii(
                    roundRadius, roundRadius, roundRadius,
                    roundRadius
            )
            coverParam.borderColor =
                view.context.resources.getColor(R.color.liveshow_recommend_image_border)
            itemCover.hierarchy.roundingParams = coverParam
            itemAvatar?.let {
                itemAvatar.hierarchy?.roundingParams?.apply {
                    borderColor =
                        view.context.resources.getColor(R.color.liveshow_recommend_image_border)
                }
            }
            val set = ConstraintSet()
            set.clone(rootLayout as ConstraintLayout)
            // The badge animation loops without end until setCurrentViewing(false) cancels it.
            liveshowRecommendMoreViewingLottie.repeatCount = ValueAnimator.INFINITE
            liveshowRecommendMoreViewingLottie.setAnimation(
                "lottie/liveshow_room_viewing.json"
            )
            // The badge starts visible, but every bind calls setCurrentViewing, which sets its
            // real visibility.
            liveshowRecommendMoreViewingLayout.visibility = View.VISIBLE
        }

        /**
         * A null item leaves every view as it was, so a recycled holder keeps its old content.
         */
        fun setData(itemInfo: LiveRecommendMoreInfo?) {
            itemInfo?.let {
                itemTitle.text = itemInfo.title
                loadCover(itemCover, itemInfo.cover)
                itemAvatar.setImageURI(itemInfo.hostAvatar)
                itemAuthor.text = itemInfo.hostName
                setBottomTag(itemInfo)
                SkinUtils.setViewTextColor(itemTitle, R.color.liveshow_alc2_alpha90)
                SkinUtils.setViewTextColor(itemAuthor, R.color.liveshow_alc55)

                // Status "3" is the replay case. It shows the playback icon and the time length
                // instead of a viewer count.
                if (itemInfo.status == 3.toString()) {
                    //回放
                    liveshowRecommendMorePlaybackIcon.visibility = View.VISIBLE
                    liveshowRecommendMoreInfo.text = itemInfo.timeLength
                } else {
                    // Items with inWhiteList == 1 show userCount with the watch string. All others
                    // show onlineUserCount with the online string. Text that is not a number is
                    // shown as 0.
                    if (itemInfo.inWhiteList == 1) {
                        liveshowRecommendMoreInfo.text =
                            liveshowRecommendMoreInfo.context.getString(
                                com.baidu.searchbox.live.sdk.R.string.liveshow_s_watch,
                                NumberUtils.convertNumber(
                                    itemInfo.userCount.toLongOrNull() ?: 0L
                                )
                            )
                    } else {
                        liveshowRecommendMoreInfo.text =
                            liveshowRecommendMoreInfo.context.getString(
                                com.baidu.searchbox.live.sdk.R.string.liveshow_s_watch_online,
                                NumberUtils.convertNumber(
                                    itemInfo.onlineUserCount.toLongOrNull() ?: 0L
                                )
                            )
                    }
                    liveshowRecommendMorePlaybackIcon.visibility = View.GONE
                }
            }
        }

        /**
         * The image is decoded at the cover width and a 16:9 height. For example, 387 px wide
         * gives (387 * 9 / 16).toInt() = 217 px high. Passing the old controller lets Fresco reuse
         * it when the holder is recycled.
         */
        private fun loadCover(itemCover: SimpleDraweeView, cover: String?) {
            val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(cover))
                    .setResizeOptions(
                        ResizeOptions(
                        itemCover.layoutParams.width,
                        (itemCover.layoutParams.width * 9f / 16).toInt()
                    )).build()
            val controller: PipelineDraweeController = (Fresco.newDraweeControllerBuilder()
                    .setOldController(itemCover.controller) as PipelineDraweeControllerBuilder)
                    .setImageRequest(request)
                    .build() as PipelineDraweeController
            itemCover.controller = controller
        }

        /**
         * Starts or stops the looping badge and shows or hides its layout together, so the
         * animation never runs while hidden.
         */
        fun setCurrentViewing(isCurrentViewing: Boolean) {
            if (isCurrentViewing) {
                liveshowRecommendMoreViewingLottie.playAnimation()
                liveshowRecommendMoreViewingLayout.visibility = View.VISIBLE
            } else {
                liveshowRecommendMoreViewingLottie.cancelAnimation()
                liveshowRecommendMoreViewingLayout.visibility = View.GONE
            }
        }

        /**
         * Shows a tag from the first object of the bottomTag JSON array. Each rejection path hides
         * the tag, so a recycled holder never keeps a stale tag.
         */
        private fun setBottomTag(itemInfo: LiveRecommendMoreInfo?) {
            if (itemInfo?.bottomTag == null) {
                bottomTag.visibility = View.GONE
                return
            }
            val tagObject = itemInfo?.run { itemInfo.bottomTag?.optJSONObject(0) }
            if (tagObject == null) {
                bottomTag.visibility = View.GONE
                return
            }
            val tagType = tagObject.optString("type")
            val tagName = tagObject.optString("msg")

            // Both type and msg must be non-empty. optString returns an empty string when a key is
            // absent, so a missing key also hides the tag.
            if (TextUtils.isEmpty(tagType) || TextUtils.isEmpty(tagName)) {
                bottomTag.visibility = View.GONE
                return
            }

            // Only these five types are rendered. Any other type hides the tag.
            if (tagType != "hongbao" &&
                tagType != "lottery" &&
                tagType != "speech" &&
                tagType != "goods" &&
                tagType != "hour_top10"
            ) {
                bottomTag.visibility = View.GONE
                return
            }

            //haokan 不展示 speech 标签
            if (LiveSdkRuntime.isHaokan() && tagType == "speech") {
                bottomTag.visibility = View.GONE
                return
            }

            // Text size, color, padding and spacing are set on every bind, because they are shared
            // by every tag type.
            bottomTag.visibility = View.VISIBLE
            bottomTag.setTextSizePx(LiveUIUtils.dp2px(10F))
            bottomTag.setText(tagName)
            bottomTag.setTextColor(R.color.liveshow_alc85)
            bottomTag.setLeftRightPadding(LiveUIUtils.dp2px(5F), LiveUIUtils.dp2px(6F))
            bottomTag.setImageTextSpace(LiveUIUtils.dp2px(2F))
            when (tagType) {
                "goods" -> {
                    bottomTag.setBg(bottomTag.context.resources.getDrawable(R.drawable.liveshow_recommend_tag_bg))
                    bottomTag.setImage(R.drawable.liveshow_recommend_more_tag_sale)
                }
                "lottery" -> {
                    bottomTag.setBg(bottomTag.context.resources.getDrawable(R.drawable.liveshow_recommend_tag_bg))
                    bottomTag.setImage(R.drawable.liveshow_recommend_more_tag_lottery)
                }
                "hongbao" -> {
                    bottomTag.setBg(bottomTag.context.resources.getDrawable(R.drawable.liveshow_recommend_tag_bg))
                    bottomTag.setImage(R.drawable.liveshow_recommend_more_tag_hongbao)
                }
                "speech" -> {
                    bottomTag.setBg(bottomTag.context.resources.getDrawable(R.drawable.liveshow_recommend_tag_bg))
                    bottomTag.setImage(R.drawable.liveshow_recommend_more_tag_connect)
                }
                "hour_top10" -> {
                    // hour_top10 uses a background resource id and its own style. The other four
                    // types share one background drawable.
                    bottomTag.setBgRes(R.drawable.liveshow_recommend_tag_bg_style2)
                    bottomTag.setImage(R.drawable.liveshow_recommend_more_tag_hot)
                }
            }
            // 标签贴在封面左下角
            val set = ConstraintSet()
            set.clone(rootLayout as ConstraintLayout)
            // Both connections use a 5 dp margin from the cover's left and bottom edges. The set
            // is cloned from the current layout so the other constraints are kept.
            set.connect(
                R.id.liveshow_recommend_more_bottom_tag,
                ConstraintSet.LEFT,
                R.id.liveshow_recommend_more_cover,
                ConstraintSet.LEFT,
                LiveUIUtils.dp2px(5F)
            )
            set.connect(
                R.id.liveshow_recommend_more_bottom_tag,
                ConstraintSet.BOTTOM,
                R.id.liveshow_recommend_more_cover,
                ConstraintSet.BOTTOM,
                LiveUIUtils.dp2px(5F)
            )
            set.applyTo(rootLayout as ConstraintLayout)
        }
    }

    /**
     * Holder for the trailing footer row. It switches between loading, no-more and error views
     * according to footerStatus.
     */
    class MoreFooterHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var loadingView: View = view.findViewById(R.id.liveshow_recommend_more_footer_loading)
        var noMoreView: TextView = view.findViewById(R.id.liveshow_recommend_more_footer_nomore)
        var errorView: TextView = view.findViewById(R.id.liveshow_recommend_more_footer_error)

        companion object {
            const val STATUS_GONE = 1
            const val STATUS_LOADING = 2
            const val STATUS_NO_MORE = 3
            const val STATUS_ERROR = 4
        }

        /**
         * STATUS_GONE hides the whole row and leaves the child views as they were. Any value
         * outside 1..4 changes nothing, so the previous state stays on screen.
         */
        fun setStatus(status: Int) {
            when (status) {
                STATUS_GONE -> {
                    itemView.visibility = View.GONE
                }

                STATUS_LOADING -> {
                    itemView.visibility = View.VISIBLE
                    loadingView.visibility = View.VISIBLE
                    noMoreView.visibility = View.GONE
                    errorView.visibility = View.GONE
                }
                STATUS_NO_MORE -> {
                    itemView.visibility = View.VISIBLE
                    loadingView.visibility = View.GONE
                    noMoreView.visibility = View.VISIBLE
                    // The text color is set each time the view is shown, so it follows the current
                    // skin.
                    SkinUtils.setViewTextColor(noMoreView, R.color.liveshow_alc55)
                    errorView.visibility = View.GONE
                }

                STATUS_ERROR -> {
                    itemView.visibility = View.VISIBLE
                    loadingView.visibility = View.GONE
                    noMoreView.visibility = View.GONE
                    errorView.visibility = View.VISIBLE
                    SkinUtils.setViewTextColor(errorView, R.color.liveshow_alc55)
                }
            }
        }
    }

    /**
     * Callbacks that the adapter uses to report clicks and first-time item binds. onItemClick uses
     * the position captured when the row was bound.
     */
    interface OnItemClickListener {
        fun onItemClick(itemInfo: LiveRecommendMoreInfo?, position: Int)
        fun onItemShow(itemInfo: LiveRecommendMoreInfo?, position: Int)
        fun onRetryLoadMore()
    }

    companion object {
        /**
         * View types used by getItemViewType to tell room cards apart from the single footer row.
         */
        const val ITEM_TYPE_DATA = 1
        const val ITEM_TYPE_FOOTER = 2
    }

}
