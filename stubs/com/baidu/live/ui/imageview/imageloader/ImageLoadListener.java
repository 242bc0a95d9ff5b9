// Stand-in for the Ala live SDK's image load callback (com.baidu.live.ui.imageview.imageloader.ImageLoadListener).
package com.baidu.live.ui.imageview.imageloader;

import android.graphics.Bitmap;

public interface ImageLoadListener {
    void onLoadingComplete(String url, Bitmap bitmap);

    void onLoadingFail(String url);
}
