/*
 * Defines the closed set of treasure chest actions sent through the live store, each carrying the
 * result of a status query, a chest opening, a finished reward or a login.
 */
package com.baidu.searchbox.live.treasurechest

import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.treasurechest.data.LiveTreasureChestModel

sealed class LiveTreasureChestAction : LiveAction() {

    data class TreasureChestStatusResultSuccess(val isReset: Boolean, val liveTreasureChestModel: LiveTreasureChestModel) : LiveTreasureChestAction()

    /**
     * Actions without data are singletons, so receivers match them by identity rather than by
     * their fields.
     */
    object TreasureChestStatusResultError : LiveTreasureChestAction()

    data class OpenTreasureChestSuccess(val isSuccess: Boolean, val level: Int) : LiveTreasureChestAction()

    data class OpenTreasureChestError(val errorType: Int, val level: Int) : LiveTreasureChestAction()

    data class TreasureChestReceivedOver(val url: String) : LiveTreasureChestAction()

    object TreasureChestPopLoginSuccess : LiveTreasureChestAction()
}
