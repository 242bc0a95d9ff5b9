/*
 * Scans the device media store in the background and builds folder-based album groups plus a flat
 * image list. Images are queried first (skipped when isVideoOnly), then all videos, and each item
 * is filed under its parent directory through groupDirSet, so a folder yields one AlbumGroup
 * holding both kinds. Afterwards each group's items and a combined list are sorted by file
 * timestamps, and the combined list is inserted first as an "all" group. isVideoOnly must be set
 * before the task runs.
 */
package com.baidu.yimei.publisher.album

import android.database.Cursor
import android.provider.MediaStore
import com.baidu.android.util.io.Closeables
import com.baidu.searchbox.common.runtime.AppRuntime
import com.baidu.searchbox.publisher.base.ImageStruct
import com.baidu.searchbox.publisher.base.SelectUtil
import com.baidu.searchbox.ugc.album.R
import com.baidu.searchbox.ugc.model.VideoInfo
import com.baidu.searchbox.ugc.utils.BaseTask
import com.baidu.searchbox.ugc.utils.OnTaskResultListener
import com.baidu.yimei.publisher.album.entity.AlbumGroup
import com.baidu.yimei.publisher.album.entity.AlbumInfo
import java.io.File

/**
 * 功能：媒体加载
 *
 */
class AlbumLoadTask(listener: OnTaskResultListener) : BaseTask() {

    private val mGroupList = ArrayList<AlbumGroup>() //所有相册列表（包括一个“所有图片”）
    private val groupDirSet = HashMap<String, AlbumGroup>() //所有相册存放路径的集合，避免循环查询
    /**
     * Holds images only, never videos, in the query's newest-first order; it is not re-sorted
     * later.
     */
    private val mPhotoList = ArrayList<ImageStruct>() //所有图片列表

    /**
     * When true, the image query is skipped and the "all" group gets the all-videos label.
     */
    var isVideoOnly: Boolean = false

    init {
        // The pair references the same lists that doInBackground fills in place, so result never
        // needs reassigning.
        result = Pair(mGroupList, mPhotoList)
        setOnResultListener(listener)
    }

    override fun doInBackground(vararg params: Void): Boolean? {
        var cursor: Cursor? = null

        try {
            val groupAllAllBums = ArrayList<AlbumInfo>()

            val imgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val contentResolver = AppRuntime.getAppContext()?.contentResolver

            var selections = StringBuilder()
            selections.append(MediaStore.Images.Media.MIME_TYPE)
                    .append("=?")
                    .append(" or ")
                    .append(MediaStore.Images.Media.MIME_TYPE)
                    .append("=?")
            var selectionArgs = arrayOf(IMG_TYPES[0], IMG_TYPES[1])
            if (SelectUtil.supportGifLongImg) {
                selections.append(" or ")
                        .append(MediaStore.Images.Media.MIME_TYPE)
                        .append("=?")
                selectionArgs = IMG_TYPES
            }
            if (!isVideoOnly) {
                cursor = contentResolver?.query(imgUri, null, selections.toString(), selectionArgs,
                        MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC")
                if(cursor != null) {
                    var pos = 0
                    while (cursor.moveToNext()) {
                        //1、新建AlbumInfo
                        val path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                        val picFile = File(path)
                        // Missing files are skipped before pos is incremented, so they take no
                        // index.
                        if (!picFile.exists()) {
                            continue
                        }
                        val struct = ImageStruct(path)
                        // GIFs are filtered by path here as well as by MIME type in the query.
                        if (!SelectUtil.supportGifLongImg && SelectUtil.isGif(path)) {
                            continue
                        }
                        //2、确定此图片所属的相册（所在文件夹）
                        var albumName: String
                        var parentFile: String
                        //防止存在于SDCard根目录
                        if (picFile.parentFile == null) {
                            // A file with no parent directory uses its own name and path as its
                            // group key.
                            albumName = picFile.name
                            parentFile = picFile.path
                        } else {
                            albumName = picFile.parentFile.name //相册名
                            parentFile = picFile.parent //相册存放路径
                        }
                        // A fresh group is built for every item but kept only if its directory is
                        // not yet known.
                        val albumGroup = AlbumGroup(AlbumGroup.AlbumGroupType.ALBUM)
                        albumGroup.dirName = albumName
                        albumGroup.dir = parentFile
                        //3、放进cell list中
                        mPhotoList.add(struct)   //放到总列表中
                        val albumInfo = AlbumInfo(AlbumInfo.AlbumType.IMAGE)
                        albumInfo.imageStruct = struct
                        // pos counts only images that passed both skips, so it equals the image's
                        // index in mPhotoList; the third kept image gets 2.
                        albumInfo.positionInAllImages = pos++
                        //4、放到groupList中
                        if (groupDirSet.containsKey(parentFile)) {
                            groupDirSet[parentFile]?.albums?.add(albumInfo)
                        } else {
                            albumGroup.albums.add(albumInfo)
                            mGroupList.add(albumGroup)
                            groupDirSet[albumGroup.dir] = albumGroup
                        }

                        //5、放到总的图片列表中
                        groupAllAllBums.add(albumInfo)
                    }
                }
                // 将相册按日期排序
                sortAlbumGroup(mGroupList)
            }
            // 关闭图片游标
            Closeables.closeSafely(cursor)
            // 视频查询
            cursor = contentResolver?.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                    null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC")
            // Videos are queried with no selection and regardless of isVideoOnly.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // getColumnIndexOrThrow throws on a missing column, which the catch below
                    // turns into a false result.
                    val videoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
                    val duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))
                    val size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE))
                    val vWidth = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH))
                    val vHeight = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT))
                    val picFile = File(videoPath)

                    if (picFile.exists()) {
                        val videoInfo = VideoInfo()
                        videoInfo.path = videoPath
                        videoInfo.duration = duration.toLong()
                        videoInfo.size = size
                        videoInfo.width = vWidth
                        videoInfo.height = vHeight

                        val albumInfo = AlbumInfo(AlbumInfo.AlbumType.VIDEO)
                        albumInfo.videoInfo = videoInfo

                        var albumName: String
                        var parentFile: String
                        if (picFile.parentFile != null) {
                            albumName = picFile.parentFile.name //相册名
                            parentFile = picFile.parent //相册存放路径
                        } else {
                            albumName = picFile.name
                            parentFile = picFile.path
                        }
                        val albumGroup = AlbumGroup(AlbumGroup.AlbumGroupType.ALBUM)
                        albumGroup.dirName = albumName
                        albumGroup.dir = parentFile

                        // Videos share groupDirSet with images, so a folder holding both becomes
                        // one group; groups first created here come after the image groups and
                        // miss sortAlbumGroup.
                        if (groupDirSet.containsKey(parentFile)) {
                            groupDirSet[parentFile]?.albums?.add(albumInfo)
                        } else {
                            albumGroup.albums.add(albumInfo)
                            mGroupList.add(albumGroup)
                            groupDirSet[albumGroup.dir] = albumGroup
                        }

                        groupAllAllBums.add(albumInfo)
                    }
                }
            }
            //相册按日期排序
            for (group in mGroupList) {
                // Re-sorting each group interleaves its images and videos by file timestamp.
                sortAlbumList(group.albums)
            }
            //所有相片按时间排序
            sortAlbumList(groupAllAllBums)
            //create albumGroup of all pics
            val allPhotosAlbum = AlbumGroup(AlbumGroup.AlbumGroupType.ALBUM)
            // Evaluates to null when there is no app context.
            allPhotosAlbum.dirName = if (isVideoOnly) {
                AppRuntime.getAppContext()?.resources?.getString(R.string.ugc_album_all_videos)
            } else {
                AppRuntime.getAppContext()?.resources?.getString(R.string.ugc_album_all_photos)
            }
            allPhotosAlbum.albums = groupAllAllBums
            // Inserted after all sorting, so the "all" group always stays at index 0.
            mGroupList.add(0, allPhotosAlbum)
            return true
        } catch (e: Exception) {
            // Any exception yields false, and the lists may already be partly filled.
            return false
        } finally {
            // Closes whichever cursor was assigned last, on both success and failure.
            Closeables.closeSafely(cursor);
        }


    }

    /**
     * Stamps each group with its directory's lastModified, then sorts by AlbumGroup's own
     * ordering; it runs before the video pass.
     */
    private fun sortAlbumGroup(igp: ArrayList<AlbumGroup>) {
        for (g in igp) {
            g.lastModified = File(g.dir).lastModified()
        }
        igp.sort()
    }

    private fun sortAlbumList(albumList: ArrayList<AlbumInfo>) {
        for (g in albumList) {
            // The path is picked by albumType; the non-null assertions hold for items built in
            // doInBackground, which always set the matching field.
            g.lastModified = File(if (g.albumType == AlbumInfo.AlbumType.IMAGE) g.imageStruct!!.path else g.videoInfo!!.path).lastModified()
        }
        // Sorts in the reverse of AlbumInfo's own ordering.
        albumList.sortDescending()
    }

    companion object {
        /**
         * Order matters: the first two entries are bound when GIFs are unsupported, so gif must
         * stay last.
         */
        @JvmStatic
        private val IMG_TYPES = arrayOf("image/jpeg", "image/png", "image/gif") //目前只支持jpeg、png和gif格式
    }
}
