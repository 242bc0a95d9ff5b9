/*
 * Runs a muxing job: startMuxer parses the client's JSON back into VideoMuxerData, records its
 * draft name with UgcFileManager, and starts a new editvideo VideoMuxer with this object as its
 * listener. The muxer's callbacks are forwarded to mMuxerListener, and a null result at the end is
 * turned into a failure report. End, failure and interruptProcess each clear the draft path again.
 * onBind should run before startMuxer, because it sets the AR flag and, for a non-AR job, marks
 * FaceU as ready.
 */
package com.baidu.ugc.post.remoteproccess;

import android.content.Context;

import com.baidu.hao123.framework.utils.LogUtils;
import com.baidu.hao123.framework.utils.StringUtils;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.api.VideoMuxer;
import com.baidu.ugc.ar.ArSettings;
import com.baidu.ugc.editvideo.data.VideoMuxerData;
import com.baidu.ugc.log.ErrorLogInfo;
import com.baidu.ugc.ui.manager.UgcFileManager;
import com.google.gson.Gson;

public class RemoteMuxerVideo implements VideoMuxer.OnMuxerListener {

    private static final String TAG = "dddd_RemoteMuxerVideo";
    /**
     * 是否已初始化FaceU，非AR时直接视为已初始化
     */
    private boolean isInitFaceU = false;
    /**
     * 视频合成开始时间戳
     */
    private long mStartTime = 0;
    private com.baidu.ugc.api.VideoMuxer.OnMuxerListener mMuxerListener;
    /**
     * Replaced by each startMuxer that gets past the input check; interruptProcess acts only on
     * the latest one.
     */
    private com.baidu.ugc.editvideo.muxer.VideoMuxer mVideoMuxer;
    /**
     * 是否为AR
     */
    private boolean mIsAr;

    /**
     * 记录是否为AR并设置AR类型
     *
     * @param context
     */
    public void onBind(Context context, boolean isAr) {
        mIsAr = isAr;
        // The AR brand type is a global setting, written on every bind: 1 for AR, 0 otherwise.
        ArSettings.setArBrandType("RemoteMuxerVideo.onBind", isAr ? 1 : 0);
        if (!isAr) {
            isInitFaceU = true;
        }
    }

    @Override
    public void onMuxerAbord() {
        if (mMuxerListener != null) {
            mMuxerListener.onMuxerAbord();
        }
    }

    @Override
    public void onMuxerEnd(String video) {
        // Cleared before the listener is told, so the draft path no longer names this job once the
        // outcome is known.
        UgcFileManager.setDraftFilePath(null);
        if (mMuxerListener != null) {
            if (video != null) {
                if (UgcSdk.DEBUG) {
                    System.currentTimeMillis();
                }
                mMuxerListener.onMuxerEnd(video);
            } else {
                ErrorLogInfo errorLogInfo = new ErrorLogInfo();
                errorLogInfo.name = "error_mixtrue";
                errorLogInfo.msg = "onMuxerEnd, 预合成失败";
                errorLogInfo.doReport = true;
                errorLogInfo.type = 24;
                mMuxerListener.onMuxerFail(new Gson().toJson(errorLogInfo));
            }
        }
    }

    @Override
    public void onMuxerFail(String json) {
        UgcFileManager.setDraftFilePath(null);
        if (mMuxerListener != null) {
            mMuxerListener.onMuxerFail(json);
        }
    }

    @Override
    public void onMuxerMusicEnd() {

    }

    @Override
    public void onMuxerProgress(int progress) {
        if (mMuxerListener != null) {
            mMuxerListener.onMuxerProgress(progress);
        }
    }

    @Override
    public void onMuxerStart() {
        if (mMuxerListener != null) {
            mMuxerListener.onMuxerStart();
        }
    }

    public void setOnMuxerListener(com.baidu.ugc.api.VideoMuxer.OnMuxerListener listener) {
        mMuxerListener = listener;
    }

    public void startMuxer(String muxerDataJson) {
        // && binds tighter than ||, so a job is refused when the JSON is empty, or when neither
        // isInitFaceU nor mIsAr is set, as before any onBind. For example, after onBind(context,
        // false) isInitFaceU is true, so any non-empty JSON goes ahead.
        if (!isInitFaceU && !mIsAr || StringUtils.isEmpty(muxerDataJson)) {
            //提示草稿失败
            if (mMuxerListener != null) {
                ErrorLogInfo errorLogInfo = new ErrorLogInfo();
                errorLogInfo.name = "error_mixtrue";
                errorLogInfo.msg = "startMuxer, 开始预合成失败 isInitFaceU "
                        + isInitFaceU + "muxerDataJson: " + muxerDataJson;
                errorLogInfo.doReport = true;
                errorLogInfo.type = 24;
                mMuxerListener.onMuxerFail(new Gson().toJson(errorLogInfo));
                return;
            }
        } else {
            try {
                Gson gson = new Gson();
                // Parsing or start errors, including JSON that parses to null and so fails on
                // getDraftName, land in the catch below and are reported as type 24 failures.
                VideoMuxerData muxerData = gson.fromJson(muxerDataJson, VideoMuxerData.class);
                UgcFileManager.setDraftFilePath(muxerData.getDraftName());
                mVideoMuxer = new com.baidu.ugc.editvideo.muxer.VideoMuxer();
                mVideoMuxer.setListener(this);
                mVideoMuxer.startMuxer(muxerData);
                // The start time is taken only after startMuxer has returned without throwing.
                mStartTime = System.currentTimeMillis();
                return;
            } catch (Exception e) {
                LogUtils.error(TAG, e);
                if (mMuxerListener != null) {
                    ErrorLogInfo errorLogInfo = new ErrorLogInfo();
                    errorLogInfo.name = "error_mixtrue";
                    errorLogInfo.msg = "startMuxer, 开始预合成失败";
                    errorLogInfo.doReport = true;
                    errorLogInfo.type = 24;
                    mMuxerListener.onMuxerFail(new Gson().toJson(errorLogInfo));
                }
            }
        }
    }

    /**
     * 终止合成
     */
    public void interruptProcess() {
        // The draft path is cleared even when no muxer was ever created.
        UgcFileManager.setDraftFilePath(null);
        if (mVideoMuxer != null) {
            mVideoMuxer.interruptProcess();
        }
    }
}
