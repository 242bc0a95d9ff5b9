/*
 * Base player class that stores the data source URI, a playback state and two kinds of callbacks:
 * one listener per event type, and one aggregate IPlayerBase.Listener. Subclasses report events
 * through the notify methods, and each of those calls the matching per-event listener first and
 * then the aggregate listener. The path, context and URI forms of setDataSource all lead to the
 * three-argument overload, which only records the URI. Several interface methods return fixed
 * values or do nothing, such as a 1:1 aspect ratio and an empty track list.
 */
package com.baidu.ugc.exo;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.ugc.exo.ijk.IMediaPlayer;
import com.baidu.ugc.exo.ijk.MediaInfo;
import com.baidu.ugc.exo.ijk.misc.IMediaDataSource;
import com.baidu.ugc.exo.ijk.misc.ITrackInfo;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;

/**
 * AbstractMediaPlayer
 *
 */
public abstract class AMediaPlayer implements IMediaPlayer, IMediaExoFeature {
    /**
     * Static, so one object is shared by every instance. It is built on the first getMediaInfo
     * call, and changing its fields affects all players.
     */
    private static MediaInfo sMediaInfo;

    /**
     * Public, so it can be assigned directly as well as through setListener. releaseListeners
     * clears it together with the per-event listeners.
     */
    public IPlayerBase.Listener listener;

    private OnPreparedListener mOnPreparedListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnCompletionListener mOnCompletionListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private IMediaExoFeature.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private IMediaExoFeature.OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    /**
     * Starts at 1 and changes only through setPlaybackState, which also reports the new value to
     * the aggregate listener.
     */
    private int playbackState = 1;
    private String mUniqueID;

    /**
     * Null until the three-argument setDataSource runs, which is the only method here that assigns
     * it.
     */
    public Uri dataSource;

    @Override
    public String getDataSource() {
        // Returns null rather than the text "null" when no source has been set.
        if (getDataSourceUri() == null) {
            return null;
        } else {
            return getDataSourceUri().toString();
        }
    }

    @Override
    public Uri getDataSourceUri() {
        return dataSource;
    }

    @Override
    public MediaInfo getMediaInfo() {
        // Created lazily with fixed decoder descriptions; later calls return the same shared
        // object.
        if (sMediaInfo == null) {
            MediaInfo mi = new MediaInfo();
            mi.mVideoDecoder = "android";
            mi.mVideoDecoderImpl = "HW";
            mi.mAudioDecoder = "android";
            mi.mAudioDecoderImpl = "HW";
            sMediaInfo = mi;
        }

        return sMediaInfo;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    /**
     * Generated on first use and then kept, so repeated calls on one instance return the same
     * value. An empty string also triggers a new UUID.
     */
    public String getUniqueID() {
        if (TextUtils.isEmpty(mUniqueID)) {
            mUniqueID = UUID.randomUUID().toString();
        }
        return mUniqueID;
    }

    public final void notifyOnBufferingUpdate(int percent) {
        if (mOnBufferingUpdateListener != null) {
            mOnBufferingUpdateListener.onBufferingUpdate(this, percent);
        }
        if (listener != null) {
            listener.onBufferingUpdate(percent);
        }
    }

    public final void notifyOnCompletion() {
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(this);
        }
        if (listener != null) {
            listener.onCompletion();
        }
    }

    public final boolean notifyOnError(int what, int extra, Exception e) {
        // Both listeners are evaluated in separate statements, so the aggregate listener is still
        // called when the per-event one reports the error as handled. The result is true if either
        // returns true, and false if neither is set.
        boolean result = mOnErrorListener != null && mOnErrorListener.onError(this, what, extra, e);
        boolean lResult = listener != null && listener.onError(what, extra, e);
        return result || lResult;
    }

    public final boolean notifyOnInfo(int what, int extra) {
        // Same pattern as notifyOnError: both listeners are consulted, and their results are
        // combined with OR.
        boolean result = mOnInfoListener != null && mOnInfoListener.onInfo(this, what, extra);
        boolean lResult = listener != null && listener.onInfo(what, extra);
        return result || lResult;
    }

    public final void notifyOnPrepared() {
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(this);
        }
        if (listener != null) {
            listener.onPrepared();
        }
    }

    public final void notifyOnSeekComplete() {
        if (mOnSeekCompleteListener != null) {
            mOnSeekCompleteListener.onSeekComplete(this);
        }
        if (listener != null) {
            listener.onSeekComplete();
        }
    }

    /**
     * Only the aggregate listener receives state changes; no per-event state listener exists.
     */
    public final void notifyOnStateChanged() {
        if (listener != null) {
            listener.onStateChanged(playbackState);
        }
    }

    /**
     * The sample aspect ratio values are forwarded unchanged. They are not read from
     * getVideoSarNum or getVideoSarDen.
     */
    public final void notifyOnVideoSizeChanged(int width, int height,
                                               int sar_num, float sar_den) {
        if (mOnVideoSizeChangedListener != null) {
            mOnVideoSizeChangedListener.onVideoSizeChanged(this, width, height,
                    sar_num, sar_den);
        }
        if (listener != null) {
            listener.onVideoSizeChanged(width, height, sar_num, sar_den);
        }
    }

    /**
     * Clears every callback but keeps dataSource and playbackState, so the instance still reports
     * its last source and state afterward.
     */
    public void releaseListeners() {
        mOnPreparedListener = null;
        mOnBufferingUpdateListener = null;
        mOnCompletionListener = null;
        mOnSeekCompleteListener = null;
        mOnVideoSizeChangedListener = null;
        mOnErrorListener = null;
        mOnInfoListener = null;
        listener = null;
    }

    @Override
    public void setDataSource(String path) throws IOException,
            IllegalArgumentException, SecurityException, IllegalStateException {
        // The path is parsed as a URI and passed on with a null context, so it ends in the
        // three-argument overload, which stores it.
        setDataSource(null, Uri.parse(path));
    }

    @Override
    public void setListener(IPlayerBase.Listener listener) {
        this.listener = listener;
    }

    @Override
    public final void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public final void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public final void setOnErrorListener(IMediaExoFeature.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public final void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    @Override
    public final void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public final void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    public final void setOnVideoSizeChangedListener(IMediaExoFeature.OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    /**
     * Notifies on every call, even when the state is unchanged.
     */
    public void setPlaybackState(int state) {
        this.playbackState = state;
        notifyOnStateChanged();
    }

    @Override
    public void setVolume(float volume) {
        // Applies the same level to both channels through the two-argument setVolume that
        // subclasses implement.
        setVolume(volume, volume);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        setDataSource(context, uri, null);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IllegalArgumentException, SecurityException, IllegalStateException {
        // Context and headers are ignored. Only the URI is stored, and no I/O happens, so opening
        // the source is left to the subclass.
        dataSource = uri;
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
        // Throws instead of silently ignoring, so callers learn right away that file-descriptor
        // sources are not accepted.
        throw new UnsupportedOperationException("no support");
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        // no support
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        // Returns an empty array, not null, so callers can iterate without a null check.
        return new ITrackInfo[0];
    }

    @Override
    public void setDataSource(IMediaDataSource mediaDataSource) {

    }

    @Override
    public void setOnTimedTextListener(OnTimedTextListener listener) {

    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {

    }

    @Override
    @Deprecated
    public void setLogEnabled(boolean enable) {

    }

    /**
     * The IMediaPlayer listener forms are dropped here. Only the IMediaExoFeature variants are
     * stored and notified.
     */
    @Override
    @Deprecated
    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {

    }

    @Override
    @Deprecated
    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {

    }
}
