package com.baidu.live.utils

import java.io.File

object FileHelper {

    /** Bytes under [path]: the files directly in it, or with [includeSubDirs] the whole tree. */
    @JvmStatic
    fun getDirectorySize(path: String?, includeSubDirs: Boolean): Long {
        val dir = path?.let { File(it) } ?: return 0L
        if (!dir.exists()) {
            return 0L
        }
        // A path naming a plain file counts as that file's length.
        if (dir.isFile) {
            return dir.length()
        }
        // listFiles gives null for an unreadable directory, which counts as 0.
        return (dir.listFiles() ?: return 0L).sumOf {
            when {
                it.isFile -> it.length()
                // Each subdirectory is summed through this same method.
                includeSubDirs -> getDirectorySize(it.absolutePath, true)
                else -> FileUtils.getDirLength(it.absolutePath)
            }
        }
    }

    @JvmStatic
    fun deleteFileOrDir(file: File?): Boolean = file?.deleteRecursively() ?: false
}
