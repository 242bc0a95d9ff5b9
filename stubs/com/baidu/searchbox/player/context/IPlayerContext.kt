// Stand-in for the video player framework's player context (com.baidu.searchbox.player.context): a helper attached to a
// player (e.g. its floating window), created and destroyed with it.
package com.baidu.searchbox.player.context

import com.baidu.searchbox.player.UniversalPlayer

interface IPlayerContext {
    fun setPlayer(player: UniversalPlayer)

    fun onCreate()

    fun onDestroy()
}
