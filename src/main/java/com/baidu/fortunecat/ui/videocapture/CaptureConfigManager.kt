package com.baidu.fortunecat.ui.videocapture

import android.content.Context
import com.baidu.fortunecat.ui.videocapture.minivideo.third.capture.config.ArBrandConfig
import com.baidu.ugc.UgcSdk
import java.io.File

/**
 * Prepares the capture plugin's configuration ahead of the first capture, off the main thread.
 */
object CaptureConfigManager {

    /**
     * Takes the AR brand type last stored in the capture preferences as the one in use, so the
     * capture screens start with the latest choice (reading the preferences here keeps that I/O
     * off the main thread), and gives the capture SDK its cache folder in the app's cache.
     */
    @JvmStatic
    fun initConfig(context: Context) {
        ArBrandConfig.setUsedArBrandType(ArBrandConfig.getNewArBrandType())
        UgcSdk.getInstance().setCacheDir(File(context.cacheDir, "capture").absolutePath)
    }
}
