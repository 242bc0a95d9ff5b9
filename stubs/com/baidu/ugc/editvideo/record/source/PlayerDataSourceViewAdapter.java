/*
 * Forwards a player's prepared, info, error and completion events to the listeners set through the
 * setters, skipping unset ones, and passes video size changes to the preview view; after onDestroy
 * all references are null, so later events do nothing.
 */
package com.baidu.ugc.editvideo.record.source;

import com.baidu.ugc.editvideo.player.IPlayer;
import com.baidu.ugc.editvideo.record.preview.MediaPreviewView;

/**
 * Stand-in for the edit SDK's bridge from a player source to its preview view: sizes the view to
 * the video and hands the player events to the screen's listeners.
 */
public class PlayerDataSourceViewAdapter implements IDataSourceView.IPlayerDataSourceView {

    private MediaPreviewView mPreviewView;
    private IPlayer.OnPlayerPreparedListener mOnPreparedListener;
    private IPlayer.OnPlayerCompletionListener mOnCompleteListener;
    private IPlayer.OnErrorListener mOnErrorListener;
    private IPlayer.OnPlayerInfoListener mOnInfoListener;

    public PlayerDataSourceViewAdapter(MediaPreviewView previewView) {
        mPreviewView = previewView;
    }

    public void setOnPreparedListener(IPlayer.OnPlayerPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompleteListener(IPlayer.OnPlayerCompletionListener listener) {
        mOnCompleteListener = listener;
    }

    public void setOnErrorListener(IPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(IPlayer.OnPlayerInfoListener listener) {
        mOnInfoListener = listener;
    }

    @Override
    public void onPrepared(IPlayer player) {
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(player);
        }
    }

    @Override
    public void onInfo(IPlayer player, int what, int extra) {
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(player, what, extra);
        }
    }

    @Override
    public void onError(IPlayer player, int what, int extra, Exception e) {
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(player, what, extra, e);
        }
    }

    @Override
    public void onCompletion(IPlayer player) {
        if (mOnCompleteListener != null) {
            mOnCompleteListener.onCompletion(player);
        }
    }

    @Override
    public void onPlayStateListener(IPlayer player, int state) {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (mPreviewView != null) {
            mPreviewView.onVideoSizeChanged(width, height);
        }
    }

    public void onDestroy() {
        mPreviewView = null;
        mOnPreparedListener = null;
        mOnCompleteListener = null;
        mOnErrorListener = null;
        mOnInfoListener = null;
    }
}
