package com.baidu.searchbox.live.treasurechest.utils

import android.net.Uri
import com.baidu.live.ui.imageview.imageloader.FrescoImageLoader
import com.facebook.drawee.backends.pipeline.Fresco

/**
 * Fetches the treasure chest's (animated) status pictures through Fresco, so that a later status
 * change shows at once; hasCache tells whether a picture is already fetched.
 */
class FrescoGifLoader : FrescoImageLoader() {

    fun hasCache(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }
        val uri = Uri.parse(url)
        val pipeline = Fresco.getImagePipeline()
        return pipeline.isInBitmapMemoryCache(uri) || pipeline.isInDiskCacheSync(uri)
    }
}
