package com.baidu.searchbox.live.shopping

import com.baidu.searchbox.live.component.FloatingPlugin

/**
 * The shopping room's floating-window plugin is the rooms' FloatingPlugin (the show and consult rooms register it under
 * that name): it hands the room its FloatingPlayService, through which the room's goods and flash cards open goods.
 */
typealias LiveFloatWindowPlugin = FloatingPlugin
