package com.baidu.ugc.editvideo.listener;


/** Stand-in for the edit SDK's listener: making the reversed copy failed or is not done yet. */
public interface OnTimeReverseListener {
    void onTimeReverseError(Exception e);

    void onTimeReverseUnfinished();
}
