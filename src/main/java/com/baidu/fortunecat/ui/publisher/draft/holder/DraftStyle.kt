package com.baidu.fortunecat.ui.publisher.draft.holder

/**
 * The row kinds of the draft list: the describe header at the top and a draft.
 */
enum class DraftStyle(private val type: Int) {
    DESCRIBE(0),
    COMMON_DRAFT(1);

    fun value(): Int = type
}
