/*
 * Groups levels by tens into rank labels.
 */
package com.baidu.searchbox.live.author

object AuthorLevelRankHelper {

    private val RANK_TEXT = arrayOf("潜力主播","优质主播","实力主播", "资深主播","王牌主播")
    private const val RANK_GRADIENT = 10

    fun getRank(level: Int): Int {
        // Level 10 gives 0 and 11 gives 1; levels below 1 give 0.
        return Math.max(0, (level - 1) / RANK_GRADIENT)
    }

    fun getText(level: Int): String {
        // Ranks past the last label, from level 51 on, reuse that label.
        return RANK_TEXT[Math.min(RANK_TEXT.size - 1, getRank(level))]
    }
}
