// Stand-in for the edit SDK's muxer (com.baidu.ugc.editvideo.muxer), a transcoder: re-encoding the
// video with its music, filter and effects is the phone's codecs'; here the muxed result is the
// recorded video as it is, reported on a worker thread (start, progress, music done, end) unless
// interrupted.
package com.baidu.ugc.editvideo.muxer;

import com.baidu.ugc.api.VideoMuxer.OnMuxerListener;
import com.baidu.ugc.editvideo.data.VideoMuxerData;

import java.io.File;

public class VideoMuxer {
    private OnMuxerListener mListener;
    private volatile boolean mInterrupted;

    public void setListener(OnMuxerListener listener) {
        mListener = listener;
    }

    public void startMuxer(final VideoMuxerData data) {
        mInterrupted = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                OnMuxerListener listener = mListener;
                if (listener == null) {
                    return;
                }
                listener.onMuxerStart();
                String path = data == null ? null : data.getVideoPath();
                if (path == null || !new File(path).exists()) {
                    listener.onMuxerFail("{\"msg\":\"no video to mux\"}");
                    return;
                }
                if (mInterrupted) {
                    listener.onMuxerAbord();
                    return;
                }
                listener.onMuxerProgress(100);
                listener.onMuxerMusicEnd();
                listener.onMuxerEnd(path);
            }
        }, "VideoMuxer").start();
    }

    public void interruptProcess() {
        mInterrupted = true;
    }
}
