/*
 * Makes the music attached to a photo effect available as a local file and reports progress,
 * completion or failure to a listener. loadMusic builds a MusicData from the effect data. If the
 * effect has a bundled asset and no sk yet, it derives sk from the MD5 of the asset path and,
 * unless that file is already present, copies the asset into the draft folder on an IO thread. It
 * then continues on the handler thread. startLoad either returns an existing finished file
 * directly or starts a download through MusicDownloadManager wrapped in an inner Request, and each
 * new load disables the previous Request.
 */
package com.baidu.ugc.feature.music.manager;

import android.text.TextUtils;
import android.view.View;

import com.baidu.ugc.MyApplication;
import com.baidu.ugc.bean.MusicData;
import com.baidu.ugc.download.exception.DownloadException;
import com.baidu.ugc.editvideo.record.entity.EffectInfo;
import com.baidu.ugc.ui.manager.UgcFileManager;
import com.baidu.ugc.utils.AssetFileUtils;
import com.baidu.ugc.utils.FileUtils;
import com.baidu.ugc.utils.Md5;
import com.baidu.ugc.utils.SafeHandler;

import common.executor.ThreadPool;

public class PhotoMusicDownloadManager {

    private DownloadStatusListener mListener;
    private Request mLastRequest;
    /**
     * This view is passed to MusicDownloadManager.startDownload and cleared in onDestroy.
     */
    private View mView;

    public PhotoMusicDownloadManager(DownloadStatusListener listener, View v) {
        this.mListener = listener;
        this.mView = v;
    }

    /**
     * Matches by id, or by the effect name against either the title or the music name, so any one
     * equal pair is enough; a null argument gives false.
     */
    public static boolean isPhotoThemeMusic(EffectInfo.EffectMusicData data, MusicData theData) {
        if (data == null || theData == null) {
            return false;
        }
        return TextUtils.equals(data.id, theData.id) ||
                TextUtils.equals(data.name, theData.title) ||
                TextUtils.equals(data.name, theData.musicName);
    }

    public void onDestroy() {
        mListener = null;
        mView = null;
    }

    /**
     * data must not be null. Both this method and the download write sk and progress back onto it,
     * so later calls for the same effect can reuse the file.
     */
    public void loadMusic(final EffectInfo.EffectMusicData data) {
        final MusicData musicData = new MusicData();
        musicData.id = data.id;
        musicData.title = data.name;
        musicData.icon = data.cover;
        musicData.duration = data.duration;
        musicData.singer = data.singer;

        // This is disabled before any branch, so a download still running for an earlier effect
        // stops notifying. The asset-copy task below is not tied to a Request, so its result is
        // reported even after a later loadMusic call.
        if (mLastRequest != null) {
            mLastRequest.mDisable = true;
        }

        // Effects that already have an sk, or have no bundled asset, go straight to startLoad.
        // Only an asset-backed effect without an sk is copied locally first.
        if (!TextUtils.isEmpty(data.sk) || TextUtils.isEmpty(data.localAssetsPath)) {
            startLoad(data, musicData);
        } else {
            // Hashing the asset path gives a stable key, so the same asset always maps to the same
            // draft file name and later calls can find the copy.
            final String sk = Md5.toMd5(data.localAssetsPath);
            data.sk = sk;
            final String toPath = UgcFileManager.getDetailDraftFilePath(sk);
            if (!FileUtils.isExists(toPath)) {
                ThreadPool.io().execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    FileUtils.copyFile(AssetFileUtils.getFileAsStream(MyApplication.getContext(), data.localAssetsPath),
                                                            UgcFileManager.getDraftChildFile(UgcFileManager.getDraftFileName())
                                                                    .getAbsolutePath() + "/" + sk, null);

                                                    // startLoad treats the file as ready only when
                                                    // progress is 100 and the file exists.
                                                    data.progress = 100;
                                                    // Posting back runs startLoad and the listener
                                                    // callbacks on the SafeHandler's thread rather than
                                                    // the IO thread.
                                                    SafeHandler.getInst().post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            startLoad(data, musicData);
                                                        }
                                                    });
                                                } catch (Exception e) {
                                                    // On failure, whatever is at toPath is deleted and
                                                    // the listener is told of the failure.
                                                    FileUtils.deleteFile(toPath);
                                                    SafeHandler.getInst().post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (mListener != null) {
                                                                mListener.onFailed(new DownloadException(e.getMessage()));
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        }
                );
            } else {
                // The draft file already exists, so it is marked complete and reused without
                // copying.
                data.progress = 100;
                startLoad(data, musicData);
            }
        }
    }

    /**
     * Returns the local file only when sk is set, the file at the sk's draft path exists and
     * progress is exactly 100. Otherwise it falls through to a download; for example, a file that
     * is present with progress 40 is downloaded again.
     */
    private void startLoad(EffectInfo.EffectMusicData data, MusicData musicData) {
        if (!TextUtils.isEmpty(data.sk)) {
            String path = UgcFileManager.getDetailDraftFilePath(data.sk);
            if (FileUtils.isExists(path) && data.progress == 100) {
                musicData.localPath = path;
                musicData.sk = data.sk;
                musicData.mProgress = data.progress;

                if (mListener != null) {
                    mListener.onCompleted(musicData);
                }
                return;
            }
        }

        // mLastRequest is replaced here rather than in loadMusic, so the fast path keeps the
        // previously disabled Request in place.
        mLastRequest = new Request(musicData, data);
        mLastRequest.request();
    }

    public class Request {
        private MusicData mMusicData;
        private EffectInfo.EffectMusicData mEffectMusicData;
        private boolean mDisable;

        public Request(MusicData musicData, EffectInfo.EffectMusicData effectMusicData) {
            this.mMusicData = musicData;
            this.mEffectMusicData = effectMusicData;
        }

        private void request() {
            MusicDownloadManager.startDownload(mMusicData, mView, new MusicDownloadManager.DownloadStatus() {
                @Override
                public void onCompleted(String localPath) {
                    // The effect data is updated before the mDisable check, so even a superseded
                    // download records its sk and finished state for a later load to reuse.
                    mEffectMusicData.sk = mMusicData.sk;
                    mEffectMusicData.progress = 100;

                    if (mDisable) {
                        return;
                    }
                    if (mListener != null) {
                        mListener.onCompleted(mMusicData);
                    }

                }

                @Override
                public void onFailed(DownloadException e) {
                    // A superseded request drops its failures and progress updates without
                    // notifying the listener.
                    if (mDisable) {
                        return;
                    }
                    if (mListener != null) {
                        mListener.onFailed(e);
                    }
                }

                @Override
                public void onProgress(long cur, long count, int progress) {
                    if (mDisable) {
                        return;
                    }
                    if (mListener != null) {
                        mListener.onProgress(cur, count, progress);
                    }
                }
            });
        }
    }

    //////////////// 定义接口////////////////////

    public interface DownloadStatusListener {

        // For progress
        void onProgress(long cur, long count, int progress);

        // For completed
        void onCompleted(MusicData data);

        // For failed
        void onFailed(DownloadException e);
    }
}
