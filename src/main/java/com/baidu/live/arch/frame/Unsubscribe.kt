/*
 * Handle returned by subscribe that stops further state callbacks.
 */
package com.baidu.live.arch.frame

interface Unsubscribe {
    fun unsubscribe()
}
