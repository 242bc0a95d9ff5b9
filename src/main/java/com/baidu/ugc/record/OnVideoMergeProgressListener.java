package com.baidu.ugc.record;

/** Told how joining the recorded segments into one video goes. */
public interface OnVideoMergeProgressListener {
    void onUpdateProgress(int progress);

    void onPtsTime(long ptsTime);

    void onUpdateProgressFinished();
}
