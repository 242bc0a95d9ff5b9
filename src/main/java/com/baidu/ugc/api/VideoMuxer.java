package com.baidu.ugc.api;

/**
 * The video muxer as the host and the muxing service see it: what it tells while it puts a
 * post's video, music and effects together.
 */
public interface VideoMuxer {

    interface OnMuxerListener {
        void onMuxerStart();

        void onMuxerProgress(int progress);

        void onMuxerMusicEnd();

        void onMuxerEnd(String videoPath);

        void onMuxerFail(String errorJson);

        void onMuxerAbord();
    }
}
