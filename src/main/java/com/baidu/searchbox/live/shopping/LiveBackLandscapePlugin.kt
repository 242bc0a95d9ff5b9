package com.baidu.searchbox.live.shopping

import com.baidu.searchbox.live.component.BackPlugin

/**
 * The shopping room's way out on a portrait host is the rooms' BackPlugin too (the other rooms register it under that
 * name): the close button's BackAction.Close, the back key and NormalBack/ForceBack leave the room.
 */
typealias LiveBackLandscapePlugin = BackPlugin
