/*
 * Turns lists of messages or byte arrays into JSON arrays in list order. A null list gives an
 * empty array, never null.
 */
package com.baidu.bdtask.framework.service.security.handshake

import com.baidu.bdtask.framework.utils.StringUtils2
import org.json.JSONArray

class ListCodec {

    companion object {

        fun <T : JsonMessage> encodeMessages(list: List<T>?): JSONArray {
            val arr = JSONArray()
            list?.forEach {
                arr.put(it.toJson())
            }
            return arr
        }

        fun encodeBytes(list: List<ByteArray>?): JSONArray {
            val arr = JSONArray()
            list?.forEach {
                // Each element goes through StringUtils2.bytes2Str, so the array holds strings
                // rather than nested arrays.
                arr.put(StringUtils2.bytes2Str(it))
            }
            return arr
        }
    }
}
