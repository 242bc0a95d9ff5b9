/*
 * Downloads one video into the app's external cache and reports start, progress, success or
 * failure to a DownloadVideoListener. downloadVideo first looks for an already cached copy under
 * two file names and reports success at once if one exists. Otherwise it starts a Downloader task
 * whose callbacks post messages to mHandler. The handler runs on the thread that built this
 * object, moves the finished file to mFilePath and calls the listener, so mFilePath must be set
 * before the task starts. destroy pauses the task and deletes an unfinished file.
 */
package common.downloadvideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.hao123.framework.utils.FileUtils;
import com.baidu.hao123.framework.utils.LogUtils;
import com.baidu.haokan.external.share.common.util.Utils;

import common.network.download.Downloader;
import common.network.download.Task;
import common.network.download.TaskListener;
import common.utils.DownloadVideoCacheUtils;

import java.io.File;

public class DownloadVideoManager {

    private DownloadVideoListener mDownloadVideoListener;
    private Context mContext;
    private String mFilePath;
    private Task mDownloadTask;
    /**
     * Set by the success message; destroy deletes the file only while this is false.
     */
    private boolean mIsDownloadSuccess;
    private static final int HANDLER_START = 0;
    private static final int HANDLER_PROGRESS = 1;
    private static final int HANDLER_SUCCESS = 2;
    private static final int HANDLER_FAILED = 3;


    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null && msg.getData() != null) {
                switch (msg.what) {
                    case HANDLER_START:
                        if (msg.obj != null && mDownloadVideoListener != null) {
                            // obj carries the starting fraction computed in onStart.
                            mDownloadVideoListener.onStart(mFilePath, mDownloadTask, (Float) msg.obj);
                        }
                        break;
                    case HANDLER_PROGRESS:
                        if (msg.obj != null && mDownloadVideoListener != null) {
                            mDownloadVideoListener.onProgress((Float) msg.obj);
                        }
                        break;
                    case HANDLER_SUCCESS:
                        // Set before the copy, so destroy no longer deletes mFilePath from this
                        // point on.
                        mIsDownloadSuccess = true;
                        if (mContext.getExternalCacheDir() != null && mContext.getExternalCacheDir().exists()) {
                            File file = new File(mContext.getExternalCacheDir(), "video");
                            // 如果没有目录则创建目录
                            if (!file.exists()) {
                                // mkdir creates only the last level; its parent, the external
                                // cache directory, was checked just above.
                                file.mkdir();
                            }
                            if (msg.obj != null) {
                                String path = (String) msg.obj;
                                if (DownloadVideoHelper.fileIsExists(path)) {
                                    // The downloaded file is copied to mFilePath, the name set by
                                    // downloadVideo, and the original is then removed.
                                    FileUtils.copyFile(path, mFilePath);
                                    FileUtils.delete(new File(path));
                                    if (mDownloadVideoListener != null) {
                                        mDownloadVideoListener.onSuccess(mFilePath);
                                    }
                                } else if (mDownloadVideoListener != null) {
                                    mDownloadVideoListener.onFailure();
                                }
                            }
                        } else {
                            // Without an external cache directory the file is reported where the
                            // downloader left it.
                            if (msg.obj != null) {
                                String path = (String) msg.obj;
                                if (DownloadVideoHelper.fileIsExists(path)) {
                                    if (mDownloadVideoListener != null) {
                                        mDownloadVideoListener.onSuccess(path);
                                    }
                                } else if (mDownloadVideoListener != null) {
                                    mDownloadVideoListener.onFailure();
                                }
                            }
                        }
                        break;
                    case HANDLER_FAILED:
                        // Removes whatever partial file is at mFilePath before reporting failure.
                        DownloadVideoHelper.deleteFile(mFilePath);
                        if (mDownloadVideoListener != null) {
                            mDownloadVideoListener.onFailure();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    public DownloadVideoManager(Context context, DownloadVideoListener mDownloadVideoListener) {
        mContext = context;
        this.mDownloadVideoListener = mDownloadVideoListener;
    }

    /**
     * 取消下载
     */
    public void destroy() {
        // Does nothing when no task was started, e.g. when a cached copy was found, or when
        // destroy has already run.
        if (mDownloadTask != null) {
            Downloader.getInstance().pause(mDownloadTask);
            if (!mIsDownloadSuccess) {
                DownloadVideoHelper.deleteFile(mFilePath);
            }
            mDownloadTask = null;
        }

    }

    public void downloadVideo(String url) {
        if (TextUtils.isEmpty(url)) {
            if (mDownloadVideoListener != null) {
                mDownloadVideoListener.onFailure();
            }
            return;
        }

        // First candidate is the name from DownloadVideoCacheUtils; if that file exists the
        // download is skipped.
        String suffix = DownloadVideoCacheUtils.generateUrl(url);
        if (mContext.getExternalCacheDir() != null && mContext.getExternalCacheDir().exists()
                && !TextUtils.isEmpty(suffix)) {
            File result = new File(mContext.getExternalCacheDir(), "video/" + suffix);
            mFilePath = result.getAbsolutePath();
            LogUtils.d("download_path(cache): " + mFilePath);
            if (DownloadVideoHelper.fileIsExists(mFilePath)) {
                if (mDownloadVideoListener != null) {
                    mDownloadVideoListener.onSuccess(mFilePath);
                }
                return;
            }
        }
        // Second candidate is hepai<md5 of the URL without query>.mp4. The same name is passed to
        // the task and is the copy target on success.
        suffix = Utils.md5(url.split("[?]")[0]);
        if (mContext.getExternalCacheDir() != null && mContext.getExternalCacheDir().exists()) {
            File result = new File(mContext.getExternalCacheDir(), "video/" + DownloadVideoHelper.getFileSuffix(suffix));
            mFilePath = result.getAbsolutePath();
            LogUtils.d("download_path: " + mFilePath);
            if (DownloadVideoHelper.fileIsExists(mFilePath)) {
                if (mDownloadVideoListener != null) {
                    mDownloadVideoListener.onSuccess(mFilePath);
                }
                return;
            }
        }
        // Reached only when neither candidate exists. If there is no external cache directory,
        // mFilePath keeps whatever it held before.
        mDownloadTask = new Task(url, DownloadVideoHelper.getFileSuffix(suffix));
        Downloader.getInstance().start(mDownloadTask, new TaskListener() {

            @Override
            public void onComplete(File file) {
                if (mHandler != null) {
                    Message message = Message.obtain();
                    message.what = HANDLER_SUCCESS;
                    message.obj = file.getAbsolutePath();
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void onFail(Exception e) {
                if (mHandler != null) {
                    Message message = Message.obtain();
                    message.what = HANDLER_FAILED;
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void onProgress(int current, int total) {
                super.onProgress(current, total);
                if (mHandler != null) {
                    Message message = Message.obtain();
                    message.what = HANDLER_PROGRESS;
                    // Fraction of the download done, e.g. 512 of 2048 gives 0.25. A total of 0
                    // yields Infinity or NaN, because float division does not throw.
                    float progress = current * 1.0F / total;
                    message.obj = progress;
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void onStart(File tempFile, int offset, int max) {
                if (mHandler != null) {
                    Message message = Message.obtain();
                    message.what = HANDLER_START;
                    // Resume position as a fraction, e.g. offset 300 of max 1200 gives 0.25.
                    float progress = offset * 1.0F / max;
                    message.obj = progress;
                    mHandler.sendMessage(message);
                }
            }
        });
    }


    /**
     * Null until downloadVideo has found an external cache directory.
     */
    public String getVideoFilePath() {
        return mFilePath;
    }
}
