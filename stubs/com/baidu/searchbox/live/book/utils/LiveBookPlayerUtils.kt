// Stand-in for the live SDK's book player helper (com.baidu.searchbox.live.book.utils.LiveBookPlayerUtils): the system
// media volume that the live book's video plays at (the mute button reads and sets it).
package com.baidu.searchbox.live.book.utils

import android.content.Context
import android.media.AudioManager

object LiveBookPlayerUtils {

    private fun audioManager(context: Context): AudioManager? =
        context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager

    fun getVolume(context: Context): Int =
        audioManager(context)?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0

    fun getMaxVolume(context: Context): Int =
        audioManager(context)?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 0

    fun setVolume(context: Context, volume: Int) {
        audioManager(context)?.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
    }
}
