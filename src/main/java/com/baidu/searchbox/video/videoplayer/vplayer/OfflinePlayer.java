package com.baidu.searchbox.video.videoplayer.vplayer;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.searchbox.video.plugin.videoplayer.BdVideoPlayerManager;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideo;
import com.baidu.searchbox.video.plugin.videoplayer.model.BdVideoSeries;

public class OfflinePlayer extends VPlayer {

    private static final String FILE_SCHEME = "file://";

    public OfflinePlayer(Context context) {
        super(context, VPType.VP_OFFLINE);
        mIsNotHalf = true;
        setVideoSeries(BdVideoPlayerManager.getInstance().getPlayingSeries());
    }

    public OfflinePlayer(Context context, VPType vpType) {
        super(context, vpType);
        mIsNotHalf = true;
        setVideoSeries(BdVideoPlayerManager.getInstance().getPlayingSeries());
    }

    @Override
    public boolean isSupportedOrientation() {
        return false;
    }

    @Override
    public void resume() {
        // When detached, resume is skipped entirely.
        if (isAttach()) {
            super.resume();
        }
    }

    @Override
    public void play() {
        // Any exception from the base play is printed and swallowed, so callers never see a
        // failure.
        try {
            mInitMode = PlayMode.FULL_MODE;
            super.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void end() {
        // When detached, end is skipped, so the base end handling does not run.
        if (isAttach()) {
            super.end();
        }
    }

    @Override
    public void setVideoSeries(BdVideoSeries series) {
        // The URL is rewritten before super is called, so the base class only ever receives the
        // path form.
        parseLocalPath(series);
        super.setVideoSeries(series);
    }

    private void parseLocalPath(BdVideoSeries series) {
        if (series == null) {
            return;
        }
        BdVideo dbVideo = series.getSelectedVideo();
        if (dbVideo == null) {
            return;
        }
        if ((!TextUtils.isEmpty(dbVideo.getPlayUrl())) && dbVideo.getPlayUrl().startsWith(FILE_SCHEME)) {
            Uri uri = Uri.parse(dbVideo.getPlayUrl());
            dbVideo.setPlayUrl(uri.getPath());
        }
    }

    @Override
    public boolean needCheckNet() {
        return false;
    }
}
