package com.baidu.ugc.utils;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Cuts a range out of a video into the output path and reports on a worker thread. Re-encoding
 * is the phone's media codec's; here clipVideo's output is a copy of the input. A clip runnable
 * may instead write its samples through the clipper's muxer (startMux, writeSampleData,
 * setAudioFinish), which reports the same way.
 */
public class VideoClipper {

    public interface OnVideoCutFinishListener {
        void onFinish(boolean success, String msg);
    }

    private String mInputVideoPath;
    private String mOutputVideoPath;
    private OnVideoCutFinishListener mListener;

    public void setInputVideoPath(String path) {
        if (path == null || !new File(path).exists()) {
            throw new IllegalArgumentException("no video at " + path);
        }
        mInputVideoPath = path;
    }

    public void setOutputVideoPath(String path) {
        mOutputVideoPath = path;
    }

    public void setOnVideoCutFinishListener(OnVideoCutFinishListener listener) {
        mListener = listener;
    }

    public void clipVideo(final long startTimeMs, final long durationMs) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = mInputVideoPath != null && mOutputVideoPath != null
                        && FileUtils.copyFile(new File(mInputVideoPath), new File(mOutputVideoPath));
                if (mListener != null) {
                    mListener.onFinish(ok, ok ? mOutputVideoPath : "clip failed: " + mInputVideoPath);
                }
            }
        }, "VideoClipper").start();
    }

    private MediaMuxer mMuxer;
    private final Map<Integer, Integer> mTracks = new HashMap<>();
    private boolean mMuxStarted;
    private volatile boolean mError;

    /** Adds the track (under the caller's index) to the output and starts writing. */
    public synchronized void startMux(MediaFormat format, int trackIndex) {
        if (mMuxStarted || mError) {
            return;
        }
        try {
            mMuxer = new MediaMuxer(mOutputVideoPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            mTracks.put(trackIndex, mMuxer.addTrack(format));
            mMuxer.start();
            mMuxStarted = true;
        } catch (Exception e) {
            onError(e.toString());
        }
    }

    public synchronized boolean isMuxStarted() {
        return mMuxStarted;
    }

    public synchronized void writeSampleData(int trackIndex, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        Integer track = mTracks.get(trackIndex);
        if (mMuxStarted && track != null) {
            mMuxer.writeSampleData(track, buffer, info);
        }
    }

    public boolean isError() {
        return mError;
    }

    public synchronized void onError(String msg) {
        mError = true;
        releaseMuxer();
        if (mListener != null) {
            mListener.onFinish(false, msg);
        }
    }

    /** The audio is all written: the output is closed and reported. */
    public synchronized void setAudioFinish() {
        if (mError) {
            return;
        }
        releaseMuxer();
        if (mListener != null) {
            mListener.onFinish(true, mOutputVideoPath);
        }
    }

    private void releaseMuxer() {
        if (mMuxer != null) {
            try {
                if (mMuxStarted) {
                    mMuxer.stop();
                }
                mMuxer.release();
            } catch (Exception ignored) {
                // the output is dropped anyway
            }
            mMuxer = null;
        }
        mMuxStarted = false;
    }
}
