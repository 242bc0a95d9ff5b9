/*
 * Mutable holder for a current position index, defaulting to zero.
 */
package com.baidu.fortunecat.ui.goods.detail.video

data class MixImageVideoPosition(
    var currentPosition: Int = 0
)
