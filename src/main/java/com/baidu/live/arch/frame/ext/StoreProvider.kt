/*
 * Exposes the store held by the implementing class.
 */
package com.baidu.live.arch.frame.ext

import com.baidu.live.arch.frame.State
import com.baidu.live.arch.frame.Store

@Suppress("unused")
interface StoreProvider<S : State> {
    val store: Store<S>
}
