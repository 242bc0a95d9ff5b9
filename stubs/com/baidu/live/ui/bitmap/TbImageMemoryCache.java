// Stand-in for the Ala live SDK's picture memory cache (com.baidu.live.ui.bitmap.TbImageMemoryCache):
// two LRU caches (pictures and user photos) sized by initial(), emptied by clearPicAndPhoto().
package com.baidu.live.ui.bitmap;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class TbImageMemoryCache {
    private static final TbImageMemoryCache INSTANCE = new TbImageMemoryCache();
    private LruCache<String, Bitmap> mPics = new LruCache<>(1);
    private LruCache<String, Bitmap> mPhotos = new LruCache<>(1);

    public static TbImageMemoryCache getInstance() {
        return INSTANCE;
    }

    /** How many pictures and user photos are kept. */
    public synchronized void initial(int picCount, int photoCount) {
        mPics = new LruCache<>(Math.max(1, picCount));
        mPhotos = new LruCache<>(Math.max(1, photoCount));
    }

    public synchronized void clearPicAndPhoto() {
        mPics.evictAll();
        mPhotos.evictAll();
    }
}
