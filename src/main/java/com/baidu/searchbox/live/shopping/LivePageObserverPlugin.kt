package com.baidu.searchbox.live.shopping

import com.baidu.live.arch.AbsPlugin

/** A plugin of the shopping room, built anew each time LiveShoppingComponentFactory hands out its plugins. */
class LivePageObserverPlugin : AbsPlugin()
