// Stand-in for the Ala live SDK's image loader, implemented by the host (com.baidu.live.adp.lib.image.loader.interfaces.IImageLoader).
package com.baidu.live.adp.lib.image.loader.interfaces;

public interface IImageLoader {
    void loadImage(String url, IImageLoaderListener listener);

    void loadBlurImage(String url, String cacheKey, IImageLoaderListener listener);

    void cancelLoad(String url);
}
