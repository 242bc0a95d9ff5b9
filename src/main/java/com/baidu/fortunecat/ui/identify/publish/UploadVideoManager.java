/*
 * Uploads a recorded video, and afterwards its cover image, for the publish flow.
 * prepareUploadVideo reads the Bundle, then after a 500 ms delay hands the video to a
 * RemoteMuxerClient. Whether muxing succeeds or fails, initAction runs on the main loop and starts
 * the upload through the shared UploadManager singleton. The video upload callbacks move mStatus
 * between VIDEO_UPLOADING, VIDEO_UPLOADED and VIDEO_UPLOADERROR and record the uploaded URL,
 * storage key and sent file path. startUploadCover proceeds only once mStatus is VIDEO_UPLOADED,
 * and results reach the IUploadVideo and IUploadCover listeners.
 */
package com.baidu.fortunecat.ui.identify.publish;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.android.ext.widget.toast.UniversalToast;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.model.ImageEntity;
import com.baidu.fortunecat.model.VideoCardEntity;
import com.baidu.fortunecat.utils.async.BackgroundTaskUtilsKt;
import com.baidu.hao123.framework.utils.NetworkUtil;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.ugc.editvideo.data.VideoMuxerData;
import com.baidu.ugc.editvideo.magicmusic.VideoEffectData;
import com.baidu.ugc.editvideo.magicmusic.videoreverse.VideoReverseHelper;
import com.baidu.ugc.log.ErrorLogInfo;
import com.baidu.ugc.log.IPageInfo;
import com.baidu.ugc.log.PageInfo;
import com.baidu.ugc.post.remoteproccess.RemoteMuxerClient;
import com.baidu.ugc.publish.upload.HttpRequestPublishModule;
import com.baidu.ugc.publish.upload.ProcessCacheManager;
import com.baidu.ugc.publish.upload.UploadFileTask;
import com.baidu.ugc.publish.upload.UploadImageTask;
import com.baidu.ugc.publish.upload.UploadManager;
import com.baidu.ugc.publish.upload.UploadVideoTask;
import com.baidu.ugc.publish.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class UploadVideoManager implements IPageInfo {
    private Bundle bundle;
    private IUploadVideo uploadVideo;

    /**
     * Written only by startUploadVideo and its callbacks, and read by startUploadCover.
     */
    private int mStatus = VIDEO_IDLE;
    private String mVideoPath;
    private String mVideoCompressPath;
    private String mUploadedVideoUrl;
    private String mSourceKey;
    private String mVid;
    /**
     * 视频封面地址
     */
    private String mVideoCover;
    /**
     * Holds the bundle marker. parseBundle and prepareUploadVideo both stop unless it equals
     * "publish_upload_video".
     */
    private String checkBundlekey;
    public static final String IS_PRE_LOGIN = "isPreLogin";

    private int mUploadVideoType;

    /**
     * 跳转到本地视频封面选择的requestCode
     */
    public static final int LOCAL_COVER_SELECT_REQUEST = 32769 + 2;

    private RemoteMuxerClient mRemoteMuxerClient;
    private VideoEffectData mVideoEffectData;
    /**
     * 转码失败重试上传
     */
    private boolean isCompressTransCodeError = false;

    public static final int VIDEO_IDLE = 1000;
    public static final int VIDEO_UPLOADING = 1001;
    public static final int VIDEO_UPLOADED = 1002;
    public static final int VIDEO_UPLOADERROR = 1003;
    public static final int VIDEO_PUBLISHING = 1004;
    public static final int VIDEO_PUBLISHED = 1005;
    public static final int VIDEO_PUBLISHERROR = 1006;


    public UploadVideoManager(Bundle bundle, IUploadVideo iUploadVideo) {
        this.bundle = bundle;
        this.uploadVideo = iUploadVideo;
    }

    /**
     * Returns Unit so it can be passed as a lambda to the Kotlin dispatchMainLoopWork helper.
     * mRemoteMuxerClient must already exist, and prepareUploadVideo creates it before scheduling
     * this.
     */
    private Unit startMuxing() {
        mRemoteMuxerClient.startMuxer(preVideoMuxerData());
        return Unit.INSTANCE;
    }

    /**
     * Runs once muxing ends either way. It uploads mVideoPath, which is the muxer output on
     * success or the parsed, possibly reversed, path on failure. An empty path, as left by
     * clearVideoPath, skips the upload.
     */
    private void initAction() {
        updateVideoCover();
        if (!TextUtils.isEmpty(mVideoPath)) {
            startUploadVideo(mVideoPath);
        }
    }


    private void parseBundle() {
        if (bundle == null) {
            return;
        }

        checkBundlekey = bundle.getString("publish_upload_video_key");
        // A missing or different marker leaves every field below unset.
        if (!TextUtils.equals(checkBundlekey, "publish_upload_video")) {
            return;
        }

        mVideoPath = bundle.getString("path");
        mVideoCover = bundle.getString("cover_path");
        // Captured before the reverse swap below, so this keeps the original file even when
        // mVideoPath moves to the reversed copy.
        mVideoCompressPath = mVideoPath;
        // -1 when the bundle has no type; the value is passed on to both the muxer data and the
        // upload task.
        mUploadVideoType = bundle.getInt("upload_video_type", -1);

        if (!TextUtils.isEmpty(bundle.getString("effectdata"))) {
            mVideoEffectData = VideoEffectData.parse(bundle.getString("effectdata"));
        }

        if (VideoEffectData.hasReverseTimeEffect(mVideoEffectData)) {
            String videoReversePath = VideoReverseHelper.getVideoReversePath(mVideoPath);
            // The reversed file is used only if it already exists on disk. Otherwise mVideoPath
            // stays on the original.
            if (new File(videoReversePath).exists()) {
                mVideoPath = videoReversePath;
            }
        }
    }


    /**
     * Built from the current mVideoPath and type at the moment muxing starts, with every page
     * field an empty string.
     */
    private VideoMuxerData preVideoMuxerData() {
        VideoMuxerData videoMuxerData = new VideoMuxerData();
        videoMuxerData.setVideoPath(mVideoPath);

        videoMuxerData.setVideoUploadType(mUploadVideoType);

        videoMuxerData.setPageTab("");
        videoMuxerData.setPageTag("");
        videoMuxerData.setPagePreLoc("");
        videoMuxerData.setPagePreTab("");
        videoMuxerData.setPageTag("");

        return videoMuxerData;
    }

    /**
     * Works even before prepareUploadVideo, because the muxer is aborted only if it was created.
     */
    public void abortUploadVideo() {
        if (mRemoteMuxerClient != null) {
            mRemoteMuxerClient.abortMuxer();
        }
        UploadManager.getInstance().release();
    }

    public void clearVideoPath() {
        // Empty string rather than null. initAction and startUploadVideo both treat it as no
        // video.
        mVideoPath = "";
        mUploadedVideoUrl = null;
    }

    public String getUploadedVideoUrl() {
        return mUploadedVideoUrl;
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    /**
     * Sizes come from the static UploadVideoTask.getVideoUploadInfo() as strings and are set in
     * the order duration, height, width, URL. A parse error, such as a non-numeric duration, is
     * caught and leaves that field and all later ones unset, so the entity may lack the URL.
     * Without upload info an empty entity is returned.
     */
    public VideoCardEntity makeBasicVideoCardEntity() {
        VideoCardEntity videoCardEntity = new VideoCardEntity();
        HttpRequestPublishModule.VideoUploadModel videoUploadModel = UploadVideoTask.getVideoUploadInfo();
        if (videoUploadModel != null) {
            try {
                videoCardEntity.setDuration(Long.parseLong(videoUploadModel.duration));
                videoCardEntity.setHeight(Integer.parseInt(videoUploadModel.height));
                videoCardEntity.setWidth(Integer.parseInt(videoUploadModel.width));
                videoCardEntity.setVideoUrl(mUploadedVideoUrl);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        return videoCardEntity;
    }

    public void prepareUploadVideo() {
        // Must run first, because it sets checkBundlekey, which is tested next.
        parseBundle();
        if (!TextUtils.equals(checkBundlekey, "publish_upload_video")) {
            return;
        }
        updateVideoCover();
        // The client is reused across calls, while the listener is replaced on each call.
        if (mRemoteMuxerClient == null) {
            mRemoteMuxerClient = new RemoteMuxerClient();
        }
        mRemoteMuxerClient.setOnOuterRemoteMuxerListener(new RemoteMuxerClient.OnOuterRemoteMuxerListener() {
            @Override
            public void onMuxerStart() {

            }

            @Override
            public void onMuxerProgress(int progress) {
                // Listener calls are posted through dispatchMainLoopWork rather than made inside
                // the muxer callback.
                BackgroundTaskUtilsKt.dispatchMainLoopWork(() -> reportMuxerProgress(progress));
            }

            private Unit reportMuxerProgress(int progress) {
                if (uploadVideo != null) {
                    // Integer division: a progress of 250 reports 2, and any value below 100
                    // reports 0.
                    uploadVideo.onVideoUploadProgress(progress / 100);
                }
                return Unit.INSTANCE;
            }

            @Override
            public void onMuxerSuccess(String outPath) {
                // Both paths are updated in the callback itself, before the posted initAction
                // reads mVideoPath.
                mVideoPath = outPath;
                mVideoCompressPath = outPath;
                BackgroundTaskUtilsKt.dispatchMainLoopWork(() -> initAfterMuxerSuccess());
            }

            private Unit initAfterMuxerSuccess() {
                initAction();
                return Unit.INSTANCE;
            }

            @Override
            public void onMuxerFail(ErrorLogInfo errorLog) {
                // The ErrorLogInfo is not used; the upload proceeds with the unmuxed path.
                BackgroundTaskUtilsKt.dispatchMainLoopWork(() -> initAfterMuxerFail());
            }

            private Unit initAfterMuxerFail() {
                initAction();
                return Unit.INSTANCE;
            }

            @Override
            public void onMuxerAbort() {

            }
        });
        // Muxing starts 500 ms later through the main loop helper, not within this call.
        BackgroundTaskUtilsKt.dispatchMainLoopWork(() -> startMuxing(), 500L);
    }


    public void setVideoCover(String coverPath) {
        mVideoCover = coverPath;
    }


    /**
     * Returns at once unless mStatus is VIDEO_UPLOADED. In that case no IUploadCover method is
     * called, so a loading state shown by the caller is not hidden. Every later early exit shows a
     * toast and calls hideLoading.
     */
    public void startUploadCover(final IUploadCover uploadCover) {
        //正在上传视频和视频上传失败 也不上传封面
        if (mStatus != VIDEO_UPLOADED) {
            return;
        }
        String filePath;
        if (!TextUtils.isEmpty(mVideoCover)) {
            filePath = mVideoCover;
        } else {
            // With no chosen cover, a frame is taken from mVideoCompressPath and saved to a file.
            // An empty saved path is caught by the check below.
            Bitmap bitmap = FileUtils.getLocalVideoBitmap(mVideoCompressPath);
            filePath = FileUtils.saveBitmap(bitmap);
        }

        if (!NetworkUtil.isNetworkAvailable(AppRuntime.getAppContext())) {
            UniversalToast.makeText(AppRuntime.getAppContext(), R.string.network_invalid).showToast();
            if (uploadCover != null) {
                uploadCover.hideLoading();
            }
            return;
        }

        if (TextUtils.isEmpty(filePath)) {
            UniversalToast.makeText(AppRuntime.getAppContext(), R.string.ugc_file_no_exist).showToast();
            if (uploadCover != null) {
                uploadCover.hideLoading();
            }
            return;
        }
        final File file = new File(filePath);
        if (!file.exists()) {
            UniversalToast.makeText(AppRuntime.getAppContext(), R.string.ugc_file_no_exist).showToast();
            if (uploadCover != null) {
                uploadCover.hideLoading();
            }
            return;
        }

        // Registered on the same UploadManager instance as the video callback. The status guard
        // above means the video upload has already reported success by this point.
        UploadManager.getInstance().setUploadCallback(new UploadManager.UploadCallback() {

            @Override
            public void onError(int errorCode, ErrorLogInfo info) {
                if (uploadCover != null) {
                    uploadCover.onCoverUploadError();
                }
            }

            @Override
            public void onStart(UploadFileTask task) {

            }

            @Override
            public void onSuccess(UploadFileTask task) {
                if (uploadCover != null) {
                    // Only UploadImageTask results are passed on. The task URL is copied into
                    // imgInfo before the ImageEntity is built from it.
                    if (task instanceof UploadImageTask) {
                        HttpRequestPublishModule.ImageData imgInfo = ((UploadImageTask) task).imgInfo;
                        imgInfo.url = task.getUrl();
                        ImageEntity imageEntity = new ImageEntity();
                        imageEntity.setImageUrl(imgInfo.url);
                        imageEntity.setFormat(imgInfo.format);
                        imageEntity.setWidth(imgInfo.width);
                        imageEntity.setHeight(imgInfo.height);
                        uploadCover.onCoverUploadEnd(imageEntity);
                    }
                }
            }

            @Override
            public void onFailed(UploadFileTask task) {
                if (uploadCover != null) {
                    uploadCover.onCoverUploadError();
                }
            }

            @Override
            public void onProgress(UploadFileTask task, int length) {

            }
        });
        List<UploadFileTask> uploadModelList = new ArrayList<UploadFileTask>();
        uploadModelList.add(new UploadImageTask(PageInfo.create(this), filePath));
        // A single task whose PageInfo comes from this object's IPageInfo getters, all of which
        // return null.
        UploadManager.getInstance().startAll(PageInfo.create(this), uploadModelList, 1);
    }

    /**
     * With no network, it shows a toast and calls onVideoUploadError. With an empty or missing
     * file it only shows a toast: no listener call, and mStatus is unchanged.
     */
    public void startUploadVideo(String videoPath) {
        if (!NetworkUtil.isNetworkAvailable(AppRuntime.getAppContext())) {
            UniversalToast.makeText(AppRuntime.getAppContext(), R.string.network_invalid).showToast();
            if (uploadVideo != null) {
                uploadVideo.onVideoUploadError();
            }
            return;
        }

        if (TextUtils.isEmpty(videoPath)) {
            UniversalToast.makeText(AppRuntime.getAppContext(), R.string.ugc_file_no_exist).showToast();
            return;
        }

        File videoFile = new File(videoPath);
        if (!videoFile.exists()) {
            UniversalToast.makeText(AppRuntime.getAppContext(), R.string.ugc_file_no_exist).showToast();
            return;
        }

        // Set before the callback is registered and the task starts.
        mStatus = VIDEO_UPLOADING;
        UploadManager.getInstance().setUploadCallback(new UploadManager.UploadCallback() {

            @Override
            public void onError(int errorCode, ErrorLogInfo info) {
                // Any error marks the upload failed. Code 101 also makes the next attempt skip
                // compression.
                mStatus = VIDEO_UPLOADERROR;
                // 转码问题
                if (errorCode == 101) {
                    isCompressTransCodeError = true;
                }
                if (uploadVideo != null) {
                    uploadVideo.onVideoUploadError();
                }
            }

            @Override
            public void onStart(UploadFileTask task) {
                if (uploadVideo != null) {
                    uploadVideo.onVideoUploadStart();
                }
            }

            @Override
            public void onSuccess(UploadFileTask task) {
                mStatus = VIDEO_UPLOADED;
                mUploadedVideoUrl = task.getUrl();
                mSourceKey = task.getBosKey();
                // Records the file actually sent: the original name when compression was skipped,
                // otherwise the compressed file.
                mVideoCompressPath = task.isJumpCompress() ? task.getFileName() : task.getCompressFileName();
                if (uploadVideo != null) {
                    uploadVideo.onVideoUploadEnd();
                }
            }

            @Override
            public void onFailed(UploadFileTask task) {
                mStatus = VIDEO_UPLOADERROR;
                if (uploadVideo != null) {
                    uploadVideo.onVideoUploadError();
                }
            }

            @Override
            public void onProgress(UploadFileTask task, int length) {
                if (uploadVideo != null) {
                    // length is forwarded unscaled, unlike muxer progress, which is divided by
                    // 100.
                    uploadVideo.onVideoUploadProgress(length);
                }
            }
        });
        List<UploadFileTask> uploadModelList = new ArrayList<UploadFileTask>();
        PageInfo info = new PageInfo();
        info.pagePreLoc = "";
        info.pagePreTab = "";
        info.pagePreTag = "";
        info.pageTab = "";
        info.pageTag = "";
        UploadFileTask model = new UploadVideoTask(info, videoPath);
        // 转码失败再次上传的逻辑
        if (isCompressTransCodeError) {
            model.setJumpCompress(true);
            // Also sets the process-wide ProcessCacheManager flag, not just this task.
            ProcessCacheManager.getInstance().uploadCacheBean.needJumpCompress = true;
        }
        model.setUploadVideoType(mUploadVideoType);
        uploadModelList.add(model);
        UploadManager.getInstance().startAll(PageInfo.create(this), uploadModelList, 1);
        // The start time is recorded after startAll returns.
        UploadManager.getInstance().mPublishTaskStartTime = System.currentTimeMillis();
    }

    /**
     * Prefers the chosen cover when it exists on disk. Otherwise it passes the video path, so the
     * listener's one parameter receives either an image path or a video path.
     */
    public void updateVideoCover() {
        if (!TextUtils.isEmpty(mVideoCover) && FileUtils.isExistFile(mVideoCover)) {
            updateVideoCover(mVideoCover);
        } else {
            updateVideoCover(mVideoPath);
        }
    }


    private void updateVideoCover(String videoPath) {
        if (uploadVideo != null) {
            uploadVideo.updateVideoCover(videoPath);
        }
    }


    /**
     * Every IPageInfo getter returns null, so PageInfo.create(this) carries no page data.
     */
    @Override
    public String getPreTab() {
        return null;
    }

    @Override
    public String getPageTab() {
        return null;
    }

    @Override
    public String getPageTag() {
        return null;
    }

    @Override
    public String getPreLoc() {
        return null;
    }

    @Override
    public String getPreTag() {
        return null;
    }

    /**
     * Called only from startUploadCover, and each call is behind a null check on the passed
     * listener.
     */
    public interface IUploadCover {
        void hideLoading();

        void onCoverUploadError();

        void onCoverUploadEnd(ImageEntity imageEntity);
    }

    /**
     * Each call from this class is null-checked, so the listener passed to the constructor may be
     * null. onVideoUploadProgress receives both muxer progress divided by 100 and raw upload
     * length values.
     */
    public interface IUploadVideo {

        void onVideoUploadStart();

        void onVideoUploadEnd();

        void onVideoUploadError();

        void onVideoUploadProgress(int percent);

        void updateVideoCover(String videoPath);

    }
}
