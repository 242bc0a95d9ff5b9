/*
 * Scans the device's image store in the background and groups the photos by parent folder.
 * doInBackground queries MediaStore newest first and skips missing files. It builds one ImageGroup
 * per folder, plus an all-photos group placed first, in mGruopList, which the constructors install
 * as the task's result. The context is held weakly and dropped after one run.
 */
package com.baidu.yimei.publisher.album

import android.content.Context
import android.database.Cursor
import android.provider.MediaStore
import com.baidu.android.util.io.Closeables
import com.baidu.searchbox.publisher.base.ImageStruct
import com.baidu.searchbox.publisher.base.SelectUtil
import com.baidu.searchbox.ugc.model.ImageGroup
import com.baidu.searchbox.ugc.utils.BaseTask
import com.baidu.searchbox.ugc.utils.OnTaskResultListener
import com.baidu.yimei.lib.publisher.R
import java.io.File
import java.lang.ref.WeakReference

internal class AlbumImageLoadTask : BaseTask {
    private val mGruopList = ArrayList<ImageGroup>()
    private val photoList = ArrayList<ImageStruct>()

    private var mContext: WeakReference<Context>? = null


    constructor(context: Context) {
        mContext = WeakReference(context)
        // result points at the same list instance, so groups added later in doInBackground are
        // visible through it without reassigning.
        result = mGruopList
    }

    constructor(context: Context, listener: OnTaskResultListener) {
        mContext = WeakReference(context)
        result = mGruopList
        setOnResultListener(listener)
    }

    private fun sortImageGroup(igp: ArrayList<ImageGroup>) {
        for (g in igp) {
            val f = File(g.dir)
            // Each group's lastModified comes from its folder on disk, which is 0 when the folder
            // can't be read. sort() then orders the groups by ImageGroup's own comparison.
            g.lastModified = f.lastModified()
        }
        igp.sort()
    }


    public override fun doInBackground(vararg voids: Void): Boolean? {
        var cursor: Cursor? = null
        try {
            val IMG_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val au = mContext?.get()?.contentResolver
            val selection = StringBuilder()

            selection.append(MediaStore.Images.Media.MIME_TYPE).append("=?")
                    .append(" or ")
                    .append(MediaStore.Images.Media.MIME_TYPE).append("=?")

            // GIF is only queried when GIF/long images are supported
            var selectionArgs: Array<String> = arrayOf(IMG_TYPES[0], IMG_TYPES[1])
            if (SelectUtil.supportGifLongImg) {
                selection.append(" or ").append(MediaStore.Images.Media.MIME_TYPE).append("=?")
                // With GIF support, all three types fill three placeholders; otherwise only JPEG
                // and PNG fill two.
                selectionArgs = IMG_TYPES
            }

            cursor = au?.query(IMG_URI, null, selection.toString(), selectionArgs,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC")

            while (cursor!!.moveToNext()) {
                val path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                val file = File(path)
                if (!file.exists()) {
                    continue
                }

                // Without GIF support, paths that SelectUtil.isGif flags are skipped as well as
                // those excluded by the MIME filter.
                if (!SelectUtil.supportGifLongImg && SelectUtil.isGif(path)) {
                    continue
                }
                // A file with no parent folder is grouped under its own name and path.
                val pName = if (file.parentFile != null) file.parentFile.name else file.name
                val pArt = if (file.parentFile != null) file.parent else file.path
                val igitem = ImageGroup()
                igitem.dirName = pName
                igitem.dir = pArt
                // Matching relies on ImageGroup's equals, with a linear search over the groups
                // found so far for each row.
                val idx = mGruopList.indexOf(igitem)
                if (idx >= 0) {
                    val g = mGruopList[idx]
                    g.addImage(ImageStruct(path))
                } else {
                    igitem.addImage(ImageStruct(path))
                    mGruopList.add(igitem)
                }
                photoList.add(ImageStruct(path))
            }
            sortImageGroup(mGruopList)
            val igitem = ImageGroup()
            val allPhotoo = mContext?.get()?.resources?.getString(R.string.ugc_album_all_photos)
            igitem.dirName = allPhotoo
            igitem.images = photoList
            // The all-photos group is inserted after sorting, so it sits at index 0. It holds
            // every kept image: 3 in Camera and 2 in Screenshots give a first group of 5.
            mGruopList.add(0, igitem)
        } catch (e: Exception) {
            return false
        } finally {
            Closeables.closeSafely(cursor)
            // With the context gone, a rerun gets no cursor and returns false through the catch.
            mContext = null
        }
        return true
    }

    companion object {
        private val IMG_TYPES = arrayOf("image/jpeg", "image/png", "image/gif")
    }
}
