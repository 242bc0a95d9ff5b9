/*
 * Integer codes for three follow states, numbered 0 to 2.
 */
package com.baidu.searchbox.live.view

const val STATE_UN_FOLLOW = 0
const val STATE_FOLLOWED = 1
const val STATE_FOLLOWING = 2
