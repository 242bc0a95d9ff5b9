// Stand-in for the image loader library's DisplayImageOptions: how one image is shown (placeholders,
// caching, bitmap config).
package com.baidu.sumeru.universalimageloader.core;

import android.graphics.Bitmap;

import com.baidu.sumeru.universalimageloader.core.assist.ImageScaleType;

/**
 * Holds how one load is shown, built through Builder and read by this package's ImageLoader.
 * ImageLoader never reads imageScaleType or considerExifParams. The enum has no
 * IN_SAMPLE_POWER_OF_2, which is the public library's default scale type; EXACTLY is the default
 * here.
 */
public final class DisplayImageOptions {
    final boolean cacheInMemory;
    final boolean cacheOnDisc;
    final int imageOnLoading;
    final int imageForEmptyUri;
    final int imageOnFail;
    final ImageScaleType imageScaleType;
    final boolean resetViewBeforeLoading;
    final boolean considerExifParams;
    final Bitmap.Config bitmapConfig;

    private DisplayImageOptions(Builder b) {
        cacheInMemory = b.cacheInMemory;
        cacheOnDisc = b.cacheOnDisc;
        imageOnLoading = b.imageOnLoading;
        imageForEmptyUri = b.imageForEmptyUri;
        imageOnFail = b.imageOnFail;
        imageScaleType = b.imageScaleType;
        resetViewBeforeLoading = b.resetViewBeforeLoading;
        considerExifParams = b.considerExifParams;
        bitmapConfig = b.bitmapConfig;
    }

    static DisplayImageOptions createSimple() {
        return new Builder().build();
    }

    public static class Builder {
        private boolean cacheInMemory;
        private boolean cacheOnDisc;
        private int imageOnLoading;
        private int imageForEmptyUri;
        private int imageOnFail;
        private ImageScaleType imageScaleType = ImageScaleType.EXACTLY;
        private boolean resetViewBeforeLoading;
        private boolean considerExifParams;
        private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

        public Builder cacheInMemory(boolean value) {
            cacheInMemory = value;
            return this;
        }

        public Builder cacheOnDisc(boolean value) {
            cacheOnDisc = value;
            return this;
        }

        public Builder showImageOnLoading(int resId) {
            imageOnLoading = resId;
            return this;
        }

        public Builder showImageForEmptyUri(int resId) {
            imageForEmptyUri = resId;
            return this;
        }

        public Builder showImageOnFail(int resId) {
            imageOnFail = resId;
            return this;
        }

        public Builder imageScaleType(ImageScaleType type) {
            imageScaleType = type;
            return this;
        }

        public Builder resetViewBeforeLoading(boolean value) {
            resetViewBeforeLoading = value;
            return this;
        }

        public Builder considerExifParams(boolean value) {
            considerExifParams = value;
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config config) {
            bitmapConfig = config;
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}
