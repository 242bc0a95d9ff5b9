package com.baidu.searchbox.live.yy.impl.yynet

import java.security.MessageDigest

object Md5Utils {
    /** The MD5 of the bytes as hex text, upper or lower case. */
    fun toMd5(data: ByteArray, upperCase: Boolean): String {
        val hex = MessageDigest.getInstance("MD5").digest(data).joinToString("") { "%02x".format(it) }
        return if (upperCase) hex.uppercase() else hex
    }
}
