/*
 * Provider contract for building a LiveAudioController instance.
 */
package com.baidu.searchbox.live.mix

interface ILiveAudioControllerProvider {
    fun buildAudioController() : LiveAudioController
}
