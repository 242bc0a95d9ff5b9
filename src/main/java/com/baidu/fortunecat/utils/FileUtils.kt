package com.baidu.fortunecat.utils

import android.text.TextUtils
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest

fun getFileMD5(filePath: String?): String? {
    if (!filePath.isNullOrEmpty()) {
        val file = File(filePath)
        if (file.exists()) {
            return getFileMD5(file)
        }
    }
    return null
}

val FILE_SCHEME = "file://"

fun adjustLocalUri(path: String): String {
    var uri = path
    if (!TextUtils.isEmpty(path)) {
        if (!path.toLowerCase().startsWith(FILE_SCHEME)) {
            uri = FILE_SCHEME + path
        }
    }
    return uri
}

/**
 * Treats a null, empty or already missing path as success. It returns false only when delete fails
 * or throws.
 */
fun deleteFile(filePath: String?): Boolean {
    if (filePath.isNullOrEmpty()) {
        return true
    }
    try {
        val file = File(filePath)
        return if (file.exists()) {
            file.delete()
        } else {
            true
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
    return false
}

private fun toHexString(bytes: ByteArray, separator: String, toUpper: Boolean): String {
    val hexString = StringBuilder()
    for (byte in bytes) {
        // The mask stops sign extension. Byte -1 would print as "ffffffff", but masked it is 255,
        // which gives "ff".
        var hex = Integer.toHexString(0xFF and byte.toInt())
        if (toUpper)
            hex = hex.toUpperCase()

        // Single digits are zero-padded, so 0x0A becomes "0a" and every byte gives exactly two
        // characters.
        if (hex.length == 1) {
            hexString.append("0")
        }
        hexString.append(hex)
        hexString.append(separator)
    }
    return hexString.toString()
}

fun getFileMD5(file: File?): String? {
    if (file == null) {
        return null
    }
    var fIn: InputStream? = null
    try {
        val digest = MessageDigest.getInstance("MD5")
        digest.reset()
        fIn = FileInputStream(file)
        val buffer = ByteArray(8192)
        var len: Int
        do {
            // read returns -1 at end of file, which ends the loop.
            len = fIn.read(buffer)
            if (len > 0) {
                digest.update(buffer, 0, len)
            }
        } while (len > 0)

        val md5bytes = digest.digest()

        // MD5's 16 bytes become a 32-character lowercase string with no separator.
        return toHexString(md5bytes, "", false)
    } catch (e: Exception) {
        return null
    } finally {
        if (fIn != null) {
            try {
                fIn.close()
            } catch (e: IOException) {
            }

        }
    }
}

/**
 * The comparison is exact and case-sensitive, so an uppercase expected hash never matches.
 */
fun checkFileMD5(md5: String?, localPath: String?): Boolean {
    if (md5.isNullOrEmpty() || localPath.isNullOrEmpty()) {
        return false
    }
    val localMD5 = getFileMD5(localPath)
    return localMD5 != null && localMD5 == md5
}
