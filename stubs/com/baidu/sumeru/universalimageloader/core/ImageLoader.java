// Stand-in for the image loader library's ImageLoader: loads an image (memory cache, then disc cache,
// then the configured downloader), decodes it and shows it in an ImageView on the main thread,
// telling the listeners; loadImageSync does the same on the calling thread.
package com.baidu.sumeru.universalimageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.baidu.sumeru.universalimageloader.core.assist.FailReason;
import com.baidu.sumeru.universalimageloader.core.assist.ImageLoadingListener;
import com.baidu.sumeru.universalimageloader.core.assist.ImageLoadingProgressListener;
import com.baidu.sumeru.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A single instance, set up once by init, runs loads on three worker threads and posts results to
 * the main thread. displayImage reads the memory cache at once. A miss goes to the disc file named
 * for the URI, which is downloaded first if absent. The loader then decodes that file and caches
 * the bitmap in memory.
 */
public class ImageLoader {
    private static volatile ImageLoader sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> mMemoryCache =
            new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    private ImageLoaderConfiguration mConfiguration;
    private ThreadPoolExecutor mExecutor;
    private LinkedBlockingDeque<Runnable> mQueue;

    public static ImageLoader getInstance() {
        if (sInstance == null) {
            synchronized (ImageLoader.class) {
                if (sInstance == null) {
                    sInstance = new ImageLoader();
                }
            }
        }
        return sInstance;
    }

    protected ImageLoader() {
    }

    public synchronized void init(final ImageLoaderConfiguration configuration) {
        if (mConfiguration != null) {
            return;
        }
        mConfiguration = configuration;
        final boolean lifo = configuration.tasksProcessingOrder == QueueProcessingType.LIFO;
        mQueue = new LinkedBlockingDeque<Runnable>() {
            @Override
            public boolean offer(Runnable runnable) {
                return lifo ? super.offerFirst(runnable) : super.offer(runnable);
            }
        };
        mExecutor = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS, mQueue, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "image-loader");
                t.setPriority(configuration.threadPriority);
                return t;
            }
        });
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        displayImage(uri, imageView, options, null, null);
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options,
                             ImageLoadingListener listener) {
        displayImage(uri, imageView, options, listener, null);
    }

    public void displayImage(final String uri, final ImageView imageView, DisplayImageOptions options,
                             final ImageLoadingListener listener, final ImageLoadingProgressListener progressListener) {
        // Null options fall back to all-default options here, not to defaults taken from the
        // configuration as in the public library.
        final DisplayImageOptions opts = options != null ? options : DisplayImageOptions.createSimple();
        if (listener != null) {
            listener.onLoadingStarted(uri, imageView);
        }
        // With no empty-URI image set, the view keeps its old image here, while the public library
        // clears it.
        if (TextUtils.isEmpty(uri)) {
            if (imageView != null && opts.imageForEmptyUri != 0) {
                imageView.setImageResource(opts.imageForEmptyUri);
            }
            if (listener != null) {
                listener.onLoadingComplete(uri, imageView, null);
            }
            return;
        }
        // The memory cache key is the URI alone, so every size of one image shares one entry, and
        // the configuration's denyCacheImageMultipleSizesInMemory flag is never read.
        Bitmap cached = opts.cacheInMemory ? mMemoryCache.get(uri) : null;
        if (cached != null) {
            if (imageView != null) {
                imageView.setImageBitmap(cached);
            }
            if (listener != null) {
                listener.onLoadingComplete(uri, imageView, cached);
            }
            return;
        }
        if (imageView != null) {
            if (opts.imageOnLoading != 0) {
                imageView.setImageResource(opts.imageOnLoading);
            } else if (opts.resetViewBeforeLoading) {
                imageView.setImageDrawable(null);
            }
        }
        // Unlike the public library, which checks its configuration first and throws on a null
        // view, this check runs only after the empty-URI and memory-cache cases.
        checkInit();
        // No earlier task for the same view is cancelled, and onLoadingCancelled is never called.
        // A slower older load can therefore finish last and overwrite the view.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap bitmap = load(uri, opts, imageView, progressListener);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (imageView != null) {
                                imageView.setImageBitmap(bitmap);
                            }
                            if (listener != null) {
                                listener.onLoadingComplete(uri, imageView, bitmap);
                            }
                        }
                    });
                } catch (final Exception e) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (imageView != null && opts.imageOnFail != 0) {
                                imageView.setImageResource(opts.imageOnFail);
                            }
                            if (listener != null) {
                                listener.onLoadingFailed(uri, imageView, new FailReason(e));
                            }
                        }
                    });
                }
            }
        });
    }

    public Bitmap loadImageSync(String uri) {
        checkInit();
        try {
            return load(uri, DisplayImageOptions.createSimple(), null, null);
        } catch (IOException e) {
            return null;
        }
    }

    private void checkInit() {
        if (mConfiguration == null) {
            throw new IllegalStateException("ImageLoader must be init with configuration before using");
        }
    }

    private Bitmap load(final String uri, DisplayImageOptions opts, final ImageView view,
                        final ImageLoadingProgressListener progressListener) throws IOException {
        File dir = mConfiguration.discCache.getDirectory();
        File file = new File(dir, mConfiguration.fileNameGenerator.generate(uri));
        if (!file.isFile()) {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File tmp = new File(dir, file.getName() + ".tmp");
            InputStream in = mConfiguration.downloader.getStream(uri, null);
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                int total = in.available();
                int current = 0;
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    current += n;
                    if (progressListener != null) {
                        final int c = current;
                        final int t = Math.max(total, current);
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressListener.onProgressUpdate(uri, view, c, t);
                            }
                        });
                    }
                }
            } finally {
                in.close();
                out.close();
            }
            if (!tmp.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
        }
        // The decode never scales the image down to the view's size and ignores EXIF orientation,
        // both of which the public library can do.
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inPreferredConfig = opts.bitmapConfig;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), decode);
        if (bitmap == null) {
            if (!opts.cacheOnDisc) {
                file.delete();
            }
            throw new IOException("cannot decode " + uri);
        }
        if (!opts.cacheOnDisc) {
            file.delete();
        }
        if (opts.cacheInMemory) {
            mMemoryCache.put(uri, bitmap);
        }
        return bitmap;
    }
}
