package com.baidu.ugc.editvideo.editvideo.addfilter;

/** Told how making a video with its filter and effects goes: progress, done, failed, aborted. */
public interface OnGenFilterVideoListener {
    void onGenFilterVideoProgress(int progress);

    void onGenFilterVideoSuccess(String videoPath);

    void onGenFilterVideoFail(int errorCode, String message);

    void onGenFilterVideoRecordError(int errorCode, String message);

    void onGenFilterVideoAbort();
}
