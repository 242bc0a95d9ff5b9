// Stand-in for the video player engine's player (com.baidu.cyberplayer.sdk). It decodes nothing: it keeps the player's
// states (idle, preparing, prepared, playing, paused, completed, stopped) and a clock. Preparing reads the source's
// duration and size where the platform's metadata reader can, then reports prepared, size and full buffering; playing
// advances the position in real time (times the speed) up to the duration, then completes (or starts over when looping).
// Each start reports playing (910), the first one also the first frame (904).
// A source whose duration cannot be read plays as a stream that does not end.
package com.baidu.cyberplayer.sdk;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.util.HashMap;
import java.util.Map;

public class CyberPlayer {
    private static final int IDLE = 0;
    private static final int PREPARING = 1;
    private static final int PREPARED = 2;
    private static final int PLAYING = 3;
    private static final int PAUSED = 4;
    private static final int COMPLETED = 5;
    private static final int STOPPED = 6;
    private static final int RELEASED = 7;
    private static final long TICK_MS = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int decodeType;
    private final CyberPlayerManager.HttpDNS httpDns;
    private final Map<String, String> options = new HashMap<>();
    private final Map<String, Object> externalInfo = new HashMap<>();

    private Context context;
    private Uri uri;
    private FileDescriptor fd;
    private Map<String, String> headers;
    private int state = IDLE;
    private long durationMs;
    private int videoWidth;
    private int videoHeight;
    private long positionMs;
    private long startedAt;
    private long playedMs;
    private float speed = 1f;
    private boolean looping;
    private boolean muted;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private boolean screenOnWhilePlaying;
    private Surface surface;
    private SurfaceHolder display;
    private String proxy;
    private boolean renderingStarted;

    private CyberPlayerManager.OnPreparedListener onPreparedListener;
    private CyberPlayerManager.OnCompletionListener onCompletionListener;
    private CyberPlayerManager.OnErrorListener onErrorListener;
    private CyberPlayerManager.OnInfoListener onInfoListener;
    private CyberPlayerManager.OnSeekCompleteListener onSeekCompleteListener;
    private CyberPlayerManager.OnBufferingUpdateListener onBufferingUpdateListener;
    private CyberPlayerManager.OnVideoSizeChangedListener onVideoSizeChangedListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != PLAYING) {
                return;
            }
            if (durationMs > 0 && currentMs() >= durationMs) {
                onEnd();
                return;
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    public CyberPlayer() {
        this(0, null);
    }

    public CyberPlayer(int decodeType, CyberPlayerManager.HttpDNS httpDns) {
        this.decodeType = decodeType;
        this.httpDns = httpDns;
    }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        resetSource();
        this.context = context;
        this.uri = uri;
        this.headers = headers;
    }

    public void setDataSource(Context context, Uri uri) {
        setDataSource(context, uri, null);
    }

    public void setDataSource(String path) {
        setDataSource(CyberPlayerManager.getAppContext(), Uri.parse(path), null);
    }

    public void setDataSource(FileDescriptor fd) {
        resetSource();
        this.fd = fd;
    }

    private void resetSource() {
        uri = null;
        fd = null;
        headers = null;
        durationMs = 0;
        videoWidth = 0;
        videoHeight = 0;
        positionMs = 0;
        playedMs = 0;
        renderingStarted = false;
        state = IDLE;
    }

    public void prepareAsync() {
        if (uri == null && fd == null) {
            error(CyberPlayerManager.MEDIA_ERROR_UNKNOWN, -1, "no data source");
            return;
        }
        state = PREPARING;
        final Uri u = uri;
        final FileDescriptor f = fd;
        final Context c = context;
        final Map<String, String> h = headers;
        new Thread(() -> {
            long[] meta = readMetadata(c, u, f, h);
            handler.post(() -> {
                if (state != PREPARING) {
                    return;
                }
                durationMs = meta[0];
                videoWidth = (int) meta[1];
                videoHeight = (int) meta[2];
                state = PREPARED;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
                if (onVideoSizeChangedListener != null && videoWidth > 0 && videoHeight > 0) {
                    onVideoSizeChangedListener.onVideoSizeChanged(videoWidth, videoHeight, 1, 1);
                }
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(100);
                }
            });
        }, "cyber-prepare").start();
    }

    private static long[] readMetadata(Context c, Uri u, FileDescriptor f, Map<String, String> h) {
        long[] meta = new long[3];
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            if (f != null) {
                r.setDataSource(f);
            } else if ("http".equals(u.getScheme()) || "https".equals(u.getScheme())) {
                r.setDataSource(u.toString(), h == null ? new HashMap<>() : h);
            } else if (c != null) {
                r.setDataSource(c, u);
            } else {
                r.setDataSource(u.getPath());
            }
            meta[0] = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            meta[1] = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            meta[2] = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException e) {
            // unknown metadata: played as a stream
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
        return meta;
    }

    private static long parse(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void start() {
        if (state == PREPARED || state == PAUSED || state == COMPLETED) {
            if (state == COMPLETED) {
                positionMs = 0;
            }
            state = PLAYING;
            startedAt = SystemClock.elapsedRealtime();
            if (!renderingStarted) {
                renderingStarted = true;
                if (onInfoListener != null) {
                    onInfoListener.onInfo(CyberPlayerManager.MEDIA_INFO_VIDEO_RENDERING_START, 0, null);
                }
            }
            if (onInfoListener != null) {
                onInfoListener.onInfo(CyberPlayerManager.MEDIA_INFO_PLAYING, 0, null);
            }
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, TICK_MS);
        }
    }

    public void pause() {
        if (state == PLAYING) {
            freeze();
            state = PAUSED;
        }
    }

    public void stop() {
        if (state == PLAYING) {
            freeze();
        }
        if (state != IDLE && state != RELEASED) {
            state = STOPPED;
        }
    }

    public void reset() {
        handler.removeCallbacks(tick);
        resetSource();
    }

    public void release() {
        handler.removeCallbacks(tick);
        resetSource();
        state = RELEASED;
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onSeekCompleteListener = null;
        onBufferingUpdateListener = null;
        onVideoSizeChangedListener = null;
    }

    public void seekTo(long msec) {
        if (state == IDLE || state == PREPARING || state == RELEASED) {
            return;
        }
        long target = Math.max(0, durationMs > 0 ? Math.min(msec, durationMs) : msec);
        if (state == PLAYING) {
            freeze();
            positionMs = target;
            startedAt = SystemClock.elapsedRealtime();
        } else {
            positionMs = target;
            if (state == COMPLETED) {
                state = PAUSED;
            }
        }
        handler.post(() -> {
            if (onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete();
            }
        });
    }

    private long currentMs() {
        if (state != PLAYING) {
            return positionMs;
        }
        long elapsed = (long) ((SystemClock.elapsedRealtime() - startedAt) * speed);
        long pos = positionMs + elapsed;
        return durationMs > 0 ? Math.min(pos, durationMs) : pos;
    }

    private void freeze() {
        long now = SystemClock.elapsedRealtime();
        playedMs += now - startedAt;
        positionMs = currentMs();
        startedAt = now;
        handler.removeCallbacks(tick);
    }

    private void onEnd() {
        freeze();
        positionMs = durationMs;
        if (looping) {
            positionMs = 0;
            state = PLAYING;
            startedAt = SystemClock.elapsedRealtime();
            handler.postDelayed(tick, TICK_MS);
            return;
        }
        state = COMPLETED;
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion();
        }
    }

    private void error(int what, int extra, Object obj) {
        state = IDLE;
        if (onErrorListener != null) {
            handler.post(() -> onErrorListener.onError(what, extra, obj));
        }
    }

    public boolean isPlaying() {
        return state == PLAYING;
    }

    public int getCurrentPosition() {
        return (int) currentMs();
    }

    public int getDuration() {
        return (int) durationMs;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /** Time spent playing, in ms. */
    public long getPlayedTime() {
        return state == PLAYING ? playedMs + SystemClock.elapsedRealtime() - startedAt : playedMs;
    }

    /** Nothing is downloaded by this stand-in. */
    public long getDownloadSpeed() {
        return 0;
    }

    public int getDecodeType() {
        return decodeType;
    }

    public boolean isLooping() {
        return looping;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setSpeed(float speed) {
        if (state == PLAYING) {
            freeze();
        }
        this.speed = speed > 0 ? speed : 1f;
        if (state == PLAYING) {
            handler.postDelayed(tick, TICK_MS);
        }
    }

    public void muteOrUnmuteAudio(boolean mute) {
        this.muted = mute;
    }

    public void setVolume(float left, float right) {
        // The volumes are only stored and never read, since no audio is produced here. A real
        // player would apply them to its audio output.
        this.leftVolume = left;
        this.rightVolume = right;
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        this.screenOnWhilePlaying = screenOn;
        if (display != null) {
            display.setKeepScreenOn(screenOn);
        }
    }

    public void setDisplay(SurfaceHolder holder) {
        this.display = holder;
        if (holder != null) {
            holder.setKeepScreenOn(screenOnWhilePlaying);
        }
    }

    public void setSurface(Surface surface) {
        // The surface is only stored: no frame is ever drawn to it here, unlike a real player,
        // which renders the video onto the surface it is given.
        this.surface = surface;
    }

    public void setOption(String key, String value) {
        options.put(key, value);
    }

    public void setOption(String key, long value) {
        options.put(key, String.valueOf(value));
    }

    public void setExternalInfo(String key, Object value) {
        externalInfo.put(key, value);
    }

    /** Sends the player's requests through the given proxy (or none). */
    public void changeProxyDynamic(String proxy, boolean enable) {
        // Only the proxy value is kept. No request in this class goes through it, because metadata
        // is read directly by the platform's metadata reader.
        this.proxy = enable ? proxy : null;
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
