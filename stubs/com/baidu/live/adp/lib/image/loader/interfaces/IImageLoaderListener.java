// Stand-in for the Ala live SDK's image load callback (com.baidu.live.adp.lib.image.loader.interfaces.IImageLoaderListener).
package com.baidu.live.adp.lib.image.loader.interfaces;

import android.graphics.Bitmap;

public interface IImageLoaderListener {
    void onLoadComplete(String url, Bitmap bitmap);
}
