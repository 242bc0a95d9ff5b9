/*
 * Builds fixed sample data: a JSON array of certification titles, a constant header image address,
 * and two pay audio chat items with preset fees, durations and types. None of it reads input or
 * state.
 */
package com.baidu.searchbox.live.utils

import com.baidu.searchbox.live.data.pojo.LivePayAudioChatItemBean
import org.json.JSONArray

/**
 * Returns a new four-element array on every call.
 */
fun createAuthenInfo(): JSONArray {
    val array = JSONArray()
    array.put("国家二级心里咨询师")
    array.put("国家学习能力咨询师")
    array.put("国家教育指导师")
    array.put("国家学习能力咨询师")
    return array
}

fun getAudioChatHeaderUrl(): String {
    val test = "http://chuantu.xyz/t6/741/1607478985x-591243047.png"
    return test
}

/**
 * The return type is nullable, but the body always returns a two-item list.
 */
fun createPayAudioChatFakeData(): MutableList<LivePayAudioChatItemBean>? {
    val list = mutableListOf<LivePayAudioChatItemBean>()
    val bean = LivePayAudioChatItemBean().apply {
        fee = "100"
        isSp = "1"
        time = "2"
        title = "免费连麦"
        spFee = "10"
        type = "0" // 0:连麦 1：礼物连麦 2：限时排队礼物连麦
        model = "0"// 0:单收费 1：单收费
    }

    val bean2 = LivePayAudioChatItemBean().apply {
        fee = "8000"
        isSp = "1"
        time = "100"
        title = "陪聊30分钟"
        spFee = "100"
        type = "1" // 0:连麦 1：礼物连麦 2：限时排队礼物连麦
        model = "1"// 0:单收费 1：单收费
    }
    list.add(bean)
    list.add(bean2)
    return list
}
