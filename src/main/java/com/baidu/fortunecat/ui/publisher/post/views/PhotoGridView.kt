/*
 * `images` is the single list read and changed by the public setters, the adapter and the drag
 * callback. The adapter shows it plus one trailing add item. Item views report their bound index
 * back through the callbacks stored here.
 */
package com.baidu.fortunecat.ui.publisher.post.views

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.baidu.fortunecat.databinding.ViewPublisherPhotoGridViewBinding
import com.baidu.fortunecat.utils.extensions.dp2px

private const val GRID_SPAN_COUNT = 4

// 长按图片进行拖动后的缩放
private const val LONG_PRESS_SCALE_VALUE = 1.1f

// grid item之间的margin
internal val ITEM_MARGIN = dp2px(6)

// 最多可选的图片数
private const val MAX_IMAGE_COUNT = 9

/**
 * The post editor's pictures: a four-column grid of the chosen images with an add button after
 * them while fewer than nine are chosen. A picture is opened by a tap, removed by its delete
 * button and moved by a long press and drag.
 */
class PhotoGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val images = mutableListOf<String>()
    private var onPhotoItemClick: ((Int) -> Unit)? = null
    private var onAddButtonClick: (() -> Unit)? = null
    private var onPhotoItemRemove: (() -> Unit)? = null
    private val binding = ViewPublisherPhotoGridViewBinding.inflate(android.view.LayoutInflater.from(context), this, true)
    private val adapter = PhotoAdapter()

    init {
        binding.recyclerView.layoutManager = GridLayoutManager(context, GRID_SPAN_COUNT)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Every side gets half the margin, so two neighbours are 6dp apart (3+3) while the
                // outer edges get 3dp.
                outRect.set(ITEM_MARGIN / 2, ITEM_MARGIN / 2, ITEM_MARGIN / 2, ITEM_MARGIN / 2)
            }
        })
        ItemTouchHelper(DragCallback()).attachToRecyclerView(binding.recyclerView)
    }

    /**
     * Replaces the list and keeps at most nine paths, so 12 paths keep the first nine. Null just
     * clears the grid.
     */
    fun setImageList(list: List<String>?) {
        images.clear()
        list?.let { images.addAll(it.take(MAX_IMAGE_COUNT)) }
        adapter.notifyDataSetChanged()
    }

    /**
     * Returns a copy, so callers can't change the grid's list.
     */
    fun getImageList(): List<String> = ArrayList(images)

    /**
     * A tenth path is dropped without notice.
     */
    fun addImageItem(path: String) {
        if (images.size < MAX_IMAGE_COUNT) {
            images.add(path)
            adapter.notifyDataSetChanged()
        }
    }

    fun setOnPhotoItemClickCallback(callback: (Int) -> Unit) {
        onPhotoItemClick = callback
    }

    fun setOnAddButtonClickCallback(callback: () -> Unit) {
        onAddButtonClick = callback
    }

    fun setOnPhotoItemRemoveCallback(callback: () -> Unit) {
        onPhotoItemRemove = callback
    }

    private inner class PhotoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The extra item is the add button. For example, 5 images give 6 items, while 9 images
         * give 9 items and no add button.
         */
        override fun getItemCount(): Int = images.size + if (images.size < MAX_IMAGE_COUNT) 1 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return object : RecyclerView.ViewHolder(PostPhotoListItemView(parent.context)) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = holder.itemView as PostPhotoListItemView
            // The index is stored on the view, and its click callbacks report it back here.
            item.indexInList = position
            item.isAddButton = position >= images.size
            if (!item.isAddButton) {
                item.imageUrl = images[position]
            }
            item.onItemClickCallback = { isAdd, index ->
                if (isAdd) onAddButtonClick?.invoke() else onPhotoItemClick?.invoke(index)
            }
            item.onDelClickCallback = { index ->
                if (index in images.indices) {
                    images.removeAt(index)
                    notifyDataSetChanged()
                    onPhotoItemRemove?.invoke()
                }
            }
        }
    }

    private inner class DragCallback : ItemTouchHelper.Callback() {
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            // the add button stays last and is not dragged
            if (viewHolder.adapterPosition >= images.size) {
                return 0
            }
            val flags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            return makeMovementFlags(flags, 0)
        }

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            val from = viewHolder.adapterPosition
            val to = target.adapterPosition
            // A target at the add button's position is outside `images.indices`, so a picture
            // can't be dropped past it.
            if (from !in images.indices || to !in images.indices) {
                return false
            }
            // Moves the path. For example, [a,b,c] with from 0 and to 2 gives [b,c,a].
            images.add(to, images.removeAt(from))
            // Only animates the move and doesn't rebind, so the item indices stay stale until
            // `clearView`.
            adapter.notifyItemMoved(from, to)
            return true
        }

        /**
         * No swipe directions are granted in `getMovementFlags`, so nothing happens here.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            // Enlarges the picked-up tile while it is dragged.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                viewHolder?.itemView?.scaleX = LONG_PRESS_SCALE_VALUE
                viewHolder?.itemView?.scaleY = LONG_PRESS_SCALE_VALUE
            }
        }

        /**
         * Runs when the drag ends; it puts the tile back to normal scale.
         */
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            viewHolder.itemView.scaleX = 1f
            viewHolder.itemView.scaleY = 1f
            // the positions changed: bind the indices again
            adapter.notifyDataSetChanged()
        }
    }
}
