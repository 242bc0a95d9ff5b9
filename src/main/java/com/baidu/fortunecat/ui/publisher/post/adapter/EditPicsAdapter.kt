/*
 * Shows local picture files as thumbnails, marks one as selected with a mask, and lets the user
 * move the selection or remove a picture. The holder loads each path through Fresco, and
 * `clickIndex` is the state shared by binding and both click listeners. Every change calls
 * `notifyDataSetChanged`, so all rows are bound again and each listener captures the right
 * position. `picClickCallback` hears about each change as (previous index, current index).
 */
package com.baidu.fortunecat.ui.publisher.post.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.utils.extensions.dp2px
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder

import java.io.File
import java.util.ArrayList

class EditPicsAdapter(var context: Context, var picList: ArrayList<String>) : RecyclerAdapter() {

    inner class PicItemHolder(view: View) : RecyclerViewHolder(view) {
        var picView: SimpleDraweeView? = null
        var picMask: View? = null
        var closeIv: ImageView? = null

        init {
            picView = view.findViewById(R.id.pic_view)
            picMask = view.findViewById(R.id.pic_mask)
            closeIv = view.findViewById(com.baidu.lib_live.R.id.close)
        }

        /**
         * Builds a file URI from the path and decodes it at 81dp square, so a thumbnail never
         * decodes at full size. Passing the old controller lets Fresco reuse it. The mask shows
         * only on the row whose position equals `clickIndex`.
         */
        fun updatePicItem(picPath: String, position: Int) {
            val uri = Uri.fromFile(File(picPath))
            val request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(ResizeOptions(dp2px(81), dp2px(81))).build()
            val controller = Fresco.newDraweeControllerBuilder().setOldController(picView?.controller).setImageRequest(request).build()
            picView?.controller = controller

            if (position == clickIndex) {
                picMask?.visibility = View.VISIBLE
            } else {
                picMask?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Starts at 0, so the first picture is selected until the user picks another; removals keep it
     * inside `picList`.
     */
    private var clickIndex: Int = 0

    var picClickCallback: ((lastIndex: Int, newPos: Int) -> Unit)? = null

    override fun getInnerItemCount(): Int {
        return picList.size
    }

    override fun onBindInnerViewHolder(holder: RecyclerViewHolder, position: Int) {
        if (holder is PicItemHolder && position < itemCount) {
            holder.updatePicItem(picList.getOrNull(position) ?: "", position)
            // `position` is captured at bind time; this holds only because every change below
            // rebinds all rows.
            holder.picView?.setOnClickListener {
                if (clickIndex != position) {
                    val lastIndex = clickIndex
                    clickIndex = position
                    picClickCallback?.invoke(lastIndex, position)
                    notifyDataSetChanged()
                }
            }
            holder.closeIv?.setOnClickListener {
                // At least one picture must remain; removing the last one shows a toast instead.
                if (picList.size > 1) {
                    picList.removeAt(position)
                    // Keeps `clickIndex` on the same picture. For example, with 3 selected and 1
                    // removed, the selection becomes 2. Removing the selected picture resets the
                    // selection to the first.
                    when {
                        position == clickIndex -> {
                            // 移除所选项
                            clickIndex = 0
                        }
                        position < clickIndex -> {
                            // 移除选择项前面的元素
                            clickIndex -= 1
                        }
                        else -> {
                            // 移除选择项后面的元素
                        }
                    }

                    // Both arguments are equal here, which tells the listener about a removal
                    // rather than a switch.
                    picClickCallback?.invoke(clickIndex, clickIndex)

                    notifyDataSetChanged()
                } else {
                    UniversalToast.makeText(it.context, R.string.publisher_diary_check_image_min).showToast()
                }
            }
        }
    }

    override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return PicItemHolder(LayoutInflater.from(context).inflate(R.layout.edit_pics_item_layout, parent, false))
    }

    override fun getInnerViewType(position: Int): Int {
        return 0
    }
}
