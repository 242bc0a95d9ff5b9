// Stand-in for the web kernel's video player base: the kernel's <video> element hands playback to a
// subclass (the app's proxy players). It keeps the kernel's listener; the playback members do nothing
// here and are overridden by the subclasses.
package com.baidu.webkit.sdk;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.HashMap;

public class VideoPlayer {
    /** What the kernel hears back from the player. */
    public interface VideoPlayerListener {
        void onPrepared();

        void onPlayed();

        void onPaused();

        void onInfo(int what, Object extra);

        void onError(int what);

        void onEnded();
    }

    protected VideoPlayerListener mListener;
    protected Context mContext;

    public VideoPlayer() {
    }

    public VideoPlayer(Context context) {
        mContext = context;
    }

    public void setListener(VideoPlayerListener listener) {
        mListener = listener;
    }

    public void play() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void end() {
    }

    public void seekTo(int position) {
    }

    public boolean prepareAsync() {
        return false;
    }

    public boolean isPlaying() {
        return false;
    }

    public int getCurrentPosition() {
        return 0;
    }

    public int getDuration() {
        return 0;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public int getPlayedTime() {
        return 0;
    }

    public void notify(int what, Object obj) {
    }

    public void setDataSource(HashMap<Integer, String> videoInfo) {
    }

    public void setVideoViewHolder(FrameLayout videoViewHolder) {
    }

    public boolean goBackOrForground(boolean background) {
        return false;
    }
}
