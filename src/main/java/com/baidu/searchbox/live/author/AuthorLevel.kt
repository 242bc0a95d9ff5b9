package com.baidu.searchbox.live.author

import com.baidu.live.arch.frame.State

/**
 * Data class, so two instances with equal level and levelImg compare equal.
 */
data class AuthorLevel(
    val level: Int,
    val levelImg: String
) : State
