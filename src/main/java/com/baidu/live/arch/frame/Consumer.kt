package com.baidu.live.arch.frame

/**
 * 特殊的action，可以用来终结action dispatch的传递
 */
object Consumer : Action
