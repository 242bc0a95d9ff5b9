/*
 * Keeps the chosen picture paths in imageList and shows them through PhotoAdapter, one
 * EvaluationPhotoItemView per path plus a trailing add tile. An ItemTouchHelper reorders imageList
 * in place while dragging. The owning screen feeds paths in with setImageList or addImageItem and
 * hears about taps through the three callbacks.
 */
package com.baidu.fortunecat.ui.goods.evaluation

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.baidu.fortunecat.utils.extensions.dp2px

/**
 * Applied on all four sides of every tile, so two neighbouring tiles sit 8dp apart while the outer
 * edge gets 4dp.
 */
val ITEM_MARGIN = 4.dp2px()

private const val GRID_SPAN_COUNT = 3

private const val LONG_PRESS_SCALE_VALUE = 1.1f

/**
 * Caps setImageList and addImageItem, and decides whether the add tile is shown.
 */
const val EVALUATION_PUBLISHER_MAX_IMAGE_COUNT = 3

/**
 * The pictures of an evaluation being written, three a row, with an add tile while fewer than
 * EVALUATION_PUBLISHER_MAX_IMAGE_COUNT are chosen. A long press lifts a picture (scaled up) to
 * drag it to another place; the order is the order they are posted in.
 */
class EvaluationPublishPhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {
    /**
     * Adapter positions 0 until size map to these paths; position size, when present, is the add
     * tile.
     */
    private val imageList = ArrayList<String>()
    private var onAddButtonClickCallback: (() -> Unit)? = null
    private var onPhotoItemRemoveCallback: ((Int) -> Unit)? = null
    private var onPhotoItemClickCallback: ((Int) -> Unit)? = null
    private val photoAdapter = PhotoAdapter()

    init {
        layoutManager = GridLayoutManager(context, GRID_SPAN_COUNT)
        adapter = photoAdapter
        addItemDecoration(object : ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
                outRect.set(ITEM_MARGIN, ITEM_MARGIN, ITEM_MARGIN, ITEM_MARGIN)
            }
        })
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0) {
            // The add tile sits at a position past the last path, so it gets no flags and can
            // never be picked up.
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: ViewHolder): Int =
                if (viewHolder.adapterPosition >= imageList.size) 0 else super.getMovementFlags(recyclerView, viewHolder)

            override fun onMove(recyclerView: RecyclerView, viewHolder: ViewHolder, target: ViewHolder): Boolean {
                val from = viewHolder.adapterPosition
                val to = target.adapterPosition
                // Refuses to drop onto the add tile. After removeAt the list is one shorter, so
                // inserting at the old size would be out of range.
                if (from >= imageList.size || to >= imageList.size) return false
                // For [a, b, c] dragged from 0 to 2, removeAt(0) leaves [b, c] and add(2, a) gives
                // [b, c, a].
                imageList.add(to, imageList.removeAt(from))
                photoAdapter.notifyItemMoved(from, to)
                return true
            }

            override fun onSwiped(viewHolder: ViewHolder, direction: Int) {}

            override fun onSelectedChanged(viewHolder: ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    viewHolder?.itemView?.scaleX = LONG_PRESS_SCALE_VALUE
                    viewHolder?.itemView?.scaleY = LONG_PRESS_SCALE_VALUE
                }
            }

            // notifyItemMoved does not rebind, so moved tiles still hold their old indexInList.
            // Rebinding everything here puts each tile's index back in line with imageList.
            override fun clearView(recyclerView: RecyclerView, viewHolder: ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                viewHolder.itemView.scaleX = 1f
                viewHolder.itemView.scaleY = 1f
                photoAdapter.notifyDataSetChanged()
            }
        }).attachToRecyclerView(this)
    }

    /**
     * Returns the backing list itself, so later drags and removals show up in what the caller
     * holds.
     */
    fun getImageList(): List<String> = imageList

    /**
     * A null list empties the grid; a longer list is cut, so five paths keep only the first three.
     */
    fun setImageList(list: List<String>?) {
        imageList.clear()
        list?.let { imageList.addAll(it.take(EVALUATION_PUBLISHER_MAX_IMAGE_COUNT)) }
        photoAdapter.notifyDataSetChanged()
    }

    fun addImageItem(url: String) {
        // Paths past the cap are dropped without notice.
        if (imageList.size >= EVALUATION_PUBLISHER_MAX_IMAGE_COUNT) return
        imageList.add(url)
        photoAdapter.notifyDataSetChanged()
    }

    fun setOnAddButtonClickCallback(callback: () -> Unit) {
        onAddButtonClickCallback = callback
    }

    fun setOnPhotoItemRemoveCallback(callback: (Int) -> Unit) {
        onPhotoItemRemoveCallback = callback
    }

    fun setOnPhotoItemClickCallback(callback: (Int) -> Unit) {
        onPhotoItemClickCallback = callback
    }

    private inner class PhotoAdapter : Adapter<ViewHolder>() {
        /**
         * Two paths give 3 items with the add tile last; three paths give exactly 3 with no add
         * tile.
         */
        override fun getItemCount() =
            imageList.size + if (imageList.size < EVALUATION_PUBLISHER_MAX_IMAGE_COUNT) 1 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            object : ViewHolder(EvaluationPhotoItemView(parent.context)) {}

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = holder.itemView as EvaluationPhotoItemView
            item.indexInList = position
            // Set before imageUrl is read, because the add tile has no path at this position.
            item.isAddButton = position >= imageList.size
            if (!item.isAddButton) item.imageUrl = imageList[position]
            // Reassigned on every bind, so a recycled tile routes taps according to its current
            // position.
            item.onItemClickCallback = { isAdd, index ->
                if (isAdd) onAddButtonClickCallback?.invoke() else onPhotoItemClickCallback?.invoke(index)
            }
            item.onDelClickCallback = { index ->
                if (index in imageList.indices) {
                    imageList.removeAt(index)
                    notifyDataSetChanged()
                    onPhotoItemRemoveCallback?.invoke(index)
                }
            }
        }
    }
}
