/*
 * Carries an author's level and experience band, which the level card turns into text and
 * progress.
 */
package com.baidu.searchbox.live.author

import com.baidu.live.arch.frame.State

data class AuthorLevelInfo(
    val name: String,
    val avatar: String,
    val level: Int,
    val nextLevel: Int,
    val levelMax: Boolean,
    val exp: Long,
    val expMin: Long,
    val expMax: Long
) : State
