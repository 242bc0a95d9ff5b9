package com.baidu.live.utils

import java.io.InputStream
import java.security.MessageDigest

object Md5 {
    /** The hex MD5 of what [input] holds (the stream is read to its end and closed); null on a read error. */
    @JvmStatic
    fun toMd5(input: InputStream?): String? {
        input ?: return null
        return try {
            input.use {
                val digest = MessageDigest.getInstance("MD5")
                val buffer = ByteArray(8192)
                while (true) {
                    val n = it.read(buffer)
                    if (n < 0) break
                    digest.update(buffer, 0, n)
                }
                digest.digest().joinToString("") { b -> "%02x".format(b) }
            }
        } catch (e: Exception) {
            null
        }
    }
}
