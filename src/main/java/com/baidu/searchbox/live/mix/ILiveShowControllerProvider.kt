/*
 * Provider contract for building a LiveShowController instance.
 */
package com.baidu.searchbox.live.mix

interface ILiveShowControllerProvider {
    fun buildShowController() : LiveShowController
}
