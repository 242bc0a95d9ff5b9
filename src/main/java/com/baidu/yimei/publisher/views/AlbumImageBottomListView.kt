/*
 * Shows a horizontal strip of album images with an optional next button, backed by the nested
 * ImageListAdapter. Assigning imageList or currentSelectedItem copies the value into the adapter,
 * rebinds every row and then calls scrollToFixedPosition. That method compares the new size with
 * preCount to choose between jumping to the end and jumping to the selection. All item clicks go
 * through one shared listener, which reads the tapped cell's pos and passes it to
 * onImageItemClickCallback.
 */
package com.baidu.yimei.publisher.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.baseui.HorizontalRecyclerView
import com.baidu.searchbox.publisher.base.ImageStruct
import com.baidu.searchbox.ugc.utils.UiBaseUtils
import com.baidu.yimei.lib.publisher.R

class AlbumImageBottomListView : LinearLayout {
    /**
     * When showNext is true, every assignment makes the view visible. Otherwise only a non-null
     * empty list hides it, and only while showList is true.
     */
    var imageList:List<ImageStruct>? = null
        set(value) {
            field = value
            adapter?.imageList = value
            adapter?.notifyDataSetChanged()
            if(showNext){
                visibility = View.VISIBLE
            }else
            {
                if(value != null && value.size == 0){
                    if(showList) {
                        visibility = View.GONE
                    }
                }
            }
            scrollToFixedPosition()
        }
    var currentSelectedItem:ImageStruct? = null
        set(value) {
            field = value
            adapter?.currentSelectedItem = value
            adapter?.notifyDataSetChanged()
            scrollToFixedPosition()
        }

    constructor(context: Context?) : super(context) {
        setupViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }
    /**
     * Holds the size of imageList at the last scroll. Its initializer runs before the constructor
     * bodies, so it is 0 when setupViews first scrolls.
     */
    private var preCount = 0

    // Scrolls to the last item when the list has grown, otherwise to the selected item.
    private fun scrollToFixedPosition(){
        imageList?.let{
            val count = it.count()
            // For example, with preCount 3 a new list of 4 scrolls to index 3. If the size stays 4
            // and the selected item sits at index 1, the strip scrolls to 1. A selection that is
            // absent or null leaves the strip where it is.
            if(preCount < count){
                findViewById<HorizontalRecyclerView>(R.id.recyclerview)?.smoothScrollToPosition(
                    count - 1
                )
            }else if(imageList?.indexOf(currentSelectedItem)?:-1 >= 0) {
                findViewById<HorizontalRecyclerView>(R.id.recyclerview)?.smoothScrollToPosition(
                    imageList?.indexOf(currentSelectedItem)?:0
                )
            }
            preCount = count
        }
    }

    var onNextButtonClick:(()->Unit)? = null
    var showNext:Boolean = false
    var showList:Boolean = true
    /**
     * Only item views created after this assignment get the adapter's value, because
     * ImageListAdapter copies it into cells in onCreateViewHolder alone.
     */
    var viewTagColor = false
        set(value) {
            field = value
            findViewById<FCImageView>(R.id.btn_next)?.let {
                if (viewTagColor) {
                    UiBaseUtils.setImageResource(it, R.drawable.btn_album_next_dark)
                } else {
                    UiBaseUtils.setImageResource(it, R.drawable.btn_album_next)
                }
            }
            adapter?.viewTagColor = value
        }
    /**
     * Like viewTagColor, this reaches only cells that onCreateViewHolder builds afterwards.
     */
    var canDel = true
        set(value) {
            field = value
            adapter?.canDel = value
        }

    var onImageItemClickCallback:((Int)->Unit)? = null
    private var adapter:ImageListAdapter? = null

    private fun setupViews(){
        View.inflate(context, R.layout.view_publisher_album_image_bottom_list, this)
        findViewById<HorizontalRecyclerView>(R.id.recyclerview)?.layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }
        // The adapter starts with the current canDel, a null selection and a null list.
        // onImageItemClickListener is already set here, because property initializers run before a
        // secondary constructor body.
        adapter = ImageListAdapter(context, canDel, currentSelectedItem, imageList, onImageItemClickListener)
        findViewById<HorizontalRecyclerView>(R.id.recyclerview)?.adapter =  adapter
        findViewById<HorizontalRecyclerView>(R.id.recyclerview)?.setHasFixedSize(true)
        // Keeps up to 10 off-screen cells bound, so short scrolls back and forth reuse them
        // without rebinding.
        findViewById<HorizontalRecyclerView>(R.id.recyclerview)?.setItemViewCacheSize(10)
        scrollToFixedPosition()

        findViewById<FCImageView>(R.id.btn_next)?.setOnClickListener { onNextButtonClick?.invoke() }
    }

    private val onImageItemClickListener = object:View.OnClickListener{
        override fun onClick(v: View?) {
            // The callback is read at click time, so it can be assigned after setup. Clicks from
            // views that are not BottomListImageItemView are ignored.
            onImageItemClickCallback?.let { callback ->
                (v as? BottomListImageItemView)?.let { callback.invoke(it.pos) }
            }
        }
    }

    class ViewHolder(val v:BottomListImageItemView) : RecyclerView.ViewHolder(v) {}
    class ImageListAdapter(private val context: Context, var canDel:Boolean, var currentSelectedItem:ImageStruct?, var imageList:List<ImageStruct>?, private val onImageItemClickListener: View.OnClickListener?):RecyclerView.Adapter<ViewHolder>(){
        override fun getItemCount(): Int {
            return imageList?.count() ?: 0
        }

        var viewTagColor = false

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.v.imageUrl = imageList?.get(position)
            // Compares with equals on ImageStruct, so every cell whose image equals
            // currentSelectedItem shows the selection mask.
            holder.v.isSelectedFlag = holder.v.imageUrl == currentSelectedItem
            // This is the bind-time adapter position, and it is what the click listener reports.
            holder.v.pos = position
            holder.v.setOnClickListener(onImageItemClickListener)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = BottomListImageItemView(context).apply {
                this.viewTagColor = this@ImageListAdapter.viewTagColor
                this.canDel = this@ImageListAdapter.canDel
            }
            return ViewHolder(v)
        }
    }
}
