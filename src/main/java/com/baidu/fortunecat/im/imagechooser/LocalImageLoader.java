/*
 * Decodes local pictures on a pool of two background threads and sets them on image views from the
 * main thread. Each load is keyed by path and size. The key goes into the view's tag, so a late
 * result for a view that has since been rebound is dropped, and a view's earlier pending load is
 * cancelled. Decoded bitmaps go into a shared memory cache, and small requests read or write
 * thumbnail files through ThumbUtil.
 */
package com.baidu.fortunecat.im.imagechooser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads the device's pictures into the chooser's image views off the main thread, as thumbnails
 * (kept in memory and, through ThumbUtil, on disk) or at a given size.
 */
public class LocalImageLoader {

    private static LocalImageLoader sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    private final ConcurrentHashMap<ImageView, Future<?>> mTasks = new ConcurrentHashMap<>();
    /**
     * Bounded by bitmap bytes, not by entries: 8 MiB holds e.g. about 32 bitmaps of 256 by 256 at
     * 4 bytes per pixel.
     */
    private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static synchronized LocalImageLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocalImageLoader();
        }
        return sInstance;
    }

    /** Shows the picture at path in view, decoded to about maxSide pixels (a thumbnail when small). */
    public void loadImage(final String path, final ImageView view, final int maxSide) {
        if (path == null || view == null) {
            return;
        }
        // The same picture at two sizes gets two cache entries, e.g. /a.jpg@200 and /a.jpg@720.
        final String key = path + "@" + maxSide;
        view.setTag(key);
        Bitmap cached = mCache.get(key);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        // Clears the old picture of a reused view so it doesn't show while the new one loads.
        view.setImageDrawable(null);
        Future<?> old = mTasks.remove(view);
        if (old != null) {
            old.cancel(true);
        }
        mTasks.put(view, mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path, maxSide);
                if (bitmap == null) {
                    return;
                }
                mCache.put(key, bitmap);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the result if the view was bound to another key meanwhile; the
                        // bitmap stays cached either way.
                        if (key.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }));
    }

    private Bitmap decode(String path, int maxSide) {
        String thumb = ThumbUtil.getInstance().hasThumbFile(path);
        // A request of 256 pixels or less counts as a thumbnail request; only these use and create
        // thumbnail files.
        boolean small = maxSide <= 256;
        if (small && thumb != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(thumb);
            if (bitmap != null) {
                return bitmap;
            }
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Reads only the size, without allocating pixels, to pick the sample factor.
        BitmapFactory.decodeFile(path, bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        // An unreadable or non-picture file gives no size, so nothing is shown.
        if (longer <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles while the result stays at least maxSide: a 4000-pixel side with maxSide 200 goes
        // 2, 4, 8, 16 and stops at 16, since 4000/32 is 125, giving a 250-pixel bitmap.
        while (longer / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null && small) {
            File file = ThumbUtil.getInstance().thumbFile(path);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } catch (Exception ignored) {
                // the thumbnail is made again next time
            }
        }
        return bitmap;
    }

    /** Cancels the loads still waiting (the chooser changes folder or closes). */
    public void reset() {
        for (Future<?> task : mTasks.values()) {
            task.cancel(true);
        }
        mTasks.clear();
    }

    /** Stops loading and frees the memory cache. */
    public void release() {
        reset();
        mCache.evictAll();
        mExecutor.shutdownNow();
        // A fresh pool lets the singleton keep loading after release.
        mExecutor = Executors.newFixedThreadPool(2);
    }
}
