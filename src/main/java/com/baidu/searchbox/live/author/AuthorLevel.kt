/*
 * Author level state, stored in the live state map under a fixed key.
 */
package com.baidu.searchbox.live.author

import com.baidu.live.arch.frame.State
import com.baidu.searchbox.live.frame.LiveState

data class AuthorLevel(
    val level: Int,
    val levelImg: String
) : State

const val LEVEL_SYSTEM_AUTHOR_LEVEL = "LEVEL_SYSTEM_AUTHOR_LEVEL"

/**
 * Null when the key is missing or holds something other than an AuthorLevel.
 */
fun LiveState.getAuthorLevel(): AuthorLevel? =
    states[LEVEL_SYSTEM_AUTHOR_LEVEL] as? AuthorLevel
