/*
 * Factory the image-loader framework calls for loaders; each build() returns a new
 * LiveImageLoaderImpl.
 */
package com.baidu.lemon.live.ability

import com.baidu.live.adp.lib.image.loader.interfaces.IImageLoader
import com.baidu.live.adp.lib.image.loader.interfaces.IImageLoaderBuilder

class LiveImageLoaderBuilderImpl : IImageLoaderBuilder {

    override fun build(): IImageLoader {
        return LiveImageLoaderImpl()
    }

}
