package com.baidu.searchbox.live.payment.layer

import com.baidu.searchbox.player.layer.AbsLayer

/**
 * The base of the live room's own player layers (the floating window's controls): a player layer
 * on the app context, bound to the room's player.
 */
abstract class LiveBaseLayer : AbsLayer()
