package com.baidu.fortunecat.ui.videocapture

import android.content.Context
import com.baidu.fortunecat.ui.videocapture.minivideo.third.capture.config.ArBrandConfig

/**
 * Prepares the capture plugin's configuration ahead of the first capture, off the main thread.
 */
object CaptureConfigManager {

    /**
     * Takes the AR brand type last stored in the capture preferences as the one in use, so the
     * capture screens start with the latest choice (reading the preferences here keeps that I/O
     * off the main thread).
     */
    @JvmStatic
    fun initConfig(context: Context) {
        ArBrandConfig.setUsedArBrandType(ArBrandConfig.getNewArBrandType())
    }
}
