/*
 * Decodes the frames of one frame-animation gift on its own handler thread and keeps up to five
 * decoded frames ahead in a map keyed by frame index. setDate resets the state and posts the first
 * load. The drawing side reads frames with getFrame, drops drawn ones with
 * removeUsedBitmapFromCache, and sends what=1 to the handler to ask for more.
 * increaseBitmapSampleSize halves the resolution of frames decoded afterwards. onDestroy stops the
 * thread.
 */
package com.baidu.live.giftshow.dynamicgift;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.baidu.live.giftdata.AlaDynamicGiftAndNativeData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Decodes a frame-animation gift's frames off the main thread, a few ahead of the one being drawn
 * (a message what=1 asks for more); drawn frames leave the cache. A growing sample size trades
 * quality for memory when frames come too late.
 */
public class AlaDynamicGiftImageManager {
    private static final int MSG_LOAD = 1;
    private static final int CACHE_AHEAD = 5;
    private static final int MAX_SAMPLE_SIZE = 8;

    /**
     * A concurrent map, because the loader thread writes frames while the drawing side reads and
     * removes them.
     */
    private final Map<Integer, FrameData> mCache = new ConcurrentHashMap<>();
    private final HandlerThread mThread;
    private final Handler mHandler;
    private List<String> mFramePaths = new ArrayList<>();
    /**
     * Volatile fields, because they are written on one thread and read on the other.
     */
    private volatile int mNextToLoad;
    private volatile int mSampleSize = 1;
    private int mScreenWidth;
    private int mScreenHeight;

    public AlaDynamicGiftImageManager() {
        mThread = new HandlerThread("AlaDynamicGiftImage");
        mThread.start();
        // Bound to the loader thread's looper, so decoding never runs on the caller's thread.
        mHandler = new Handler(mThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_LOAD) {
                    loadAhead();
                }
            }
        };
    }

    public void setScreen(int width, int height) {
        mScreenWidth = width;
        mScreenHeight = height;
    }

    public void setDate(AlaDynamicGiftAndNativeData gift) {
        List<String> paths = gift == null ? null : gift.getDynamicGiftPicPathList();
        // The path list is copied, so later changes to the gift's list don't affect this manager.
        mFramePaths = paths == null ? new ArrayList<String>() : new ArrayList<>(paths);
        mNextToLoad = 0;
        // Frames of the previous gift are dropped before the first load of the new one is posted.
        clearCache();
        mHandler.sendEmptyMessage(MSG_LOAD);
    }

    public boolean hasInit() {
        return !mFramePaths.isEmpty();
    }

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Returns null for an out-of-range index or a frame not decoded yet, so callers must handle
     * null.
     */
    public FrameData getFrame(int index) {
        return index >= 0 && index < mFramePaths.size() ? mCache.get(index) : null;
    }

    public void increaseBitmapSampleSize() {
        // Doubles the size 1→2→4→8 and then stays at 8. Frames already cached keep the sample size
        // recorded in their inSampleSize.
        mSampleSize = Math.min(MAX_SAMPLE_SIZE, mSampleSize * 2);
    }

    public void removeUsedBitmapFromCache(String filePath) {
        for (Map.Entry<Integer, FrameData> entry : mCache.entrySet()) {
            FrameData data = entry.getValue();
            // Only entries flagged isUsed with that path are dropped. Removing during iteration is
            // allowed on a ConcurrentHashMap.
            if (data.isUsed && data.filePath != null && data.filePath.equals(filePath)) {
                mCache.remove(entry.getKey());
            }
        }
    }

    public void clearCache() {
        mCache.clear();
    }

    public void onDestroy() {
        // Pending load messages are dropped first, so no decode starts after teardown.
        mHandler.removeCallbacksAndMessages(null);
        clearCache();
        // The thread is asked to quit only when this call comes from another thread. quitSafely
        // lets a decode already running finish.
        if (Looper.myLooper() != mThread.getLooper()) {
            mThread.quitSafely();
        }
    }

    /** Loads the frames after the last drawn one, up to CACHE_AHEAD of them (and wraps for repeats). */
    private void loadAhead() {
        int count = mFramePaths.size();
        if (count == 0) {
            return;
        }
        int loaded = 0;
        // Stops when the cache holds five frames, when five were decoded, or when every index was
        // tried. Example: with 20 frames, mNextToLoad at 18 and an empty cache, frames 18, 19, 0,
        // 1 and 2 load.
        for (int i = 0; i < count && mCache.size() < CACHE_AHEAD && loaded < CACHE_AHEAD; i++) {
            int index = (mNextToLoad + i) % count;
            if (mCache.containsKey(index)) {
                continue;
            }
            FrameData data = decode(mFramePaths.get(index));
            // A frame that fails to decode is left out, and getFrame returns null for it.
            if (data != null) {
                mCache.put(index, data);
                loaded++;
            }
        }
        // Advances only by the number decoded, not by the cached indexes skipped. In the example,
        // it becomes (18 + 5) % 20 = 3.
        mNextToLoad = (mNextToLoad + loaded) % count;
    }

    private FrameData decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = mSampleSize;
        // decodeFile returns null for a missing or unreadable file; that case is passed on as
        // null.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        FrameData data = new FrameData();
        data.bitmap = bitmap;
        data.filePath = path;
        data.inSampleSize = mSampleSize;
        return data;
    }
}
