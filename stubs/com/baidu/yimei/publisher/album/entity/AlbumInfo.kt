// Stand-in for the publisher library's album entities (com.baidu.yimei.publisher.album.entity): one item of the
// phone's album, an image or a video, with its place among all images and its file's time (items order by it).
package com.baidu.yimei.publisher.album.entity

import com.baidu.searchbox.publisher.base.ImageStruct
import com.baidu.searchbox.ugc.model.VideoInfo

class AlbumInfo(val albumType: AlbumType) : Comparable<AlbumInfo> {
    enum class AlbumType { IMAGE, VIDEO }

    var imageStruct: ImageStruct? = null
    var videoInfo: VideoInfo? = null
    var positionInAllImages: Int = 0
    var lastModified: Long = 0

    val path: String?
        get() = if (albumType == AlbumType.IMAGE) imageStruct?.path else videoInfo?.path

    override fun compareTo(other: AlbumInfo): Int = lastModified.compareTo(other.lastModified)
}
