/*
 * Copies a finished video into the public DCIM/Camera folder under a timestamped name, running as
 * an AsyncTask whose first parameter is the source path. doInBackground checks for an SD card and
 * enough free space before copying. Each failure is shown as a toast posted to the main thread.
 * Each failure branch of doInBackground, and the end of saveToDCIM, deletes the draft data. A
 * separate watermark helper runs the watermarker and, once it completes, copies the watermarked
 * output the same way.
 */
package com.baidu.ugc.localfile.task;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.hao123.framework.utils.FileUtils;
import com.baidu.hao123.framework.utils.IoUtils;
import com.baidu.media.transcoder.FFmpegCmdExecutor;
import com.baidu.media.transcoder.VideoWatermarker;
import com.baidu.searchbox.config.AppConfig;
import com.baidu.ugc.R;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.localfile.util.AlbumNotifyUtils;
import com.baidu.ugc.publish.activity.FortunePublishVideoActivity;
import com.baidu.ugc.utils.MToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 本地存储的视频
 */

public class VideoLocalStorageTask extends AsyncTask<String, Void, Void> {
    /**
     * Subfolder under DCIM used by createLocalStoragePath.
     */
    public static final String LOCAL_STORAGE_PATH = "Camera";
    /**
     * 开始
     **/
    public static final int START = 1001;
    /**
     * 进度
     **/
    public static final int PROGRESS = 1002;
    /**
     * 成功
     **/
    public static final int SUCCESS = 1003;
    /**
     * SD卡不存在
     **/
    public static final int SD_CARD_NOT_AVAILABLE = 1004;
    /**
     * 空余空间不足
     **/
    public static final int NO_SPACE = 1005;
    /**
     * 存储失败
     **/
    public static final int FAILED = 1006;
    /**
     * 取消
     **/
    public static final int CANCEL_STATUS = 1007;
    /**
     * 保存失败带上权限的异常
     **/
    public static final int NO_PERMISSION = 1008;
    /**
     * Bound to the main looper, so toast runnables posted from the background thread run on the UI
     * thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private VideoWatermarker videoWatermarker = new VideoWatermarker();

    /**
     * None of the arguments is stored; the task depends only on the path passed to execute.
     */
    public VideoLocalStorageTask(String title, String tag, int recordScreenProtrait) {
    }


    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public Void doInBackground(String... params) {
        String orgFile = params[0];
        if (TextUtils.isEmpty(orgFile)) {
            //文件不存在，将草稿删除
            deleteDraftData();
            return null;
        }
        // 源文件长度
        long fileLength = FileUtils.getFileLength(orgFile);

        // SD card presence is checked first, then free space for the source file's length. Each
        // failure shows a toast and deletes the draft.
        if (!FileUtils.checkSDCard()) { // 是否存在SD卡
            noticeUserStatus(SD_CARD_NOT_AVAILABLE);
            //存储出错也将草稿删除
            deleteDraftData();
            return null;
        }
        if (!FileUtils.haveSpace(fileLength, true)) { // 存储空间不足
            noticeUserStatus(NO_SPACE);
            deleteDraftData();
            return null;
        }
        // The copy runs synchronously on this background thread. Results are reported through
        // noticeUserStatus and the DCIM scan.
        saveToDCIM(orgFile);
        return null;
    }

    private void deleteDraftData() {
        FortunePublishVideoActivity.deleteDraftData();
    }

    /**
     * Returns the longer display side divided by 1280, swapping width and height for a rotation of
     * 90 or 270. Example: an unrotated 1920x1080 video gives 1.5. Empty rotation metadata or any
     * exception leaves the default of 1.0.
     */
    private double getWatermarkScale(String sourcePath) {
        double scale = 1d;
        if (TextUtils.isEmpty(sourcePath)) {
            return scale;
        }

        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(sourcePath);
            final String cmd = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (!TextUtils.isEmpty(cmd)) {
                int ratio = 1280;
                double scaleWidth = 0;
                double scaleHeight = 0;
                if ("90".equals(cmd) || "270".equals(cmd)) {
                    scaleWidth = Double.parseDouble(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    scaleHeight = Double.parseDouble(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                } else {
                    scaleWidth = Double.parseDouble(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    scaleHeight = Double.parseDouble(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                }

                if (scaleWidth > scaleHeight) {
                    scale = scaleWidth / ratio;
                } else {
                    scale = scaleHeight / ratio;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return scale;
    }

    /**
     * On completion the watermarker is released and targetFile is copied to DCIM through
     * saveToDCIM. On error the draft is deleted and the watermarker released, and no copy is made.
     */
    private void addWaterMark(String orgFile, String waterMarkPath,
                              final String targetFile, double scale) {
        FFmpegCmdExecutor.OnFFmpegCmdListener onComposerListener = new FFmpegCmdExecutor.OnFFmpegCmdListener() {
            @Override
            public void onCompletion() {
                AppConfig.isDebug();
                videoWatermarker.release();
                saveToDCIM(targetFile);
            }

            @Override
            public boolean onError(int i, int i1, Object o) {
                AppConfig.isDebug();
                //出现错误了，也释放
                deleteDraftData();
                videoWatermarker.release();
                return false;
            }

            @Override
            public boolean onInfo(int what, int i1, Object o) {
                AppConfig.isDebug();
                return false;
            }
        };

        int offsetY = 25;

        // The same value, 25, is passed for both offset arguments, along with the precomputed
        // scale.
        videoWatermarker.executeWatermark(orgFile, waterMarkPath, targetFile, offsetY, offsetY, scale, null, onComposerListener);
    }

    // 保存视频到DCIM

    private void saveToDCIM(String sourceFilePath) {
        String targetPath = createLocalStoragePath(sourceFilePath);
        FileInputStream input = null;
        FileOutputStream output = null;
        int status = FAILED;
        try {
            input = FileUtils.openFileInputStream(sourceFilePath);
            output = FileUtils.openFileOutputStream(targetPath);
            byte[] buffer = new byte[1024];
            int n = 0;
            // Copies 1 KB at a time and stops early once the task is cancelled; read returns -1 at
            // end of file, which ends the loop.
            while ((n = input.read(buffer)) > 0 && !isCancelled()) {
                output.write(buffer, 0, n);
            }
            output.flush();
            // A cancelled copy is partial, so the target file is removed and neither a toast nor a
            // scan follows.
            if (!isCancelled()) {
                status = SUCCESS;
            } else {
                status = CANCEL_STATUS;
                // 已经取消了，删除这个文件
                FileUtils.removeFile(UgcSdk.getInstance().getContext(), targetPath);
            }
        } catch (Exception e) {
            String msg = e.getMessage();
            // An exception whose message mentions "Permission" is reported as NO_PERMISSION. Any
            // other exception, including one with a null message, is reported as FAILED.
            if (!TextUtils.isEmpty(msg) && msg.contains("Permission")) {
                status = NO_PERMISSION;
            } else {
                status = FAILED;
            }
        } finally {
            IoUtils.close(output);
            IoUtils.close(input);
        }

        // Only a successful copy requests a DCIM scan of the new file; CANCEL_STATUS shows
        // nothing.
        if (status == SUCCESS) {
            AlbumNotifyUtils.notifyScanDcim(UgcSdk.getInstance().getContext(), targetPath);
        } else if (status == FAILED) {
            noticeUserStatus(FAILED);
        } else if (status == NO_PERMISSION) {
            noticeUserStatus(NO_PERMISSION);
        }

        //已经生成好了视频，删除缓存
        deleteDraftData();
    }


    /**
     * Maps four statuses to string resources and shows them as toasts. Other codes such as SUCCESS
     * or CANCEL_STATUS post a runnable that shows nothing, and nothing is shown when the SDK
     * context is null.
     */
    private void noticeUserStatus(final int status) {
        if (mMainHandler != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (UgcSdk.getInstance().getContext() != null) {
                        if (status == SD_CARD_NOT_AVAILABLE) {
                            MToast.showToastMessage(UgcSdk.getInstance().getContext().getString(R.string.void_publish_sdcard_no_available));
                        } else if (status == NO_SPACE) {
                            MToast.showToastMessage(UgcSdk.getInstance().getContext().getString(R.string.void_publish_no_space));
                        } else if (status == FAILED) {
                            MToast.showToastMessage(UgcSdk.getInstance().getContext().getString(R.string.void_publish_save_error));
                        } else if (status == NO_PERMISSION) {
                            MToast.showToastMessage(UgcSdk.getInstance().getContext().getString(R.string.void_publish_no_permission));
                        }
                    }
                }
            });
        }
    }

    /**
     * Keeps the source's extension when the last path segment has a dot that is not its final
     * character; otherwise it uses mp4. Example: /sdcard/a/clip.MOV becomes
     * DCIM/Camera/<millis>.MOV, while /sdcard/a/clip. and /sdcard/a/clip both get .mp4.
     */
    private static String createLocalStoragePath(String sourcePath) {
        String fileNameWithExtension = null;
        String[] path = sourcePath.split("/");
        if (path.length > 0) {
            fileNameWithExtension = path[path.length - 1];
        }
        String extension = "mp4";
        int dotIndex = fileNameWithExtension.lastIndexOf('.');
        if (dotIndex >= 0 && dotIndex < fileNameWithExtension.length() - 1) {
            extension = fileNameWithExtension.substring(dotIndex + 1);
        }
        String targetPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath()
                + File.separator + LOCAL_STORAGE_PATH
                + File.separator + System.currentTimeMillis() + "." + extension;
        return targetPath;
    }

    /**
     * Declares one callback per status code above, with onProgress carrying a size and a time.
     */
    public interface LocalStorageListener {
        void onStart();

        void onSuccess();

        void onFailed();

        void onProgress(long size, long time);

        void onSdNoAvailable();

        void onNoSpace();

        void onCancel();

        void onNoPermission();
    }


}
