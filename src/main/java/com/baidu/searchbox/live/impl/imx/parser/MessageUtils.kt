/*
 * Helpers over LiveMessageBean lists and texts that keep no state of their own, so each call
 * stands alone. The search relies on the caller keeping the list sorted by msgId in the order it
 * names. The two text helpers read the bean's txt word: one shortens the quoted body in place, and
 * the other builds a new string.
 */
package com.baidu.searchbox.live.impl.imx.parser

import android.content.Context
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean

/**
 * 直播间消息的工具方法: 按 msgId 二分查找, 回复消息引用内容的截断, 以及旧版消息的 content 文本。
 */
object MessageUtils {

    /** 引用 (被回复) 消息最多保留的字数。 */
    private const val MAX_REPLAY_WORDS = 20
    private const val ELLIPSIS = "..."

    /**
     * 在按 msgId 有序 (ascending 为升序, 否则降序) 的列表中查找 msgId, 找到返回下标, 否则返回负数。
     */
    @JvmStatic
    fun halfSearch(list: List<LiveMessageBean>?, ascending: Boolean, msgId: Long): Int {
        if (list.isNullOrEmpty()) {
            return -1
        }
        var low = 0
        var high = list.size - 1
        while (low <= high) {
            // ushr 1 halves the sum as an unsigned value, so the middle stays right even if the
            // sum passes Int.MAX_VALUE.
            val mid = (low + high) ushr 1
            val midId = list[mid].msgId
            // The test below compares (midId < msgId) with ascending, which lets one check serve
            // both orders: in a descending list a smaller middle id moves the search left.
            when {
                midId == msgId -> return mid
                (midId < msgId) == ascending -> low = mid + 1
                else -> high = mid - 1
            }
        }
        // On a miss the result is -(insertion point + 1), so it is always negative. For example,
        // searching 25 in ascending ids [10, 20, 30] ends with low = 2 and returns -3.
        return -(low + 1)
    }

    /**
     * 回复消息里引用的原消息过长时截断, 只保留前 MAX_REPLAY_WORDS 个字并加省略号。
     */
    @JvmStatic
    fun trimReplayMessage(context: Context, message: LiveMessageBean) {
        val txt = message.at_message_body?.txt ?: return
        val word = txt.word ?: return
        if (word.length > MAX_REPLAY_WORDS) {
            // For example, a 25-character word keeps its first 20 characters plus "...", giving 23
            // in all; the bean itself is changed.
            txt.word = word.substring(0, MAX_REPLAY_WORDS) + ELLIPSIS
        }
    }

    /**
     * 旧版消息的 content 文本: 消息正文; 回复消息在前面带上 "@被回复人 "。
     */
    @JvmStatic
    fun createOldVideoLiveMessage(message: LiveMessageBean, isSend: Boolean, context: Context): String {
        val word = message.message_body?.txt?.word.orEmpty()
        val atName = message.at_name
        return if (atName.isNullOrEmpty()) word else "@$atName $word"
    }
}
