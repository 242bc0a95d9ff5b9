package com.baidu.ugc.editvideo.record.source;

import android.opengl.GLSurfaceView;

import com.baidu.ugc.editvideo.player.IPlayer;

/** Stand-in for the edit SDK's data source views: what a source hands its frames and player events to. */
public interface IDataSourceView {

    interface IPlayerDataSourceView extends IDataSourceView {
        void onPrepared(IPlayer player);

        void onInfo(IPlayer player, int what, int extra);

        void onError(IPlayer player, int what, int extra, Exception e);

        void onCompletion(IPlayer player);

        void onPlayStateListener(IPlayer player, int state);

        void onVideoSizeChanged(int width, int height);
    }

    interface IMultiMediaDataSourceView extends IDataSourceView, GLSurfaceView.Renderer {
        void onPause();

        void onDestroy();
    }

    interface ICameraDataSourceView extends IDataSourceView {
    }
}
