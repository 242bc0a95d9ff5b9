/*
 * Marker type for everything that can be dispatched to a store.
 */
package com.baidu.live.arch.frame

interface Action
