package com.baidu.live.utils

import java.io.File

object FileUtils {

    /** Bytes of every file under [path] (0 when it does not exist). */
    @JvmStatic
    fun getDirLength(path: String?): Long {
        val dir = path?.let { File(it) } ?: return 0L
        return if (dir.exists()) dir.walkTopDown().filter { it.isFile }.sumOf { it.length() } else 0L
    }

    /** Deletes what [dir] holds, keeping the directory itself. */
    @JvmStatic
    fun deleteFilesInDir(dir: File?) {
        dir?.listFiles()?.forEach { it.deleteRecursively() }
    }
}
