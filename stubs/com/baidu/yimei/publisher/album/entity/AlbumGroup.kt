// Stand-in for the publisher library's album entities (com.baidu.yimei.publisher.album.entity): a folder of the
// phone's album (name, path, items); folders order newest first by the folder's time.
package com.baidu.yimei.publisher.album.entity

class AlbumGroup(val groupType: AlbumGroupType) : Comparable<AlbumGroup> {
    enum class AlbumGroupType { ALBUM }

    var dirName: String? = null
    var dir: String = ""
    var albums: ArrayList<AlbumInfo> = ArrayList()
    var lastModified: Long = 0

    val isEmpty: Boolean
        get() = albums.isEmpty()

    val size: Int
        get() = albums.size

    fun getPath(index: Int): String? = albums.getOrNull(index)?.path

    override fun compareTo(other: AlbumGroup): Int = other.lastModified.compareTo(lastModified)
}
