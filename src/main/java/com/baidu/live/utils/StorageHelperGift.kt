/*
 * Builds the directory paths of a dynamic gift under the gift resource directory: each gift's
 * directory is named after its zip and holds video and frame subdirectories.
 */
package com.baidu.live.utils

import java.io.File

/** The directories of one dynamic gift (by its zip's name) under the gift resources. */
object StorageHelperGift {
    @JvmStatic
    fun getDynamicGiftRootDir(): String = StorageDirGift.RESOURCE + File.separator + "dynamic"

    @JvmStatic
    fun getDynamicGiftDir(zipName: String?): String = getDynamicGiftRootDir() + File.separator + zipName

    @JvmStatic
    fun getDynamicGiftVideoDir(zipName: String?): String = getDynamicGiftDir(zipName) + File.separator + "video"

    @JvmStatic
    fun getDynamicGiftFrameDir(zipName: String?): String = getDynamicGiftDir(zipName) + File.separator + "frame"

    /**
     * The download directory sits in its own download folder under the dynamic root, not inside
     * the gift's directory; a null zipName becomes the text "null" in every path.
     */
    @JvmStatic
    fun getDynamicGiftDownloadDir(zipName: String?): String =
        getDynamicGiftRootDir() + File.separator + "download" + File.separator + zipName
}
