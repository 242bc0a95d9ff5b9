/*
 * Extends UniversalPlayer with a SimpleControlLayer on top of the base layers and ties the
 * progress helper to playback state. After each superclass call, start and resume start the
 * helper, while pause, stop and release cancel it. Each call is skipped when the helper is null.
 */
package com.baidu.searchbox.live.book

import android.content.Context
import com.baidu.searchbox.player.UniversalPlayer
import com.baidu.searchbox.player.layer.SimpleControlLayer

open class LiveBookPlayer(context: Context?) : UniversalPlayer(context) {

    override fun setupLayers(context: Context) {
        super.setupLayers(context)

        addLayer(SimpleControlLayer())
    }

    override fun pause() {
        super.pause()
        mProgressHelper?.cancel()
    }

    override fun release() {
        super.release()
        mProgressHelper?.cancel()
    }

    override fun resume() {
        super.resume()
        mProgressHelper?.start()
    }

    override fun start() {
        super.start()
        mProgressHelper?.start()
    }

    override fun stop() {
        super.stop()
        mProgressHelper?.cancel()
    }
}
