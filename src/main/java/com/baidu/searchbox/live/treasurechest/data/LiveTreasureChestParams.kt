/*
 * Holds the request inputs for treasure chest calls: whether a status fetch resets, and the room,
 * box date and reward level for opening a chest.
 */
package com.baidu.searchbox.live.treasurechest.data

import com.baidu.searchbox.live.data.BaseParams

sealed class LiveTreasureChestParams: BaseParams() {
    /**
     * fetch宝箱状态入参
     */
    data class FetchTreasureChestStatusParams(val isReset: Boolean) : BaseParams()

    /**
     * 开宝箱入参
     */
    data class OpenTreasureChestParams(val roomId: String, val boxDate: String, val rewardLevel: Int) : BaseParams()
}
