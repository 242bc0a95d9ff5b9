package com.baidu.ugc.editvideo.listener;


/** Stand-in for the capture SDK's listener: told the recording speed. */
public interface OnSpeedCallback {
    void setSpeed(float speed);
}
