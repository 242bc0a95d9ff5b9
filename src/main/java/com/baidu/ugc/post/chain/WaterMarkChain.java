/*
 * Ends the post by optionally copying the final video to local storage, then reporting 100%
 * progress and success to the registered listener. handle() does this directly. The
 * filter-generation callbacks either save the original video when generation fails, or post the
 * finish step to the main handler. The success listener receives null, so it gets no result data
 * from this step.
 */
package com.baidu.ugc.post.chain;

import android.text.TextUtils;

import com.baidu.ugc.editvideo.editvideo.addfilter.OnGenFilterVideoListener;
import com.baidu.ugc.localfile.task.VideoLocalStorageTask;
import com.baidu.ugc.post.BasePostChain;
import com.baidu.ugc.post.IChain;
import com.baidu.ugc.post.data.VideoPostManagerData;
import com.baidu.ugc.utils.SafeHandler;
import com.baidu.ugc.utils.StringUtils;

public class WaterMarkChain extends BasePostChain
        implements OnGenFilterVideoListener {
    private final static String TAG = "WaterMarkChain";
    /**
     * Optional; when unset, finishing still reports 100% progress but signals success to no one.
     */
    private IChain.OnPostSuccessListener mOnPostSuccessListener;

    public WaterMarkChain(VideoPostManagerData videoPostManagerData, int uploadVideoType, IChain.OnStateChangedListener onStateChangedListener) {
        super(videoPostManagerData, uploadVideoType, onStateChangedListener);
    }

    /**
     * Sets progress to 100 before notifying success, so listeners see completion first.
     */
    private void finishPostVideo() {
        notifyPostProgress(100);
        if (mOnPostSuccessListener != null) {
            mOnPostSuccessListener.onSuccess(null);
        }
    }

    /**
     * An empty path returns before finishPostVideo, so callers check the path first or the post
     * never finishes.
     */
    private void saveToDCIM(String savePath) {
        if (TextUtils.isEmpty(savePath)) {
            return;
        }

        String pageTab = "";
        String pagePreTab = "";
        // These defaults (empty tabs, type -1) are passed to the storage task when there is no
        // post data or page info.
        int type = -1;

        if (mVideoPostManagerData != null && mVideoPostManagerData.getPageInfo() != null) {
            pageTab = mVideoPostManagerData.getPageInfo().pageTab;
            pagePreTab = mVideoPostManagerData.getPageInfo().pagePreTab;
            type = mVideoPostManagerData.getUploadVideoType();
        }

        VideoLocalStorageTask task = new VideoLocalStorageTask(pageTab, pagePreTab, type);

        // The storage task is started but not awaited, so success is reported while the copy may
        // still be running.
        task.execute(savePath);

        finishPostVideo();
    }

    @Override
    public void handle() {
        super.handle();

        // Saving happens only when the post asks for it and has a non-null video path; otherwise
        // the post finishes without touching local storage.
        if (mVideoPostManagerData.isSaveToLocal() && !StringUtils.isNull(mVideoPostManagerData.getVideoPath())) {
            saveToDCIM(mVideoPostManagerData.getVideoPath());
        } else {
            finishPostVideo();
        }
    }

    @Override
    public void onGenFilterVideoAbort() {
    }

    @Override
    public void onGenFilterVideoFail(int errorCode, String message) {
        // If filtering fails but a path exists, the original video is saved, and finishPostVideo
        // then runs on this callback's thread rather than through SafeHandler.
        if (!TextUtils.isEmpty(mVideoPostManagerData.getVideoPath())) {
            saveToDCIM(mVideoPostManagerData.getVideoPath());
            return;
        }
        SafeHandler.getInst().post(new Runnable() {
            public void run() {
                finishPostVideo();
            }
        });
    }

    @Override
    public void onGenFilterVideoProgress(final int progress) {
        // Progress updates are posted through SafeHandler so the listener is called from the
        // handler's thread.
        SafeHandler.getInst().post(new Runnable() {
            public void run() {
                notifyPostProgress(progress);
            }
        });
    }

    @Override
    public void onGenFilterVideoRecordError(int errorCode, String message) {
        //compose video record error, save the original video
        if (!TextUtils.isEmpty(mVideoPostManagerData.getVideoPath())) {
            saveToDCIM(mVideoPostManagerData.getVideoPath());
            return;
        }
        SafeHandler.getInst().post(new Runnable() {
            public void run() {
                finishPostVideo();
            }
        });
    }

    @Override
    public void onGenFilterVideoSuccess(String videoPath) {
        // The generated path is ignored; success only finishes the post, without saving that
        // output.
        SafeHandler.getInst().post(new Runnable() {
            public void run() {
                finishPostVideo();
            }
        });
    }

    public void setOnPostSuccessListener(IChain.OnPostSuccessListener listener) {
        mOnPostSuccessListener = listener;
    }
}
