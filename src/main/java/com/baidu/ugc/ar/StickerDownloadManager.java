/*
 * Delivers sticker and filter resources to local storage and reports the outcome through an
 * OnStickerDownloadCallback. Remote items go through the shared DownloadManager into the path from
 * their getLoadingFile, and the finished file is handed to the item's onResLoaded to unpack it. A
 * DuFileFaceItem skips the network and unpacks a file already on disk. The filter and local-file
 * variants unpack on a fresh thread and post the result to the main looper, while the plain face
 * variant unpacks inside the download callback. Unziper is a separate thread that extracts one zip
 * and reports on its own thread.
 */
package com.baidu.ugc.ar;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.hao123.framework.utils.FileUtils;
import com.baidu.ugc.ar.duar.DuFileFaceItem;
import com.baidu.ugc.ar.duar.DuFilterItem;
import com.baidu.ugc.ar.fu.FuFaceItem;
import com.baidu.ugc.download.DownloadManager;
import com.baidu.ugc.download.base.DownloadCallback;
import com.baidu.ugc.download.exception.DownloadException;
import com.baidu.ugc.utils.BdFileHelper;

import java.io.File;

public class StickerDownloadManager {
    public static final void download(FuFaceItem item, final OnStickerDownloadCallback<FuFaceItem> cb) {
        // Overload resolution is static, so the explicit cast is what routes a DuFileFaceItem to
        // the local-file variant; any other FuFaceItem is downloaded.
        if (item instanceof DuFileFaceItem) {
            downloadSticker((DuFileFaceItem) item, cb);
        } else {
            downloadSticker(item, cb);
        }
    }

    public static final void download(final DuFilterItem item, final OnStickerDownloadCallback<DuFilterItem> callback) {
        // An empty loading path ends the call with no callback at all. Otherwise the path is split
        // into parent directory and file name, since DownloadManager takes them separately:
        // "/x/f/a.zip" becomes "/x/f" and "a.zip".
        String loadingFile = item.getLoadingFile();
        if (TextUtils.isEmpty(loadingFile)) {
            return;
        }
        File localTargetFile = new File(loadingFile);
        DownloadManager.getInstance().download(item.file, localTargetFile.getParent(), localTargetFile.getName(), new DownloadCallback() {
            @Override
            public void onStarted() {
                super.onStarted();
                // onStarted is forwarded only while the manager still reports item.file as
                // running.
                if (DownloadManager.getInstance().isRunning(item.file) && callback != null) {
                    callback.onStarted(item);
                }
            }

            @Override
            public void onProgress(long current, long total, int percent) {
                super.onProgress(current, total, percent);
                if (callback != null) {
                    callback.onProgress(item, current, total, percent);
                }
            }

            @Override
            public void onFailed(DownloadException e) {
                super.onFailed(e);
                if (!TextUtils.isEmpty(item.file)) {
                    new File(item.file).delete();
                }

                if (callback != null) {
                    // With no exception the caller gets error code 0 and a null message; the
                    // extCode argument is always 0 here.
                    int code = 0;
                    String errorMsg = null;
                    if (e != null) {
                        code = e.getErrorCode();
                        errorMsg = e.getErrorMessage();
                    }
                    callback.onFailed(item, code, 0, errorMsg);
                }
            }

            @Override
            public void onCompleted(final String path) {
                super.onCompleted(path);
                // Unpacking runs on its own thread, and a false return and a thrown exception both
                // count as failure.
                new Thread() {
                    public void run() {
                        boolean success;
                        try {
                            if (!item.onResLoaded(path)) {
                                throw new Exception("unzip failed");
                            }
                            success = true;
                        } catch (Exception e) {
                            success = false;
                            e.printStackTrace();
                        }
                        if (callback != null) {
                            final boolean isCuccess = success;
                            // Posting to the main looper means onCompleted or onFailed reaches the
                            // caller on the main thread, after the worker has finished.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (isCuccess) {
                                        callback.onCompleted(item);
                                    } else {
                                        // Unpack failures carry error code 0 and a fixed message,
                                        // unlike download failures, which pass on the
                                        // DownloadException's code.
                                        callback.onFailed(item, 0, 0, "本地贴纸独立文件解压导出失败");
                                    }
                                }
                            });
                        }
                    }
                }.start();
            }

        });
    }

    /**
     * Handles an item whose resource is already local, so nothing is downloaded and no progress is
     * reported. If the loading path is empty or the file does not exist, the method returns
     * without any callback.
     */
    private static final void downloadSticker(DuFileFaceItem item, final OnStickerDownloadCallback<FuFaceItem> cb) {
        try {
            final String loadingPath = item.getLoadingFile();
            if (TextUtils.isEmpty(loadingPath)) {
                return;
            }
            final File loadingFile = new File(loadingPath);
            if (loadingFile.exists()) {
                if (cb != null) {
                    // onStarted fires synchronously on the calling thread before the worker
                    // starts, so it always precedes onCompleted or onFailed.
                    cb.onStarted(item);
                }
                new Thread() {
                    public void run() {
                        boolean success;
                        try {
                            if (!item.onResLoaded(loadingFile.getAbsolutePath())) {
                                throw new Exception("unzip failed");
                            }
                            success = true;
                        } catch (Exception e) {
                            success = false;
                            e.printStackTrace();
                        }
                        // The outcome is handled as in the filter variant: it is handed to the
                        // main thread, with code 0 on failure.
                        if (cb != null) {
                            final boolean isCuccess = success;
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (isCuccess) {
                                        cb.onCompleted(item);
                                    } else {
                                        cb.onFailed(item, 0, 0, "本地贴纸独立文件解压导出失败");
                                    }
                                }
                            });
                        }
                    }
                }.start();
            }
        } catch (Exception e) {
            // This catch covers only setup on the calling thread; errors inside the worker are
            // caught there.
            e.printStackTrace();
        }
    }

    /**
     * Downloads an ordinary face item, with setup and progress handling that mirror the filter
     * variant.
     */
    private static final void downloadSticker(FuFaceItem item, final OnStickerDownloadCallback<FuFaceItem> cb) {
        String loadingFile = item.getLoadingFile();
        if (TextUtils.isEmpty(loadingFile)) {
            return;
        }
        File localTargetFile = new File(loadingFile);
        DownloadManager.getInstance().download(item.file, localTargetFile.getParent(), localTargetFile.getName(), new DownloadCallback() {
            @Override
            public void onStarted() {
                super.onStarted();
                if (DownloadManager.getInstance().isRunning(item.file) && cb != null) {
                    cb.onStarted(item);
                }
            }

            @Override
            public void onProgress(long current, long total, int percent) {
                super.onProgress(current, total, percent);
                if (cb != null) {
                    cb.onProgress(item, current, total, percent);
                }
            }

            @Override
            public void onFailed(DownloadException e) {
                super.onFailed(e);
                if (!TextUtils.isEmpty(item.file)) {
                    new File(item.file).delete();
                }

                if (cb != null) {
                    int code = 0;
                    String errorMsg = null;
                    if (e != null) {
                        code = e.getErrorCode();
                        errorMsg = e.getErrorMessage();
                    }
                    cb.onFailed(item, code, 0, errorMsg);
                }
            }

            @Override
            public void onCompleted(String path) {
                super.onCompleted(path);
                // Unpacking here runs synchronously on whichever thread DownloadManager uses for
                // onCompleted, not on a new thread.
                if (item.onResLoaded(path)) {
                    if (cb != null) {
                        cb.onCompleted(item);
                    }
                } else {
                    // A false return is routed through this callback's own onFailed, so the caller
                    // sees the same cleanup and a code and message taken from a DownloadException,
                    // as for a network failure.
                    onFailed(new DownloadException("unzip failed with " + path));
                }
            }

        });
    }

    /**
     * A Thread that unpacks one archive, so start() runs the extraction off the caller's thread.
     */
    public static class Unziper extends Thread {
        private File mUnzipFile;
        private File mZipFile;
        private OnUnzipCallback callback;
        private Object mTag;

        public Unziper(Object tag, File file, File unzipFile) {
            mTag = tag;
            mZipFile = file;
            mUnzipFile = unzipFile;
        }

        /**
         * On success the zip is deleted after extraction. On any exception the output directory is
         * deleted and success becomes false.
         */
        public void run() {
            boolean success = true;
            try {
                BdFileHelper.unzipFile(mZipFile, mUnzipFile.getAbsolutePath());
                BdFileHelper.deleteFile(mZipFile);
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
                FileUtils.delete(mUnzipFile);
            }
            // The callback runs on this worker thread, not the main thread.
            if (callback != null) {
                callback.onCompleted(success, this);
            }
        }

        /**
         * Set the callback before start(), since run reads the field once it finishes.
         */
        public void setOnUnzipCallback(OnUnzipCallback callback) {
            this.callback = callback;
        }

        public interface OnUnzipCallback {
            void onCompleted(boolean success, Unziper unziper);
        }
    }

    /**
     * The interface is generic over the item type, so one interface serves both FuFaceItem and
     * DuFilterItem, and each method receives the item the call was for.
     */
    public interface OnStickerDownloadCallback<T> {
        void onStarted(T t);

        void onProgress(T t, long currentSize, long totalSize, int progress);

        /**
         * errorCode is the DownloadException's code, or 0 when there was none or unpacking failed;
         * extCode is 0 at every call in this class.
         */
        void onFailed(T t, int errorCode, int extCode, String msg);

        void onCompleted(T t);
    }
}
