package com.baidu.live.arch.frame

/**
 * Marker type for the state a Store holds and hands to its subscribers.
 */
interface State
