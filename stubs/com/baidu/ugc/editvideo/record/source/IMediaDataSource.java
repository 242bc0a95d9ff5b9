package com.baidu.ugc.editvideo.record.source;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import com.baidu.ugc.editvideo.data.MultiMediaData;
import com.baidu.ugc.editvideo.faceunity.gles.FullFrameRect;
import com.baidu.ugc.editvideo.player.VideoPlayData;
import com.baidu.ugc.editvideo.record.source.multimedia.IMultiMediaFrameEndListener;
import com.baidu.ugc.editvideo.record.source.multimedia.IMultiMediaSeekListener;
import com.baidu.ugc.editvideo.record.source.multimedia.IReadAEffectInfoCallback;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the edit SDK's media sources: a player source (video clips) or a picture source. */
public interface IMediaDataSource {

    void onResume();

    void onPause();

    void onDestroy();

    void onSurfaceTextureCreate(SurfaceTexture surfaceTexture);

    interface IPlayerDataSource extends IMediaDataSource {
        void addIPlayerDataSourceView(IDataSourceView.IPlayerDataSourceView view);

        void setVideoPath(String path);

        String getVideoPath();

        void setVideoPathList(List<VideoPlayData> list);

        ArrayList<VideoPlayData> getVideoPathList();

        void start();

        void pause();

        void seekTo(long position);

        void seekToForce(long position);

        boolean isPlaying();

        boolean isEnd();

        boolean hasPrepared();

        boolean isInPlaybackState();

        long getCurrentPosition();

        long getDuration();

        void setLooping(boolean looping);

        void setVolume(float left, float right);

        void setSpeed(float speed);

        boolean isSameSpeed(float speed);
    }

    interface IMultiMediaDataSource extends IMediaDataSource {
        void setMultiMediaData(ArrayList<MultiMediaData> data);

        ArrayList<MultiMediaData> getMultiMediaData();

        MultiMediaData getMultiMediaDataOnDrawFrame();

        MultiMediaData getNextMultiMediaData();

        int getCurrentIndex();

        long getDuration();

        void onInit(FullFrameRect fullFrameRect2D, boolean all);

        void onRelease();

        void onSurfaceHolderCreate(SurfaceHolder holder);

        void restart(float singleMediaTime);

        void seek(float percent);

        void setRepeat(boolean repeat);

        void setOnFrameAvailableListener(SurfaceTexture.OnFrameAvailableListener listener);

        void setOnMultiMediaFrameEndListener(IMultiMediaFrameEndListener listener);

        void setReadAEffectInfoListener(IReadAEffectInfoCallback listener);

        void setSeekListener(IMultiMediaSeekListener listener);
    }
}
