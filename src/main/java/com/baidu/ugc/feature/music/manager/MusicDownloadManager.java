/*
 * Fetches a song's download link, downloads the audio into the draft folder and verifies it before
 * telling the caller it is ready. startDownload asks MusicLinkManager for path, size, sk and rate
 * and stores them on the MusicData. It then either checks an existing local file or starts a
 * DownloadManager job tagged with sk. Completed or existing files go through CheckMusicTask, which
 * confirms on a background thread that the file has an audio format. It then reports to
 * DownloadStatus on the main thread. cancelDownloadMusic stops the job with the same sk tag and
 * deletes the local file.
 */
package com.baidu.ugc.feature.music.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.baidu.ugc.R;
import com.baidu.ugc.bean.MusicData;
import com.baidu.ugc.download.DownloadManager;
import com.baidu.ugc.download.DownloadRequest;
import com.baidu.ugc.download.base.DownloadCallback;
import com.baidu.ugc.download.exception.DownloadException;
import com.baidu.ugc.encoder.audio.MediaUtils;
import com.baidu.ugc.ui.manager.UgcFileManager;
import com.baidu.ugc.utils.MToast;
import com.baidu.ugc.utils.NetUtils;

import common.executor.ThreadPool;

import java.io.File;

import org.json.JSONObject;

public class MusicDownloadManager {

    /**
     * Bad input or no network shows a toast and returns; view only supplies the Context. The
     * passed MusicData is mutated across callbacks: url, size, sk, rate, localPath and mProgress.
     */
    public static void startDownload(final MusicData musicData, final View view, final DownloadStatus statusCallback) {
        if (musicData == null || TextUtils.isEmpty(musicData.id)) {
            MToast.showToastMessage(R.string.ugc_capture_download_fail);
            return;
        }
        final Context context = view.getContext();
        if (!NetUtils.isNetworkConnected(context)) {
            MToast.showToastMessage(R.string.ugc_capture_network_error);
            return;
        }
        new MusicLinkManager(new MusicLinkManager.MusicLinkListener() {
            @Override
            public void onResponse(boolean success, String tid, JSONObject musicJson) {
                // A failed link lookup or a missing path or sk returns without calling
                // statusCallback.
                if (!success || musicJson == null) {
                    return;
                }
                musicData.url = musicJson.optString("path");
                musicData.size = musicJson.optLong("size");
                musicData.sk = musicJson.optString("sk");
                musicData.rate = musicJson.optInt("rate");

                if (TextUtils.isEmpty(musicData.url) || TextUtils.isEmpty(musicData.sk)) {
                    return;
                }

                // The local file name is derived from sk, so a song already on disk skips the
                // network and is only re-checked. Without a statusCallback, an existing file is
                // neither checked nor reported.
                musicData.localPath = UgcFileManager.getDetailDraftFilePath(musicData.sk);
                File music = new File(musicData.localPath);
                if (music.exists()) {
                    if (statusCallback != null) {
                        new CheckMusicTask()
                                .setStatusCallback(statusCallback)
                                .execute(musicData);
                    }
                    return;
                }
                String sk = musicData.sk;
                if (TextUtils.isEmpty(sk)) {
                    return;
                }
                DownloadRequest request = new DownloadRequest.Builder()
                        .setUri(musicData.url)
                        .setFolder(UgcFileManager.getDraftChildFile(UgcFileManager.getDraftFileName()))
                        .setName(sk)
                        .build();
                // sk is both the file name and the download tag; cancelDownloadMusic cancels with
                // the same value.
                DownloadManager.getInstance().download(request, sk, new DownloadCallback() {
                    @Override
                    public void onProgress(long currentBytes, long totalBytes, int progress) {
                        super.onProgress(currentBytes, totalBytes, progress);
                        // Progress is recomputed from bytes rather than taken from progress; e.g.
                        // 512 of 2048 bytes gives 25. A zero total leaves the previous value.
                        if (totalBytes != 0) {
                            musicData.mProgress = (int) (currentBytes * 100 / totalBytes);
                        }

                        if (statusCallback != null) {
                            statusCallback.onProgress(currentBytes, totalBytes, progress);
                        }
                    }

                    @Override
                    public void onCompleted(String filePath) {
                        super.onCompleted(filePath);
                        if (statusCallback != null) {
                            new CheckMusicTask()
                                    .setStatusCallback(statusCallback)
                                    .execute(musicData);
                        }
                    }

                    @Override
                    public void onFailed(DownloadException e) {
                        super.onFailed(e);
                        // Resets progress and removes any file left at localPath, so a later
                        // startDownload does not treat it as already downloaded.
                        musicData.mProgress = 0;
                        File partial = new File(musicData.localPath);
                        if (partial.exists()) {
                            partial.delete();
                        }
                        if (statusCallback != null) {
                            statusCallback.onFailed(e);
                        }
                    }
                });
            }
        }).request(musicData.id);

    }

    /**
     * Needs sk, since it is the download tag. The file at localPath is deleted on the io pool so
     * the calling thread does not wait on disk.
     */
    public static void cancelDownloadMusic(final MusicData musicData) {
        if (musicData == null || TextUtils.isEmpty(musicData.sk)){
            return;
        }
        musicData.mProgress = 0;
        DownloadManager.getInstance().cancel(musicData.sk);
        if (!TextUtils.isEmpty(musicData.localPath)) {
            ThreadPool.io().execute(new Runnable() {
                @Override
                public void run() {
                    File music = new File(musicData.localPath);
                    if (music.exists()) {
                        music.delete();
                    }
                }
            });
        }
    }

    public interface OnCancelDownloadListener {
        void cancelDownload();
    }

    /**
     * Runs once per file. doInBackground returns the MusicData only when localPath is non-empty
     * and MediaUtils reports an audio format, else null.
     */
    public static class CheckMusicTask extends AsyncTask<MusicData, Void, MusicData> {

        private DownloadStatus mStatusCallback;

        public CheckMusicTask setStatusCallback(final DownloadStatus callback) {
            mStatusCallback = callback;
            return this;
        }

        @Override
        public MusicData doInBackground(MusicData... params) {
            if (params.length <= 0) {
                return null;
            }
            MusicData musicData = params[0];
            if (musicData == null) {
                return null;
            }
            String localPath = musicData.localPath;
            if (TextUtils.isEmpty(localPath)) {
                return null;
            }
            if (MediaUtils.getAudioFormat(localPath) == null) {
                return null;
            }
            return musicData;
        }

        @Override
        public void onPostExecute(MusicData musicData) {
            super.onPostExecute(musicData);
            if (mStatusCallback == null) {
                return;
            }
            if (musicData == null) {
                mStatusCallback.onFailed(new DownloadException("Check music format error ! musicData is null"));
                return;
            }
            String localPath = musicData.localPath;
            if (TextUtils.isEmpty(localPath)) {
                musicData.mProgress = 0;
                mStatusCallback.onFailed(new DownloadException("Check music format error !"));
            } else {
                musicData.mProgress = 100;
                mStatusCallback.onCompleted(localPath);
            }
        }
    }

    public interface DownloadStatus {
        void onCompleted(String filePath);

        void onFailed(DownloadException e);

        void onProgress(long currentBytes, long totalBytes, int progress);
    }
}
