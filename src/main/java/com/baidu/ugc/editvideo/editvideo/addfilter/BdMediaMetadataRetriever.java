package com.baidu.ugc.editvideo.editvideo.addfilter;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * Takes frames of a video as pictures of a given size (through the platform's retriever).
 */
public class BdMediaMetadataRetriever {

    private final MediaMetadataRetriever mRetriever = new MediaMetadataRetriever();
    private boolean mForceUseMediaCodec;

    public void setDataSource(String path) {
        mRetriever.setDataSource(path);
    }

    /** Asks for frames through the phone's decoder where the platform retriever is slow. */
    public void forceUseMediaCodec() {
        mForceUseMediaCodec = true;
    }

    /** The frame at the time (µs), scaled to the size; null when none can be read. */
    public Bitmap getFrameAtTime(long timeUs, int option, int width, int height) {
        try {
            Bitmap frame = mRetriever.getFrameAtTime(timeUs, option);
            if (frame == null || width <= 0 || height <= 0) {
                return frame;
            }
            return Bitmap.createScaledBitmap(frame, width, height, true);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void release() {
        try {
            mRetriever.release();
        } catch (Exception ignored) {
            // already released
        }
    }
}
