/*
 * Uploads the post's cover image and then checks that a native signing library is loaded before
 * handing off to the next chain step. handle() validates the post data, startUploadCover() picks
 * or extracts a cover image on an IO thread, and startUploadImage() hands it to the shared
 * UploadManager with this object as the callback. The UploadManager callbacks turn errors into
 * post failures and forward progress. On success, the cover URL and media id are stored in the
 * post data, and nextChain() runs once an Md5SoLoaderHelper observer reports that loading
 * succeeded and "signMini" loads.
 */
package com.baidu.ugc.post.chain;

import android.text.TextUtils;

import com.baidu.hao123.framework.utils.LogUtils;
import com.baidu.hao123.framework.utils.NetworkUtil;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.log.ErrorLogInfo;
import com.baidu.ugc.log.PageInfo;
import com.baidu.ugc.post.BasePostChain;
import com.baidu.ugc.post.IChain;
import com.baidu.ugc.post.data.VideoPostManagerData;
import com.baidu.ugc.publish.model.ImageStruct;
import com.baidu.ugc.publish.upload.HttpRequestPublishModule;
import com.baidu.ugc.publish.upload.UploadFileTask;
import com.baidu.ugc.publish.upload.UploadImageTask;
import com.baidu.ugc.publish.upload.UploadManager;
import com.baidu.ugc.publish.upload.UploadVideoTask;
import com.baidu.ugc.publish.utils.FileUtils;

import common.executor.ThreadPool;
import common.utils.Md5SoLoaderHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 上传封面
 *
 */

public class UploadCoverChain extends BasePostChain implements UploadManager.UploadCallback {
    private final static String TAG = "UploadCoverChain";
    /**
     * Set just before the upload starts and used only to log the upload's duration in seconds.
     */
    private long mStartUploadVideoTime;
    /**
     * Created at most once per chain instance, so a repeated success callback re-registers nothing
     * and reuses the same retry counter.
     */
    private Observer mObserver;
    /**
     * With currentNum starting at 0, a false loader result triggers a retry while currentNum is 0
     * or 1, so three load attempts in total are made before giving up.
     */
    private int maxTryNum = 2;
    private int currentNum = 0;

    public UploadCoverChain(VideoPostManagerData videoPostManagerData, int uploadVideoType, IChain.OnStateChangedListener onStateChangedListener) {
        super(videoPostManagerData, uploadVideoType, onStateChangedListener);
    }

    /**
     * Tries System.loadLibrary("signMini") and, if that throws any Exception or Error, tries once
     * more; returns true as soon as one call succeeds.
     */
    private boolean loadSignLibrary() {
        boolean loadSuccess;
        try {
            System.loadLibrary("signMini");
            loadSuccess = true;
        } catch (Exception e) {
            try {
                System.loadLibrary("signMini");
                loadSuccess = true;
            } catch (Exception | Error ex) {
                loadSuccess = false;
            }
        } catch (Error e) {
            try {
                System.loadLibrary("signMini");
                loadSuccess = true;
            } catch (Exception | Error ex) {
                loadSuccess = false;
            }
        }
        return loadSuccess;
    }

    /**
     * 视频发布失败
     */
    private void setVideoPublishError(int code) {
        // Maps 404040 to "failed to download the signature file", 505050 to "loadLibrary failed",
        // and any other code to a generic signing error. All of them are reported as publish
        // failure code "1530".
        String msg = "";
        if (code == 404040) {
            msg = "下载接口签名文件失败";
        } else if (code == 505050) {
            msg = "loadLibrary 失败";
        } else {
            msg = "发布签名错误";
        }
        ErrorLogInfo errorLogInfo = new ErrorLogInfo();
        errorLogInfo.type = 22;
        errorLogInfo.name = "publish";
        errorLogInfo.code = "1530";
        errorLogInfo.msg = msg;
        errorLogInfo.doReport = true;

        handlePostVideoFail("3", errorLogInfo, null);
    }

    private void startUploadCover() {
        // With no network, the failure is reported only if a report callback is registered, but
        // the post is failed in either case.
        if (!NetworkUtil.isNetworkAvailable(UgcSdk.getInstance().getContext())) {
            // 网络不可达
            if (UgcSdk.getInstance().getUgcSdkReportCallback() != null) {
                UgcSdk.getInstance().getUgcSdkReportCallback().
                        doReport(24, mVideoPostManagerData.getPageInfo().pageTab,
                                mVideoPostManagerData.getPageInfo().pageTag, mVideoPostManagerData.getPageInfo().pagePreTab,
                                mVideoPostManagerData.getPageInfo().pagePreTag, mVideoPostManagerData.getPageInfo().pagePreLoc,
                                "v_no_net", "1516", "upload cover but not not work", null, pairs);
            }
            handlePostVideoFail("3", null, null);
            return;
        }
        // Cover extraction and upload setup run off the calling thread, so startUploadImage and
        // the bitmap work below both run on an IO pool thread.
        ThreadPool.io().execute(new Runnable() {
            @Override
            public void run() {
                List<ImageStruct> imgList = new ArrayList<>();
                ImageStruct imageStruct;
                // A cover path that is empty or points to a missing file falls back to a frame
                // taken from the video file and saved as a new image.
                if (TextUtils.isEmpty(mVideoPostManagerData.getVideoCover())) {
                    imageStruct = new ImageStruct(FileUtils.saveBitmap(FileUtils.getLocalVideoBitmap(mVideoPostManagerData.getVideoPath())));
                } else if (new File(mVideoPostManagerData.getVideoCover()).exists()) {
                    imageStruct = new ImageStruct(mVideoPostManagerData.getVideoCover());
                } else {
                    imageStruct = new ImageStruct(FileUtils.saveBitmap(FileUtils.getLocalVideoBitmap(mVideoPostManagerData.getVideoPath())));
                }

                imgList.add(imageStruct);
                startUploadImage(imgList);
            }
        });
    }

    /**
     * Builds one UploadImageTask per image, each tagged with the post's upload type; only a single
     * cover is passed in here.
     */
    private void startUploadImage(List<ImageStruct> imgList) {
        List<UploadFileTask> taskList = new ArrayList<UploadFileTask>();

        for (int i = 0; i < imgList.size(); i++) {
            UploadFileTask uploadFileTask = new UploadImageTask(
                    mVideoPostManagerData.getPageInfo(), imgList.get(i).path);
            uploadFileTask.setUploadVideoType(mVideoPostManagerData.getUploadVideoType());
            taskList.add(uploadFileTask);
        }
        mStartUploadVideoTime = System.currentTimeMillis();
        // UploadManager is a shared instance, so registering here replaces any earlier callback;
        // the results below reach this chain only while it stays registered.
        UploadManager.getInstance().setUploadCallback(this);
        UploadManager.getInstance().startAll(mVideoPostManagerData.getPageInfo(), taskList, 1);
    }

    /**
     * A null post data object fails the post with a type-24 error log. A missing PageInfo is
     * replaced with an empty one because later code reads fields straight from getPageInfo().
     */
    @Override
    public void handle() {
        super.handle();

        if (null == mVideoPostManagerData) {
            ErrorLogInfo errorLogInfo = new ErrorLogInfo();
            errorLogInfo.type = 24;
            errorLogInfo.doReport = true;
            errorLogInfo.name = "m_uploader";
            errorLogInfo.msg = "开始上传封面，mVideoPostManagerData == null";

            handlePostVideoFail("3", errorLogInfo, null);
            return;
        } else if (null == mVideoPostManagerData.getPageInfo()) {
            mVideoPostManagerData.setPageInfo(new PageInfo());
        }
        startUploadCover();
    }

    /**
     * Every error id ends in a "3" post failure. For id 100 with a non-zero error type, the
     * error's own name is reported, and for id 104 it is reported as "m_vodToken".
     */
    @Override
    public void onError(int id, ErrorLogInfo errorInfo) {
        if (UgcSdk.DEBUG) {
            LogUtils.d("msg:" + errorInfo);
        }

        if (id == 100) {
            if (null != errorInfo) {
                if (errorInfo.type != 0) {
                    // No null check on the report callback on this branch, unlike
                    // startUploadCover.
                    UgcSdk.getInstance().getUgcSdkReportCallback().
                            doReport(24, mVideoPostManagerData.getPageInfo().pageTab,
                                    mVideoPostManagerData.getPageInfo().pageTag, mVideoPostManagerData.getPageInfo().pagePreTab,
                                    mVideoPostManagerData.getPageInfo().pagePreTag, mVideoPostManagerData.getPageInfo().pagePreLoc,
                                    errorInfo.name, errorInfo.code, errorInfo.msg, errorInfo.data, pairs);
                }
            }

            handlePostVideoFail("3", null, null);
        } else if (id == 104) {
            if (null != errorInfo) {
                UgcSdk.getInstance().getUgcSdkReportCallback().
                        doReport(24, mVideoPostManagerData.getPageInfo().pageTab,
                                mVideoPostManagerData.getPageInfo().pageTag, mVideoPostManagerData.getPageInfo().pagePreTab,
                                mVideoPostManagerData.getPageInfo().pagePreTag, mVideoPostManagerData.getPageInfo().pagePreLoc,
                                "m_vodToken", errorInfo.code, errorInfo.msg, errorInfo.data, pairs);
            }

            handlePostVideoFail("3", null, null);
        } else {
            handlePostVideoFail("3", null, null);
        }
    }

    /**
     * A failed task fails the whole post with the base class's default failure handling; there is
     * no retry at this level.
     */
    @Override
    public void onFailed(UploadFileTask task) {
        if (UgcSdk.DEBUG) {
            LogUtils.d("task.Status:" + task.getStatus());
        }

        handlePostVideoFail();
    }

    /**
     * Task progress is forwarded unchanged as the post's progress.
     */
    @Override
    public void onProgress(UploadFileTask task, int progress) {
        if (UgcSdk.DEBUG) {
            LogUtils.d("task.Status:" + task.getStatus());
        }

        notifyPostProgress(progress);
    }

    @Override
    public void onStart(UploadFileTask task) {
        if (UgcSdk.DEBUG) {
            LogUtils.d("task.Status:" + task.getStatus());
        }
    }

    @Override
    public void onSuccess(UploadFileTask task) {
        if (UgcSdk.DEBUG) {
            LogUtils.d(TAG, "Upload cover cost time " +
                    (System.currentTimeMillis() - mStartUploadVideoTime) / 1000);
            LogUtils.d("task.Status:" + task.getStatus());
        }
        // Without upload info from the video upload step, the method returns without calling
        // nextChain or any failure handler, so the chain stops here.
        if (UploadVideoTask.getVideoUploadInfo() == null) {
            return;
        }
        HttpRequestPublishModule.VideoUploadModel videoUploadModel = UploadVideoTask.getVideoUploadInfo();
        // The shared video upload model is updated in place with the cover URL and media id, then
        // stored on the post data for later steps.
        videoUploadModel.coverUrl = task.getUrl();
        videoUploadModel.mediaId = mVideoPostManagerData.getMediaId();
        mVideoPostManagerData.setVideoInfo(videoUploadModel);
        // nextChain() is reached only after the signing library has loaded, either immediately
        // when the helper already reports it loaded or later through the observer.
        if (!Md5SoLoaderHelper.getInstance().isLoaded()) {
            Md5SoLoaderHelper.GET_SO_COUNT = 0;
            if (null == mObserver) {
                mObserver = new Observer() {
                    @Override
                    public void update(Observable o, Object arg) {
                        // A true result unregisters the observer and loads "signMini"; nextChain
                        // runs only if that load succeeds, otherwise error 505050 is reported.
                        if (arg instanceof Boolean && ((Boolean) arg).booleanValue()) {
                            Md5SoLoaderHelper.getInstance().deleteObserver(mObserver);
                            boolean loadStatus = loadSignLibrary();
                            if (loadStatus) {
                                nextChain();
                            } else {
                                setVideoPublishError(505050);
                            }
                        } else {
                            // Example: false, false, false gives retries with currentNum 1 and 2,
                            // then reports 404040 and unregisters on the third false.
                            if (currentNum < maxTryNum) {
                                currentNum++;
                                Md5SoLoaderHelper.getInstance().tryLoad();
                            } else {
                                setVideoPublishError(404040);
                                Md5SoLoaderHelper.getInstance().deleteObserver(mObserver);
                            }
                        }
                    }
                };
                Md5SoLoaderHelper.getInstance().addObserver(mObserver);
            }
            // Starts the first attempt; later attempts are started only from the observer.
            Md5SoLoaderHelper.getInstance().tryLoad();
        } else {
            nextChain();
        }
    }

}
