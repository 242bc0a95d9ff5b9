// Stand-in for the gift SDK's transparent video player (com.baidu.livegift.alphavideo.AlphaVideoView),
// a renderer: plays a local video file with the platform MediaPlayer on a TextureView (without the
// alpha channel of the gift SDK's shader) and reports start, end and errors.
package com.baidu.livegift.alphavideo;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

public class AlphaVideoView implements IAlphaVideoView {
    private final TextureView mTextureView;
    private MediaPlayer mPlayer;
    private Callback mCallback;
    private boolean mKeepLastFrame;

    public AlphaVideoView(Context context) {
        mTextureView = new TextureView(context);
        mTextureView.setOpaque(false);
    }

    @Override
    public View getView() {
        return mTextureView;
    }

    @Override
    public void setKeepLastFrame(boolean keep) {
        mKeepLastFrame = keep;
    }

    @Override
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void play(String path) {
        stop();
        MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        try {
            player.setDataSource(path);
            SurfaceTexture texture = mTextureView.getSurfaceTexture();
            if (texture != null) {
                player.setSurface(new Surface(texture));
            }
            player.setOnPreparedListener(mp -> {
                mp.start();
                if (mCallback != null) {
                    mCallback.onStart();
                }
            });
            player.setOnCompletionListener(mp -> {
                if (!mKeepLastFrame) {
                    mTextureView.setVisibility(View.GONE);
                }
                if (mCallback != null) {
                    mCallback.onEnd();
                }
            });
            player.setOnErrorListener((mp, what, extra) -> {
                if (mCallback != null) {
                    mCallback.onError(what, "media error " + extra);
                }
                return true;
            });
            player.prepareAsync();
        } catch (Exception e) {
            if (mCallback != null) {
                mCallback.onError(-1, String.valueOf(e.getMessage()));
            }
        }
    }

    @Override
    public void stop() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
