// Stand-in for the image loader library's UnlimitedDiscCache: keeps downloaded images as files in one
// folder, with no size limit.
package com.baidu.sumeru.universalimageloader.cache.disc.impl;

import java.io.File;

public class UnlimitedDiscCache {
    private final File mCacheDir;

    public UnlimitedDiscCache(File cacheDir) {
        mCacheDir = cacheDir;
    }

    public File getDirectory() {
        return mCacheDir;
    }
}
