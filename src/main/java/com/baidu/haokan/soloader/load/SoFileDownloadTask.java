/*
 * Background thread that fetches the resource zip for one SoInfo, unpacks it into that version's
 * directory and loads the network-sourced libraries through the owning SoLoader. The fetch step
 * and the unzip step are each tried up to five times. The first failing step ends the run with a
 * false result. The outcome is posted to the callback on the UI thread unless the task has been
 * cancelled by then.
 */
package com.baidu.haokan.soloader.load;

import com.baidu.hao123.framework.utils.FileUtils;
import com.baidu.hao123.framework.utils.UiUtils;
import com.baidu.hao123.framework.utils.ZipUtils;
import com.baidu.haokan.soloader.OnLoadCallback;
import com.baidu.haokan.soloader.SoInfo;
import com.baidu.haokan.soloader.filedownloader.AssetsFileDownloader;
import com.baidu.haokan.soloader.filedownloader.FileDownloader;
import com.baidu.haokan.soloader.filedownloader.HttpFileDownloader;
import com.baidu.haokan.soloader.filedownloader.LocalFileDownloader;

import java.io.File;

/**
 * 下载并解压so文件的任务thread
 */
public class SoFileDownloadTask extends Thread {

    /**
     * Volatile so that a cancel() from another thread is seen by the check inside the posted
     * Runnable.
     */
    private volatile boolean mIsCancelled;
    private SoInfo mInfo;
    private OnLoadCallback mOnLoadCallback;
    private SoLoader mSoDownloader;

    public SoFileDownloadTask(SoLoader soDownloader, SoInfo info, OnLoadCallback callback) {
        mSoDownloader = soDownloader;
        mInfo = info;
        mOnLoadCallback = callback;

        mIsCancelled = false;
    }

    private boolean downloadFile(String url, File tarFile, String md5) {
        // A downloader set on the SoLoader takes priority; otherwise one is chosen from the URL
        // scheme, and an unknown scheme gives null, so the step fails without any attempt.
        FileDownloader downloader = mSoDownloader.getFileDownloader();
        if (downloader == null) {
            downloader = getFileDownloader(url);
        }
        if (downloader != null) {
            // Five attempts in all, as i runs 5, 4, 3, 2, 1.
            for (int i = 5; i > 0; i--) {
                if (downloader.downloadFile(url, tarFile, md5)) {
                    return true;
                }
            }
        }
        return false;
    }

    private FileDownloader getFileDownloader(String url) {
        if (url.toLowerCase().startsWith("http")) {
            return new HttpFileDownloader();
        }
        if (url.startsWith("assets://")) {
            return new AssetsFileDownloader();
        }
        if (url.startsWith("file://")) {
            return new LocalFileDownloader();
        }
        return null;
    }

    private void notifyLoadComplete(final boolean succ) {
        UiUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The check runs when the Runnable executes, so a cancel after posting still
                // suppresses the callback; cancel() also clears mOnLoadCallback.
                if (!isCancelled() && mOnLoadCallback != null) {
                    mOnLoadCallback.onLoadComplete(succ);
                }
            }
        });
    }

    private boolean unzipFile(File tarFile, File dstDir) {
        for (int i = 5; i > 0; i--) {
            if (ZipUtils.unzip(tarFile, dstDir)) {
                return true;
            }
        }
        return false;
    }

    public void cancel() {
        mIsCancelled = true;
        mOnLoadCallback = null;
    }

    public boolean isCancelled() {
        return mIsCancelled;
    }

    @Override
    public void run() {
        super.run();

        // The zip is saved as res.zip in the version directory and unpacked there, and the
        // libraries are then expected in its res subdirectory.
        File versionDir = SoLoader.getVersionDir(mSoDownloader.getConfig(), mInfo);
        File tarFile = new File(versionDir, "res.zip");
        // The version directory may not exist yet on a first download, so it is created before
        // writing.
        FileUtils.ensureParent(tarFile);
        boolean succ = downloadFile(mInfo.mResUrl, tarFile, mInfo.mFileMd5);
        if (!succ) {
            notifyLoadComplete(false);
            return;
        }
        succ = unzipFile(tarFile, versionDir);
        if (!succ) {
            notifyLoadComplete(false);
            return;
        }

        File soDir = new File(versionDir, SoLoader.RES_DIR_NAME);
        succ = mSoDownloader.loadSoFileList(soDir);
        if (!succ) {
            notifyLoadComplete(false);
        } else {
            notifyLoadComplete(true);
        }
    }
}
