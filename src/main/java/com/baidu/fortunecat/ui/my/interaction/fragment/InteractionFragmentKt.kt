package com.baidu.fortunecat.ui.my.interaction.fragment

/**
 * Stored under the "type" argument; fans lists reload on every visibility change.
 */
const val TYPE_OF_FOLLOW = 0 // 关注列表
const val TYPE_OF_FANS = 1 // 粉丝列表
