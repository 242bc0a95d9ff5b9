package com.baidu.searchbox.live.data.bean

/**
 * A task notice of the chat (someone followed, shared, ...): who, how many times, the text shown and
 * whether it carries the follow guide (1).
 */
data class LiveIMTaskInfoBean(
    val name: String,
    val num: Int,
    val content: String,
    val followGuide: Int
)
