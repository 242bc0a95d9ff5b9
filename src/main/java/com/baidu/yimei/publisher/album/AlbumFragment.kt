/*
 * Shows device images in a four-column grid and lets the user pick them into SelectUtil's shared
 * selection. Loading starts on the first permission grant, which also sets SelectUtil.maxSelected;
 * the result fills the images list that the inner adapter reads. Taps go through toggle, which
 * updates SelectUtil, rebinds the grid and reports the new count through the callback. removeImage
 * does the same for removals made outside the grid.
 */
package com.baidu.yimei.publisher.album

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.android.ext.widget.toast.UniversalToast
import com.bumptech.glide.Glide
import com.baidu.searchbox.publisher.base.ImageStruct
import com.baidu.searchbox.publisher.base.SelectUtil
import com.baidu.searchbox.ugc.utils.OnTaskResultListener
import com.baidu.yimei.publisher.PublisherFragmentInterface

const val VIDEO_MIN_DURATION_SEC = 3
/**
 * 10 * 60 = 600 seconds.
 */
const val VIDEO_MAX_DURATION_SEC = 10 * 60

private const val GRID_SPAN_COUNT = 4

/**
 * The album page of the publisher: the phone's images (loaded by AlbumLoadTask once the storage
 * permission is granted), newest first. A tap selects or unselects an image in SelectUtil, up to
 * mMaxSelected (one in single-select mode), and reports the selected count.
 */
class AlbumFragment : Fragment(), PublisherFragmentInterface {

    /**
     * Used by toggle and copied into SelectUtil.maxSelected on load. A change made after the first
     * grant reaches toggle but not SelectUtil.
     */
    var mMaxSelected: Int = 9
    var mFromType: Int = 2
    private var singleSelectMode = false
    private var videoMin = VIDEO_MIN_DURATION_SEC
    private var videoMax = VIDEO_MAX_DURATION_SEC
    private var viewTagColor = false
    private var onSelectedItemChanged: ((Int) -> Unit)? = null
    private val images = ArrayList<ImageStruct>()
    /**
     * Set on the first permission grant so later grants don't start another load; a denial clears
     * it, so the next grant loads again.
     */
    private var loaded = false
    private val adapter = ImageAdapter()

    fun setSingleSelectMode(single: Boolean) {
        singleSelectMode = single
    }

    fun setOnSelectedItemChangedCallback(callback: ((Int) -> Unit)?) {
        onSelectedItemChanged = callback
    }

    fun setVideoMin(seconds: Int) {
        videoMin = seconds
    }

    fun setVideoMax(seconds: Int) {
        videoMax = seconds
    }

    fun setViewTagColor(tagColor: Boolean) {
        viewTagColor = tagColor
    }

    /** Unselects an image (deleted from the selection list below the album). */
    fun removeImage(image: ImageStruct?) {
        image ?: return
        SelectUtil.removeSelectedImags(image)
        // The image's grid position isn't known here, so the whole grid is rebound to refresh
        // highlight states.
        adapter.notifyDataSetChanged()
        onSelectedItemChanged?.invoke(SelectUtil.getSelectedCount())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return RecyclerView(inflater.context).apply {
            layoutManager = GridLayoutManager(inflater.context, GRID_SPAN_COUNT)
            adapter = this@AlbumFragment.adapter
        }
    }

    override fun onPermissionGrant() {
        if (loaded) {
            return
        }
        loaded = true
        SelectUtil.maxSelected = if (singleSelectMode) -1 else mMaxSelected
        AlbumLoadTask(OnTaskResultListener { success, _, result ->
            val photos = (result as? Pair<*, *>)?.second as? List<*>
            if (success && photos != null) {
                images.clear()
                photos.filterIsInstance<ImageStruct>().forEach { images.add(it) }
                adapter.notifyDataSetChanged()
            }
        }).execute()
    }

    override fun onPermissionDeny() {
        loaded = false
    }

    override fun onBackKeyPressed(): Boolean = false

    override fun setIsSelected(isSelected: Boolean) {
    }

    private fun toggle(image: ImageStruct) {
        when {
            // Unselecting is checked first, so a selected image can still be removed when the
            // limit is reached.
            SelectUtil.hasImage(image) -> SelectUtil.removeSelectedImags(image)
            // In single-select mode a tap replaces the whole selection with this one image.
            singleSelectMode -> SelectUtil.setSeletedImages(listOf(image))
            // At the limit, for example 9 of 9, a toast is shown and the return skips the rebind
            // and the callback.
            SelectUtil.getSelectedCount() >= mMaxSelected -> {
                context?.let { UniversalToast.makeText(it, "最多选择${mMaxSelected}张图片").showToast() }
                return
            }
            else -> SelectUtil.saveSelectedImages(image)
        }
        adapter.notifyDataSetChanged()
        onSelectedItemChanged?.invoke(SelectUtil.getSelectedCount())
    }

    private inner class ImageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = images.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Cells are a quarter of the parent width tall: 1080 px gives 270 px. Before layout
            // the width is 0, so the height falls back to WRAP_CONTENT.
            val size = parent.width / GRID_SPAN_COUNT
            val cell = FrameLayout(parent.context)
            cell.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, if (size > 0) size else ViewGroup.LayoutParams.WRAP_CONTENT)
            cell.addView(ImageView(parent.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP },
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            return object : RecyclerView.ViewHolder(cell) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val image = images[position]
            val cell = holder.itemView as FrameLayout
            Glide.with(cell).load(image.path).into(cell.getChildAt(0) as ImageView)
            cell.isSelected = SelectUtil.hasImage(image)
            // Selected cells are dimmed to 60% opacity. Both states are set on every bind because
            // holders are recycled.
            cell.alpha = if (cell.isSelected) 0.6f else 1f
            // The listener is replaced on each bind so it captures the image now at this position.
            cell.setOnClickListener { toggle(image) }
        }
    }
}
