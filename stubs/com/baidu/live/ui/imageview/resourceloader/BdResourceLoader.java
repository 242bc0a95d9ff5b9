// Stand-in for the Ala live SDK's resource loader (com.baidu.live.ui.imageview.resourceloader.BdResourceLoader):
// loads the picture at a URL (through the Fresco-backed FrescoImageLoader) and hands it to the
// callback as a BdImage on the main thread; null when it cannot be loaded.
package com.baidu.live.ui.imageview.resourceloader;

import android.graphics.Bitmap;

import com.baidu.live.ui.imageview.drawer.BdImage;
import com.baidu.live.ui.imageview.imageloader.FrescoImageLoader;
import com.baidu.live.ui.imageview.imageloader.ImageLoadListener;

public class BdResourceLoader {
    /** Where a resource came from: the network. */
    public static final int FROM_NET = 3;

    private static final BdResourceLoader INSTANCE = new BdResourceLoader();
    private final FrescoImageLoader mImageLoader = new FrescoImageLoader();

    public static BdResourceLoader getInstance() {
        return INSTANCE;
    }

    /** type: the SDK's resource kind (all load as pictures here); extra: unused options. */
    @SuppressWarnings("unchecked")
    public <T> void loadResource(final String key, int type, final BdResourceCallback<T> callback, Object extra) {
        mImageLoader.loadImage(key, extra, new ImageLoadListener() {
            @Override
            public void onLoadingComplete(String url, Bitmap bitmap) {
                if (callback != null) {
                    // The pipeline recycles its bitmap after this call: the callback keeps a copy.
                    Bitmap own = bitmap == null ? null : bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
                    callback.onLoaded((T) new BdImage(own), url, FROM_NET);
                }
            }

            @Override
            public void onLoadingFail(String url) {
                if (callback != null) {
                    callback.onLoaded(null, url, FROM_NET);
                }
            }
        });
    }
}
