/*
 * Reads the media stream volume and records whether it is zero in
 * GoodsDetailVideoPlayerManger.isMute, returning the same value.
 */
package com.baidu.fortunecat.ui.goods.detail.video

import android.content.Context
import android.media.AudioManager
import com.baidu.fortunecat.FortuneCatApplication

fun getSystemVolumeIsMute(): Boolean {
    val audioManager = FortuneCatApplication.getContext()
        .applicationContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    val volume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)
    // Parsed as (volume ?: 0) > 0, so a missing audio service counts as muted.
    return if (volume ?: 0 > 0) {
        GoodsDetailVideoPlayerManger.isMute = false
        false
    } else {
        GoodsDetailVideoPlayerManger.isMute = true
        true
    }
}
