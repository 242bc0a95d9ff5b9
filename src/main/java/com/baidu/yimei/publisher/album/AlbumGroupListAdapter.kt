/*
 * Feeds a list view with album groups, one row per group showing its folder name, image count and
 * a thumbnail of its first image. Rows reuse inflated views through the ViewHolder stored in the
 * view tag. Thumbnails load through Fresco with requests resized to half the thumbnail size.
 */
package com.baidu.yimei.publisher.album

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.baidu.android.util.devices.DeviceUtil
import com.baidu.searchbox.ugc.album.R
import com.baidu.searchbox.ugc.utils.AlbumUriUtils
import com.baidu.searchbox.ugc.utils.ResourceUtils
import com.baidu.searchbox.ugc.utils.UiBaseUtils
import com.baidu.yimei.publisher.album.entity.AlbumGroup
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder

internal class AlbumGroupListAdapter(private val mContext: Activity?, list: ArrayList<AlbumGroup>?) :
    BaseAdapter() {
    private var mList: ArrayList<AlbumGroup> = ArrayList()

    init {
        if (list != null) {
            // The caller's list is kept, not copied, so later changes to it appear after
            // notifyDataSetChanged. A null list leaves the adapter empty.
            mList = list
        }
    }


    override fun getCount(): Int = mList.size

    override fun getItem(position: Int): Any? =
            if (position < 0 || position >= mList.size) null else mList[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
        val holder: ViewHolder
        val view: View
        if (convertView == null) {
            holder = ViewHolder()
            view = LayoutInflater.from(mContext).inflate(R.layout.ugc_album_item, viewGroup, false)

            // View ids are looked up by name through ResourceUtils.
            holder.img = view.findViewById(ResourceUtils.getResIdByName("ugc_img"))
            holder.title = view.findViewById(ResourceUtils.getResIdByName("ugc_title"))
            holder.numbers = view.findViewById(ResourceUtils.getResIdByName("ugc_number"))
            view.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
            view = convertView
        }
        val group = mList[position]
        val thumbSize = DeviceUtil.ScreenInfo.dp2px(mContext, 97f)
        UiBaseUtils.setTextString(holder.title, group.dirName)
        // Empty groups only get a title; the count and thumbnail on the view are cleared.
        if (group.isEmpty) {
            holder.numbers?.text = ""
            // Clearing the controller keeps a recycled row from showing the previous group's
            // thumbnail.
            holder.img?.controller = null
            return view
        }
        // The count text is the group size with the ugc_album_pages string appended.
        val size = group.size.toString() + mContext?.getString(R.string.ugc_album_pages)
        UiBaseUtils.setTextString(holder.numbers, size)
        if (group.getPath(0) != null) {
            val request = ImageRequestBuilder
                    .newBuilderWithSource(AlbumUriUtils.getUri(group.getPath(0)))
                    .setResizeOptions(ResizeOptions((thumbSize / 2f).toInt(), (thumbSize / 2f).toInt()))
                    .setLocalThumbnailPreviewsEnabled(true)
            val mDraweeController = Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(false)
                    .setImageRequest(request.build())
                    .setOldController(holder.img!!.controller)
                    .build()

            if (holder.img != null) {
                holder.img?.controller = mDraweeController
            }
        }
        return view
    }

    internal inner class ViewHolder {
        internal var img: SimpleDraweeView? = null
        internal var title: TextView? = null
        internal var numbers: TextView? = null
    }
}
