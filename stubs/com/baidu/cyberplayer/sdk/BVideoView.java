// Stand-in for the video player engine's video view (com.baidu.cyberplayer.sdk): a surface view that plays a URI with
// its own CyberPlayer (which decodes nothing, see there): setting the URI prepares it, start() plays once prepared.
package com.baidu.cyberplayer.sdk;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Map;

public class BVideoView extends SurfaceView {
    private CyberPlayer player;
    private CyberPlayerManager.HttpDNS httpDns;
    private int decodeMode;
    private boolean remote;
    private int videoRotation;
    private int scalingMode;
    private boolean prepared;
    private boolean startWhenPrepared;

    private CyberPlayerManager.OnPreparedListener onPreparedListener;
    private CyberPlayerManager.OnCompletionListener onCompletionListener;
    private CyberPlayerManager.OnErrorListener onErrorListener;
    private CyberPlayerManager.OnInfoListener onInfoListener;
    private CyberPlayerManager.OnSeekCompleteListener onSeekCompleteListener;
    private CyberPlayerManager.OnBufferingUpdateListener onBufferingUpdateListener;
    private CyberPlayerManager.OnVideoSizeChangedListener onVideoSizeChangedListener;

    public BVideoView(Context context) {
        super(context);
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });
    }

    private CyberPlayer player() {
        if (player == null) {
            player = new CyberPlayer(decodeMode, httpDns);
            player.setOnPreparedListener(() -> {
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
                if (startWhenPrepared) {
                    startWhenPrepared = false;
                    player.start();
                }
            });
            player.setOnCompletionListener(() -> {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion();
                }
            });
            player.setOnErrorListener((what, extra, obj) -> onErrorListener != null && onErrorListener.onError(what, extra, obj));
            player.setOnInfoListener((what, extra, obj) -> onInfoListener != null && onInfoListener.onInfo(what, extra, obj));
            player.setOnSeekCompleteListener(() -> {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete();
                }
            });
            player.setOnBufferingUpdateListener(percent -> {
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(percent);
                }
            });
            player.setOnVideoSizeChangedListener((w, h, sarNum, sarDen) -> {
                if (onVideoSizeChangedListener != null) {
                    onVideoSizeChangedListener.onVideoSizeChanged(w, h, sarNum, sarDen);
                }
            });
        }
        return player;
    }

    public void setVideoURI(Uri uri, Map<String, String> headers) {
        CyberPlayer p = player();
        p.reset();
        prepared = false;
        p.setDataSource(getContext(), uri, headers);
        p.prepareAsync();
    }

    public void start() {
        if (prepared) {
            player().start();
        } else {
            startWhenPrepared = true;
        }
    }

    public void pause() {
        startWhenPrepared = false;
        player().pause();
    }

    public void stopPlayback() {
        startWhenPrepared = false;
        prepared = false;
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    public void seekTo(long msec) {
        player().seekTo(msec);
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public int getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public int getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    public long getPlayedTime() {
        return player == null ? 0 : player.getPlayedTime();
    }

    public int getVideoWidth() {
        return player == null ? 0 : player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player == null ? 0 : player.getVideoHeight();
    }

    public void muteOrUnmuteAudio(boolean mute) {
        player().muteOrUnmuteAudio(mute);
    }

    public void setDecodeMode(int mode) {
        this.decodeMode = mode;
    }

    public void setHttpDns(CyberPlayerManager.HttpDNS httpDns) {
        this.httpDns = httpDns;
    }

    public void setRemote(boolean remote) {
        this.remote = remote;
    }

    public void setVideoRotation(int degree) {
        this.videoRotation = degree;
        setRotation(degree);
    }

    public void setVideoScalingMode(int mode) {
        // The scaling mode is only stored. Nothing here scales the picture, while a real video
        // view fits the video to the view by this mode.
        this.scalingMode = mode;
    }

    public void setOption(String key, String value) {
        player().setOption(key, value);
    }

    public void setExternalInfo(String key, Object value) {
        player().setExternalInfo(key, value);
    }

    public void changeProxyDynamic(String proxy, boolean enable) {
        player().changeProxyDynamic(proxy, enable);
    }

    /** Sends the requests through the given proxy; null sends them direct. */
    public void changeProxyDynamic(String proxy) {
        changeProxyDynamic(proxy, proxy != null);
    }

    public void setOnPreparedListener(CyberPlayerManager.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(CyberPlayerManager.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(CyberPlayerManager.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(CyberPlayerManager.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnSeekCompleteListener(CyberPlayerManager.OnSeekCompleteListener l) {
        onSeekCompleteListener = l;
    }

    public void setOnBufferingUpdateListener(CyberPlayerManager.OnBufferingUpdateListener l) {
        onBufferingUpdateListener = l;
    }

    public void setOnVideoSizeChangedListener(CyberPlayerManager.OnVideoSizeChangedListener l) {
        onVideoSizeChangedListener = l;
    }
}
