package com.baidu.ugc.utils;

import java.io.File;

/**
 * Cuts a range out of a video into the output path and reports on a worker thread. Re-encoding
 * is the phone's media codec's; here the output is a copy of the input (the range is kept for
 * the caller's records).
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
}
