/*
 * Decrypts a hex string whose first 16 bytes are the AES IV and whose remaining bytes are the CBC
 * ciphertext, and returns the plaintext as a string. decryptHexString parses the hex, splits IV
 * from ciphertext, builds the key from KEY_TABLE on first use and calls decryptAes. Every failure
 * becomes an empty string.
 */
package com.baidu.bdtask.utils

import android.text.TextUtils
import com.baidu.bdtask.framework.utils.StringUtils2
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesDecryptor {
    // AES/CBC 解密
    @Throws(Exception::class)
    fun decryptAes(iv: ByteArray, key: ByteArray, data: ByteArray): ByteArray? {
        // decryptAes throws on a bad key length, IV or padding; decryptHexString catches these and
        // returns "".
        val secretKeySpec = SecretKeySpec(key, "AES")
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, IvParameterSpec(iv))
        return cipher.doFinal(data)
    }

    // AES 密钥表
    private val KEY_TABLE: IntArray = intArrayOf(
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
    )

    /**
     * Key built lazily from KEY_TABLE on the first decrypt and reused afterwards.
     */
    private var keyBytes: ByteArray? = null

    fun decryptHexString(data: String): String {
        // Odd-length input cannot form whole bytes, so it is rejected early with an empty result.
        if (TextUtils.isEmpty(data) || data.length % 2 != 0) return ""
        val byteList: MutableList<Byte> = mutableListOf()
        try {
            var i = 1
            // i points at the second digit of each pair; for example "0aff" is read at i=1 and
            // i=3, giving bytes 10 and -1 after toByte, and a non-hex digit throws into the catch
            // below.
            while (i < data.length) {
                // 将hexString两个一组取出
                val s = "" + data[i - 1] + data[i]
                // 转成10进制后用byte装下
                val bb = s.toInt(16)
                byteList.add(bb.toByte())
                i += 2
            }
            // At least 17 bytes are needed: 16 for the IV and at least one byte of ciphertext.
            if (byteList.size <= 16) {
                return ""
            }
            // AES的iv为原byteArray的前16个字节
            val iv: ByteArray = byteList.subList(0, 16).toByteArray()
            // AES的秘钥就是一个普通byteArray
            if (keyBytes == null) {
                keyBytes = ByteArray(KEY_TABLE.size)
                for (i in KEY_TABLE.indices) {
                    keyBytes!![i] = KEY_TABLE[i].toByte()
                }
            }
            // cipher text在iv之后
            val org: ByteArray = byteList.subList(16, byteList.size).toByteArray()

            return StringUtils2.bytes2Str(decryptAes(iv, keyBytes!!, org))
        } catch (e: Exception) {
            return ""
        }
    }
}
