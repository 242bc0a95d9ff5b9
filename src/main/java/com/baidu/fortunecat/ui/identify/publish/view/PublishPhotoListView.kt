package com.baidu.fortunecat.ui.identify.publish.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.fortunecat.model.ApplyIdentifyRequiredEntity
import com.baidu.fortunecat.utils.extensions.dp2px

/**
 * Three cells per row. The margin is 8 dp, converted to px once.
 */
private const val GRID_SPAN_COUNT = 3
private val ITEM_MARGIN = 8.dp2px()

/**
 * The photo slots of an appraisal request, three a row: first one slot per photo the category
 * requires (its name as the tip, its sample picture behind), then the other photos, then an add
 * tile while fewer than MAX_PHOTO_COUNT are chosen. A tap on an empty slot or the add tile asks
 * for a photo for that slot (setOnAddPhotoItemCallback gets its index, addImageItem fills it).
 */
class PublishPhotoListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {
    private var requiredList: List<ApplyIdentifyRequiredEntity> = emptyList()
    // One entry per slot; null is an empty required slot.
    private val slots = ArrayList<String?>()
    private var onAddPhotoItemCallback: ((Int) -> Unit)? = null
    private var onPhotoItemRemoveCallback: ((Int) -> Unit)? = null
    private var onPhotoItemClickCallback: ((Int) -> Unit)? = null
    private val photoAdapter = SlotAdapter()

    init {
        layoutManager = GridLayoutManager(context, GRID_SPAN_COUNT)
        adapter = photoAdapter
        addItemDecoration(object : ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
                outRect.set(ITEM_MARGIN / 2, ITEM_MARGIN / 2, ITEM_MARGIN / 2, ITEM_MARGIN / 2)
            }
        })
    }

    /** The chosen photos, in slot order. */
    val imageUrlList: List<String>
        get() = slots.filterNotNull()

    /** Every required photo is there, and at least one photo. */
    val isSatisfyPublishCondition: Boolean
        get() = slots.take(requiredList.size).all { it != null } && imageUrlList.isNotEmpty()

    fun setDefaultPhotoRequiredList(list: List<ApplyIdentifyRequiredEntity>?) {
        val extra = slots.drop(requiredList.size).filterNotNull()
        val kept = slots.take(requiredList.size)
        requiredList = list ?: emptyList()
        slots.clear()
        requiredList.indices.forEach { slots.add(kept.getOrNull(it)) }
        slots.addAll(kept.drop(requiredList.size).filterNotNull())
        slots.addAll(extra)
        photoAdapter.notifyDataSetChanged()
    }

    fun addImageItem(url: String, position: Int = slots.size) {
        if (position in requiredList.indices) {
            slots[position] = url
        } else if (slots.size < MAX_PHOTO_COUNT) {
            slots.add(url)
        }
        photoAdapter.notifyDataSetChanged()
    }

    fun setOnAddPhotoItemCallback(callback: (Int) -> Unit) {
        onAddPhotoItemCallback = callback
    }

    fun setOnPhotoItemRemoveCallback(callback: (Int) -> Unit) {
        onPhotoItemRemoveCallback = callback
    }

    fun setOnPhotoItemClickCallback(callback: (Int) -> Unit) {
        onPhotoItemClickCallback = callback
    }

    private fun remove(index: Int) {
        if (index !in slots.indices) return
        if (index < requiredList.size) slots[index] = null else slots.removeAt(index)
        photoAdapter.notifyDataSetChanged()
        onPhotoItemRemoveCallback?.invoke(index)
    }

    private inner class SlotAdapter : Adapter<ViewHolder>() {
        override fun getItemCount() = slots.size + if (slots.size < MAX_PHOTO_COUNT) 1 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            object : ViewHolder(PhotoListItemView(parent.context)) {}

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = holder.itemView as PhotoListItemView
            val url = slots.getOrNull(position)
            item.indexInList = position
            item.isAddButton = url == null
            val required = requiredList.getOrNull(position)
            item.photoTips = required?.name ?: ""
            if (url == null) item.defaultRequiredEntity = required else item.imageUrl = url
            item.onItemClickCallback = { isAdd, index ->
                if (isAdd) onAddPhotoItemCallback?.invoke(index)
                else onPhotoItemClickCallback?.invoke(imageUrlList.indexOf(slots.getOrNull(index)))
            }
            item.onDelClickCallback = { index -> remove(index) }
        }
    }

    companion object {
        const val MAX_PHOTO_COUNT = 9
    }
}
