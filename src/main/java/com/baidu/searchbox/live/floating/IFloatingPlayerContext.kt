/*
 * Joins the floating-window and player-context contracts and adds switching a player into or out
 * of floating mode and reading its scale pair.
 */
package com.baidu.searchbox.live.floating

import com.baidu.searchbox.floating.IFloating
import com.baidu.searchbox.floating.config.ScaleMode
import com.baidu.searchbox.player.context.IPlayerContext

interface IFloatingPlayerContext : IFloating, IPlayerContext {

    fun switchToFloating()

    fun switchToNormal()

    fun getScaleMode(): Pair<ScaleMode, ScaleMode>
}
