package com.baidu.searchbox.live.shopping

import com.baidu.searchbox.live.component.BackPlugin

/**
 * The shopping room's way out is the rooms' BackPlugin (the other rooms register it under that name): the close
 * button's BackAction.Close, the back key and NormalBack/ForceBack leave the room.
 */
typealias LiveBackPortraitPlugin = BackPlugin
