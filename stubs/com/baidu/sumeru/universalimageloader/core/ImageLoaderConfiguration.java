// Stand-in for the image loader library's ImageLoaderConfiguration: thread priority, disc cache and
// its file names, the downloader and the queue order that ImageLoader.init takes.
package com.baidu.sumeru.universalimageloader.core;

import android.content.Context;

import com.baidu.sumeru.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.baidu.sumeru.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.baidu.sumeru.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.baidu.sumeru.universalimageloader.core.assist.QueueProcessingType;
import com.baidu.sumeru.universalimageloader.core.download.BaseImageDownloader;
import com.baidu.sumeru.universalimageloader.core.download.ImageDownloader;

import java.io.File;

/**
 * Holds the settings that ImageLoader.init reads. Any disc cache, name generator or downloader
 * left unset is filled with a default when build() runs.
 */
public final class ImageLoaderConfiguration {
    final Context context;
    final int threadPriority;
    final boolean denyCacheImageMultipleSizesInMemory;
    final UnlimitedDiscCache discCache;
    final FileNameGenerator fileNameGenerator;
    final ImageDownloader downloader;
    final QueueProcessingType tasksProcessingOrder;

    private ImageLoaderConfiguration(Builder b) {
        context = b.context;
        threadPriority = b.threadPriority;
        // Stored but never read by this package's ImageLoader.
        denyCacheImageMultipleSizesInMemory = b.denyCacheImageMultipleSizesInMemory;
        discCache = b.discCache != null ? b.discCache
                : new UnlimitedDiscCache(new File(b.context.getCacheDir(), "uil-images"));
        // The public library's default generator is the hash-code one; the default here uses MD5,
        // so cache file names differ.
        fileNameGenerator = b.fileNameGenerator != null ? b.fileNameGenerator : new Md5FileNameGenerator();
        downloader = b.downloader != null ? b.downloader : new BaseImageDownloader(b.context);
        tasksProcessingOrder = b.tasksProcessingOrder;
    }

    public static class Builder {
        private final Context context;
        private int threadPriority = Thread.NORM_PRIORITY - 2;
        private boolean denyCacheImageMultipleSizesInMemory;
        private UnlimitedDiscCache discCache;
        private FileNameGenerator fileNameGenerator;
        private ImageDownloader downloader;
        private QueueProcessingType tasksProcessingOrder = QueueProcessingType.FIFO;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder threadPriority(int priority) {
            threadPriority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority));
            return this;
        }

        public Builder denyCacheImageMultipleSizesInMemory() {
            denyCacheImageMultipleSizesInMemory = true;
            return this;
        }

        public Builder discCache(UnlimitedDiscCache cache) {
            discCache = cache;
            return this;
        }

        public Builder discCacheFileNameGenerator(FileNameGenerator generator) {
            fileNameGenerator = generator;
            return this;
        }

        public Builder imageDownloader(ImageDownloader imageDownloader) {
            downloader = imageDownloader;
            return this;
        }

        public Builder tasksProcessingOrder(QueueProcessingType type) {
            tasksProcessingOrder = type;
            return this;
        }

        public ImageLoaderConfiguration build() {
            return new ImageLoaderConfiguration(this);
        }
    }
}
